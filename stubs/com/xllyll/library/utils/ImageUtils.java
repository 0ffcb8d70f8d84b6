package com.xllyll.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for xllyll ImageUtils: loads images into ImageViews off the main thread (http(s) URLs
 * with OkHttp, anything else as a local file) and opens the system image picker.
 */
public class ImageUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ImageUtils");
        thread.setDaemon(true);
        return thread;
    });
    /** The last source asked for each view, so an older load finishing late does not win. */
    private static final Map<ImageView, String> REQUESTED = new WeakHashMap<>();

    public static void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0);
    }

    /** Shows the placeholder at once; a missing source or a failed load leaves it. */
    public static void load(Context context, String url, ImageView imageView, int placeholderResId) {
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
        REQUESTED.put(imageView, url);
        if (url == null || url.isEmpty()) {
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = url.startsWith("http://") || url.startsWith("https://")
                    ? download(url) : BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (url.equals(REQUESTED.get(imageView))) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? BitmapFactory.decodeStream(body.byteStream()) : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Opens the system picker for images; the result arrives with request code 188. */
    public static void chooseImage(Activity activity, boolean multiple) {
        PictureSelector.openImagePicker(activity, multiple, 188);
    }
}
