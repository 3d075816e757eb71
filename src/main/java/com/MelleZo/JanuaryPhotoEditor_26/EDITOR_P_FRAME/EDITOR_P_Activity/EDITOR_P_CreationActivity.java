/*
 * Lists the images this app saved in its folder under the shared Pictures directory and shows them
 * in a two-column grid, with null entries marking ad slots. onCreate first requests storage access
 * where needed, then checkAndLoadImages either loads at once or waits for
 * onRequestPermissionsResult to call loadImages. loadImages fills the shared
 * EditorSession.imagePaths list by scanning the folder, then replaces it with a copy padded with
 * placeholders. The adapter is given both the padded list and the unpadded list.
 */
package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdManager;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_Splash_Activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_Start_Activity;
import com.MelleZo.JanuaryPhotoEditor_26.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import w1.EditorSession;
import z1.ImageGridAdapter;

public class EDITOR_P_CreationActivity extends AppCompatActivity {
    TextView emptyText;
    RecyclerView imageList;
    ImageGridAdapter adapter;

    // Inserts a null placeholder before every adInterval-th image (and one alone if there are none)
    private void addAdPlaceholders() {
        // With adInterval 3 and images a to e, nulls go in at i 0 and 3, giving [null, a, b, c,
        // null, d, e], seven entries; adInterval must be non-zero or the modulo throws.
        ArrayList<String> newList = new ArrayList<>();
        if (EditorSession.imagePaths.size() == 0) {
            newList.add(null);

        } else {
            for (int i = 0; i < EditorSession.imagePaths.size(); i++) {
                if (i % EDITOR_P_Splash_Activity.adInterval == 0) {
                    newList.add(null);
                }
                newList.add(EditorSession.imagePaths.get(i));


            }
        }

        Log.e("#addd", newList.size() + "");
        // Assigns a new list rather than editing the old one, so anyone still holding the old
        // reference keeps the unpadded paths.
        EditorSession.imagePaths = newList;
    }

    private void ensureStoragePermission() {
        // Only asks on API 33 and above; older versions are handled by checkAndLoadImages.
        if (!hasStoragePermission() && Build.VERSION.SDK_INT >= 33) {
            requestStoragePermission();
        }
    }

    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Below API 33 both the write and the read permission must be granted for this to
            // return true.
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            // Both branches use request code 1, the only code that onRequestPermissionsResult acts
            // on.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    private void checkAndLoadImages() {
        // On API 33 and above images load at once without checking permission here; on API 23 to
        // 32 only the read permission is checked; below 23 permissions are granted at install, so
        // loading is direct.
        if (Build.VERSION.SDK_INT >= 33) {
            loadImages();
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            loadImages();
        }
    }

    private void loadImages() {
        try {
            EditorSession.imagePaths.clear();
            Collections.reverse(EditorSession.imagePaths);

            // scanFolder is expected to append into EditorSession.imagePaths, which was emptied
            // just above, so a reload never doubles entries.
            EditorSession.scanFolder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + getString(R.string.app_name)));

            if (EditorSession.imagePaths != null && EditorSession.imagePaths.size() > 0) {

                Log.e("#img", EditorSession.imagePaths.size() + "");
                emptyText.setVisibility(View.GONE);
                // Keeps a reference to the unpadded list before addAdPlaceholders swaps
                // EditorSession.imagePaths for the padded copy, so the adapter receives the padded
                // list and the plain list.
                ArrayList<String> pictures = EditorSession.imagePaths;
                addAdPlaceholders();
                adapter = new ImageGridAdapter(this, EditorSession.imagePaths, pictures);
                imageList.setAdapter(adapter);
            } else {
                // An empty or missing folder shows the empty text and leaves any earlier adapter
                // in place.
                emptyText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageList.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Navigation happens only in the ad's close callback. If showing the ad throws, or
            // runs out of memory, the error is ignored and the screen stays open.
            AdManager.showBackAd(this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(EDITOR_P_CreationActivity.this, EDITOR_P_Start_Activity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_p_my_creation__activity_);
        ensureStoragePermission();

        imageList = findViewById(R.id.Image_list);
        emptyText = findViewById(R.id.no_Image_list);
        // The grid uses two columns.
        imageList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        imageList.setLayoutManager(gridLayoutManager);
        // Runs right after ensureStoragePermission, so on API 33 and above a load is tried while
        // the permission dialog may still be showing.
        checkAndLoadImages();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the start screen without finishing this one, unlike the system back path.
                Intent intent = new Intent(EDITOR_P_CreationActivity.this, EDITOR_P_Start_Activity.class);
                startActivity(intent);
            }
        });


    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // A cancelled request comes back with no results.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadImages();
                } else {
                    // Asks again only while the system still shows a dialog for it; a permanent
                    // refusal, or the legacy permission on API 33+, would come straight back here.
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }
            }
        }
    }
}
