/*
 * Serves the app's form POSTs on the loopback address by mapping each request path to a handler,
 * which reads and changes one in-memory JSON tree loaded from the seed file and wraps its result
 * with ok or refuse. Request handling, reset, answerNextOnce and smsCode are all synchronized on
 * the server instance, so a test can reset state, queue a one-off raw reply for a path name, or
 * read a sent code between requests without overlapping them. A queued reply is used in place of
 * the handler for that name, and only once. Paths under img/ are answered first from uploaded
 * bytes, then from regular files beside the seed that stay inside its folder, and an unknown name
 * gets a 404 with a refusal body. Seed passwords are stored as lower-case hex MD5 on load, and
 * login compares that hash with the submitted value as sent.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Stand-in for the driver app's server, which can't be had. It answers the app's form POSTs to
 * BASE_URL + name with {"msg":"y", ..., "oj": payload} or {"msg":"n","message": why}, keeps
 * drivers, orders, withdrawals, SMS codes and avatars in memory, starting from a seed file
 * (stubs/seed.json), and serves avatars under img/: uploaded ones, and the seed's in stubs/img/.
 * There is no SMS gateway: each code it "sends" is printed.
 *
 * Run: java ... stubs.server.StandInServer PORT [SEED_FILE]
 */
public class StandInServer {

	private static final String[] ORDER_FIELDS = { "id", "deliverytype", "fromaddress", "toaddress", "ordermonery",
			"appointtime", "centeraddress", "distance", "distancelocation", "volume", "remarks", "drivertimetype",
			"frompeoplename", "frompeoplephone", "getpeoplename", "getpeoplephone", "fromuid", "createat",
			"orderstatus", "evaluate" };

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Path seed;
	private final HttpServer http;

	private JsonObject data;
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> clientIds = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final Map<String, Map.Entry<Integer, String>> nextAnswers = new HashMap<>();
	private int nextId;

	public StandInServer(int port, Path seed) throws IOException {
		this.seed = seed;
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(Integer.parseInt(args[0]),
				Paths.get(args.length > 1 ? args[1] : "stubs/seed.json"));
		server.start();
		System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/");
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Back to the seed: every driver, order and withdrawal as the seed file has them. */
	public synchronized void reset() throws IOException {
		try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			data = gson.fromJson(reader, JsonObject.class);
		}
		for (JsonElement driver : data.getAsJsonArray("drivers")) {
			JsonObject d = driver.getAsJsonObject();
			d.addProperty("password", md5(d.get("password").getAsString()));
		}
		smsCodes.clear();
		clientIds.clear();
		images.clear();
		nextAnswers.clear();
		nextId = 1000;
	}

	/** The next call to this name gets this status and body, as a broken or failing server would answer. */
	public synchronized void answerNextOnce(String name, int status, String body) {
		nextAnswers.put(name, Map.entry(status, body));
	}

	/** The last code "sent" to this phone, as its owner would read it in the SMS. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		if (name.startsWith("img/")) {
			// uploaded avatars, else the seed's own pictures in img/ beside the seed file
			body = images.get(name);
			Path seeded = seed.toAbsolutePath().getParent().resolve(name).normalize();
			if (body == null && seeded.startsWith(seed.toAbsolutePath().getParent()) && Files.isRegularFile(seeded)) {
				body = Files.readAllBytes(seeded);
			}
			type = name.endsWith(".png") ? "image/png" : "image/jpeg";
			if (body == null) {
				status = 404;
				body = new byte[0];
			}
		} else if (nextAnswers.containsKey(name)) {
			Map.Entry<Integer, String> next = nextAnswers.remove(name);
			status = next.getKey();
			body = next.getValue().getBytes(StandardCharsets.UTF_8);
		} else {
			JsonObject answer = answer(name, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (answer == null) {
				status = 404;
				answer = refuse("未知接口 " + name);
			}
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private JsonObject answer(String name, Map<String, String> p) {
		switch (name) {
		case "carLogin":
			return carLogin(p);
		case "addOrUpdateInstallationVO":
			return installation(p);
		case "getPhoneCode":
			return phoneCode(p);
		case "carRegister":
			return register(p);
		case "forgetCarPassword":
			return forgetPassword(p);
		case "updateCarPassword":
			return updatePassword(p);
		case "getHelp":
			return ok(data.get("help"));
		case "getAbout":
			return ok(data.get("about"));
		case "getCanAcceptDeliveryOrderVOForCarList":
			return openOrders(p);
		case "setOrderStatus":
			return orderStatus(p);
		case "getDeliveryOrderVOForCarByUid":
			return driverOrders(p);
		case "carDeleteOrderById":
			return deleteOrder(p);
		case "getCarInfoByUid":
			return carInfo(p);
		case "uploadCarUserImage":
			return uploadImage(p);
		case "addWithdrawals":
			return addWithdrawal(p);
		case "getWithdrawalsVOLimit":
			return withdrawals(p);
		default:
			return null;
		}
	}

	private JsonObject carLogin(Map<String, String> p) {
		JsonObject driver = find("drivers", "phone", p.get("phone"));
		if (driver == null || !driver.get("password").getAsString().equals(p.get("password"))) {
			return refuse("账号与密码不符");
		}
		JsonObject answer = ok(null);
		answer.add("uid", driver.get("uid"));
		return answer;
	}

	private JsonObject installation(Map<String, String> p) {
		if (find("drivers", "uid", p.get("uid")) == null) {
			return refuse("用户不存在");
		}
		clientIds.put(p.get("uid"), p.get("clientid"));
		return ok(null);
	}

	private JsonObject phoneCode(Map<String, String> p) {
		String phone = p.getOrDefault("phone", "");
		if (phone.isEmpty()) {
			return refuse("请输入手机号码");
		}
		String code = String.format("%04d", random.nextInt(10000));
		smsCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": code " + code);
		return ok(null);
	}

	/** A code is good once, for the phone it was sent to. */
	private boolean takeCode(Map<String, String> p) {
		String code = smsCodes.get(p.get("phone"));
		if (code == null || !code.equals(p.get("phoneCode"))) {
			return false;
		}
		smsCodes.remove(p.get("phone"));
		return true;
	}

	private JsonObject register(Map<String, String> p) {
		if (find("drivers", "phone", p.get("phone")) != null) {
			return refuse("该手机号已注册");
		}
		if (!takeCode(p)) {
			return refuse("验证码错误");
		}
		JsonObject driver = new JsonObject();
		driver.addProperty("uid", String.valueOf(nextId++));
		for (String field : new String[] { "phone", "password", "realname", "carcode" }) {
			driver.addProperty(field, p.get(field));
		}
		driver.addProperty("balance", "0.00");
		driver.addProperty("num", "0");
		driver.addProperty("img", "");
		data.getAsJsonArray("drivers").add(driver);
		return ok(null);
	}

	private JsonObject forgetPassword(Map<String, String> p) {
		JsonObject driver = find("drivers", "phone", p.get("phone"));
		if (driver == null) {
			return refuse("该手机号未注册");
		}
		if (!takeCode(p)) {
			return refuse("验证码错误");
		}
		// this screen sends the new password plain; login sends its md5
		driver.addProperty("password", md5(p.get("password")));
		return ok(null);
	}

	private JsonObject updatePassword(Map<String, String> p) {
		JsonObject driver = find("drivers", "uid", p.get("id"));
		if (driver == null || !driver.get("phone").getAsString().equals(p.get("phone"))
				|| !driver.get("password").getAsString().equals(p.get("oldPassword"))) {
			return refuse("原密码错误");
		}
		driver.addProperty("password", p.get("password"));
		return ok(null);
	}

	private JsonObject openOrders(Map<String, String> p) {
		String city = p.getOrDefault("city", "");
		return ok(page(p, o -> "0".equals(str(o, "orderstatus")) && str(o, "type").equals(p.get("type"))
				&& (city.isEmpty() || city.equals(str(o, "city")))));
	}

	private JsonObject driverOrders(Map<String, String> p) {
		return ok(page(p, o -> str(o, "caruid").equals(p.get("uid")) && !o.has("deleted")));
	}

	/** The page pageNo (from 1) of pageSize orders that pass, with only the fields the app reads. */
	private JsonArray page(Map<String, String> p, Predicate<JsonObject> filter) {
		List<JsonObject> orders = new ArrayList<>();
		for (JsonElement order : data.getAsJsonArray("orders")) {
			if (filter.test(order.getAsJsonObject())) {
				orders.add(order.getAsJsonObject());
			}
		}
		JsonArray answer = new JsonArray();
		for (JsonObject order : slice(orders, p)) {
			JsonObject shown = new JsonObject();
			for (String field : ORDER_FIELDS) {
				if (order.has(field)) {
					shown.add(field, order.get(field));
				}
			}
			answer.add(shown);
		}
		return answer;
	}

	private static <T> List<T> slice(List<T> all, Map<String, String> p) {
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
		int from = (Integer.parseInt(p.getOrDefault("pageNo", "1")) - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private JsonObject orderStatus(Map<String, String> p) {
		JsonObject order = find("orders", "id", p.get("id"));
		if (order == null) {
			return refuse("订单不存在");
		}
		String uid = p.getOrDefault("uid", "");
		if ("1".equals(p.get("status"))) {
			if (!"0".equals(str(order, "orderstatus"))) {
				return refuse("该订单已被抢");
			}
			if (find("drivers", "uid", uid) == null) {
				return refuse("司机不存在");
			}
			order.addProperty("orderstatus", "1");
			order.addProperty("caruid", uid);
			return ok(null);
		}
		if ("-1".equals(p.get("status"))) {
			if (!"1".equals(str(order, "orderstatus"))) {
				return refuse("订单不能取消");
			}
			if (!uid.equals(str(order, "fromuid")) && !uid.equals(str(order, "caruid"))) {
				return refuse("无权取消该订单");
			}
			// a cancelled order is open again for every driver
			order.addProperty("orderstatus", "0");
			order.remove("caruid");
			return ok(null);
		}
		return refuse("状态错误");
	}

	private JsonObject deleteOrder(Map<String, String> p) {
		JsonObject order = find("orders", "id", p.get("orderId"));
		if (order == null || !str(order, "caruid").equals(p.get("uid"))) {
			return refuse("订单不存在");
		}
		if (!"2".equals(str(order, "orderstatus"))) {
			return refuse("只能删除已完成的订单");
		}
		order.addProperty("deleted", true);
		return ok(null);
	}

	private JsonObject carInfo(Map<String, String> p) {
		JsonObject driver = find("drivers", "uid", p.get("uid"));
		if (driver == null) {
			return refuse("司机不存在");
		}
		JsonObject carUser = new JsonObject();
		for (String field : new String[] { "uid", "phone", "realname", "carcode", "balance", "img" }) {
			carUser.add(field, driver.get(field));
		}
		JsonObject oj = new JsonObject();
		oj.add("carUser", carUser);
		oj.add("num", driver.get("num"));
		return ok(oj);
	}

	private JsonObject uploadImage(Map<String, String> p) {
		JsonObject driver = find("drivers", "uid", p.get("id"));
		String base64 = p.getOrDefault("base64", "");
		int comma = base64.indexOf(";base64,");
		if (driver == null || !base64.startsWith("data:image/") || comma < 0) {
			return refuse("图片上传失败");
		}
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(base64.substring(comma + ";base64,".length()));
		} catch (IllegalArgumentException e) {
			return refuse("图片上传失败");
		}
		String path = "img/" + str(driver, "uid") + "-" + (nextId++) + ".jpg";
		images.put(path, image);
		driver.addProperty("img", path);
		return ok(gson.toJsonTree(path));
	}

	private JsonObject addWithdrawal(Map<String, String> p) {
		JsonObject driver = find("drivers", "uid", p.get("uid"));
		if (driver == null) {
			return refuse("司机不存在");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(p.getOrDefault("monery", ""));
		} catch (NumberFormatException e) {
			return refuse("提现金额错误");
		}
		BigDecimal balance = new BigDecimal(str(driver, "balance"));
		if (amount.signum() <= 0) {
			return refuse("提现金额错误");
		}
		if (amount.compareTo(balance) > 0) {
			return refuse("余额不足");
		}
		driver.addProperty("balance", balance.subtract(amount).setScale(2).toPlainString());
		JsonObject record = new JsonObject();
		record.addProperty("id", String.valueOf(nextId++));
		record.addProperty("uid", str(driver, "uid"));
		record.addProperty("drawtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		record.addProperty("monery", amount.toPlainString());
		record.addProperty("drawstatus", "0");
		for (String field : new String[] { "totype", "accounts", "toname" }) {
			record.addProperty(field, p.get(field));
		}
		data.getAsJsonArray("withdrawals").add(record);
		return ok(null);
	}

	private JsonObject withdrawals(Map<String, String> p) {
		List<JsonElement> mine = new ArrayList<>();
		for (JsonElement record : data.getAsJsonArray("withdrawals")) {
			if (str(record.getAsJsonObject(), "uid").equals(p.get("uid"))) {
				mine.add(0, record); // newest first
			}
		}
		List<JsonElement> page = slice(mine, p);
		if (page.isEmpty()) {
			return refuse("暂无更多数据");
		}
		JsonArray oj = new JsonArray();
		page.forEach(oj::add);
		return ok(oj);
	}

	private JsonObject find(String list, String field, String value) {
		for (JsonElement item : data.getAsJsonArray(list)) {
			if (str(item.getAsJsonObject(), field).equals(value)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	private static String str(JsonObject object, String field) {
		return object.has(field) ? object.get(field).getAsString() : "";
	}

	private static JsonObject ok(JsonElement oj) {
		JsonObject answer = new JsonObject();
		answer.addProperty("msg", "y");
		if (oj != null) {
			answer.add("oj", oj);
		}
		return answer;
	}

	private static JsonObject refuse(String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("msg", "n");
		answer.addProperty("message", message);
		return answer;
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
