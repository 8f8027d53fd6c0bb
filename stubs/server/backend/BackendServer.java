// Stand-in for the game platform's sign-in and billing server (app API, SDK *.ashx hosts, download files).
// State in memory, seeded from seed.txt. Run: java stubs/server/backend/BackendServer.java <port>
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the platform's HTTP API from memory on the loopback address. start binds the port and
 * sets base before load, because seeded rows embed URLs built from base; every request then goes
 * to handle. handle serves generated files, images and pages by path; for anything else it decodes
 * the form body and sends .ashx names to ashx and all other requests to api by their type field.
 * Each route returns a status/msg/data map that json writes out, and a RuntimeException becomes a
 * status 0 reply rather than an HTTP error. handle is synchronized, so one request at a time
 * touches the shared maps and lists, which fail, setVersion and code also use to steer or read
 * that state.
 */
public class BackendServer implements HttpHandler {
	private static final String[] USER_KEYS = { "lastlogindate", "vipname", "selfsign", "vipgradle", "e_mail", "head_png",
			"m_phone", "unreadmsg", "m_qq", "m_balance", "province", "city", "area", "token" };
	private static final String JHAPP = "standin-app";
	private final Random rnd = new Random();
	private HttpServer http;
	private String base, version = "1.0", apk = "", remark = "";
	private final Map<String, Map<String, String>> users = new LinkedHashMap<>(), games = new LinkedHashMap<>(),
			packs = new LinkedHashMap<>();
	private final Map<String, String> cats = new LinkedHashMap<>(), codes = new HashMap<>(), last = new HashMap<>();
	private final List<Map<String, String>> msgs = new ArrayList<>(), vips = new ArrayList<>(), banners = new ArrayList<>(),
			promos = new ArrayList<>(), invalid = new ArrayList<>(), claims = new ArrayList<>(), orders = new ArrayList<>();
	private final Set<String> files = new HashSet<>(), pointlog = new HashSet<>(), read = new HashSet<>();
	private final Map<String, Object[]> failing = new HashMap<>();

	public static void main(String[] args) throws IOException {
		System.out.println("backend stand-in at " + start(Integer.parseInt(args[0])).base());
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer();
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
		s.load();
		s.http.createContext("/", s);
		s.http.start();
		return s;
	}

	public String base() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void setVersion(String v) {
		version = v;
	}

	/** Until cleared (body null), a request for this type (or .ashx name) gets this HTTP status and body. */
	public synchronized void fail(String route, int status, String body) {
		if (body == null) failing.remove(route); else failing.put(route, new Object[] { status, body });
	}

	public synchronized String code(String phoneOrEmail) {
		return last.get(phoneOrEmail);
	}

	private void load() throws IOException {
		for (String line : Files.readAllLines(Paths.get(System.getProperty("backend.seed", "stubs/server/backend/seed.txt")))) {
			String[] p = line.split("\\|", -1);
			switch (p[0]) {
			case "version": version = p[1]; break;
			case "apk": apk = p[1]; remark = p[2]; files.add(apk); break;
			case "cat": cats.put(p[1], p[2]); break;
			case "game":
				games.put(p[1], row("id", p[1], "name", p[3], "isnew", p[4], "ishavegift", "0", "ishot", p[5], "downcount", p[7],
						"size", p[6], "desc", p[8], "downurl", base + "files/game" + p[1] + ".apk", "icon_png",
						base + "img/game" + p[1] + ".png", "gametypeid", p[2], "gametypename", cats.get(p[2])));
				files.add("game" + p[1] + ".apk");
				break;
			case "pack":
				packs.put(p[1], row("id", p[1], "gameid", p[2], "title", p[3], "icon_png", games.get(p[2]).get("icon_png"),
						"content", p[4], "starttime", p[6], "endtime", p[7], "count", p[5], "usecount", p.length > 8 ? p[8] : "0"));
				games.get(p[2]).put("ishavegift", "1");
				break;
			case "vip":
				vips.add(row("orderbyid", String.valueOf(vips.size() + 1), "username", p[1], "vipgradle", p[2], "vipname",
						vipname(p[2]), "gamename", p[3], "ico_png", base + "img/vip" + p[2] + ".png"));
				break;
			case "msg": msgs.add(row("title", p[1], "url", base + "page/" + p[2] + ".html", "updatetime", p[3])); break;
			case "banner": banners.add(row("pic_url", base + "img/" + p[1] + ".png", "redirect_url", base + "page/" + p[1] + ".html")); break;
			case "promo":
				promos.add(row("activityid", p[1], "activityname", p[2], "beginprice", p[3], "endprice", p[4], "returndiscount", p[5],
						"usertype", p[6]));
				break;
			case "invalid": invalid.add(row("gamename", p[1])); break;
			}
		}
	}

	@Override
	public synchronized void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
			String stem = name.replaceAll("\\.(png|html)$", "");
			if (path.startsWith("/files/")) {
				boolean ok = files.contains(name);
				send(x, ok ? 200 : 404, "application/vnd.android.package-archive", ok ? apkBytes(name) : "no such file".getBytes(UTF_8));
			} else if (path.startsWith("/img/") && name.endsWith(".png") && stem.matches("[\\w-]+")) {
				send(x, 200, "image/png", png(stem));
			} else if (path.startsWith("/page/") && name.endsWith(".html") && stem.matches("[\\w-]+")) {
				send(x, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + stem + "</title></head><body><h1>"
						+ stem + "</h1></body></html>").getBytes(UTF_8));
			} else {
				Map<String, String> f = new HashMap<>();
				for (String kv : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
					int i = kv.indexOf('=');
					if (i > 0)
						f.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
				}
				Object[] failed = failing.get(name.endsWith(".ashx") ? name : v(f, "type"));
				if (failed != null) {
					send(x, (Integer) failed[0], "application/json; charset=utf-8", ((String) failed[1]).getBytes(UTF_8));
					return;
				}
				Object r;
				try {
					r = name.endsWith(".ashx") ? ashx(name, f) : api(v(f, "type"), f);
				} catch (RuntimeException e) {
					r = reply("0", "服务器错误：" + e, "");
				}
				send(x, 200, "application/json; charset=utf-8", json(r).getBytes(UTF_8));
			}
		} finally {
			x.close();
		}
	}

	private Object api(String type, Map<String, String> f) {
		Map<String, String> u = user(v(f, "username"));
		switch (type) {
		case "login": return login(u, v(f, "pwd"));
		case "phonecode": return phonecode(v(f, "phone"), v(f, "codetype"));
		case "phoneregister": {
			String phone = v(f, "phone");
			if (v(f, "pwd").isEmpty()) return reply("0", "密码不能为空", "");
			if (user(phone) != null || owner(phone) != null) return reply("0", "该手机号已注册", "");
			if (!checkCode(phone + "|1", v(f, "phonecode"))) return reply("0", "验证码错误", "");
			newUser(phone, v(f, "pwd"), phone);
			return reply("1", "注册成功", "");
		}
		case "findpwd":
			if (u == null) return reply("0", "用户不存在", "");
			if (!v(f, "phone").equals(u.get("m_phone"))) return reply("0", "手机号与账号不符", "");
			if (v(f, "pwd").isEmpty()) return reply("0", "密码不能为空", "");
			if (!checkCode(v(f, "phone") + "|3", v(f, "phonecode"))) return reply("0", "验证码错误", "");
			u.put("pwd", v(f, "pwd"));
			return reply("1", "密码重置成功", "");
		case "modifypwd": return changePwd(u, v(f, "oldpassword"), v(f, "newpassword"));
		case "logoutbytoken":
			if (u == null || v(f, "token").isEmpty() || !v(f, "token").equals(u.get("token")))
				return reply("0", "退出失败", "登录已失效，请重新登录");
			return reply("1", "退出成功", "退出成功");
		case "userinfobytoken": {
			Map<String, String> t = byToken(f);
			if (t == null) return reply("0", "token无效", List.of());
			Map<String, String> o = userObj(t);
			o.put("name", t.get("name"));
			return reply("1", "", List.of(o));
		}
		case "modifyplace":
			if (u == null) return reply("0", "用户不存在", "");
			u.put("province", v(f, "province"));
			u.put("city", v(f, "city"));
			u.put("area", v(f, "area"));
			return reply("1", "修改成功", "");
		case "userdefsign":
			if (u == null) return reply("0", "用户不存在", "");
			u.put("selfsign", v(f, "defsignstring"));
			return reply("1", "修改成功", "");
		case "emailcode": {
			String email = v(f, "email");
			if (u == null) return reply("0", "用户不存在", "");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("0", "邮箱格式不正确", "");
			issue("mail|" + u.get("name") + "|" + email, email);
			return reply("1", "验证码已发送", "验证码已发送");
		}
		case "modifyemail":
			if (u == null) return reply("0", "用户不存在", "");
			if (!checkCode("mail|" + u.get("name") + "|" + v(f, "email"), v(f, "emailcode"))) return reply("0", "验证码错误", "");
			u.put("e_mail", v(f, "email"));
			return reply("1", "邮箱修改成功", "");
		case "boundphone":
			if (u == null) return reply("0", "用户不存在", "");
			if (!v(f, "pwd").equals(u.get("pwd"))) return reply("0", "密码错误", "");
			return bindPhone(u, v(f, "phone"), v(f, "phonecode"), "绑定成功");
		case "modifyphone":
			if (u == null) return reply("0", "用户不存在", "");
			return bindPhone(u, v(f, "phone"), v(f, "phonecode"), "手机号修改成功");
		case "homedata": {
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("homeHeadpic", banners);
			d.put("homeLinkIco", List.of(row("gift_png_url", base + "img/link_gift.png", "returnMoney_png_url", base + "img/link_money.png",
					"sumscore_png_url", base + "img/link_score.png", "msg_png_url", base + "img/link_msg.png", "game_png_url",
					base + "img/link_game.png", "updatetime", "2024-01-01 10:00")));
			d.put("hotgame", flagged("ishot"));
			List<Map<String, String>> hot = new ArrayList<>(packs.values());
			hot.sort(Comparator.comparingInt((Map<String, String> p) -> -num(p.get("usecount"), 0)));
			d.put("hotGift", hot.subList(0, Math.min(4, hot.size())));
			d.put("userVipOrder", vips);
			d.put("bodypic", List.of(row("pic_png", base + "img/body.png", "url", base + "page/body.html")));
			d.put("newpak", List.of(newpak()));
			d.put("newgame", flagged("isnew"));
			return reply("1", "", d);
		}
		case "getmsg": {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> m : msgs)
				l.add(row("title", m.get("title"), "url", m.get("url")));
			return reply("1", "", l);
		}
		case "getpushmsg": {
			List<Map<String, String>> l = new ArrayList<>();
			for (int i = 0; i < msgs.size(); i++) {
				Map<String, String> m = new LinkedHashMap<>(msgs.get(i));
				m.put("isread", u != null && read.contains(u.get("name") + "|" + i) ? "1" : "0");
				l.add(m);
				if (u != null)
					read.add(u.get("name") + "|" + i);
			}
			return reply("1", "", l);
		}
		case "game": {
			String key = v(f, "searchkey").trim(), gt = v(f, "gametype").trim();
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> g : games.values())
				if ((gt.isEmpty() || gt.equals(g.get("gametypeid"))) && g.get("name").contains(key))
					l.add(g);
			return reply("1", "", page(l, f));
		}
		case "gamehome": {
			Map<String, Object> d = new LinkedHashMap<>();
			for (Map.Entry<String, String> c : cats.entrySet()) {
				List<Map<String, String>> l = new ArrayList<>();
				for (Map<String, String> g : games.values())
					if (c.getKey().equals(g.get("gametypeid")) && l.size() < 4)
						l.add(g);
				d.put(c.getValue(), l);
			}
			return reply("1", "", d);
		}
		case "gamedetails": return details(games.get(v(f, "gameid")));
		case "hotgame": return reply("1", "", top(num(v(f, "num"), 4)));
		case "searchkey": {
			List<String> names = new ArrayList<>();
			for (Map<String, String> g : top(num(v(f, "num"), 10)))
				names.add(g.get("name"));
			return reply("1", "", List.of(row("column1", String.join(",", names))));
		}
		case "newapk": return reply("1", "", List.of(newpak()));
		case "depositpic":
			if (u == null && !v(f, "username").isEmpty()) return reply("0", "用户不存在", List.of());
			return reply("1", "", List.of(row("pic_url", base + "img/deposit.png")));
		case "userpaytype":
			if (u == null) return reply("0", "用户不存在", List.of());
			return reply("1", "", List.of(row("type", u.get("usertype"))));
		case "activityname": {
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("activity", promos);
			d.put("invalidgame", invalid);
			return reply("1", "", d);
		}
		case "gift": return reply("1", "", page(gifts(v(f, "searchkey").trim()), f));
		case "giftbygameid": {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> p : packs.values())
				if (p.get("gameid").equals(v(f, "gameid")))
					l.add(p);
			return reply("1", "", l);
		}
		case "giftvalue": return claim(u, packs.get(v(f, "giftid")));
		case "giftlistvalue": {
			Map<String, String> t = byToken(f);
			if (t == null) return reply("0", "请先登录", List.of());
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> c : claims)
				if (c.get("username").equals(t.get("name")) && l.size() < 50) {
					Map<String, String> p = packs.get(c.get("packid"));
					l.add(row("id", p.get("id"), "gameid", p.get("gameid"), "title", p.get("title"), "icon_png", p.get("icon_png"), "content",
							p.get("content"), "code", c.get("code"), "starttime", p.get("starttime"), "endtime", p.get("endtime"), "gettime",
							c.get("gettime")));
				}
			return reply("1", "", l);
		}
		case "intergral": {
			Map<String, String> t = byToken(f);
			if (t == null) return reply("0", "请先登录", List.of());
			return reply("1", "", List.of(row("interal", t.get("interal"), "interalenable", t.get("interalenable"))));
		}
		case "getintergral": return points(u, v(f, "gettype"));
		case "otherdeposit": return deposit(f, false, false);
		case "depositorder": return deposit(f, false, true);
		default: return reply("0", "unknown type", "");
		}
	}

	private Object ashx(String name, Map<String, String> f) {
		Map<String, String> u = user(v(f, "username"));
		switch (name) {
		case "Login.ashx":
			if (u == null || !u.get("pwd").equals(v(f, "pwd"))) return reply("0", "用户名或密码错误", List.of());
			return reply("1", "登录成功", List.of(u.get("name")));
		case "Register.ashx": {
			String phone = v(f, "phone");
			if (v(f, "username").isEmpty() || v(f, "pwd").isEmpty()) return reply("0", "用户名和密码不能为空", "");
			if (u != null) return reply("0", "用户名已存在", "");
			if (!phone.isEmpty() && (user(phone) != null || owner(phone) != null)) return reply("0", "该手机号已注册", "");
			newUser(v(f, "username"), v(f, "pwd"), phone);
			return reply("1", "注册成功", "");
		}
		case "UpdatePwd.ashx": return changePwd(u, v(f, "oldpwd"), v(f, "newpwd"));
		case "Consumption.ashx": return consume(f);
		case "DepositOrder.ashx": return deposit(f, true, true);
		case "OtherDeposit.ashx": return deposit(f, true, false);
		default: return reply("0", "unknown type", "");
		}
	}

	private Object login(Map<String, String> u, String pwd) {
		if (u == null || !u.get("pwd").equals(pwd)) return reply("0", "登录失败", "用户名或密码错误");
		if (u.get("token").isEmpty())
			u.put("token", UUID.randomUUID().toString().replace("-", ""));
		u.put("lastlogindate", now("yyyy-MM-dd HH:mm"));
		return reply("1", "登录成功", List.of(userObj(u)));
	}

	private Object phonecode(String phone, String type) {
		if (!type.matches("[123]")) return reply("0", "验证码类型错误", "");
		if (!phone.matches("\\d{11}")) return reply("0", "手机号格式不正确", "");
		if (type.equals("1") && (user(phone) != null || owner(phone) != null)) return reply("0", "该手机号已注册", "");
		if (type.equals("2") && owner(phone) != null) return reply("0", "该手机号已被绑定", "");
		if (type.equals("3") && owner(phone) == null) return reply("0", "该手机号未绑定账号", "");
		issue(phone + "|" + type, phone);
		return reply("1", "验证码已发送", "验证码已发送");
	}

	private Object changePwd(Map<String, String> u, String old, String pwd) {
		if (u == null) return reply("0", "用户不存在", "");
		if (!u.get("pwd").equals(old)) return reply("0", "原密码错误", "");
		if (pwd.isEmpty()) return reply("0", "新密码不能为空", "");
		u.put("pwd", pwd);
		return reply("1", "修改成功", "");
	}

	private Object bindPhone(Map<String, String> u, String phone, String code, String ok) {
		Map<String, String> o = owner(phone);
		if (o != null && o != u) return reply("0", "该手机号已被绑定", "");
		if (!checkCode(phone + "|2", code)) return reply("0", "验证码错误", "");
		u.put("m_phone", phone);
		return reply("1", ok, "");
	}

	private Object details(Map<String, String> g) {
		Map<String, Object> d = new LinkedHashMap<>();
		List<Map<String, String>> same = new ArrayList<>();
		if (g != null)
			for (Map<String, String> o : games.values())
				if (o != g && o.get("gametypeid").equals(g.get("gametypeid")))
					same.add(o);
		String id = g == null ? "" : g.get("id");
		d.put("游戏详细信息", g == null ? List.of() : List.of(g));
		d.put("游戏截图", g == null ? List.of() : List.of(row("piclist", base + "img/shot" + id + "a.png," + base + "img/shot" + id + "b.png")));
		d.put("游戏攻略", g == null ? List.of() : List.of(row("title", g.get("name") + "新手攻略", "url", base + "page/guide" + id + ".html")));
		d.put("同类游戏", same);
		return reply(g == null ? "0" : "1", g == null ? "游戏不存在" : "", d);
	}

	private List<Map<String, String>> gifts(String key) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> g : games.values()) {
			int n = 0;
			boolean hit = g.get("name").contains(key);
			String added = "";
			for (Map<String, String> p : packs.values())
				if (p.get("gameid").equals(g.get("id"))) {
					n++;
					hit |= p.get("title").contains(key);
					added = p.get("starttime").compareTo(added) > 0 ? p.get("starttime") : added;
				}
			if (n > 0 && hit)
				l.add(row("r_id", g.get("id"), "gameid", g.get("id"), "title", g.get("name"), "icon_png", g.get("icon_png"), "countgift",
						String.valueOf(n), "am_addtime", added));
		}
		l.sort(Comparator.comparing((Map<String, String> m) -> m.get("am_addtime")).reversed());
		return l;
	}

	private Object claim(Map<String, String> u, Map<String, String> p) {
		if (u == null) return reply("0", "请先登录", "");
		if (p == null) return reply("0", "礼包不存在", "");
		for (Map<String, String> c : claims)
			if (c.get("username").equals(u.get("name")) && c.get("packid").equals(p.get("id")))
				return reply("0", "您已领取过该礼包", "");
		if (num(p.get("usecount"), 0) >= num(p.get("count"), 0)) return reply("0", "礼包已领完", "");
		StringBuilder code = new StringBuilder(p.get("id") + "-");
		for (int i = 0; i < 8; i++)
			code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
		p.put("usecount", String.valueOf(num(p.get("usecount"), 0) + 1));
		claims.add(row("username", u.get("name"), "packid", p.get("id"), "code", code.toString(), "gettime", now("yyyy-MM-dd HH:mm")));
		return reply("1", "领取成功", code.toString());
	}

	private Object points(Map<String, String> u, String type) {
		if (u == null) return reply("0", "用户不存在", "");
		String day = now("yyyy-MM-dd"), key, text;
		int add;
		switch (type) {
		case "signinday": key = type + day; add = 1; text = "签到成功，积分+1"; break;
		case "uploadheadico": key = type; add = 1; text = "上传头像奖励，积分+1"; break;
		case "holiday": key = type + day; add = 3; text = "节日奖励，积分+3"; break;
		case "ordergt100": {
			key = type;
			add = 30;
			text = "充值满100奖励，积分+30";
			boolean paid = false;
			for (Map<String, String> o : orders)
				paid |= o.get("username").equals(u.get("name")) && o.get("kind").equals("deposit") && o.get("status").equals("1")
						&& num(o.get("price"), 0) >= 100;
			if (!paid) return reply("0", "未满足条件", "");
			break;
		}
		default: return reply("0", "未知任务", "");
		}
		if (!pointlog.add(u.get("name") + "|" + key)) return reply("0", key.equals(type) ? "您已领取过该奖励" : type.equals("holiday") ? "今日已领取" : "今日已签到", "");
		u.put("interal", String.valueOf(num(u.get("interal"), 0) + add));
		u.put("interalenable", String.valueOf(num(u.get("interalenable"), 0) + add));
		return reply("1", "领取成功", text);
	}

	// Recharge orders stay unpaid: nothing here marks them paid.
	private Object deposit(Map<String, String> f, boolean sdk, boolean alipay) {
		Map<String, String> u = user(v(f, sdk ? "playcode" : "username"));
		String price = v(f, "price"), ex = v(f, sdk ? "exOrderNo" : "exorderno"), subject = v(f, "subject");
		String sign = sdk ? merchantSign(f) : md5(ex + price + v(f, "activityid") + v(f, "balance"));
		if (u == null) return reply("0", "用户不存在", List.of());
		if (!price.matches("[1-9]\\d{0,6}")) return reply("0", "充值金额错误", List.of());
		if (!sign.equalsIgnoreCase(v(f, sdk ? "merchantSign" : "agentsign"))) return reply("0", "签名错误", List.of());
		String no = order(u, ex, price, sdk ? price : v(f, "balance"), "deposit"), time = now("yyyyMMddHHmmss");
		String notify = base + "notify?orderno=" + no;
		String pay = alipay ? "partner=\"" + JHAPP + "\"&out_trade_no=\"" + no + "\"&subject=\"" + subject + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + notify + "\"&sign=\"" + md5(no + subject + price) + "\"" : md5(no + price + JHAPP + time);
		return reply("1", "下单成功", List.of(row(sdk ? "OrderNo" : "orderno", no, "subject", subject, sdk ? "Amount" : "amount", price,
				sdk ? "playcode" : "username", u.get("name"), sdk ? "payInfo" : "payinfo", pay, "jhappId", JHAPP, "jhnotifyurl", notify,
				sdk ? "AddTime" : "addtime", time)));
	}

	private Object consume(Map<String, String> f) {
		Map<String, String> u = user(v(f, "playcode"));
		String price = v(f, "price");
		if (u == null) return reply("0", "用户不存在", "");
		if (!price.matches("[1-9]\\d{0,6}")) return reply("0", "支付金额错误", "");
		if (!merchantSign(f).equalsIgnoreCase(v(f, "merchantSign"))) return reply("0", "签名错误", "");
		order(u, v(f, "exOrderNo"), price, price, "consume");
		int left = num(u.get("m_balance"), 0) - Integer.parseInt(price);
		if (left < 0) return reply("0", "余额不足", "");
		u.put("m_balance", String.valueOf(left));
		orders.get(orders.size() - 1).put("status", "1");
		return reply("1", "支付成功", "");
	}

	private String order(Map<String, String> u, String ex, String price, String balance, String kind) {
		String no = now("yyyyMMddHHmmss") + String.format("%04d", orders.size() + 1);
		orders.add(row("orderno", no, "username", u.get("name"), "exorderno", ex, "price", price, "balance", balance, "kind", kind,
				"status", "0"));
		return no;
	}

	private static String merchantSign(Map<String, String> f) {
		return md5(v(f, "merchantId") + v(f, "merchantAppId") + v(f, "appId") + v(f, "playcode") + v(f, "exOrderNo") + v(f, "subject")
				+ v(f, "price"));
	}

	private void newUser(String name, String pwd, String phone) {
		users.put(name, row("name", name, "pwd", pwd, "m_phone", phone, "e_mail", "", "selfsign", "", "province", "", "city", "", "area",
				"", "vipgradle", "0", "head_png", "", "m_qq", "", "m_balance", "0", "usertype", "1", "interal", "0", "interalenable", "0",
				"token", "", "lastlogindate", ""));
	}

	private Map<String, String> userObj(Map<String, String> u) {
		int unread = 0;
		for (int i = 0; i < msgs.size(); i++)
			unread += read.contains(u.get("name") + "|" + i) ? 0 : 1;
		Map<String, String> o = new LinkedHashMap<>();
		for (String k : USER_KEYS)
			o.put(k, k.equals("vipname") ? vipname(u.get("vipgradle")) : k.equals("unreadmsg") ? String.valueOf(unread) : u.get(k));
		return o;
	}

	private Map<String, String> user(String name) {
		return name.isEmpty() || users.containsKey(name) ? users.get(name) : owner(name);
	}

	private Map<String, String> owner(String phone) {
		for (Map<String, String> u : users.values())
			if (!phone.isEmpty() && phone.equals(u.get("m_phone")))
				return u;
		return null;
	}

	private Map<String, String> byToken(Map<String, String> f) {
		String t = v(f, "token"), n = v(f, "username");
		for (Map<String, String> u : users.values())
			if (!t.isEmpty() && t.equals(u.get("token")) && (n.isEmpty() || u == user(n)))
				return u;
		return null;
	}

	/**
	 * No text or mail goes out here, although the reply still says the code was sent. The
	 * six-digit code is only stored twice: under its purpose key, where checkCode consumes it
	 * once, and under the phone or address, where code() returns it to a test.
	 */
	private void issue(String key, String to) {
		String c = String.format("%06d", rnd.nextInt(1000000));
		codes.put(key, c);
		last.put(to, c);
	}

	private boolean checkCode(String key, String code) {
		return !code.isEmpty() && code.equals(codes.get(key)) && codes.remove(key) != null;
	}

	private Map<String, String> newpak() {
		return row("version", version, "apkurl", base + "files/" + apk, "remark", remark);
	}

	private List<Map<String, String>> flagged(String flag) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> g : games.values())
			if ("1".equals(g.get(flag)))
				l.add(g);
		return l;
	}

	private List<Map<String, String>> top(int n) {
		List<Map<String, String>> l = new ArrayList<>(games.values());
		l.sort(Comparator.comparingInt((Map<String, String> g) -> -num(g.get("downcount"), 0)));
		return l.subList(0, Math.max(0, Math.min(n, l.size())));
	}

	private static List<Map<String, String>> page(List<Map<String, String>> l, Map<String, String> f) {
		long size = Math.max(1, num(v(f, "pagesize"), 10)), from = (Math.max(1, num(v(f, "pageindex"), 1)) - 1) * size;
		return l.subList((int) Math.min(from, l.size()), (int) Math.min(from + size, l.size()));
	}

	private static String vipname(String grade) {
		return "0".equals(grade) ? "普通会员" : "VIP" + grade;
	}

	private static Map<String, Object> reply(String status, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("msg", msg);
		m.put("data", data);
		return m;
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static String v(Map<String, String> f, String k) {
		return f.getOrDefault(k, "");
	}

	private static int num(String s, int d) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return d;
		}
	}

	private static String now(String pattern) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map || o instanceof Collection) {
			boolean map = o instanceof Map;
			for (Object e : map ? ((Map<?, ?>) o).entrySet() : (Collection<?>) o)
				b.append(b.length() > 0 ? "," : "").append(map ? json(((Map.Entry<?, ?>) e).getKey()) + ":" + json(((Map.Entry<?, ?>) e).getValue()) : json(e));
			return map ? "{" + b + "}" : "[" + b + "]";
		}
		for (char c : String.valueOf(o).toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return "\"" + b + "\"";
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length);
		x.getResponseBody().write(body);
	}

	/**
	 * Download files are placeholders. Each is a zip holding a one-tag manifest whose package name
	 * is built from the file stem, plus 4096 filler bytes seeded by the name's hash, so a given
	 * name always yields the same bytes.
	 */
	private static byte[] apkBytes(String name) throws IOException {
		byte[] b = new byte[4096];
		new Random(name.hashCode()).nextBytes(b);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(o)) {
			z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			z.write(manifest("com.telvalin." + name.replaceAll("\\.apk$", "")));
			z.putNextEntry(new ZipEntry("assets/" + name + ".bin"));
			z.write(b);
		}
		return o.toByteArray();
	}

	/** Android's binary XML for <manifest package="..."/>, so the APK names its package. */
	private static byte[] manifest(String pkg) {
		String[] strings = { "manifest", "package", pkg };
		ByteArrayOutputStream pool = new ByteArrayOutputStream();
		int[] offsets = new int[strings.length];
		for (int i = 0; i < strings.length; i++) {
			offsets[i] = pool.size();
			le(pool, strings[i].length(), 2);
			for (char c : strings[i].toCharArray())
				le(pool, c, 2);
			le(pool, 0, 2);
		}
		while (pool.size() % 4 != 0)
			pool.write(0);
		ByteArrayOutputStream x = new ByteArrayOutputStream();
		int poolSize = 28 + 4 * strings.length + pool.size();
		int[] head = { 0x00080003, 8 + poolSize + 56 + 24, 0x001C0001, poolSize, strings.length, 0, 0, 28 + 4 * strings.length, 0 };
		for (int v : head)
			le(x, v, 4);
		for (int v : offsets)
			le(x, v, 4);
		x.writeBytes(pool.toByteArray());
		int[] start = { 0x00100102, 56, 1, -1, -1, 0, 0x00140014, 1, 0, -1, 1, 2, 0x03000008, 2 };
		for (int v : start)
			le(x, v, 4);
		int[] end = { 0x00100103, 24, 1, -1, -1, 0 };
		for (int v : end)
			le(x, v, 4);
		return x.toByteArray();
	}

	private static void le(ByteArrayOutputStream o, int v, int n) {
		for (int i = 0; i < n; i++)
			o.write(v >>> (8 * i) & 0xFF);
	}

	/**
	 * Images are placeholders: a flat 16 by 16 square whose colour comes from the name's hash. The
	 * mask and OR keep each channel between 0x40 and 0xFF, so the square is never near black.
	 */
	private static byte[] png(String name) throws IOException {
		BufferedImage i = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int k = 0; k < 256; k++)
			i.setRGB(k % 16, k / 16, 0x404040 | name.hashCode() & 0xBFBFBF);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(i, "png", o);
		return o.toByteArray();
	}
}
