// Replacement for the sticker library that no registry here serves, written from the app's calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the added stickers in order and draws each one. The current sticker gets a border and the
 * installed icons at its corners. While locked, neither is drawn and touches are ignored. A touch
 * that finds no sticker is left to the views beneath.
 */
public class StickerView extends View {

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private Sticker current;
    private BitmapStickerIcon activeIcon;
    private boolean locked;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /** Adds a sticker in the middle of the view, at most half its size, and makes it current. */
    public void a(Sticker sticker) {
        // Unlike the library, which scales each new sticker to half the view whether that enlarges
        // or shrinks it, this stub caps the scale at 1, so small stickers keep their size.
        float scale = Math.min(1, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** Redraws after the sticker changed. */
    public void y(Sticker sticker) {
        invalidate();
    }

    /** Locks the view: no border or icon is drawn, and touches are ignored. */
    public void A(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    void remove(Sticker sticker) {
        stickers.remove(sticker);
        if (current == sticker) {
            current = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current == null || locked) {
            return;
        }
        float[] c = current.mapped(0, 0, current.getWidth(), 0, current.getWidth(), current.getHeight(), 0, current.getHeight());
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        }
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, current);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Only single-finger actions are handled; the library also zooms and rotates the current
        // sticker with a second finger, which this stub ignores.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeIcon = null;
                for (BitmapStickerIcon icon : icons) {
                    if (current != null && activeIcon == null && icon.isHit(current, x, y)) {
                        activeIcon = icon;
                    }
                }
                if (activeIcon != null) {
                    activeIcon.iconEvent.a(this, event);
                    break;
                }
                current = null;
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        current = stickers.get(i);
                    }
                }
                invalidate();
                if (current == null) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeIcon != null) {
                    activeIcon.iconEvent.b(this, event);
                } else if (current != null) {
                    current.getMatrix().postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activeIcon != null) {
                    activeIcon.iconEvent.c(this, event);
                    activeIcon = null;
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
