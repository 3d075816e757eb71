/*
 * Wraps a Drawable as a sticker whose size is the drawable's intrinsic size, never below 1 by 1.
 * The base class's matrix places that content on the view.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Sticker showing a Drawable at its intrinsic size. A drawable without a size (such as a
 * BitmapDrawable of a failed download) counts as 1 by 1 and draws nothing.
 */
public class DrawableSticker extends StickerItem {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // The field must be set first, because getWidth and getHeight read it; a drawable without
        // a size gets bounds 0,0,1,1.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The 1 by 1 fallback keeps the matrix maths working, but nothing is drawn.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            drawable.draw(canvas);
        }
    }
}
