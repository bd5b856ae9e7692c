// Replacement for the sticker library that no registry here serves, written from the app's calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** An icon drawn at one corner of the current sticker: 0 left top, 1 right top, 2 left bottom, 3 right bottom. */
public class BitmapStickerIcon {

    static final float RADIUS = 30;

    final Drawable drawable;
    final int position;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** The icon's centre on the view: the mapped corner of the sticker. */
    float[] centre(Sticker sticker) {
        return sticker.mapped(position % 2 * sticker.getWidth(), position / 2 * sticker.getHeight());
    }

    void draw(Canvas canvas, Sticker sticker) {
        float[] c = centre(sticker);
        drawable.setBounds((int) (c[0] - RADIUS), (int) (c[1] - RADIUS), (int) (c[0] + RADIUS), (int) (c[1] + RADIUS));
        drawable.draw(canvas);
    }

    boolean isHit(Sticker sticker, float x, float y) {
        float[] c = centre(sticker);
        // The sticker library counts a touch as a hit out to twice the icon radius; this stub
        // accepts only touches within RADIUS.
        return Math.hypot(x - c[0], y - c[1]) <= RADIUS;
    }
}
