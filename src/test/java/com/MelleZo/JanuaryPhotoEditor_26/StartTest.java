/*
 * Follows the start of the app: the splash screen hands over to the home screen, and the home
 * screen's start button picks a picture that then opens in the crop screen. The picked image is a
 * 40x30 PNG that the shadow content resolver serves for a media content URI, and the result is fed
 * back through receiveResult. Each screen is opened with the intent that the previous one started,
 * so Ui.open also checks that every hop names the expected class.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_DSLR.EDITOR_P_Activity.EDITOR_P_Activity_CropImage;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensHomeWhoseStartCropsThePickedPicture() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        EDITOR_P_Splash_Activity splash = Ui.open(EDITOR_P_Splash_Activity.class, launch);
        // The splash screen finishes itself after starting the next screen, so back cannot return
        // to it.
        assertTrue(splash.isFinishing());
        EDITOR_P_Start_Activity home = Ui.open(EDITOR_P_Start_Activity.class, shadowOf(splash).getNextStartedActivity());

        home.findViewById(R.id.start_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Ui.picture(40, 30).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves these bytes for the URI, so the app can open the
        // picked picture without a real media store.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The result is delivered for the pick intent that was started, with the picked URI as its
        // data.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        EDITOR_P_Activity_CropImage crop = Ui.open(EDITOR_P_Activity_CropImage.class, shadowOf(home).getNextStartedActivity());
        Bitmap shown = ((CropImageView) crop.findViewById(R.id.cropImageView)).getImageBitmap();
        assertEquals(40, shown.getWidth());
        // (30,5) is in the top-right quarter of the 40x30 picture (x at least 20, y below 15),
        // whose colour is 0xFF2050C0, so the crop screen shows the picture decoded at full width
        // and the right way round.
        assertEquals(0xFF2050C0, shown.getPixel(30, 5));
    }
}
