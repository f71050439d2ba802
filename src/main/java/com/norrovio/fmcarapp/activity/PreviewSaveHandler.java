/*
 * Receives the result of saving a preview image on the main thread, closes the loading dialog and
 * shows the save message as a toast.
 */
package com.norrovio.fmcarapp.activity;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrovio.fmcarapp.util.AlbumLoader;
import com.norrovio.fmcarapp.util.Logger;

class PreviewSaveHandler extends Handler {
    final PreviewPicActivity activity;

    PreviewSaveHandler(PreviewPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle data = message.getData();
        activity.dismissLoading();
        String saveMessage = data.getString("mSaveMessage");
        if(!TextUtils.isEmpty(saveMessage)) {
            Toast.makeText(activity, saveMessage, Toast.LENGTH_SHORT).show();
        }

        // Only the exact success text together with a known savedPath registers the file with the
        // media scanner and clears AlbumLoader.saving; any other message leaves that flag as it
        // is.
        if("图片保存成功".equals(saveMessage) && activity.savedPath != null) {
            Logger.debug(PreviewPicActivity.LOG_TAG, "saveStr" + activity.savedPath);
            // Passing null MIME types lets the scanner infer the type from the file extension, and
            // the completion listener does nothing.
            MediaScannerConnection.scanFile(activity, new String[]{activity.savedPath}, (String[])null, new PreviewScanCompletedListener(this));
            AlbumLoader.saving = false;
        }

    }
}
