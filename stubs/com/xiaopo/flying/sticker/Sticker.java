// Replacement for the sticker library that no registry here serves, written from the app's calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** A picture on the StickerView, placed by its matrix, drawn with its alpha, 0..255, and mirrored when flipped. */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    int alpha = 255;
    private boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own frame, (0, 0) to (width, height). */
    protected abstract void drawContent(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    /** Sets the alpha, 0..255. */
    public void s(int alpha) {
        this.alpha = alpha;
    }

    /** Mirrors the sticker horizontally about its centre. */
    public void flip() {
        flipped = !flipped;
    }

    /** The sticker's frame points (pairs of x, y) mapped onto the view. */
    public float[] mapped(float... points) {
        float[] out = points.clone();
        matrix.mapPoints(out);
        return out;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }
}
