/*
 * Completion listener for the media scan started by PreviewSaveHandler; onScanCompleted has an
 * empty body, so the scan result is not used.
 */
package com.norrovio.fmcarapp.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class PreviewScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final PreviewSaveHandler handler;

    PreviewScanCompletedListener(PreviewSaveHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
