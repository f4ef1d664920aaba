// Stands in for: the account service of https://backend.example (sign-up, username check, log-in token,
// account, forgot password) and of https://account-api.example (account), and the premium-service shop
// (POST /user/buyservice on https://service.example and https://predictions.example). Accounts are kept in
// memory while the stand-in runs; passwords are checked (kept as SHA-256). A new account has 0 credits and
// no premium service; a premium service costs 2000 credits and lasts 30 days. POST /test/credits on
// backend.example grants credits to an account: only tests call it, never the app.
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class AccountApi {
	private AccountApi() {}

	static final int SERVICE_COST = 2000;
	static final long SERVICE_DAYS = 30;
	static final List<String> SERVICES = List.of("prediction", "arbitrage");

	static final class Account {
		final int id;
		final String username;
		final String email;
		final String passwordHash;
		int credits;
		final Set<String> tokens = new HashSet<>();
		/** Premium service name -> expiry, epoch ms. */
		final Map<String, Long> services = new LinkedHashMap<>();

		Account(int id, String username, String email, String passwordHash) {
			this.id = id;
			this.username = username;
			this.email = email;
			this.passwordHash = passwordHash;
		}

		/** Whether the account holds the premium service now. */
		synchronized boolean holds(String service) {
			Long end = services.get(service);
			return end != null && end > System.currentTimeMillis();
		}
	}

	private static final Map<String, Account> accounts = new LinkedHashMap<>();

	static void register(Main.Router r) {
		String h = "backend.example";
		r.get(h, "/restful/checkusername", ex -> checkUsername(ex.getRequestHeaders().getFirst("j_username")));
		r.post(h, "/restful/signup", ex -> signUp(body(ex)));
		r.get(h, "/user/logintoken", ex -> logInToken(ex.getRequestHeaders().getFirst("Authorization")));
		r.get(h, "/user/account", ex -> account(ex));
		r.get("account-api.example", "/user/account", ex -> account(ex));
		r.post(h, "/restful/forgotpassword", ex -> forgotPassword(body(ex)));
		r.post("service.example", "/user/buyservice", ex -> buyService(ex));
		r.post("predictions.example", "/user/buyservice", ex -> buyService(ex));
		r.post(h, "/test/credits", ex -> grantCredits(body(ex)));
	}

	/** The posted JSON object's fields, or null when the body is no JSON object. */
	static Map<?, ?> body(HttpExchange ex) throws Exception {
		try {
			Object v = Json.read(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			return v instanceof Map ? (Map<?, ?>) v : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static Main.Reply json(int code, Object v) {
		return new Main.Reply(code, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
	}

	static String text(Map<?, ?> body, String key) {
		Object v = body == null ? null : body.get(key);
		return v instanceof String ? (String) v : null;
	}

	static String hash(String password) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		return HexFormat.of().formatHex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
	}

	/** The account whose Username and TempToken headers match, or null. */
	static synchronized Account authorized(HttpExchange ex) {
		Account a = accounts.get(ex.getRequestHeaders().getFirst("Username"));
		String token = ex.getRequestHeaders().getFirst("TempToken");
		return a != null && token != null && a.tokens.contains(token) ? a : null;
	}

	/** The account with this id (as text), or null. */
	static synchronized Account byId(String id) {
		for (Account a : accounts.values())
			if (String.valueOf(a.id).equals(id))
				return a;
		return null;
	}

	static synchronized Object checkUsername(String username) {
		boolean free = username != null && !username.isEmpty() && !accounts.containsKey(username);
		return Json.obj("STATUS", free ? "AVAILABLE" : "IN_USE");
	}

	/** TempToken and SIGNUP_STATUS, as UserJustSignedup reads them. */
	static synchronized Object signUp(Map<?, ?> body) throws Exception {
		String username = text(body, "j_username"), password = text(body, "j_password"), email = text(body, "j_email");
		if (username == null || username.isEmpty() || password == null || password.isEmpty() || email == null)
			return Json.obj("TempToken", null, "SIGNUP_STATUS", "INVALID");
		if (accounts.containsKey(username))
			return Json.obj("TempToken", null, "SIGNUP_STATUS", "USERNAME_IN_USE");
		Account a = new Account(accounts.size() + 1, username, email, hash(password));
		accounts.put(username, a);
		return Json.obj("TempToken", newToken(a), "SIGNUP_STATUS", "SUCCESS");
	}

	static String newToken(Account a) {
		String token = UUID.randomUUID().toString();
		a.tokens.add(token);
		return token;
	}

	/** For "Basic base64(username:password)" with the right password: a new TempToken and the USER. */
	static synchronized Object logInToken(String authorization) throws Exception {
		if (authorization != null && authorization.startsWith("Basic ")) {
			String pair;
			try {
				pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				pair = "";
			}
			int colon = pair.indexOf(':');
			Account a = colon < 0 ? null : accounts.get(pair.substring(0, colon));
			if (a != null && a.passwordHash.equals(hash(pair.substring(colon + 1))))
				return Json.obj("TempToken", newToken(a), "USER", a.username);
		}
		return json(401, Json.obj("STATUS", "BAD_CREDENTIALS"));
	}

	/** The account as UserGTB reads it; a wrong token gets a status without the account's fields. */
	static Object account(HttpExchange ex) {
		Account a = authorized(ex);
		return a == null ? Json.obj("STATUS", "NOT_AUTHORIZED") : userGTB(a);
	}

	/** UserGTB: only the services that have not expired are listed, each with its expiry in epoch ms. */
	static Object userGTB(Account a) {
		synchronized (a) {
			List<Object> services = new ArrayList<>();
			for (String s : a.services.keySet())
				if (a.holds(s))
					services.add(Json.obj("service", s, "expireDate", String.valueOf(a.services.get(s))));
			return Json.obj("username", a.username, "email", a.email, "credits", a.credits,
					"facebookUsername", null, "userPremiumServicesList", services);
		}
	}

	static synchronized Object forgotPassword(Map<?, ?> body) {
		String email = text(body, "j_email");
		for (Account a : accounts.values())
			if (a.email.equalsIgnoreCase(String.valueOf(email)))
				return Json.obj("STATUS", "EMAIL_SENT");
		return json(404, Json.obj("STATUS", "EMAIL_NOT_FOUND"));
	}

	/** {"service": name}: 2000 credits taken and the service given (or lengthened) for 30 days; the account back. */
	static Object buyService(HttpExchange ex) throws Exception {
		Account a = authorized(ex);
		if (a == null)
			return json(401, Json.obj("STATUS", "NOT_AUTHORIZED"));
		String service = text(body(ex), "service");
		if (!SERVICES.contains(service))
			return json(400, Json.obj("STATUS", "UNKNOWN_SERVICE"));
		synchronized (a) {
			if (a.credits < SERVICE_COST)
				return json(402, Json.obj("STATUS", "NOT_ENOUGH_CREDITS", "credits", a.credits));
			a.credits -= SERVICE_COST;
			long from = a.holds(service) ? a.services.get(service) : System.currentTimeMillis();
			a.services.put(service, from + SERVICE_DAYS * 24 * 60 * 60 * 1000);
		}
		return userGTB(a);
	}

	/** Tests only: {"username": name, "credits": n} adds n credits; the account back. */
	static Object grantCredits(Map<?, ?> body) {
		Account a;
		synchronized (AccountApi.class) {
			a = accounts.get(text(body, "username"));
		}
		Object n = body == null ? null : body.get("credits");
		if (a == null)
			return json(404, Json.obj("STATUS", "NO_SUCH_ACCOUNT"));
		if (!(n instanceof Long))
			return json(400, Json.obj("STATUS", "NO_CREDITS_GIVEN"));
		synchronized (a) {
			a.credits += ((Long) n).intValue();
		}
		return userGTB(a);
	}
}
