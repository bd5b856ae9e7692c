// Replacement for the sticker library that no registry here serves, written from the app's calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What a corner icon does on touch down (a), move (b) and lift (c). */
public interface StickerIconEvent {
    void a(StickerView stickerView, MotionEvent motionEvent);

    void b(StickerView stickerView, MotionEvent motionEvent);

    void c(StickerView stickerView, MotionEvent motionEvent);
}
