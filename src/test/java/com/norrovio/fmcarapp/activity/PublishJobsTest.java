/*
 * Robolectric tests of publishing: a new post with two album photos, a tag and a place; a further
 * part added to one's own thread; and an empty post refused, then a send without network kept as a
 * draft and sent later. The Geocoder is shadowed to a fixed address, and a content provider serves
 * two generated JPEGs as the device's album. Before each test, the user logs in by a multipart
 * POST to the login URL; then location permissions are granted, storage mounted, the pictures
 * made, the provider registered and TrackRegistry.tracks cleared. Results are checked on the
 * timeline tab.
 */
package com.norrovio.fmcarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.domain.TrackRegistry;
import com.norrovio.fmcarapp.util.HttpUtil;

import backend.Backend;
import backend.FeedEndpoints;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishJobsTest.Guangzhou.class)
public class PublishJobsTest {

	/** The device's pictures: one album "Camera" with the two files the test made. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set in logIn() before the provider is created.
		 */
		static String[] paths;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Uri, selection and sort order are ignored. Each row holds two values, bucket name
			// then path, so the projection must have exactly two columns in that order, or
			// MatrixCursor.addRow throws IllegalArgumentException.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : paths) {
				cursor.addRow(new Object[] {"Camera", path});
			}
			return cursor;
		}

		/**
		 * Only query is used; the other operations return nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The device's geocoder: every fix is in Guangzhou's Tianhe district. */
	@Implements(Geocoder.class)
	public static class Guangzhou {
		@Implementation
		protected static boolean isPresent() {
			// Reports a geocoder as present, so the app may call getFromLocation.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("广东省");
			address.setLocality("广州市");
			address.setSubLocality("天河区");
			return Arrays.asList(address);
		}
	}

	/**
	 * Application context, used for services and for the strings behind endpoint URLs.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Before
	public void logIn() throws Exception {
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("account", new StringBody("13800000001", Charset.forName("utf-8")));
		entity.addPart("password", new StringBody("123456", Charset.forName("utf-8")));
		// The reply is cast to JSONObject, and only its "data" part is saved.
		JSONObject reply = (JSONObject) HttpUtil.postRequest(new HttpRequest(context, entity, context.getString(R.string.loginUrl), "post"));
		YouwoApplication.saveLoginInfo(context, reply.getJSONObject("data"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Gallery.paths = new String[] {picture("a.jpg", 640, 480), picture("b.jpg", 300, 400)};
		// The authority "media" is the MediaStore's, so queries for the device's pictures reach
		// Gallery.
		Robolectric.buildContentProvider(Gallery.class).create("media");
		// The draft list is static, so it is cleared to let each test count drafts from zero.
		TrackRegistry.tracks.clear();
	}

	@Test
	public void aPostWithTextTwoAlbumPhotosTagAndPlaceTopsTheTimeline() throws Exception {
		MyAttention feed = timeline();
		ActivityController<ReleasePageActivity> controller = Robolectric.buildActivity(ReleasePageActivity.class).setup();
		ReleasePageActivity page = controller.get();
		((EditText) page.findViewById(R.id.et_title_release)).setText("山顶看日出");
		// The tag is picked with the second label radio.
		page.findViewById(R.id.radio_label2_release).performClick();

		// the photo of the first row, then "from the album" in the popup
		page.findViewById(R.id.img_photo_release).performClick();
		// Idling lets the popup show before it is read.
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ll_select_album).performClick();
		Intent albums = shadowOf(page).getNextStartedActivity();
		PhotoalbumActivity albumList = Robolectric.buildActivity(PhotoalbumActivity.class, albums).setup().get();
		ListView list = (ListView) albumList.findViewById(R.id.lv_phonealbum);
		// Position 0 is the only album, "Camera".
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent album = shadowOf(albumList).getNextStartedActivity();
		PhotoalbumItemsActivity items = Robolectric.buildActivity(PhotoalbumItemsActivity.class, album).setup().get();
		GridView grid = (GridView) items.findViewById(R.id.gv_preview);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_picselected).performClick();
		// Both pictures are ticked, so the red count reads 2.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_picselected).performClick();
		idle();
		assertEquals("2", ((TextView) items.findViewById(R.id.tv_preview_rednum)).getText().toString());
		items.findViewById(R.id.tv_preview_send).performClick();
		// The page is paused and resumed, as when returning from the picker, and then shows the
		// picked photos.
		controller.pause().resume();

		// the place: a fix comes in, a tap shows it
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.13);
		fix.setLongitude(113.26);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
		page.findViewById(R.id.tv_selectlocation_release).performClick();
		// Only the province and city of the shadowed address are shown, separated by a space.
		assertEquals("广东省 广州市", ((TextView) page.findViewById(R.id.tv_selectlocation_release)).getText().toString());

		// One row per picked picture.
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.lv_release)).getChildCount());
		row(page, 0).setText("云海");
		row(page, 1).setText("日出");
		page.findViewById(R.id.btn_topbar_confirm).performClick();

		// The new post is expected at row 0 of the timeline.
		waitFor(() -> feed.adapter != null && "山顶看日出".equals(title(feed, 0, R.id.tv_title)));
		assertEquals("No.1 共2张", title(feed, 0, R.id.tv_picinfo));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSecondPartIsAddedToOnesOwnPost() throws Exception {
		MyAttention feed = timeline();
		JSONObject thread = null;
		for (JSONObject t : FeedEndpoints.threads.values()) {
			// Keeps the last thread titled 洗车打蜡 among the backend's threads.
			thread = "洗车打蜡".equals(t.getString("title")) ? t : thread;
		}
		int posts = thread.getJSONArray("posts").size();
		// as the detail screen of one's own post opens the page
		Intent intent = new Intent(context, ReleasePageActivity.class);
		intent.putExtra("feedFatherId", thread.getString("feedFatherId"));
		// "no" is the count of existing parts; the page labels the new one NO.(no + 1), e.g. 3
		// parts give "NO.4".
		intent.putExtra("no", posts);
		ReleasePageActivity page = Robolectric.buildActivity(ReleasePageActivity.class, intent).setup().get();
		assertEquals("NO." + (posts + 1), ((TextView) page.findViewById(R.id.tv_numtime_release)).getText().toString());
		row(page, 0).setText("打完蜡像新车");
		page.findViewById(R.id.btn_topbar_confirm).performClick();

		// Row 0 now shows the new part's text in tv_info, with the thread's title unchanged.
		waitFor(() -> feed.adapter != null && "打完蜡像新车".equals(title(feed, 0, R.id.tv_info)));
		assertEquals("洗车打蜡", title(feed, 0, R.id.tv_title));
		assertEquals(posts + 1, thread.getJSONArray("posts").size());
	}

	@Test
	public void anEmptyPostIsRefusedAndOneThatFailsToSendIsADraftSentLater() throws Exception {
		MyAttention feed = timeline();
		ReleasePageActivity page = Robolectric.buildActivity(ReleasePageActivity.class).setup().get();
		// A tag alone, without text, is refused and the page stays open.
		page.findViewById(R.id.radio_label4_release).performClick();
		page.findViewById(R.id.btn_topbar_confirm).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		row(page, 0).setText("雨天要开慢点]");
		// Cursor at 7, the end of "雨天要开慢点]". One tap on the emoji panel's delete key removes only
		// the "]".
		row(page, 0).setSelection(7);
		FeedJobsTest.tapEmojiDelete(((View) row(page, 0).getParent()).findViewById(R.id.img_face_release), page.facePager);
		assertEquals("雨天要开慢点", row(page, 0).getText().toString());
		page.findViewById(R.id.btn_topbar_back).performClick();
		// With text on the page, the back button does not close it.
		assertFalse(page.isFinishing());

		ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo connected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the send fails. The old info is kept to restore it afterwards.
		network.setActiveNetworkInfo(null);
		((EditText) page.findViewById(R.id.et_title_release)).setText("雨天行车");
		row(page, 0).setText("雨天要开慢点");
		page.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(() -> "发布失败，已保存到草稿箱".equals(ShadowToast.getTextOfLatestToast()));
		// The failed post becomes one entry in TrackRegistry.tracks.
		assertEquals(1, TrackRegistry.tracks.size());
		network.setActiveNetworkInfo(connected);

		// the draft in one's personal centre, reopened and sent
		MyPersonalCenterActivity personal = Robolectric.buildActivity(MyPersonalCenterActivity.class).setup().get();
		ViewGroup drafts = (ViewGroup) personal.findViewById(R.id.cll_draft_mypersonalcenter);
		// The draft appears as the single child of the centre's draft list.
		assertEquals(1, drafts.getChildCount());
		drafts.getChildAt(0).performClick();
		idle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_republish_draftlist).performClick();
		Intent reopen = shadowOf(personal).getNextStartedActivity();
		page = Robolectric.buildActivity(ReleasePageActivity.class, reopen).setup().get();
		assertEquals("雨天行车", ((EditText) page.findViewById(R.id.et_title_release)).getText().toString());
		assertEquals("雨天要开慢点", row(page, 0).getText().toString());
		page.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(() -> feed.adapter != null && "雨天行车".equals(title(feed, 0, R.id.tv_title)));
		// Once the draft is sent, it leaves the list.
		assertEquals(0, TrackRegistry.tracks.size());
	}

	/** The home screen and its timeline tab. */
	private static MyAttention timeline() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		return Robolectric.buildActivity(MyAttention.class).setup().get();
	}

	/** The text box of a row of the page. */
	private static EditText row(ReleasePageActivity page, int row) {
		// Reads the list's laid-out children, so only rows currently built on screen can be
		// reached.
		return (EditText) ((ViewGroup) page.findViewById(R.id.lv_release)).getChildAt(row).findViewById(R.id.et_content_release);
	}

	/** A text of the timeline's row. */
	private static String title(MyAttention feed, int row, int id) {
		// Builds a fresh view for the row and reads the TextView with the given id.
		return ((TextView) feed.adapter.getView(row, null, feed.attentionListView).findViewById(id)).getText().toString();
	}

	private static String picture(String name, int width, int height) throws Exception {
		// Writes an all-black JPEG of the given size under external storage and returns its path.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file.getPath();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 tries, 50 ms apart, about five seconds. The condition is checked before the
		// first idle.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// A final check, so a timeout fails with an assertion.
		assertTrue(condition.getAsBoolean());
	}
}
