// Stand-in for PRDownloader (com.downloader) written for this project: only the members the app calls.
package com.downloader;

/**
 * Called on the main thread.
 */
public interface OnStartOrResumeListener {

    void onStartOrResume();
}
