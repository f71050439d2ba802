/*
 * Part of the stand-in for the app's server (see Backend): follows, the user search, places and
 * nearby users, letters between users and the message centre (feed, friend and system messages,
 * their unread counts). Other areas add messages through message(...).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class FriendsEndpoints {
	/** Follow edges {userId, friendId}: userId follows friendId. */
	public static final List<JSONObject> follows = new ArrayList<JSONObject>();
	/** Letters {letterId, from, to, type "text"|"audio", content, voiceTime, createAt, seen}. */
	public static final List<JSONObject> letters = new ArrayList<JSONObject>();
	/** Messages of the message centre: the fields the lists send, plus "owner" and "kind". */
	public static final List<JSONObject> messages = new ArrayList<JSONObject>();
	private static final int PAGE = 10;

	static void register() {
		Backend.on("attention_friend", true, FriendsEndpoints::follow);
		Backend.on("attentionfriendlist", true, c -> Backend.ok(friendList(c.user, false)));
		Backend.on("attention_clubs", true, c -> Backend.ok(friendList(c.user, true)));
		Backend.on("search_friends", true, FriendsEndpoints::search);
		Backend.on("account_location", true, FriendsEndpoints::place);
		Backend.on("location_clubs", true, FriendsEndpoints::nearby);
		Backend.on("location_clubs_series", true, FriendsEndpoints::nearby);
		Backend.on("delete_location", true, c -> {
			c.user.remove("lat");
			c.user.remove("lng");
			return Backend.ok(new JSONObject());
		});
		Backend.on("msgamount", true, FriendsEndpoints::unreadCounts);
		Backend.on("feedmsg", true, c -> messagePage(c, "feed"));
		Backend.on("friendmsg", true, c -> messagePage(c, "friend"));
		Backend.on("sysmsg", true, c -> messagePage(c, "system"));
		Backend.on("deletemsg", true, FriendsEndpoints::deleteMessage);
		Backend.on("direct_message_list", true, FriendsEndpoints::letterPage);
		Backend.on("direct_message_add", true, FriendsEndpoints::addLetter);
		Backend.on("direct_message_receive", true, FriendsEndpoints::receiveLetters);
	}

	/**
	 * Adds a message to a user's message centre and returns it, for the caller to add the fields
	 * its list reads (e.g. a feed message's objId, feedId, no, title, tagName, createAt, feed*).
	 * kind: "feed" (remindType 1 comment, 2 reply, 3 praise, 7 other), "friend" (4 new follower,
	 * 5 letter) or "system" (1..9, 9 an event with objId its activityId). from: the user who
	 * acted (a Backend.users entry), or null.
	 */
	public static synchronized JSONObject message(String userId, String kind, int remindType, JSONObject from, String content) {
		JSONObject m = new JSONObject(true);
		m.put("remindId", Backend.newId());
		m.put("remindType", remindType);
		m.put("content", content == null ? "" : content);
		m.put("isSee", false);
		m.put("time", now());
		if (from != null) {
			JSONObject profile = AccountEndpoints.profile(from);
			for (String field : new String[] {"userId", "nickName", "avantaImageUrl", "gender", "carSeries", "driving"}) {
				m.put(field, profile.getString(field));
			}
		}
		m.put("owner", userId);
		m.put("kind", kind);
		messages.add(m);
		return m;
	}

	/** True when the user follows the other. */
	public static synchronized boolean follows(String userId, String friendId) {
		return edge(userId, friendId) != null;
	}

	private static JSONObject edge(String userId, String friendId) {
		for (JSONObject f : follows) {
			if (f.getString("userId").equals(userId) && f.getString("friendId").equals(friendId)) {
				return f;
			}
		}
		return null;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static synchronized JSONObject follow(Backend.Call c) {
		String me = c.user.getString("userId");
		JSONObject friend = Backend.users.get(c.get("friendId"));
		if (friend == null || friend == c.user) {
			return Backend.fail("用户不存在");
		}
		JSONObject edge = edge(me, friend.getString("userId"));
		if ("1".equals(c.get("status"))) {
			if (edge != null) {
				return Backend.fail("已关注");
			}
			edge = new JSONObject();
			edge.put("userId", me);
			edge.put("friendId", friend.getString("userId"));
			follows.add(edge);
			message(friend.getString("userId"), "friend", 4, c.user, "关注了你");
		} else {
			if (edge == null) {
				return Backend.fail("未关注");
			}
			follows.remove(edge);
		}
		return Backend.ok(new JSONObject());
	}

	/** The users one follows or is followed by (attentionType 1/2), or only mutual follows, by letter. */
	private static synchronized JSONArray friendList(JSONObject user, boolean mutual) {
		String me = user.getString("userId");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject other : Backend.users.values()) {
			String id = other.getString("userId");
			boolean following = follows(me, id);
			boolean followed = follows(id, me);
			if (mutual ? following && followed : following || followed) {
				JSONObject f = friend(other);
				if (!mutual) {
					f.put("attentionType", following ? "1" : "2");
				}
				list.add(f);
			}
		}
		Collator collator = Collator.getInstance(Locale.CHINA);
		list.sort((a, b) -> {
			int byLetter = a.getString("firstLetter").compareTo(b.getString("firstLetter"));
			return byLetter != 0 ? byLetter : collator.compare(a.getString("nickName"), b.getString("nickName"));
		});
		JSONArray data = new JSONArray();
		String letter = null;
		for (JSONObject f : list) {
			f.put("isShowLetter", !f.getString("firstLetter").equals(letter));
			letter = f.getString("firstLetter");
			data.add(f);
		}
		return data;
	}

	private static JSONObject friend(JSONObject user) {
		JSONObject f = new JSONObject(true);
		f.put("userId", user.getString("userId"));
		f.put("nickName", AccountEndpoints.text(user, "nickName"));
		f.put("carSeries", AccountEndpoints.text(user, "carSeries"));
		f.put("avantaImageUrl", AccountEndpoints.text(user, "avantaImage"));
		f.put("gender", AccountEndpoints.text(user, "gender"));
		f.put("firstLetter", firstLetter(AccountEndpoints.text(user, "nickName")));
		return f;
	}

	/** The first pinyin letter of a name, "#" when none: GB2312 orders its common characters by pinyin. */
	static String firstLetter(String name) {
		if (name.isEmpty()) {
			return "#";
		}
		char c = Character.toUpperCase(name.charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
		int code = gb.length == 2 ? (gb[0] & 0xff) << 8 | gb[1] & 0xff : 0;
		int[] starts = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324, 49896, 50371,
				50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
		String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
		for (int i = 0; i < letters.length(); i++) {
			if (code >= starts[i] && code < starts[i + 1]) {
				return String.valueOf(letters.charAt(i));
			}
		}
		return "#";
	}

	/** Users whose nick name or phone holds the key, but not the caller. */
	private static JSONObject search(Backend.Call c) {
		String key = c.get("keyword") == null ? "" : c.get("keyword").trim();
		if (key.isEmpty()) {
			return Backend.fail("请输入搜索内容");
		}
		JSONArray data = new JSONArray();
		for (JSONObject user : Backend.users.values()) {
			if (user != c.user && (AccountEndpoints.text(user, "nickName").contains(key) || key.equals(user.getString("phone")))) {
				data.add(friend(user));
			}
		}
		return Backend.ok(data);
	}

	private static JSONObject place(Backend.Call c) {
		try {
			c.user.put("lat", Double.parseDouble(c.get("lat")));
			c.user.put("lng", Double.parseDouble(c.get("lng")));
		} catch (RuntimeException e) {
			return Backend.fail("位置不正确");
		}
		return Backend.ok(new JSONObject());
	}

	/**
	 * Users with a place, nearest first, with their distance. location_clubs sends the caller's
	 * place (and keeps it); location_clubs_series uses the kept one, type "1" the same car series
	 * only.
	 */
	private static JSONObject nearby(Backend.Call c) {
		if (c.get("lat") != null) {
			JSONObject reply = place(c);
			if (!"0".equals(reply.getString("ret"))) {
				return reply;
			}
		}
		if (c.user.get("lat") == null) {
			return Backend.fail("请先开启定位");
		}
		boolean sameSeries = "1".equals(c.get("type"));
		double lat = c.user.getDoubleValue("lat");
		double lng = c.user.getDoubleValue("lng");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject other : Backend.users.values()) {
			if (other == c.user || other.get("lat") == null
					|| sameSeries && !AccountEndpoints.text(other, "carSeries").equals(AccountEndpoints.text(c.user, "carSeries"))) {
				continue;
			}
			JSONObject n = AccountEndpoints.profile(other);
			double km = distance(lat, lng, other.getDoubleValue("lat"), other.getDoubleValue("lng"));
			n.put("km", km);
			n.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
			list.add(n);
		}
		list.sort((a, b) -> Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km")));
		JSONArray data = new JSONArray();
		for (JSONObject n : list) {
			n.remove("km");
			data.add(n);
		}
		return Backend.ok(data);
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static synchronized JSONObject unreadCounts(Backend.Call c) {
		String me = c.user.getString("userId");
		JSONObject data = new JSONObject(true);
		int total = 0;
		for (String kind : new String[] {"system", "feed", "friend"}) {
			int n = 0;
			for (JSONObject m : messages) {
				if (m.getString("owner").equals(me) && m.getString("kind").equals(kind) && !m.getBooleanValue("isSee")) {
					n++;
				}
			}
			data.put(kind, n);
			total += n;
		}
		data.put("total", total);
		return Backend.ok(data);
	}

	/** A page of the user's messages of the kind, newest first, before the timestamp (a remindId); the page is then seen. */
	private static synchronized JSONObject messagePage(Backend.Call c, String kind) {
		String me = c.user.getString("userId");
		long before = cursor(c.get("timestamp"));
		JSONArray reminds = new JSONArray();
		List<JSONObject> seen = new ArrayList<JSONObject>();
		boolean more = false;
		for (int i = messages.size() - 1; i >= 0; i--) {
			JSONObject m = messages.get(i);
			if (m.getString("owner").equals(me) && m.getString("kind").equals(kind) && Long.parseLong(m.getString("remindId")) < before) {
				if (reminds.size() == PAGE) {
					more = true;
					break;
				}
				JSONObject item = (JSONObject) m.clone();
				item.remove("owner");
				item.remove("kind");
				reminds.add(item);
				seen.add(m);
			}
		}
		for (JSONObject m : seen) {
			m.put("isSee", true);
		}
		JSONObject data = new JSONObject(true);
		data.put("isMore", more);
		data.put("timestamp", reminds.isEmpty() ? "-1" : reminds.getJSONObject(reminds.size() - 1).getString("remindId"));
		data.put("reminds", reminds);
		return Backend.ok(data);
	}

	private static long cursor(String timestamp) {
		try {
			long t = Long.parseLong(timestamp);
			return t < 0 ? Long.MAX_VALUE : t;
		} catch (RuntimeException e) {
			return Long.MAX_VALUE;
		}
	}

	private static synchronized JSONObject deleteMessage(Backend.Call c) {
		String me = c.user.getString("userId");
		for (JSONObject m : messages) {
			if (m.getString("owner").equals(me) && m.getString("kind").equals(c.get("remindType"))
					&& m.getString("remindId").equals(c.get("remindId"))) {
				messages.remove(m);
				return Backend.ok(new JSONObject());
			}
		}
		return Backend.fail("消息不存在");
	}

	/** The letter as its reader sees it: "friend" for the other's, "me" for one's own. */
	private static JSONObject letter(JSONObject l, String reader) {
		JSONObject item = new JSONObject(true);
		boolean mine = l.getString("from").equals(reader);
		item.put("letterId", l.getString("letterId"));
		item.put("userType", mine ? "me" : "friend");
		item.put("type", l.getString("type"));
		item.put("content", l.getString("content"));
		item.put("voiceTime", l.getString("voiceTime"));
		item.put("createAt", l.getString("createAt"));
		item.put("avantaImageUrl", AccountEndpoints.text(Backend.users.get(l.getString("from")), "avantaImage"));
		return item;
	}

	private static boolean between(JSONObject l, String a, String b) {
		return l.getString("from").equals(a) && l.getString("to").equals(b)
				|| l.getString("from").equals(b) && l.getString("to").equals(a);
	}

	/** The latest letters with the friend before the timestamp (a letterId), oldest first; the friend's become seen. */
	private static synchronized JSONObject letterPage(Backend.Call c) {
		String me = c.user.getString("userId");
		String friend = c.get("friendId");
		long before = cursor(c.get("timestamp"));
		List<JSONObject> page = new ArrayList<JSONObject>();
		boolean more = false;
		for (int i = letters.size() - 1; i >= 0; i--) {
			JSONObject l = letters.get(i);
			if (between(l, me, friend) && Long.parseLong(l.getString("letterId")) < before) {
				if (page.size() == PAGE) {
					more = true;
					break;
				}
				page.add(0, l);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject l : page) {
			if (l.getString("to").equals(me)) {
				l.put("seen", true);
			}
			list.add(letter(l, me));
		}
		JSONObject data = new JSONObject(true);
		data.put("timestamp", page.isEmpty() ? "-1" : page.get(0).getString("letterId"));
		data.put("isMore", more);
		data.put("messages", list);
		return Backend.ok(data);
	}

	/** A text letter (content) or a voice letter (voice file, voiceTime) to the friend; it becomes the friend's message. */
	private static synchronized JSONObject addLetter(Backend.Call c) {
		JSONObject friend = Backend.users.get(c.get("friendId"));
		if (friend == null) {
			return Backend.fail("用户不存在");
		}
		JSONObject l = new JSONObject(true);
		if (c.get("voice") != null) {
			l.put("type", "audio");
			l.put("content", c.get("voice"));
			l.put("voiceTime", c.get("voiceTime"));
		} else if (c.get("content") != null && !c.get("content").trim().isEmpty()) {
			l.put("type", "text");
			l.put("content", c.get("content"));
			l.put("voiceTime", "");
		} else {
			return Backend.fail("内容不能为空");
		}
		l.put("letterId", Backend.newId());
		l.put("from", c.user.getString("userId"));
		l.put("to", friend.getString("userId"));
		l.put("createAt", now());
		l.put("seen", false);
		letters.add(l);
		message(friend.getString("userId"), "friend", 5, c.user, "text".equals(l.getString("type")) ? l.getString("content") : "[语音]");
		return Backend.ok(letter(l, c.user.getString("userId")));
	}

	/** The friend's letters not yet seen, oldest first; they become seen. */
	private static synchronized JSONObject receiveLetters(Backend.Call c) {
		String me = c.user.getString("userId");
		JSONArray data = new JSONArray();
		for (JSONObject l : letters) {
			if (l.getString("to").equals(me) && l.getString("from").equals(c.get("friendId")) && !l.getBooleanValue("seen")) {
				l.put("seen", true);
				data.add(letter(l, me));
			}
		}
		return Backend.ok(data);
	}
}
