// Stand-in for the app's backend (http://203.0.113.1/ and http://203.0.113.10/, one backend): a small
// HTTP server on 127.0.0.1 that the JVM's proxy setting (http.proxyHost/http.proxyPort) sends the
// app's requests to. It routes on the path only, answers from one store seeded from /stub-data.json
// (stubs/data) in the app's envelope {"code","info","resobj"}, keeps uploads in a temp folder and
// draws a small PNG for any seeded image path. Tests run in Robolectric's sandbox while this class
// stays with the system class loader, so its public methods use JDK types only.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {
	/** Host of the URLs the server hands out (uploads); the proxy brings them back here */
	private static final String HOST = "http://203.0.113.10/";
	private static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** The store: table name -> rows */
	private static final Map<String, List<Map<String, Object>>> store = new LinkedHashMap<String, List<Map<String, Object>>>();
	private static HttpServer server;
	private static Path uploads;
	private static int lastId;
	/** Counts uploads across resets, so an address once handed out never names another file */
	private static int uploaded;

	/** Starts the server once per JVM (port: system property stub.port, default 18080) and seeds the store */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		reset();
		final int port = Integer.getInteger("stub.port", 18080);
		// built on a daemon thread: the server's own threads inherit it and never keep the JVM alive
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
					s.createContext("/", StubServer::handle);
					s.setExecutor(Executors.newCachedThreadPool(r -> {
						Thread th = new Thread(r, "stub-server");
						th.setDaemon(true);
						return th;
					}));
					s.start();
					server = s;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (server == null) {
			throw new IllegalStateException("stub server: cannot listen on 127.0.0.1:" + port);
		}
	}

	/** Reloads the seed and deletes the uploads */
	public static synchronized void reset() {
		store.clear();
		lastId = 5000;
		Map<?, ?> seed = JSON.parseObject(seedText(), Feature.OrderedField);
		for (Map.Entry<?, ?> e : seed.entrySet()) {
			if (e.getValue() instanceof List) {
				store.put((String) e.getKey(), (List<Map<String, Object>>) plain(e.getValue()));
			}
		}
		try {
			if (uploads == null) {
				uploads = Files.createTempDirectory("stub-uploads");
				uploads.toFile().deleteOnExit();
			}
			for (File f : uploads.toFile().listFiles()) {
				f.delete();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The live rows of a table (created empty if missing) */
	public static synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = store.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			store.put(name, rows);
		}
		return rows;
	}

	/** The first row of a table whose field equals value (compared as text), or null */
	public static synchronized Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (eq(row.get(field), value)) {
				return row;
			}
		}
		return null;
	}

	private static String seedText() {
		try {
			InputStream in = StubServer.class.getResourceAsStream("/stub-data.json");
			try {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** fastjson's values as plain JDK collections */
	private static Object plain(Object v) {
		if (v instanceof Map) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				m.put(String.valueOf(e.getKey()), plain(e.getValue()));
			}
			return m;
		}
		if (v instanceof List) {
			List<Object> l = new ArrayList<Object>();
			for (Object o : (List<?>) v) {
				l.add(plain(o));
			}
			return l;
		}
		return v;
	}

	/*************** HTTP ***************/

	private static void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath();
			path = path == null ? "" : path.startsWith("/") ? path.substring(1) : path;
			byte[] body = ex.getRequestBody().readAllBytes();
			String lower = path.toLowerCase();
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("files/")) {
				File f = uploads.resolve(path.substring(6)).toFile();
				if (f.isFile()) {
					out = Files.readAllBytes(f.toPath());
					type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
				} else {
					out = "not found".getBytes(StandardCharsets.UTF_8);
					type = "text/plain";
					status = 404;
				}
			} else if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("images/") || lower.endsWith(".png")
					|| lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif"))) {
				out = png(path);
				type = "image/png";
			} else {
				Map<String, Object> p = new LinkedHashMap<String, Object>();
				form(ex.getRequestURI().getRawQuery(), p);
				String ctype = ex.getRequestHeaders().getFirst("Content-Type");
				if (ctype != null && ctype.toLowerCase().startsWith("multipart/")) {
					multipart(body, ctype, p);
				} else {
					form(new String(body, StandardCharsets.UTF_8), p);
				}
				Object reply;
				synchronized (StubServer.class) {
					reply = route(path, p);
				}
				String json = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue);
				System.out.println("stub server: " + path + " " + p.keySet() + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
				out = json.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = JSON.toJSONString(err("50000", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** name=value&...; a bare name counts as empty */
	private static void form(String s, Map<String, Object> p) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	/** multipart/form-data: text parts as params, a file part as its bytes (its file name under name + ".filename") */
	private static void multipart(byte[] body, String ctype, Map<String, Object> p) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
		if (!bm.find()) {
			return;
		}
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(body, delim, 0);
		while (i >= 0) {
			int start = i + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, crlf2, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			if (name != null) {
				if (fileName != null) {
					p.put(name, data);
					p.put(name + ".filename", fileName);
				} else {
					p.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			i = next;
		}
	}

	private static String attr(String head, String name) {
		Matcher m = Pattern.compile("(?i)[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A small solid PNG whose colour comes from the path */
	private static byte[] png(String path) throws IOException {
		int[] pixels = new int[64 * 64];
		Arrays.fill(pixels, 0x404040 + (path.hashCode() & 0x7f7f7f));
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 64, 64, pixels, 0, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/*************** routes ***************/

	private static Object route(String path, Map<String, Object> p) throws IOException {
		Map<String, Object> u = find("users", "uid", uid(p));
		Map<String, Object> row;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		switch (path) {
		/**** 用户 ****/
		case "user/add.ph":
			if (find("users", "phone", s(p, "phone")) != null) {
				return err("40024", "该手机号已注册");
			}
			row = map("uid", "us" + id(), "phone", s(p, "phone"), "pass", s(p, "Pass"), "sheqname", "", "sheqphone", s(p, "phone"),
					"sqid", null, "sqname", null, "sqxxid", null, "sheqlou", null, "sheqdy", null, "sheqshi", null, "sheqstate", 0,
					"sex", "1", "signature", "", "url", "", "interest", "", "integral", "0", "time", now());
			table("users").add(row);
			return ok(user(row));
		case "user/login.ph":
			row = find("users", "phone", s(p, "phone"));
			if (row == null || !eq(row.get("pass"), s(p, "pass"))) {
				return err("40014", "手机号或密码不正确");
			}
			return ok(user(row));
		case "user/queryByphone.ph":
			return find("users", "phone", s(p, "phone")) != null ? ok(null) : err("40005", "手机号不存在");
		case "user/updatePassword.ph":
			row = find("users", "phone", s(p, "phone"));
			if (row == null) {
				return err("40004", "手机号不存在");
			}
			row.put("pass", s(p, "pass"));
			return ok(null);
		case "user/infoAddOrUp.ph":
			if (u == null) {
				return err("40004", "用户不存在");
			}
			for (String k : new String[] { "sqid", "sheqlou", "sheqdy", "sheqshi", "sheqname", "sheqphone", "sqxxid" }) {
				if (s(p, k) != null) {
					u.put(k, s(p, k));
				}
			}
			if (s(p, "sqid") != null && find("shequ", "sqid", s(p, "sqid")) != null) {
				u.put("sqname", find("shequ", "sqid", s(p, "sqid")).get("sqname"));
			}
			if (s(p, "sheqstate") != null) {
				u.put("sheqstate", Integer.valueOf(s(p, "sheqstate")));
			}
			return ok(user(u));
		case "user/getUser.ph":
			if (u == null) {
				return err("40004", "用户不存在");
			}
			row = user(u);
			row.put("name", u.get("sheqname"));
			return ok(row);
		case "user/updateUser.ph":
			if (u == null) {
				return err("40004", "用户不存在");
			}
			for (String[] k : new String[][] { { "url", "url" }, { "name", "sheqname" }, { "sex", "sex" }, { "signature", "signature" }, { "interest", "interest" } }) {
				if (p.get(k[0]) instanceof String) {
					u.put(k[1], p.get(k[0]));
				}
			}
			return ok(user(u));
		case "user/updatePhone.ph":
			row = find("users", "phone", s(p, "oldPhone"));
			if (row == null) {
				return err("40004", "原手机号码不存在");
			}
			if (!eq(row.get("pass"), s(p, "password"))) {
				return err("40014", "密码不正确");
			}
			if (find("users", "phone", s(p, "newPhone")) != null) {
				return err("40024", "新手机号码账户已存在");
			}
			row.put("phone", s(p, "newPhone"));
			row.put("sheqphone", s(p, "newPhone"));
			return ok(null);
		case "sheusergl/queryState.ph":
			return u == null ? err("40004", "用户不存在") : ok(user(u));
		case "feedback/add.ph":
			table("feedback").add(map("fbid", id(), "uId", uid(p), "finfo", s(p, "finfo"), "time", now()));
			return ok(null);

		/**** 社区 ****/
		case "shequ/list.ph":
			for (Map<String, Object> r : table("shequ")) {
				if (s(p, "name") == null || String.valueOf(r.get("sqname")).contains(s(p, "name"))) {
					list.add(r);
				}
			}
			return ok(page(list, p));
		case "shequ/queryforsq.ph":
			row = find("shequ", "sqid", s(p, "sqid"));
			return row == null ? err("40004", "社区不存在") : ok(row);
		case "shequ/queryImg.ph":
			return ok(filter("sqimg", "sqid", s(p, "sqid")));
		case "shequ/listWuyeBySqid.ph":
			return ok(filter("wuye", "sqid", s(p, "sqid")));
		case "shangqsqgl/listAduserBySqid.ph":
			return ok(filter("shangqsqgl", "sqid", s(p, "sqid")));
		case "aduser/getPhone.ph":
			row = find("aduser", "sqid", s(p, "sqid"));
			return row == null ? err("40004", "社区不存在") : ok(map("huphone", row.get("huphone"), "phone", row.get("phone")));
		case "isshow/list1.ph":
			for (Map<String, Object> r : filter("isshow", "sqid", s(p, "sqid"))) {
				list.add(map("code", r.get("code"), "type", r.get("type")));
			}
			return list.isEmpty() ? err("40004", "未开通业务") : ok(list);
		case "sheqxx/getlou.ph": {
			// 只有sqid列出楼，加sqlou列出单元，再加sqdy列出室
			Set<Object> seen = new HashSet<Object>();
			for (Map<String, Object> r : filter("sheqxx", "sqid", s(p, "sqid"))) {
				if (s(p, "sqlou") == null) {
					if (seen.add(r.get("sqlou"))) {
						list.add(map("sqid", r.get("sqid"), "sqlou", r.get("sqlou")));
					}
				} else if (eq(r.get("sqlou"), s(p, "sqlou"))) {
					if (s(p, "sqdy") == null) {
						if (seen.add(r.get("sqdy"))) {
							list.add(map("sqid", r.get("sqid"), "sqlou", r.get("sqlou"), "sqdy", r.get("sqdy")));
						}
					} else if (eq(r.get("sqdy"), s(p, "sqdy"))) {
						list.add(r);
					}
				}
			}
			return ok(list);
		}

		/**** 缴费、账单 ****/
		case "jiaofxx/list.ph":
			row = u == null ? null : fee(u.get("sqxxid"));
			return ok(row == null ? "" : row);
		case "sheusergl/listJFXXbyUidSqxxid.ph": {
			row = fee(s(p, "sqxxid") != null ? s(p, "sqxxid") : u == null ? null : u.get("sqxxid"));
			if (row == null) {
				return err("40004", "暂无缴费信息");
			}
			String info = s(p, "paytype") != null ? s(p, "paytype") : s(p, "binfo");
			// 1 物业服务费, 2 停车费, 3 采暖费
			Object money = row.get("1".equals(info) ? "wymoney" : "2".equals(info) ? "tcmoney" : "cnmoney");
			Map<String, Object> bill = map("bid", Integer.valueOf(id()), "uid", uid(p), "sqxxid", row.get("sqxxid"), "jfid", row.get("jfid"),
					"binfo", info, "bmoney", money, "paystate", "1", "zffs", s(p, "zffs"), "btime", now());
			table("bill").add(bill);
			Map<String, Object> out = new LinkedHashMap<String, Object>(row);
			out.putAll(bill);
			return ok(out);
		}
		case "pay/getYinLianNum.ph":
			return ok(map("tn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + s(p, "ddid")));
		case "bill/updatePaystateByBid.ph":
			row = find("bill", "bid", s(p, "bid"));
			if (row == null) {
				return err("40004", "账单不存在");
			}
			row.put("paystate", "2");
			Map<String, Object> fee = find("jiaofxx", "jfid", row.get("jfid"));
			if (fee != null) {
				fee.put("1".equals(row.get("binfo")) ? "wystate" : "2".equals(row.get("binfo")) ? "tcstate" : "cnstate", 2);
			}
			return ok(null);
		case "bill/listByUid.ph":
			for (Map<String, Object> r : newest("bill")) {
				if (eq(r.get("uid"), uid(p)) && eq(r.get("paystate"), "2")) {
					list.add(r);
				}
			}
			return ok(page(list, p));

		/**** 工程维修、投诉 ****/
		case "weixiu/add.ph":
			table("weixiu").add(map("wxid", id(), "uId", uid(p), "sqid", s(p, "sqid"), "wxinfo", s(p, "wxinfo"),
					"wximg", s(p, "wximg") == null ? "" : s(p, "wximg"), "wxtime", now(), "wxstate", 0, "pingjia", ""));
			return ok(null);
		case "weixiu/list.ph":
			for (Map<String, Object> r : newest("weixiu")) {
				if (eq(r.get("uId"), uid(p))) {
					row = new LinkedHashMap<String, Object>(r);
					row.put("huifuList", filter("huifu", "hfztid", r.get("wxid")));
					list.add(row);
				}
			}
			return ok(page(list, p));
		case "pingjia/add.ph":
			row = find("tousu", "tsId", s(p, "pjzt"));
			if (row == null) {
				row = find("weixiu", "wxid", s(p, "pjzt"));
			}
			if (row == null) {
				return err("40004", "评价对象不存在");
			}
			row.put("pingjia", s(p, "pjinfo"));
			return ok(null);
		case "tousu/add.ph":
			if (uid(p) == null) {
				return err("40004", "投诉内容不能为空");
			}
			table("tousu").add(map("tsId", id(), "sqid", s(p, "sqid"), "uid", uid(p), "tsUname", u == null ? "" : u.get("sheqname"),
					"address", u == null || u.get("sheqlou") == null ? "" : "" + u.get("sheqlou") + u.get("sheqdy") + u.get("sheqshi"),
					"tsInfo", s(p, "tsInfo"), "tsImg", s(p, "tsImg") == null ? "" : s(p, "tsImg"), "createtime", now(),
					"tsstate", "1", "ispublic", s(p, "ispublic") == null ? "1" : s(p, "ispublic"), "pingjia", "", "xzid", ""));
			return ok(null);
		case "tousu/list.ph":
			// 本社区里自己的投诉和公开的投诉
			for (Map<String, Object> r : newest("tousu")) {
				if ((s(p, "sqid") == null || eq(r.get("sqid"), s(p, "sqid"))) && (eq(r.get("uid"), uid(p)) || eq(r.get("ispublic"), "2"))) {
					list.add(r);
				}
			}
			return ok(page(list, p));
		case "tousu/det.ph":
			row = find("tousu", "tsId", s(p, "tsId"));
			if (row == null) {
				return err("40004", "投诉不存在");
			}
			row = new LinkedHashMap<String, Object>(row);
			row.put("tsState", Integer.valueOf(String.valueOf(row.get("tsstate"))));
			row.put("huifuList", filter("huifu", "hfztid", row.get("tsId")));
			return ok(row);
		case "huifu/add.ph":
			table("huifu").add(map("hfid", id(), "fsid", s(p, "fsid"), "jsid", s(p, "jsid"), "fsinfo", s(p, "fsinfo"), "fstime", now(),
					"hfztid", s(p, "hfztid")));
			return ok(null);
		case "tousu/byXinXList.ph":
			for (Map<String, Object> r : newest("tousu")) {
				if (eq(r.get("uid"), uid(p))) {
					list.add(map("ts_id", r.get("tsId"), "u_id", r.get("uid"), "ts_state", Integer.valueOf(String.valueOf(r.get("tsstate"))),
							"ts_info", r.get("tsInfo"), "ts_img", r.get("tsImg"), "xzid", r.get("xzid"), "createtime", r.get("createtime")));
				}
			}
			return ok(page(list, p));
		case "xinxiang/add.ph":
			row = find("tousu", "tsId", s(p, "tsId"));
			if (row == null) {
				return err("40004", "投诉不存在");
			}
			String xxid = id();
			table("xinxiang").add(map("xxid", xxid, "uId", uid(p), "tsId", s(p, "tsId"), "xxInfo", s(p, "xxInfo"), "time", now()));
			row.put("xzid", xxid);
			return ok(null);
		case "tousupt/add.ph":
			table("tousupt").add(map("tsid", id(), "u_id", uid(p), "tsinfo", s(p, "tsinfo"), "tsimg", "", "time", now()));
			return ok(null);
		case "tousupt/queryForList.ph":
			return ok(page(filter("tousupt", "u_id", uid(p)), p));

		/**** 通知公告 ****/
		case "gongg/list.ph":
			for (Map<String, Object> r : table("gongg")) {
				if ((s(p, "type") == null || eq(r.get("tztype"), s(p, "type"))) && (s(p, "sqid") == null || eq(r.get("sqid"), s(p, "sqid")))) {
					list.add(notice(r));
				}
			}
			return ok(page(list, p));
		case "gongg/queryByid.ph":
			row = find("gongg", "tzid", s(p, "tzid"));
			if (row == null) {
				row = find("tongzhi", "tzid", s(p, "tzid"));
			}
			return row == null ? err("40004", "通知不存在") : ok(notice(row));
		case "tongzhi/listuser.ph":
			return ok(page(table("tongzhi"), p));

		/**** 家政、洗衣、生活用品、订单 ****/
		case "spflxx/queryList.ph":
			for (Map<String, Object> r : table("spflxx")) {
				boolean top = r.get("flid") == null || eq(r.get("flid"), "0") || eq(r.get("flid"), "");
				if (s(p, "flid") != null ? eq(r.get("flid"), s(p, "flid")) : top && (s(p, "shlxid") == null || eq(r.get("shlxid"), s(p, "shlxid")))) {
					list.add(r);
				}
			}
			return ok(list);
		case "shangpxx/queryForListBySpfxid.ph": {
			// 父类的spfxid也列出其子类的商品
			Set<String> ids = new HashSet<String>();
			ids.add(s(p, "spfxid"));
			for (Map<String, Object> r : filter("spflxx", "flid", s(p, "spfxid"))) {
				ids.add(String.valueOf(r.get("spfxid")));
			}
			for (Map<String, Object> r : table("shangpxx")) {
				if ((s(p, "spfxid") == null || ids.contains(String.valueOf(r.get("spfxid")))) && (s(p, "shlxid") == null || eq(r.get("shlxid"), s(p, "shlxid")))) {
					row = new LinkedHashMap<String, Object>(r);
					List<Map<String, Object>> pj = new ArrayList<Map<String, Object>>();
					for (String level : new String[] { "1", "2", "3" }) {
						int n = 0;
						for (Map<String, Object> d : table("dingdan")) {
							if (d.get("pingjia") instanceof Map && eq(((Map<?, ?>) d.get("pingjia")).get("pjinfo"), level)) {
								for (Object sp : (List<?>) d.get("shangp")) {
									if (eq(((Map<?, ?>) sp).get("spid"), r.get("spid"))) {
										n++;
										break;
									}
								}
							}
						}
						pj.add(map("pjinfo", level, "shuliang", String.valueOf(n)));
					}
					row.put("pingjia", pj);
					list.add(row);
				}
			}
			return ok(page(list, p));
		}
		case "dingdan/addDingDToFW.ph":
			row = find("shangpxx", "spid", s(p, "spid"));
			if (row == null) {
				return err("40004", "服务项目不存在");
			}
			order(uid(p), s(p, "dddz"), s(p, "ddinfo"), s(p, "fwtime"), Collections.singletonList(new Object[] { row, 1 }));
			return ok(null);
		case "dingdan/addDingD.ph": {
			if (s(p, "data") == null) {
				return err("40004", "订单数据为空");
			}
			// data = {"data":[{"num","spid"}],"dddz","uId"}
			Map<?, ?> data = (Map<?, ?>) plain(JSON.parseObject(s(p, "data")));
			List<Object[]> items = new ArrayList<Object[]>();
			if (data.get("data") instanceof List) {
				for (Object o : (List<?>) data.get("data")) {
					row = find("shangpxx", "spid", ((Map<?, ?>) o).get("spid"));
					if (row == null) {
						return err("40004", "商品不存在");
					}
					items.add(new Object[] { row, Integer.valueOf(String.valueOf(((Map<?, ?>) o).get("num"))) });
				}
			}
			if (items.isEmpty()) {
				return err("40004", "购物车为空");
			}
			Object who = data.get("uId") != null ? data.get("uId") : data.get("UId");
			order(who == null ? null : String.valueOf(who), str(data.get("dddz")), "", "", items);
			return ok(null);
		}
		case "dingdan/querydd.ph":
			for (Map<String, Object> r : newest("dingdan")) {
				if (eq(r.get("u_id"), uid(p))) {
					list.add(r);
				}
			}
			return ok(page(list, p));
		case "dingdan/updateState.ph":
			row = find("dingdan", "ddid", s(p, "ddid"));
			if (row == null) {
				return err("40004", "订单不存在");
			}
			// 未处理且下单不到5分钟的订单才能取消
			if (!eq(row.get("ddstate"), "1") || age(row.get("time")).compareTo(Duration.ofMinutes(5)) >= 0) {
				return err("40004", "state");
			}
			row.put("ddstate", "3");
			return ok(null);
		case "pingjia/addDDPJ.ph":
			row = find("dingdan", "ddid", s(p, "ddid"));
			if (row == null) {
				return err("40004", "订单不存在");
			}
			if (row.get("pingjia") instanceof Map && str(((Map<?, ?>) row.get("pingjia")).get("pjinfo")) != null) {
				return err("40004", "该订单已评价");
			}
			row.put("pingjia", map("pjinfo", s(p, "pjinfo"), "shuliang", "1"));
			return ok(null);

		/**** 应急 ****/
		case "yingji/query.ph":
			row = find("yingji", "uId", uid(p));
			return row == null ? err("40004", "未设置应急信息") : ok(map("yjinfo", row.get("yjinfo")));
		case "yingji/add.ph":
			row = find("yingji", "uId", uid(p));
			if (row == null) {
				table("yingji").add(map("uId", uid(p), "yjinfo", s(p, "yjinfo")));
			} else {
				row.put("yjinfo", s(p, "yjinfo"));
			}
			return ok(null);
		case "qiuz/add.ph":
			table("qiuz").add(map("qzid", id(), "sqid", s(p, "sqid"), "uId", uid(p), "time", now()));
			return ok(null);

		/**** 广告、兴趣、系统 ****/
		case "advert/listPageWeb.ph":
			return ok(page(filter("advert", "type", "service"), p));
		case "advert/listwyPageWeb.ph":
			return ok(page(filter("advert", "type", "shop"), p));
		case "advert/listsqPageWeb.ph":
			return ok(page(filter("advert", "type", "interest"), p));
		case "interest/listAll.ph":
			return ok(table("interest"));
		case "sys/get_value.ph":
			row = find("sys", "key", s(p, "key"));
			if (row == null) {
				return err("40004", "没有该值");
			}
			row = new LinkedHashMap<String, Object>(row);
			row.remove("key");
			return ok(row);

		/**** 图片上传 ****/
		case "img/upload.ph": {
			if (!(p.get("upload") instanceof byte[])) {
				return err("40004", "没有上传文件");
			}
			String ext = str(p.get("upload.filename"));
			ext = ext != null && ext.lastIndexOf('.') >= 0 ? ext.substring(ext.lastIndexOf('.')).toLowerCase() : ".jpg";
			if (!ext.matches("\\.[a-z0-9]{1,5}")) {
				ext = ".jpg";
			}
			String name = "u" + (++uploaded) + ext;
			Files.write(uploads.resolve(name), (byte[]) p.get("upload"));
			String url = HOST + "files/" + name;
			Map<String, Object> res = ok(url);
			res.put("fileUrl", url);
			return res;
		}
		default:
			return err("40004", "unknown path");
		}
	}

	/*************** helpers ***************/

	private static Map<String, Object> ok(Object resobj) {
		return map("code", "40000", "info", "操作成功", "resobj", resobj);
	}

	private static Map<String, Object> err(String code, String info) {
		return map("code", code, "info", info, "resobj", null);
	}

	/** {"page":n,"rows":[...]} for the requested page (default 1), 10 a page */
	private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, Object> p) {
		int n = 1;
		try {
			n = Math.max(1, Integer.parseInt(s(p, "page")));
		} catch (NumberFormatException e) {
		}
		int from = Math.min(rows.size(), (n - 1) * PAGE_SIZE);
		return map("page", n, "rows", new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** A parameter; missing and empty are the same (null) */
	private static String s(Map<String, Object> p, String k) {
		return p.get(k) instanceof String ? str(p.get(k)) : null;
	}

	private static String str(Object v) {
		return v == null || "".equals(String.valueOf(v)) ? null : String.valueOf(v);
	}

	/** The user id: uId almost everywhere, uid on bill/listByUid.ph */
	private static String uid(Map<String, Object> p) {
		return s(p, "uId") != null ? s(p, "uId") : s(p, "uid") != null ? s(p, "uid") : s(p, "UId");
	}

	private static boolean eq(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	private static List<Map<String, Object>> filter(String table, String field, Object value) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : table(table)) {
			if (eq(r.get(field), value)) {
				l.add(r);
			}
		}
		return l;
	}

	/** A table's rows, the latest added first */
	private static List<Map<String, Object>> newest(String table) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(table(table));
		Collections.reverse(l);
		return l;
	}

	private static String id() {
		return String.valueOf(++lastId);
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static Duration age(Object time) {
		try {
			return Duration.between(LocalDateTime.parse(String.valueOf(time), TIME), LocalDateTime.now());
		} catch (RuntimeException e) {
			return Duration.ofDays(365);
		}
	}

	/** The user as the app reads it (no password) */
	private static Map<String, Object> user(Map<String, Object> u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(u);
		m.remove("pass");
		return m;
	}

	/** The latest fee row of a room */
	private static Map<String, Object> fee(Object sqxxid) {
		List<Map<String, Object>> l = filter("jiaofxx", "sqxxid", sqxxid);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	private static Map<String, Object> notice(Map<String, Object> r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(r);
		Map<String, Object> sq = find("shequ", "sqid", r.get("sqid"));
		m.put("sqname", sq == null ? "" : sq.get("sqname"));
		return m;
	}

	/** A new order in state 1; items are {product row, count} */
	private static void order(String uId, String dddz, String ddinfo, String fwtime, List<Object[]> items) {
		String ddid = id();
		List<Map<String, Object>> shangp = new ArrayList<Map<String, Object>>();
		for (Object[] it : items) {
			Map<?, ?> sp = (Map<?, ?>) it[0];
			shangp.add(map("spid", sp.get("spid"), "ddid", ddid, "spname", sp.get("spname"), "spinfo", sp.get("spinfo"), "sunit", sp.get("sunit"),
					"spmoney", sp.get("spmoney"), "spcount", it[1], "spstate", sp.get("spstate"), "shlxid", sp.get("shlxid"), "huid", sp.get("huid"),
					"spimgurl", sp.get("spimgurl"), "spfmurl", sp.get("spfmurl")));
		}
		table("dingdan").add(map("ddid", ddid, "u_id", uId, "ddstate", "1", "dddz", dddz, "ddinfo", ddinfo == null ? "" : ddinfo,
				"sunit", shangp.get(0).get("sunit"), "fwtime", fwtime == null ? "" : fwtime, "time", now(),
				"pingjia", map("pjinfo", "", "shuliang", "0"), "shangp", shangp));
	}
}
