/*
 * Applies one picture effect at a time to an ImageView. Every public effect gets its starting
 * bitmap from original, builds a new bitmap of the same size and density, and shows that; the
 * starting bitmap itself is never changed. The work goes one of four ways: a colour matrix drawn
 * through a Paint, a per-channel lookup table, a 3 by 3 convolution, or drawing over a copy
 * (vignette and specks). A view that shows no bitmap makes every effect do nothing.
 */
package z1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Random;

/**
 * Picture effects of the filter screen. Each effect works on the picture the ImageView showed when
 * an effect was first applied (kept in the view's tag), so effects replace each other instead of
 * stacking.
 */
public class EffectFilters {

    /**
     * Shows the original picture again.
     */
    public static void none(ImageView imageView) {
        // On a view that was never filtered, original stores and returns the bitmap already shown,
        // so nothing changes.
        Bitmap original = original(imageView);
        if (original != null) {
            imageView.setImageBitmap(original);
        }
    }

    /**
     * Scatters small dark and coloured specks over the picture.
     */
    public static void flea(ImageView imageView) {
        specks(imageView, false);
    }

    /**
     * Rotates every hue by 90 degrees while keeping the brightness.
     */
    public static void applyHueFilter(ImageView imageView) {
        float angle = (float) Math.toRadians(90);
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        // At 90 degrees, cos is about 0 and sin is 1. The first row then becomes 0, 0, 1, so red
        // takes the old blue, and the second row becomes about 0.356, 0.855, -0.211. Every row
        // sums to 1 for any angle, so greys stay grey.
        matrix(imageView, new ColorMatrix(new float[]{
                0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0, 0,
                0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0, 0,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /**
     * Doubles the colour saturation.
     */
    public static void saturationFilter2(ImageView imageView) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Values above 1 push colours away from their grey; 0 would give grey.
        colorMatrix.setSaturation(2f);
        matrix(imageView, colorMatrix);
    }

    /**
     * Darkens the picture towards its edges and corners.
     */
    public static void shadingFilter(ImageView imageView) {
        Bitmap original = original(imageView);
        if (original == null) {
            return;
        }
        Bitmap result = blank(original);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        int w = original.getWidth();
        int h = original.getHeight();
        // Half the diagonal, so the gradient ends exactly at the corners: a 400 by 300 picture
        // gives 250.
        float radius = (float) Math.hypot(w / 2f, h / 2f);
        Paint paint = new Paint();
        // Clear out to 40 percent of the radius, then ramping up to a black with alpha 0xC0 at the
        // corners. For 400 by 300, the middle of the left edge is 200 from the centre, at fraction
        // 0.8, and gets about two thirds of that darkness.
        paint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
                new int[]{0x00000000, 0x00000000, 0xC0000000}, new float[]{0f, 0.4f, 1f},
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        imageView.setImageBitmap(result);
    }

    /**
     * Scatters white flakes over the picture.
     */
    public static void snow(ImageView imageView) {
        specks(imageView, true);
    }

    /**
     * Raises the contrast around mid grey.
     */
    public static void contrast1(ImageView imageView) {
        float scale = 1.6f;
        // Scales around 128: the output is 1.6 times the input minus 76.8. So 128 stays 128, 200
        // becomes 243 and 50 becomes 3; the colour filter clamps results to 0 to 255.
        float offset = 128f * (1f - scale);
        matrix(imageView, new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
    }

    /**
     * Classic brown toning.
     */
    public static void sepiaToning1(ImageView imageView) {
        matrix(imageView, duotone(Color.rgb(30, 15, 0), Color.rgb(255, 235, 190)));
    }

    /**
     * Green toning.
     */
    public static void sepiaToning2(ImageView imageView) {
        matrix(imageView, duotone(Color.rgb(10, 25, 10), Color.rgb(215, 255, 190)));
    }

    /**
     * Blue toning.
     */
    public static void sepiaToning3(ImageView imageView) {
        matrix(imageView, duotone(Color.rgb(0, 15, 35), Color.rgb(190, 225, 255)));
    }

    /**
     * Rose toning.
     */
    public static void sepiaToning4(ImageView imageView) {
        matrix(imageView, duotone(Color.rgb(35, 5, 15), Color.rgb(255, 200, 210)));
    }

    /**
     * One bit per channel: two levels each, eight colours in all.
     */
    public static void colorDepth1(ImageView imageView) {
        // With two levels the step is 255: values up to 127 become 0, and values from 128 up
        // become 255.
        lookup(imageView, quantiseTable(2));
    }

    /**
     * Three bits per channel: eight levels each.
     */
    public static void colorDepth3(ImageView imageView) {
        // The step is 255/7, about 36.4. A value of 100 lies 2.75 steps up, rounds to 3 steps and
        // becomes 109.
        lookup(imageView, quantiseTable(8));
    }

    /**
     * Warm colour filter: keeps the red, dims the green a little and the blue more.
     */
    public static void colorFilter5(ImageView imageView) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // White becomes about 255, 204, 128.
        colorMatrix.setScale(1f, 0.8f, 0.5f, 1f);
        matrix(imageView, colorMatrix);
    }

    /**
     * Gamma 2 curve, which brightens the mid tones.
     */
    public static void gama2(ImageView imageView) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            // Square-root curve: 64 maps to about 128, while 0 and 255 stay fixed.
            table[i] = (int) Math.round(255 * Math.pow(i / 255.0, 1 / 2.0));
        }
        lookup(imageView, table);
    }

    public static void grey(ImageView imageView) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 leaves each pixel's weighted brightness, the same in all three channels.
        colorMatrix.setSaturation(0f);
        matrix(imageView, colorMatrix);
    }

    public static void invert(ImageView imageView) {
        // Each channel becomes 255 minus itself; the alpha row is the identity, so transparency
        // stays.
        matrix(imageView, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    /**
     * Relief that keeps the colours.
     */
    public static void emboss(ImageView imageView) {
        // The weights sum to 1, so flat areas keep their colour and only diagonal edges are
        // lightened or darkened.
        convolve(imageView, new int[]{
                -2, -1, 0,
                -1, 1, 1,
                0, 1, 2}, 1, 0);
    }

    /**
     * Relief on a grey ground.
     */
    public static void engrave(ImageView imageView) {
        // The weights sum to 0, so flat areas come out at the offset of 128 (mid grey), and edges
        // stand above or below it.
        convolve(imageView, new int[]{
                -1, -1, 0,
                -1, 0, 1,
                0, 1, 1}, 1, 128);
    }

    /**
     * Strong sharpening: each pixel minus the mean of its neighbours.
     */
    public static void meanRemoval(ImageView imageView) {
        // The weights sum to 1, so flat areas stay the same. A pixel of 100 among neighbours of 50
        // gives 900 minus 400, which is 500, clamped to 255.
        convolve(imageView, new int[]{
                -1, -1, -1,
                -1, 9, -1,
                -1, -1, -1}, 1, 0);
    }

    /**
     * Faded vintage look: weaker colours, lifted blacks and a warm cast.
     */
    public static void effect1(ImageView imageView) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.55f);
        // postConcat applies this step after the desaturation. White ends near 249, 234, 209, and
        // black becomes 45, 35, 30, which gives the lifted blacks.
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                0.8f, 0, 0, 0, 45,
                0, 0.78f, 0, 0, 35,
                0, 0, 0.7f, 0, 30,
                0, 0, 0, 1, 0}));
        matrix(imageView, colorMatrix);
    }

    /**
     * Violet-to-peach duotone.
     */
    public static void effect2(ImageView imageView) {
        matrix(imageView, duotone(Color.rgb(45, 20, 95), Color.rgb(255, 190, 110)));
    }

    /**
     * Solarisation: channel values above the middle are inverted.
     */
    public static void effect3(ImageView imageView) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            // Mirrors at the middle: 127 stays 127, 128 becomes 127 and 200 becomes 55, so
            // highlights turn dark.
            table[i] = i < 128 ? i : 255 - i;
        }
        lookup(imageView, table);
    }

    /**
     * The picture the effects start from: the view's tag, or on the first call the bitmap the view
     * shows, which is then stored in the tag. Null if the view shows no bitmap.
     */
    private static Bitmap original(ImageView imageView) {
        // Once the tag is set it wins, so every later effect starts from that first bitmap,
        // whatever the view shows now.
        Object tag = imageView.getTag();
        if (tag instanceof Bitmap) {
            return (Bitmap) tag;
        }
        Drawable drawable = imageView.getDrawable();
        // Only a BitmapDrawable has a bitmap to take; any other drawable, or none, gives null.
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        imageView.setTag(bitmap);
        return bitmap;
    }

    /**
     * An empty bitmap of the original's size and density, so the view keeps the same intrinsic size.
     */
    private static Bitmap blank(Bitmap original) {
        Bitmap bitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        // Without the same density, the view would scale the result to a different intrinsic size.
        bitmap.setDensity(original.getDensity());
        return bitmap;
    }

    /**
     * Draws the original through the colour matrix.
     */
    private static void matrix(ImageView imageView, ColorMatrix colorMatrix) {
        Bitmap original = original(imageView);
        if (original == null) {
            return;
        }
        Bitmap result = blank(original);
        Paint paint = new Paint();
        // The filter acts on every pixel as it is drawn; the canvas is the original's size, so
        // drawing at 0,0 covers all of it.
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(original, 0, 0, paint);
        imageView.setImageBitmap(result);
    }

    /**
     * Maps the brightness of each pixel linearly from the shadow colour (black) to the highlight
     * colour (white).
     */
    private static ColorMatrix duotone(int shadow, int highlight) {
        int[] from = {Color.red(shadow), Color.green(shadow), Color.blue(shadow)};
        int[] to = {Color.red(highlight), Color.green(highlight), Color.blue(highlight)};
        // A 4 by 5 colour matrix with rows for red, green, blue and alpha. Columns 0 to 2 weigh
        // the input's red, green and blue, and column 4 adds a constant.
        float[] values = new float[20];
        for (int i = 0; i < 3; i++) {
            float range = (to[i] - from[i]) / 255f;
            // Luma weights that sum to 1, times the channel's range. With shadow red 30 and
            // highlight red 255, white gives 0.882 times 255 plus 30, which is 255, and black
            // gives 30.
            values[i * 5] = 0.299f * range;
            values[i * 5 + 1] = 0.587f * range;
            values[i * 5 + 2] = 0.114f * range;
            values[i * 5 + 4] = from[i];
        }
        // Row 3, column 3: alpha passes through unchanged, and all other alpha entries are 0.
        values[18] = 1;
        return new ColorMatrix(values);
    }

    /**
     * Table that rounds each channel value to the nearest of the given number of even levels.
     */
    private static int[] quantiseTable(int levels) {
        int[] table = new int[256];
        // Both callers pass at least 2 levels; the steps are evenly spaced from 0 to 255.
        float step = 255f / (levels - 1);
        for (int i = 0; i < 256; i++) {
            // The inner round picks the nearest step number; the outer one turns that step's float
            // value back into an int.
            table[i] = Math.round(Math.round(i / step) * step);
        }
        return table;
    }

    /**
     * Passes the red, green and blue values of every pixel through the table; alpha is kept.
     */
    private static void lookup(ImageView imageView, int[] table) {
        Bitmap original = original(imageView);
        if (original == null) {
            return;
        }
        int[] pixels = pixels(original);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The mask keeps alpha. Each shift plus 0xFF picks one channel and also drops the sign
            // bits that the arithmetic shift brings in when alpha is high.
            pixels[i] = (p & 0xFF000000)
                    | (table[(p >> 16) & 0xFF] << 16)
                    | (table[(p >> 8) & 0xFF] << 8)
                    | table[p & 0xFF];
        }
        show(imageView, original, pixels);
    }

    private static int[] pixels(Bitmap original) {
        int[] pixels = new int[original.getWidth() * original.getHeight()];
        // The stride equals the width, so pixel x,y sits at y times width plus x; convolve relies
        // on this layout.
        original.getPixels(pixels, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());
        return pixels;
    }

    /**
     * Shows the pixels, in the original's size, on the view.
     */
    private static void show(ImageView imageView, Bitmap original, int[] pixels) {
        Bitmap result = blank(original);
        result.setPixels(pixels, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());
        imageView.setImageBitmap(result);
    }

    /**
     * 3x3 convolution of the red, green and blue channels; the result is divided by divisor and
     * offset is added. Pixels beyond the border repeat the border pixel; alpha is kept.
     */
    private static void convolve(ImageView imageView, int[] kernel, int divisor, int offset) {
        Bitmap original = original(imageView);
        if (original == null) {
            return;
        }
        int w = original.getWidth();
        int h = original.getHeight();
        int[] pixels = pixels(original);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0;
                int g = 0;
                int b = 0;
                for (int ky = -1; ky <= 1; ky++) {
                    // The row is clamped to the picture, so the top and bottom rows stand in for
                    // their missing neighbours.
                    int row = Math.min(h - 1, Math.max(0, y + ky)) * w;
                    for (int kx = -1; kx <= 1; kx++) {
                        // The same clamp applies to columns: at x 0, the left neighbour at x -1 is
                        // read from x 0.
                        int p = pixels[row + Math.min(w - 1, Math.max(0, x + kx))];
                        int k = kernel[(ky + 1) * 3 + kx + 1];
                        r += ((p >> 16) & 0xFF) * k;
                        g += ((p >> 8) & 0xFF) * k;
                        b += (p & 0xFF) * k;
                    }
                }
                // Reads from pixels and writes to out, so results never feed into later
                // neighbours. Integer division truncates before the offset is added, and alpha
                // comes from the centre pixel.
                out[y * w + x] = (pixels[y * w + x] & 0xFF000000)
                        | (clamp(r / divisor + offset) << 16)
                        | (clamp(g / divisor + offset) << 8)
                        | clamp(b / divisor + offset);
            }
        }
        show(imageView, original, out);
    }

    private static int clamp(int value) {
        // Keeps a channel sum within 0 to 255 before it is shifted into place.
        return value < 0 ? 0 : Math.min(255, value);
    }

    /**
     * Draws random round specks over the original: white flakes of mixed size and opacity, or small
     * dark and coloured specks. Speck size follows the picture size.
     */
    private static void specks(ImageView imageView, boolean white) {
        Bitmap original = original(imageView);
        if (original == null) {
            return;
        }
        int w = original.getWidth();
        int h = original.getHeight();
        Bitmap result = blank(original);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The Random is unseeded, so each call scatters a new pattern.
        Random random = new Random();
        // The speck radius is the shorter side over 250, at least 1: 1000 by 750 gives 3.
        float radius = Math.max(1f, Math.min(w, h) / 250f);
        // The count keeps coverage steady across sizes. At 1000 by 750 with radius 3, 750000 over
        // 2700 gives 277 flakes, or over 1800 gives 416 specks; the count is at least 1.
        int count = Math.max(1, (int) ((float) w * h / (radius * radius * (white ? 300 : 200))));
        for (int i = 0; i < count; i++) {
            float x = random.nextFloat() * w;
            float y = random.nextFloat() * h;
            float r;
            if (white) {
                // Opacity runs from 170 to 255, since nextInt(86) gives 0 to 85; flakes are 1 to
                // 2.5 times the radius.
                paint.setColor(Color.argb(170 + random.nextInt(86), 255, 255, 255));
                r = radius * (1f + 1.5f * random.nextFloat());
            } else {
                if (random.nextBoolean()) {
                    // Half the specks are near black, with each channel below 60; the rest take a
                    // random hue at fixed saturation and value.
                    paint.setColor(Color.rgb(random.nextInt(60), random.nextInt(60), random.nextInt(60)));
                } else {
                    paint.setColor(Color.HSVToColor(new float[]{random.nextFloat() * 360f, 0.8f, 0.75f}));
                }
                r = radius * (0.5f + 0.7f * random.nextFloat());
            }
            canvas.drawCircle(x, y, r, paint);
        }
        imageView.setImageBitmap(result);
    }
}
