// Stand-in for PRDownloader (com.downloader) written for this project: only the members the app calls.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files over HTTP on background threads and reports on the main thread. A download is
 * known by the id that {@link DownloadRequest#start} returns until it completes, fails or is
 * cancelled; a paused download continues from the bytes already on disk.
 */
public class PRDownloader {

    private static final AtomicInteger lastId = new AtomicInteger();
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    private static ExecutorService executor;
    private static Handler mainHandler;

    private PRDownloader() {
    }

    /**
     * Sets up the worker threads and the main-thread handler; call it once before any download.
     */
    public static void initialize(Context context) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "PRDownloader-" + count.incrementAndGet());
                    // a download left running does not keep the process alive
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Describes a download of url into dirPath/fileName; nothing starts before
     * {@code build().start(listener)}.
     */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /**
     * Stops a queued or running download after its current chunk; the bytes written so far stay
     * for {@link #resume(int)}.
     */
    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    /**
     * Continues a paused download from the bytes already written.
     */
    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    /**
     * Stops the download for good and deletes its partial file.
     */
    public static void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * UNKNOWN for an id that is not held (never started, or already completed, failed or
     * cancelled).
     */
    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request == null) {
            return Status.UNKNOWN;
        }
        return request.getStatus();
    }

    static int register(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        requests.put(id, request);
        return id;
    }

    static void unregister(int downloadId) {
        requests.remove(downloadId);
    }

    static void execute(Runnable task) {
        executor.execute(task);
    }

    static void postToMain(Runnable task) {
        mainHandler.post(task);
    }
}
