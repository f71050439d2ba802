/*
 * Stores the reply text for a DoAlert screen from whichever radio button is checked, copying the
 * trimmed label of the chosen button into the alert's replyContent. Checking radio5 opens
 * OtherCause instead, passing the alert's remindId and remindType as the "id" and "type" extras.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.widget.RadioGroup;

import com.norrovio.fmcarapp.R;

class AlertCauseCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final DoAlert alert;

    AlertCauseCheckedListener(DoAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Intent intent;
        // A checked id that no case matches does nothing and leaves replyContent unchanged.
        switch (checkedId) {
            case R.id.radio0:
                alert.replyContent = alert.radioFirst.getText().toString().trim();
                break;
            case R.id.radio1:
                alert.replyContent = alert.radioSecond.getText().toString().trim();
                break;
            case R.id.radio2:
                alert.replyContent = alert.radioThird.getText().toString().trim();
                break;
            case R.id.radio3:
                alert.replyContent = alert.radioFourth.getText().toString().trim();
                break;
            // This case opens OtherCause without touching replyContent.
            case R.id.radio5:
                intent = new Intent(alert,
                        OtherCause.class);
                intent.putExtra("id", alert.remindId);
                intent.putExtra("type", alert.remindType);
                alert.startActivity(intent);
                break;
        }
    }
}
