/*
 * Tests the editor screen through its UI. It covers the first photo over the mosaic, the opacity
 * and size bars, replacing the photo, the launcher's cancelled or empty pick, and how back and
 * taps close panels. Every test starts from solid-colour photos, so a pixel's colour shows which
 * photo it came from.
 */
package com.Example.mosaicphotoeffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Example.mosaicphotoeffects.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import utils.Global;

public class EditorTest extends AppTest {

    @Test
    public void startShowsFirstPhotoOverMosaicOfAll() throws Exception {
        start(Color.RED, Color.GREEN, Color.BLUE);
        ImageView main = view(R.id.mainImage);
        // The photo starts half transparent over the mosaic.
        assertEquals(0.5f, main.getAlpha(), 0);
        assertEquals(Color.RED, ((BitmapDrawable) main.getDrawable()).getBitmap().getPixel(100, 100));
        Bitmap mosaic = ((BitmapDrawable) view(R.id.imageFitlayout).getBackground()).getBitmap();
        // The mosaic is 1000 px wide. Sampling at 50, 150, … 950 in both directions reads 100
        // points, and their colours must be exactly the three photos.
        assertEquals(1000, mosaic.getWidth());
        Set<Integer> tiles = new HashSet<>();
        for (int x = 50; x < 1000; x += 100) {
            for (int y = 50; y < 1000; y += 100) {
                tiles.add(mosaic.getPixel(x, y));
            }
        }
        assertEquals(Set.of(Color.RED, Color.GREEN, Color.BLUE), tiles);
    }

    @Test
    public void opacityBarSetsPhotoAlpha() throws Exception {
        start(Color.RED, Color.GREEN);
        view(R.id.img_opacity).performClick();
        assertEquals(View.VISIBLE, view(R.id.seekbarLay).getVisibility());
        SeekBar bar = view(R.id.seekbar);
        // Drags the thumb to 80% of the bar's width. Alpha is progress over 255, so a progress of
        // 204 would give 0.8.
        drag(bar, 0, 10, bar.getWidth() * 0.8f, 10);
        assertEquals(bar.getProgress() / 255f, view(R.id.mainImage).getAlpha(), 0);
        assertTrue(bar.getProgress() > 150);
        view(R.id.img_opacity).performClick();
        // A second click on the tool hides the panel.
        assertEquals(View.INVISIBLE, view(R.id.seekbarLay).getVisibility());
    }

    @Test
    public void releasedSizeBarRebuildsMosaicWithItsGrid() throws Exception {
        start(Color.RED, Color.GREEN);
        Drawable before = view(R.id.imageFitlayout).getBackground();
        view(R.id.img_size).performClick();
        assertEquals(View.VISIBLE, view(R.id.seekbarLaySize).getVisibility());
        SeekBar bar = view(R.id.seekbarSize);
        // Each task runs whole on its own thread before the release returns.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The editor rebuilds only on release, hence the explicit DOWN, MOVE and UP; releasing at
        // the bar's end sets its maximum.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 10);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() - 1, 10);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() - 1, 10);
        // With integer division, 55 / 4 + 4 is 13 + 4 = 17 tiles per side, and 1000 / 17 gives 58
        // px spacing.
        assertEquals(55 / 4 + 4, editor.gridCount);
        assertEquals(1000 / 17, editor.tileSpacing);
        // One thumbnail per picked photo.
        assertEquals(2, editor.thumbnails.size());
        // The worker leaves the view to the main thread.
        assertSame(before, view(R.id.imageFitlayout).getBackground());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle(0);
        // The posted result closes the loading dialog and sets the new background.
        assertFalse(loading.isShowing());
        Bitmap mosaic = ((BitmapDrawable) view(R.id.imageFitlayout).getBackground()).getBitmap();
        assertNotSame(before, view(R.id.imageFitlayout).getBackground());
        // 17 tiles of 66 px, 58 px apart: the last row ends at 16 * 58 + 66 = 994.
        assertNotEquals(0, mosaic.getPixel(990, 990));
        // 997 lies past 994, so the strip after the last tile stays transparent.
        assertEquals(0, mosaic.getPixel(997, 997));
        view(R.id.img_size).performClick();
        assertEquals(View.INVISIBLE, view(R.id.seekbarLaySize).getVisibility());
    }

    @Test
    public void pickedPhotoReplacesMainImageOnly() throws Exception {
        start(Color.RED, Color.GREEN);
        Drawable mosaic = view(R.id.imageFitlayout).getBackground();
        ImageView main = view(R.id.mainImage);
        Drawable photo = main.getDrawable();
        view(R.id.img_pick).performClick();
        // The pick comes back together with its request code, which receiveResult needs to route
        // the result.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the same drawable in place.
        assertSame(photo, main.getDrawable());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(Color.BLUE)));
        assertEquals(Color.BLUE, ((BitmapDrawable) main.getDrawable()).getBitmap().getPixel(10, 10));
        // Only the main image changes; the mosaic background is still the same object.
        assertSame(mosaic, view(R.id.imageFitlayout).getBackground());
    }

    @Test
    public void cancelledOrEmptyPickOpensNoEditor() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Kept so the test can show that no result reassigned the list.
        ArrayList<String> selected = Global.selectedImages;
        main.findViewById(R.id.pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // An OK result with neither ClipData nor data yields no path.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // The picker is the only thing the launcher started.
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        // The very same list object is still there, so the launcher never assigned a new one.
        assertSame(selected, Global.selectedImages);
    }

    @Test
    public void backClosesStickerPickerThenLeaves_tapClosesPanels() throws Exception {
        start(Color.RED);
        view(R.id.img_opacity).performClick();
        View picture = view(R.id.imageLayout);
        // A tap on the picture closes the open opacity panel.
        tap(picture, 100, 100);
        assertEquals(View.INVISIBLE, view(R.id.seekbarLay).getVisibility());
        view(R.id.img_sticker).performClick();
        assertEquals(View.VISIBLE, view(R.id.categoryRecyclerView).getVisibility());
        // While the sticker lists are open, back only hides them; the second back finishes the
        // editor.
        view(R.id.back).performClick();
        assertEquals(View.INVISIBLE, view(R.id.categoryRecyclerView).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.stickerAdapterLayout).getVisibility());
        assertFalse(editor.isFinishing());
        view(R.id.back).performClick();
        assertTrue(editor.isFinishing());
    }
}
