/*
 * Builds a photo mosaic editor: the first photo from Global.selectedImages is drawn
 * semi-transparent over a background of random tiles cut from all selected photos, and the
 * combined layout can be saved as a PNG. Data flows from Global.selectedImages into imagePaths,
 * then through loadThumbnails into thumbnails, then through buildMosaicBackground into the
 * background of imageFitLayout, so loadThumbnails must run before each rebuild. The size bar sets
 * sizeProgress, which sets both the grid density (gridCount, tileSpacing) and the tile side chosen
 * in scaleThumbnail. Symbol stickers come from the asset folder "symbol" through two RecyclerView
 * adapters. Text stickers arrive through a "sendfont" broadcast that reads Global fields, and each
 * one is recorded in the static stickerList.
 */
package com.Example.mosaicphotoeffects.activities;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Example.mosaicphotoeffects.R;
import com.Example.mosaicphotoeffects.sticker.StickerItem;
import com.Example.mosaicphotoeffects.sticker.StickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import utils.Global;
import utils.LoadingDialog;
import utils.TextLayer;

/**
 * One onClick serves all nine views registered in initViews and dispatches on the view id; the
 * back arrow has its own listener in onCreate.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout imageLayout;
    /**
     * mainImage is the top photo, and its alpha always follows imageAlpha.
     */
    ImageView mainImage, opacityButton, pickButton, sizeButton, stickerButton, textButton, saveButton;
    LinearLayout sizeLayout, opacityLayout;
    RelativeLayout textEditLayout, parentLayout, imageFitLayout;
    SeekBar opacitySeekBar, sizeSeekBar;
    /**
     * Set each time the opacity corner icon is touched; the panel's seek bar then changes only
     * this sticker.
     */
    Sticker currentSticker;
    String selectedImagePath;
    RelativeLayout stickerAdapterLayout, stickerOpacityLayout;
    String[] symbolCategories;
    RecyclerView symbolRecyclerView, categoryRecyclerView;
    /**
     * Static and public, written once per onCreate from the default display's metrics.
     */
    public static int screenWidth, screenHeight;
    Animation slideUpAnimation, slideDownAnimation;
    com.xiaopo.flying.sticker.StickerView flyingStickerView;
    StickerView stickerView;
    DisplayMetrics displayMetrics;
    CategoryAdapter categoryAdapter;
    /**
     * Holds the size bar value plus 5, so 5 to 55 once the bar has moved. It stays 0 until then,
     * which makes scaleThumbnail use half the thumbnail side.
     */
    int sizeProgress = 0;
    /**
     * Kept in the same order as imagePaths, so an index drawn for one also fits the other.
     */
    ArrayList<Bitmap> thumbnails;
    String[] imagePaths;
    /**
     * Parallel to selectedStickerIcons, 7 entries each: position i is category i in the normal and
     * highlighted state, and this length is the category adapter's item count.
     */
    private static int[] stickerIcons = {
            R.drawable.ic_sticker,
            R.drawable.ic_couple,
            R.drawable.ic_dot,
            R.drawable.ic_extra,
            R.drawable.ic_feathers,
            R.drawable.ic_heart,
            R.drawable.ic_stroke
    };
    private static int[] selectedStickerIcons = {
            R.drawable.ic_sticker_selected,
            R.drawable.ic_couple_selected,
            R.drawable.ic_dot_selected,
            R.drawable.ic_extra_selected,
            R.drawable.ic_feathers_selected,
            R.drawable.ic_heart_selected,
            R.drawable.ic_stroke_selected
    };

    /**
     * gridCount tiles per row and column, each tileSpacing px apart, on a 1000 px square canvas.
     * The defaults 10 × 100 fill it exactly.
     */
    public int gridCount;
    public int tileSpacing;
    /**
     * Range 0 to 1, starting at 0.5; the opacity bar maps 0 to 255 onto it.
     */
    float imageAlpha = 0.5f;
    /**
     * Static, so every instance of the activity shares it. A TextLayer's position here equals the
     * index passed to addTextSticker when it was added, and the opacity panels look layers up by
     * that index.
     */
    static ArrayList<TextLayer> stickerList = new ArrayList<>();

    /**
     * Handles broadcasts with the "sendfont" action registered in onResume. It acts only when
     * Global.textReady is set, taking the text from Global.textContent.
     */
    BroadcastReceiver fontReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Global.textReady) {

                stickerView.resetCurrentSticker();
                TextLayer sticker = new TextLayer();
                sticker.setTextContent(Global.textContent);
                // The index passed is the list size before the add, so the first text is 0, the
                // second 1, and so on, matching the layer's list position.
                stickerView.addTextSticker(sticker, Global.textContent, stickerList.size());
                stickerList.add(sticker);

                // The listener is replaced on every handled broadcast; each replacement behaves
                // the same and reads the shared stickerList and textEditLayout.
                stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerTouchedDown(StickerItem sticker) {
                        if (textEditLayout.getVisibility() == View.VISIBLE) {
                            textEditLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onStickerDoubleTapped(StickerItem sticker) {
                        // Only stickers that carry text open the editor, which is handed the old
                        // text through Global.textContent with Global.editingText set.
                        if (sticker.getTextContent() != null) {
                            Global.editingText = true;
                            Global.textContent = sticker.getTextContent();
                            startActivity(new Intent(getApplicationContext(), TextEditActivityNew.class));
                        }
                    }

                    @Override
                    public void onEmptyAreaTouched() {

                    }

                    @Override
                    public void onStickerClicked(StickerItem sticker) {
                        // The panel is cleared and rebuilt on every click, so it only ever holds
                        // one row, for the clicked sticker.
                        textEditLayout.removeAllViews();
                        textEditLayout.invalidate();

                        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayout.setLayoutParams(params);
                        linearLayout.setGravity(Gravity.CENTER);

                        TextView textView = new TextView(getApplicationContext());
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(R.string.opacity);
                        textView.setTextColor(Color.WHITE);
                        textParams.leftMargin = Global.dpToPx(10);
                        textView.setLayoutParams(textParams);
                        linearLayout.addView(textView);

                        SeekBar seekBar = new SeekBar(getApplicationContext());
                        LinearLayout.LayoutParams seekBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            seekBar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
                        }

                        seekBar.setLayoutParams(seekBarParams);
                        // 0 to 255 is the range of the alpha values read from and written to the
                        // TextLayer below.
                        seekBar.setMax(255);

                        // Finds the entry whose position equals the sticker's index. If no
                        // position matches, the bar keeps its default progress of 0.
                        for (int i = 0; i < stickerList.size(); i++) {
                            if(i == sticker.getIndex()){
                                seekBar.setProgress(stickerList.get(i).getAlpha());
                            }
                        }

                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                for (int i = 0; i < stickerList.size(); i++) {
                                    if(i == sticker.getIndex()){
                                        // The new alpha is stored on the layer, and the invalidate
                                        // below redraws stickerView with it.
                                        stickerList.get(i).setAlpha(progress);
                                    }
                                }
                                stickerView.invalidate();
                            }
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });

                        linearLayout.addView(seekBar);
                        textEditLayout.addView(linearLayout);

                        textEditLayout.setVisibility(View.VISIBLE);
                        textEditLayout.invalidate();
                    }

                    @Override
                    public void onStickerAdded(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerDeleted(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerDragFinished(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerZoomFinished(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerFlipped(StickerItem sticker) {

                    }
                });

                // The four Global change flags are cleared after every broadcast in which
                // textReady was set.
                Global.fontChanged = false;
                Global.colorChanged = false;
                Global.styleChanged = false;
                Global.shadowChanged = false;
            }

        }
    };

    /**
     * Must run after setContentView, since every lookup searches the inflated act_image_editing
     * layout. It also installs the sticker corner icons and loads the slide animations that every
     * panel toggle uses.
     */
    private void initViews() {

        flyingStickerView = findViewById(R.id.sticker_view);
        opacityButton = findViewById(R.id.img_opacity);
        pickButton = findViewById(R.id.img_pick);
        sizeButton = findViewById(R.id.img_size);
        stickerButton = findViewById(R.id.img_sticker);
        textButton = findViewById(R.id.img_text);
        mainImage = findViewById(R.id.mainImage);
        imageLayout = findViewById(R.id.imageLayout);
        opacityLayout = findViewById(R.id.seekbarLay);
        sizeLayout = findViewById(R.id.seekbarLaySize);
        stickerOpacityLayout = findViewById(R.id.seekbarlayout);
        stickerAdapterLayout = findViewById(R.id.stickerAdapterLayout);
        opacitySeekBar = findViewById(R.id.seekbar);
        sizeSeekBar = findViewById(R.id.seekbarSize);
        symbolRecyclerView = findViewById(R.id.stickerRecyclerview);
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        imageFitLayout = findViewById(R.id.imageFitlayout);
        textEditLayout = findViewById(R.id.seekbarlayoutforText);
        saveButton = findViewById(R.id.save);
        parentLayout = findViewById(R.id.parent_rel);
        stickerView = findViewById(R.id.str);

        opacityButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        sizeButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        imageFitLayout.setOnClickListener(this);
        mainImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
        // Needs flyingStickerView, so it comes after the lookups above.
        setupStickerIcons();

        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);

    }

    /**
     * Asks the media scanner to index the file at path, through a file Uri broadcast.
     */
    private void scanFile(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        scanIntent.setData(uri);
        sendBroadcast(scanIntent);
    }

    public ImageEditingActivity() {
    }

    ArrayList<String> imagePathList = new ArrayList<>();
    int selectedCategory = 0;

    /**
     * Inserts a MediaStore row that points at path through the DATA column, typed image/png and
     * dated now; the returned Uri is not kept.
     */
    public static void addImageToMediaStore(String path, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.MediaColumns.DATA, path);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Returns null when the asset cannot be opened; try-with-resources closes the stream either
     * way.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        AssetManager assets = context.getAssets();
        Bitmap bitmap = null;
        try (InputStream in = assets.open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Each icon pairs a drawable, a corner and the event run on touch; the opacity corner uses
     * OpacityIconEvent from this class.
     */
    private void setupStickerIcons() {
        // Icon positions: 0 left top, 1 right top, 2 left bottom, 3 right bottom
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.closetext), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.size), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.flip), 1);
        flipIcon.setIconEvent(new i6.e_2());
        BitmapStickerIcon opacityIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.opacityflip), 2);
        opacityIcon.setIconEvent(new OpacityIconEvent());
        flyingStickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, opacityIcon));

    }

    /**
     * Gives flyingStickerView's opacity corner icon an on-screen panel; only method a does
     * anything.
     */
    private class OpacityIconEvent implements StickerIconEvent {
        @Override
        public void a(com.xiaopo.flying.sticker.StickerView stickerView, MotionEvent motionEvent) {
            currentSticker = stickerView.getCurrentSticker();
            if (stickerOpacityLayout.getVisibility() == View.INVISIBLE) {
                stickerOpacityLayout.setVisibility(View.VISIBLE);
            }
            // Cleared first so repeated touches don't stack rows.
            stickerOpacityLayout.removeAllViews();
            stickerOpacityLayout.invalidate();
            Button button = new Button(getApplicationContext());
            button.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
            button.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            relativeLayout.setBackgroundColor(Color.TRANSPARENT);
            relativeLayout.addView(button);
            stickerOpacityLayout.addView(relativeLayout);

            LinearLayout linearLayout = new LinearLayout(getApplicationContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER);

            TextView textView = new TextView(getApplicationContext());
            textView.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) Global.dpToPixel(10.0f, getApplicationContext());
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(R.string.opacity);
            linearLayout.addView(textView);
            SeekBar seekBar = new SeekBar(getApplicationContext());
            seekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                seekBar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            }
            seekBar.setMax(255);
            // Starts at 50 on every open, whatever the sticker's current value is.
            seekBar.setProgress(50);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each change goes to the sticker captured when the icon was touched, then
                    // flyingStickerView is called with it.
                    ImageEditingActivity.this.currentSticker.s(progress);
                    ImageEditingActivity.this.flyingStickerView.y(ImageEditingActivity.this.currentSticker);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            linearLayout.addView(seekBar);
            stickerOpacityLayout.addView(linearLayout);

        }

        /**
         * b and c do nothing for this icon.
         */
        @Override
        public void b(com.xiaopo.flying.sticker.StickerView stickerView, MotionEvent motionEvent) {
        }

        @Override
        public void c(com.xiaopo.flying.sticker.StickerView stickerView, MotionEvent motionEvent) {
        }
    }

    /**
     * Renders imageLayout to a bitmap through its drawing cache and writes it as a PNG under
     * Downloads in a folder named after the app. It then registers the file with MediaStore and
     * the media scanner and opens SaveActivity on it.
     */
    private void saveImage() {
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "/" + getResources().getString(R.string.app_name));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Turning the cache off then on drops any older cache, so buildDrawingCache renders
            // the layout as it looks now.
            imageLayout.setDrawingCacheEnabled(false);
            imageLayout.setDrawingCacheEnabled(true);
            imageLayout.buildDrawingCache();
            Bitmap bm = imageLayout.getDrawingCache();

            // The millisecond timestamp gives each save its own name, for example Img followed by
            // the current time and .png.
            File imgFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/", "Img" + System.currentTimeMillis() + ".png");

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imgFile);
                // PNG is lossless, so the quality argument of 100 has no effect.
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                addImageToMediaStore(imgFile.getAbsolutePath(), getApplicationContext());
                Log.d("Image", "Saved....");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                out.close();
                scanFile(imgFile.getAbsolutePath());
                // SaveActivity gets the absolute file path under the extra "uri".
                Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
                intent.putExtra("uri", imgFile.getAbsolutePath());
                startActivity(intent);
            } catch (Exception e) {
                // Failures in writing are logged; failures before that, such as in building the
                // capture, fall to the outer catch and are dropped.
                Log.e("SAVE_IMAGE", e.getMessage(), e);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decodes every selected image at a reduced size and refills thumbnails with a 200×200 centre
     * crop of each, in the order of imagePaths.
     */
    private void loadThumbnails() {
        // Cleared first so a rebuild from BackgroundTileTask replaces the list rather than
        // appending to it.
        thumbnails.clear();
        for (String path : imagePaths) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // This first pass reads only the dimensions, without allocating pixels.
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bitmapOptions);
            int inSampleSize = 1;
            int widthTmp = bitmapOptions.outWidth;
            int heightTmp = bitmapOptions.outHeight;
            // Halves both sides until both are at most 200. For 4000×3000 this runs five times,
            // giving 125×93 and an inSampleSize of 32.
            while (true) {
                if (widthTmp <= 200 && heightTmp <= 200) {
                    break;
                }
                widthTmp /= 2;
                heightTmp /= 2;
                inSampleSize *= 2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            Bitmap thumbImg = BitmapFactory.decodeFile(path, options);
            // Centre-crops and scales to exactly 200×200, so every tile source is a square of that
            // size, even when the sampled image is smaller.
            thumbImg = ThumbnailUtils.extractThumbnail(thumbImg, 200, 200);
            thumbnails.add(thumbImg);
        }
    }

    /**
     * Fills a new 1000×1000 bitmap with gridCount × gridCount tiles, each from a randomly chosen
     * thumbnail, then sets it as imageFitLayout's background. The random index is bounded by
     * imagePaths.length, which equals the size of thumbnails after loadThumbnails. With no paths,
     * nextInt throws, the catch prints it and the background stays as it was.
     */
    private void buildMosaicBackground() {
        try {
            Bitmap backgroundBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
            Random random = new Random();

            Canvas canvas = new Canvas(backgroundBitmap);
            for (int x = 0; x < gridCount; x++) {
                for (int y = 0; y < gridCount; y++) {
                    Bitmap image = thumbnails.get(random.nextInt(imagePaths.length));
                    // A new cropped bitmap is made for every tile, even when the same thumbnail is
                    // drawn twice.
                    image = scaleThumbnail(image);
                    // x is the row and y the column. The tile side comes from scaleThumbnail, not
                    // tileSpacing, so tiles overlap when the tile is larger than tileSpacing and
                    // leave gaps when it is smaller.
                    canvas.drawBitmap(image, tileSpacing * y, tileSpacing * x, null);
                }
            }

            // The size bar's task builds the bitmap on a worker thread; only the UI thread may
            // touch the view.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageFitLayout.setBackground(new BitmapDrawable(getResources(), backgroundBitmap));
                }
            });
        } catch (Exception x) {
            x.printStackTrace();
        }

    }

    /**
     * Picks the square tile side from sizeProgress and centre-crops image to it. With the 200×200
     * thumbnails, 5–15 gives 200, 16–25 gives 133, 45 and above gives 66, and everything else,
     * including the initial 0, gives 100. With the defaults of 10 tiles 100 px apart and
     * sizeProgress 0, the 100 px tiles fill the canvas exactly.
     */
    public Bitmap scaleThumbnail(Bitmap image) {
        int min = Math.min(image.getWidth() / 2, image.getHeight() / 2);
        Log.d("dimen", "dimen : "+min+" Progress: "+sizeProgress);
        if (sizeProgress >= 5 && sizeProgress <= 15) {
            min = Math.min(image.getWidth(), image.getHeight());
            Log.d("dimen", "under if.. : "+min+" Progress: "+sizeProgress);
        } else if (sizeProgress >= 16 && sizeProgress <= 25) {
            // For a 200 side: 400 / 3 = 133 in integer division.
            min = Math.min((image.getWidth() * 2) / 3, (image.getHeight() * 2) / 3);
            Log.d("dimen", "under if.. : "+min+" Progress: "+sizeProgress);
        }else if (sizeProgress >= 45 ) {
            min = Math.min((image.getWidth()) / 3, (image.getHeight()) / 3);
            Log.d("dimen", "under if.. : "+min+" Progress: "+sizeProgress);
        }
        return ThumbnailUtils.extractThumbnail(image,min,min);
    }

    /**
     * Shows the loading dialog on the UI thread, rebuilds thumbnails and the mosaic on a worker
     * thread, then dismisses the dialog on the UI thread.
     */
    private class BackgroundTileTask extends AsyncTask<Void, String, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.show(ImageEditingActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                loadThumbnails();
                buildMosaicBackground();
            } catch (Exception x) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LoadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String[] filePathColumn = new String[]{MediaStore.Images.ImageColumns.DATA};
            // Looks up the file path of the picked image through its DATA column and reads the
            // first row.
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            assert cursor != null;
            cursor.moveToFirst();
            selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));

            mainImage.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + selectedImagePath, new ImageSize(500, 500)));
            cursor.close();
        }
    }

    @Override
    public void onBackPressed() {
        if (categoryRecyclerView.getVisibility() == View.VISIBLE) {
            categoryRecyclerView.startAnimation(slideDownAnimation);
            stickerAdapterLayout.startAnimation(slideDownAnimation);
            categoryRecyclerView.setVisibility(View.INVISIBLE);
            stickerAdapterLayout.setVisibility(View.INVISIBLE);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_image_editing);

        // onActivityResult also relies on this initialisation for its loadImageSync call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initViews();

        if (stickerAdapterLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerAdapterLayout.getLayoutParams();
            // Leaves 50 dp above and 100 dp below the symbol grid.
            layoutParams.setMargins(0, Global.dpToPx(50), 0, Global.dpToPx(100));
            stickerAdapterLayout.setLayoutParams(layoutParams);
        }

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        Log.e("scrrrenb hright", screenHeight + "");
        screenWidth = displayMetrics.widthPixels;
        Log.e("scrrrenb width", screenWidth + "");

        // This is the Global list itself, not a copy. It must hold at least one path for the
        // get(0) below.
        this.imagePathList = Global.selectedImages;
        mainImage.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + this.imagePathList.get(0), new ImageSize(500, 500)));
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setAlpha(imageAlpha);

        // Set before the listener exists, so no change event fires: sizeProgress stays 0, and
        // gridCount and tileSpacing keep the defaults set below.
        sizeSeekBar.setMax(50);
        sizeSeekBar.setProgress(25);

        imagePaths = imagePathList.toArray(new String[0]);
        thumbnails = new ArrayList<>();

        gridCount = 10;
        tileSpacing = 100;
        LoadingDialog.show(this);
        // The first build runs on the UI thread after a 2.5 s delay with the loading dialog up. On
        // that thread, runOnUiThread in buildMosaicBackground runs its Runnable immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadThumbnails();
                    buildMosaicBackground();
                    LoadingDialog.dismiss();
                } catch (Exception x) {
                }
            }
        }, 2500);

        opacitySeekBar.setMax(255);
        // Also set before the listener, so imageAlpha stays 0.5 until the user moves the bar.
        opacitySeekBar.setProgress(125);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("imageAlpha", "..." + imageAlpha);
                // For example, 255 gives 1.0 and 128 gives about 0.502.
                imageAlpha = (float) progress / 255;
                mainImage.setAlpha(imageAlpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The +5 offset maps the bar's 0 to 50 onto 5 to 55.
                sizeProgress = progress + 5;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The rebuild runs only when the thumb is released. For progress 45, sizeProgress
                // is 50: gridCount = 12 + 4 = 16, tileSpacing = 62, and scaleThumbnail gives 66 px
                // tiles that overlap a little, with 8 px left at the edge. Progress 0 gives 5
                // tiles every 200 px.
                gridCount = sizeProgress / 4 + 4;
                tileSpacing = 1000 / gridCount;
                new BackgroundTileTask().execute();

                Log.d("Progress...", "gridCount: "+gridCount+" tileSpacing: "+tileSpacing+" Progress: "+sizeProgress);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_opacity:

                stickerView.clearSelection();
                stickerView.postInvalidate();
                stickerView.invalidate();

                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.setVisibility(View.INVISIBLE);
                }
                if (stickerOpacityLayout.getVisibility() == View.VISIBLE) {
                    stickerOpacityLayout.setVisibility(View.INVISIBLE);
                }
                sizeLayout.setVisibility(View.INVISIBLE);
                categoryRecyclerView.setVisibility(View.INVISIBLE);
                stickerAdapterLayout.setVisibility(View.INVISIBLE);
                // A second tap on the same button slides the panel back down.
                if (opacityLayout.getVisibility() == View.INVISIBLE) {
                    opacityLayout.startAnimation(slideUpAnimation);
                    opacityLayout.setVisibility(View.VISIBLE);
                } else {
                    opacityLayout.startAnimation(slideDownAnimation);
                    opacityLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.img_pick:

                stickerView.clearSelection();
                stickerView.postInvalidate();
                stickerView.invalidate();

                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.setVisibility(View.INVISIBLE);
                }
                if (stickerOpacityLayout.getVisibility() == View.VISIBLE) {
                    stickerOpacityLayout.setVisibility(View.INVISIBLE);
                }
                opacityLayout.setVisibility(View.INVISIBLE);
                sizeLayout.setVisibility(View.INVISIBLE);
                categoryRecyclerView.setVisibility(View.INVISIBLE);
                stickerAdapterLayout.setVisibility(View.INVISIBLE);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;
            case R.id.img_size:

                stickerView.clearSelection();
                stickerView.postInvalidate();
                stickerView.invalidate();

                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.setVisibility(View.INVISIBLE);
                }
                if (stickerOpacityLayout.getVisibility() == View.VISIBLE) {
                    stickerOpacityLayout.setVisibility(View.INVISIBLE);
                }

                if (sizeLayout.getVisibility() == View.INVISIBLE) {
                    sizeLayout.setVisibility(View.VISIBLE);
                    sizeLayout.startAnimation(slideUpAnimation);
                } else {
                    sizeLayout.setVisibility(View.INVISIBLE);
                    sizeLayout.startAnimation(slideDownAnimation);
                }
                // Reapplies the stored alpha to the photo.
                mainImage.setAlpha(imageAlpha);
                opacityLayout.setVisibility(View.INVISIBLE);
                categoryRecyclerView.setVisibility(View.INVISIBLE);
                stickerAdapterLayout.setVisibility(View.INVISIBLE);

                break;

            case R.id.img_sticker:

                stickerView.clearSelection();
                stickerView.postInvalidate();
                stickerView.invalidate();

                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.setVisibility(View.INVISIBLE);
                }
                if (stickerOpacityLayout.getVisibility() == View.VISIBLE) {
                    stickerOpacityLayout.setVisibility(View.INVISIBLE);
                }
                opacityLayout.setVisibility(View.INVISIBLE);
                sizeLayout.setVisibility(View.INVISIBLE);
                if (categoryRecyclerView.getVisibility() == View.INVISIBLE) {
                    categoryRecyclerView.startAnimation(slideUpAnimation);
                    stickerAdapterLayout.startAnimation(slideUpAnimation);
                    categoryRecyclerView.setVisibility(View.VISIBLE);
                    stickerAdapterLayout.setVisibility(View.VISIBLE);
                } else {
                    categoryRecyclerView.startAnimation(slideDownAnimation);
                    stickerAdapterLayout.startAnimation(slideDownAnimation);
                    categoryRecyclerView.setVisibility(View.INVISIBLE);
                    stickerAdapterLayout.setVisibility(View.INVISIBLE);
                }

                try {
                    // Each subfolder of the asset folder "symbol" is one category, in the order
                    // the AssetManager lists them. The category count shown still comes from
                    // stickerIcons, not from this list.
                    this.symbolCategories = getAssets().list("symbol");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                categoryRecyclerView.setHasFixedSize(true);
                categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                // Both adapters are created anew on every tap, showing the first category again.
                categoryAdapter = new CategoryAdapter();
                categoryRecyclerView.setAdapter(categoryAdapter);
                String[] symbolNames = null;
                try {
                    symbolNames = getAssets().list("symbol/" + this.symbolCategories[0]);
                } catch (Exception ex){

                }
                LinearLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                symbolRecyclerView.setLayoutManager(gridLayoutManager);
                // The first category's symbols are shown by default. symbolNames stays null if the
                // listing fails.
                symbolRecyclerView.setAdapter(new SymbolAdapter(this.symbolCategories[0], symbolNames));
                break;
            case R.id.img_text:

                stickerView.clearSelection();
                stickerView.postInvalidate();
                stickerView.invalidate();

                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.setVisibility(View.INVISIBLE);
                }
                if (stickerOpacityLayout.getVisibility() == View.VISIBLE) {
                    stickerOpacityLayout.setVisibility(View.INVISIBLE);
                }
                sizeLayout.setVisibility(View.INVISIBLE);
                opacityLayout.setVisibility(View.INVISIBLE);
                categoryRecyclerView.setVisibility(View.INVISIBLE);
                stickerAdapterLayout.setVisibility(View.INVISIBLE);
                startActivity(new Intent(getApplicationContext(), TextEditActivityNew.class));

                break;
            // Tapping the backdrop, the mosaic or the photo (the next two cases) closes whichever
            // tool panels are open, with the slide-down animation; the sticker picker is left as
            // it is.
            case R.id.parent_rel:

                stickerView.clearSelection();
                stickerView.postInvalidate();
                stickerView.invalidate();

                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.setVisibility(View.INVISIBLE);
                    textEditLayout.startAnimation(slideDownAnimation);
                }
                if (stickerOpacityLayout.getVisibility() == View.VISIBLE) {
                    stickerOpacityLayout.setVisibility(View.INVISIBLE);
                    stickerOpacityLayout.startAnimation(slideDownAnimation);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    opacityLayout.setVisibility(View.INVISIBLE);
                    opacityLayout.startAnimation(slideDownAnimation);
                }
                if (sizeLayout.getVisibility() == View.VISIBLE) {
                    sizeLayout.setVisibility(View.INVISIBLE);
                    sizeLayout.startAnimation(slideDownAnimation);
                }
                break;
            case R.id.imageFitlayout:

                stickerView.clearSelection();
                stickerView.postInvalidate();
                stickerView.invalidate();

                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.setVisibility(View.INVISIBLE);
                    textEditLayout.startAnimation(slideDownAnimation);
                }
                if (stickerOpacityLayout.getVisibility() == View.VISIBLE) {
                    stickerOpacityLayout.setVisibility(View.INVISIBLE);
                    stickerOpacityLayout.startAnimation(slideDownAnimation);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    opacityLayout.setVisibility(View.INVISIBLE);
                    opacityLayout.startAnimation(slideDownAnimation);
                }
                if (sizeLayout.getVisibility() == View.VISIBLE) {
                    sizeLayout.setVisibility(View.INVISIBLE);
                    sizeLayout.startAnimation(slideDownAnimation);
                }
                break;
            case R.id.mainImage:

                stickerView.clearSelection();
                stickerView.postInvalidate();
                stickerView.invalidate();

                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.setVisibility(View.INVISIBLE);
                    textEditLayout.startAnimation(slideDownAnimation);
                }
                if (stickerOpacityLayout.getVisibility() == View.VISIBLE) {
                    stickerOpacityLayout.setVisibility(View.INVISIBLE);
                    stickerOpacityLayout.startAnimation(slideDownAnimation);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    opacityLayout.setVisibility(View.INVISIBLE);
                    opacityLayout.startAnimation(slideDownAnimation);
                }
                if (sizeLayout.getVisibility() == View.VISIBLE) {
                    sizeLayout.setVisibility(View.INVISIBLE);
                    sizeLayout.startAnimation(slideDownAnimation);
                }
                break;
            case R.id.save:

                // The capture in saveImage runs synchronously between this call and the matching
                // call after it.
                flyingStickerView.A(true);
                stickerView.clearSelection();
                stickerView.postInvalidate();
                stickerView.invalidate();

                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.setVisibility(View.INVISIBLE);
                }
                saveImage();

                flyingStickerView.A(false);

                break;
        }
    }

    /**
     * Shows one icon per entry of stickerIcons and swaps the symbol grid to the tapped category's
     * folder.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        CategoryAdapter() {
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_icon_layout, null));
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            // The selected position gets its highlighted icon from the parallel
            // selectedStickerIcons array.
            if (ImageEditingActivity.this.selectedCategory == position) {
                holder.iconView.setImageResource(selectedStickerIcons[position]);
            } else {
                holder.iconView.setImageResource(stickerIcons[position]);
            }
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. notifyDataSetChanged rebinds every
                    // row so the old highlight switches back to its plain icon.
                    ImageEditingActivity.this.selectedCategory = position;
                    notifyDataSetChanged();
                    stickerAdapterLayout.setVisibility(View.VISIBLE);
                    if (stickerOpacityLayout.getVisibility() == View.VISIBLE) {
                        stickerOpacityLayout.setVisibility(View.INVISIBLE);
                    }
                    try {
                        if (symbolRecyclerView.getVisibility() == View.INVISIBLE) {
                            symbolRecyclerView.setVisibility(View.VISIBLE);
                        }
                        // Any failure, such as a position with no matching folder, is dropped,
                        // leaving the previous grid in place.
                        symbolRecyclerView.setAdapter(new SymbolAdapter(symbolCategories[position], getAssets().list("symbol/" + symbolCategories[position])));
                    } catch (Exception ex){

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return ImageEditingActivity.stickerIcons.length;
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;

            CategoryViewHolder(View itemView) {
                super(itemView);
                this.iconView = itemView.findViewById(R.id.recycleImage);
            }
        }
    }

    /**
     * Lists the images of one category folder and turns a tapped image into a sticker on
     * flyingStickerView.
     */
    private class SymbolAdapter extends RecyclerView.Adapter<SymbolAdapter.SymbolViewHolder> {
        String folderName;
        String[] symbolNames;

        SymbolAdapter(String folderName, String[] symbolNames) {
            this.symbolNames = symbolNames;
            this.folderName = folderName;
        }

        @Override
        public SymbolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SymbolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stickeradapter, parent, false));
        }

        @Override
        public void onBindViewHolder(SymbolViewHolder holder, int position) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ImageEditingActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            // Cells are a quarter of the screen wide, and their height is that times the integer
            // ratio of height to width. For 1080×2220 the ratio is 2, giving 270×540; a screen
            // taller than it is wide but less than twice as tall gives a ratio of 1.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 4, (width / 4) * (displayMetrics.heightPixels / width));

            holder.symbolContainer.setLayoutParams(layoutParams);

            InputStream imageStream = null;
            try {
                // The asset path is symbol/folder/name. If opening fails, the stack trace is
                // printed and imageStream stays null.
                imageStream = ImageEditingActivity.this.getAssets().open("symbol/" + this.folderName + "/" + this.symbolNames[position]);
                Log.d("sticker", "....."+imageStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The image is decoded from the asset on every bind; nothing is cached.
            holder.symbolImage.setImageBitmap(BitmapFactory.decodeStream(imageStream));
            try {
                if (imageStream != null) {
                    imageStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            holder.symbolContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker closes before the sticker is added.
                    ImageEditingActivity.this.stickerAdapterLayout.setVisibility(View.INVISIBLE);
                    ImageEditingActivity.this.stickerAdapterLayout.startAnimation(slideDownAnimation);
                    ImageEditingActivity.this.categoryRecyclerView.setVisibility(View.INVISIBLE);
                    ImageEditingActivity.this.categoryRecyclerView.startAnimation(slideDownAnimation);
                    ImageEditingActivity.this.opacityLayout.setVisibility(View.INVISIBLE);
                    // The asset is decoded again here at full size through loadAssetBitmap, then
                    // wrapped in a DrawableSticker.
                    BitmapDrawable bitmapD = new BitmapDrawable(ImageEditingActivity.this.getResources(), ImageEditingActivity.loadAssetBitmap(ImageEditingActivity.this.getApplicationContext(), "symbol/" + SymbolAdapter.this.folderName + "/" + SymbolAdapter.this.symbolNames[position]));
                    ImageEditingActivity.this.flyingStickerView.a(new DrawableSticker(bitmapD));
                    // The grid is left visible so the next opening of the picker shows it at once.
                    ImageEditingActivity.this.symbolRecyclerView.setVisibility(View.VISIBLE);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count is the length of the folder listing passed in.
            return this.symbolNames.length;
        }

        class SymbolViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout symbolContainer;
            ImageView symbolImage;

            SymbolViewHolder(View itemView) {
                super(itemView);
                this.symbolImage = itemView.findViewById(R.id.categoryimg22);
                this.symbolContainer = itemView.findViewById(R.id.rel);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after unregistering so a second pass through here skips the call.
        if (fontReceiver != null) {
            unregisterReceiver(fontReceiver);
            fontReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sendfont");
        registerReceiver(fontReceiver, filter);
    }
}
