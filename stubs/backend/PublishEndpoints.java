/*
 * Part of the stand-in for the app's server (see Backend): publishing — a new thread with its
 * post no 1 (publish) and a further post on one's own thread (add_feed), kept in FeedEndpoints'
 * threads that the timeline reads. A post is made of pieces, one text and at most one picture
 * each; the pictures are the uploaded files, served back at their URLs with their sizes.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

final class PublishEndpoints {

	static void register() {
		Backend.on("publish", true, PublishEndpoints::publish);
		Backend.on("add_feed", true, PublishEndpoints::addFeed);
	}

	private static JSONObject publish(Backend.Call c) throws Exception {
		if (c.get("tagId") == null || c.get("tagId").isEmpty()) {
			return Backend.fail("请添加标签");
		}
		JSONArray pieces = pieces(c);
		if (pieces == null) {
			return Backend.fail("内容不能为空");
		}
		return reply(FeedEndpoints.addPost(c.user, null, c.get("tagId"), c.get("title"), place(c), pieces,
				System.currentTimeMillis()));
	}

	private static JSONObject addFeed(Backend.Call c) throws Exception {
		JSONObject thread = c.get("feedFatherId") == null ? null : FeedEndpoints.threads.get(c.get("feedFatherId"));
		if (thread == null) {
			return Backend.fail("该动态已被删除");
		}
		if (!thread.getString("userId").equals(c.user.getString("userId"))) {
			return Backend.fail("只能续写自己的动态");
		}
		JSONArray pieces = pieces(c);
		if (pieces == null) {
			return Backend.fail("内容不能为空");
		}
		return reply(FeedEndpoints.addPost(c.user, thread.getString("feedFatherId"), null, null, place(c), pieces,
				System.currentTimeMillis()));
	}

	/** The thread's id and the number its new post got. */
	private static JSONObject reply(JSONObject thread) {
		JSONObject data = new JSONObject(true);
		data.put("feedFatherId", thread.getString("feedFatherId"));
		data.put("no", FeedEndpoints.newest(thread).getIntValue("no"));
		return Backend.ok(data);
	}

	private static JSONObject place(Backend.Call c) {
		JSONObject place = new JSONObject();
		place.put("location", c.get("location"));
		place.put("lat", c.get("lat"));
		place.put("lng", c.get("lng"));
		return place;
	}

	/** The pieces that the call sends (the n-th text with the n-th picture), or null when it has neither text nor picture. */
	private static JSONArray pieces(Backend.Call c) throws Exception {
		List<String> texts = c.all("content");
		List<String> pics = c.all("pic");
		JSONArray pieces = new JSONArray();
		boolean empty = pics.isEmpty();
		for (int i = 0; i < Math.max(texts.size(), pics.size()); i++) {
			JSONObject piece = new JSONObject(true);
			piece.put("content", i < texts.size() ? texts.get(i) : "");
			empty &= piece.getString("content").trim().isEmpty();
			if (i < pics.size()) {
				BufferedImage image = ImageIO.read(Backend.file(pics.get(i)).toFile());
				piece.put("imgUrl", pics.get(i));
				piece.put("imgWide", image == null ? 0 : image.getWidth());
				piece.put("imgHigh", image == null ? 0 : image.getHeight());
			}
			pieces.add(piece);
		}
		return empty ? null : pieces;
	}
}
