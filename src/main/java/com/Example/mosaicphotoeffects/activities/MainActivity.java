/*
 * Lets the user pick one or more gallery images and opens the editor on them. The click handler in
 * onCreate starts the picker. onActivityResult collects the picked uris from either the ClipData
 * or the single data uri. addPath turns each uri into a file path with a MediaStore query. The
 * collected list reaches the editor through Global.selectedImages, not through the intent.
 */
package com.Example.mosaicphotoeffects.activities;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.Example.mosaicphotoeffects.R;

import java.util.ArrayList;

import utils.Global;

/**
 * The start screen: picks photos in the gallery and opens the editor on them.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // Request code 1 is the value onActivityResult checks, so changing one without the
                // other drops every result.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // With EXTRA_ALLOW_MULTIPLE the picker may return even a single item in ClipData, so
        // getData is only used when no ClipData is set.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addPath(clipData.getItemAt(i).getUri(), paths);
            }
        } else if (data.getData() != null) {
            addPath(data.getData(), paths);
        }
        // When no uri yields a path, Global.selectedImages keeps its old list and no editor opens.
        if (!paths.isEmpty()) {
            // The previous list is replaced, not merged, and the editor must read it only after
            // this assignment.
            Global.selectedImages = paths;
            startActivity(new Intent(this, ImageEditingActivity.class));
        }
    }

    /** Adds the file path that MediaStore's DATA column gives for the uri, as the editor reads it. */
    private void addPath(Uri uri, ArrayList<String> paths) {
        String[] filePathColumn = new String[]{MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            // A uri whose query has no row adds nothing, so paths can be shorter than the number
            // of items picked.
            if (cursor.moveToFirst()) {
                paths.add(cursor.getString(cursor.getColumnIndex(filePathColumn[0])));
            }
            // A null cursor skips the uri; a cursor that exists is closed whether or not it had a
            // row.
            cursor.close();
        }
    }
}
