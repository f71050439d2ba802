package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The rules the friends area's screens rest on: follows, letters, messages and places. */
@RunWith(RobolectricTestRunner.class)
public class FriendsEndpointsTest {

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	private static JSONObject user(String nickName) {
		JSONObject user = new JSONObject();
		user.put("nickName", nickName);
		user.put("shopCode", "4S0001");
		user.put("functionList", new JSONArray());
		user.put("carList", new JSONArray());
		return Backend.addUser(user);
	}

	private static JSONObject call(JSONObject user, String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(Backend.BASE + path).openConnection();
		connection.setRequestProperty("token", Backend.login(user));
		try (InputStream in = connection.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	private static String id(JSONObject user) {
		return user.getString("userId");
	}

	@Test
	public void theFriendListsTellWhoFollowsWhomAndGroupByInitial() throws Exception {
		JSONObject me = user("韩梅"), a = user("安娜"), b = user("艾伦"), c = user("bob");
		call(me, "attention_friend?status=1&friendId=" + id(a));
		call(me, "attention_friend?status=1&friendId=" + id(b));
		call(b, "attention_friend?status=1&friendId=" + id(me));
		call(c, "attention_friend?status=1&friendId=" + id(me));
		assertEquals("已关注", call(me, "attention_friend?status=1&friendId=" + id(a)).getString("msg"));
		assertEquals("未关注", call(me, "attention_friend?status=0&friendId=" + id(c)).getString("msg"));

		JSONArray all = call(me, "attentionfriendlist").getJSONArray("data");
		StringBuilder rows = new StringBuilder();
		for (Object o : all) {
			JSONObject f = (JSONObject) o;
			rows.append(f.getBooleanValue("isShowLetter") ? f.getString("firstLetter") : "").append(' ')
					.append(f.getString("nickName")).append(' ').append(f.getString("attentionType")).append(';');
		}
		assertEquals("A 艾伦 1; 安娜 1;B bob 2;", rows.toString());
		JSONArray mutual = call(me, "attention_clubs").getJSONArray("data");
		assertEquals(1, mutual.size());
		assertEquals("艾伦", mutual.getJSONObject(0).getString("nickName"));
		assertFalse(mutual.getJSONObject(0).containsKey("attentionType"));
	}

	@Test
	public void lettersComeTenAPageOldestFirstAndOnlyUnseenOnesAreReceived() throws Exception {
		JSONObject me = user("李雷"), friend = user("露西");
		for (int i = 1; i <= 12; i++) {
			call(i % 2 == 0 ? me : friend, "direct_message_add?content=" + i + "&friendId=" + id(i % 2 == 0 ? friend : me));
		}
		JSONObject page = call(me, "direct_message_list?friendId=" + id(friend)).getJSONObject("data");
		assertTrue(page.getBooleanValue("isMore"));
		assertEquals("3", page.getJSONArray("messages").getJSONObject(0).getString("content"));
		assertEquals("friend", page.getJSONArray("messages").getJSONObject(0).getString("userType"));
		assertEquals("me", page.getJSONArray("messages").getJSONObject(9).getString("userType"));
		JSONObject older = call(me, "direct_message_list?friendId=" + id(friend) + "&timestamp=" + page.getString("timestamp")).getJSONObject("data");
		assertFalse(older.getBooleanValue("isMore"));
		assertEquals("[\"1\",\"2\"]", JSON.toJSONString(older.getJSONArray("messages").stream().map(m -> ((JSONObject) m).getString("content")).toArray()));

		call(friend, "direct_message_add?content=" + URLEncoder.encode("在吗", "UTF-8") + "&friendId=" + id(me));
		JSONArray received = call(me, "direct_message_receive?friendId=" + id(friend)).getJSONArray("data");
		assertEquals(1, received.size());
		assertEquals("在吗", received.getJSONObject(0).getString("content"));
		assertEquals(0, call(me, "direct_message_receive?friendId=" + id(friend)).getJSONArray("data").size());
	}

	@Test
	public void messagesComeNewestFirstAreCountedUntilSeenAndOnlyTheirOwnerDeletesThem() throws Exception {
		JSONObject me = user("王强"), other = user("赵敏");
		for (int i = 1; i <= 11; i++) {
			FriendsEndpoints.message(id(me), "system", 1, null, "提醒" + i);
		}
		FriendsEndpoints.message(id(me), "feed", 3, other, "");
		JSONObject counts = call(me, "msgamount").getJSONObject("data");
		assertEquals("11 1 0 12", counts.getIntValue("system") + " " + counts.getIntValue("feed") + " "
				+ counts.getIntValue("friend") + " " + counts.getIntValue("total"));

		JSONObject page = call(me, "sysmsg?timestamp=-1&count=10").getJSONObject("data");
		assertTrue(page.getBooleanValue("isMore"));
		assertEquals("提醒11", page.getJSONArray("reminds").getJSONObject(0).getString("content"));
		assertFalse(page.getJSONArray("reminds").getJSONObject(0).getBooleanValue("isSee"));
		assertEquals(1, call(me, "msgamount").getJSONObject("data").getIntValue("system"));
		JSONObject last = call(me, "sysmsg?count=10&timestamp=" + page.getString("timestamp")).getJSONObject("data");
		assertEquals("提醒1", last.getJSONArray("reminds").getJSONObject(0).getString("content"));
		assertFalse(last.getBooleanValue("isMore"));

		String remindId = last.getJSONArray("reminds").getJSONObject(0).getString("remindId");
		assertEquals("1", call(other, "deletemsg?remindType=system&remindId=" + remindId).getString("ret"));
		assertEquals("1", call(me, "deletemsg?remindType=feed&remindId=" + remindId).getString("ret"));
		assertEquals("0", call(me, "deletemsg?remindType=system&remindId=" + remindId).getString("ret"));
		assertEquals(10, call(me, "sysmsg?timestamp=-1&count=10").getJSONObject("data").getJSONArray("reminds").size());
	}

	@Test
	public void nearbyUsersNeedOnesPlace() throws Exception {
		JSONObject me = user("刘备");
		assertEquals("请先开启定位", call(me, "location_clubs_series?type=2").getString("msg"));
		assertEquals("位置不正确", call(me, "location_clubs?lat=north&lng=east").getString("msg"));
	}
}
