// Stand-in for the app's own server (sign-in, billing and ad-reward service; not rebuilt): the
// endpoints under {origin}/a/ of com.dm.hz.net.API, answered from in-memory state and the catalogue.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The state of the app's server: users (phone, password, invite code, profile, status), the sign
 * codes it sent, the tokens it gave, and one ledger per user in cents (credits from judge, draw,
 * red packets and activities; debits from exchanges). Replies are the decrypted JSON the app
 * reads; amounts go out in yuan. sos/user/activity replies carry "message", exchange replies,
 * sos/gift and sos/invited "msg" (the keys the app reads).
 */
final class AppService {

	/** Endpoints that name a user by user_token; without a known token they answer 202. */
	private static final Set<String> NEED_USER = Set.of("sos/userinfo", "sos/userInfoUpdate",
			"sos/updatePassword", "sos/points", "sos/judge", "sos/draw", "sos/drawv2", "sos/gift",
			"sos/invited", "sos/defreeze", "activity/settle", "exchange/exchange", "exchange/incomev2",
			"exchange/bill", "exchange/divide");
	private static final int SLIDING = 4; // JudgeTypeSliding: an open or click, pays nothing

	static final class User {
		final String phone;
		final int code; // own invite code, sent as "presenter"
		String password, birthday = "0";
		int sex, master, status = 1; // status: 1 normal, 2 exchange frozen, 0 banned
		boolean defreezeApplied;
		final List<Entry> ledger = new ArrayList<>();
		final Set<String> paid = new HashSet<>(); // "tr|judge_type"
		final Set<String> packets = new HashSet<>();
		final Set<Integer> claimed = new HashSet<>();

		User(String phone, String password, int code) {
			this.phone = phone;
			this.password = password;
			this.code = code;
		}

		String giftCode() {
			return "5" + code;
		}
	}

	static final class Entry {
		final long time = System.currentTimeMillis() / 1000;
		final int cents; // > 0 credit, < 0 debit
		final String kind, text, logo;
		final JsonObject row; // the bill row of a debit

		Entry(int cents, String kind, String text, String logo, JsonObject row) {
			this.cents = cents;
			this.kind = kind;
			this.text = text;
			this.logo = logo;
			this.row = row;
		}
	}

	private final JsonObject catalogue;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<String, String> registerCodes = new HashMap<>(), resetCodes = new HashMap<>(),
			lastCodes = new HashMap<>();
	private final Set<String> resetAllowed = new HashSet<>();
	private final Random random = new Random();
	private final long started = System.currentTimeMillis() / 1000; // epoch seconds
	private String textKey;

	AppService(JsonObject catalogue) {
		this.catalogue = catalogue;
	}

	synchronized String signCode(String phone) {
		return lastCodes.get(phone);
	}

	synchronized int balance(String phone) {
		User u = users.get(phone);
		return u == null ? 0 : sum(u, 1) - sum(u, -1);
	}

	synchronized void setUserStatus(String phone, int status) {
		User u = users.get(phone);
		if (u != null) {
			u.status = status;
		}
	}

	/** The reply to one endpoint, or null when the path is not one of the server's. */
	synchronized JsonObject handle(String path, Map<String, String> p) {
		textKey = path.startsWith("exchange/") || path.equals("sos/gift") || path.equals("sos/invited")
				? "msg" : "message";
		User u = tokens.get(p.getOrDefault("user_token", ""));
		if (u == null && NEED_USER.contains(path)) {
			return reply(202, "登录已失效,请重新登录");
		}
		String phone = p.getOrDefault("phone_num", "");
		switch (path) {
		case "sos/config":
			return with(reply(0, ""), catalogue.getAsJsonObject("config"));
		case "sos/update": // an update only for an app older than the catalogue's (pkg_vc: its version code)
			JsonObject update = with(reply(0, ""), catalogue.getAsJsonObject("update"));
			update.addProperty("update", update.get("version_code").getAsInt()
					> Integer.parseInt(p.getOrDefault("pkg_vc", "0")));
			return update;
		case "sos/banner":
			return put(reply(0, ""), "banners", catalogue.get("banners"));
		case "sos/list":
			return list(open(u, "offers", false));
		case "sos/source":
			return list(catalogue.get("default_offers"));
		case "sos/tasks":
			return list(open(u, "tasks", false));
		case "sos/supertasks":
			return list(open(u, "super_tasks", true));
		case "exchange/list":
			return list(catalogue.get("gifts"));
		case "activity/commonActivity":
			return list(commonActivities(u));
		case "activity/list":
			return activities(u);
		case "sos/Sign":
			return registerCode(phone);
		case "sos/register":
			return register(phone, p.getOrDefault("password", ""), p.getOrDefault("sign", ""),
					p.getOrDefault("presenter", ""));
		case "sos/login":
			User known = users.get(phone);
			if (known == null) {
				return reply(1, "该手机号未注册");
			}
			return known.password.equals(p.get("password")) ? token(known, "登录成功") : reply(1, "密码错误");
		case "user/sign":
			return resetCode(phone, p.get("sign_type"));
		case "user/validateSign":
			String sent = resetCodes.get(phone);
			if (sent == null || !sent.equals(p.get("sign"))) {
				return reply(1, "验证码错误");
			}
			resetCodes.remove(phone);
			resetAllowed.add(phone);
			return reply(0, "验证成功");
		case "user/passwordReset":
			if (!resetAllowed.contains(phone)) {
				return reply(1, "请先验证手机号");
			}
			if (p.getOrDefault("new_password", "").length() < 6) {
				return reply(1, "密码格式不正确");
			}
			resetAllowed.remove(phone);
			users.get(phone).password = p.get("new_password");
			return reply(0, "密码重置成功");
		case "sos/userinfo":
			return put(reply(0, ""), "info", info(u));
		case "sos/userInfoUpdate":
			return updateInfo(u, p.get("birthday"), p.get("sex"));
		case "sos/updatePassword":
			if (!u.password.equals(p.get("old_password"))) {
				return reply(1, "原密码错误");
			}
			if (p.getOrDefault("new_password", "").length() < 6) {
				return reply(1, "密码格式不正确");
			}
			u.password = p.get("new_password");
			return reply(0, "密码修改成功");
		case "sos/points":
			JsonObject points = reply(0, "");
			points.addProperty("total", sum(u, 1) / 100.0);
			points.addProperty("consumed", sum(u, -1) / 100.0);
			return points;
		case "sos/judge":
			return judge(u, p.getOrDefault("tr", ""), p.get("judge_type"));
		case "sos/draw":
		case "sos/drawv2":
			return draw(u, p.get("bonus"));
		case "sos/gift":
			return packet(u, p.getOrDefault("gift_code", ""));
		case "sos/invited":
			return invited(u, p.getOrDefault("presenter", ""));
		case "sos/defreeze":
			if (u.status != 2) {
				return reply(0, "账户未被冻结");
			}
			if (u.defreezeApplied) {
				return reply(2, "已提交过申请,请耐心等待");
			}
			u.defreezeApplied = true;
			return reply(1, "申请已提交");
		case "activity/settle":
			return settle(u, p.get("activity_id"));
		case "exchange/exchange":
			return exchange(u, p.get("item_id"), p.getOrDefault("account", ""), p.getOrDefault("ali_account_name", ""));
		case "exchange/incomev2":
		case "exchange/bill":
			return bill(u, path.equals("exchange/bill"));
		case "exchange/divide":
			JsonObject divide = with(reply(0, ""), catalogue.getAsJsonObject("divide"));
			divide.addProperty("presenter", String.valueOf(u.code));
			divide.addProperty("gift_code", u.giftCode());
			divide.addProperty("invited", users.values().stream().filter(o -> o.master == u.code).count());
			divide.addProperty("link", divide.get("link").getAsString() + "?invite=" + u.code);
			return divide;
		default:
			return null;
		}
	}

	private JsonObject registerCode(String phone) {
		if (!phone.matches("1\\d{10}")) {
			return reply(1, "手机号格式不正确");
		}
		if (users.containsKey(phone)) {
			return reply(1, "该手机号已注册");
		}
		registerCodes.put(phone, newCode(phone));
		return reply(0, "验证码已发送");
	}

	private JsonObject resetCode(String phone, String signType) {
		if (!"2".equals(signType)) {
			return reply(1, "不支持的验证码类型");
		}
		if (!users.containsKey(phone)) {
			return reply(1, "该手机号未注册");
		}
		resetCodes.put(phone, newCode(phone));
		return reply(0, "验证码已发送");
	}

	private String newCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		lastCodes.put(phone, code);
		return code;
	}

	private JsonObject register(String phone, String password, String sign, String presenter) {
		if (users.containsKey(phone)) {
			return reply(1, "该手机号已注册");
		}
		String sent = registerCodes.get(phone);
		if (sent == null || !sent.equals(sign)) {
			return reply(1, "验证码错误");
		}
		if (password.length() < 6) {
			return reply(1, "密码格式不正确");
		}
		User inviter = presenter.isEmpty() ? null : byCode(presenter);
		if (!presenter.isEmpty() && inviter == null) {
			return reply(1, "邀请码不存在");
		}
		registerCodes.remove(phone);
		User u = new User(phone, password, 100001 + users.size());
		u.master = inviter == null ? 0 : inviter.code;
		users.put(phone, u);
		return token(u, "注册成功");
	}

	private JsonObject token(User u, String text) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.put(token, u);
		JsonObject reply = reply(0, text);
		reply.addProperty("user_token", token);
		return reply;
	}

	private User byCode(String code) {
		for (User o : users.values()) {
			if (String.valueOf(o.code).equals(code)) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject info(User u) {
		JsonObject info = new JsonObject();
		info.addProperty("phone_num", u.phone);
		info.addProperty("birthday", u.birthday);
		info.addProperty("sex", u.sex);
		info.addProperty("master", u.master);
		info.addProperty("status", u.status);
		info.addProperty("presenter", String.valueOf(u.code));
		info.addProperty("gift_code", u.giftCode());
		return info;
	}

	private JsonObject updateInfo(User u, String birthday, String sex) {
		if (birthday == null && sex == null) {
			return reply(1, "没有要修改的资料");
		}
		if (birthday != null && !birthday.matches("\\d{8}")) {
			return reply(1, "生日格式不正确");
		}
		if (sex != null && !sex.equals("1") && !sex.equals("2")) {
			return reply(1, "性别不正确");
		}
		if (birthday != null) {
			u.birthday = birthday;
		}
		if (sex != null) {
			u.sex = Integer.parseInt(sex);
		}
		return put(reply(0, "修改成功"), "info", info(u));
	}

	/** The offers of a catalogue list the user has not been paid for; paid super tasks come as type 0. */
	private JsonArray open(User u, String key, boolean keepDone) {
		JsonArray out = new JsonArray();
		for (JsonElement e : catalogue.getAsJsonArray(key)) {
			JsonObject o = e.getAsJsonObject();
			boolean done = u != null && u.paid.contains(o.get("tr").getAsString() + "|" + o.get("type").getAsInt());
			if (done && keepDone) {
				o = o.deepCopy();
				o.addProperty("type", 0);
			}
			if (!done || keepDone) {
				out.add(o);
			}
		}
		return out;
	}

	private JsonObject findOffer(String tr) {
		for (String key : new String[] { "offers", "tasks", "super_tasks" }) {
			for (JsonElement e : catalogue.getAsJsonArray(key)) {
				JsonElement t = e.getAsJsonObject().get("tr");
				if (t != null && t.getAsString().equals(tr)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private JsonObject judge(User u, String tr, String judgeType) {
		JsonObject offer = findOffer(tr);
		if (offer == null) {
			return reply(1, "任务不存在");
		}
		int type;
		try {
			type = Integer.parseInt(judgeType);
		} catch (NumberFormatException e) {
			return reply(1, "任务类型不符");
		}
		if (type == SLIDING) {
			return reply(0, "");
		}
		if (type != offer.get("type").getAsInt()) {
			return reply(1, "任务类型不符");
		}
		if (!u.paid.add(tr + "|" + type)) {
			return reply(1, "任务奖励已领取");
		}
		int cents = cents(offer.get("point"));
		u.ledger.add(new Entry(cents, "task", "完成任务: " + offer.get("name").getAsString(),
				offer.get("logo").getAsString(), null));
		JsonObject reply = reply(0, "任务完成");
		reply.addProperty("point", cents / 100.0);
		return reply;
	}

	private JsonObject draw(User u, String bonus) {
		JsonObject d = catalogue.getAsJsonObject("config").getAsJsonObject("draw");
		int cents;
		try {
			cents = Integer.parseInt(bonus);
		} catch (NumberFormatException e) {
			return reply(1, "参数错误");
		}
		if (cents < d.get("low_limit").getAsInt() || cents > d.get("top_limit").getAsInt()) {
			return reply(1, "奖励无效");
		}
		long hour = System.currentTimeMillis() / 3600000;
		long wins = u.ledger.stream().filter(e -> e.kind.equals("draw") && e.time / 3600 == hour).count();
		if (wins >= d.get("frequency").getAsInt()) {
			return reply(1, "本时段抽奖次数已用完");
		}
		u.ledger.add(new Entry(cents, "draw", "锁屏红包", logo("draw"), null));
		JsonObject reply = reply(0, "");
		reply.addProperty("bonus", cents);
		return reply;
	}

	private JsonObject packet(User u, String code) {
		JsonObject found = null;
		for (JsonElement e : catalogue.getAsJsonArray("red_packets")) {
			if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
				found = e.getAsJsonObject();
			}
		}
		if (found == null) {
			for (User o : users.values()) {
				if (o.giftCode().equals(code)) {
					if (o == u) {
						return refusedPacket("不能领取自己的红包");
					}
					found = catalogue.getAsJsonObject("friend_packet");
				}
			}
		}
		if (found == null) {
			return refusedPacket("红包口令不存在");
		}
		if (!u.packets.add(code)) {
			return refusedPacket("该红包已领取过");
		}
		int cents = cents(found.get("point"));
		u.ledger.add(new Entry(cents, "packet", "红包: " + code, logo("packet"), null));
		JsonObject reply = reply(0, found.get("msg").getAsString());
		reply.addProperty("point", cents / 100.0);
		return reply;
	}

	/** HongBaoActivity reads "point" in every reply and shows "msg" when it is 0. */
	private JsonObject refusedPacket(String text) {
		JsonObject reply = reply(1, text);
		reply.addProperty("point", 0.0);
		return reply;
	}

	private JsonObject invited(User u, String code) {
		if (u.master != 0) {
			return reply(1, "已填写过邀请码");
		}
		if (String.valueOf(u.code).equals(code)) {
			return reply(1, "不能填写自己的邀请码");
		}
		User inviter = byCode(code);
		if (inviter == null) {
			return reply(1, "邀请码不存在");
		}
		u.master = inviter.code;
		return reply(0, "邀请码填写成功");
	}

	/**
	 * The common activities; a leaderboard (activity_type 2) given "start_in" starts that many seconds
	 * after the stand-in, and its status follows the clock: 3 before start_time, 1 until stop_time, 2 after;
	 * its progress counts the user's paid tasks, as the day's activities do.
	 */
	private JsonArray commonActivities(User u) {
		JsonArray out = new JsonArray();
		long now = System.currentTimeMillis() / 1000;
		for (JsonElement e : catalogue.getAsJsonArray("common_activities")) {
			JsonObject a = e.getAsJsonObject().deepCopy();
			if (a.has("start_in")) {
				a.addProperty("start_time", started + a.remove("start_in").getAsLong());
			}
			if (a.get("activity_type").getAsInt() == 2) {
				a.addProperty("status", now < a.get("start_time").getAsLong() ? 3 : now < a.get("stop_time").getAsLong() ? 1 : 2);
				a.addProperty("real_finish", done(u, a.get("required_num").getAsInt()));
			}
			out.add(a);
		}
		return out;
	}

	/** An activity's progress: the user's paid tasks, up to the number it requires. */
	private static int done(User u, int required) {
		return Math.min(required, u == null ? 0 : u.paid.size());
	}

	private JsonObject activities(User u) {
		JsonArray out = new JsonArray();
		for (JsonElement e : catalogue.getAsJsonArray("activities")) {
			JsonObject a = e.getAsJsonObject().deepCopy();
			int required = a.get("required_num").getAsInt();
			int done = done(u, required);
			a.addProperty("real_finish", done);
			a.addProperty("status", u != null && u.claimed.contains(a.get("id").getAsInt()) ? 3 : done >= required ? 2 : 1);
			out.add(a);
		}
		return list(out);
	}

	private JsonObject settle(User u, String id) {
		for (JsonElement e : activities(u).getAsJsonArray("list")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("id").getAsString().equals(id)) {
				int status = a.get("status").getAsInt();
				if (status == 1) {
					return reply(1, "活动未完成");
				}
				if (status == 3) {
					return reply(1, "奖励已领取");
				}
				u.claimed.add(a.get("id").getAsInt());
				u.ledger.add(new Entry(cents(a.get("reward_point")), "activity",
						"活动奖励: " + a.get("display_name").getAsString(), logo("activity"), null));
				return reply(0, "领取成功");
			}
		}
		return reply(1, "活动不存在");
	}

	private JsonObject exchange(User u, String itemId, String account, String name) {
		for (JsonElement g : catalogue.getAsJsonArray("gifts")) {
			JsonObject gift = g.getAsJsonObject();
			for (JsonElement v : gift.getAsJsonArray("various")) {
				JsonObject item = v.getAsJsonObject();
				if (!item.get("id").getAsString().equals(itemId)) {
					continue;
				}
				if (u.status != 1) {
					return reply(2, "兑换功能已冻结");
				}
				if (account.isEmpty()) {
					return reply(1, "请填写账号");
				}
				int cents = cents(item.get("price"));
				if (sum(u, 1) - sum(u, -1) < cents) {
					return reply(1, "余额不足");
				}
				String title = item.get("num").getAsString() + item.get("prompt").getAsString();
				JsonObject row = new JsonObject();
				row.addProperty("name", gift.get("name").getAsString() + " " + title);
				row.addProperty("account", account);
				row.addProperty("price", yuan(cents));
				row.addProperty("status", 1);
				row.addProperty("type", gift.get("type").getAsInt() == 7 ? 3 : gift.get("type").getAsInt()); // an alipay transfer: name and account
				row.addProperty("logo", gift.get("logo").getAsString());
				row.addProperty("message", "");
				row.addProperty("cardno", "");
				row.addProperty("account_name", name);
				row.addProperty("unusual", 0);
				u.ledger.add(new Entry(-cents, "exchange", title, gift.get("logo").getAsString(), row));
				return reply(0, "兑换申请已提交,预计24小时内到账");
			}
		}
		return reply(1, "商品不存在");
	}

	/** incomev2 (credits) or bill (debits): today's and total sums in yuan, rows newest first. */
	private JsonObject bill(User u, boolean debits) {
		int sign = debits ? -1 : 1;
		LocalDate today = LocalDate.now();
		int todayCents = 0;
		JsonArray rows = new JsonArray();
		for (int i = u.ledger.size() - 1; i >= 0; i--) {
			Entry e = u.ledger.get(i);
			if (Integer.signum(e.cents) != sign) {
				continue;
			}
			if (Instant.ofEpochSecond(e.time).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
				todayCents += Math.abs(e.cents);
			}
			JsonObject row = debits ? e.row.deepCopy() : new JsonObject();
			if (!debits) {
				row.addProperty("price", yuan(e.cents));
				row.addProperty("logo", e.logo);
				row.addProperty("description", e.text);
			}
			row.addProperty("createtime", e.time);
			rows.add(row);
		}
		JsonObject reply = reply(0, "");
		reply.addProperty(debits ? "todayconsumed" : "todayincome", todayCents / 100.0);
		reply.addProperty(debits ? "totalconsumed" : "totalincome", sum(u, sign) / 100.0);
		reply.add("detail", rows);
		return reply;
	}

	/** Credits (sign 1) or debits (sign -1) of a user, in cents. */
	private static int sum(User u, int sign) {
		int total = 0;
		for (Entry e : u.ledger) {
			if (Integer.signum(e.cents) == sign) {
				total += Math.abs(e.cents);
			}
		}
		return total;
	}

	private static int cents(JsonElement yuan) {
		return (int) Math.round(yuan.getAsDouble() * 100);
	}

	private static String yuan(int cents) {
		return String.format(Locale.ROOT, "%.2f", Math.abs(cents) / 100.0);
	}

	private String logo(String key) {
		return catalogue.getAsJsonObject("logos").get(key).getAsString();
	}

	private JsonObject reply(int status, String text) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", status);
		reply.addProperty(textKey, text);
		return reply;
	}

	private static JsonObject put(JsonObject reply, String key, JsonElement value) {
		reply.add(key, value);
		return reply;
	}

	private static JsonObject with(JsonObject reply, JsonObject fields) {
		for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
			reply.add(f.getKey(), f.getValue().deepCopy());
		}
		return reply;
	}

	private JsonObject list(JsonElement items) {
		return put(reply(0, ""), "list", items);
	}
}
