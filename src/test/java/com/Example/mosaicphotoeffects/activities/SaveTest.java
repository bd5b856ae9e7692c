/*
 * Runs the whole save path. The test adds a sticker and a text layer and drags the text down, then
 * saves. Save writes a PNG named Img plus digits to a folder named after the app under Downloads,
 * inserts its path through the media provider and opens SaveActivity on it. The test then checks
 * the file's pixels for the sticker, the text and the absence of selection borders or icons.
 */
package com.Example.mosaicphotoeffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.Example.mosaicphotoeffects.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveTest extends AppTest {

    @Test
    public void saveWritesPictureWithoutBordersAndShowsIt() throws Exception {
        start(Color.RED, Color.BLUE);
        View picture = view(R.id.imageLayout);
        // The corner 30 px up and left of the picture's centre, used as the reference point for
        // sticker and text positions.
        int x = picture.getWidth() / 2 - 30, y = picture.getHeight() / 2 - 30;
        addSymbol(1, 0);
        view(R.id.img_text).performClick();
        edit("", "Hello");
        // Moves the text, which was added at the centre, 100 px down, into the row band checked
        // below.
        drag(picture, x + 30, y + 22, x + 30, y + 122);

        view(R.id.save).performClick();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), editor.getString(R.string.app_name));
        File file = dir.listFiles()[0];
        assertTrue(file.getName().matches("Img\\d+\\.png"));
        // The newest media row holds the saved file's path.
        assertEquals(file.getAbsolutePath(), media.paths.get(media.paths.size() - 1));
        assertEquals(editor.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
        assertEquals(StickerTest.COUPLE, saved.getPixel(x + 22, y + 34));
        int whiteInText = 0;
        for (int row = 0; row < saved.getHeight(); row++) {
            int whiteRun = 0;
            for (int col = 0; col < saved.getWidth(); col++) {
                int pixel = saved.getPixel(col, row);
                // Rows 100 to 140 px below y hold the dragged text.
                if (row > y + 100 && row < y + 140) {
                    // The text, with no border: no long white line.
                    whiteRun = pixel == Color.WHITE ? whiteRun + 1 : 0;
                    // Counts white pixels in the text band; a run of 20 or more white pixels in a
                    // row would be a border line.
                    whiteInText += whiteRun > 0 ? 1 : 0;
                    assertTrue(whiteRun < 20);
                } else if (pixel != StickerTest.COUPLE) {
                    // The red photo at half alpha over red or blue tiles: no border, no icon.
                    assertEquals(0, Color.green(pixel));
                    assertNotEquals(0, Color.red(pixel));
                }
            }
        }
        // Some white must remain, so the text itself was saved.
        assertTrue(whiteInText > 0);

        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(file.getAbsolutePath(), open.getStringExtra("uri"));
        SaveActivity shown = Robolectric.buildActivity(SaveActivity.class, open).setup().get();
        ImageView image = shown.findViewById(R.id.savedImage);
        // SaveActivity shows the same pixels that the file holds.
        assertTrue(saved.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }
}
