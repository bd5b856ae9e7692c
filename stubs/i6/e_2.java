// Replacement for the sticker library's flip event, which no registry here serves, written from the app's calls.
package i6;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

/** Mirrors the current sticker horizontally when the icon is lifted. */
public class e_2 implements StickerIconEvent {
    @Override
    public void a(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void b(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void c(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.getCurrentSticker().flip();
        stickerView.invalidate();
    }
}
