// Stand-in for PRDownloader (com.downloader) written for this project: only the members the app calls.
package com.downloader;

/**
 * Bytes on disk so far and the full size; totalBytes is 0 or less when the server gives no length.
 */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
