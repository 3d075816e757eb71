package com.MelleZo.JanuaryPhotoEditor_26;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_DSLR.EDITOR_P_Activity.EDITOR_P_Activity_CropImage;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_CreationActivity;

import java.io.IOException;
import java.io.InputStream;

import w1.EditorSession;

/**
 * Home: Start picks a photo from the gallery and opens it in the crop screen; My Creation lists
 * the saved pictures.
 */
public class EDITOR_P_Start_Activity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult to recognise the picker's reply.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_p_activity_start);

        findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        findViewById(R.id.creation_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EDITOR_P_Start_Activity.this, EDITOR_P_CreationActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a reply without a content URI.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A picture that can't be read leaves the home screen as it is.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // try-with-resources closes the stream whether or not decoding works.
            EditorSession.selectedBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        // decodeStream returns null for data it cannot decode; the crop screen is then not opened,
        // and the field keeps that null.
        if (EditorSession.selectedBitmap != null) {
            startActivity(new Intent(this, EDITOR_P_Activity_CropImage.class));
        }
    }
}
