/*
 * Shows a picture with a fixed centred frame and dims the area outside it; getCroppedBitmap and
 * onDraw both build the frame with frameRect in picture pixels, and onDraw then maps it onto the
 * view through the image matrix.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the crop view library, which no registry here serves: a small working replacement
 * with only the members the crop screen calls. The crop frame is the largest centred rectangle of
 * the chosen ratio; it cannot be dragged.
 */
public class CropImageView extends ImageView {

    /** Frame ratios offered by the crop screen; FREE keeps the whole picture. */
    public enum CropMode { FREE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_16_9, RATIO_9_16 }

    /** Clockwise turns applied by rotateImage. */
    public enum RotateDegrees { ROTATE_90D }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private Bitmap bitmap;
    // Frame ratio as width and height; 0 for both means free, the whole picture
    private int ratioWidth;
    private int ratioHeight;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0x55000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** The picture shown, turned by any rotateImage calls; null before one is set. */
    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        switch (mode) {
            case SQUARE:
                setCustomRatio(1, 1);
                break;
            case RATIO_3_4:
                setCustomRatio(3, 4);
                break;
            case RATIO_4_3:
                setCustomRatio(4, 3);
                break;
            case RATIO_16_9:
                setCustomRatio(16, 9);
                break;
            case RATIO_9_16:
                setCustomRatio(9, 16);
                break;
            default:
                setCustomRatio(0, 0);
                break;
        }
    }

    /** Sets the frame to w wide by h high. */
    public void setCustomRatio(int w, int h) {
        ratioWidth = w;
        ratioHeight = h;
        invalidate();
    }

    /** Replaces the picture with a copy turned a quarter clockwise. */
    public void rotateImage(RotateDegrees degrees) {
        // The degrees argument is ignored, so every call turns a quarter, unlike SimpleCropView,
        // where the RotateDegrees value given sets the angle.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true));
    }

    /** A new bitmap holding the part of the picture inside the frame; null when there is none. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        RectF frame = frameRect(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(frame.width()));
        int height = Math.max(1, Math.round(frame.height()));
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, -frame.left, -frame.top, null);
        return cropped;
    }

    /**
     * Largest centred rectangle of the chosen ratio inside a picture of the given size, in picture
     * pixels; the whole picture in free mode.
     */
    private RectF frameRect(float width, float height) {
        float frameWidth = width;
        float frameHeight = height;
        if (ratioWidth > 0 && ratioHeight > 0) {
            frameWidth = Math.min(width, height * ratioWidth / ratioHeight);
            frameHeight = frameWidth * ratioHeight / ratioWidth;
        }
        float left = (width - frameWidth) / 2;
        float top = (height - frameHeight) / 2;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF frame = frameRect(bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());

        // Dim the four bands round the frame
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, w, h, dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }
}
