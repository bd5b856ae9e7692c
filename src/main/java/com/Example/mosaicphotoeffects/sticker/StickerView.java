/*
 * Keeps an ordered list of text items and draws each one centred on its point. Touches become
 * selection, drags, clicks and double taps, which are reported to an OnStickerOperationListener.
 * Hit testing and the selection border both use bounds, so they always agree. Between events the
 * touch handler keeps the last point, a moved flag and the last tapped item, so a gesture's DOWN,
 * MOVE and UP must reach this view in order.
 */
package com.Example.mosaicphotoeffects.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import utils.TextLayer;

/**
 * The view of text layers over the picture. Each item's text is drawn with the alpha its
 * TextLayer holds at draw time; the current item gets a border. A touch that finds no item is
 * left to the views beneath.
 */
public class StickerView extends View {

    public interface OnStickerOperationListener {
        void onStickerTouchedDown(StickerItem sticker);

        void onStickerDoubleTapped(StickerItem sticker);

        void onEmptyAreaTouched();

        void onStickerClicked(StickerItem sticker);

        void onStickerAdded(StickerItem sticker);

        void onStickerDeleted(StickerItem sticker);

        void onStickerDragFinished(StickerItem sticker);

        void onStickerZoomFinished(StickerItem sticker);

        void onStickerFlipped(StickerItem sticker);
    }

    private final ArrayList<StickerItem> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint();
    /**
     * current is the selected item or null; lastTapped and lastTapTime hold the previous click for
     * double-tap detection.
     */
    private StickerItem current, lastTapped;
    private OnStickerOperationListener listener;
    /**
     * Position of the previous event, so each MOVE shifts the item by the change since the last
     * event, not since DOWN.
     */
    private float lastX, lastY;
    private boolean moved;
    private long lastTapTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        // 24 dp scaled by density: on a density-2 screen the text size is 48 px.
        textPaint.setTextSize(24 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds a layer in the middle of the view and makes it current. */
    public void addTextSticker(TextLayer layer, String text, int index) {
        StickerItem item = new StickerItem(layer, text, index);
        // Uses the view's size at call time; before layout getWidth is 0, so the item would start
        // at the top-left corner.
        item.x = getWidth() / 2f;
        item.y = getHeight() / 2f;
        items.add(item);
        // The new item is selected, so it gets the border at the next draw.
        current = item;
        if (listener != null) {
            listener.onStickerAdded(item);
        }
        invalidate();
    }

    public void clearSelection() {
        current = null;
        invalidate();
    }

    /** Removes the current item, when there is one. */
    public void resetCurrentSticker() {
        if (current != null) {
            // StickerItem does not override equals, so remove(Object) takes out exactly this
            // instance.
            items.remove(current);
            current = null;
            invalidate();
        }
    }

    private RectF bounds(StickerItem item) {
        // The box is the measured text width centred on x, and runs from ascent (negative, above
        // the baseline) to descent. For example, 100 px of text at (200, 300) with ascent -44 and
        // descent 12 gives left 150, top 256, right 250, bottom 312.
        float half = textPaint.measureText(item.getTextContent()) / 2;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return new RectF(item.x - half, item.y + metrics.ascent, item.x + half, item.y + metrics.descent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerItem item : items) {
            // The paint is shared, so each item sets its alpha before drawing; the alpha is read
            // from the TextLayer on every draw, so a new layer alpha shows after the next
            // invalidate.
            textPaint.setAlpha(item.layer.getAlpha());
            canvas.drawText(item.getTextContent(), item.x, item.y, textPaint);
        }
        if (current != null) {
            // Drawn after all the text, so the border sits over every item.
            canvas.drawRect(bounds(current), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                // Searches from the end, so the item added last wins where boxes overlap; the loop
                // stops at the first hit.
                for (int i = items.size() - 1; i >= 0 && current == null; i--) {
                    if (bounds(items.get(i)).contains(x, y)) {
                        current = items.get(i);
                    }
                }
                // Redraws even on a miss, so the previous selection's border disappears.
                invalidate();
                if (current == null) {
                    if (listener != null) {
                        listener.onEmptyAreaTouched();
                    }
                    // Returning false refuses the gesture, so its MOVE and UP go to the views
                    // beneath; lastX and lastY are not updated on this path.
                    return false;
                }
                moved = false;
                if (listener != null) {
                    listener.onStickerTouchedDown(current);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only when the point changed, so a MOVE in place keeps a tap a tap.
                if (current != null && (x != lastX || y != lastY)) {
                    current.x += x - lastX;
                    current.y += y - lastY;
                    moved = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null && listener != null) {
                    // Any movement makes the release a drag end. Otherwise, a release on the same
                    // item within the system double-tap timeout of the previous click is a double
                    // tap. For example, clicks at 1000 ms and 1200 ms with a 300 ms timeout make
                    // the second one a double tap. Clearing lastTapped means a third tap counts as
                    // a click again.
                    if (moved) {
                        listener.onStickerDragFinished(current);
                    } else if (current == lastTapped
                            && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        lastTapped = null;
                        listener.onStickerDoubleTapped(current);
                    } else {
                        // Records this click as the first of a possible double tap.
                        lastTapped = current;
                        lastTapTime = event.getEventTime();
                        listener.onStickerClicked(current);
                    }
                }
                break;
        }
        // Stored for every handled event, DOWN included, so the first MOVE's change is measured
        // from the touch-down point.
        lastX = x;
        lastY = y;
        // Claims the DOWN on an item and every later event of that gesture.
        return true;
    }
}
