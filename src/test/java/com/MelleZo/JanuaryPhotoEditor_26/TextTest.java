/*
 * Exercises the text screen opened the way the sticker screen's text tab opens it. The setup puts
 * a 120x80 edited picture in place, opens the sticker screen, taps its text tab, opens the started
 * text screen and shows the keyboard panel. The tests then type into add_editetx and check the
 * text sticker, the returned frame, the background list and the alignment buttons. The text
 * sticker is read from the sticker view by reflection.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_DSLR.EDITOR_P_Activity.EDITOR_P_Text_activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Edit_Activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Sticker_text_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
    private EDITOR_P_Text_activity text;
    private EditText editText;

    /** Opens the text screen as the sticker screen's text tab does. */
    @Before
    public void openFromTheStickerScreen() {
        EDITOR_P_Edit_Activity.editBitmap = Ui.picture(120, 80);
        EDITOR_P_Sticker_text_activity sticker = Ui.open(EDITOR_P_Sticker_text_activity.class, null);
        sticker.findViewById(R.id.rltext).performClick();
        ShadowActivity.IntentForResult started = shadowOf(sticker).getNextStartedActivityForResult();
        assertEquals(8, started.requestCode);
        text = Ui.open(EDITOR_P_Text_activity.class, started.intent);
        editText = text.findViewById(R.id.add_editetx);
        // The keyboard button shows the typing panel; the tests assume it is open when they start.
        text.findViewById(R.id.lll_keyboard).performClick();
        Ui.idle();
    }

    @Test
    public void doneMakesATextStickerAndNextReturnsTheFrame() throws Exception {
        editText.setText("Hello");
        Ui.idle();
        text.findViewById(R.id.keyboard_done).performClick();
        assertEquals(1, Ui.stickers(text.findViewById(R.id.stickerview_tetx)).size());
        // Done closes the typing panel after adding the sticker.
        assertEquals(View.GONE, text.findViewById(R.id.keyboard_linear).getVisibility());

        text.findViewById(R.id.text_Next).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Next returns RESULT_OK and leaves the frame in the static stickerBitmap, with the same
        // 120-pixel width as the edited picture.
        assertEquals(120, EDITOR_P_Text_activity.stickerBitmap.getWidth());
    }

    @Test
    public void doneWithNothingToShowAsksForTextAndAddsNoSticker() throws Exception {
        // Text that is only spaces counts as empty, so it gets the same toast as no text and adds
        // no sticker.
        editText.setText("   ");
        text.findViewById(R.id.keyboard_done).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Ui.stickers(text.findViewById(R.id.stickerview_tetx)).size());
    }

    @Test
    public void backgroundNeedsTextAndAlignButtonsSetTheirSide() {
        text.findViewById(R.id.lll_bg).performClick();
        Ui.idle();
        RecyclerView backgrounds = text.findViewById(R.id.textbg_recycler);
        Ui.tap(backgrounds, 3);
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        // A background chosen before any text is entered is refused, so the field's background
        // stays null.
        assertNull(editText.getBackground());

        editText.setText("Hi");
        Ui.tap(backgrounds, 3);
        assertNotNull(editText.getBackground());

        text.findViewById(R.id.left_align).performClick();
        // Only the horizontal gravity bits are compared, because the field may also carry vertical
        // gravity.
        assertEquals(Gravity.LEFT, editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        text.findViewById(R.id.right_align).performClick();
        assertEquals(Gravity.RIGHT, editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
