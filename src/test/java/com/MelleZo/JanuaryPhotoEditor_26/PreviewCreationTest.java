/*
 * Checks the saved-pictures gallery and the preview screen's sharing, with pictures written
 * straight into the "Photo Editor" folder. savedPicturesFolder points the public directories at
 * the external storage root and creates the folder before each test. The save helper writes 20x20
 * PNGs there and returns their paths. The tests open the screens through Ui.open, act on views,
 * and check the started intents, toasts, permission requests and SharedPaths.filePath.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_CreationActivity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Save_PreViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import common.SharedPaths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewCreationTest {
    private File folder;

    @Before
    public void savedPicturesFolder() {
        // The public directories are moved under the external storage root so that the folder the
        // app reads and the folder this test writes resolve to the same place.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Editor");
        folder.mkdirs();
    }

    @Test
    public void myCreationsShowsTheSavedPicturesAndATapOpensOneInThePreview() throws IOException {
        String a = save("a.png");
        String b = save("b.png");
        // A non-picture file sits in the folder, and it must not show up in the grid: the count
        // below is the ad slot plus the two PNGs only.
        new File(folder, "notes.txt").createNewFile();
        EDITOR_P_CreationActivity creations = Ui.open(EDITOR_P_CreationActivity.class, null);
        assertEquals(View.GONE, creations.findViewById(R.id.no_Image_list).getVisibility());
        RecyclerView grid = creations.findViewById(R.id.Image_list);
        // An ad slot, then both pictures.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Position 1 is the first picture after the ad slot.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Ui.assertNames(EDITOR_P_Save_PreViewActivity.class, shadowOf(creations).getNextStartedActivity());
        // Which picture comes first is not fixed, so either saved path is accepted as the one the
        // preview receives.
        assertTrue(SharedPaths.filePath.equals(a) || SharedPaths.filePath.equals(b));
    }

    @Test
    public void myCreationsWithNoPictureShowsItsEmptyText() {
        EDITOR_P_CreationActivity creations = Ui.open(EDITOR_P_CreationActivity.class, null);
        assertEquals(View.VISIBLE, creations.findViewById(R.id.no_Image_list).getVisibility());
    }

    @Test
    public void aDeniedOrCancelledPermissionRequestIsNotAskedAgain() {
        EDITOR_P_CreationActivity creations = Ui.open(EDITOR_P_CreationActivity.class, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(creations).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);

        // A denial and then an empty (cancelled) result are both delivered; neither may trigger a
        // new request.
        creations.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        creations.onRequestPermissionsResult(1, new String[0], new int[0]);
        // assertSame checks the very same request object, so any repeat request would make this
        // fail even if it asked for the same permission.
        assertSame(asked, shadowOf(creations).getLastRequestedPermission());
    }

    @Test
    public void previewSharesTheFileThroughTheProvider() throws IOException {
        SharedPaths.filePath = save("shared.png");
        EDITOR_P_Save_PreViewActivity preview = Ui.open(EDITOR_P_Save_PreViewActivity.class, null);

        preview.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream has to be a content URI from the app's provider authority, not a file
        // path.
        assertEquals("content://com.MelleZo.JanuaryPhotoEditor_26.provider", stream.getScheme() + "://" + stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/shared.png"));

        // With activity checking on, Robolectric refuses to start an intent that no installed
        // activity can handle, which here stands for a missing messenger app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        preview.findViewById(R.id.iv_whatsapp).performClick();
        // The app has to catch that refusal, show this exact text and start nothing.
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    /**
     * Writes a 20x20 four-colour PNG into the folder and returns its path.
     */
    private String save(String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Ui.picture(20, 20).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
