/*
 * Edits one text layer's content. The field starts with Global.textContent only when
 * Global.editingText is set. Done stores non-empty text back in Global, sets Global.textReady and
 * sends the "sendfont" broadcast, so the receiver reads the text from Global rather than from the
 * intent.
 */
package com.Example.mosaicphotoeffects.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.Example.mosaicphotoeffects.R;

import utils.Global;

/**
 * The text editor. Done hands the text to the editor on the "sendfont" broadcast.
 */
public class TextEditActivityNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_text_edit);
        final EditText editText = findViewById(R.id.text);
        if (Global.editingText) {
            editText.setText(Global.textContent);
            // Cleared at once, so the next text editor opened for a new layer starts empty.
            Global.editingText = false;
        }
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Empty text changes nothing and sends no broadcast, but Done still closes the
                // screen.
                if (!text.isEmpty()) {
                    Global.textContent = text;
                    Global.textReady = true;
                    sendBroadcast(new Intent("sendfont"));
                }
                finish();
            }
        });
    }
}
