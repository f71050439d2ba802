/*
 * Media scanner client for PreviewPicActivity that scans the saved image once the connection is up
 * and disconnects when the scan ends.
 */
package com.norrovio.fmcarapp.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class PreviewMediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final PreviewPicActivity activity;

    PreviewMediaScannerClient(PreviewPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
        try {
            // scanFile needs an open connection, so it runs here; an IllegalStateException from it
            // ends the method quietly.
            activity.scanner.scanFile(activity.savedPath, "image");
        } catch (IllegalStateException e) {
            return;
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.scanner.disconnect();
    }
}
