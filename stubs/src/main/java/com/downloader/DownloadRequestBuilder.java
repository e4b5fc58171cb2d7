// Stand-in for PRDownloader (com.downloader) written for this project: only the members the app calls.
package com.downloader;

/**
 * What {@link PRDownloader#download} returns: where to fetch from and where to write.
 */
public class DownloadRequestBuilder {

    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
