// Stand-in for PRDownloader (com.downloader) written for this project: only the members the app calls.
package com.downloader;

/**
 * Why a download failed (an HTTP status outside 2xx, or a connection or file error), as text.
 */
public class Error {

    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
