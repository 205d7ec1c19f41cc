/*
 * Streams one file into an OkHttp request while reporting progress to an UploadCallbacks listener.
 * writeTo runs on whatever thread performs the call, and each listener call is wrapped in a
 * Runnable and posted to a main-looper Handler, so events arrive in order but only after the bytes
 * were written. A null listener is allowed: post then drops every event.
 */
package com.brareren.hicarelibrary.networkhandler.remote;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Multipart body for one file that tells its UploadCallbacks, on the main thread, which file is
 * going up and how many percent of it have been written so far.
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * Each read moves at most 2048 bytes, so a 10,000-byte file takes five writes and at most five
     * progress posts.
     */
    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private final File mFile;
    private final UploadCallbacks mListener;
    private final String mFileName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the upload state of one body. Every call arrives on the main thread, so a listener
     * may update its views directly.
     */
    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();

        void onProgressTitleUpdate(String title);
    }

    public ProgressRequestBody(File file, UploadCallbacks listener, String fileName) {
        mFile = file;
        mListener = listener;
        mFileName = fileName;
    }

    /**
     * Guessed from the file name, so "scan.pdf" goes up as application/pdf; unknown extensions
     * go up as application/octet-stream.
     */
    @Override
    public MediaType contentType() {
        // mFileName wins when it is set; otherwise the file's name on disk is used.
        String name = mFileName != null ? mFileName : mFile.getName();
        String type = URLConnection.guessContentTypeFromName(name);
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    @Override
    public long contentLength() {
        // OkHttp asks for this before writing so the request can declare its size; it is the
        // file's size on disk at that moment.
        return mFile.length();
    }

    /**
     * Copies the file into the sink in small chunks. The title is reported first, then the
     * percentage each time it changes, then onFinish; a read or write failure reports onError and
     * is rethrown so the call fails.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long uploaded = 0;
        // -1 is never a real percentage, so the first chunk always posts an update, even when it
        // rounds down to 0.
        int lastPercentage = -1;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onProgressTitleUpdate(mFileName);
            }
        });
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Multiplying before dividing keeps precision in long arithmetic: 4096 of 10,000
                // bytes gives 409600 / 10000 = 40. An empty file would divide by zero, so it
                // counts as 100.
                final int percentage = fileLength > 0 ? (int) (100 * uploaded / fileLength) : 100;
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onProgressUpdate(percentage);
                        }
                    });
                }
            }
        } catch (IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError();
                }
            });
            // onError is only posted, so it may run after the exception has already reached the
            // caller.
            throw e;
        }
        // An empty file reads nothing, so the loop never posts; this sends the final 100 so the
        // listener always sees completion before onFinish.
        if (lastPercentage != 100) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onProgressUpdate(100);
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onFinish();
            }
        });
    }

    /**
     * Every event goes through the Handler; with a null listener nothing is posted, so the
     * Runnables never dereference it.
     */
    private void post(Runnable runnable) {
        if (mListener != null) {
            mHandler.post(runnable);
        }
    }
}
