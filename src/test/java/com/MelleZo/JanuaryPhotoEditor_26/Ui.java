/*
 * Helpers that let the tests act on screens as a user would and inspect what they show. Most of
 * them end with idle, which runs the main looper's posted work so that the effects of an action
 * can be checked on the next line. open refuses an intent that names a different class before
 * building the activity. picture makes bitmaps with a known colour in each quarter, and stickers
 * reads a sticker view's list by reflection.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Steps the tests take as a user would: open the screen an intent names, tap a list item.
 */
final class Ui {

    /**
     * Runs every task queued on the main looper, including ones posted during the run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity the intent names, resumed and laid out. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent != null) {
            assertNames(type, intent);
        }
        // setup takes the activity through create, start and resume until it is visible; idle then
        // runs what those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void assertNames(Class<? extends Activity> type, Intent intent) {
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Touches the middle of the list's item at that position, down then up. */
    static void tap(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the RecyclerView, so the centre is in the list's own
        // coordinates, as dispatchTouchEvent expects; the item must already be laid out, or the
        // view holder lookup returns null.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A picture with a different colour in each quarter. */
    static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The split is at half width and half height with integer division: for 60x40, x
                // below 30 and y below 20 is top-left 0xFFD03020, the bottom-left is 0xFF20A040,
                // the top-right is 0xFF2050C0 and the bottom-right is 0xFFE0C020.
                bitmap.setPixel(x, y, x < width / 2 ? (y < height / 2 ? 0xFFD03020 : 0xFF20A040)
                        : (y < height / 2 ? 0xFF2050C0 : 0xFFE0C020));
            }
        }
        return bitmap;
    }

    /** The stickers a sticker view holds. */
    static List<?> stickers(View stickerView) throws ReflectiveOperationException {
        // getDeclaredField looks only at the view's exact runtime class, so the field has to be
        // declared there and not on a superclass, or NoSuchFieldException is thrown.
        java.lang.reflect.Field field = stickerView.getClass().getDeclaredField("stickers");
        field.setAccessible(true);
        return (List<?>) field.get(stickerView);
    }
}
