/*
 * Stand-in replacement of the shop web service (admin.shop.example) for tests and the start: a small
 * HTTP server on 127.0.0.1 that keeps its state in memory, seeded from shop.json, and answers the
 * methods the app's screens call (the app reaches it through the JVM's http.proxyHost/proxyPort).
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2"
			+ "AAAAFklEQVR42mOYd6KfJMQwqmFUw/DVAABnAfUQQQeASQAAAABJRU5ErkJggg==");
	private static final String[] STATUS = { "", "待确认", "已确认", "已完成", "已取消", "已作废", "退款中", "已退款", "退货中", "已退货" };
	private static final Pattern TERM = Pattern.compile("(status|\\d+)\\s*(<=|>=|<>|!=|=|<|>)\\s*(\\d+)");

	/** shop.json as loaded: notice, update, categories, payments, expresses. */
	public final JSONObject seed;
	public final List<JSONObject> users = new ArrayList<JSONObject>(), goods = new ArrayList<JSONObject>(),
			addresses = new ArrayList<JSONObject>(), cart = new ArrayList<JSONObject>(), orders = new ArrayList<JSONObject>();
	/** user id -> favourite goods ids, in the order they were added. */
	public final Map<String, Set<String>> favorites = new HashMap<String, Set<String>>();
	private final HttpServer http;
	private Map<String, String> in;
	private int next = 100;

	public static ShopServer start() throws Exception {
		return new ShopServer();
	}

	private ShopServer() throws Exception {
		seed = new JSONObject(new String(read(ShopServer.class.getResourceAsStream("/shop.json")), "UTF-8"));
		for (JSONObject u : list(seed.getJSONArray("users"))) {
			JSONArray f = (JSONArray) u.remove("favorites");
			favorites.put(u.getString("id"), new LinkedHashSet<String>());
			for (int i = 0; f != null && i < f.length(); i++) favorites.get(u.getString("id")).add(f.getString(i));
			users.add(u);
		}
		goods.addAll(list(seed.getJSONArray("goods")));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			try {
				handle(ex);
			} finally {
				ex.close();
			}
		});
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) if (o.optString(key).equals(value)) return o;
		return null;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		byte[] body;
		int code = 200;
		try {
			in = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery());
			form(new String(read(ex.getRequestBody()), "UTF-8"));
			JSONObject up = seed.getJSONObject("update");
			if (path.equals("/json.txt")) {
				body = up.toString().getBytes("GBK");
				type = "text/plain; charset=GBK";
			} else if (path.equals(URI.create(up.getString("url")).getPath())) {
				body = ("stand-in package, version " + up.getString("apkVersion")).getBytes("UTF-8");
				type = "application/vnd.android.package-archive";
			} else if (path.equals("/service/aspx/notice.aspx")) {
				body = ("<html><head><meta charset=\"utf-8\"><title>公告</title></head><body><h3>公告</h3><p>"
						+ seed.getString("notice").replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>").getBytes("UTF-8");
				type = "text/html; charset=utf-8";
			} else if (path.endsWith(".png")) {
				body = PNG;
				type = "image/png";
			} else {
				Object r = path.startsWith("/service/mainservice.asmx/") ? call(path.substring(path.lastIndexOf('/') + 1)) : null;
				if (r == null) {
					code = 404;
					r = fail("没有这个接口: " + path);
				}
				body = r.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			code = 500;
			body = ("{\"success\":false,\"msg\":" + JSONObject.quote("请求无效: " + e) + "}").getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object call(String method) throws Exception {
		String uid = q("userId");
		JSONObject user = find(users, "id", uid);
		Set<String> fav = favorites.containsKey(uid) ? favorites.get(uid) : Collections.<String>emptySet();
		switch (method) {
		case "users_login_v1_1":
			for (JSONObject u : users)
				if ((u.getString("user_name").equals(q("userName")) || u.getString("mobile").equals(q("userName")))
						&& u.getString("password").equals(q("password"))) {
					u.put("push_device_token", q("push_device_token"));
					return ok("登录成功", o("id", u.get("id"), "group_id", u.get("group_id"), "email", u.get("email"),
							"mobile", u.get("mobile"), "nick_name", u.get("nick_name")));
				}
			return fail("用户名或密码错误");
		case "users_register":
			if (q("userName").trim().isEmpty() || q("password").isEmpty()) return fail("商家名称和密码不能为空");
			if (!q("password").equals(q("confirmPassword"))) return fail("两次输入的密码不一致");
			for (JSONObject u : users) {
				if (u.getString("user_name").equals(q("userName"))) return fail("该商家名称已被注册");
				if (u.getString("mobile").equals(q("mobile"))) return fail("该手机号已被注册");
			}
			JSONObject u = o("id", String.valueOf(next++), "group_id", "1", "user_name", q("userName"), "nick_name", q("nick_name"),
					"password", q("password"), "mobile", q("mobile"), "email", q("email"), "balance", "0.00", "reg_time", now());
			users.add(u);
			favorites.put(u.getString("id"), new LinkedHashSet<String>());
			return ok("注册成功", o("id", u.get("id"), "group_id", u.get("group_id"), "reg_time", u.get("reg_time")));
		case "notice":
			return ok("", seed.getString("notice"));
		case "goods_list_v1_1": {
			JSONArray list = new JSONArray();
			for (JSONObject c : list(seed.getJSONArray("categories"))) {
				JSONArray items = new JSONArray();
				for (JSONObject g : goods) if (g.getString("category_id").equals(c.getString("id"))) items.put(item(g, fav));
				list.put(o("category", o("id", c.get("id"), "title", c.get("title")), "itmes", items));
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			GZIPOutputStream z = new GZIPOutputStream(b);
			z.write(o("success", "true", "msg", "", "result", o("list", list)).toString().getBytes("UTF-8"));
			z.close();
			return Base64.getEncoder().encodeToString(b.toByteArray());
		}
		case "goods_list": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject g : goods)
				if (g.getString("category_id").equals(q("categoryId")) && g.getString("title").contains(q("keyword"))) l.add(g);
			final String field = q("orderField");
			final Collator words = Collator.getInstance(Locale.CHINA);
			Comparator<JSONObject> by = (a, b) -> {
				try {
					return new BigDecimal(a.optString(field)).compareTo(new BigDecimal(b.optString(field)));
				} catch (NumberFormatException e) {
					return words.compare(a.optString(field), b.optString(field));
				}
			};
			Collections.sort(l, "desc".equals(q("sort")) ? by.reversed() : by);
			JSONArray r = new JSONArray();
			for (JSONObject g : page(l)) r.put(item(g, fav));
			return ok("", r);
		}
		case "users_favorite_v1_1": {
			JSONArray r = new JSONArray();
			for (String id : fav) {
				JSONObject g = find(goods, "id", id);
				r.put(o("goods_id", g.get("id"), "title", g.get("title"), "sell_price", g.get("sell_price"), "goods_unit", g.get("goods_unit")));
			}
			return ok("", r);
		}
		case "shopping_cart_clear":
			for (JSONObject c : new ArrayList<JSONObject>(cart)) if (c.getString("userId").equals(uid)) cart.remove(c);
			return ok("购物车已清空", null);
		case "order_payment_confirm": {
			JSONObject order = find(orders, "order_no", q("order_no"));
			if (order == null) return fail("订单不存在");
			JSONObject r = new JSONObject(order.toString());
			StringBuilder body = new StringBuilder();
			for (JSONObject g : list(order.getJSONArray("order_goods"))) body.append(body.length() > 0 ? "、" : "").append(g.get("title"));
			return ok("", r.put("patment_title", order.get("payment")).put("subject", "订单" + order.get("order_no")).put("body", body.toString()));
		}
		case "users_address_delete": {
			JSONObject a = find(addresses, "id", q("id"));
			if (a == null) return fail("地址不存在");
			addresses.remove(a);
			return ok("地址已删除", null);
		}
		}
		if (user == null) return method.equals("shopping_cart_add") ? o("success", "false", "msg", "请先登录") : fail("请先登录");
		JSONObject order = null;
		for (JSONObject o : orders)
			if (o.getString("user_id").equals(uid) && (o.getString("order_no").equals(q("order_no")) || o.getString("order_id").equals(q("orderId")))) order = o;
		switch (method) {
		case "users_password":
			if (!user.getString("password").equals(q("oldPwd"))) return fail("原密码不正确");
			if (q("newPwd").isEmpty()) return fail("新密码不能为空");
			user.put("password", q("newPwd"));
			return ok("密码修改成功", null);
		case "users_favorite_add":
			if (find(goods, "id", q("goodsId")) == null) return fail("商品不存在");
			return fav.add(q("goodsId")) ? ok("收藏成功", null) : fail("已收藏过该商品");
		case "users_favorite_delete_v1_1":
			return fav.remove(q("goodsId")) ? ok("已取消收藏", null) : fail("没有收藏该商品");
		case "users_favorite_add_from_order":
			if (order == null) return fail("订单不存在");
			for (JSONObject g : list(order.getJSONArray("order_goods"))) fav.add(g.getString("goodsId"));
			return ok("已收藏订单中的商品", null);
		case "shopping_cart_add": {
			JSONArray add = new JSONArray(q("goods_json_data"));
			for (JSONObject x : list(add))
				if (find(goods, "id", x.getString("goods_id")) == null) return o("success", "false", "msg", "商品不存在");
			List<String> ids = new ArrayList<String>();
			for (JSONObject x : list(add)) {
				JSONObject line = null;
				for (JSONObject c : cart) if (c.getString("userId").equals(uid) && c.getString("goodsId").equals(x.getString("goods_id"))) line = c;
				if (line == null) cart.add(line = o("cartId", String.valueOf(next++), "userId", uid, "goodsId", x.getString("goods_id"), "quantity", "0"));
				line.put("quantity", qty(new BigDecimal(line.getString("quantity")).add(new BigDecimal(x.optString("quality", "1")))));
				ids.add(line.getString("cartId"));
			}
			return o("success", "true", "msg", "已加入购物车", "result", o("cartIds", String.join(",", ids)));
		}
		case "shopping_cart_settle": {
			for (JSONObject c : cart) if (c.getString("userId").equals(uid)) c.put("settled", false);
			JSONArray out = new JSONArray();
			BigDecimal total = BigDecimal.ZERO;
			for (String e : q("cartId_goodsId_goodsQuantity_check_str").split("\\|")) {
				String[] f = e.split(",");
				if (f.length < 4 || !f[3].equalsIgnoreCase("true")) continue;
				JSONObject line = find(cart, "cartId", f[0]);
				if (line == null || !line.getString("userId").equals(uid) || !line.getString("goodsId").equals(f[1])) return fail("购物车里没有这件商品");
				JSONObject g = find(goods, "id", f[1]);
				line.put("quantity", qty(new BigDecimal(f[2]))).put("settled", true);
				total = total.add(new BigDecimal(g.getString("sell_price")).multiply(new BigDecimal(f[2])));
				out.put(o("goodsId", g.get("id"), "goodsTitle", g.get("title"), "goodsImgUrl", img(g), "goodsSellPrice", g.get("sell_price"),
						"goodsCount", line.get("quantity"), "goods_unit", g.get("goods_unit")));
			}
			if (out.length() == 0) return fail("请选择要结算的商品");
			JSONObject a = null;
			for (JSONObject x : addresses)
				if (x.getString("userId").equals(uid) && (a == null || x.getString("isDefault").equals("1"))) a = x;
			JSONObject r = o("express", seed.getJSONArray("expresses"), "payment", seed.getJSONArray("payments"), "goods", out, "orderAmount", money(total),
					"isDefault", a != null && a.getString("isDefault").equals("1") ? "True" : "False");
			for (String k : new String[] { "address", "area", "accpetName", "mobile", "telphone", "postCode" }) r.put(k, a == null ? "" : a.getString(k));
			return ok("", r.put("addrId", a == null ? "" : a.getString("id")));
		}
		case "order_save": {
			JSONObject pay = find(list(seed.getJSONArray("payments")), "paymentId", q("payment_id"));
			JSONObject exp = find(list(seed.getJSONArray("expresses")), "expressId", q("express_id"));
			if (pay == null || exp == null) return fail("支付方式或配送方式无效");
			JSONArray og = new JSONArray();
			BigDecimal total = new BigDecimal(pay.getString("paymentPoundageAmount")).add(new BigDecimal(exp.getString("expressFee")));
			for (JSONObject c : new ArrayList<JSONObject>(cart))
				if (c.getString("userId").equals(uid) && c.optBoolean("settled")) {
					JSONObject g = find(goods, "id", c.getString("goodsId"));
					og.put(o("goodsId", g.get("id"), "title", g.get("title"), "img_url", img(g), "goods_price", g.get("sell_price"),
							"quantity", c.get("quantity"), "goods_unit", g.get("goods_unit")));
					total = total.add(new BigDecimal(g.getString("sell_price")).multiply(new BigDecimal(c.getString("quantity"))));
					cart.remove(c);
				}
			if (og.length() == 0) return fail("没有结算的商品");
			int id = next++;
			String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
			orders.add(o("user_id", uid, "order_id", String.valueOf(id), "order_no", no, "order_goods", og, "accept_name", q("accept_name"),
					"post_code", q("post_code"), "telphone", q("telphone"), "mobile", q("mobile"), "area", q("area"), "address", q("address"),
					"message", q("message"), "payment_id", pay.get("paymentId"), "payment", pay.get("paymentTitle"), "online_pay", pay.optBoolean("online"),
					"express_id", exp.get("expressId"), "express_title", exp.get("expressTitle"), "order_amount", money(total), "add_time", now(),
					"status", 1, "payment_status", 1, "express_status", 1, "express_no", "", "express_time", ""));
			return ok("订单提交成功", no);
		}
		case "order_list": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject o : orders) if (o.getString("user_id").equals(uid) && where(q("strWhere"), o.getInt("status"))) l.add(0, o);
			JSONArray r = new JSONArray();
			for (JSONObject o : page(l))
				r.put(new JSONObject(o.toString()).put("totalCount", l.size()).put("status_title", STATUS[o.getInt("status")]));
			return ok("", r);
		}
		case "order_cancel":
			if (order == null) return fail("订单不存在");
			if (order.getInt("status") >= 2) return fail("该订单不能取消");
			if (order.getInt("payment_status") == 2)
				user.put("balance", money(new BigDecimal(user.getString("balance")).add(new BigDecimal(order.getString("order_amount")))));
			order.put("status", 4);
			return ok("订单已取消", null);
		case "order_payment_balance": {
			if (order == null) return fail("订单不存在");
			if (order.getInt("payment_status") == 2) return fail("该订单已支付");
			if (order.getInt("status") == 4 || order.getInt("status") == 5) return fail("该订单已取消");
			BigDecimal left = new BigDecimal(user.getString("balance")).subtract(new BigDecimal(order.getString("order_amount")));
			if (left.signum() < 0) return fail("余额不足");
			user.put("balance", money(left));
			order.put("payment_status", 2).put("payment_time", now());
			return ok("支付成功", null);
		}
		case "users_address": {
			JSONArray r = new JSONArray();
			for (int i = addresses.size() - 1; i >= 0; i--) if (addresses.get(i).getString("userId").equals(uid)) r.put(addresses.get(i));
			return ok("", r);
		}
		case "users_address_addOrEdit": {
			if (q("acceptName").isEmpty() || q("address").isEmpty()) return fail("请填写收货人和详细地址");
			boolean add = q("id").isEmpty() || q("id").equals("0");
			JSONObject a = add ? o("id", String.valueOf(next++), "userId", uid, "isDefault", "0") : find(addresses, "id", q("id"));
			if (a == null || !a.getString("userId").equals(uid)) return fail("地址不存在");
			if (add) addresses.add(a);
			a.put("accpetName", q("acceptName")).put("area", q("province") + "," + q("city") + "," + q("area")).put("address", q("address"))
					.put("postCode", q("postCode")).put("mobile", q("mobile")).put("telphone", q("telephone"));
			return ok(add ? "地址已添加" : "地址已修改", a.get("id"));
		}
		case "users_address_setDefault": {
			JSONObject a = find(addresses, "id", q("id"));
			if (a == null || !a.getString("userId").equals(uid)) return fail("地址不存在");
			for (JSONObject x : addresses) if (x.getString("userId").equals(uid)) x.put("isDefault", x == a ? "1" : "0");
			return ok("已设为默认地址", null);
		}
		}
		return null;
	}

	/** The given strWhere forms (1=1, status>3 and status <6, status=8 or status=9...) applied to one status. */
	private static boolean where(String w, int status) {
		for (String any : w.trim().split("(?i)\\s+or\\s+")) {
			boolean all = true;
			for (String t : any.split("(?i)\\s+and\\s+")) {
				Matcher m = TERM.matcher(t.trim());
				if (!m.matches()) throw new IllegalArgumentException("strWhere " + w);
				int a = m.group(1).equals("status") ? status : Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(3));
				String op = m.group(2);
				all &= op.equals("=") ? a == b : op.equals("<") ? a < b : op.equals(">") ? a > b : op.equals("<=") ? a <= b : op.equals(">=") ? a >= b : a != b;
			}
			if (all) return true;
		}
		return false;
	}

	private List<JSONObject> page(List<JSONObject> l) {
		int size = Integer.parseInt(q("pageSize").isEmpty() ? "0" : q("pageSize")), index = Integer.parseInt(q("pageIndex").isEmpty() ? "1" : q("pageIndex"));
		if (size <= 0) return l;
		int from = Math.min(l.size(), Math.max(0, (index - 1) * size));
		return l.subList(from, Math.min(l.size(), from + size));
	}

	private static JSONObject item(JSONObject g, Set<String> fav) throws JSONException {
		return o("id", g.get("id"), "title", g.get("title"), "sell_price", g.get("sell_price"), "goods_unit", g.get("goods_unit"),
				"favorited", String.valueOf(fav.contains(g.getString("id"))));
	}

	private static String img(JSONObject g) throws JSONException {
		return "/upload/goods/" + g.getString("id") + ".png";
	}

	private static String money(BigDecimal d) {
		return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String qty(BigDecimal d) {
		return d.stripTrailingZeros().toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String q(String key) {
		return in.containsKey(key) ? in.get(key) : "";
	}

	private void form(String s) throws IOException {
		if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) in.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static JSONObject ok(String msg, Object result) throws JSONException {
		return o("success", true, "msg", msg, "result", result);
	}

	private static JSONObject fail(String msg) throws JSONException {
		return o("success", false, "msg", msg);
	}

	private static JSONObject o(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		in.close();
		return b.toByteArray();
	}
}
