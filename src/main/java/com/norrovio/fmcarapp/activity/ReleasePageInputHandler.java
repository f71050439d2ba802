/*
 * Tracks which of nine text fields on the release page receives face input and switches between
 * the face panel and the soft keyboard. onContentChanged stores each field by index in the
 * activity's inputEdit1 to inputEdit9 slots, and onPageSelected later reads those slots. A page's
 * field must therefore be reported before that page is selected, or faceInputEdit is set to null
 * or to an earlier field.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norrovio.fmcarapp.util.Logger;

class ReleasePageInputHandler implements ReleasePageActivity.ReleaseCallback {

	final ReleasePageActivity activity;

	ReleasePageInputHandler(ReleasePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContentChanged(EditText view, int index) {
		// Indexes 0 to 8 fill inputEdit1 to inputEdit9; any other index is ignored and no slot
		// changes.
		switch (index) {
		case 0:
			activity.inputEdit1 = view;
			break;
		case 1:
			activity.inputEdit2 = view;
			break;
		case 2:
			activity.inputEdit3 = view;
			break;
		case 3:
			activity.inputEdit4 = view;
			break;
		case 4:
			activity.inputEdit5 = view;
			break;
		case 5:
			activity.inputEdit6 = view;
			break;
		case 6:
			activity.inputEdit7 = view;
			break;
		case 7:
			activity.inputEdit8 = view;
			break;
		case 8:
			activity.inputEdit9 = view;
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageSelected(int position) {
		// Position 2, for example, selects inputEdit3; a position outside 0 to 8 leaves
		// faceInputEdit as it was.
		switch (position) {
		case 0:
			activity.faceInputEdit = activity.inputEdit1;
			break;
		case 1:
			activity.faceInputEdit = activity.inputEdit2;
			break;
		case 2:
			activity.faceInputEdit = activity.inputEdit3;
			break;
		case 3:
			activity.faceInputEdit = activity.inputEdit4;
			break;
		case 4:
			activity.faceInputEdit = activity.inputEdit5;
			break;
		case 5:
			activity.faceInputEdit = activity.inputEdit6;
			break;
		case 6:
			activity.faceInputEdit = activity.inputEdit7;
			break;
		case 7:
			activity.faceInputEdit = activity.inputEdit8;
			break;
		case 8:
			activity.faceInputEdit = activity.inputEdit9;
			break;

		default:
			break;
		}

		// Each call flips the face panel. When the panel is visible it is hidden and the keyboard
		// is shown for faceInputEdit. Otherwise the panel is shown, the window pans instead of
		// resizing, and the keyboard is hidden.
		if (activity.faceLayout.isShown()) {
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			activity.inputMethodManager.showSoftInput(activity.faceInputEdit,
					InputMethodManager.SHOW_FORCED);
			activity.faceLayout.setVisibility(View.GONE);
		} else {
			activity.faceLayout.setVisibility(View.VISIBLE);
			activity.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// getCurrentFocus() can return null when no view has focus, so the window's decor view
			// is used then.
			View focusView = activity.getCurrentFocus();
			if (focusView == null) {
				focusView = activity.getWindow().getDecorView();
			}
			activity.inputMethodManager.hideSoftInputFromWindow(
					focusView.getApplicationWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN);

		}
		// Reads the window's input mode after the branch above has changed it and logs it before
		// the check below.
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		Logger.debug("ReleasePageActivity", params.softInputMode + "");
		// 输入模式为4时切换软键盘
		if (params.softInputMode == 4) {
			activity.inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

}
