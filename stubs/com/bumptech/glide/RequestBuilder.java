package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import z1.d_2;
import z1.i_2;

/**
 * Part of the Glide stand-in: a request for the bitmap of an image or video file. The bitmap is
 * scaled to fit the size asked, and kept in the memory cache under all that was asked.
 */
public final class RequestBuilder {
    private final Glide glide;
    private i_2 options = new i_2();
    private String path;
    private Object signature;

    RequestBuilder(Glide glide) {
        this.glide = glide;
    }

    public RequestBuilder c(i_2 options) {
        this.options = options;
        return this;
    }

    public RequestBuilder r0(String path) {
        this.path = path;
        return this;
    }

    public RequestBuilder p0(String path) {
        return r0(path);
    }

    /** Tells versions of the same path apart in the memory cache. */
    public RequestBuilder U(Object signature) {
        this.signature = signature;
        return this;
    }

    public d_2<Bitmap> v0(int width, int height) {
        List<Object> key = Arrays.asList(path, signature, width, height, options.frame());
        Bitmap bitmap = glide.memoryCache.get(key);
        if (bitmap == null) {
            try {
                bitmap = fit(decode(), width, height);
            } catch (IOException | RuntimeException e) {
                return new d_2<>(null, e);
            }
            glide.memoryCache.put(key, bitmap);
        }
        return new d_2<>(bitmap, null);
    }

    /** An image file as it is, else a video's frame at the time asked. */
    private Bitmap decode() throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime(options.frame());
            }
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        return bitmap;
    }

    private static Bitmap fit(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int fitWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int fitHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, fitWidth, fitHeight, true);
    }
}
