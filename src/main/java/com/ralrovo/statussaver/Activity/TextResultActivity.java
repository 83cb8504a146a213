/*
 * Shows the result of a text scan: the recognized string from the "scanText" extra, or the image
 * bytes from "scanImg" when there is no text. The text is selectable with cut removed from its
 * selection menu. The options menu copies the shown text or switches to an EditText that was
 * filled with the same text at creation. Copy always reads the TextView, not the edit field.
 */
package com.ralrovo.statussaver.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adshandler.AHandler;

import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.utils.AppUtils;

public class TextResultActivity extends AppCompatActivity {

    private String scanText;
    private byte[] scanImg;
    private TextView textView;
    private ImageView imageView;
    private EditText editText;
    private LinearLayout adsbanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textresult);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recognized Text");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry extras; both values are read from this bundle.
        Bundle bundle = getIntent().getExtras();
        scanText = bundle.getString("scanText");
        scanImg = bundle.getByteArray("scanImg");

        adsbanner = findViewById(R.id.adsbanner);
        adsbanner.addView(new AHandler().getBannerHeader(this));

        textView = findViewById(R.id.scanText);
        imageView = findViewById(R.id.scanImg);
        editText = findViewById(R.id.editText);

        // Text takes precedence: the image is shown only when scanText is null, and with neither
        // extra both views keep their layout visibility.
        if (scanText != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(scanText);
            textView.setTextIsSelectable(true);

            // Returning true from onCreateActionMode keeps the selection menu, now without cut;
            // the false returns leave prepare and item clicks to the default handling.
            textView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    menu.removeItem(android.R.id.cut);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
            // The edit field is filled now so that switching to edit mode shows the same text.
            editText.setText(scanText);
        } else {
            if (scanImg != null) {
                imageView.setVisibility(View.VISIBLE);
                // The byte array is turned into a bitmap by AppUtils.getImage before display.
                imageView.setImageBitmap(AppUtils.getImage(scanImg));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_copy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, known or not, is reported as handled by the final return true.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_copy) {
            AppUtils.checkCopyToClipboard(this, textView.getText().toString());
        } else if (id == R.id.action_edit) {
            // Edit mode swaps the TextView for the EditText, puts the caret after the last
            // character, focuses the field and opens the soft keyboard.
            textView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editText.setSelection(editText.getText().length());
            editText.setEnabled(true);
            editText.setCursorVisible(true);
            editText.setFocusable(true);
            editText.requestFocus();
            AppUtils.openSoftKeyboard(this);
        }
        return true;
    }

}
