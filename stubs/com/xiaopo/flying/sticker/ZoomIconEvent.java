// Replacement for the sticker library that no registry here serves, written from the app's calls.
package com.xiaopo.flying.sticker;

import android.graphics.Matrix;
import android.view.MotionEvent;

/** Scales and rotates the current sticker about its centre as the finger moves. */
public class ZoomIconEvent implements StickerIconEvent {

    private final Matrix downMatrix = new Matrix();
    private float[] centre;
    private double downDistance, downAngle;

    @Override
    public void a(StickerView stickerView, MotionEvent motionEvent) {
        Sticker sticker = stickerView.getCurrentSticker();
        downMatrix.set(sticker.getMatrix());
        centre = sticker.mapped(sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        downDistance = distance(motionEvent);
        downAngle = angle(motionEvent);
    }

    @Override
    public void b(StickerView stickerView, MotionEvent motionEvent) {
        Matrix matrix = stickerView.getCurrentSticker().getMatrix();
        float scale = (float) (distance(motionEvent) / downDistance);
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, centre[0], centre[1]);
        matrix.postRotate((float) (angle(motionEvent) - downAngle), centre[0], centre[1]);
        stickerView.invalidate();
    }

    /**
     * Empty here; the library's zoom event reports the finished zoom to the view's operation
     * listener on lift, if one is set.
     */
    @Override
    public void c(StickerView stickerView, MotionEvent motionEvent) {
    }

    private double distance(MotionEvent event) {
        return Math.hypot(event.getX() - centre[0], event.getY() - centre[1]);
    }

    private double angle(MotionEvent event) {
        return Math.toDegrees(Math.atan2(event.getY() - centre[1], event.getX() - centre[0]));
    }
}
