// Stand-in for the maker's image loader: decodes local files at once, downloads http(s) images into a disk cache off the main thread.
package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AHPictureHelper {
    private static final AHPictureHelper INSTANCE = new AHPictureHelper();

    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ah-picture");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Handler mainHandler;

    public static AHPictureHelper getInstance() {
        return INSTANCE;
    }

    public void loadBitmap(String url, BitmapLoadListener listener) {
        loadBitmap(url, 0, 0, listener);
    }

    /**
     * A local file (file:// or an absolute path) is decoded and delivered before this returns; an
     * http(s) image is fetched into the cache on a worker and delivered on the main thread. width and
     * height above 0 bound the decoded size.
     */
    void loadBitmap(final String url, final int width, final int height, final BitmapLoadListener listener) {
        File local = localFile(url);
        if (local != null) {
            deliver(url, local, width, height, listener);
            return;
        }
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            if (listener != null) {
                listener.onFailure(url, new IllegalArgumentException("unsupported image address: " + url));
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = decode(download(url), width, height);
                } catch (IOException e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error != null ? error : new IOException("cannot decode " + url);
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (result != null) {
                            listener.onSuccess(url, result);
                        } else {
                            listener.onFailure(url, failure);
                        }
                    }
                });
            }
        });
    }

    /** The local file behind the address: a local image itself, or a downloaded one; null when not cached. */
    public File getFromCache(String url) {
        File local = localFile(url);
        if (local != null) {
            return local;
        }
        File cached = cacheFile(url);
        return cached != null && cached.exists() ? cached : null;
    }

    private void deliver(String url, File file, int width, int height, BitmapLoadListener listener) {
        Bitmap bitmap = file.exists() ? decode(file, width, height) : null;
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            listener.onSuccess(url, bitmap);
        } else {
            listener.onFailure(url, new FileNotFoundException(file.getPath()));
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static File localFile(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("file://")) {
            return new File(Uri.parse(url).getPath());
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        return null;
    }

    private static File cacheFile(String url) {
        if (url == null || AHBaseApplication.getContext() == null) {
            return null;
        }
        File dir = new File(AHBaseApplication.getContext().getCacheDir(), "ahpicture");
        return new File(dir, md5(url));
    }

    private static File download(String url) throws IOException {
        File target = cacheFile(url);
        if (target == null) {
            throw new IOException("no application context");
        }
        if (target.exists()) {
            return target;
        }
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                in.transferTo(out);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot store " + target);
        }
        return target;
    }

    /** Decodes with the largest power-of-two reduction that keeps the image at least width x height. */
    static Bitmap decode(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
