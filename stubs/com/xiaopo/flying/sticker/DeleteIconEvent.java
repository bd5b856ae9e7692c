// Replacement for the sticker library that no registry here serves, written from the app's calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Removes the current sticker when the icon is lifted. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void a(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void b(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void c(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.remove(stickerView.getCurrentSticker());
    }
}
