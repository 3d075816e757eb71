/*
 * Covers the sticker screen: picking a downloaded sticker, opening the text tab without an edited
 * picture, and dragging a sticker inside the custom sticker view. The download test serves files
 * from stubs/backend through a MockWebServer dispatcher on port 18555, which stopBackend shuts
 * down after every test. Because the sticker download finishes off the main thread, the test polls
 * with short sleeps and looper idles. The drag test feeds raw touch events through the drag helper
 * and reads the sticker's mapped centre.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_DSLR.EDITOR_P_Activity.EDITOR_P_Text_activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_CatStickerActivity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_CreateSticker.EDITOR_P_Custom_StickerView;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Edit_Activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Filter_activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Sticker_text_activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import sticker.DrawableSticker;
import sticker.StickerItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    /**
     * One server per test instance; it is started only in the download test, and stopBackend shuts
     * it down after every test.
     */
    private final MockWebServer backend = new MockWebServer();

    @After
    public void stopBackend() throws IOException {
        backend.shutdown();
    }

    @Test
    public void pickedStickerIsDownloadedOntoThePictureAndDoneOpensTheFilter() throws Exception {
        // Serves the backend stand-in's images, as the stock static server of the README does.
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // The request path is appended to stubs/backend, so a request for
                    // /images/x.png is answered from stubs/backend/images/x.png, and a file that
                    // is missing gives a 404.
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/backend" + request.getPath()))));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        backend.start(18555);
        EDITOR_P_Edit_Activity.editBitmap = Ui.picture(120, 80);
        EDITOR_P_Sticker_text_activity screen = Ui.open(EDITOR_P_Sticker_text_activity.class, null);

        screen.findViewById(R.id.rlsticker).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The sticker tab has to start the category picker for a result with request code 200.
        assertEquals(200, picker.requestCode);
        EDITOR_P_CatStickerActivity cat = Ui.open(EDITOR_P_CatStickerActivity.class, picker.intent);
        Ui.tap((RecyclerView) cat.findViewById(R.id.sticker_list), 2);
        assertTrue(cat.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cat).getResultCode());
        // Tapping position 2 stores the third sticker's URL in a static field, which is where the
        // sticker screen reads it from.
        assertEquals("http://127.0.0.1:18555/images/sticker3.png", EDITOR_P_CatStickerActivity.stickerUrl);

        // The result carries no data intent, because the chosen URL travels through the static
        // field, not the result.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, null);
        View stickerView = screen.findViewById(R.id.stickerview2);
        // The download runs off the main thread, which gets the sticker once it is posted back.
        assertEquals(0, Ui.stickers(stickerView).size());
        // This polls for up to 250 rounds of 20 ms, about 5 seconds, and stops as soon as a
        // sticker appears.
        for (int n = 0; n < 250 && Ui.stickers(stickerView).isEmpty(); n++) {
            Thread.sleep(20);
            Ui.idle();
        }
        assertEquals(1, Ui.stickers(stickerView).size());
        assertEquals(128, ((StickerItem) Ui.stickers(stickerView).get(0)).getWidth());

        screen.findViewById(R.id.done_icon).performClick();
        Ui.assertNames(EDITOR_P_Filter_activity.class, shadowOf(screen).getNextStartedActivity());
        // Done composes the picture with its stickers into the static compositeBitmap that the
        // filter screen opens on, keeping the edited picture's 120-pixel width.
        assertNotNull(EDITOR_P_Sticker_text_activity.compositeBitmap);
        assertEquals(120, EDITOR_P_Sticker_text_activity.compositeBitmap.getWidth());
    }

    @Test
    public void withoutAnEditedPictureTheTextTabStillOpensAWorkingTextScreen() {
        EDITOR_P_Edit_Activity.editBitmap = null;
        EDITOR_P_Sticker_text_activity screen = Ui.open(EDITOR_P_Sticker_text_activity.class, null);
        screen.findViewById(R.id.rltext).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The text tab has to start the text screen with request code 8, even when editBitmap is
        // null.
        assertEquals(8, started.requestCode);
        EDITOR_P_Text_activity text = Ui.open(EDITOR_P_Text_activity.class, started.intent);
        assertNotNull(((RecyclerView) text.findViewById(R.id.textstyle_recycler)).getAdapter());
    }

    @Test
    public void draggedStickerStaysInsideTheViewAndALockedViewIgnoresTouches() {
        EDITOR_P_Edit_Activity.editBitmap = Ui.picture(120, 80);
        EDITOR_P_Sticker_text_activity screen = Ui.open(EDITOR_P_Sticker_text_activity.class, null);
        EDITOR_P_Custom_StickerView view = screen.findViewById(R.id.stickerview2);
        // A 20x20 sticker added to the view is centred, so its x centre sits at 60, half of the
        // 120-pixel width.
        StickerItem sticker = new DrawableSticker(new BitmapDrawable(screen.getResources(), Ui.picture(20, 20)));
        view.addSticker(sticker);
        assertEquals(60, sticker.getMappedCenter().x, 0.5);

        // A drag from (60,40) to (400,50) would move the centre to x 400, but it stops at 120, the
        // view's right edge, while y moves by the full 10 to 50.
        assertTrue(drag(view, 60, 40, 400, 50));
        assertEquals(120, sticker.getMappedCenter().x, 0.5);
        assertEquals(50, sticker.getMappedCenter().y, 0.5);

        view.setLocked(true);
        // A locked view takes no touch, so the down event is refused and the sticker stays at x
        // 120.
        assertFalse(drag(view, 120, 50, 30, 30));
        assertEquals(120, sticker.getMappedCenter().x, 0.5);
    }

    /** One finger down at x0,y0, moved to x1,y1 and lifted; whether the view took the touch. */
    private static boolean drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        // Only the down event's return value is kept, since it tells whether the view took the
        // touch.
        boolean taken = view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        return taken;
    }
}
