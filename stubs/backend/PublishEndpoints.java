/*
 * Part of the stand-in for the app's server (see Backend): publishing — a new thread with its
 * post no 1 (publish) and a further post on one's own thread (add_feed). Each post is made of
 * pieces, one text and at most one picture each; the pictures are the uploaded files, served
 * back at their URLs with their sizes.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

final class PublishEndpoints {
	/** The posts, oldest first: {feedFatherId, no, userId, tagId, title, location, lat, lng, createAt, date, content[]}. */
	static final List<JSONObject> posts = new ArrayList<JSONObject>();

	static void register() {
		Backend.on("publish", true, PublishEndpoints::publish);
		Backend.on("add_feed", true, PublishEndpoints::addFeed);
	}

	private static JSONObject publish(Backend.Call c) throws Exception {
		if (c.get("tagId") == null || c.get("tagId").isEmpty()) {
			return Backend.fail("请添加标签");
		}
		JSONObject post = post(c, Backend.newId(), 1);
		if (post == null) {
			return Backend.fail("内容不能为空");
		}
		post.put("tagId", c.get("tagId"));
		posts.add(post);
		return Backend.ok(post);
	}

	private static JSONObject addFeed(Backend.Call c) throws Exception {
		String feedFatherId = c.get("feedFatherId");
		JSONObject last = null;
		for (JSONObject p : posts) {
			if (p.getString("feedFatherId").equals(feedFatherId)) {
				last = p;
			}
		}
		if (last == null) {
			return Backend.fail("该动态已不存在");
		}
		if (!last.getString("userId").equals(c.user.getString("userId"))) {
			return Backend.fail("只能续写自己的动态");
		}
		JSONObject post = post(c, feedFatherId, last.getIntValue("no") + 1);
		if (post == null) {
			return Backend.fail("内容不能为空");
		}
		post.put("tagId", last.getString("tagId"));
		posts.add(post);
		return Backend.ok(post);
	}

	/** The post that the call sends, or null when it has neither text nor picture. */
	private static JSONObject post(Backend.Call c, String feedFatherId, int no) throws Exception {
		List<String> texts = c.all("content");
		List<String> pics = c.all("pic");
		JSONArray pieces = new JSONArray();
		boolean empty = pics.isEmpty();
		for (int i = 0; i < Math.max(texts.size(), pics.size()); i++) {
			JSONObject piece = new JSONObject(true);
			piece.put("feedId", Backend.newId());
			piece.put("no", no);
			piece.put("content", i < texts.size() ? texts.get(i) : "");
			empty &= piece.getString("content").trim().isEmpty();
			if (i < pics.size()) {
				BufferedImage image = ImageIO.read(Backend.file(pics.get(i)).toFile());
				piece.put("imgUrl", pics.get(i));
				piece.put("originalPic", pics.get(i));
				piece.put("imgWide", image == null ? 0 : image.getWidth());
				piece.put("imgHigh", image == null ? 0 : image.getHeight());
			}
			pieces.add(piece);
		}
		if (empty) {
			return null;
		}
		Date now = new Date();
		JSONObject post = new JSONObject(true);
		post.put("feedFatherId", feedFatherId);
		post.put("no", no);
		post.put("userId", c.user.getString("userId"));
		post.put("title", c.get("title") == null ? "" : c.get("title"));
		post.put("location", c.get("location") == null ? "" : c.get("location"));
		post.put("lat", c.get("lat"));
		post.put("lng", c.get("lng"));
		post.put("createAt", now.getTime());
		post.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
		post.put("content", pieces);
		return post;
	}
}
