/*
 * Builds and sends, on a worker thread, the multipart request that publishes a new post, or adds
 * to an existing feed when feedFatherId is set. It fills activity.draftInfo with the same values,
 * so ReleasePageSubmitCallback can put the post back into TrackRegistry if sending fails. It
 * clears the shared image and text lists once the request is scheduled.
 */
package com.norrovio.fmcarapp.activity;

import android.text.TextUtils;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.domain.Track;
import com.norrovio.fmcarapp.domain.TrackRegistry;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.norrovio.fmcarapp.util.CompressImage;
import com.norrovio.fmcarapp.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

class ReleasePagePublishThread extends Thread {

	final ReleasePageActivity activity;

	ReleasePagePublishThread(ReleasePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		activity.keepPendingFlag = 1;
		activity.draftInfo = new Track();
		// The texts are copied into the draft because the list itself is cleared at the end of
		// run.
		activity.draftInfo.comments = new ArrayList<String>(
				activity.contentAdapter.texts);
		activity.showNotification(activity, "发送中", "");

		MultipartEntity params = new MultipartEntity();
		try {
			// A follow-up sends feedFatherId and number draftNo + 1, e.g. draftNo 2 sends "3",
			// while the draft's duration keeps draftNo itself. A new post sends number 1 and the
			// label code as tagId. The draft stores these in differently named Track fields: title
			// holds the feed id, duration the number and artist the label code.
			if (!TextUtils.isEmpty(activity.feedFatherId)) {
				params.addPart(
						"feedFatherId",
						new StringBody(activity.feedFatherId, Charset
								.forName("utf-8")));
				params.addPart(
						"no",
						new StringBody(String.valueOf(activity.draftNo + 1),
								Charset.forName("utf-8")));
				activity.draftInfo.setTitle(activity.feedFatherId);
				activity.draftInfo.setDuration(activity.draftNo);
			} else {
				params.addPart("no",
						new StringBody("1", Charset.forName("utf-8")));
				activity.draftInfo.setDuration(1);
				params.addPart(
						"tagId",
						new StringBody(activity.labelCode, Charset.forName("utf-8")));
				activity.draftInfo.setArtist(activity.labelCode);
			}

			String title = activity.titleEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(title)) {
				params.addPart("title",
						new StringBody(title, Charset.forName("utf-8")));
				activity.draftInfo.setUrl(title);
			}

			String location = activity.locationText.getText().toString()
					.trim();
			// Location parts are sent only when the text is neither of the two placeholder strings
			// shown before a position is chosen or while one is being fetched.
			if (!"选择位置...".equals(location) && !"位置获取中...".equals(location)) {
				params.addPart("lat", new StringBody(activity.latitude + "",
						Charset.forName("utf-8")));
				params.addPart("lng", new StringBody(activity.longitude + "",
						Charset.forName("utf-8")));
				params.addPart("location", new StringBody(location, Charset
						.forName("utf-8")));
				Logger.debug("ReleasePageActivity", "位置");
			}

			for (int i = 0; i < YouwoApplication.selectedPaths.size(); i++) {
				String newPath = BitmapUtil.stripFileScheme(YouwoApplication.selectedPaths
						.get(i));
				int photoDegree = BitmapUtil.getBitmapDegree(newPath);
				// Each selected image is compressed to a file using its rotation degree. An image
				// that yields no file is left out of the request, but its path still goes into the
				// draft's tags.
				File f = CompressImage.compressImageFile(newPath, photoDegree,
						true);
				if (f != null) {
					params.addPart("pic", new FileBody(f));
				}
			}
			activity.draftInfo.tags = new ArrayList<String>(
					YouwoApplication.selectedPaths);

			for (int i = 0; i < activity.contentAdapter.texts.size(); i++) {
				params.addPart("content", new StringBody(
						activity.contentAdapter.texts.get(i),
						Charset.forName("utf-8")));
				Logger.debug("ReleasePageActivity",
						"内容" + activity.contentAdapter.texts.get(i));
			}

		} catch (UnsupportedEncodingException e) {
			// A failure while adding parts is only printed; the request below is still sent with
			// whatever parts were added before it.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(activity.feedFatherId)) {
			HttpRequest request = new HttpRequest(activity.appContext, params,
					activity.getString(R.string.add_feed), "post");
			activity.scheduleRequest(request, activity.sixthCallback, "");
		} else {
			HttpRequest request = new HttpRequest(activity.appContext, params, activity.getString(R.string.publish),
					"post");
			activity.scheduleRequest(request, activity.sixthCallback, "");
		}

		// When draftFlag is 1, entry draftNum is removed from TrackRegistry.tracks right after the
		// request is scheduled, before any result arrives.
		if (activity.draftFlag == 1) {
			TrackRegistry.tracks.remove(activity.draftNum);
		}

		YouwoApplication.selectedPaths.clear();
		activity.contentAdapter.texts.clear();
	}

}
