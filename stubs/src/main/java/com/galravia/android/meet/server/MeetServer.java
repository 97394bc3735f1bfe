// A stand-in for the app's server: accounts, records, likes, comments, messages, share codes, music, launch images, uploads and Douban albums, kept in memory and served on 127.0.0.1.
package com.galravia.android.meet.server;

import com.galravia.android.meet.server.Records.Article;
import com.galravia.android.meet.server.Records.ArticleOwner;
import com.galravia.android.meet.server.Records.BgImage;
import com.galravia.android.meet.server.Records.Comment;
import com.galravia.android.meet.server.Records.Like;
import com.galravia.android.meet.server.Records.Music;
import com.galravia.android.meet.server.Records.MusicSearch;
import com.galravia.android.meet.server.Records.TimeLine;
import com.galravia.android.meet.server.Records.User;
import com.galravia.android.meet.server.Records.UserDialog;
import com.galravia.android.meet.server.Records.UserMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Start with {@link #start(int)} (port 0 picks a free port) or from the command line:
 * java -Dmeet.port=8765 com.galravia.android.meet.server.MeetServer
 */
public class MeetServer implements HttpHandler {

	/** Category codes of the discover screen and the hashtags that put a record in them. */
	private static final Map<String, String> TAGS = new HashMap<String, String>();
	static {
		TAGS.put("8", "#随记#");
		TAGS.put("1", "#旅行#");
		TAGS.put("4", "#孩子#");
		TAGS.put("5", "#宠物#");
		TAGS.put("6", "#美食#");
		TAGS.put("7", "#幸福#");
	}

	private final HttpServer http;
	private final Gson gson = new Gson();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<Integer, Article> articles = new LinkedHashMap<Integer, Article>();
	private final List<Like> likes = new ArrayList<Like>();
	private final List<Comment> comments = new ArrayList<Comment>();
	private final List<TimeLine> events = new ArrayList<TimeLine>();
	private final List<String> deletedMessages = new ArrayList<String>();
	private final List<BgImage> bgImages = new ArrayList<BgImage>();
	private int nextId = 1;
	private String host;

	private MeetServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	public static MeetServer start(int port) throws IOException {
		return new MeetServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		MeetServer server = start(Integer.parseInt(System.getProperty("meet.port", args.length > 0 ? args[0] : "8765")));
		System.out.println("meet server on http://127.0.0.1:" + server.getPort() + "/");
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Object reply;
		int status = 200;
		try {
			synchronized (this) {
				host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
				reply = route(exchange);
			}
			if (reply == null) {
				status = 404;
				reply = fail("not found");
			}
		} catch (RuntimeException e) {
			status = 400;
			reply = fail(String.valueOf(e));
		}
		byte[] body = reply instanceof byte[] ? (byte[]) reply : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				reply instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parse(String query, Map<String, String> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private Object route(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean post = "POST".equals(exchange.getRequestMethod());
		Map<String, String> p = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), p);
		byte[] body = read(exchange.getRequestBody());
		if (path.equals("/service/upload")) {
			return upload(p, body);
		}
		parse(new String(body, StandardCharsets.UTF_8), p);
		if (path.startsWith("/files/")) {
			// "!small" asks for a file's thumbnail version: here, the file itself
			return files.get(path.substring("/files/".length()).replaceFirst("!small$", ""));
		}
		if (path.startsWith("/douban/v2/album/")) {
			String[] parts = path.substring("/douban/v2/album/".length()).split("/");
			return parts[0].equals("user_created") ? doubanAlbums(parts[1]) : doubanPhotos(parts[0], p);
		}
		if (path.startsWith("/service/article/") && path.endsWith("/dialog")) {
			return dialog(path.split("/")[3], p);
		}
		switch (path) {
		case "/service/user/register": return register(p);
		case "/service/user/login": return login(p);
		case "/service/user/exists": return ok("data", findUser("email", p.get("email")) != null);
		case "/service/user/resetPassword": return resetPassword(p);
		case "/service/user/name": return updateUser(p, "name");
		case "/service/user/avatar": return updateUser(p, "avatar");
		case "/service/user/password": return updatePassword(p);
		case "/service/user/provider": return loginByProvider(p);
		case "/service/user/bind": return bind(p);
		case "/service/user/logout": return logout(p);
		case "/service/article/publish": return publish(p);
		case "/service/article/save": return save(p);
		case "/service/article/backup": return setStatus(p, 6);
		case "/service/article/recover": return setStatus(p, 0);
		case "/service/article/delete": return delete(p);
		case "/service/article/share": return documentReply(article(p));
		case "/service/article/pdf": return pdf(p);
		case "/service/document": return document(p);
		case "/service/sharecode": return shareCode(p);
		case "/service/sharecode/verify": return verifyShareCode(p);
		case "/api/search": return page(search(p.get("word"), null), p);
		case "/api/article/list": return page(category(p), p);
		case "/api/article/user": return ok("data", out(userArticles(intParam(p, "userId"), null)));
		case "/api/article": return detail(p);
		case "/api/article/owners": return owners(p);
		case "/api/like": return post ? sendLike(p) : likeState(p);
		case "/api/comment": return post ? postComment(p) : page(commentsOf(intParam(p, "goalId"), p.get("uuid")), p);
		case "/api/comment/status": return commentStatus(p);
		case "/api/event": return page(messages(intParam(p, "userId")), p);
		case "/api/event/delete": return deleteMessage(p);
		case "/api/contribution": return post ? contribute(p) : page(contributions(), p);
		case "/api/timeline": return post ? syncTokens(p) : page(timeline(intParam(p, "userId")), p);
		case "/api/bgimage": return ok("data", reversed(bgImages));
		case "/api/music2": return musicList();
		case "/api/musicSearch": return ok("data", musicSearch(p.get("word")));
		default: return null;
		}
	}

	// ---------------------------------------------------------------- replies

	private static JsonObject reply(int code, String message) {
		JsonObject object = new JsonObject();
		object.addProperty("code", code);
		object.addProperty("message", message);
		return object;
	}

	private static JsonObject fail(String message) {
		return reply(0, message);
	}

	private JsonObject ok(String key, Object value) {
		JsonObject object = reply(1, "");
		if (key != null) {
			object.add(key, gson.toJsonTree(value));
		}
		return object;
	}

	/** The page of a list that pageNo (from 1) and pageSize (10 unless given) name, newest first. */
	private JsonObject page(List<?> items, Map<String, String> p) {
		int size = p.containsKey("pageSize") ? intParam(p, "pageSize") : 10;
		int from = (Math.max(p.containsKey("pageNo") ? intParam(p, "pageNo") : 1, 1) - 1) * size;
		List<?> list = items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
		return ok("data", list.isEmpty() || !(list.get(0) instanceof Article) ? list : out(list));
	}

	private static <T> List<T> reversed(List<T> list) {
		List<T> copy = new ArrayList<T>(list);
		Collections.reverse(copy);
		return copy;
	}

	private static int intParam(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null || value.isEmpty() || value.equals("null") ? 0 : Integer.parseInt(value);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	// ---------------------------------------------------------------- accounts

	private User findUser(String field, String value) {
		for (User user : users.values()) {
			String own = field.equals("email") ? user.email : field.equals("session") ? user.sessionId + ""
					: user.provider + "/" + user.openId;
			if (value != null && value.equals(own)) {
				return user;
			}
		}
		return null;
	}

	private JsonObject signIn(User user) {
		user.sessionId = nextId++;
		return ok("info", user);
	}

	private JsonObject register(Map<String, String> p) {
		if (findUser("email", p.get("email")) != null) {
			return fail("duplicated email");
		}
		User user = new User();
		user.id = user.userId = nextId++;
		user.email = p.get("email");
		user.password = p.get("password");
		user.name = p.get("name");
		user.avatarUrl = p.get("avatar");
		user.sig = token();
		users.put(user.id, user);
		return signIn(user);
	}

	/** The account is the e-mail address or the user name. */
	private JsonObject login(Map<String, String> p) {
		for (User user : users.values()) {
			boolean account = p.get("email").equals(user.email) || p.get("email").equals(user.name);
			if (account && user.password != null && user.password.equals(p.get("password"))) {
				return signIn(user);
			}
		}
		return fail("user not found");
	}

	private JsonObject resetPassword(Map<String, String> p) {
		return findUser("email", p.get("email")) == null ? fail("USER_NOT_EXISTS") : ok(null, null);
	}

	private JsonObject updateUser(Map<String, String> p, String field) {
		User user = users.get(intParam(p, "userId"));
		if (user == null) {
			return fail("user not found");
		}
		if (field.equals("name")) {
			user.name = p.get("name");
		} else {
			user.avatarUrl = p.get("avatar");
		}
		return ok(null, null);
	}

	private JsonObject updatePassword(Map<String, String> p) {
		User user = findUser("email", p.get("email"));
		if (user == null || !p.get("oldPassword").equals(user.password)) {
			return fail("wrong password");
		}
		user.password = p.get("password");
		return ok(null, null);
	}

	private JsonObject loginByProvider(Map<String, String> p) {
		User user = findUser("provider", p.get("provider") + "/" + p.get("openId"));
		if (user == null) {
			user = new User();
			user.id = user.userId = nextId++;
			user.provider = p.get("provider");
			user.openId = p.get("openId");
			user.name = p.get("name");
			user.avatarUrl = p.get("avatar");
			user.sig = token();
			users.put(user.id, user);
		}
		return signIn(user);
	}

	private JsonObject bind(Map<String, String> p) {
		User user = users.get(intParam(p, "id"));
		if (user == null || user.sessionId != intParam(p, "sessionId")) {
			return fail("session not found");
		}
		user.provider = p.get("provider");
		user.openId = p.get("openId");
		return ok(null, null);
	}

	private JsonObject logout(Map<String, String> p) {
		User user = findUser("session", p.get("sessionId"));
		if (user == null || !user.sig.equals(p.get("sig"))) {
			return fail("session not found");
		}
		user.sessionId = 0;
		return ok(null, null);
	}

	// ---------------------------------------------------------------- files

	private JsonObject upload(Map<String, String> p, byte[] body) {
		String name = nextId++ + (p.get("suffix") == null ? "" : p.get("suffix"));
		files.put(name, body);
		String url = host + "files/" + name;
		if ("launch".equals(p.get("type"))) {
			BgImage image = new BgImage();
			image.image = url;
			image.memo = bgImages.size() + 1 + "";
			bgImages.add(image);
		}
		JsonObject data = new JsonObject();
		data.addProperty("url", url);
		return ok("data", data);
	}

	// ---------------------------------------------------------------- records

	private Article article(Map<String, String> p) {
		Article article = articles.get(intParam(p, "articleId"));
		if (article == null) {
			throw new IllegalArgumentException("no article " + p.get("articleId"));
		}
		return article;
	}

	private User userOf(int id) {
		User user = users.get(id);
		return user == null ? new User() : user;
	}

	/** Fills in the author's current name and avatar and the counts, for a reply. */
	private List<Article> out(List<?> list) {
		List<Article> result = new ArrayList<Article>();
		for (Object item : list) {
			Article article = (Article) item;
			User author = userOf(article.author_id);
			article.author = author.name;
			article.avatar = author.avatarUrl;
			article.like_count = 0;
			for (Like like : likes) {
				article.like_count += like.goal_id == article.id && like.status == 0 ? 1 : 0;
			}
			article.comment_count = commentsOf(article.id, null).size();
			article.owner_count = 1 + article.owners.size() + article.ownerUuids.size();
			result.add(article);
		}
		return result;
	}

	private void fill(Article article, Map<String, String> p) {
		article.title = p.get("title");
		article.image = p.get("image");
		article.music = p.get("music");
		article.music_title = p.get("music_title");
		article.music_author = p.get("music_author");
		article.music_type = p.get("music_type");
		article.templateType = intParam(p, "templateType");
		article.recordContent = p.get("content");
		JsonElement speed = JsonParser.parseString(p.get("template")).getAsJsonObject().get("templatePlaySpeed");
		article.templateTypeSpeed = speed == null ? 0 : speed.getAsInt();
		article.publish_time = now();
		article.topic_id = 0;
		for (Map.Entry<String, String> tag : TAGS.entrySet()) {
			if (search(tag.getValue(), article).size() > 0) {
				article.topic_id = Integer.parseInt(tag.getKey());
			}
		}
	}

	private JsonObject documentReply(Article article) {
		JsonObject data = new JsonObject();
		data.addProperty("articleId", article.id);
		data.addProperty("updateTime", article.publish_time);
		data.addProperty("token", article.token);
		return ok("data", data);
	}

	private JsonObject publish(Map<String, String> p) {
		Article article = new Article();
		article.id = nextId++;
		article.author_id = intParam(p, "userId");
		article.uuid = p.get("uuid");
		article.localToken = p.get("localToken");
		article.token = token();
		article.create_time = now();
		article.publish_count = 1;
		fill(article, p);
		articles.put(article.id, article);
		if (article.author_id != 0) {
			TimeLine event = null;
			for (TimeLine each : events) {
				if (each.userId == article.author_id && "CREATE".equals(each.event)
						&& each.articleToken != null && each.articleToken.equals(article.localToken)) {
					event = each;
				}
			}
			if (event == null) {
				event = addEvent(article.author_id, "CREATE", article);
			}
			event.articleId = article.id;
			event.articleTitle = article.title;
			event.articleCoverImage = article.image;
		}
		return documentReply(article);
	}

	private boolean isAuthor(Article article, Map<String, String> p) {
		int userId = intParam(p, "userId");
		return userId != 0 ? article.author_id == userId : article.author_id == 0 && p.get("uuid") != null
				&& p.get("uuid").equals(article.uuid);
	}

	private JsonObject save(Map<String, String> p) {
		Article article = article(p);
		if (!isAuthor(article, p)) {
			return fail("not the author");
		}
		fill(article, p);
		article.publish_count++;
		return documentReply(article);
	}

	private JsonObject setStatus(Map<String, String> p, int status) {
		article(p).status = status;
		return ok(null, null);
	}

	/** The author deletes the record; one who imported it only drops it from their records. */
	private JsonObject delete(Map<String, String> p) {
		Article article = article(p);
		if (p.containsKey("userId") && !isAuthor(article, p)) {
			if (!article.owners.remove(intParam(p, "userId"))) {
				return fail("not an owner");
			}
		} else {
			articles.remove(article.id);
		}
		return documentReply(article);
	}

	private List<Article> search(String word, Article only) {
		List<Article> result = new ArrayList<Article>();
		for (Article article : only != null ? Collections.singletonList(only) : reversed(new ArrayList<Article>(articles.values()))) {
			boolean found = article.title != null && article.title.contains(word);
			if (!found && article.recordContent != null) {
				for (JsonElement record : JsonParser.parseString(article.recordContent).getAsJsonArray()) {
					JsonElement detail = record.getAsJsonObject().get("detail");
					found |= detail != null && detail.getAsString().contains(word);
				}
			}
			if (found && (only != null || article.status == 0)) {
				result.add(article);
			}
		}
		return result;
	}

	private List<Article> category(Map<String, String> p) {
		if (!"like".equals(p.get("category"))) {
			String tag = TAGS.get(p.get("category"));
			return tag == null ? new ArrayList<Article>() : search(tag, null);
		}
		List<Article> result = new ArrayList<Article>();
		for (Like like : reversed(likes)) {
			Article article = articles.get(like.goal_id);
			if (like.status == 0 && article != null && article.status == 0 && sameUser(like.user_id, like.uuid, p)) {
				result.add(article);
			}
		}
		return result;
	}

	/** The records a user wrote and those imported with a share code, newest first. */
	private List<Article> userArticles(int userId, String word) {
		List<Article> result = new ArrayList<Article>();
		for (Article article : reversed(new ArrayList<Article>(articles.values()))) {
			if ((article.author_id == userId || article.owners.contains(userId))
					&& (word == null || search(word, article).size() > 0)) {
				result.add(article);
			}
		}
		return result;
	}

	private JsonObject document(Map<String, String> p) {
		List<Article> list = userArticles(intParam(p, "userId"), p.get("word"));
		int page = Math.max(intParam(p, "pageNo"), 1);
		return page > list.size() ? fail("no document") : documentReply(list.get(page - 1));
	}

	private JsonObject detail(Map<String, String> p) {
		Article article = article(p);
		article.view_count++;
		return ok("data", out(Collections.singletonList(article)).get(0));
	}

	private JsonObject owners(Map<String, String> p) {
		Article article = article(p);
		List<ArticleOwner> result = new ArrayList<ArticleOwner>();
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(article.author_id);
		ids.addAll(article.owners);
		for (int id : ids) {
			ArticleOwner owner = new ArticleOwner();
			owner.id = id + "";
			owner.name = userOf(id).name;
			owner.avatar_url = userOf(id).avatarUrl;
			owner.is_author = id == article.author_id ? 1 : 0;
			result.add(owner);
		}
		return ok("data", result);
	}

	private JsonObject shareCode(Map<String, String> p) {
		Article article = article(p);
		if (article.shareCode == null) {
			article.shareCode = token().substring(0, 6);
		}
		JsonObject reply = ok(null, null);
		reply.addProperty("sharecode", article.shareCode);
		return reply;
	}

	/** Imports the record the code was made for into the records of the user (or device). */
	private JsonObject verifyShareCode(Map<String, String> p) {
		for (Article article : articles.values()) {
			if (p.get("code").equals(article.shareCode)) {
				int userId = intParam(p, "userId");
				if (userId != 0) {
					article.owners.add(userId);
				} else {
					article.ownerUuids.add(p.get("uuid"));
				}
				return ok(null, null);
			}
		}
		return fail("wrong share code");
	}

	/** A one-page-per-38-lines PDF of the record's title and texts. */
	private JsonObject pdf(Map<String, String> p) {
		Article article = article(p);
		List<String> lines = new ArrayList<String>();
		lines.add(article.title);
		for (JsonElement record : JsonParser.parseString(article.recordContent).getAsJsonArray()) {
			JsonElement detail = record.getAsJsonObject().get("detail");
			String text = detail == null ? "" : detail.getAsString();
			for (int i = 0; i < text.length(); i += 30) {
				lines.add(text.substring(i, Math.min(i + 30, text.length())));
			}
		}
		int pages = (lines.size() + 37) / 38;
		List<String> objects = new ArrayList<String>();
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages; i++) {
			kids.append(6 + 2 * i).append(" 0 R ");
		}
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
		objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
		objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 4 >> /FontDescriptor 5 0 R >>");
		objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
		for (int i = 0; i < pages; i++) {
			StringBuilder text = new StringBuilder("BT /F1 14 Tf 20 TL 50 800 Td");
			for (String line : lines.subList(i * 38, Math.min(i * 38 + 38, lines.size()))) {
				text.append(" <");
				for (char c : line.toCharArray()) {
					text.append(String.format("%04X", (int) c));
				}
				text.append("> Tj T*");
			}
			text.append(" ET");
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ (7 + 2 * i) + " 0 R >>");
			objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
		}
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.size(); i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		String name = nextId++ + ".pdf";
		files.put(name, pdf.toString().getBytes(StandardCharsets.US_ASCII));
		JsonObject data = new JsonObject();
		data.addProperty("url", host + "files/" + name);
		return ok("data", data);
	}

	// ---------------------------------------------------------------- likes, comments, messages

	private boolean sameUser(int userId, String uuid, Map<String, String> p) {
		int asked = intParam(p, "userId");
		return asked != 0 ? userId == asked : userId == 0 && uuid != null && uuid.equals(p.get("uuid"));
	}

	private Like findLike(Map<String, String> p) {
		for (Like like : likes) {
			if (like.goal_id == intParam(p, "goalId") && like.type == intParam(p, "type")
					&& sameUser(like.user_id, like.uuid, p)) {
				return like;
			}
		}
		return null;
	}

	private JsonObject likeState(Map<String, String> p) {
		Like like = findLike(p);
		return ok("data", like == null ? Collections.emptyList() : Collections.singletonList(like));
	}

	/** With a likeId, sets that like's status (0 liked, 4 not); without, likes the goal. */
	private JsonObject sendLike(Map<String, String> p) {
		Like like = null;
		for (Like each : likes) {
			like = each.id == intParam(p, "likeId") ? each : like;
		}
		if (like == null) {
			like = findLike(p);
		}
		if (like == null) {
			like = new Like();
			like.id = nextId++;
			like.user_id = intParam(p, "userId");
			like.uuid = p.get("uuid");
			like.goal_id = intParam(p, "goalId");
			like.type = intParam(p, "type");
			likes.add(like);
		}
		like.status = intParam(p, "status");
		like.update_time = now();
		if (like.status == 0 && like.user_id != 0 && articles.containsKey(like.goal_id)) {
			addEvent(like.user_id, "FAVORITE", articles.get(like.goal_id));
		}
		JsonObject data = new JsonObject();
		data.addProperty("likeId", like.id);
		return ok("data", data);
	}

	/** The comments on a record, or those of its content the uuid names (with goal 0, of any record), newest first. */
	private List<Comment> commentsOf(int goalId, String uuid) {
		List<Comment> result = new ArrayList<Comment>();
		for (Comment comment : reversed(comments)) {
			boolean on = (goalId != 0 ? comment.goal_id == goalId : uuid != null) && (uuid == null || uuid.equals(comment.uuid));
			if (on && comment.status != 4) {
				comment.user_name = comment.user_id == 0 ? "观众" : userOf(comment.user_id).name;
				comment.avatar_url = userOf(comment.user_id).avatarUrl;
				comment.other_name = comment.other_id == 0 ? "观众" : userOf(comment.other_id).name;
				result.add(comment);
			}
		}
		return result;
	}

	/** type 1 comments on a record, type 3 replies to other_id. */
	private JsonObject postComment(Map<String, String> p) {
		Comment comment = new Comment();
		comment.id = nextId++;
		comment.goal_id = intParam(p, "goalId");
		comment.user_id = intParam(p, "userId");
		comment.content = p.get("content");
		comment.uuid = p.get("uuid");
		comment.other_id = intParam(p, "otherId");
		comment.type = intParam(p, "type");
		comment.update_time = now();
		comments.add(comment);
		if (comment.user_id != 0 && articles.containsKey(comment.goal_id)) {
			addEvent(comment.user_id, "COMMENT", articles.get(comment.goal_id));
		}
		return ok(null, null);
	}

	private JsonObject commentStatus(Map<String, String> p) {
		for (Comment comment : comments) {
			if (comment.id == intParam(p, "id")) {
				comment.status = intParam(p, "status");
				return ok(null, null);
			}
		}
		return fail("no comment");
	}

	/**
	 * A user's messages, newest first: likes (103) and comments (105) others left on the user's
	 * records, and replies (204) to the user, less those the user deleted.
	 */
	private List<UserMessage> messages(int userId) {
		List<UserMessage> result = new ArrayList<UserMessage>();
		for (Article article : articles.values()) {
			for (Like like : likes) {
				if (like.goal_id == article.id && like.status == 0 && article.author_id == userId
						&& like.user_id != userId) {
					result.add(message(article, like.id, like.id, 103, like.user_id, userId, "", like.update_time, null));
				}
			}
			for (Comment comment : commentsOf(article.id, null)) {
				if (comment.user_id != userId && (comment.other_id == userId
						|| (article.author_id == userId && comment.type != 3))) {
					result.add(message(article, comment.id, comment.id, comment.type == 3 ? 204 : 105,
							comment.user_id, comment.other_id, comment.content, comment.update_time, comment.uuid));
				}
			}
		}
		result.removeIf(message -> deletedMessages.contains(userId + "/" + message.messageId));
		Collections.sort(result, (a, b) -> b.id - a.id);
		return result;
	}

	/** Takes the message out of that user's messages only. */
	private JsonObject deleteMessage(Map<String, String> p) {
		deletedMessages.add(intParam(p, "userId") + "/" + intParam(p, "messageId"));
		return ok(null, null);
	}

	private UserMessage message(Article article, int id, int messageId, int type, int from, int to, String content,
			String time, String uuid) {
		UserMessage message = new UserMessage();
		message.id = id;
		message.messageId = messageId;
		message.articleId = article.id;
		message.goal_id = article.id;
		message.title = article.title;
		message.image = article.image;
		message.type = type;
		message.user_id = from;
		message.user_name = from == 0 ? "观众" : userOf(from).name;
		message.avatar_url = userOf(from).avatarUrl;
		message.other_id = to;
		message.other_name = to == 0 ? "观众" : userOf(to).name;
		message.content = content;
		message.update_time = time;
		message.uuid = uuid;
		return message;
	}

	/** The comments on a record between two users (or all of one user's), oldest first. */
	private JsonObject dialog(String goalId, Map<String, String> p) {
		int from = intParam(p, "fromUserId");
		int to = intParam(p, "toUserId");
		List<UserDialog> result = new ArrayList<UserDialog>();
		for (Comment comment : reversed(commentsOf(Integer.parseInt(goalId), null))) {
			boolean between = to == 0 ? comment.user_id == from || comment.other_id == from
					: (comment.user_id == from && comment.other_id == to) || (comment.user_id == to && comment.other_id == from);
			if (between) {
				UserDialog dialog = new UserDialog();
				dialog.id = comment.id;
				dialog.fromUserId = comment.user_id;
				dialog.fromUserName = comment.user_name;
				dialog.fromUserAvatar = comment.avatar_url;
				dialog.toUserId = comment.other_id;
				dialog.toUserName = comment.other_name;
				dialog.toUserAvatar = userOf(comment.other_id).avatarUrl;
				dialog.content = comment.content;
				dialog.updateTime = comment.update_time;
				result.add(dialog);
			}
		}
		return ok("data", result);
	}

	// ---------------------------------------------------------------- daily, timeline

	private List<Article> contributions() {
		List<Article> result = new ArrayList<Article>();
		for (Article article : articles.values()) {
			if (article.contributed > 0 && article.status == 0) {
				result.add(article);
			}
		}
		Collections.sort(result, (a, b) -> Long.compare(b.contributed, a.contributed));
		return result;
	}

	private JsonObject contribute(Map<String, String> p) {
		Article article = article(p);
		// as ContributionRequest's callers read it: code 1 when already submitted, 0 when taken
		if (article.contributed > 0) {
			return reply(1, "already contributed");
		}
		article.contributed = nextId++;
		if (article.author_id != 0) {
			addEvent(article.author_id, "CONTRIBUTION", article);
		}
		return reply(0, "");
	}

	private TimeLine addEvent(int userId, String event, Article article) {
		TimeLine timeLine = new TimeLine();
		timeLine.id = nextId++;
		timeLine.userId = userId;
		timeLine.event = event;
		timeLine.date = now().substring(0, 10);
		if (article != null) {
			timeLine.articleId = article.id;
			timeLine.articleTitle = article.title;
			// the device finds its own records by local token; other records show as the server has them
			timeLine.articleToken = article.author_id == userId ? article.localToken : null;
			timeLine.articleCoverImage = article.image;
		}
		events.add(timeLine);
		return timeLine;
	}

	private List<TimeLine> timeline(int userId) {
		List<TimeLine> result = new ArrayList<TimeLine>();
		for (TimeLine event : reversed(events)) {
			if (event.userId == userId) {
				result.add(event);
			}
		}
		return result;
	}

	/** Records the creation of the user's records on the device, once per local token. */
	private JsonObject syncTokens(Map<String, String> p) {
		int userId = intParam(p, "userId");
		for (JsonElement element : JsonParser.parseString(p.get("articles")).getAsJsonArray()) {
			String token = element.getAsJsonObject().get("token").getAsString();
			boolean known = false;
			for (TimeLine event : timeline(userId)) {
				known |= token.equals(event.articleToken);
			}
			if (!known) {
				TimeLine event = addEvent(userId, "CREATE", null);
				event.articleToken = token;
				event.date = element.getAsJsonObject().get("date").getAsString();
			}
		}
		return ok(null, null);
	}

	// ---------------------------------------------------------------- music, Douban

	/** The music the published records carry, once per file. */
	private JsonObject musicList() {
		List<Music> result = new ArrayList<Music>();
		List<String> seen = new ArrayList<String>();
		for (Article article : reversed(new ArrayList<Article>(articles.values()))) {
			if (article.status == 0 && article.music != null && !article.music.isEmpty() && !seen.contains(article.music)) {
				seen.add(article.music);
				Music music = new Music();
				music.name = article.music_title;
				music.artist = article.music_author;
				music.audio = article.music;
				music.image = article.music_type;
				result.add(music);
			}
		}
		JsonObject reply = ok("data", result);
		reply.addProperty("title", "music");
		return reply;
	}

	private List<MusicSearch> musicSearch(String word) {
		List<MusicSearch> result = new ArrayList<MusicSearch>();
		for (JsonElement element : musicList().getAsJsonArray("data")) {
			Music music = gson.fromJson(element, Music.class);
			if ((music.name != null && music.name.contains(word)) || (music.artist != null && music.artist.contains(word))) {
				MusicSearch found = new MusicSearch();
				found.music = music.audio;
				found.music_title = music.name;
				found.music_author = music.artist;
				found.music_type = music.audio.substring(music.audio.lastIndexOf('.') + 1);
				result.add(found);
			}
		}
		return result;
	}

	/** A Douban user's albums: the records of the member signed in with that Douban account. */
	private JsonObject doubanAlbums(String doubanUser) {
		User user = findUser("provider", "douban/" + doubanUser);
		List<JsonObject> albums = new ArrayList<JsonObject>();
		for (Article article : user == null ? new ArrayList<Article>() : userArticles(user.id, null)) {
			JsonObject album = new JsonObject();
			album.addProperty("id", article.id);
			album.addProperty("title", article.title);
			album.addProperty("size", photos(article).size());
			album.addProperty("thumb", article.image);
			albums.add(album);
		}
		JsonObject reply = new JsonObject();
		reply.add("albums", gson.toJsonTree(albums));
		return reply;
	}

	private List<JsonObject> photos(Article article) {
		List<JsonObject> photos = new ArrayList<JsonObject>();
		for (JsonElement record : JsonParser.parseString(article.recordContent).getAsJsonArray()) {
			JsonElement image = record.getAsJsonObject().get("image");
			if (image != null && !image.getAsString().isEmpty()) {
				JsonObject photo = new JsonObject();
				photo.add("thumb", image);
				photo.add("image", image);
				photo.add("large", image);
				photo.add("desc", record.getAsJsonObject().get("detail"));
				photos.add(photo);
			}
		}
		return photos;
	}

	private JsonObject doubanPhotos(String albumId, Map<String, String> p) {
		Map<String, String> query = new HashMap<String, String>();
		query.put("articleId", albumId);
		List<JsonObject> photos = photos(article(query));
		int count = p.containsKey("count") ? intParam(p, "count") : photos.size();
		JsonObject reply = new JsonObject();
		// Always answers start 0 and reads no start parameter, so every call begins at the first
		// photo; Douban's API pages such lists by start and count.
		reply.addProperty("start", 0);
		reply.addProperty("count", Math.min(count, photos.size()));
		reply.addProperty("total", photos.size());
		reply.add("photos", gson.toJsonTree(photos.subList(0, Math.min(count, photos.size()))));
		return reply;
	}
}
