/*
 * Robolectric tests for the editing screen's text tool, driven through the AppTest helpers that
 * start the activity, click, type, tap, drag and advance the clock. Each click on the text button
 * followed by a non-empty edit adds one layer to ImageEditingActivity.stickerList. The tests check
 * which gestures show the opacity row, reopen the editor or fall through, and they read the drawn
 * pixels to see each text's opacity. The list is static, so counts are taken relative to its size
 * when a test begins.
 */
package com.Example.mosaicphotoeffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.Example.mosaicphotoeffects.R;

import org.junit.Test;

public class TextTest extends AppTest {

    /** The highest alpha that the text view draws in a band of rows around y. */
    int alphaAround(float y) {
        Bitmap bitmap = drawn(view(R.id.str));
        int alpha = 0;
        // The band runs from 20 rows above y to 7 rows below it; for y = 400 that is rows 380 to
        // 407. Every column is scanned, so any text drawn in the band counts.
        for (int row = (int) y - 20; row < y + 8; row++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                alpha = Math.max(alpha, Color.alpha(bitmap.getPixel(x, row)));
            }
        }
        return alpha;
    }

    SeekBar opacityRow() {
        ViewGroup row = view(R.id.seekbarlayoutforText);
        assertEquals(View.VISIBLE, row.getVisibility());
        // The bar is found by position, as the second child of the row's first child, so changing
        // that layout breaks this cast.
        return (SeekBar) ((ViewGroup) row.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void textsAreLayersThatTapFadesAndDoubleTapEdits() throws Exception {
        start(Color.GRAY);
        View picture = view(R.id.imageLayout);
        float x = picture.getWidth() / 2f, y = picture.getHeight() / 2f;
        int layers = ImageEditingActivity.stickerList.size();
        view(R.id.img_text).performClick();
        edit("", "Hello mosaic world");
        view(R.id.img_text).performClick();
        edit("", "Hi");
        assertEquals(layers + 2, ImageEditingActivity.stickerList.size());
        // Both texts start centred, so the press lands on the topmost one, "Hi", and moves it 100
        // pixels down. Later taps at x + 60 then reach "Hello mosaic world", and the checks at y
        // and y + 100 each see one text.
        drag(picture, x, y - 8, x, y + 92);
        assertEquals(View.INVISIBLE, view(R.id.seekbarlayoutforText).getVisibility());
        view(R.id.mainImage).performClick();

        tap(picture, x + 60, y - 8);
        SeekBar bar = opacityRow();
        assertEquals(255, bar.getProgress());
        bar.setProgress(60);
        // Index layers is the first text added here; progress 60 becomes its alpha 60.
        assertEquals(60, ImageEditingActivity.stickerList.get(layers).getAlpha());
        view(R.id.mainImage).performClick();
        assertEquals(60, alphaAround(y));
        assertEquals(255, alphaAround(y + 100));

        // With no clock advance since the last tap, this second tap counts as a double tap and
        // opens the editor with the current text.
        tap(picture, x + 60, y - 8);
        edit("Hello mosaic world", "Hello");
        assertEquals(layers + 3, ImageEditingActivity.stickerList.size());
        // Advancing the clock by 500 ms makes the next tap a single tap.
        idle(500);
        tap(picture, x + 60, y - 8);
        assertEquals(View.INVISIBLE, view(R.id.seekbarlayoutforText).getVisibility());
        assertEquals(255, alphaAround(y));

        view(R.id.img_text).performClick();
        // Saving empty text adds no layer.
        edit("", "");
        assertEquals(layers + 3, ImageEditingActivity.stickerList.size());
    }

    @Test
    public void slowSecondTapIsAClickAndEmptyAreaPassesThrough() throws Exception {
        start(Color.GRAY);
        View picture = view(R.id.imageLayout);
        float x = picture.getWidth() / 2f, y = picture.getHeight() / 2f;
        view(R.id.img_text).performClick();
        edit("", "Hello");
        tap(picture, x, y - 8);
        opacityRow();
        idle(500);
        tap(picture, x, y - 8);
        opacityRow();
        // Two taps 500 ms apart each only select, so nothing is launched.
        assertNull(shadowOf(editor).getNextStartedActivity());
        tap(picture, x, y + 100);
        assertEquals(View.INVISIBLE, view(R.id.seekbarlayoutforText).getVisibility());
    }
}
