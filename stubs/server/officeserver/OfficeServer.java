// OfficeServer: a plain stand-in for the office server, for running and testing the app here.
package officeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Answers the app's form posts with the JSON its parser reads: {"success":0|1,"msg":"...","data":{...}}.
 * routes.tsv says per path which resource it works on and how (see its header); seed.json holds the
 * organisation and what only its administrators write (menu, to-dos, rotas...), seeded files' bytes lie in
 * files/. Everything else a list shows was saved through the app. Records live in memory; uploads go
 * to target/office-server-files (system property office.files).
 * <p>
 * Files: POST multipart/form-data (or a raw body with ?fileName=) to /upload, optionally with objectId (or
 * OBJECT_ID / OBJECT_TEMP_ID / bizId) to group files; the answer's data has OBJECT_ID, objectId, FILE_ID,
 * fileId, FILE_NAME, FILE_SIZE, FILE_BYTES, FILE_URL, url and FILE_LIST. GET /download?fileId=ID returns the bytes;
 * POST /upload/delete with fileId removes the file. Records saved with that object id list the files.
 */
public final class OfficeServer {

	private static final Set<String> COMMON = new HashSet<String>(Arrays.asList("SID", "COMMON_USER_ID",
			"COMMON_ORG_ID", "COMMON_USER_NAME", "COMMON_TOKEN", "COMMON_USER_TOKEN", "ORG_FULL_NAME", "PAGE_NO",
			"PAGE_SIZE"));
	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private static OfficeServer running;
	static boolean verbose;

	private static final String RUNNING_KEY = "officeserver.http";
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final String base;
	private final File filesDir = new File(System.getProperty("office.files", "target/office-server-files"));
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private final Map<String, List<Map<String, Object>>> store = new LinkedHashMap<String, List<Map<String, Object>>>();
	private long nextId;

	/** One line of routes.tsv. */
	static final class Route {
		String path, resource, kind, idField, idParam, viewKey;
		List<String> listKeys = new ArrayList<String>(), filters = new ArrayList<String>(), flags = new ArrayList<String>();
		List<String[]> map = new ArrayList<String[]>(), renames = new ArrayList<String[]>();
	}

	/** Runs the server on the port of server.url in config.properties (or the first argument) until killed. */
	public static void main(String[] args) throws Exception {
		verbose = true;
		OfficeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
		System.out.println("Office stand-in server on " + s.base + " with " + s.routes.size() + " routes; users in seed.json");
		Thread.currentThread().join();
	}

	public static synchronized OfficeServer start(int port) throws IOException {
		stop();
		running = new OfficeServer(port);
		System.getProperties().put(RUNNING_KEY, running.http);
		return running;
	}

	public static synchronized void stop() {
		// Robolectric may load this class once per sandbox: the server left by another copy is
		// found through the system properties, which every class loader shares.
		Object left = System.getProperties().remove(RUNNING_KEY);
		if (left instanceof HttpServer) {
			((HttpServer) left).stop(0);
		}
		if (running != null) {
			running.http.stop(0);
			running.pool.shutdownNow();
			running = null;
		}
	}

	/** Drops everything saved or uploaded since start and reloads seed.json. */
	public static synchronized void reset() throws IOException {
		if (running != null) {
			running.load();
		}
	}

	public String baseUrl() {
		return base;
	}

	public static int configuredPort() throws IOException {
		Properties p = new Properties();
		InputStream in = open("/config.properties");
		if (in != null) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			in.close();
		}
		int port = URI.create(p.getProperty("server.url", "http://127.0.0.1:18080").trim()).getPort();
		return port > 0 ? port : 18080;
	}

	private OfficeServer(int port) throws IOException {
		base = "http://127.0.0.1:" + port;
		InputStream in = open("/officeserver/routes.tsv");
		if (in == null) {
			throw new IOException("routes.tsv not found");
		}
		for (String line : new String(readAll(in), StandardCharsets.UTF_8).split("\n")) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				Route r = route(line.replace("\r", "").split("\t", -1));
				routes.put(r.path, r);
			}
		}
		load();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	private static Route route(String[] c) {
		Route r = new Route();
		r.path = col(c, 0);
		r.resource = col(c, 1);
		r.kind = col(c, 2);
		String[] id = col(c, 3).split(":");
		r.idField = id[0];
		r.idParam = id.length > 1 ? id[1] : id[0];
		r.listKeys = items(col(c, 4));
		r.viewKey = col(c, 5);
		for (String m : items(col(c, 6))) {
			int lt = m.indexOf('<'), eq = m.indexOf('=');
			if (lt > 0 && (eq < 0 || lt < eq)) {
				r.renames.add(new String[] { m.substring(0, lt), m.substring(lt + 1) });
			} else {
				r.map.add(new String[] { m.substring(0, eq), m.substring(eq + 1) });
			}
		}
		r.filters = items(col(c, 7));
		r.flags = items(col(c, 8));
		return r;
	}

	@SuppressWarnings("unchecked")
	private synchronized void load() throws IOException {
		store.clear();
		nextId = 1000;
		InputStream in = open("/officeserver/seed.json");
		if (in != null) {
			Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(readAll(in), StandardCharsets.UTF_8));
			for (Map.Entry<String, Object> e : seed.entrySet()) {
				if (!e.getKey().startsWith("_")) {
					List<Map<String, Object>> recs = records(e.getKey());
					for (Object o : (List<Object>) e.getValue()) {
						Map<String, Object> rec = new LinkedHashMap<String, Object>((Map<String, Object>) o);
						rec.replaceAll((k, v) -> v instanceof String ? seedText((String) v) : v);
						recs.add(rec); // saved records go in front
					}
				}
			}
		}
		File[] old = filesDir.listFiles();
		for (int k = 0; old != null && k < old.length; k++) {
			old[k].delete();
		}
		for (Map<String, Object> f : records("file")) { // seeded files: their bytes lie in files/ beside seed.json
			InputStream bytes = open("/officeserver/files/" + f.get("FILE_NAME"));
			if (bytes != null) {
				filesDir.mkdirs();
				Files.write(new File(filesDir, str(f.get("FILE_ID"))).toPath(), readAll(bytes));
			}
		}
	}

	/** A seed text with {base} as this server's URL and {now:PATTERN} as the date of today in that pattern. */
	private String seedText(String v) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{now:([^}]*)\\}").matcher(v.replace("{base}", base));
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(out, new SimpleDateFormat(m.group(1)).format(new Date()));
		}
		return m.appendTail(out).toString();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new LinkedHashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			List<Object[]> parts = new ArrayList<Object[]>();
			if (type.startsWith("multipart/")) {
				multipart(body, type, params, parts);
			} else if (type.contains("form-urlencoded") || (type.equals("null") && body.length > 0)) {
				form(new String(body, StandardCharsets.UTF_8), params);
			}
			Route r = routes.get(path);
			for (Map.Entry<String, String> e : params.entrySet()) { // a line "path?P=V" answers when P is posted as V
				r = routes.getOrDefault(path + "?" + e.getKey() + "=" + e.getValue(), r);
			}
			if (verbose) {
				System.out.println(ex.getRequestMethod() + " " + path + (r == null ? "  (unknown)" : "  " + r.kind) + " " + params);
			}
			if (r == null) {
				send(ex, 404, reply(1, "未知的服务地址: " + path, null), false);
			} else if (r.kind.equals("download")) {
				for (String[] m : r.map) { // a download line may name its file: fileId='ID'
					params.putIfAbsent(m[0], str(eval(m[0], m[1], new LinkedHashMap<String, Object>(params), null)));
				}
				download(ex, params);
			} else {
				if (r.kind.equals("upload") && parts.isEmpty() && body.length > 0 && !type.contains("form-urlencoded")
						&& !type.startsWith("multipart/")) {
					parts.add(new Object[] { "file", params.containsKey("fileName") ? params.get("fileName") : "upload.bin", body });
				}
				Map<String, Object> answer;
				synchronized (this) {
					answer = r.kind.equals("upload") ? upload(r, params, parts) : answer(r, params);
				}
				send(ex, 200, answer, r.flags.contains("gzip"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, reply(1, "服务端错误: " + e, null), false);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> answer(Route r, Map<String, String> params) {
		for (String f : r.flags) { // also:ROUTE, the posted fields are first handled by line ROUTE too
			if (f.startsWith("also:")) {
				answer(routes.get(f.substring(5)), params);
			}
		}
		Map<String, Object> user = find(records("user"), "USER_ID",
				blank(params.get("COMMON_USER_ID")) ? params.get("SID") : params.get("COMMON_USER_ID"));
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!COMMON.contains(e.getKey())) {
				fields.put(e.getKey(), value(e.getValue()));
			}
		}
		for (String[] rn : r.renames) {
			if (fields.containsKey(rn[1]) || params.containsKey(rn[1])) {
				fields.put(rn[0], fields.containsKey(rn[1]) ? fields.remove(rn[1]) : params.get(rn[1]));
			}
		}
		List<Map<String, Object>> recs = r.resource.contains("+") ? select(r, params, user, false) : records(r.resource); // R1+R2...: a view's too
		List<String> ids = ids(r, params);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		String kind = r.kind;
		if (kind.equals("save")) {
			String id = str(fields.get(r.idField));
			Map<String, Object> rec = blank(id) ? null : find(recs, r.idField, id);
			if (rec == null) {
				rec = new LinkedHashMap<String, Object>();
				id = blank(id) ? newId() : id;
				rec.put("ID", id);
				fields.put(r.idField, id);
				recs.add(0, rec);
			}
			rec.putAll(fields);
			edit(r, rec, params);
			rec.putIfAbsent("CREATE_TIME", now());
			rec.put("UPDATE_TIME", now());
			if (user != null) {
				rec.putIfAbsent("CREATE_USER_ID", user.get("USER_ID"));
				rec.putIfAbsent("CREATE_USER_NAME", user.get("USER_NAME"));
			}
			mapInto(r, rec, rec, user); // a save route's map gives defaults that are stored
			data.putAll(output(r, rec, user));
		} else if (kind.equals("update") || kind.equals("delete")) {
			if (ids.isEmpty() && r.flags.contains("all")) { // no id posted: every record that passes the route's filters
				for (Map<String, Object> rec : select(r, params, user, false)) {
					ids.add(str(rec.get(r.idField)));
				}
			}
			fields.remove(r.idParam);
			fields.remove(r.idParam + "S");
			for (String id : ids) {
				Map<String, Object> rec = find(recs, r.idField, id);
				if (rec != null && kind.equals("delete")) {
					recs.remove(rec);
					if (r.resource.equals("file")) {
						new File(filesDir, id).delete();
					}
				} else if (rec != null) {
					rec.putAll(fields);
					edit(r, rec, params);
					rec.put("UPDATE_TIME", now());
				}
			}
			fields.putAll(params);
			mapInto(r, fields, data, user);
		} else if (kind.equals("view")) {
			Map<String, Object> rec = null;
			for (String id : ids) {
				rec = rec != null ? rec : find(recs, r.idField, id);
			}
			if (r.idField.isEmpty() && !recs.isEmpty()) {
				rec = recs.get(0);
			}
			if (rec == null && r.flags.contains("optional")) {
				rec = new LinkedHashMap<String, Object>();
			} else if (rec == null) {
				return reply(1, "记录不存在或已被删除", null);
			} else {
				edit(r, rec, params);
			}
			data.putAll(output(r, rec, user));
			if (!r.viewKey.isEmpty()) {
				data.put(r.viewKey, output(r, rec, user));
			}
		} else if (kind.equals("list")) {
			List<Map<String, Object>> all = select(r, params, user, false);
			int size = number(params.get("PAGE_SIZE"), 0);
			int no = number(params.get("PAGE_NO"), r.flags.contains("page0") ? 0 : 1);
			int from = size <= 0 ? 0 : Math.min(all.size(), Math.max(0, r.flags.contains("page0") ? no : no - 1) * size);
			int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
			data.put(r.listKeys.isEmpty() ? "LIST" : r.listKeys.get(0), new ArrayList<Map<String, Object>>(all.subList(from, to)));
			data.put("NEXT_PAGE", to < all.size() ? String.valueOf(no + 1) : "");
			data.put("TOTAL_COUNT", String.valueOf(all.size()));
			data.put("PAGE_NO", blank(params.get("PAGE_NO")) ? String.valueOf(no) : params.get("PAGE_NO"));
			for (String[] m : r.map) { // data.OUT: a field of the answer, beside the records
				Object v = m[0].startsWith("data.") ? eval(m[0], m[1], fields, user) : null;
				if (v != null) {
					data.put(m[0].substring(5), v);
				}
			}
		} else if (kind.equals("week")) {
			String[] f = r.filters.get(0).split("\\^");
			LocalDate day;
			try {
				day = LocalDate.parse(String.valueOf(params.get(f[0])).trim().substring(0, 10));
			} catch (Exception e) {
				day = LocalDate.now();
			}
			Map<String, String> rest = new LinkedHashMap<String, String>(params); // the line's other filters apply too
			rest.remove(f[0]);
			List<Map<String, Object>> all = select(r, rest, user, false);
			for (int k = 0; k < 7; k++) {
				String d = day.with(DayOfWeek.MONDAY).plusDays(k).toString();
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> rec : all) {
					if (str(rec.get(f[1])).startsWith(d)) {
						items.add(rec);
					}
				}
				Map<String, Object> dm = new LinkedHashMap<String, Object>();
				dm.put("WEEK_DAY", WEEK[k]);
				dm.put(f[1], d);
				dm.put("IS_TODAY", String.valueOf(d.equals(day.toString())));
				dm.put("HAS_MEET", String.valueOf(items.size()));
				dm.put(r.listKeys.get(0), items);
				data.put(WEEK[k], dm);
			}
		} else if (kind.equals("login")) {
			Map<String, Object> u = null;
			if (!blank(params.get("LOGIN_NAME"))) {
				u = find(recs, "LOGIN_NAME", params.get("LOGIN_NAME"));
				u = u != null && passwordOk(u, params.get("PASSWORD")) ? u : null;
			} else if (!blank(params.get("USER_ID"))) {
				u = find(recs, "USER_ID", params.get("USER_ID"));
			}
			if (u == null) {
				return reply(1, "用户名或密码错误!", null);
			}
			if (r.flags.contains("log")) { // the stand-in keeps each login
				Map<String, Object> login = new LinkedHashMap<String, Object>();
				login.put("CREATE_USER_ID", u.get("USER_ID"));
				login.put("CREATE_TIME", now());
				records("login").add(0, login);
			}
			data.putAll(output(r, u, u));
		} else if (kind.equals("password")) {
			Map<String, Object> u = user != null ? user : find(recs, "LOGIN_NAME",
					blank(params.get("CODE")) ? params.get("LOGIN_NAME") : params.get("CODE"));
			if (u == null) {
				return reply(1, "用户不存在", null);
			}
			if (params.containsKey("CURRENT_PASSWORD") && !passwordOk(u, params.get("CURRENT_PASSWORD"))) {
				return reply(1, "原密码不正确", null);
			}
			if (blank(params.get("NEW_PASSWORD"))) {
				return reply(1, "新密码不能为空", null);
			}
			u.put("PASSWORD", params.get("NEW_PASSWORD"));
		} else {
			fields.putAll(params);
			mapInto(r, fields, data, user);
		}
		if (r.flags.contains("relist")) {
			data.put(r.listKeys.get(0), select(r, params, user, false));
		}
		for (String k : kind.equals("week") ? Collections.<String>emptyList() : r.listKeys) {
			int eq = k.indexOf('=');
			if (eq > 0) { // KEY=VALUE: a map value taken from the posted fields
				data.put(k.substring(0, eq), eval(k.substring(0, eq), k.substring(eq + 1), new LinkedHashMap<String, Object>(params), user));
				continue;
			}
			boolean asMap = k.endsWith("{}");
			data.putIfAbsent(asMap ? k.substring(0, k.length() - 2) : k,
					asMap ? new LinkedHashMap<String, Object>() : new ArrayList<Object>());
		}
		return reply(0, "操作成功", data);
	}

	/**
	 * The resource's records as answered (map applied), newest first, that pass the route's filters; strict: a
	 * filter applies whenever params holds its P, even blank.
	 */
	private List<Map<String, Object>> select(Route r, Map<String, String> params, Map<String, Object> user, boolean strict) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(), from = records(r.resource);
		if (r.resource.contains("+")) { // R1+R2...: the records those lines answer, newest first by CREATE_TIME
			from = new ArrayList<Map<String, Object>>();
			for (String part : r.resource.split("\\+")) {
				from.addAll(select(routes.get(part), params, user, strict));
			}
			from.sort((a, b) -> str(b.get("CREATE_TIME")).compareTo(str(a.get("CREATE_TIME"))));
		}
		Set<String> seen = new HashSet<String>();
		for (Map<String, Object> rec : from) {
			Map<String, Object> o = output(r, rec, r.flags.contains("asuser") ? rec : user);
			boolean ok = true;
			for (String f : r.filters) {
				boolean not = f.startsWith("!"), search = f.contains("~"), prefix = f.contains("^"), shared = f.contains("*"),
						below = f.contains("<");
				String[] pf = f.replace("~", "").replace("!", "").split("[=^*<]");
				String v = pf[0].startsWith("'") ? pf[0].substring(1, pf[0].length() - 1) : params.get(pf[0]);
				String field = pf.length > 1 ? pf[1] : pf[0];
				if (strict ? v == null : blank(v)) {
					continue;
				}
				boolean hit = false;
				if (search) {
					for (Object x : o.values()) {
						hit |= x instanceof String && ((String) x).contains(v);
					}
				} else if (below) {
					hit = number(str(o.get(field)), 0) < number(v, 0);
				} else if (shared) {
					hit = !Collections.disjoint(items(v), items(joined(field, o, user)));
				} else {
					hit = prefix ? str(o.get(field)).startsWith(v) : str(o.get(field)).equals(v);
				}
				ok &= hit != not;
			}
			for (String f : r.flags) { // distinct:FIELD, only the first record of each FIELD value that passes
				ok = ok && (!f.startsWith("distinct:") || seen.add(str(o.get(f.substring(9)))));
			}
			if (ok) {
				out.add(o);
			}
		}
		return out;
	}

	private Map<String, Object> output(Route r, Map<String, Object> rec, Map<String, Object> user) {
		Map<String, Object> o = new LinkedHashMap<String, Object>(rec);
		o.remove("PASSWORD");
		mapInto(r, o, o, user);
		for (String f : r.flags) { // text:FIELD, a list or map posted as JSON text (stored parsed) is answered as text again
			Object v = f.startsWith("text:") ? o.get(f.substring(5)) : null;
			if (v instanceof List || v instanceof Map) {
				o.put(f.substring(5), Json.write(v));
			}
		}
		return o;
	}

	private void mapInto(Route r, Map<String, Object> src, Map<String, Object> dest, Map<String, Object> user) {
		for (String[] m : r.map) {
			if (!dest.containsKey(m[0]) && !m[0].startsWith("data.")) {
				Object v = eval(m[0], m[1], src, user);
				if (v != null) {
					dest.put(m[0], v);
				}
			}
		}
	}

	private Object eval(String out, String in, Map<String, Object> src, Map<String, Object> user) {
		if (in.startsWith("'")) {
			return in.substring(1, Math.max(1, in.length() - 1));
		}
		if (!in.startsWith("@")) {
			return src.get(in);
		}
		String[] at = in.substring(1).split("\\.", 2);
		String arg = at.length > 1 ? at[1] : null;
		switch (at[0].startsWith("base") ? "base" : at[0]) {
		case "now": return now();
		case "id": return newId();
		case "token": return UUID.randomUUID().toString().replace("-", "");
		case "true": return Boolean.TRUE;
		case "empty": return new ArrayList<Object>();
		case "base": return base + in.substring(5);
		case "user": return user == null ? null : user.get(arg);
		case "list": return new ArrayList<Map<String, Object>>(records(arg));
		case "rows":
		case "count":
		case "any":
		case "values":
		case "sum":
		case "longest":
		case "run":
			String field = at[0].equals("values") || at[0].equals("sum") ? arg.substring(0, arg.indexOf('.')) : null;
			String[] q = (field == null ? arg : arg.substring(field.length() + 1)).split("\\?", 2);
			Map<String, String> given = new LinkedHashMap<String, String>();
			for (String p : q.length > 1 ? q[1].split("&") : new String[0]) {
				given.put(p.substring(0, p.indexOf('=')), joined(p.substring(p.indexOf('=') + 1), src, user));
			}
			Route from = routes.containsKey(q[0]) ? routes.get(q[0]) : routes.get(str(src.get(q[0]))); // else a field naming it
			if (from == null) {
				return null;
			}
			List<Map<String, Object>> rows = select(from, given, user, true);
			List<String> values = new ArrayList<String>();
			int sum = 0;
			for (Map<String, Object> row : field == null ? Collections.<Map<String, Object>>emptyList() : rows) {
				values.add(str(row.get(field)));
				for (String f : field.split("\\+")) {
					sum += number(str(row.get(f)), 0);
				}
			}
			if (at[0].equals("longest") || at[0].equals("run")) { // consecutive days of the rows' CREATE_TIME
				TreeSet<LocalDate> days = new TreeSet<LocalDate>();
				for (Map<String, Object> row : rows) {
					days.add(LocalDate.parse(str(row.get("CREATE_TIME")).substring(0, 10)));
				}
				int run = 0, longest = 0;
				for (LocalDate d : days) {
					run = days.contains(d.minusDays(1)) ? run + 1 : 1;
					longest = Math.max(longest, run);
				}
				return String.valueOf(at[0].equals("run") ? run : longest);
			}
			return at[0].equals("rows") ? rows : at[0].equals("count") ? String.valueOf(rows.size())
					: at[0].equals("any") ? (rows.isEmpty() ? "0" : "1") : at[0].equals("sum") ? String.valueOf(sum) : String.join(",", values);
		case "items":
			String[] fr = arg.split("\\.", 2);
			List<Map<String, Object>> listed = new ArrayList<Map<String, Object>>();
			for (String it : str(src.get(fr[0])).split("[,;]")) {
				int open = it.indexOf('(');
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("ITEM", (open < 0 ? it : it.substring(0, open)).trim());
				if (open >= 0) {
					item.put("ITEM_NAME", it.substring(open + 1).replace(")", "").trim());
				}
				if (!blank(it)) {
					listed.add(output(routes.get(fr[1]), item, user));
				}
			}
			return listed;
		case "percent":
			String[] ab = arg.split("\\.");
			int whole = number(str(src.get(ab[1])), 0);
			return String.valueOf(whole == 0 ? 0 : 100 * number(str(src.get(ab[0])), 0) / whole);
		case "cut":
			String[] cut = arg.split("\\.");
			String text = str(src.get(cut[0]));
			return text.substring(Math.min(text.length(), number(cut[1], 0)), Math.min(text.length(), number(cut[2], 0)));
		case "b64file": // FIELD: its base64 bytes kept as an uploaded file, whose URL this gives; none when blank
			if (blank(str(src.get(arg)))) {
				return null;
			}
			Map<String, Object> kept = new LinkedHashMap<String, Object>();
			kept.put("FILE_ID", newId());
			kept.put("ID", kept.get("FILE_ID"));
			kept.put("FILE_NAME", kept.get("FILE_ID") + ".png");
			kept.put("FILE_URL", base + "/download?fileId=" + kept.get("FILE_ID"));
			try {
				filesDir.mkdirs();
				Files.write(new File(filesDir, str(kept.get("FILE_ID"))).toPath(), java.util.Base64.getDecoder().decode(str(src.get(arg))));
			} catch (IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
			records("file").add(0, kept);
			return kept.get("FILE_URL");
		case "plain": // FIELD as plain text: its HTML tags and &nbsp; as spaces, white space run together, trimmed
			return str(src.get(arg)).replaceAll("<[^>]*>|&nbsp;", " ").replaceAll("\\s+", " ").trim();
		case "given": // FIELD unless blank, else no value
			return blank(str(src.get(arg))) ? null : src.get(arg);
		case "part": // FIELD.N: item N (from 0) of FIELD's comma-separated items
			String[] pn = arg.split("\\.");
			List<String> its = items(str(src.get(pn[0])));
			return number(pn[1], 0) < its.size() ? its.get(number(pn[1], 0)) : null;
		case "fill": // TEXT with each {F} as the record's field F
			java.util.regex.Matcher fm = java.util.regex.Pattern.compile("\\{([^}]*)\\}").matcher(arg);
			StringBuffer filled = new StringBuffer();
			while (fm.find()) {
				fm.appendReplacement(filled, java.util.regex.Matcher.quoteReplacement(str(src.get(fm.group(1)))));
			}
			return fm.appendTail(filled).toString();
		case "pluck": // FIELD.KEY[.KEY2]: the KEY values of the records in the list field FIELD (KEY2: of those in their lists KEY), joined by commas
			String[] pk = arg.split("\\.");
			List<Object> held = new ArrayList<Object>(Collections.singletonList(src.get(pk[0])));
			for (int k = 0; k < pk.length; k++) {
				List<Object> next = new ArrayList<Object>();
				for (Object it : held) {
					Object v = k == 0 ? it : it instanceof Map ? ((Map<?, ?>) it).get(pk[k]) : null;
					if (v instanceof List) {
						next.addAll((List<?>) v);
					} else if (k == pk.length - 1 && k > 0 && !blank(str(v))) {
						next.add(str(v));
					}
				}
				held = next;
			}
			List<String> plucked = new ArrayList<String>();
			for (Object it : held) {
				if (it instanceof String) {
					plucked.add((String) it);
				}
			}
			return String.join(",", plucked);
		case "users": // the users whose ids field arg holds, as the JSON text [{"id","name"}]
			List<Object> people = new ArrayList<Object>();
			for (String uid : items(str(src.get(arg)))) {
				Map<String, Object> u = find(records("user"), "USER_ID", uid), p = new LinkedHashMap<String, Object>();
				p.put("id", uid);
				p.put("name", u == null ? "" : u.get("USER_NAME"));
				people.add(p);
			}
			return people.isEmpty() ? null : Json.write(people);
		case "find": // RESOURCE.KEY[=HERE][.FIELD]: FIELD (else OUT) of the first record of RESOURCE, or item
			// of one of its lists, whose KEY equals this record's HERE (else KEY)
			String[] on = arg.split("\\."), key = on[1].split("=");
			String want = str(src.get(key[key.length - 1]));
			for (Map<String, Object> rec : records(on[0])) {
				List<Object> cands = new ArrayList<Object>(Collections.singletonList(rec));
				for (Object v : rec.values()) {
					if (v instanceof List) {
						cands.addAll((List<?>) v);
					}
				}
				for (Object c : cands) {
					if (c instanceof Map && !want.isEmpty() && want.equals(str(((Map<?, ?>) c).get(key[0])))) {
						return ((Map<?, ?>) c).get(on.length > 2 ? on[2] : out);
					}
				}
			}
			return null;
		case "zip": // F1.F2...: the i-th items of the list fields F1, F2... as records {F1, F2...}
			String[] z = arg.split("\\.");
			List<Map<String, Object>> zipped = new ArrayList<Map<String, Object>>();
			for (int k = 0; k < z.length; k++) {
				Object v = src.get(z[k]);
				for (int i = 0; v instanceof List && i < ((List<?>) v).size(); i++) {
					if (zipped.size() <= i) {
						zipped.add(new LinkedHashMap<String, Object>());
					}
					zipped.get(i).put(z[k], ((List<?>) v).get(i));
				}
			}
			return zipped;
		case "mine":
			String[] rf = arg.split("\\.", 2);
			Map<String, Object> mine = user == null ? null : find(records(rf[0]), "USER_ID", str(user.get("USER_ID")));
			return mine == null ? null : mine.get(rf[1]);
		case "files":
		case "fileurl":
			String obj = arg != null ? str(src.get(arg))
					: !blank(str(src.get("OBJECT_ID"))) ? str(src.get("OBJECT_ID"))
					: !blank(str(src.get("OBJECT_TEMP_ID"))) ? str(src.get("OBJECT_TEMP_ID")) : str(src.get("objectId"));
			String prefix = out.endsWith("_LIST") ? out.substring(0, out.length() - 5) : out;
			List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : records("file")) {
				if (!blank(obj) && obj.equals(f.get("OBJECT_ID"))) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					for (String k : new String[] { "ID", "TITLE", "NAME", "URL", "SIZE", "TYPE" }) {
						item.put(prefix + "_" + k, f.get(k.equals("TITLE") ? "FILE_NAME" : "FILE_" + k));
						item.put("FILE_" + k, f.get(k.equals("TITLE") ? "FILE_NAME" : "FILE_" + k));
					}
					files.add(0, item);
				}
			}
			return at[0].equals("files") ? files : files.isEmpty() ? "" : files.get(0).get("FILE_URL");
		default: throw new IllegalArgumentException("unknown map value " + in);
		}
	}

	/** A map value or the fields F1+F2+…, each as eval reads it, joined by commas (blank ones left out). */
	private String joined(String in, Map<String, Object> src, Map<String, Object> user) {
		List<String> l = new ArrayList<String>();
		for (String part : in.split("\\+")) {
			String v = str(eval(part, part, src, user));
			if (!blank(v)) {
				l.add(v);
			}
		}
		return String.join(",", l);
	}

	/**
	 * The map's A<+B (A<-B): adds (removes) the posted B to (from) the record's comma-separated list A; A<'text' stores text as A;
	 * A<{K=V+K2...} stores as A a list of one record {K: V...}, each V read like a map value from the posted fields (K alone: posted K).
	 */
	private void edit(Route r, Map<String, Object> rec, Map<String, String> params) {
		for (String[] rn : r.renames) {
			if (rn[1].startsWith("'")) {
				rec.put(rn[0], rn[1].substring(1, rn[1].length() - 1));
			}
			if (rn[1].startsWith("{")) {
				Map<String, Object> one = new LinkedHashMap<String, Object>();
				for (String kv : rn[1].substring(1, rn[1].length() - 1).split("\\+")) {
					String[] k = kv.split("=", 2);
					one.put(k[0], eval(k[0], k[k.length - 1], new LinkedHashMap<String, Object>(params), null));
				}
				rec.put(rn[0], new ArrayList<Object>(Collections.singletonList(one)));
			}
			String v = rn[1].length() > 1 ? params.get(rn[1].substring(1)) : null;
			if ((rn[1].startsWith("+") || rn[1].startsWith("-")) && !blank(v)) {
				List<String> l = items(str(rec.get(rn[0])));
				l.remove(v);
				if (rn[1].startsWith("+")) {
					l.add(v);
				}
				rec.put(rn[0], String.join(",", l));
			}
		}
	}

	/** Each file record also takes the route's renames of posted fields and its map, as a save route stores them. */
	private Map<String, Object> upload(Route r, Map<String, String> params, List<Object[]> parts) throws IOException {
		if (parts.isEmpty()) {
			return reply(1, "没有收到文件", null);
		}
		String obj = null;
		for (String k : new String[] { "objectId", "OBJECT_ID", "OBJECT_TEMP_ID", "bizId", "BIZ_ID" }) {
			obj = blank(obj) ? params.get(k) : obj;
		}
		obj = blank(obj) ? newId() : obj;
		Map<String, Object> user = find(records("user"), "USER_ID", blank(params.get("userId")) ? params.get("SID") : params.get("userId"));
		filesDir.mkdirs();
		List<Object> list = new ArrayList<Object>();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (Object[] p : parts) {
			String id = newId(), name = new File(String.valueOf(p[1])).getName();
			byte[] bytes = (byte[]) p[2];
			Files.write(new File(filesDir, id).toPath(), bytes);
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			f.put("ID", id);
			f.put("FILE_ID", id);
			f.put("fileId", id);
			f.put("FILE_NAME", name);
			f.put("FILE_SIZE", String.format("%.2fKB", bytes.length / 1024.0));
			f.put("FILE_BYTES", String.valueOf(bytes.length));
			f.put("FILE_TYPE", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
			f.put("FILE_URL", base + "/download?fileId=" + id);
			f.put("url", f.get("FILE_URL"));
			f.put("OBJECT_ID", obj);
			f.put("BIZ_TYPE", params.containsKey("bizType") ? params.get("bizType") : str(params.get("BIZ_TYPE")));
			f.put("CREATE_TIME", now());
			for (String[] rn : r.renames) {
				if (params.containsKey(rn[1])) {
					f.put(rn[0], params.get(rn[1]));
				}
			}
			if (user != null) {
				f.put("CREATE_USER_ID", user.get("USER_ID"));
				f.put("CREATE_USER_NAME", user.get("USER_NAME"));
			}
			mapInto(r, f, f, user);
			records("file").add(0, f);
			list.add(f);
			data.putAll(f);
		}
		data.put("objectId", obj);
		data.put("FILE_LIST", list);
		return reply(0, "上传成功", data);
	}

	private void download(HttpExchange ex, Map<String, String> params) throws IOException {
		String id = blank(params.get("fileId")) ? params.get("FILE_ID") : params.get("fileId");
		Map<String, Object> f;
		synchronized (this) {
			f = find(records("file"), "FILE_ID", id);
		}
		File file = new File(filesDir, String.valueOf(id));
		if (f == null || !file.isFile()) {
			send(ex, 404, reply(1, "文件不存在", null), false);
			return;
		}
		String name = str(f.get("FILE_NAME"));
		String type = URLConnection.guessContentTypeFromName(name);
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.getResponseHeaders().set("Content-Disposition",
				"inline; filename*=UTF-8''" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
		ex.sendResponseHeaders(200, file.length());
		try (OutputStream out = ex.getResponseBody(); InputStream in = new FileInputStream(file)) {
			in.transferTo(out);
		}
	}

	/** Splits a multipart/form-data body into plain fields (into params) and file parts {name, filename, bytes}. */
	private static void multipart(byte[] body, String type, Map<String, String> params, List<Object[]> parts) {
		String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = utf8(part.substring(0, head));
			String content = part.substring(head + 4);
			content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
			String name = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=\"")) {
				String file = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				parts.add(new Object[] { name, file.isEmpty() ? "upload.bin" : file, content.getBytes(StandardCharsets.ISO_8859_1) });
			} else {
				params.put(name, utf8(content));
			}
		}
	}

	private static void form(String s, Map<String, String> params) throws IOException {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				params.put(k, !params.containsKey(k) ? v : v.isEmpty() ? params.get(k) : params.get(k) + "," + v);
			}
		}
	}

	private static void send(HttpExchange ex, int code, Map<String, Object> answer, boolean gzip) throws IOException {
		byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
		if (gzip) { // read by the app with a bare GZIPInputStream, so no Content-Encoding header
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
				z.write(bytes);
			}
			bytes = zipped.toByteArray();
		}
		ex.getResponseHeaders().set("Content-Type", gzip ? "application/octet-stream" : "application/json;charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, Object> reply(int success, String msg, Map<String, Object> data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("success", success);
		m.put("msg", msg);
		m.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
		return m;
	}

	private List<Map<String, Object>> records(String resource) {
		return store.computeIfAbsent(resource, k -> new ArrayList<Map<String, Object>>());
	}

	private static Map<String, Object> find(List<Map<String, Object>> recs, String field, String value) {
		for (Map<String, Object> rec : recs) {
			if (!blank(value) && value.equals(str(rec.get(field)))) {
				return rec;
			}
		}
		return null;
	}

	private static List<String> ids(Route r, Map<String, String> params) {
		String v = blank(params.get(r.idParam)) ? params.get(r.idParam + "S") : params.get(r.idParam);
		return items(v);
	}

	private static boolean passwordOk(Map<String, Object> user, String given) {
		String pwd = str(user.get("PASSWORD"));
		if (given == null) {
			return false;
		}
		try { // also accept the MD5 hex of the password, should the client hash it
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(pwd.getBytes(StandardCharsets.UTF_8))) {
				md5.append(String.format("%02x", b));
			}
			return given.equals(pwd) || given.equalsIgnoreCase(md5.toString());
		} catch (Exception e) {
			return given.equals(pwd);
		}
	}

	/** Posted values that are JSON arrays or objects (detail lists sent as text) are stored parsed. */
	private static Object value(String v) {
		String t = v.trim();
		if ((t.startsWith("[") && t.endsWith("]")) || (t.startsWith("{") && t.endsWith("}"))) {
			try {
				return Json.parse(t);
			} catch (IllegalArgumentException e) {
				return v;
			}
		}
		return v;
	}

	private String newId() {
		return String.valueOf(++nextId);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	private static String col(String[] c, int k) {
		return k < c.length ? c[k].trim() : "";
	}

	private static List<String> items(String s) {
		List<String> l = new ArrayList<String>();
		for (String x : s == null ? new String[0] : s.split(",")) {
			if (!x.trim().isEmpty()) {
				l.add(x.trim());
			}
		}
		return l;
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream i = in) {
			return i.readAllBytes();
		}
	}

	/** A resource on the class path (config.properties, and routes.tsv and seed.json beside this class). */
	private static InputStream open(String resource) {
		return OfficeServer.class.getResourceAsStream(resource);
	}
}
