// Stand-in for the Android Image Cropper library (not served): shows a picture, turns it, and hands
// the shown picture on as the crop result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the picture off the main thread, then shows it. */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try {
                    InputStream in = getContext().getContentResolver().openInputStream(uri);
                    try {
                        decoded = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = decoded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }
        }).start();
    }

    public void rotateImage(int degrees) {
        // Nothing to turn until the picture has loaded.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        show(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Hands the shown picture to the listener, later on the main thread. */
    public void getCroppedImageAsync() {
        // The whole shown picture becomes the result. This stub draws no crop window, while the
        // Android Image Cropper library gives back only the region inside the crop window the user
        // set.
        final CropResult result = new CropResult(bitmap);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCropImageComplete(CropImageView.this, result);
            }
        });
    }

    private void show(Bitmap b) {
        bitmap = b;
        setImageBitmap(b);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
