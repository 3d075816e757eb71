/*
 * Base class for stickers. Subclasses give a size and draw in their own coordinates, and one
 * matrix per sticker maps those coordinates to the view for drawing, hit tests and the corner and
 * centre points. The view edits that matrix in place, so every method sees the latest placement.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A sticker placed on the sticker view. It draws itself in its own coordinates, from 0,0 to its
 * width and height, and its matrix places it on the view.
 */
public abstract class StickerItem {

    private final Matrix matrix = new Matrix();

    /** The placement on the view; the view changes it in place to move, zoom and turn. */
    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker unplaced, within 0,0 and its width and height. */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        // The concat sits between save and restore, so this sticker's placement does not carry
        // over to whatever the canvas draws next.
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** Whether the view point x,y lies on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale cannot be inverted, and then no point counts as on the sticker.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The edges are inclusive, so a point exactly on the border counts as a hit.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    /**
     * The four corners on the view as x,y pairs, going round: top-left, top-right, bottom-right,
     * bottom-left.
     */
    public float[] getMappedCorners() {
        float[] corners = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    public PointF getMappedCenter() {
        // Float division keeps the half pixel: a width of 5 gives 2.5.
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }
}
