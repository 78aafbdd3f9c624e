// Stands for the app's own backend and the outside services it calls (geocoding, the S3 photo store, the listing
// photo hosts, the local-business search and the few Twitter calls twitter4j makes), on this machine only. Own code
// written from the app's request classes and reply models; it works on stubs/server/data.json and keeps what the app
// posts in memory. Start: bash stubs/server/run.sh (paths as com.dorsavik.api.Api builds them).
import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.*;

public class Server {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String[] PALETTE = {"2e86c1", "28b463", "d68910", "8e44ad", "c0392b", "16a085", "5d6d7e", "b7950b"};
	static final SecureRandom RND = new SecureRandom();
	static final Properties settings = new Properties(), social = new Properties();
	static JsonObject data;
	static String base;
	static final List<JsonObject> listings = new ArrayList<>();
	static final Map<String, JsonObject> users = new HashMap<>();         // lower-case e-mail -> user
	static final Map<String, String> sessions = new HashMap<>();          // authtoken -> e-mail
	static final Map<String, JsonObject> favourites = new LinkedHashMap<>();
	static final Map<Long, JsonObject> searches = new LinkedHashMap<>();
	static final Map<String, JsonObject> subscriptions = new HashMap<>();
	static final List<JsonObject> messages = new ArrayList<>();           // contact, apply, e-mails, user actions
	static final Map<String, Object[]> objects = new HashMap<>();        // S3 path -> {bytes, content type}
	static final Map<String, byte[]> images = new HashMap<>();
	static final Map<String, String[]> requestTokens = new HashMap<>();  // Twitter request token -> {callback, verifier}
	static final Set<String> accessTokens = new HashSet<>();
	static final Map<Long, JsonObject> tweets = new HashMap<>();
	static long nextId = 9000;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		load(settings, "src/main/assets/backend.properties");
		load(social, "stubs/social-accounts.properties");
		int port = Integer.parseInt(settings.getProperty("server.port", "8765").trim());
		base = settings.getProperty("api.base.url", "http://127.0.0.1:" + port + "/");
		data = expand(JsonParser.parseString(Files.readString(Path.of("stubs/server/data.json")))).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("listings")) {
			listings.add(e.getAsJsonObject());
			for (String k : new String[]{"Price", "Beds", "Baths", "SqFt"}) if (!e.getAsJsonObject().has(k + "Max")) e.getAsJsonObject().add(k + "Max", e.getAsJsonObject().get(k + "Min"));
		}
		for (JsonElement e : data.getAsJsonArray("neighbourhoods")) {
			JsonObject n = e.getAsJsonObject();
			n.add("Hero", obj("PhotosMobile", List.of(n.get("FeaturedPhoto")), "Videos", n.has("Video") ? List.of(obj("Url", n.get("Video"))) : List.of()));
			n.addProperty("HeroType", "photo");
			n.add("City", new JsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("users")) users.put(str(e.getAsJsonObject(), "email").toLowerCase(), e.getAsJsonObject());
		if (social.getProperty("twitter.token") != null) accessTokens.add(social.getProperty("twitter.token"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", Server::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("Replacement backend on http://127.0.0.1:" + port + "/");
	}

	static void load(Properties p, String file) {
		try (Reader r = Files.newBufferedReader(Path.of(file))) {
			p.load(r);
		} catch (IOException e) {
			System.out.println("Not read: " + file);
		}
	}

	/** "@/..." becomes a URL of this server, "@fp:RRGGBB" a featured photo of that colour. */
	static JsonElement expand(JsonElement e) {
		if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(expand(m.getValue()));
		if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, expand(e.getAsJsonArray().get(i)));
		String s = e.isJsonPrimitive() ? e.getAsString() : "";
		if (s.startsWith("@/")) return new JsonPrimitive(base + s.substring(2));
		if (s.startsWith("@fp:")) return obj("Original", obj("Url", img(s.substring(4), 1024, 768)), "Medium", obj("Url", img(s.substring(4), 500, 375)));
		return e;
	}

	static String img(String colour, int w, int h) {
		return base + "img/" + colour + "/" + w + "x" + h + ".png";
	}

	static JsonObject photo(String colour) {
		return obj("S130x98", img(colour, 130, 98), "S500x375", img(colour, 500, 375), "S1024x768", img(colour, 1024, 768));
	}

	// ---------------------------------------------------------------- transport

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static final class Out {
		int code = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body = new byte[0];
		String[] header;  // one extra reply header, sent with its name exactly as given
	}

	static final class Req {
		String method, path;
		Headers headers;
		byte[] body;
		final Map<String, List<String>> q = new HashMap<>();

		String q(String key) {
			List<String> l = q.get(key);
			return l == null ? null : l.get(l.size() - 1);
		}

		double qd(String key, double def) {
			return q(key) == null ? def : Double.parseDouble(q(key).trim());
		}

		List<String> all(String key) {
			return q.getOrDefault(key, List.of());
		}

		String text() {
			return new String(body, UTF_8);
		}

		/** The JSON body; the encrypted ones carry raw line breaks inside their string. */
		JsonObject json() {
			try {
				return JsonParser.parseString(text().replaceAll("[\r\n]", "")).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Fail(400, "Invalid request body");
			}
		}

		/** The decrypted "p" of a body (POST) or of the query (GET, DELETE), read with the shared key. */
		JsonObject secured() {
			String p = need(method.equals("POST") ? str(json(), "p") : q("p"), "p");
			try {
				Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
				c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(settings.getProperty("encryption.key").trim()), "AES"),
						new IvParameterSpec(Base64.getDecoder().decode("kPqqkkz5SgrdD6xSvFXzZQ==")));
				return JsonParser.parseString(new String(c.doFinal(Base64.getMimeDecoder().decode(p)), UTF_8)).getAsJsonObject();
			} catch (Exception e) {
				throw new Fail(400, "Invalid parameter p");
			}
		}

		JsonObject session(boolean required) {
			String t = headers.getFirst("authtoken");
			if (t == null && required) throw new Fail(401, "Please log in.");
			JsonObject u = t == null ? null : user(sessions.get(t));
			if (t != null && u == null) throw new Fail(401, "Your session has expired. Please log in again.");
			return u;
		}
	}

	static void handle(HttpExchange ex) {
		Out out;
		try {
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getRawPath();
			r.headers = ex.getRequestHeaders();
			r.body = ex.getRequestBody().readAllBytes();
			parse(r, ex.getRequestURI().getRawQuery());
			if (String.valueOf(r.headers.getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) parse(r, r.text());
			synchronized (Server.class) {
				out = route(r);
			}
		} catch (Fail f) {
			out = text(f.code, f.getMessage());
		} catch (NumberFormatException e) {
			out = text(400, "Invalid number: " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			out = text(500, "Server error: " + e);
		}
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + out.code);
		try {
			ex.getResponseHeaders().set("Content-Type", out.type);
			if (out.header != null) header(ex.getResponseHeaders(), out.header);
			ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
			ex.getResponseBody().write(out.body);
		} catch (Exception e) {
			System.out.println("Reply not sent: " + e);
		}
		ex.close();
	}

	/** The S3 client looks "ETag" up with that exact case, and Headers.set would send "Etag" (run.sh opens the package). */
	@SuppressWarnings("unchecked")
	static void header(Headers h, String[] header) {
		try {
			java.lang.reflect.Field f = Headers.class.getDeclaredField("map");
			f.setAccessible(true);
			((Map<String, List<String>>) f.get(h)).put(header[0], List.of(header[1]));
		} catch (ReflectiveOperationException | RuntimeException e) {
			h.set(header[0], header[1]);
		}
	}

	static void parse(Req r, String query) {
		if (query != null && !query.isEmpty()) for (String part : query.split("&")) {
			String[] kv = part.split("=", 2);
			r.q.computeIfAbsent(decode(kv[0]).toLowerCase().replace("[]", ""), x -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static Out text(int code, String s) {
		Out o = new Out();
		o.code = code;
		o.type = "text/plain; charset=UTF-8";
		o.body = s.getBytes(UTF_8);
		return o;
	}

	static Out json(int code, Object e) {
		Out o = text(code, GSON.toJson(e instanceof JsonElement ? e : GSON.toJsonTree(e)));
		o.type = "application/json; charset=UTF-8";
		return o;
	}

	static Out json(Object e) {
		return json(200, e);
	}

	static Out empty() {
		return text(200, "");
	}

	static Out route(Req r) throws Exception {
		String p = r.path, m = r.method;
		String[] seg = p.substring(1).split("/");
		if (p.equals("/")) return text(200, "OK");
		if (p.startsWith("/img/")) return image(p);
		if (p.contains("/oauth/") || p.contains("/1.1/")) return twitter(r);
		if (p.endsWith("/geocode/json")) return geocode(r);
		if (p.equals("/business/search")) return business(r);
		if (seg.length == 2 && seg[0].matches("forrent|forsale") && seg[1].matches("ads|adscount")) {
			List<JsonObject> found = search(r, seg[0].equals("forsale"));
			return seg[1].equals("ads") ? json(page(found, r)) : text(200, String.valueOf(found.size()));
		}
		if (seg.length == 2 && seg[0].equals("ad")) return json(ad(listing(parseLong(seg[1]))));
		if (seg.length == 2 && seg[0].equals("favouritesremove") && m.equals("DELETE")) return removeFavourite(r, seg[1]);
		if (seg.length == 1) switch (seg[0]) {
			case "login": return login(r.secured());
			case "register": return register(r.secured());
			case "userdetails": return userDetails(r, r.secured());
			case "profile": return profile(r, r.secured());
			case "logout": sessions.remove(String.valueOf(r.headers.getFirst("authtoken"))); return empty();
			case "passwordrecover": return passwordRecover(r.secured());
			case "contact": return contact(r.json());
			case "emailtofriend": return emailToFriend(r.json());
			case "useraction": return userAction(r.secured());
			case "favouritesadd": return addFavourite(r, r.secured());
			case "favouritesget": return listFavourites(r, r.secured());
			case "searchespost": return postSearch(r, r.json());
			case "searchesget": return listSearches(r);
			case "searchesdelete": return deleteSearch(r, r.secured());
			case "subscriptionsget": return json(subscriptionsOf(need(r.q("email"), "email")));
			case "subscriptionsput": return putSubscriptions(r);
			case "settingsget": return settingsValues(r);
			case "postlistingpost": return postListing(r, r.json());
			case "postlistingget": return postedListings(r);
			case "postlistingactivate": return activate(r.json());
			case "postlistingdelete": return deleteListing(r, r.secured());
			case "provincesget": return provinces();
			case "storiesget": return json(obj("List", data.get("stories"), "City", 0));
			case "neightbourhoodsget": return neighbourhoods(r);
			case "neightbourhooddetailsget": return neighbourhoodDetails(r);
			case "neightbourhoodsnearbylistingsget": return nearbyListings(r);
		}
		if (m.equals("PUT") && seg.length >= 2) return s3Put(r);
		// Every stored object is served to any GET, with no authorization and no regard to the ACL
		// the upload asked for, where S3 answers an unsigned GET of a private object with 403
		// AccessDenied.
		Object[] stored = objects.get(p);
		if (!m.equals("GET") || stored == null) throw new Fail(404, "Not found: " + p);
		Out o = new Out();
		o.body = (byte[]) stored[0];
		o.type = stored[1] == null ? "application/octet-stream" : (String) stored[1];
		return o;
	}

	// ---------------------------------------------------------------- JSON helpers

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static double num(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	static long id(JsonObject o, String k) {
		return (long) num(o, k);
	}

	static boolean bool(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	static JsonArray arr(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static long parseLong(String s) {
		return Long.parseLong(s.trim());
	}

	static String need(String v, String name) {
		if (v == null || v.trim().isEmpty()) throw new Fail(400, "Missing " + name);
		return v.trim();
	}

	static String token() {
		return Long.toHexString(RND.nextLong() | Long.MIN_VALUE) + Long.toHexString(RND.nextLong() | Long.MIN_VALUE);
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	/** Distance from a listing (its Address) or an article (its Location) to a point. */
	static double km(JsonObject o, double lat, double lng) {
		JsonObject a = o.has("Address") ? o.getAsJsonObject("Address") : o.getAsJsonObject("Location");
		return a.has("Latitude") ? km(num(a, "Latitude"), num(a, "Longitude"), lat, lng) : km(num(a, "CenLat"), num(a, "CenLong"), lat, lng);
	}

	// ---------------------------------------------------------------- listings

	static JsonObject listing(long id) {
		for (JsonObject l : listings) if (id(l, "ID") == id) return l;
		throw new Fail(404, "Listing not found");
	}

	static boolean visible(JsonObject l) {
		int moderation = (int) num(l, "ModerationStatusID");
		return !l.has("StatusID") || num(l, "StatusID") == 1 && (moderation == 0 || moderation == 3);
	}

	/** Filters by every query part RequestBuilder writes, then sorts by orderby. */
	static List<JsonObject> search(Req r, boolean sale) {
		List<double[]> pts = new ArrayList<>();
		for (String p : r.all("point")) pts.add(Arrays.stream(p.split(",")).mapToDouble(Double::parseDouble).toArray());
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject l : listings) {
			JsonObject a = l.getAsJsonObject("Address");
			double la = num(a, "Latitude"), lo = num(a, "Longitude");
			if (!visible(l) || (num(l, "AdTypeID") == 3) != sale || !matches(l, r)) continue;
			if (pts.size() < 2 || la >= Math.min(pts.get(0)[0], pts.get(1)[0]) && la <= Math.max(pts.get(0)[0], pts.get(1)[0])
					&& lo >= Math.min(pts.get(0)[1], pts.get(1)[1]) && lo <= Math.max(pts.get(0)[1], pts.get(1)[1])) out.add(l);
		}
		int life = (int) r.qd("lifestylescore", 0);
		Comparator<JsonObject> c = Comparator.<JsonObject>comparingInt(l -> bool(l, "PremiumFeaturedListing") ? 0 : 1)
				.thenComparingInt(l -> bool(l, "FeaturedListing") ? 0 : 1).thenComparingDouble(l -> num(l, "DaysInSystem"));
		switch (String.valueOf(r.q("orderby"))) {
			case "priceasc": c = Comparator.comparingDouble(l -> num(l, "PriceMin")); break;
			case "pricedesc": c = Comparator.comparingDouble(l -> -num(l, "PriceMin")); break;
			case "ageasc": c = Comparator.comparingDouble(l -> num(l, "DaysInSystem")); break;
			case "lifestyledesc": c = Comparator.comparingDouble(l -> -score(l, life));
		}
		out.sort(c);
		return out;
	}

	static double score(JsonObject l, int category) {
		JsonArray ls = arr(l, "ls");
		return category < 1 || category > ls.size() ? 0 : ls.get(category - 1).getAsDouble();
	}

	static boolean matches(JsonObject l, Req r) {
		if (num(l, "PriceMax") < r.qd("pricemin", 0) || num(l, "PriceMin") > r.qd("pricemax", 1e12)) return false;
		List<String> types = new ArrayList<>(r.all("propertytypeid"));
		for (String property : r.all("propertytype"))
			data.getAsJsonObject("types").entrySet().forEach(t -> {
				if (t.getValue().getAsJsonArray().get(0).getAsString().equals(property)) types.add(t.getKey());
			});
		if (r.q("propertytypeid") != null || r.q("propertytype") != null) if (!types.contains(str(l, "PropertyTypeID"))) return false;
		if (!r.all("beds").isEmpty() && r.all("beds").stream().noneMatch(v -> beds(v, num(l, "BedsMin"), num(l, "BedsMax")))) return false;
		for (String v : r.all("baths")) if (num(l, "BathsMax") < Double.parseDouble(v)) return false;
		if (r.q("petfriendly") != null && bool(l, "PetFriendly") != Boolean.parseBoolean(r.q("petfriendly"))) return false;
		if ("true".equals(r.q("furnished")) && !bool(l, "Furnished")) return false;
		if ("true".equals(r.q("adswithphotos")) && photos(l).size() == 0) return false;
		if (num(l, "SqFtMax") < r.qd("sqftmin", 0) || num(l, "SqFtMin") > r.qd("sqftmax", 1e12)) return false;
		for (String k : new String[]{"projectstage", "constructionstage", "category"}) {
			String v = str(l, k.equals("category") ? "Category" : k.equals("projectstage") ? "ProjectStage" : "ConstructionStage");
			if (!r.all(k).isEmpty() && !r.all(k).contains(v)) return false;
		}
		Set<String> features = new HashSet<>();
		arr(l, "f").forEach(f -> features.add(f.getAsString()));
		if (!features.containsAll(r.all("features"))) return false;
		if (!r.all("completiondate").isEmpty() && r.all("completiondate").stream().noneMatch(d -> completion(d, str(l, "CompletionDate")))) return false;
		return r.q("lifestylescore") == null || score(l, (int) r.qd("lifestylescore", 0)) >= 50;
	}

	/** A beds choice: 0.5 is a studio, "4+" (its '+' arrives as a space) four or more, others that count. */
	static boolean beds(String v, double min, double max) {
		double b = Double.parseDouble(v.replace("+", "").trim());
		return b >= 4 ? max >= 4 : b < 1 ? min < 1 : min <= b && b <= max;
	}

	/** A completion choice: a year, "2018+" for that year or later, "+" (All) for any. */
	static boolean completion(String wanted, String value) {
		wanted = wanted.replace("+", "").trim();
		if (wanted.isEmpty()) return true;
		if (value == null) return false;
		int year = Integer.parseInt(value.replace("+", ""));
		return wanted.equals("2018") ? year >= 2018 : year == Integer.parseInt(wanted);
	}

	/** start is 1 for the first page, else the number of ads the app already has. */
	static JsonArray page(List<JsonObject> found, Req r) {
		int start = (int) r.qd("start", 0), limit = (int) r.qd("limit", 50);
		JsonArray out = new JsonArray();
		for (int i = start <= 1 ? 0 : start; i < found.size() && out.size() < limit; i++) {
			JsonObject a = ad(found.get(i));
			int n = 0;
			for (JsonElement e : arr(a, "FloorPlans")) {
				JsonObject fp = e.getAsJsonObject();
				double b = num(fp, "Beds");
				if ((r.all("beds").isEmpty() || r.all("beds").stream().anyMatch(v -> beds(v, b, b)))
						&& num(fp, "MinPrice") <= r.qd("pricemax", 1e12)) n++;
			}
			a.addProperty("MatchingFloorPlans", n);
			out.add(a);
		}
		return out;
	}

	static JsonArray photos(JsonObject l) {
		JsonArray out = new JsonArray();
		for (JsonElement u : arr(l, "photoUrls")) out.add(obj("S130x98", u, "S500x375", u, "S1024x768", u));
		for (int i = 0; i < num(l, "np"); i++) out.add(photo(PALETTE[(int) ((id(l, "ID") + i) % PALETTE.length)]));
		return out;
	}

	static JsonArray features(JsonObject l, String key) {
		JsonArray out = new JsonArray();
		for (JsonElement f : arr(l, key)) {
			String name = str(data.getAsJsonObject("features"), f.getAsString());
			out.add(obj("ID", f.getAsInt(), "Name", name == null ? "Amenity " + f.getAsString() : name));
		}
		return out;
	}

	/** The reply shape of a listing, read both as Ad (search lists) and as AdDetails (its DetailURLApi). */
	static JsonObject ad(JsonObject l) {
		JsonObject a = l.deepCopy();
		JsonArray photos = photos(l), names = new JsonArray(), scores = new JsonArray(), cos = arr(l, "Companies").deepCopy();
		a.addProperty("DetailURLApi", base + "ad/" + id(l, "ID"));
		a.add("Photos", photos);
		a.addProperty("NumberOfListingPhotos", photos.size());
		if (photos.size() > 0) a.add("ThumbnailImage", photos.get(0).getAsJsonObject().get("S130x98"));
		if (photos.size() > 0) a.add("MediumImage", photos.get(0).getAsJsonObject().get("S500x375"));
		if (l.has("co")) cos.add(data.getAsJsonObject("companies").get(str(l, "co")).deepCopy());
		a.add("Companies", cos);
		if (cos.size() > 0) a.add("Company", cos.get(0));
		a.add("AdFeatures", features(l, "f"));
		a.getAsJsonArray("AdFeatures").forEach(f -> names.add(f.getAsJsonObject().get("Name")));
		a.add("Features", names);
		a.add("PriceIncludesList", features(l, "inc"));
		for (int i = 0; i < arr(l, "ls").size(); i++)
			scores.add(obj("ResidentCategoryID", i + 1, "ResidentCategoryName", data.getAsJsonArray("lifestyles").get(i), "Score", score(l, i + 1)));
		a.add("LifeStyleScores", scores);
		a.add("PropertyType", data.getAsJsonObject("types").getAsJsonArray(str(l, "PropertyTypeID")).get(1));
		int min = (int) num(l, "SqFtMin");
		if (min > 0) a.addProperty("SqFt", "" + min);
		for (JsonElement e : arr(a, "FloorPlans")) {
			e.getAsJsonObject().add("Photos", GSON.toJsonTree(List.of(photo(PALETTE[(int) (id(e.getAsJsonObject(), "ID") % PALETTE.length)]))));
			e.getAsJsonObject().addProperty("PropertyTypeID", str(l, "PropertyTypeID"));
		}
		JsonObject n = nearestNeighbourhood(l);
		if (n != null) a.add("Neighbourhood", n);
		a.addProperty("DisplayAddress", true);
		a.addProperty("StatusID", l.has("StatusID") ? (int) num(l, "StatusID") : 1);
		for (String internal : new String[]{"f", "inc", "ls", "np", "co", "owner", "photoUrls"}) a.remove(internal);
		return a;
	}

	// ---------------------------------------------------------------- accounts

	static JsonObject user(String email) {
		return email == null ? null : users.get(email.trim().toLowerCase());
	}

	static void sameUser(JsonObject u, String email) {
		if (!str(u, "email").equalsIgnoreCase(String.valueOf(email))) throw new Fail(403, "Not allowed for this account");
	}

	static JsonObject startSession(JsonObject u) {
		String t = token();
		sessions.put(t, str(u, "email"));
		return obj("authtoken", t, "tokenexpires", LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), "email", str(u, "email"));
	}

	/** The id of the Facebook (3) or Twitter (2) profile linked to the account. */
	static String linked(JsonObject u, int provider) {
		if (num(u, "authproviderid") == provider) return str(u, "extprofileid");
		return u.has("links") ? str(u.getAsJsonObject("links"), "" + provider) : null;
	}

	static Out login(JsonObject c) {
		int provider = (int) num(c, "authproviderid");
		String ext = str(c, "extprofileid");
		JsonObject u = user(str(c, "email"));
		if (provider <= 1) {
			if (u == null) throw new Fail(404, "There is no account with this email address.");
			if (str(u, "password") == null || !str(u, "password").equals(str(c, "password"))) throw new Fail(401, "Invalid email or password.");
		} else {
			need(ext, "extprofileid");
			if (u == null || !ext.equals(linked(u, provider))) for (JsonObject x : users.values()) if (ext.equals(linked(x, provider))) u = x;
			if (u == null) throw new Fail(404, "There is no account linked to this profile.");
		}
		JsonObject reply = startSession(u);
		reply.addProperty("profilerequireupdate", provider > 1 && !ext.equals(linked(u, provider)));
		return json(reply);
	}

	static Out register(JsonObject c) {
		String email = need(str(c, "email"), "email");
		if (!email.contains("@")) throw new Fail(400, "Invalid email address");
		if (user(email) != null) throw new Fail(409, "There is already an account with this email address");
		if (num(c, "authproviderid") <= 1 && String.valueOf(str(c, "password")).length() < 4) throw new Fail(400, "Password is too short");
		if (num(c, "authproviderid") > 1 && id(c, "extprofileid") == 0) throw new Fail(400, "Missing extprofileid");
		c.remove("searches");
		c.addProperty("personid", nextId++);
		c.addProperty("ISActive", true);
		users.put(email.toLowerCase(), c);
		JsonObject reply = startSession(c);
		reply.remove("email");
		return json(reply);
	}

	static Out userDetails(Req r, JsonObject c) {
		r.session(false);
		JsonObject u = user(str(c, "email"));
		if (u == null) throw new Fail(404, "User not found");
		u = u.deepCopy();
		u.remove("password");
		u.remove("links");
		return json(u);
	}

	static Out profile(Req r, JsonObject c) {
		JsonObject me = r.session(true);
		sameUser(me, str(c, "email"));
		for (String k : new String[]{"firstname", "lastname", "dateofbirth", "address", "phone", "city", "province", "gender", "latitude", "longitude"})
			if (c.has(k)) me.add(k, c.get(k));
		int provider = (int) num(c, "authproviderid");
		if (provider > 1 && id(c, "extprofileid") != 0 && provider != num(me, "authproviderid")) {
			if (!me.has("links")) me.add("links", new JsonObject());
			me.getAsJsonObject("links").add("" + provider, c.get("extprofileid"));
		}
		return empty();
	}

	static Out passwordRecover(JsonObject c) {
		JsonObject u = user(need(str(c, "email"), "email"));
		if (u == null) return json(404, obj("message", "There is no account with this email address."));
		System.out.println("Mail to " + str(u, "email") + ": link to reset the password");
		return json(obj("message", "Instructions to reset your password have been sent to " + str(u, "email") + "."));
	}

	// ---------------------------------------------------------------- favourites, searches, subscriptions

	static Out addFavourite(Req r, JsonObject f) {
		sameUser(r.session(true), str(f, "email"));
		long id = id(f, "listingid");
		boolean plan = bool(f, "floorplan");
		for (JsonObject x : favourites.values())
			if (str(x, "email").equalsIgnoreCase(str(f, "email")) && id(x, "listingid") == id && bool(x, "floorplan") == plan)
				return json(obj("favouriteID", str(x, "favouriteid")));
		JsonObject l = null;
		String name = null;
		for (JsonObject x : listings) {
			if (!plan && id(x, "ID") == id) l = x;
			for (JsonElement fp : arr(x, "FloorPlans"))
				if (plan && id(fp.getAsJsonObject(), "ID") == id) name = " - " + str(fp.getAsJsonObject(), "Name");
			if (name != null && l == null) l = x;
		}
		if (l == null) throw new Fail(404, "Listing not found");
		String favId = "" + nextId++;
		f.addProperty("favouriteid", favId);
		f.addProperty("listingname", (l.has("PropertyName") ? str(l, "PropertyName") : str(l, "AdTitle")) + (name == null ? "" : name));
		f.addProperty("DetailURLApi", base + "ad/" + id(l, "ID"));
		f.addProperty("parentid", id(l, "ID"));
		f.addProperty("adtypeid", id(l, "AdTypeID"));
		favourites.put(favId, f);
		return json(obj("favouriteID", favId));
	}

	static Out listFavourites(Req r, JsonObject c) {
		sameUser(r.session(true), str(c, "email"));
		return json(favourites.values().stream().filter(f -> str(f, "email").equalsIgnoreCase(str(c, "email"))).toArray());
	}

	static Out removeFavourite(Req r, String id) {
		JsonObject me = r.session(true), f = favourites.get(id);
		if (f == null) throw new Fail(404, "Favourite not found");
		sameUser(me, str(f, "email"));
		favourites.remove(id);
		return text(200, "Deleted");
	}

	static Out postSearch(Req r, JsonObject s) {
		long me = id(r.session(true), "personid"), id = id(s, "savedsearchid");
		JsonObject old = searches.get(id);
		if (id(s, "personid") != me || old != null && id(old, "PersonID") != me) throw new Fail(403, "Not allowed for this account");
		if (old == null) id = nextId++;
		searches.put(id, obj("SavedSearchID", id, "SavedSearchName", str(s, "savedsearchname"), "SearchApiUrl", need(str(s, "searchapiurl"), "searchapiurl"), "PersonID", me));
		return json(obj("savedSearchid", id));
	}

	static Out listSearches(Req r) {
		long me = id(r.session(true), "personid");
		if (parseLong(need(r.q("personid"), "personid")) != me) throw new Fail(403, "Not allowed for this account");
		return json(searches.values().stream().filter(s -> id(s, "PersonID") == me).toArray());
	}

	static Out deleteSearch(Req r, JsonObject c) {
		JsonObject me = r.session(true), s = searches.get(parseLong(need(str(c, "savedsearchid"), "savedsearchid")));
		if (s == null) throw new Fail(404, "Saved search not found");
		if (id(s, "PersonID") != id(me, "personid")) throw new Fail(403, "Not allowed for this account");
		searches.remove(id(s, "SavedSearchID"));
		return text(200, "Deleted");
	}

	static JsonObject subscriptionsOf(String email) {
		JsonObject s = subscriptions.get(email.toLowerCase());
		return s != null ? s : obj("email", email, "subscriptions", List.of(obj("subscriptionitemid", 1, "optin", false), obj("subscriptionitemid", 2, "optin", false)));
	}

	static Out putSubscriptions(Req r) {
		JsonElement e = JsonParser.parseString(r.text().isEmpty() ? "null" : r.text());
		if (!e.isJsonObject() || str(e.getAsJsonObject(), "email") == null) throw new Fail(400, "Invalid subscriptions");
		JsonObject s = subscriptionsOf(str(e.getAsJsonObject(), "email"));
		for (JsonElement i : arr(e.getAsJsonObject(), "subscriptions"))
			for (JsonElement old : arr(s, "subscriptions"))
				if (num(old.getAsJsonObject(), "subscriptionitemid") == num(i.getAsJsonObject(), "subscriptionitemid"))
					old.getAsJsonObject().addProperty("optin", bool(i.getAsJsonObject(), "optin"));
		subscriptions.put(str(s, "email").toLowerCase(), s);
		return empty();
	}

	// ---------------------------------------------------------------- messages

	static Out contact(JsonObject c) {
		String[] ids = need(str(c, "ID"), "ID").split("-");  // company-ad[-plan]
		JsonArray cos = ad(listing(parseLong(ids[ids.length > 1 ? 1 : 0]))).getAsJsonArray("Companies");
		if (!need(str(c, "Email"), "Email").contains("@")) throw new Fail(400, "Invalid email address");
		messages.add(c);
		return json(obj("message", "Your message was sent to " + (cos.size() > 0 ? str(cos.get(0).getAsJsonObject(), "CompanyName") : "the owner") + "."));
	}

	static Out emailToFriend(JsonObject m) {
		if (!String.valueOf(str(m, "FriendsEmail")).contains("@")) throw new Fail(400, "Invalid friend's email address");
		listing(parseLong(need(str(m, "AdID"), "AdID")));
		messages.add(m);
		return text(201, "");
	}

	static Out userAction(JsonObject a) {
		listing(id(a, "listingid"));
		messages.add(a);
		return empty();
	}

	static Out settingsValues(Req r) {
		JsonArray out = new JsonArray();
		for (String name : r.all("name"))
			if (data.getAsJsonObject("settings").has(name)) out.add(obj("Name", name, "Value", data.getAsJsonObject("settings").get(name)));
		return json(out);
	}

	// ---------------------------------------------------------------- posted listings

	static Out postListing(Req r, JsonObject p) {
		JsonObject me = r.session(false);
		String owner = me != null ? str(me, "email") : need(str(p, "email"), "email"), type = "" + id(p, "propertytypeid");
		if (num(p, "price") <= 0) throw new Fail(400, "Invalid price");
		if (!data.getAsJsonObject("types").has(type)) throw new Fail(400, "Invalid property type");
		JsonObject city = city(need(str(p, "city"), "city"));
		if (city == null) throw new Fail(400, "Unknown city: " + str(p, "city"));
		String address = need(str(p, "address"), "address"), name = "";
		JsonObject l;
		if (id(p, "adid") > 0) {
			l = listing(id(p, "adid"));
			if (!owner.equalsIgnoreCase(str(l, "owner"))) throw new Fail(403, "Not allowed for this account");
		} else {
			l = obj("ID", nextId++, "StatusID", 1, "ModerationStatusID", 2, "DaysInSystem", 0);
			listings.add(l);
		}
		int h = address.toLowerCase().hashCode();  // spreads the markers of one city around its centre
		l.add("Address", obj("AddressLine", address, "UnitNumber", str(p, "unitnumber"), "City", city.get("name"), "Province", city.get("short"),
				"PostalCode", str(p, "postalcode"), "Latitude", num(city, "lat") + h % 100 / 10000.0, "Longitude", num(city, "lng") + h / 100 % 100 / 10000.0));
		for (String k : new String[]{"Min", "Max"}) {
			l.add("Price" + k, p.get("price"));
			l.add("Beds" + k, p.get("beds"));
			l.add("Baths" + k, p.get("baths"));
			l.add("SqFt" + k, p.get("sqft"));
		}
		String[][] copy = {{"owner", null}, {"AdTypeID", "adtypeid"}, {"PropertyTypeID", "propertytypeid"}, {"AdTitle", "adtitle"}, {"PricePer", "priceper"},
				{"Description", "description"}, {"AvailabilityDate", "availabilitydate"}, {"PetFriendly", "petfriendly"}, {"f", "adfeatures"},
				{"inc", "priceincludes"}, {"photoUrls", "photourls"}, {"ContactFirstName", "firstname"}, {"ContactLastName", "lastname"},
				{"Phone", "phone"}, {"Displayphone", "displayphone"}};
		for (String[] k : copy) l.add(k[0], k[1] == null ? new JsonPrimitive(owner) : p.get(k[1]));
		JsonArray channels = new JsonArray();
		arr(p, "syndicationchannels").forEach(c -> channels.add(obj("ID", c, "Name", "Channel " + c)));
		l.add("AdSyndicationChannels", channels);
		for (String k : new String[]{"firstname", "lastname"}) if (str(p, k) != null) name = (name + " " + str(p, k)).trim();
		JsonObject u = user(owner);
		l.add("Companies", GSON.toJsonTree(List.of(obj("CompanyID", u == null ? 0 : id(u, "personid"), "CompanyName", name,
				"Contacts", List.of(obj("ContactName", name, "ContactPhone", bool(p, "displayphone") ? p.get("phone") : null))))));
		return json(obj("adid", l.get("ID")));
	}

	/** Listings of a person; the app drops the last element of this list, so one empty element closes it. */
	static Out postedListings(Req r) {
		long person = parseLong(need(r.q("personid"), "personid"));
		int limit = (int) r.qd("limit", 100);
		JsonArray out = new JsonArray();
		for (JsonObject l : listings) {
			JsonObject u = user(str(l, "owner"));
			if (u != null && id(u, "personid") == person && out.size() < limit && (r.q("adtypeid") == null || r.q("adtypeid").equals(str(l, "AdTypeID"))))
				out.add(ad(l));
		}
		out.add(new JsonObject());
		return json(out);
	}

	static Out activate(JsonObject a) {
		String[] id = need(str(a, "id"), "id").split("-");  // adtype-ad
		JsonObject l = listing(parseLong(id[id.length - 1]));
		if (num(l, "ModerationStatusID") >= 4) throw new Fail(409, "This listing cannot be activated.");
		l.addProperty("ModerationStatusID", 3);
		l.addProperty("StatusID", 1);
		return empty();
	}

	static Out deleteListing(Req r, JsonObject c) {
		JsonObject l = listing(id(c, "adid"));
		sameUser(r.session(true), str(l, "owner"));
		listings.remove(l);
		return text(200, "Deleted");
	}

	// ---------------------------------------------------------------- articles

	static JsonObject summary(JsonObject n) {
		JsonObject s = n.deepCopy();
		s.remove("d");
		return s;
	}

	static JsonObject nearestNeighbourhood(JsonObject l) {
		JsonObject a = l.getAsJsonObject("Address"), best = null;
		for (JsonElement e : data.getAsJsonArray("neighbourhoods"))
			if (km(e.getAsJsonObject(), num(a, "Latitude"), num(a, "Longitude")) < (best == null ? 4 : km(best, num(a, "Latitude"), num(a, "Longitude"))))
				best = e.getAsJsonObject();
		return best == null ? null : summary(best);
	}

	static JsonObject neighbourhood(String id) {
		for (JsonElement e : data.getAsJsonArray("neighbourhoods"))
			if (parseLong(need(id, "id")) == id(e.getAsJsonObject(), "Id") || parseLong(id) == id(e.getAsJsonObject(), "NeighbourhoodID")) return e.getAsJsonObject();
		throw new Fail(404, "Neighbourhood not found");
	}

	static Out provinces() {
		TreeSet<String> codes = new TreeSet<>();
		data.getAsJsonArray("neighbourhoods").forEach(e -> codes.add(str(e.getAsJsonObject().getAsJsonObject("Location"), "Province")));
		return json(codes.stream().map(c -> obj("Province", c)).toArray());
	}

	static Out neighbourhoods(Req r) {
		JsonArray out = new JsonArray();
		if (r.q("id") != null) out.add(summary(neighbourhood(r.q("id"))));
		int page = (int) r.qd("page", 1), i = 0;
		for (JsonElement e : data.getAsJsonArray("neighbourhoods"))
			if (r.q("id") == null && need(r.q("province"), "province").equalsIgnoreCase(str(e.getAsJsonObject().getAsJsonObject("Location"), "Province"))
					&& i++ >= (page - 1) * 10 && out.size() < 10) out.add(summary(e.getAsJsonObject()));
		return json(out);
	}

	static Out neighbourhoodDetails(Req r) {
		JsonObject n = neighbourhood(r.q("id")), d = n.getAsJsonObject("d"), loc = n.getAsJsonObject("Location"), photo = n.getAsJsonObject("FeaturedPhoto");
		JsonObject centre = city(str(loc, "CityName"));
		JsonArray spots = new JsonArray(), quote = d.getAsJsonArray("Quote");
		for (JsonElement s : d.getAsJsonArray("Spots"))
			spots.add(obj("Name", s.getAsJsonArray().get(0), "About", s.getAsJsonArray().get(1), "Url", base, "Photos", List.of(photo)));
		long listed = listings.stream().filter(l -> visible(l) && km(l, num(loc, "CenLat"), num(loc, "CenLong")) <= 3).count();
		String slug = str(n, "Title").toLowerCase().replaceAll("[^a-z]+", "-");
		return json(obj("Id", n.get("Id"), "PostId", n.get("Id"), "Title", n.get("Title"), "SubTitle", d.get("SubTitle"), "Description", n.get("Excerpt"),
				"Excerpt", n.get("Excerpt"), "Content", d.get("Content"), "Slug", slug, "DetailsUri", slug, "WordPressUri", base + "neighbourhoods/" + slug,
				"PublishDate", "01/01/2026", "ModifiedDate", "01/06/2026", "HeroType", n.get("HeroType"), "Hero", n.get("Hero"),
				"HeroTypeValue", List.of(photo.getAsJsonObject("Original").get("Url")), "HotSpots", obj("List", spots), "Lifestyle", obj("Content", d.get("Vibe")),
				"Market", obj("Content", d.get("Content"), "QuickFacts", obj("AveragePrice", d.get("AveragePrice"), "Distance",
						Math.round(10 * km(n, num(centre, "lat"), num(centre, "lng"))) / 10.0, "DistanceFromText", "km from downtown " + str(loc, "CityName"))),
				"Info", obj("List", List.of(obj("Heading", "The Vibe", "Copy", d.get("Vibe"), "Type", 1, "Photos", List.of(photo)),
						obj("Heading", "Dollars & Sense", "Copy", "Average rent is $" + d.get("AveragePrice") + " a month.", "Type", 6),
						obj("Heading", "In the Area", "Copy", "Listings within 3 km: " + listed, "Type", 3))),
				"Location", loc, "MapBoundaryPhoto", photo, "Author", obj("Id", "1", "Title", "Neighbourhood Guide", "Photo", photo),
				"Quotes", obj("List", List.of(obj("Text", quote.get(0), "ByLine", quote.get(1))))));
	}

	static Out nearbyListings(Req r) {
		JsonObject loc = neighbourhood(r.q("id")).getAsJsonObject("Location");
		double la = num(loc, "CenLat"), lo = num(loc, "CenLong");
		return json(listings.stream().filter(l -> visible(l) && km(l, la, lo) <= 3).sorted(Comparator.comparingDouble(l -> km(l, la, lo)))
				.map(Server::ad).toArray());
	}

	// ---------------------------------------------------------------- local businesses

	static Out business(Req r) {
		String what = need(r.q("what"), "what");
		double[] at = Arrays.stream(need(r.q("where"), "where").replaceFirst("^cZ", "").split(",")).mapToDouble(Double::parseDouble).toArray();
		double dist = Math.max(1, r.qd("dist", 5));
		int pg = (int) r.qd("pg", 1), len = Math.max(1, (int) r.qd("pglen", 50));
		List<JsonArray> found = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("businesses"))
			if (e.getAsJsonArray().get(0).getAsString().equalsIgnoreCase(what) && far(e.getAsJsonArray(), at) <= dist) found.add(e.getAsJsonArray());
		found.sort(Comparator.comparingDouble(b -> far(b, at)));
		JsonArray out = new JsonArray();
		for (JsonArray b : found.subList(Math.min(found.size(), (pg - 1) * len), Math.min(found.size(), pg * len))) {
			String id = "" + Math.abs(b.get(1).getAsString().hashCode());
			out.add(obj("geoCode", obj("latitude", b.get(2), "longitude", b.get(3)), "merchantUrl", base + "business/" + id, "id", id, "type", "MERCHANT",
					"name", b.get(1), "parentId", "", "isParent", false, "numReviews", "0", "avgRating", "0", "thumbUrl", img("5d6d7e", 64, 64),
					"distance", String.format(Locale.US, "%.1f", far(b, at))));
		}
		return json(obj("listings", out, "summary", obj("what", what)));
	}

	static double far(JsonArray business, double[] lngLat) {
		return km(business.get(2).getAsDouble(), business.get(3).getAsDouble(), lngLat[1], lngLat[0]);
	}

	// ---------------------------------------------------------------- geocoding, from the table of cities and the listings' addresses

	static String plain(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
	}

	static JsonObject city(String name) {
		for (JsonElement e : data.getAsJsonArray("cities")) {
			JsonArray c = e.getAsJsonArray();
			if (plain(c.get(0).getAsString()).equals(plain(String.valueOf(name))))
				return obj("name", c.get(0), "short", c.get(1), "long", c.get(2), "lat", c.get(3), "lng", c.get(4));
		}
		return null;
	}

	static JsonObject part(Object name, Object shortName, String... types) {
		return obj("long_name", name, "short_name", shortName, "types", types);
	}

	/** A geocoding result for a city, or for a listing's street address when l is given. */
	static JsonObject result(JsonObject c, JsonObject l) {
		JsonArray parts = new JsonArray();
		JsonObject a = l == null ? obj("Latitude", c.get("lat"), "Longitude", c.get("lng")) : l.getAsJsonObject("Address");
		String[] line = l == null ? null : str(a, "AddressLine").split(" ", 2);
		String postal = str(a, "PostalCode"), formatted = str(c, "name") + ", " + str(c, "short") + (postal == null ? "" : " " + postal) + ", Canada";
		if (line != null && line.length > 1) parts.add(part(line[0], line[0], "street_number"));
		if (line != null) parts.add(part(line[line.length - 1], line[line.length - 1], "route"));
		parts.add(part(c.get("name"), c.get("name"), "locality", "political"));
		parts.add(part(c.get("long"), c.get("short"), "administrative_area_level_1", "political"));
		parts.add(part("Canada", "CA", "country", "political"));
		if (postal != null) parts.add(part(postal, postal, "postal_code"));
		// Results here hold only formatted_address, address_components and a geometry with just
		// its location, where the geocoding service's results also carry place_id, types and,
		// inside geometry, location_type and viewport.
		return obj("formatted_address", (line == null ? "" : str(a, "AddressLine") + ", ") + formatted, "address_components", parts,
				"geometry", obj("location", obj("lat", a.get("Latitude"), "lng", a.get("Longitude"))));
	}

	/**
	 * No API key is read, and every request is answered. The geocoding service refuses a request
	 * without a valid key with status REQUEST_DENIED. Answers here come only from the data's table
	 * of cities and from the listings' street addresses.
	 */
	static Out geocode(Req r) {
		JsonArray results = new JsonArray();
		if (r.q("latlng") != null) {
			double[] at = Arrays.stream(r.q("latlng").split(",")).mapToDouble(Double::parseDouble).toArray();
			// A reverse lookup gives at most one result: the street address of a listing within
			// 0.2 km, or else the nearest city when it lies under 60 km away. The geocoding
			// service returns a list for a point, running from the street address up to the
			// country.
			Optional<JsonObject> l = listings.stream().filter(x -> km(x, at[0], at[1]) < 0.2).min(Comparator.comparingDouble(x -> km(x, at[0], at[1])));
			JsonObject c = l.isPresent() ? city(str(l.get().getAsJsonObject("Address"), "City")) : null;
			if (c != null) results.add(result(c, l.get()));
			Optional<JsonArray> near = data.getAsJsonArray("cities").asList().stream().map(JsonElement::getAsJsonArray)
					.min(Comparator.comparingDouble(e -> km(e.get(3).getAsDouble(), e.get(4).getAsDouble(), at[0], at[1])));
			if (c == null && km(near.get().get(3).getAsDouble(), near.get().get(4).getAsDouble(), at[0], at[1]) < 60)
				results.add(result(city(near.get().get(0).getAsString()), null));
		} else {
			String q = plain(need(r.q("address"), "address")).replaceAll("\\s*,\\s*", ", ");  // the app joins the parts with bare commas
			for (JsonObject l : listings)
				if (city(str(l.getAsJsonObject("Address"), "City")) != null && q.replace(",", "").startsWith(plain(str(l.getAsJsonObject("Address"), "AddressLine"))))
					results.add(result(city(str(l.getAsJsonObject("Address"), "City")), l));
			boolean street = results.size() > 0;
			for (JsonElement e : data.getAsJsonArray("cities")) {
				String name = plain(e.getAsJsonArray().get(0).getAsString());
				if (!street && (name.startsWith(q) || q.startsWith(name + ",") || q.contains(" " + name))) results.add(result(city(name), null));
			}
		}
		return json(obj("results", results, "status", results.size() > 0 ? "OK" : "ZERO_RESULTS"));
	}

	// ---------------------------------------------------------------- images and the S3 store

	static Out image(String p) throws IOException {
		Matcher m = Pattern.compile("/img/([0-9a-fA-F]{6})/(\\d{1,4})x(\\d{1,4})\\.png").matcher(p);
		if (!m.matches()) throw new Fail(404, "Not found: " + p);
		if (!images.containsKey(p)) {
			BufferedImage im = new BufferedImage(Math.max(1, Integer.parseInt(m.group(2))), Math.max(1, Integer.parseInt(m.group(3))), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < im.getHeight(); y++) for (int x = 0; x < im.getWidth(); x++) im.setRGB(x, y, Integer.parseInt(m.group(1), 16));
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ImageIO.write(im, "png", o);
			images.put(p, o.toByteArray());
		}
		Out o = new Out();
		o.type = "image/png";
		o.body = images.get(p);
		return o;
	}

	/** PUT /bucket/key of the S3 client (path-style); a signed streaming body comes in "size;chunk-signature=..." chunks. */
	static Out s3Put(Req r) throws Exception {
		// Neither the Authorization signature, the per-chunk signatures nor a Content-MD5 header
		// is checked, and the bucket need not exist. S3 refuses such uploads with
		// SignatureDoesNotMatch, BadDigest or NoSuchBucket.
		byte[] in = r.body;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (String.valueOf(r.headers.getFirst("x-amz-content-sha256")).startsWith("STREAMING")) {
			for (int i = 0, eol, size; i < in.length; i = eol + 4 + size) {
				for (eol = i; eol < in.length - 1 && in[eol] != '\r'; eol++) ;
				size = Integer.parseInt(new String(in, i, eol - i, US_ASCII).split(";")[0].trim(), 16);
				if (size == 0) break;
				body.write(in, eol + 2, size);
			}
		} else body.write(in);
		objects.put(r.path, new Object[]{body.toByteArray(), r.headers.getFirst("Content-Type")});
		Out o = empty();
		o.header = new String[]{"ETag", "\"" + String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(body.toByteArray()))) + "\""};
		return o;
	}

	// ---------------------------------------------------------------- Twitter: the calls twitter4j makes, for the account of stubs/social-accounts.properties

	static JsonObject twitterUser() {
		// The profile is fixed from the properties file. Followers and friends are always 0, and
		// statuses_count counts only tweets posted to this server since it started, where Twitter
		// reports the account's real figures.
		String id = social.getProperty("twitter.id", "200000000000002");
		return obj("id", Long.parseLong(id), "id_str", id, "name", social.getProperty("twitter.name", "Alex Renter"),
				"screen_name", social.getProperty("twitter.screen_name", "alexrenter"), "profile_image_url", img("1da1f2", 48, 48),
				"protected", false, "followers_count", 0, "friends_count", 0, "statuses_count", tweets.size(), "lang", "en",
				"created_at", "Thu Jan 01 00:00:00 +0000 2015");
	}

	static Out twitter(Req r) {
		String p = r.path;
		Map<String, String> oa = new HashMap<>();
		Matcher x = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(String.valueOf(r.headers.getFirst("Authorization")));
		while (x.find()) oa.put(x.group(1), decode(x.group(2)));
		// The request token is issued without checking the consumer key or the OAuth signature;
		// Twitter verifies both before it answers.
		if (p.endsWith("/oauth/request_token")) {
			String t = "rt" + token();
			requestTokens.put(t, new String[]{oa.getOrDefault("oauth_callback", r.q("oauth_callback")), null});
			return text(200, "oauth_token=" + t + "&oauth_token_secret=" + token() + "&oauth_callback_confirmed=true");
		}
		if (p.endsWith("/oauth/authorize") || p.endsWith("/oauth/authenticate")) {  // signs in at once and hands on the verifier
			String[] rt = requestTokens.get(r.q("oauth_token"));
			if (rt == null) throw new Fail(401, "Invalid request token");
			rt[1] = "" + (1000000 + RND.nextInt(9000000));
			// For an out-of-band callback the reply body is the bare PIN, where Twitter shows the
			// user a page with the PIN to type into the app.
			if (rt[0] == null || rt[0].equals("oob")) return text(200, rt[1]);
			Out o = text(302, "");
			o.header = new String[]{"Location", rt[0] + (rt[0].contains("?") ? "&" : "?") + "oauth_token=" + r.q("oauth_token") + "&oauth_verifier=" + rt[1]};
			return o;
		}
		if (p.endsWith("/oauth/access_token")) {
			String[] rt = requestTokens.get(oa.get("oauth_token"));
			if (rt == null || rt[1] == null || !rt[1].equals(oa.getOrDefault("oauth_verifier", r.q("oauth_verifier")))) throw new Fail(401, "Request token not authorized");
			requestTokens.remove(oa.get("oauth_token"));
			String id = str(twitterUser(), "id_str"), at = social.getProperty("twitter.token", id + "-" + token());
			accessTokens.add(at);
			return text(200, "oauth_token=" + at + "&oauth_token_secret=" + social.getProperty("twitter.token_secret", token()) + "&user_id=" + id
					+ "&screen_name=" + str(twitterUser(), "screen_name"));
		}
		// Only the access token's membership is checked, not the OAuth signature, timestamp or
		// nonce. Twitter verifies these and answers a bad signature with 401.
		if (!accessTokens.contains(oa.get("oauth_token"))) return json(401, obj("errors", List.of(obj("code", 89, "message", "Invalid or expired token."))));
		if (p.endsWith("/account/verify_credentials.json")) return json(twitterUser());
		if (p.matches(".*/statuses/update(_with_media)?\\.json")) {
			String status = r.q("status"), type = String.valueOf(r.headers.getFirst("Content-Type"));
			if (type.startsWith("multipart/"))  // the parts of update_with_media: status and media[]
				for (String part : new String(r.body, ISO_8859_1).split("--" + Pattern.quote(type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
					int split = part.indexOf("\r\n\r\n");
					if (split > 0 && part.substring(0, split).contains("name=\"status\""))
						status = new String(part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1), UTF_8);
				}
			if (status == null || status.isEmpty()) return json(403, obj("errors", List.of(obj("code", 170, "message", "Missing required parameter: status."))));
			// A repeated status is stored as a new tweet, and no length limit applies, while
			// Twitter rejects a duplicate or over-long status. The media part of update_with_media
			// is read past, so the stored tweet has no media entities.
			long id = System.currentTimeMillis() * 1000 + tweets.size();
			tweets.put(id, obj("id", id, "id_str", "" + id, "text", status, "user", twitterUser(), "truncated", false,
					"created_at", ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US))));
			return json(tweets.get(id));
		}
		if (p.contains("/statuses/show")) {
			// Only tweets posted to this server since it started can be found, where Twitter shows
			// any public tweet by its id.
			JsonObject t = tweets.get(parseLong(r.q("id") != null ? r.q("id") : p.replaceAll(".*/show/(\\d+)\\.json$", "$1")));
			return t != null ? json(t) : json(404, obj("errors", List.of(obj("code", 144, "message", "No status found with that ID."))));
		}
		throw new Fail(404, "Not found: " + p);
	}
}
