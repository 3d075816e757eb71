/*
 * Robolectric tests, with native graphics, for the crop screen, which is fed a 200 by 100 picture
 * through EditorSession.selectedBitmap. One test crops a square, follows the started intent into
 * the edit screen and on to the sticker screen, and checks the bitmap passed in ActionFlags. The
 * other checks the rotate button and the sizes of the ratio crops.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_DSLR.EDITOR_P_Activity.EDITOR_P_Activity_CropImage;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Edit_Activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Sticker_text_activity;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import t1.ActionFlags;
import w1.EditorSession;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    private EDITOR_P_Activity_CropImage crop;

    @Before
    public void openCrop() {
        // The session fields are static, so each test sets them before the screen opens.
        EditorSession.requestCode = 0;
        EditorSession.selectedBitmap = Ui.picture(200, 100);
        // Position 3 is the value the sticker intent's positionsave extra is later expected to
        // carry.
        crop = Ui.open(EDITOR_P_Activity_CropImage.class, new Intent(RuntimeEnvironment.getApplication(), EDITOR_P_Activity_CropImage.class)
                .putExtra("position", 3));
    }

    @Test
    public void squareDoneOpensEditWhoseNextHandsThePictureOn() {
        crop.findViewById(R.id.lll_1_1).performClick();
        crop.findViewById(R.id.buttonDone).performClick();

        EDITOR_P_Edit_Activity edit = Ui.open(EDITOR_P_Edit_Activity.class, shadowOf(crop).getNextStartedActivity());
        // A square crop takes the full shorter side: 100 of the 200 by 100 picture.
        assertEquals(100, ActionFlags.bitmap.getWidth());
        assertEquals(100, ActionFlags.bitmap.getHeight());
        // The centred square straddles the picture's left and right halves.
        assertEquals(0xFFD03020, ActionFlags.bitmap.getPixel(10, 10));
        assertEquals(0xFF2050C0, ActionFlags.bitmap.getPixel(90, 10));

        edit.findViewById(R.id.edit_next).performClick();
        Intent sticker = shadowOf(edit).getNextStartedActivity();
        Ui.assertNames(EDITOR_P_Sticker_text_activity.class, sticker);
        // The position given to the crop screen reaches the sticker screen unchanged.
        assertEquals(3, sticker.getIntExtra("positionsave", 0));
        // The same object, not a copy: the edit screen's static editBitmap is the cropped bitmap.
        assertSame(ActionFlags.bitmap, EDITOR_P_Edit_Activity.editBitmap);
    }

    @Test
    public void eachRotateTurnsAQuarterClockwiseAndRatiosCropTheLargestCentredPart() {
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // One press turns 200 by 100 into 100 by 200, a clockwise quarter turn.
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap turned = view.getImageBitmap();
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        // The top-left quarter ends at the top right.
        assertEquals(0xFFD03020, turned.getPixel(90, 10));
        // Each click turns one more quarter: a half turn, then three quarters.
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        // The picture is 200 by 100 again, and the top-left quarter now sits at the bottom right.
        assertEquals(0xFFD03020, view.getImageBitmap().getPixel(190, 90));
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        turned = view.getImageBitmap();
        assertEquals(100, turned.getWidth());
        assertEquals(0xFFD03020, turned.getPixel(10, 190));

        crop.findViewById(R.id.lll_3_4).performClick();
        // 3:4 in a 100 by 200 picture: full width 100, and a height of 100 times 4/3, about 133.
        Bitmap portrait = view.getCroppedBitmap();
        assertEquals(100, portrait.getWidth());
        assertEquals(133, portrait.getHeight());
        crop.findViewById(R.id.lll_6_4).performClick();
        // 6:4: a height of 100 times 4/6, 66.7, which comes out as 67.
        assertEquals(67, view.getCroppedBitmap().getHeight());
        crop.findViewById(R.id.lll_free).performClick();
        // The free ratio keeps the whole height of 200.
        assertEquals(200, view.getCroppedBitmap().getHeight());
    }
}
