/*
 * Shared Robolectric setup for the editor tests. Media is registered under the "media" authority
 * and answers the app's MediaStore queries. photo writes PNG files to the cache and inserts their
 * paths into Media. start runs the launcher's pick flow with those uris and builds the editor from
 * the intent the launcher started. The other helpers drive the UI through clicks, synthetic touch
 * events and main-looper idling, and subclasses reach the editor's views through view.
 */
package com.Example.mosaicphotoeffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.Example.mosaicphotoeffects.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Drives the app from its launcher as a person would: photos made by the test stand in the
 * gallery, which a small media provider serves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppTest.DeviceAssetListing.class)
public abstract class AppTest {

    /** Lists one level of an asset folder, as a device does (Robolectric lists nested paths). */
    @Implements(AssetManager.class)
    public static class DeviceAssetListing extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws java.io.IOException {
            // The TreeSet drops duplicates and sorts, so entries fonts/a.ttf and fonts/b.ttf
            // become a single entry, fonts.
            TreeSet<String> names = new TreeSet<>();
            for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
                names.add(name.split("/")[0]);
            }
            return names.toArray(new String[0]);
        }
    }

    /** The gallery and MediaStore: rows hold a DATA path, looked up by id. */
    public static class Media extends ContentProvider {
        /**
         * Row ids are 1-based positions in this list: insert appends and query indexes it.
         */
        final ArrayList<String> paths = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The first insert returns id 1 and the second id 2.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row, with the path in whatever single column the caller projected; an id outside
            // the list throws IndexOutOfBoundsException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{paths.get((int) ContentUris.parseId(uri) - 1)});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    Media media;
    ImageEditingActivity editor;

    @Before
    public void setUpMedia() {
        // "media" is the authority of MediaStore.Images.Media.EXTERNAL_CONTENT_URI, so the app's
        // queries and inserts reach this provider.
        media = Robolectric.setupContentProvider(Media.class, "media");
    }

    /** A solid-colour photo in the gallery. */
    Uri photo(int color) throws Exception {
        // A 400 by 300 solid bitmap. The colour also names the file, so two calls with one colour
        // overwrite one file but insert two rows.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Starts the launcher, picks photos of these colours and opens the editor after its 2.5 s load. */
    ImageEditingActivity start(int... colors) throws Exception {
        // setupActivity takes the launcher through create, start and resume.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // All photos go into ClipData, the multi-select branch of MainActivity; the empty label
        // does not matter.
        ClipData clip = ClipData.newRawUri("", photo(colors[0]));
        for (int i = 1; i < colors.length; i++) {
            clip.addItem(new ClipData.Item(photo(colors[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Delivers the picker result straight to onActivityResult, matched to the pick intent.
        shadowOf(main).receiveResult(pick, MainActivity.RESULT_OK, result);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), open.getComponent().getClassName());
        // The editor is built from the launcher's own intent; it finds the photos in
        // Global.selectedImages, which the launcher set.
        editor = Robolectric.buildActivity(ImageEditingActivity.class, open).setup().get();
        // Runs every main-looper task due within 2500 ms of simulated time.
        idle(2500);
        return editor;
    }

    /** Opens the sticker tool, taps a category and one of its symbols. */
    void addSymbol(int category, int symbol) {
        view(R.id.img_sticker).performClick();
        assertEquals(View.VISIBLE, view(R.id.categoryRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.stickerAdapterLayout).getVisibility());
        // Lets RecyclerView lay out, because findViewHolderForAdapterPosition returns null for
        // rows not yet laid out.
        idle(100);
        RecyclerView categories = view(R.id.categoryRecyclerView);
        categories.findViewHolderForAdapterPosition(category).itemView.performClick();
        idle(100);
        RecyclerView symbols = view(R.id.stickerRecyclerview);
        // The click target is the row's rel child, not the row itself.
        symbols.findViewHolderForAdapterPosition(symbol).itemView.findViewById(R.id.rel).performClick();
    }

    /** Finishes the text editor that the editor started, checking the text it starts with. */
    void edit(String startText, String text) {
        // getNextStartedActivity consumes the intent, so each call takes the next text editor the
        // editor started.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        TextEditActivityNew textEditor = Robolectric.buildActivity(TextEditActivityNew.class, intent).setup().get();
        EditText field = textEditor.findViewById(R.id.text);
        assertEquals(startText, field.getText().toString());
        field.setText(text);
        textEditor.findViewById(R.id.done).performClick();
        assertTrue(textEditor.isFinishing());
        // Runs the work queued on the main looper by Done, such as the broadcast's delivery,
        // before the test goes on.
        idle(0);
    }

    static void idle(long millis) {
        // In paused-looper mode this advances the clock and runs tasks due within the time; 0 runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, so a tap's DOWN and UP carry almost the same
        // timestamp.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatched rather than passed to onTouchEvent, so children and touch listeners get the
        // event as they would on a device.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle(0);
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // A single MOVE jumps straight to the end point.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        idle(0);
    }

    static Bitmap drawn(View view) {
        // Uses the view's current size, so a view with 0 width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    <T extends View> T view(int id) {
        // Generic so that callers assign the result to the type they expect; a wrong type fails
        // with ClassCastException at the assignment.
        return editor.findViewById(id);
    }
}
