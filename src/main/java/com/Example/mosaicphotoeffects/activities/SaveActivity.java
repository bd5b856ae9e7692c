/*
 * Shows the saved image by decoding the file at the plain path in the "uri" string extra into the
 * savedImage view.
 */
package com.Example.mosaicphotoeffects.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.Example.mosaicphotoeffects.R;

/**
 * The saved-image screen: shows the image at the plain path in the extra "uri".
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_save);
        ImageView imageView = findViewById(R.id.savedImage);
        // decodeFile returns null for a file it cannot decode, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("uri")));
    }
}
