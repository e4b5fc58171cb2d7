// Stand-in for PRDownloader (com.downloader) written for this project: only the members the app calls.
package com.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download. The bytes go to "fileName.temp" in dirPath, which is renamed to fileName when the
 * download completes. A resumed run asks the server for the rest with a Range header; a server
 * that answers with the whole file instead makes the run start again from zero.
 */
public class DownloadRequest {

    private static final int CONNECT_TIMEOUT_MS = 20000;
    private static final int READ_TIMEOUT_MS = 20000;
    // progress is reported at most this often while bytes arrive, and once more at the end
    private static final long PROGRESS_INTERVAL_NS = 100000000L;

    private final String url;
    private final String dirPath;
    private final String fileName;

    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    private int downloadId;

    // state below is guarded by this object's monitor
    private Status status = Status.UNKNOWN;
    // each pause/resume makes a new run; an older run that sees a newer number stops as paused
    private int runNumber = 0;
    private int activeRuns = 0;
    private boolean cancelReported = false;

    // only one run writes the file at a time
    private final Object fileLock = new Object();

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener onStartOrResumeListener) {
        this.onStartOrResumeListener = onStartOrResumeListener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * Queues the download from zero and returns its id for pause, resume, cancel and getStatus.
     */
    public int start(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        downloadId = PRDownloader.register(this);
        submitRun(false);
        return downloadId;
    }

    synchronized Status getStatus() {
        return status;
    }

    synchronized void pause() {
        if (status == Status.RUNNING || status == Status.QUEUED) {
            status = Status.PAUSED;
        }
    }

    void resume() {
        synchronized (this) {
            if (status != Status.PAUSED) {
                return;
            }
        }
        submitRun(true);
    }

    void cancel() {
        boolean runActive;
        synchronized (this) {
            status = Status.CANCELLED;
            runActive = activeRuns > 0;
        }
        // a running run cleans up and reports itself; otherwise it is done here
        if (!runActive) {
            reportCancel();
        }
    }

    /**
     * Deletes the partial file and tells the listener, once however many runs see the cancel.
     */
    private void reportCancel() {
        synchronized (this) {
            if (cancelReported) {
                return;
            }
            cancelReported = true;
        }
        tempFile().delete();
        deliverCancel();
    }

    private void submitRun(final boolean resumed) {
        final int number;
        synchronized (this) {
            status = Status.QUEUED;
            number = ++runNumber;
            activeRuns++;
        }
        PRDownloader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (fileLock) {
                        download(number, resumed);
                    }
                } finally {
                    synchronized (DownloadRequest.this) {
                        activeRuns--;
                    }
                }
            }
        });
    }

    private File tempFile() {
        return new File(dirPath, fileName + ".temp");
    }

    /**
     * What a run should do next: go on, stop as paused, or stop as cancelled.
     */
    private synchronized Status checkRun(int number) {
        if (status == Status.CANCELLED) {
            return Status.CANCELLED;
        }
        if (status == Status.PAUSED || number != runNumber) {
            return Status.PAUSED;
        }
        return Status.RUNNING;
    }

    private boolean stopIfAsked(int number) {
        Status next = checkRun(number);
        if (next == Status.CANCELLED) {
            reportCancel();
            return true;
        }
        if (next == Status.PAUSED) {
            deliverPause();
            return true;
        }
        return false;
    }

    private void download(int number, boolean resumed) {
        synchronized (this) {
            if (checkRun(number) == Status.RUNNING) {
                status = Status.RUNNING;
            }
        }
        if (stopIfAsked(number)) {
            return;
        }
        deliverStartOrResume();

        File temp = tempFile();
        HttpURLConnection connection = null;
        try {
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }

            // a fresh start drops what an earlier download left
            long written = resumed ? temp.length() : 0;
            if (!resumed) {
                temp.delete();
            }

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            if (written > 0) {
                connection.setRequestProperty("Range", "bytes=" + written + "-");
            }

            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                fail("Server answered " + responseCode + " for " + url);
                return;
            }

            boolean append = written > 0 && responseCode == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                written = 0;
            }
            long length = parseLength(connection.getHeaderField("Content-Length"));
            long total = length < 0 ? -1 : written + length;

            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(temp, append);
                try {
                    byte[] buffer = new byte[8192];
                    long lastReport = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        written += read;

                        long now = System.nanoTime();
                        if (now - lastReport >= PROGRESS_INTERVAL_NS) {
                            lastReport = now;
                            deliverProgress(written, total);
                        }

                        if (stopIfAsked(number)) {
                            return;
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }

            if (total >= 0 && written < total) {
                throw new IOException("Connection closed after " + written + " of " + total + " bytes");
            }
            deliverProgress(written, total);

            File target = new File(dirPath, fileName);
            if (target.exists() && !target.delete()) {
                throw new IOException("Cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }

            synchronized (this) {
                status = Status.COMPLETED;
            }
            PRDownloader.unregister(downloadId);
            deliverComplete();
        } catch (IOException e) {
            // a pause or cancel that came while the connection failed wins over the failure
            if (stopIfAsked(number)) {
                return;
            }
            fail(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static long parseLength(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void fail(final String message) {
        synchronized (this) {
            status = Status.FAILED;
        }
        PRDownloader.unregister(downloadId);
        PRDownloader.postToMain(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.onError(new Error(message));
                }
            }
        });
    }

    private void deliverStartOrResume() {
        PRDownloader.postToMain(new Runnable() {
            @Override
            public void run() {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            }
        });
    }

    private void deliverProgress(long currentBytes, long totalBytes) {
        final Progress progress = new Progress(currentBytes, totalBytes);
        PRDownloader.postToMain(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }

    private void deliverPause() {
        PRDownloader.postToMain(new Runnable() {
            @Override
            public void run() {
                if (onPauseListener != null) {
                    onPauseListener.onPause();
                }
            }
        });
    }

    private void deliverCancel() {
        PRDownloader.postToMain(new Runnable() {
            @Override
            public void run() {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
    }

    private void deliverComplete() {
        PRDownloader.postToMain(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            }
        });
    }
}
