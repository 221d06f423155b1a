// Stand-in for the court platform's server, which cannot be had here: the HTTP endpoints the app
// calls and its TCP push channel, with real logic over the data seeded from seed.json beside it.
// Start: java ... com.syrino.stubs.backend.Backend [port] [seed.json]; tests start it in-process.
package com.syrino.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Serves JSON actions over HTTP on the loopback address by looking each path after /api/rtpWeb/ up
 * in the actions map and running its handler against a mutable deep copy of the seed, which reset
 * replaces with a fresh copy. When a handler's answer holds sessionUser, that value becomes a
 * cookie token, and later requests carrying the cookie get the user added to their body as
 * sessionUser. Installers, signatures and uploads are kept in a temporary directory served under
 * /files/ and /userfiles/. A second socket accepts push clients that exchange length-prefixed JSON
 * frames, and a login frame registers its client by user.
 */
public class Backend {
    public static final String DOMAIN = "/api/rtpWeb/";
    final Gson gson = new Gson();
    final JsonObject original;
    JsonObject seed;
    /** The actions asked for, in order. */
    public final java.util.List<String> requests = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    final HttpServer http;
    final ServerSocket push;
    final Path files;
    final Map<String, Function<JsonObject, JsonObject>> actions = new HashMap<>();
    /** The connected push clients, by user. */
    public final Map<String, DataOutputStream> clients = new ConcurrentHashMap<>();

    public Backend(int port, JsonObject seed) throws IOException {
        this.original = seed;
        this.seed = seed.deepCopy();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        push = new ServerSocket(0, 50, loopback);
        files = Files.createTempDirectory("backend-files");
        for (JsonElement v : seed.getAsJsonArray("versions")) {
            // The published installer of each version, as the platform stores it.
            Path apk = files.resolve(str(v.getAsJsonObject(), "filePath").replaceFirst("^/files/", ""));
            Files.write(apk, ("installer of version " + str(v.getAsJsonObject(), "version")).getBytes(StandardCharsets.UTF_8));
        }
        http.createContext(DOMAIN, this::serve);
        http.createContext("/files/", this::serveFile);
        http.createContext("/userfiles/", this::serveFile);
        actions.put("main/appLogin.action", this::login);
        actions.put("main/testConn.action", b -> ok());
        actions.put("platuser/modifyUser.action", this::changePassword);
        actions.put("rtpcourtqtrial/list.action", this::trials);
        actions.put("rtpgetmeetbytrial/list.action", this::meetings);
        actions.put("platsoftlist/list.action", this::versions);
        actions.put("rtptrialmeet/list.action", this::trialOfMeeting);
        actions.put("rtpcasetrial/list.action", this::record);
        actions.put("rtpmeetautograph/uploadAutographImg.action", this::signature);
        actions.put("rtptrialqparty/getpartylist.action", this::parties);
        actions.put("rtpuseridentification/getUserAuthInfo.action", this::authInfo);
        actions.put("rtpuseridentification/updateUserAuthInfo.action", this::updateAuthInfo);
        actions.put("rtpcourtresource/getCourtResources.action", this::courtResources);
        actions.put("thirdInterface/getIdCardOcrCheck.action", this::idCardCheck);
        actions.put("thirdInterface/verifyMaterialCheck.action", this::faceCheck);
        actions.put("rtptrialcodeqmessage/list.action", this::meetChats);
        actions.put("rtpmeetmessage/sendTrialMsg.action", this::sendMeetChat);
        actions.put("main/upJsonFile.action", this::upload);
        actions.put("platuser/getOSTree.action", this::organization);
        actions.put("platuser/getCommonUser.action", this::friends);
        actions.put("platuser/search.action", this::search);
        actions.put("platcontact/addFriend.action", this::addFriend);
        actions.put("platsms/getContactInfo.action", this::messages);
        actions.put("platsms/sendMsg.action", this::sendMessage);
        actions.put("rtpcasedossier/insert.action", this::addToDossier);
        // The stand-in's own: what the platform's court staff send from their consoles.
        actions.put("stub/voiceBroadcast.action", req -> pushToTrial(req, "voiceBroadcast", req));
        actions.put("stub/finishMeet.action", req -> pushToTrial(req, "finishMeet", req));
        actions.put("stub/record.action", this::addRecord);
        http.start();
        Thread accept = new Thread(this::acceptPushClients, "backend-push");
        accept.setDaemon(true);
        accept.start();
    }

    public static Backend start(int port, Path seedFile) throws IOException {
        return new Backend(port, new Gson().fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), JsonObject.class));
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/backend/seed.json"));
        System.out.println("backend on " + b.baseUrl() + " push port " + b.pushPort());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + DOMAIN;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int pushPort() {
        return push.getLocalPort();
    }

    /** Back to the seeded data. */
    public void reset() {
        seed = original.deepCopy();
        meetChats.clear();
        messages.clear();
        requests.clear();
    }

    public void stop() {
        holdAnswers(false);
        http.stop(0);
        try {
            push.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** While held, requests wait for their answer, as over a slow network. */
    volatile java.util.concurrent.CountDownLatch held;

    public void holdAnswers(boolean hold) {
        java.util.concurrent.CountDownLatch h = held;
        if (hold && h == null) held = new java.util.concurrent.CountDownLatch(1);
        if (!hold && h != null) {
            held = null;
            h.countDown();
        }
    }

    void serve(HttpExchange ex) throws IOException {
        String action = ex.getRequestURI().getPath().substring(DOMAIN.length());
        requests.add(action);
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        String session = cookie == null ? null : sessions.get(cookie.replaceAll(".*session=([^;]*).*", "$1"));
        java.util.concurrent.CountDownLatch h = held;
        if (h != null) {
            try {
                h.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] in = readAll(ex.getRequestBody());
        Function<JsonObject, JsonObject> handler = actions.get(action);
        JsonObject rsp;
        int status = 200;
        if (handler == null) {
            status = 404;
            rsp = fail(404, "no such action " + action);
        } else {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = type != null && type.startsWith("multipart/") ? multipart(type, in) : parse(in);
            if (session != null) body.addProperty("sessionUser", session);
            rsp = handler.apply(body);
            if (rsp.has("sessionUser")) {
                // A login opens a session, kept by the client's cookie.
                String token = java.util.UUID.randomUUID().toString();
                sessions.put(token, rsp.remove("sessionUser").getAsString());
                ex.getResponseHeaders().add("Set-Cookie", "session=" + token + "; Path=/");
            }
        }
        byte[] out = gson.toJson(rsp).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Path file = files.resolve(path.startsWith("/files/") ? path.substring("/files/".length()) : path.substring(1)).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = Files.readAllBytes(file);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    JsonObject parse(byte[] in) {
        JsonObject o = in.length == 0 ? null : gson.fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    /** The file parts of a multipart body: {"files": [{"name": ..., "bytes": base64}]}. */
    JsonObject multipart(String type, byte[] in) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(in, StandardCharsets.ISO_8859_1);
        JsonArray parts = new JsonArray();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            int fn = headers.indexOf("filename=\"");
            if (fn < 0) continue;
            String name = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
            String body = part.substring(head + 4, part.length() - 2);
            JsonObject p = new JsonObject();
            p.addProperty("name", new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            p.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.ISO_8859_1)));
            parts.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("files", parts);
        return o;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("desc", "成功");
        return o;
    }

    static JsonObject ok(JsonElement result) {
        JsonObject o = ok();
        o.add("result", result);
        return o;
    }

    static JsonObject fail(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    JsonObject user(String field, String value) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject trial(String trialCode) {
        for (JsonElement e : seed.getAsJsonArray("trials")) {
            if (trialCode.equals(str(e.getAsJsonObject(), "trialCode"))) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean isParty(JsonObject trial, String userCode) {
        for (JsonElement u : trial.getAsJsonArray("users")) if (u.getAsString().equals(userCode)) return true;
        return false;
    }

    static String date(JsonObject trial) {
        String d = str(trial, "ktrq");
        return "today".equals(d) ? LocalDate.now().toString() : d;
    }

    // ---------------------------------------------------------------- actions

    JsonObject login(JsonObject req) {
        JsonObject u = user("mobilePhone", str(req, "mobilePhone"));
        if (u == null) u = user("loginName", str(req, "mobilePhone"));
        if (u == null || !str(u, "password").equals(str(req, "password"))) return fail(1, "账号或密码错误");
        JsonObject loingUser = new JsonObject();
        for (String k : new String[]{"id", "userCode", "loginName", "mobilePhone", "name", "domainCode", "imgUrl"}) {
            loingUser.add(k, u.get(k));
        }
        JsonObject entParams = new JsonObject();
        entParams.addProperty("extranet", "127.0.0.1");
        entParams.addProperty("extranetPort", seed.get("siePort").getAsString());
        JsonObject platEnt = new JsonObject();
        platEnt.addProperty("entParams", entParams.toString());
        JsonObject platConfig = new JsonObject();
        platConfig.addProperty("filesServerVisit", "http://127.0.0.1:" + port());
        platConfig.addProperty("extranetIp", "127.0.0.1");
        platConfig.addProperty("tcpPort", pushPort());
        platConfig.add("platEnt", platEnt);
        JsonObject obj = new JsonObject();
        obj.add("LOGIN_USER_ID", u.get("id"));
        obj.add("loing_user", loingUser);
        obj.add("platConfig", platConfig);
        JsonObject rsp = ok();
        rsp.add("obj", obj);
        rsp.add("sessionUser", u.get("userCode"));
        return rsp;
    }

    JsonObject changePassword(JsonObject req) {
        JsonObject u = user("userCode", str(req, "userCode"));
        if (u == null || !str(u, "id").equals(str(req, "id"))) return fail(1, "用户不存在");
        if (str(req, "password").isEmpty()) return fail(2, "密码不能为空");
        u.addProperty("password", str(req, "password"));
        return ok();
    }

    /** The user's trials whose date lies between ktrqL and ktrqR. */
    JsonObject trials(JsonObject req) {
        String userCode = str(req, "userCode");
        JsonArray result = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("trials")) {
            JsonObject t = e.getAsJsonObject();
            String d = date(t);
            if (!isParty(t, userCode) || d.compareTo(str(req, "ktrqL")) < 0 || d.compareTo(str(req, "ktrqR")) > 0) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"trialCode", "ah", "ajMc", "pqkssj", "pqjssj", "roomName"}) r.add(k, t.get(k));
            r.addProperty("ktrq", d);
            r.addProperty("userCode", userCode);
            result.add(r);
        }
        return ok(result);
    }

    JsonObject meetings(JsonObject req) {
        JsonObject t = trial(str(req, "trialCode"));
        if (t == null) return fail(1, "庭审不存在");
        JsonArray result = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("meetings")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("trialCode", str(t, "trialCode"));
            result.add(m);
        }
        return ok(result);
    }

    /** The trial a meeting belongs to. */
    JsonObject trialOfMeeting(JsonObject req) {
        JsonArray result = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("trials")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("meetings")) {
                if (str(m.getAsJsonObject(), "meetingId").equals(str(req, "meetingId"))
                        && str(m.getAsJsonObject(), "meetingDomainCode").equals(str(req, "meetingDomainCode"))) {
                    JsonObject r = m.getAsJsonObject().deepCopy();
                    r.addProperty("trialCode", str(e.getAsJsonObject(), "trialCode"));
                    result.add(r);
                }
            }
        }
        return ok(result);
    }

    /** The trial's row with its court record: the latest note, its HTML in Base64, or none yet. */
    JsonObject record(JsonObject req) {
        JsonObject t = trial(str(req, "trialCode"));
        if (t == null) return fail(1, "庭审不存在");
        JsonObject row = new JsonObject();
        row.addProperty("trialCode", str(t, "trialCode"));
        row.addProperty("ktrq", date(t));
        row.addProperty("roomName", str(t, "roomName"));
        JsonArray records = t.getAsJsonArray("records");
        if (records.size() > 0) {
            JsonObject note = new JsonObject();
            note.addProperty("contentType", 1);
            note.addProperty("content", java.util.Base64.getEncoder().encodeToString(
                    records.get(records.size() - 1).getAsString().getBytes(StandardCharsets.UTF_8)));
            note.addProperty("trialCode", str(t, "trialCode"));
            row.addProperty("trialNote", note.toString());
        }
        JsonArray result = new JsonArray();
        result.add(row);
        return ok(result);
    }

    /** The clerk's console adds a note (HTML) to the trial's court record. */
    public JsonObject addRecord(JsonObject req) {
        JsonObject t = trial(str(req, "trialCode"));
        if (t == null) return fail(1, "庭审不存在");
        t.getAsJsonArray("records").add(str(req, "content"));
        return ok();
    }

    /** A party's signature of the trial's record, stored as its PNG under signatures/. */
    JsonObject signature(JsonObject req) {
        JsonObject t = trial(str(req, "trialCode"));
        String userCode = str(req, "userCode");
        if (t == null || !isParty(t, userCode)) return fail(1, "不是本案当事人");
        String data = str(req, "fileParams");
        String base64 = data.substring(data.indexOf("base64,") + 7);
        if (!data.startsWith("data:image/png;base64,") || !isImage(base64)) return fail(2, "签名不是图片");
        try {
            Path dir = Files.createDirectories(files.resolve("signatures").resolve(str(t, "trialCode")));
            Files.write(dir.resolve(userCode + ".png"), java.util.Base64.getMimeDecoder().decode(base64));
        } catch (IOException e) {
            return fail(3, "保存失败");
        }
        return ok();
    }

    /** Where uploaded and stored files are kept. */
    public Path files() {
        return files;
    }

    /** The parties of a trial: its users, with their seats. */
    JsonObject parties(JsonObject req) {
        JsonObject t = trial(str(req, "trialCode"));
        if (t == null) return fail(1, "庭审不存在");
        JsonArray result = new JsonArray();
        for (JsonElement code : t.getAsJsonArray("users")) {
            JsonObject u = user("userCode", code.getAsString());
            JsonObject p = new JsonObject();
            p.add("userCode", u.get("userCode"));
            p.add("name", u.get("name"));
            p.add("ssdwMc", u.get("ssdwMc"));
            p.addProperty("trialRole", str(u, "ssdwMc"));
            p.addProperty("trialCode", str(t, "trialCode"));
            result.add(p);
        }
        return ok(result);
    }

    JsonObject versions(JsonObject req) {
        JsonArray result = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            if (str(e.getAsJsonObject(), "softCode").equals(str(req, "softCode"))) result.add(e);
        }
        return ok(result);
    }

    JsonObject authInfo(JsonObject req) {
        JsonObject u = user("userCode", str(req, "userCode"));
        if (u == null) return fail(1, "用户不存在");
        JsonObject result = u.getAsJsonObject("identification").deepCopy();
        result.addProperty("userCode", str(u, "userCode"));
        return ok(result);
    }

    static JsonObject check(boolean success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", success ? "0" : "1");
        o.addProperty("msg", msg);
        return o;
    }

    JsonObject updateAuthInfo(JsonObject req) {
        JsonObject u = user("userCode", str(req, "userCode"));
        if (u == null) return check(false, "用户不存在");
        JsonObject id = u.getAsJsonObject("identification");
        for (String k : new String[]{"identificationCode", "realName", "ocrStatus", "faceStatus"}) id.add(k, req.get(k));
        return check(true, "成功");
    }

    /** Where the identity checks are; the check keys name the user they are issued to. */
    JsonObject courtResources(JsonObject req) {
        String userCode = str(req, "userCode");
        if (user("userCode", userCode) == null) return fail(1, "用户不存在");
        String proxy = baseUrl();
        JsonObject ocrInfo = new JsonObject();
        ocrInfo.addProperty("aliyunOcrIdCardAppCode", userCode);
        ocrInfo.addProperty("aliyunOcrIdCardOcrUrl", proxy + "ocr");
        JsonObject verifyInfo = new JsonObject();
        verifyInfo.addProperty("aliyunFaceCheckEnable", "1");
        verifyInfo.addProperty("aliyunVerifyMaterialAccessKeyId", userCode);
        verifyInfo.addProperty("aliyunVerifyMaterialRegionId", "local");
        verifyInfo.addProperty("aliyunVerifyMaterialSceneId", "court");
        verifyInfo.addProperty("aliyunVerifyMaterialSecret", "");
        JsonObject result = new JsonObject();
        result.addProperty("ocrWebServiceProxyUrl", proxy + "ocr/check");
        result.addProperty("faceWebServiceProxyUrl", proxy + "face/check");
        result.add("ocrInfo", ocrInfo);
        result.add("verifyInfo", verifyInfo);
        return ok(result);
    }

    static boolean isImage(String base64) {
        try {
            byte[] b = java.util.Base64.getMimeDecoder().decode(base64);
            return b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8
                    || b.length > 4 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Reads an ID card: no recognition here, the card read is the record of the key's user. */
    JsonObject idCardCheck(JsonObject req) {
        if (!isImage(str(req, "imgBASE64Encoder"))) return check(false, "未识别到身份证");
        JsonObject ocrInfo = req.has("ocrInfo") ? req.getAsJsonObject("ocrInfo") : new JsonObject();
        JsonObject u = user("userCode", str(ocrInfo, "aliyunOcrIdCardAppCode"));
        if (u == null) return check(false, "识别服务未授权");
        JsonObject id = u.getAsJsonObject("identification");
        JsonObject rsp = check(true, "成功");
        rsp.add("realName", id.get("realName"));
        rsp.add("name", id.get("realName"));
        rsp.add("identificationCode", id.get("identificationCode"));
        rsp.add("num", id.get("identificationCode"));
        return rsp;
    }

    /** Compares a face with a person's record: no recognition, the identity must be on record. */
    JsonObject faceCheck(JsonObject req) {
        if (!isImage(str(req, "imgBASE64Encoder"))) return check(false, "未检测到人脸");
        JsonObject verifyInfo = req.has("verifyInfo") ? req.getAsJsonObject("verifyInfo") : new JsonObject();
        JsonObject u = user("userCode", str(verifyInfo, "aliyunVerifyMaterialAccessKeyId"));
        if (u == null) return check(false, "核验服务未授权");
        JsonObject id = u.getAsJsonObject("identification");
        boolean same = str(id, "realName").equals(str(req, "realName"))
                && str(id, "identificationCode").equals(str(req, "identificationCode"));
        return same ? check(true, "认证成功") : check(false, "人脸与身份信息不符");
    }

    /** The logged-in user of each session. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** A person or unit as the contact screens list it. */
    JsonObject node(String dataType, String id, String name, String img, String pid, JsonObject obj, JsonArray children) {
        JsonObject n = new JsonObject();
        n.addProperty("dataType", dataType);
        n.addProperty("hasChild", children.size() > 0);
        n.addProperty("id", id);
        n.addProperty("img", img);
        n.addProperty("name", name);
        n.addProperty("label", name);
        n.addProperty("pid", pid);
        n.add("obj", obj);
        n.add("treeList", children);
        return n;
    }

    JsonObject person(JsonObject u, String dataType, String pid) {
        JsonObject obj = new JsonObject();
        for (String k : new String[]{"userCode", "name", "loginName", "mobilePhone", "domainCode", "imgUrl"}) obj.add(k, u.get(k));
        return node(dataType, str(u, "userCode"), str(u, "name"), str(u, "imgUrl"), pid, obj, new JsonArray());
    }

    JsonObject unit(JsonObject o, String pid) {
        JsonArray children = new JsonArray();
        if (o.has("units")) for (JsonElement c : o.getAsJsonArray("units")) children.add(unit(c.getAsJsonObject(), str(o, "id")));
        if (o.has("users")) for (JsonElement c : o.getAsJsonArray("users")) children.add(person(user("userCode", c.getAsString()), "user", str(o, "id")));
        JsonObject obj = new JsonObject();
        obj.addProperty("domainCode", "court");
        return node("org", str(o, "id"), str(o, "name"), "", pid, obj, children);
    }

    /** The organization tree: units with their sub-units and people. */
    JsonObject organization(JsonObject req) {
        JsonArray result = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("organization")) result.add(unit(e.getAsJsonObject(), ""));
        return ok(result);
    }

    public JsonArray friendsOf(String userCode) {
        JsonObject all = seed.getAsJsonObject("friends");
        if (!all.has(userCode)) all.add(userCode, new JsonArray());
        return all.getAsJsonArray(userCode);
    }

    /** The session user's frequent contacts. */
    JsonObject friends(JsonObject req) {
        String me = str(req, "sessionUser");
        if (me.isEmpty()) return fail(401, "未登录");
        JsonArray result = new JsonArray();
        for (JsonElement f : friendsOf(me)) {
            JsonObject u = user("userCode", f.getAsString());
            JsonObject c = person(u, "contact", "");
            c.getAsJsonObject("obj").addProperty("friendUserCode", str(u, "userCode"));
            c.getAsJsonObject("obj").addProperty("userName", str(u, "name"));
            result.add(c);
        }
        return ok(result);
    }

    /** People whose name holds the text. */
    JsonObject search(JsonObject req) {
        String name = str(req, "name");
        JsonArray result = new JsonArray();
        if (!name.isEmpty()) {
            for (JsonElement e : seed.getAsJsonArray("users")) {
                if (str(e.getAsJsonObject(), "name").contains(name)) result.add(person(e.getAsJsonObject(), "user", ""));
            }
        }
        return ok(result);
    }

    JsonObject addFriend(JsonObject req) {
        String me = str(req, "sessionUser");
        if (me.isEmpty()) return fail(401, "未登录");
        String friend = str(req, "userCode");
        if (user("userCode", friend) == null) return fail(1, "用户不存在");
        JsonArray mine = friendsOf(me);
        for (JsonElement f : mine) if (f.getAsString().equals(friend)) return fail(2, "已是好友");
        mine.add(friend);
        return ok();
    }

    /** One-to-one messages, in the order sent. */
    public final java.util.List<JsonObject> messages = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /** The conversation of two people, oldest first; sendType 0 for src's own. */
    JsonObject messages(JsonObject req) {
        String src = str(req, "src"), target = str(req, "target");
        JsonArray list = new JsonArray();
        synchronized (messages) {
            for (JsonObject m : messages) {
                boolean mine = str(m, "src").equals(src) && str(m, "target").equals(target);
                if (!mine && !(str(m, "src").equals(target) && str(m, "target").equals(src))) continue;
                JsonObject r = m.deepCopy();
                r.addProperty("sendType", mine ? 0 : 1);
                list.add(r);
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("msgList", list);
        obj.addProperty("src", src);
        obj.addProperty("target", target);
        obj.add("userList", new JsonArray());
        JsonObject rsp = ok();
        rsp.add("obj", obj);
        return rsp;
    }

    /** Stores a one-to-one message and pushes it to its connected receiver. */
    JsonObject sendMessage(JsonObject req) {
        JsonObject from = user("userCode", str(req, "src"));
        if (from == null || user("userCode", str(req, "target")) == null) return fail(1, "用户不存在");
        JsonObject m = new JsonObject();
        m.addProperty("id", messages.size() + 1);
        m.addProperty("content", str(req, "content"));
        m.add("contentType", req.get("contentType"));
        m.addProperty("createTime", java.time.LocalDateTime.now().toString());
        m.addProperty("smsType", str(req, "smsType"));
        m.addProperty("src", str(req, "src"));
        m.addProperty("target", str(req, "target"));
        messages.add(m);
        JsonObject notice = new JsonObject();
        notice.addProperty("fromUserId", str(from, "userCode"));
        notice.addProperty("fromUserName", str(from, "name"));
        notice.addProperty("fromUserDomain", str(from, "domainCode"));
        notice.addProperty("content", str(req, "content"));
        notice.addProperty("toUserId", str(req, "target"));
        notice.addProperty("time", System.currentTimeMillis());
        push(str(req, "target"), "singleChat", notice);
        return ok();
    }

    /** The files added to case dossiers. */
    public final JsonArray dossier = new JsonArray();

    JsonObject addToDossier(JsonObject req) {
        if (str(req, "fileCode").isEmpty() || !Files.isDirectory(files.resolve("userfiles").resolve(str(req, "fileCode")))) return fail(1, "文件不存在");
        synchronized (dossier) {
            dossier.add(req);
        }
        return ok();
    }

    /** The hearing chat, in the order sent. */
    public final java.util.List<JsonObject> meetChats = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    static java.util.List<String> codes(String list) {
        java.util.List<String> codes = new java.util.ArrayList<>();
        for (String c : list.replaceAll("[\\[\\]\\s]", "").split(",")) if (!c.isEmpty()) codes.add(c);
        return codes;
    }

    /** The trial's chat that the user sent or was sent, oldest first; sendType 0 for the user's own. */
    JsonObject meetChats(JsonObject req) {
        String userCode = str(req, "destCode");
        JsonArray result = new JsonArray();
        synchronized (meetChats) {
            for (JsonObject m : meetChats) {
                boolean mine = str(m, "srcusercode").equals(userCode);
                if (!str(m, "trialCode").equals(str(req, "trialCode")) || !mine && !codes(str(m, "destCode")).contains(userCode)) continue;
                JsonObject r = m.deepCopy();
                r.addProperty("sendType", mine ? 0 : 1);
                result.add(r);
            }
        }
        return ok(result);
    }

    /** Stores a hearing chat message and pushes its context to each connected recipient. */
    JsonObject sendMeetChat(JsonObject req) {
        if (trial(str(req, "trialCode")) == null) return fail(1, "庭审不存在");
        JsonObject m = new JsonObject();
        m.addProperty("id", meetChats.size() + 1);
        m.addProperty("context", str(req, "context"));
        m.addProperty("createTime", java.time.LocalDateTime.now().toString());
        m.addProperty("destCode", str(req, "destCode"));
        m.addProperty("smsType", str(req, "smsType"));
        m.addProperty("srcusercode", str(req, "srcCode"));
        m.addProperty("trialCode", str(req, "trialCode"));
        m.addProperty("meetCode", str(req, "meetingId"));
        meetChats.add(m);
        JsonObject context = gson.fromJson(str(req, "context"), JsonObject.class);
        for (String dest : codes(str(req, "destCode"))) push(dest, "meetChat", context);
        return ok();
    }

    /** Stores uploaded files under userfiles/, served back at the returned fileUrl. */
    JsonObject upload(JsonObject req) {
        JsonArray result = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("files")) {
            String name;
            try {
                name = java.net.URLDecoder.decode(str(e.getAsJsonObject(), "name"), "UTF-8");
            } catch (java.io.UnsupportedEncodingException x) {
                throw new IllegalStateException(x);
            }
            byte[] bytes = java.util.Base64.getDecoder().decode(str(e.getAsJsonObject(), "bytes"));
            String fileCode = java.util.UUID.randomUUID().toString().replace("-", "");
            try {
                Path dir = Files.createDirectories(files.resolve("userfiles").resolve(fileCode));
                Files.write(dir.resolve(name), bytes);
            } catch (IOException x) {
                return fail(3, "保存失败");
            }
            JsonObject r = new JsonObject();
            r.addProperty("fileCode", fileCode);
            r.addProperty("fileName", name);
            r.addProperty("fileSize", bytes.length);
            r.addProperty("fileType", name.substring(name.lastIndexOf('.') + 1));
            r.addProperty("fileUrl", "/userfiles/" + fileCode + "/" + name);
            result.add(r);
        }
        if (result.size() == 0) return fail(2, "没有文件");
        return ok(result);
    }

    /** Pushes a message to every connected user of a trial. */
    JsonObject pushToTrial(JsonObject req, String msgType, JsonObject content) {
        JsonObject t = trial(str(req, "trialCode"));
        if (t == null) return fail(1, "庭审不存在");
        for (JsonElement u : t.getAsJsonArray("users")) push(u.getAsString(), msgType, content);
        return ok();
    }

    // ---------------------------------------------------------------- push channel

    void acceptPushClients() {
        while (!push.isClosed()) {
            try {
                Socket s = push.accept();
                Thread t = new Thread(() -> readPushClient(s), "backend-push-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void readPushClient(Socket s) {
        String user = null;
        try (DataInputStream in = new DataInputStream(s.getInputStream())) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                JsonObject msg = gson.fromJson(new String(frame, StandardCharsets.UTF_8), JsonObject.class);
                if ("login".equals(str(msg, "msgType"))) {
                    user = str(msg, "src");
                    clients.put(user, out);
                } else if ("heartbeat".equals(str(msg, "msgType")) && user != null) {
                    push(user, "heartbeat", new JsonObject());
                }
            }
        } catch (IOException e) {
            if (user != null) clients.remove(user);
        }
    }

    /** Pushes a message to a user's push client, if connected; true if sent. */
    public boolean push(String userCode, String msgType, JsonElement content) {
        DataOutputStream out = clients.get(userCode);
        if (out == null) return false;
        JsonObject msg = new JsonObject();
        msg.addProperty("channelType", 0);
        msg.addProperty("msgType", msgType);
        msg.addProperty("src", "server");
        msg.add("content", content);
        byte[] bytes = msg.toString().getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            try {
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
                return true;
            } catch (IOException e) {
                clients.remove(userCode);
                return false;
            }
        }
    }
}
