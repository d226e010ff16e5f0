/*
 * Answers the app's JSON calls on a local HttpServer, choosing a handler by the last path segment
 * and reading replies from the JSON files in the data folder. The rate, guide and article calls
 * skip the signature check; every other call must first pass signed(), which joins the fields that
 * headpara names into "name=value&…", takes the lowercase hex MD5 of that text and verifies
 * headparaMD5 as a SHA1withRSA signature against rsaPublicKey from keys.properties, and encrypted
 * fields are read with AES/ECB under aesKey. start must run before any request, because it loads
 * the keys and sets the data folder that read() and decrypt() use. SMS codes and login cookies
 * live in shared concurrent collections: appapi40120 stores a six-digit code that appapi40121
 * consumes once, appapi00101 adds a cookie that appapi40121 accepts, and smsCode lets callers read
 * a pending code. Each reply goes out as HTTP 200 with recode and msg, and an exception while
 * building it becomes recode 999999.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the housing-fund centre's app server (the YBMAP endpoints the app calls). It is not
 * that service: it answers from the data files in stubs/data, checks each signed request with the
 * development public key, decrypts the AES fields, "sends" SMS codes by printing them, and keeps
 * codes and login sessions in memory. The app reaches it through the JVM's http proxy setting.
 * Run: started by the tests on -Dstub.port, or by hand (see stubs/README.md).
 */
public class StubServer {
	private static final String OK = "000000";
	private static HttpServer server;
	private static File dataDir;
	private static Properties keys;
	private static final Map<String, String> codes = new ConcurrentHashMap<>();// ID number -> SMS code
	private static final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private static final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18089, new File(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("stand-in server on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the server once; later calls leave it running. */
	public static synchronized void start(int port, File data) throws IOException {
		if (server != null) {
			return;
		}
		dataDir = data;
		keys = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(new File(dataDir, "keys.properties")), StandardCharsets.UTF_8)) {
			keys.load(reader);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	/** The code last "sent" for an ID number, as a person would read it off the phone. */
	public static String smsCode(String idcardNumber) {
		return codes.get(idcardNumber);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		JsonObject answer;
		try {
			String path = exchange.getRequestURI().getPath();
			answer = answer(path.substring(path.lastIndexOf('/') + 1), params(exchange), exchange);
		} catch (Exception e) {
			answer = fail("999999", "服务器错误：" + e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JsonObject answer(String api, Map<String, String> p, HttpExchange exchange) throws Exception {
		switch (api) {
		case "appapi00905.json":// 贷款利率
			return rates(p.get("loanDuration"));
		case "appapi20101.json":// 业务指南列表
			JsonElement items = read("guide.json").getAsJsonObject().get(String.valueOf(p.get("bussinesstype")));
			return items == null ? fail("200101", "未找到该业务类型") : ok(items);
		case "appapi20102.json":// 办事指引正文
			JsonElement text = read("articles.json").getAsJsonObject()
					.get(p.get("consultitemid") + "/" + p.get("titleid") + "/" + p.get("condition"));
			return text == null ? fail("200102", "未找到该指引") : ok(text);
		default:
			break;
		}
		if (!signed(p, exchange.getRequestHeaders())) {
			return fail("299997", "签名验证失败");
		}
		JsonObject account = read("account.json").getAsJsonObject();
		switch (api) {
		case "appapi70011.json":// 提示信息
			JsonElement tip = account.getAsJsonObject("tips").get(p.get("keyword"));
			if (tip == null) {
				return fail("700111", "未找到提示信息");
			}
			JsonObject answer = ok(null);
			answer.add("contenttxt", tip);
			return answer;
		case "appapi10114.json":// 服务银行
			return ok(account.get("banks"));
		case "appapi40120.json":// 核对本人信息并发送验证码
			JsonObject person = find(account.getAsJsonArray("people"), "idcardNumber", decrypt(p.get("idcardNumber")));
			if (person == null || !person.get("fullName").getAsString().equals(decrypt(p.get("fullName")))
					|| !person.get("bankaccnum").getAsString().equals(decrypt(p.get("bankaccnum")))
					|| !person.get("bankcode").getAsString().equals(p.get("bankcode"))
					|| !person.get("mobileNumber").getAsString().equals(p.get("mobileNumber"))) {
				return fail("401201", "您填写的信息与预留信息不符");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(person.get("idcardNumber").getAsString(), code);
			System.out.println("SMS to " + p.get("mobileNumber") + ": 验证码 " + code);
			return ok(null);
		case "appapi40121.json":// 核对验证码，查询个人账号
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			if (cookie != null && !cookie.isEmpty() && !sessions.contains(cookie)) {
				return fail("100002", "登录已失效，请重新登录");
			}
			String idcardNumber = decrypt(p.get("idcardNumber"));
			if (p.get("checkid") == null || !p.get("checkid").equals(codes.get(idcardNumber))) {
				return fail("401211", "短信验证码不正确");
			}
			codes.remove(idcardNumber);
			JsonObject found = find(account.getAsJsonArray("people"), "idcardNumber", idcardNumber);
			JsonObject result = new JsonObject();
			result.add("surplusAccount", found.get("surplusAccount"));
			result.addProperty("idcardNumber", idcardNumber);
			return ok(result);
		case "appapi00101.json":// 登录
			JsonObject user = find(account.getAsJsonArray("users"), "account", p.get("account"));
			if (user == null || !user.get("password").getAsString().equals(decrypt(p.get("password")))) {
				return fail("001011", "账号或密码错误");
			}
			String session = "JSESSIONID=" + UUID.randomUUID();
			sessions.add(session);
			exchange.getResponseHeaders().add("Set-Cookie", session + "; Path=/");
			JsonObject login = new JsonObject();
			login.add("userId", user.get("userId"));
			login.add("surplusAccount", user.get("surplusAccount"));
			return ok(login);
		default:
			return fail("999404", "未知接口：" + api);
		}
	}

	private static JsonObject rates(String loanDuration) throws IOException {
		int years;
		try {
			years = Integer.parseInt(loanDuration);
		} catch (NumberFormatException e) {
			years = 0;
		}
		if (years < 1 || years > 30) {
			return fail("009051", "贷款期限应为1至30年");
		}
		for (JsonElement row : read("rates.json").getAsJsonArray()) {
			if (years <= row.getAsJsonObject().get("maxYears").getAsInt()) {
				return ok(row);
			}
		}
		return fail("009052", "未找到该期限的利率");
	}

	/** headparaMD5 must be the signature of the MD5 of the fields that headpara names, in its order. */
	private static boolean signed(Map<String, String> p, Headers headers) throws Exception {
		String names = headers.getFirst("headpara");
		String sign = headers.getFirst("headparaMD5");
		if (names == null || sign == null) {
			return false;
		}
		StringBuilder text = new StringBuilder();
		for (String name : names.split(",")) {
			text.append(text.length() == 0 ? "" : "&").append(name).append('=').append(p.get(name));
		}
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
			md5.append(String.format("%02x", b));
		}
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("rsaPublicKey"))));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(key);
		signature.update(md5.toString().getBytes(StandardCharsets.UTF_8));
		try {
			return signature.verify(Base64.getMimeDecoder().decode(sign));
		} catch (Exception e) {
			return false;
		}
	}

	private static String decrypt(String value) throws Exception {
		if (value == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.getProperty("aesKey").getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
	}

	private static JsonObject find(JsonArray rows, String field, String value) {
		for (JsonElement row : rows) {
			if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	/** The query's and the form body's fields. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static JsonObject ok(JsonElement result) {
		JsonObject answer = new JsonObject();
		answer.addProperty("recode", OK);
		answer.addProperty("msg", "成功");
		if (result != null) {
			answer.add("result", result);
		}
		return answer;
	}

	private static JsonObject fail(String recode, String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("recode", recode);
		answer.addProperty("msg", msg);
		return answer;
	}

	private static JsonElement read(String name) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(new File(dataDir, name)), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader);
		}
	}
}
