/*
 * Streams the address through java.net.URL on a new thread named "downloader", writing 8 KB chunks
 * into a file. It reports the percent done, then either the absolute path or error code 1001. The
 * listener and the cancel flag are volatile because the worker thread reads them while the
 * caller's thread sets them.
 */
package com.syteno.stencil.component.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads on a worker thread into the given folder, under the address's file name; the listener
 * hears on that thread.
 */
public class OkHttpDownloader implements Downloader {

    private volatile OnDownloaderListener listener;
    private volatile boolean cancelled;

    /**
     * The context is accepted but not kept.
     */
    public OkHttpDownloader(Context context) {
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String path, final long fileSize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(path);
                dir.mkdirs();
                // The file is named after the address's last path segment, and FileOutputStream
                // overwrites any file of that name.
                File file = new File(dir, Uri.parse(url).getLastPathSegment());
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        if (cancelled) {
                            // A cancel returns silently: neither error nor finish is reported, and
                            // the partial file stays on disk.
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (listener != null && fileSize > 0) {
                            // Example: 8192 bytes of a 32768-byte file gives 8192*100/32768 = 25;
                            // min caps the value at 100 if more than fileSize arrives.
                            listener.onDownloadProgress((int) Math.min(100, done * 100 / fileSize));
                        }
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onDownloadError(1001, e.getMessage());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onDownloadFinish(file.getAbsolutePath());
                }
            }
        }, "downloader").start();
    }

    @Override
    public void cancelDownload() {
        // The flag is never reset, so after a cancel this instance stops every later download at
        // its first chunk.
        cancelled = true;
    }
}
