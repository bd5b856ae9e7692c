/*
 * Tests stickers through the editor's UI: choosing categories and symbols, then dragging,
 * flipping, fading, zooming and deleting a placed sticker. Results are read back by drawing the
 * sticker view into a bitmap. COUPLE and HEART_2 are the colours expected at a fixed offset inside
 * each symbol. x and y track the symbol's corner as it moves.
 */
package com.Example.mosaicphotoeffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.Example.mosaicphotoeffects.R;

import org.junit.Test;

public class StickerTest extends AppTest {

    static final int COUPLE = Color.rgb(142, 36, 170), HEART_2 = Color.rgb(255, 171, 120);

    int icon(int category) {
        RecyclerView categories = view(R.id.categoryRecyclerView);
        ImageView icon = (ImageView) categories.findViewHolderForAdapterPosition(category).itemView;
        // The resource id the category's icon was created from, which shows whether the icon is in
        // its selected form.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The pixel that the sticker view draws at (x, y). */
    int pixel(int x, int y) {
        return drawn(view(R.id.sticker_view)).getPixel(x, y);
    }

    @Test
    public void tappedCategoryListsItsSymbolsAndTappedSymbolIsAdded() throws Exception {
        start(Color.GRAY);
        View flying = view(R.id.sticker_view);
        int x = flying.getWidth() / 2 - 30, y = flying.getHeight() / 2 - 30;
        addSymbol(1, 0);
        // Adding a symbol closes both lists.
        assertEquals(View.INVISIBLE, view(R.id.categoryRecyclerView).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.stickerAdapterLayout).getVisibility());
        assertEquals(R.drawable.ic_couple_selected, icon(1));
        assertEquals(R.drawable.ic_sticker, icon(0));
        // Category 1 lists two symbols.
        assertEquals(2, ((RecyclerView) view(R.id.stickerRecyclerview)).getAdapter().getItemCount());
        assertEquals(COUPLE, pixel(x + 22, y + 34));

        addSymbol(5, 1);
        assertEquals(R.drawable.ic_heart_selected, icon(5));
        assertEquals(R.drawable.ic_couple, icon(1));
        // The second sticker is placed at the same centre and its colour is the one drawn there.
        assertEquals(HEART_2, pixel(x + 22, y + 34));
    }

    @Test
    public void stickerIsDraggedFlippedFadedZoomedAndDeleted() throws Exception {
        start(Color.GRAY);
        View picture = view(R.id.imageLayout);
        int x = picture.getWidth() / 2 - 30, y = picture.getHeight() / 2 - 30;
        addSymbol(1, 0);
        // Drags from the sticker's middle by 70 and 60 px, and x and y then follow it.
        drag(picture, x + 30, y + 30, x + 100, y + 90);
        assertEquals(Color.TRANSPARENT, pixel(x + 22, y + 34));
        x += 70;
        y += 60;
        assertEquals(COUPLE, pixel(x + 22, y + 34));
        assertEquals(Color.TRANSPARENT, pixel(x + 38, y + 34));

        // The tap at x + 60, y mirrors the sticker horizontally: the colour moves from x + 22 to x
        // + 38.
        tap(picture, x + 60, y);
        assertEquals(Color.TRANSPARENT, pixel(x + 22, y + 34));
        assertEquals(COUPLE, pixel(x + 38, y + 34));

        // The tap at x, y + 60 shows the sticker's opacity bar.
        tap(picture, x, y + 60);
        ViewGroup bar = view(R.id.seekbarlayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((SeekBar) ((ViewGroup) bar.getChildAt(1)).getChildAt(1)).setProgress(100);
        assertEquals(100, Color.alpha(pixel(x + 38, y + 34)), 1);

        // Dragging from x + 60, y + 60 outward by 30 px enlarges the sticker, so x + 70, y + 30,
        // outside the old box, now shows it with the faded alpha kept.
        drag(picture, x + 60, y + 60, x + 90, y + 90);
        assertEquals(100, Color.alpha(pixel(x + 70, y + 30)), 1);

        // The tap at x - 30, y - 30 removes the sticker and leaves nothing selected.
        tap(picture, x - 30, y - 30);
        assertEquals(Color.TRANSPARENT, pixel(x + 70, y + 30));
        assertNull(editor.flyingStickerView.getCurrentSticker());
    }
}
