/*
 * Routes item messages for ReleasePageActivity, based on keys in the message Bundle, to the
 * picture popups or to hiding the face layout.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ReleaseItemHandler extends Handler {
    final ReleasePageActivity activity;

    ReleaseItemHandler(ReleasePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle data = message.getData();
        // The static selectedPosition is overwritten on every message and becomes -1 when
        // "position" is absent.
        ReleasePageActivity.selectedPosition = data.getInt("position", -1);
        int count = data.getInt("count", -1);
        int editClickPosition = data.getInt("etclickposition", -1);
        // Any "etclickposition" value hides the face layout and skips the popups.
        if(editClickPosition != -1) {
            activity.faceLayout.setVisibility(View.GONE);
        } else {
            String itemTag = data.getString("releaseItemTag");
            if("top".equals(itemTag)) {
                // For "top", count 0 opens the select popup and any count above 0 opens the delete
                // popup; a missing count (-1) opens neither.
                if(count == 0) {
                    activity.showSelectPicPopup();
                } else if(count > 0) {
                    activity.showDeletePicPopup();
                }
            } else if("bottom".equals(itemTag)) {
                activity.showSelectPicPopup();
            }
        }

    }
}
