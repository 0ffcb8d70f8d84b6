/*
 * Decodes the stream with BitmapFactory, copies the pixels out and frees the bitmap, then repacks
 * each ARGB int as R, G, B, A bytes in a direct buffer, reversing the row order when the texture
 * key asks for a vertical flip.
 */
package com.hqf.app.jmecore.j3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jme3.asset.AssetInfo;
import com.jme3.asset.AssetLoader;
import com.jme3.asset.TextureKey;
import com.jme3.texture.Image;
import com.jme3.texture.image.ColorSpace;
import com.jme3.util.BufferUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Loads .jpg and .png pictures for jME3 through Android's BitmapFactory, as RGBA8 images (jME3's
 * own loaders for these formats need AWT or jme3-android).
 */
public class BitmapImageLoader implements AssetLoader {

    @Override
    public Object load(AssetInfo info) throws IOException {
        Bitmap bitmap;
        try (InputStream in = info.openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream returns null for data it cannot read; that becomes an IOException naming
        // the asset.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + info.getKey());
        }
        boolean flip = info.getKey() instanceof TextureKey && ((TextureKey) info.getKey()).isFlipY();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        ByteBuffer data = BufferUtils.createByteBuffer(width * height * 4);
        for (int y = 0; y < height; y++) {
            int row = (flip ? height - 1 - y : y) * width;
            for (int x = 0; x < width; x++) {
                int c = pixels[row + x];
                // For example the ARGB int 0x80FF0000 is written as the bytes FF 00 00 80.
                data.put((byte) (c >> 16)).put((byte) (c >> 8)).put((byte) c).put((byte) (c >>> 24));
            }
        }
        // flip sets the position back to zero so the Image reads from the start.
        data.flip();
        return new Image(Image.Format.RGBA8, width, height, data, ColorSpace.sRGB);
    }
}
