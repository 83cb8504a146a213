/*
 * Loads an image from the URI string in the "message" extra into a crop view and lets the user
 * rotate it from the toolbar menu. The next-step button crops the image and runs on-device text
 * recognition in a background task. Recognised blocks are sorted into reading order and joined
 * with newlines. A non-null result is stored in MyDataBase with the cropped image bytes and a
 * timestamp, then passed to TextResultActivity. If no text is found, a dialog says so and the
 * screen closes. The ocrItem and myDataBase fields set in onCreate are shared with the task's
 * onPostExecute.
 */
package com.ralrovo.statussaver.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.database.MyDataBase;
import com.ralrovo.statussaver.database.OCRItem;
import com.ralrovo.statussaver.utils.AppUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as both the click listener for the next-step button and the toolbar menu listener.
 */
public class CropAndRotate extends AppCompatActivity implements View.OnClickListener, Toolbar.OnMenuItemClickListener {

    private Toolbar toolbar;
    private FloatingActionButton mFab;

    private OCRItem ocrItem;
    private MyDataBase myDataBase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_and_rotate);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewCompat.setElevation(toolbar, 10);
        toolbar.setOnMenuItemClickListener(this);
        // The extra is expected to hold a URI string, which the crop view then loads
        // asynchronously.
        message = getIntent().getStringExtra("message");
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        System.out.println("CropAndRotate.onCreate"+" "+message);
        cropImageView.setImageUriAsync(Uri.parse(message));

        mFab = (FloatingActionButton) findViewById(R.id.nextStep);
        mFab.setOnClickListener(this);
        ocrItem = new OCRItem();
        myDataBase = new MyDataBase(this);
    }

    private String message;
    CropImageView cropImageView;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nextStep) {

            // The completion listener is set on each tap before the crop is requested. The cropped
            // bitmap arrives here asynchronously, and only a non-null bitmap starts recognition,
            // so a failed crop does nothing visible.
            cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
                @Override
                public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult cropResult) {
                    if (cropResult.getBitmap() != null) {
                        new AsyncTaskRunner(CropAndRotate.this, cropResult.getBitmap()).execute();
                    }
                }
            });
            cropImageView.getCroppedImageAsync();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rotate, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Rotates by -90 or +90 degrees; every branch returns false.
        switch (item.getItemId()) {
            case R.id.rotate_left: {
                cropImageView.rotateImage(-90);
                return false;
            }
            case R.id.rotate_right: {
                cropImageView.rotateImage(90);
                return false;
            }
        }
        return false;
    }

    /**
     * onPreExecute shows a spinner, doInBackground returns the joined text or null, and
     * onPostExecute dismisses the spinner and either saves the result or shows the not-recognised
     * dialog.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private Context ctx;
        private Bitmap bitmap;

        private ProgressDialog progressDialogasyn;

        private AsyncTaskRunner(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.ctx = context;
        }


        @Override
        protected String doInBackground(String... strings) {
            // Stays null when the recognizer is not operational, so that case ends in the same
            // dialog as finding no text.
            String value = null;

            TextRecognizer textRecognizer = new TextRecognizer.Builder(ctx).build();
            // The finally block releases the recognizer on every path, including the early null
            // return.
            try {
                if (textRecognizer.isOperational()) {
                    Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                    SparseArray<TextBlock> origTextBlocks = textRecognizer.detect(frame);
                    System.out.println("1091 find to text " + textRecognizer.detect(frame) + " origTextBlocks " + origTextBlocks);
                    // Copies the sparse array's values into a list so they can be sorted.
                    List<TextBlock> textBlocks = new ArrayList<>();
                    for (int i = 0; i < origTextBlocks.size(); i++) {
                        System.out.println("1091 find to text block " + origTextBlocks.valueAt(i));
                        TextBlock textBlock = origTextBlocks.valueAt(i);
                        textBlocks.add(textBlock);
                    }
                    // Order blocks top to bottom, then left to right
                    Collections.sort(textBlocks, new Comparator<TextBlock>() {
                        @Override
                        public int compare(TextBlock o1, TextBlock o2) {

                            // Example: blocks with tops 40 and 40 and lefts 200 and 10 differ by 0
                            // in top, so the left difference of 190 puts the second block first; a
                            // block with top 30 comes before both whatever its left.
                            int diffOfTops = o1.getBoundingBox().top - o2.getBoundingBox().top;
                            int diffOfLefts = o1.getBoundingBox().left - o2.getBoundingBox().left;
                            if (diffOfTops != 0)
                                return diffOfTops;
                            return diffOfLefts;

                        }
                    });


                    StringBuilder stringBuilder = new StringBuilder();
                    System.out.println("1091 Failed to find bitmap value " + stringBuilder+"text "+textBlocks);
                    // Any non-empty list goes to the join below; no blocks gives null.
                    if (textBlocks.size() <= 0) {
                        return null;
                    }else {
                        for (TextBlock textBlock : textBlocks) {
                            // Each usable value is followed by a newline, so blocks "Hello" and
                            // "World" give "Hello\nWorld\n" with a trailing newline.
                            if (textBlock != null && textBlock.getValue() != null) {
                                stringBuilder.append(textBlock.getValue());
                                stringBuilder.append("\n");
                                System.out.println("1091 Failed to find bitmap value 01 " + stringBuilder+textBlock.getValue());
                            }
                        }
                        // If every block lacks a value, this is the empty string rather than null,
                        // so onPostExecute still saves it.
                        value = String.valueOf(stringBuilder);
                    }

                }

            } finally {

                textRecognizer.release();
            }
            return value;
        }

        @Override
        protected void onPostExecute(String string) {

            // The dialog was created in onPreExecute, which runs before this method on the main
            // thread.
            progressDialogasyn.dismiss();
            if (string != null) {
                // The same OCRItem instance is filled on each call, with all three fields
                // overwritten before insert.
                ocrItem.scanText = string;
                ocrItem.scanImg = AppUtils.getImageBytes(bitmap);
                ocrItem.scanTime = System.currentTimeMillis();
                myDataBase.insert(ocrItem);

                try {
                    // If the start fails, only a toast is shown; finish still runs afterwards.
                    startActivity(new Intent(ctx, TextResultActivity.class).putExtra("scanText", string));
                } catch (Exception e) {
                    Toast.makeText(ctx, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                finish();
            } else {
                new AlertDialog.Builder(ctx)
                        .setMessage("Sorry, text could not be recognised")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogasyn = new ProgressDialog(CropAndRotate.this);
            progressDialogasyn.setTitle("Extracting Text");
            progressDialogasyn.setMessage("Please wait");
            progressDialogasyn.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialogasyn.show();
        }
    }
}
