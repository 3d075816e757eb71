/*
 * Keeps StickerItems in a list whose order sets both drawing and hit-test priority: later stickers
 * draw on top and are found first. addSticker places a sticker at once, or defers it until
 * onSizeChanged gives the view a size. onTouchEvent runs a small state machine of none, drag and
 * zoom, and every move rebuilds the sticker's matrix from a snapshot taken when the gesture began.
 * The listener, which may be set at any time, hears of adds, touches, clicks, drags and the end of
 * two-finger gestures.
 */
package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_CreateSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import sticker.StickerItem;

/**
 * Layout that draws stickers over its children. One finger drags the touched sticker, two fingers
 * zoom and turn it about its centre. Touches that miss every sticker, or come while locked, pass
 * through.
 */
public class EDITOR_P_Custom_StickerView extends FrameLayout {

    /**
     * Reports what happens to the stickers. Nothing deletes or flips a sticker, so
     * onStickerDeleted and onStickerFlipped are never called.
     */
    public interface StickerViewListener {
        void onStickerAdded(StickerItem sticker);

        void onStickerClicked(StickerItem sticker);

        void onStickerDeleted(StickerItem sticker);

        void onStickerDragged(StickerItem sticker);

        void onStickerFlipped(StickerItem sticker);

        void onStickerTouchedDown(StickerItem sticker);

        void onStickerZoomed(StickerItem sticker);

        void onStickerRotated(StickerItem sticker);
    }

    /**
     * Gesture modes: none ignores moves, drag follows the first finger, and zoom scales and turns
     * about the pivot.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private final List<StickerItem> stickers = new ArrayList<>();
    // Stickers added before the view had a size, placed once it gets one
    private final List<StickerItem> unplaced = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private StickerViewListener listener;
    /**
     * The sticker that gestures act on and the border surrounds: the last one added or touched.
     */
    private StickerItem current;
    private boolean locked;
    private boolean constrained;
    private boolean showBorder;

    // Gesture state: the current sticker's matrix and the finger positions when the gesture began
    private final Matrix startMatrix = new Matrix();
    private int mode = MODE_NONE;
    private boolean moved;
    private float startX, startY;
    private float startDistance, startAngle;
    private PointF pivot;

    public EDITOR_P_Custom_StickerView(Context context) {
        this(context, null);
    }

    public EDITOR_P_Custom_StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EDITOR_P_Custom_StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // How far a finger may wander, in pixels for this device, before a touch counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** Adds the sticker centred and shrunk to fit, and makes it the current one. */
    public void addSticker(StickerItem sticker) {
        // Without a size the fit can't be worked out, so placing waits for onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        stickers.add(sticker);
        current = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Keeps the centres of dragged stickers inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setStickerViewListener(StickerViewListener listener) {
        this.listener = listener;
    }

    private void place(StickerItem sticker) {
        // Shrinks only and never enlarges. A 1080 by 1920 view and a 2160 by 1000 sticker give
        // min(1, 0.5, 1.92) = 0.5, and the offsets (0, 710) then centre the 1080 by 500 result.
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(),
                (float) getHeight() / sticker.getHeight()));
        Matrix matrix = sticker.getMatrix();
        // setScale replaces whatever the matrix held, so placing discards any earlier transform.
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first real size places deferred stickers; later size changes leave placed
        // stickers where they are.
        if (w > 0 && h > 0) {
            for (StickerItem sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    /**
     * Draws the stickers over the children. The border is left out while locked, so captures
     * taken after setLocked(true) show the stickers alone.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (StickerItem sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showBorder && !locked && current != null) {
            float[] c = current.getMappedCorners();
            // The corners are read as four x,y pairs, and the modulo joins the last corner back to
            // the first: i = 6 draws from (c[6], c[7]) to (c[0], c[1]).
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false lets the touch fall to the views below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                StickerItem touched = findSticker(event.getX(), event.getY());
                if (touched == null) {
                    mode = MODE_NONE;
                    // A missed down returns false, so this view gets none of the rest of that
                    // gesture.
                    return false;
                }
                current = touched;
                // Each move applies the total offset to this snapshot, so rounding does not build
                // up across events.
                startMatrix.set(current.getMatrix());
                startX = event.getX();
                startY = event.getY();
                moved = false;
                mode = MODE_DRAG;
                if (listener != null) {
                    listener.onStickerTouchedDown(current);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag in progress turns into a zoom. A third finger, or a second one after
                // a zoom has ended, does nothing.
                if (mode == MODE_DRAG) {
                    startMatrix.set(current.getMatrix());
                    startDistance = distance(event);
                    startAngle = angle(event);
                    // The pivot stays fixed at the sticker's centre as it stood when the second
                    // finger landed.
                    pivot = current.getMappedCenter();
                    mode = MODE_ZOOM;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    float dx = event.getX() - startX;
                    float dy = event.getY() - startY;
                    // Under the slop nothing moves, and the touch may still end as a click: with a
                    // slop of 16 px, a shift of (6, 8) is 10 px and is ignored. Once the slop is
                    // passed, every later move applies.
                    if (!moved && Math.hypot(dx, dy) < touchSlop) {
                        return true;
                    }
                    moved = true;
                    Matrix matrix = current.getMatrix();
                    matrix.set(startMatrix);
                    matrix.postTranslate(dx, dy);
                    if (constrained) {
                        // The clamp runs after translating, so a centre dragged to x = -40 is
                        // pushed back 40 px to x = 0.
                        keepCentreInside(current);
                    }
                    invalidate();
                } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2 && startDistance > 0) {
                    float scale = distance(event) / startDistance;
                    Matrix matrix = current.getMatrix();
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, pivot.x, pivot.y);
                    // Example: fingers 200 px apart that spread to 300 scale the sticker by 1.5,
                    // and an angle going from 30 to 75 degrees turns it 45 degrees, clockwise on
                    // screen since y points down.
                    matrix.postRotate(angle(event) - startAngle, pivot.x, pivot.y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_ZOOM) {
                    endZoom();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ZOOM) {
                    endZoom();
                } else if (mode == MODE_DRAG && listener != null) {
                    // moved decides the report: a drag if the finger passed the slop, otherwise a
                    // click.
                    if (moved) {
                        listener.onStickerDragged(current);
                    } else {
                        listener.onStickerClicked(current);
                    }
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return mode != MODE_NONE;
        }
    }

    /** Reports the finished two-finger gesture; the finger left down does nothing more. */
    private void endZoom() {
        mode = MODE_NONE;
        if (listener != null) {
            // Both fire at the end of every two-finger gesture, whether or not the scale or angle
            // changed.
            listener.onStickerZoomed(current);
            listener.onStickerRotated(current);
        }
    }

    /** The topmost sticker under the point, or null. */
    private StickerItem findSticker(float x, float y) {
        // The search runs from the end, matching drawing order, so the sticker seen on top is the
        // one picked.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void keepCentreInside(StickerItem sticker) {
        PointF centre = sticker.getMappedCenter();
        // Clamped to the range 0 through the width and height, so the centre may sit on the edge
        // itself.
        float x = Math.max(0, Math.min(getWidth(), centre.x));
        float y = Math.max(0, Math.min(getHeight(), centre.y));
        sticker.getMatrix().postTranslate(x - centre.x, y - centre.y);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Angle in degrees of the line from the first finger to the second. */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                event.getX(1) - event.getX(0)));
    }
}
