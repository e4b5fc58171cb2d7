// Stand-in for PRDownloader (com.downloader) written for this project: only the members the app calls.
package com.downloader;

/**
 * Where a download stands. UNKNOWN is the answer for an id that is not (or no longer) held:
 * finished, failed and cancelled downloads are let go.
 */
public enum Status {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    UNKNOWN
}
