// Stand-in for the app's own API server (ServerUrl, the sandbox host of JalvaDorConstant; not served by any
// registry): an in-process HTTPS server on 127.0.0.1 (the JDK's com.sun.net.httpserver, with the build's
// localhost key) serving, in the JSON shapes the app parses, the account endpoints (version, OAuth, verify codes,
// registration, password reset, WeChat binding, passport and profile, init-info with the supplier's home page, its
// notices and figures, switching supplier, the platform build's material page, release packages), the old Qiniu
// upload (POST /), and on a second, plain-HTTP port the HTTP DNS lookup (/d?dn=); each other area is a class of its
// own (see answer), WeChat's web API too (WeChatApi). It keeps what it is sent in memory (accounts, tokens, verify
// codes, uploaded files) and computes every answer from it; zones (which addZone adds to) and client registration are plain data it holds,
// and what the supplier sets in its back office (releases with their packages, each supplier's home page,
// suppliers, registration and invitation codes, start page and advertisement) and the platform's material page are
// input (the public methods).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    private static final Charset UTF8 = Charset.forName("UTF-8"), ISO = Charset.forName("ISO-8859-1");
    private static final Pattern PART_NAME = Pattern.compile("; name=\"([^\"]*)\"");
    /** The OAuth client registered for the sandbox environment. */
    private static final String CLIENT_ID = "YOUR_SANDBOX_CLIENT_ID", CLIENT_SECRET = "YOUR_SANDBOX_CLIENT_SECRET";
    private static final String APP_VERSION = "1.9.1.7";
    static final String SUPPLIER_ID = "1", SUPPLIER_TITLE = "本地供货商";
    /** code, name, parent code ("provinces" for the top level) */
    static volatile String[][] ZONES = {
            {"110000", "北京市", "provinces"}, {"110100", "北京市", "110000"}, {"110101", "东城区", "110100"},
            {"110102", "西城区", "110100"}, {"310000", "上海市", "provinces"}, {"310100", "上海市", "310000"},
            {"310101", "黄浦区", "310100"}, {"440000", "广东省", "provinces"}, {"440100", "广州市", "440000"},
            {"440106", "天河区", "440100"}, {"440300", "深圳市", "440000"}, {"440305", "南山区", "440300"}};

    private static HttpsServer https;
    private static HttpServer http;
    /** Kept over a restart, so that a setting read once (httpdns.host) stays right. */
    private static int dnsPort;
    private static volatile long zonesUpdatedAt;
    /**
     * The latest release as published, with the key its package is served under (null for none); the app's own
     * version until a test publishes another.
     */
    private static String latestVersion = APP_VERSION, updateInfo = "", updateFile;
    private static int updateForce;
    /** Whether users may register in the app, and whether that needs an invitation code (an inviter's passport id). */
    private static boolean openRegistration = true, inviteCodes;
    /** The pages the supplier names in its back office: help, group robot and customer service (urls). */
    private static JSONObject pageUrls = new JSONObject();
    /** While set, a release package is sent only once it opens (a slow network); not locked, so a run can open it. */
    private static volatile CountDownLatch downloadGate;
    private static int lastId;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    /** The suppliers by id, with their titles; this app's own first. */
    private static final Map<String, String> suppliers = new LinkedHashMap<>();
    /** Each supplier's home page as it sets it in its back office, by supplier id: banners and the feature grid. */
    private static final Map<String, JSONArray> banners = new HashMap<>(), features = new HashMap<>();
    /** The platform build's material page (素材) as the platform sets it: its tabs, banners and goods categories. */
    private static final JSONArray materialTabs = new JSONArray(), materialBanners = new JSONArray(),
            materialCategories = new JSONArray();
    /** tab id -> the projects of a material tab of the discovery kind, as the platform adds them */
    private static final Map<String, JSONArray> materialProjects = new HashMap<>();
    /** The page a login opens first, and the start advertisement (null for none), as the supplier sets them. */
    private static String startUrl = "";
    private static JSONObject startAd;
    /** How often each advertisement was closed, by ad id. */
    private static final Map<String, Integer> adCloses = new HashMap<>();
    /** Tokens ended by a sign-in on another device. */
    private static final Set<String> kicked = new HashSet<>();
    private static final Map<String, Account> uploadTokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Set<String> verified = new HashSet<>();
    private static final Map<String, byte[]> files = new HashMap<>();

    static class Account {
        String passportId, shopId, mobile, password, nickname, shopTitle;
        String avatar = "", signature = "", location = "";
        int gender;
        /** Registered in the app and not yet signed in: it may still complete its profile. */
        boolean fresh;
        String bStatus = "success";
        int bAuthOpen;
        /** The WeChat user bound to the account, by unionid; null for none. */
        String unionid;
        /** The other suppliers the account sells for, besides this app's own. */
        final Set<String> follows = new LinkedHashSet<>();
        /** A seed account may create teams. */
        boolean seed;
        final long createdAt = System.currentTimeMillis();
    }

    static class Fail extends Exception {
        final int status;
        final String code;

        Fail(int status, String code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * Starts afresh (no accounts) with the PKCS12 key pair at keystore; returns the HTTPS port.
     */
    public static synchronized int start(String keystore, String password) throws Exception {
        stop();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        // JSSE reads its curves once, through the first provider; a test JVM's Conscrypt rejects some of them
        Provider first = Security.getProviders()[0];
        Security.removeProvider(first.getName());
        try {
            ssl.createSSLEngine();
        } finally {
            Security.insertProviderAt(first, 1);
        }
        for (Map<?, ?> m : Arrays.asList(accounts, tokens, uploadTokens, codes, files)) m.clear();
        verified.clear();
        kicked.clear();
        clearHomePage();
        suppliers.clear();
        suppliers.put(SUPPLIER_ID, SUPPLIER_TITLE);
        setRegistration(true, false);
        adCloses.clear();
        zonesUpdatedAt = System.currentTimeMillis() / 1000;
        publishVersion(APP_VERSION, false, "", null);
        pageUrls = new JSONObject();
        downloadGate = null;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(local, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http = HttpServer.create(new InetSocketAddress(local, dnsPort), 0);
        http.createContext("/d", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                respond(ex, 200, resolve(params(ex.getRequestURI().getRawQuery(), new HashMap<String, String>()).get("dn")));
            }
        });
        dnsPort = http.getAddress().getPort();
        https.start();
        http.start();
        return https.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        https = null;
        http = null;
    }

    /** The plain-HTTP port of the HTTP DNS lookup. */
    public static synchronized int dnsPort() {
        return dnsPort;
    }

    /** Creates an account with its shop, as registering in the app does; returns the passport id. */
    public static synchronized String createAccount(String mobile, String password, String nickname) {
        if (accounts.containsKey(mobile)) throw new IllegalArgumentException("registered: " + mobile);
        Account a = new Account();
        a.passportId = String.valueOf(100000 + ++lastId);
        a.shopId = String.valueOf(100000 + ++lastId);
        a.mobile = mobile;
        a.password = password;
        a.nickname = nickname;
        a.shopTitle = nickname;
        accounts.put(mobile, a);
        return a.passportId;
    }

    /** The account signs in on another device: the tokens the app holds are refused from now on. */
    public static synchronized void signInElsewhere(String mobile) {
        Account a = account(mobile);
        for (Iterator<Map.Entry<String, Account>> i = tokens.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry<String, Account> t = i.next();
            if (t.getValue() == a) {
                kicked.add(t.getKey());
                i.remove();
            }
        }
    }

    /** This app's supplier adds a banner to its home page: its picture and where a tap leads. */
    public static synchronized void addHomeBanner(String img, String link) {
        addHomeBanner(SUPPLIER_ID, img, link);
    }

    /** The supplier adds a banner to its home page. */
    public static synchronized void addHomeBanner(String supplierId, String img, String link) {
        homeList(banners, supplierId).add(obj("name", "", "label", "", "img", img, "actions", action(link)));
    }

    /** This app's supplier adds an entry to its home page's grid: its name, badge, icon and where a tap leads. */
    public static synchronized void addHomeFeature(String name, String label, String img, String link) {
        addHomeFeature(SUPPLIER_ID, name, label, img, link);
    }

    /** The supplier adds an entry to its home page's feature grid. */
    public static synchronized void addHomeFeature(String supplierId, String name, String label, String img, String link) {
        homeList(features, supplierId).add(obj("name", name, "label", label, "img", img, "actions", action(link)));
    }

    /** The supplier's part of a home page list. */
    private static JSONArray homeList(Map<String, JSONArray> lists, String supplierId) {
        if (!lists.containsKey(supplierId)) lists.put(supplierId, new JSONArray());
        return lists.get(supplierId);
    }

    /** The suppliers empty their home pages again, with the start page and advertisement, and the material page. */
    public static synchronized void clearHomePage() {
        banners.clear();
        features.clear();
        for (JSONArray list : Arrays.asList(materialTabs, materialBanners, materialCategories)) list.clear();
        materialProjects.clear();
        startUrl = "";
        startAd = null;
    }

    /** The platform adds a tab to the material page: its name, kind ("dynamic" posts, "discovery", else a page), page; its id. */
    public static synchronized String addMaterialTab(String name, String kind, String url) {
        materialTabs.add(obj("id", String.valueOf(++lastId), "name", name, "app_unique_tag", kind, "action_url", url));
        return String.valueOf(lastId);
    }

    /** The platform adds a project to a discovery tab of the material page: its title, picture and where a tap leads. */
    public static synchronized void addMaterialProject(String tabId, String title, String pic, String link) {
        homeList(materialProjects, tabId).add(obj("title", title, "pic", pic, "action", action(link).get("click")));
    }

    /** The platform adds a banner to the material page: its title, picture and where a tap leads. */
    public static synchronized void addMaterialBanner(String title, String pic, String link) {
        materialBanners.add(obj("title", title, "pic", pic, "action", action(link).get("click")));
    }

    /** The platform adds a goods category to the material page's menu: its title, icon and where a tap leads. */
    public static synchronized void addMaterialCategory(String title, String pic, String link) {
        materialCategories.add(obj("title", title, "pic", pic, "action", action(link).get("click")));
    }

    /** The page the app opens after a login. */
    public static synchronized void setStartUrl(String url) {
        startUrl = url;
    }

    /** The advertisement the app shows at start: its id, picture (served here) and size, and where a tap leads. */
    public static synchronized void setStartAd(String adId, byte[] picture, int w, int h, String link) {
        files.put("ads/" + adId + ".png", picture);
        startAd = obj("ad_id", adId, "w", w, "h", h, "click", action(link).get("click"));
    }

    /** How often the user closed the advertisement. */
    public static synchronized int adCloses(String adId) {
        return adCloses.containsKey(adId) ? adCloses.get(adId) : 0;
    }

    /** Another supplier on the platform. */
    public static synchronized void addSupplier(String id, String title) {
        suppliers.put(id, title);
    }

    /** The account also sells for that supplier (joined it elsewhere), so it may switch to it. */
    public static synchronized void follow(String mobile, String supplierId) {
        if (!suppliers.containsKey(supplierId)) throw new IllegalArgumentException("no supplier " + supplierId);
        account(mobile).follows.add(supplierId);
    }

    /** The supplier a request is for: the one it names where the account may use it, else this app's own. */
    private static String supplierFor(Account a, String asked) {
        return asked != null && (a == null ? suppliers.containsKey(asked) : a.follows.contains(asked)) ? asked : SUPPLIER_ID;
    }

    /** The account's user bound the WeChat user of that nickname to it elsewhere. */
    public static synchronized void bindWeChat(String mobile, String wechatNickname) {
        WeChatApi.authorize(wechatNickname);
        account(mobile).unionid = WeChatApi.user(wechatNickname).unionid;
    }

    /** A passport made elsewhere (on the web), with no shop yet; returns the passport id. */
    public static synchronized String createPassport(String mobile, String password) {
        String id = createAccount(mobile, password, "");
        accounts.get(mobile).shopId = null;
        return id;
    }

    /** The profile the stand-in keeps for the mobile (nickname, avatar, gender, signature, location). */
    public static synchronized JSONObject profile(String mobile) {
        return passport(account(mobile)).getJSONObject("userinfo");
    }

    /** Publishes a release: its version, whether it is forced, what it brings, and its package (null for none). */
    public static synchronized void publishVersion(String version, boolean force, String info, byte[] apk) {
        latestVersion = version;
        updateForce = force ? 1 : 0;
        updateInfo = info;
        updateFile = apk == null ? null : "app/" + version + ".apk";
        if (apk != null) files.put(updateFile, apk);
    }

    /** The supplier names its help, group robot and customer service pages. */
    public static synchronized void setPageUrls(String help, String robot, String service) {
        pageUrls = obj("help_url", help, "robot_url", robot, "custom_service_url", service);
    }

    /** Release packages wait to be sent until openDownloads. */
    public static void holdDownloads() {
        downloadGate = new CountDownLatch(1);
    }

    public static void openDownloads() {
        downloadGate.countDown();
    }

    /** The supplier opens or closes registration in the app, and asks for invitation codes or not. */
    public static synchronized void setRegistration(boolean open, boolean inviteCode) {
        openRegistration = open;
        inviteCodes = inviteCode;
    }

    /** The account's status with the supplier (b_status, e.g. "apply", "success") and its membership switch. */
    public static synchronized void setSupplierStatus(String mobile, String bStatus, int bAuthOpen) {
        Account a = accounts.get(mobile);
        a.bStatus = bStatus;
        a.bAuthOpen = bAuthOpen;
    }

    /** Makes the account a seed account (one that may create teams), as the supplier's back office does. */
    public static synchronized void setSeed(String mobile) {
        accounts.get(mobile).seed = true;
    }

    private static synchronized void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex.getRequestURI().getRawQuery(), new HashMap<String, String>());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) params(new String(body.toByteArray(), UTF8), p);
        Object out;
        int status = 200;
        try {
            out = answer(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), p, body.toByteArray(), type);
        } catch (Fail f) {
            status = f.status;
            out = obj("status", "fail", "code", f.code, "msg", f.getMessage()).toJSONString();
        } catch (Exception e) {
            status = 400;
            out = obj("status", "fail", "code", "400", "msg", String.valueOf(e)).toJSONString();
        }
        respond(ex, status, out);
    }

    private static Object answer(HttpExchange ex, String method, String path, Map<String, String> p, byte[] body,
                                 String type) throws Exception {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (path.matches("/api/app/app/[^/]+/version")) return ok(version(p.get("version"), host, supplierFor(null, p.get("supplier_id"))));
        if (path.equals("/api/platform/timestamp")) return String.valueOf(System.currentTimeMillis() / 1000);
        if (path.equals("/api/zone/zone")) return ok(zones(p));
        if (path.equals("/oauth/token/")) return oauth(p);
        if (path.equals("/api/nova-passport/passport/verify-code")) {
            return ok("GET".equals(method) ? sendCode(data(p)) : checkCode(data(p)));
        }
        if (path.equals("/api/nova-shop/admin/shop") && "POST".equals(method)) return ok(register(data(p)));
        if (path.equals("/api/nova-passport/passport/reset-pwd") && "POST".equals(method)) return ok(resetPassword(data(p)));
        if (path.equals("/api/nova-passport/passport/tp-bind-mobile") && "POST".equals(method)) return ok(bindWeChat(data(p)));
        if (path.equals("/") && "POST".equals(method)) return upload(multipart(body, type));
        if (files.containsKey(path.substring(1))) {
            if (downloadGate != null && path.equals("/" + updateFile)) downloadGate.await();
            return files.get(path.substring(1));
        }

        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Account a = tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (kicked.contains(auth.replaceFirst("^Bearer ", ""))) throw new Fail(200, "10002", "你的帐号在另外一台设备登录");
        Request r = new Request(method, path, p, body, type, host, a);
        Object out;
        if ((out = WeChatApi.answer(r)) != null) return out;
        if ((out = Catalogue.answer(r)) != null) return out;
        if ((out = Shops.answer(r)) != null) return out;
        if ((out = Orders.answer(r)) != null) return out;
        if ((out = Customers.answer(r)) != null) return out;
        if ((out = Teams.answer(r)) != null) return out;
        if ((out = Posts.answer(r)) != null) return out;
        if ((out = Friends.answer(r)) != null) return out;
        if ((out = Mine.answer(r)) != null) return out;
        String[] seg = r.seg;
        if (path.matches("/api/nova-passport/passport/\\d+") && "PUT".equals(method)) {
            return ok(editPassport(a, byPassport(seg[4]), data(p)));
        }
        if (a == null && path.equals("/api/nova-passport/passport/init-info") && p.containsKey("fake_id")
                && byPassport(p.get("fake_id")).fresh) {
            return ok(initInfo(byPassport(p.get("fake_id")), p, host));
        }
        if (a == null) throw new Fail(401, "401", "登录已失效，请重新登录");
        if (path.equals("/api/nova-passport/passport/init-info")) return ok(initInfo(a, p, host));
        if (path.equals("/api/nova-passport/passport/set-pwd") && "POST".equals(method)) return ok(setPassword(a, data(p)));
        if (path.equals("/api/wfx/wfx/follow/switchable-supplier")) return ok(switchable(a));
        if (path.equals("/api/serv/serv/start-ads/vis") && "POST".equals(method)) {
            if (startAd == null || !startAd.getString("ad_id").equals(p.get("ad_id"))) throw new Fail(200, "404", "广告不存在");
            adCloses.put(p.get("ad_id"), adCloses(p.get("ad_id")) + 1);
            return ok(new JSONObject());
        }
        if (path.startsWith("/api/nova-passport/passport/") && seg.length == 6 && seg[5].equals("create-shop")) {
            return ok(createShop(a, seg[4], data(p)));
        }
        if (path.startsWith("/api/nova-passport/passport/") && seg.length == 5) return ok(passport(byPassport(seg[4])));
        if (path.matches("/api/nova-shop/admin/shop/[^/]+/info")) {
            if (!seg[5].equals(a.shopId)) throw new Fail(200, "403", "无权查看该店铺");
            return ok(new JSONObject()); // the shop's settings; none were set
        }
        // the home page notices (the supplier's pinned posts) and figures, of the supplier asked for
        String supplierId = supplierFor(a, p.get("supplier_id"));
        if (path.equals("/api/team_posts/club/team_posts/notice")) {
            return ok(Posts.topList(Collections.singletonList(Catalogue.officialTeamId(Catalogue.supplier(supplierId)))));
        }
        if (path.equals("/api/manager/distribution/company_app_analysis")) return ok(analysis(supplierId, p.get("fields")));
        if (path.equals("/api/manager/apptab/lists")) return material("apptab_list", materialTabs);
        if (path.equals("/api/manager/discovery/banners")) return material("banners", materialBanners);
        if (path.equals("/api/manager/discovery/goodscat")) return material("goodscat_list", materialCategories);
        if (path.equals("/api/manager/discovery/projects_app")) return ok(discovery(p));
        if (path.equals("/api/nova-image/image/qiniu-uploadtoken")) {
            String token = UUID.randomUUID().toString();
            uploadTokens.put(token, a);
            return ok(obj("token", token, "domain", "https://" + host + "/"));
        }
        throw new Fail(404, "404", "接口不存在: " + path);
    }

    private static JSONObject version(String clientVersion, String host, String supplierId) {
        return obj("exist_new", compare(clientVersion, latestVersion) < 0 ? 1 : 0,
                "timestamp", System.currentTimeMillis() / 1000,
                "version_info", obj("version", latestVersion, "update_force", updateForce, "update_info", updateInfo,
                        "update_url", updateFile == null ? "" : "https://" + host + "/" + updateFile),
                "init_info", obj("supplier_id", supplierId, "start_img", ""),
                "conf_info", obj("open_reg", openRegistration ? 1 : 0, "register_code", inviteCodes ? 1 : 0,
                        "mmjlPattern", arr(Orders.groupChainPattern(host))),
                "urls", pageUrls,
                "openapi_info", obj("domain", host, "sandbox", 1));
    }

    private static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? toInt(x[i]) : 0) - (i < y.length ? toInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int toInt(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    /** The back office adds an area (code, name, parent code or "provinces"): the zones change now. */
    public static synchronized void addZone(String code, String name, String parent) {
        for (String[] z : ZONES) if (z[0].equals(code)) return;
        String[][] zones = Arrays.copyOf(ZONES, ZONES.length + 1);
        zones[ZONES.length] = new String[]{code, name, parent};
        ZONES = zones;
        zonesUpdatedAt = Math.max(System.currentTimeMillis() / 1000, zonesUpdatedAt + 1);
    }

    /** A full pull, or an incremental one from before the last change, gets the zones. */
    private static JSONObject zones(Map<String, String> p) {
        JSONObject o = obj("updated_at", zonesUpdatedAt);
        String since = String.valueOf(p.get("last_updated_at"));
        if (!"incr".equals(p.get("pull_way")) || !since.matches("\\d+") || Long.parseLong(since) < zonesUpdatedAt) {
            JSONObject hash = new JSONObject();
            for (String[] z : ZONES) {
                if (!hash.containsKey(z[2])) hash.put(z[2], new JSONArray());
                hash.getJSONArray(z[2]).add(obj("name", z[1], "zip_code", z[0]));
            }
            o.put("zone_hash", hash);
        }
        return o;
    }

    /** The password grant; the reply is the bare token object that the app and its refresh read. */
    private static String oauth(Map<String, String> p) throws Fail {
        if (!CLIENT_ID.equals(p.get("client_id")) || !CLIENT_SECRET.equals(p.get("client_secret"))) {
            throw new Fail(200, "0040301", "客户端未授权");
        }
        Account a = "wechat".equals(p.get("platform")) ? byUnionid(p.get("unionid")) : accounts.get(p.get("username"));
        if ("wechat".equals(p.get("platform")) && a == null) throw new Fail(200, "0040312", "该微信还未绑定手机号");
        if (!"password".equals(p.get("grant_type")) || a == null
                || !"wechat".equals(p.get("platform")) && !a.password.equals(p.get("password"))) {
            throw new Fail(200, "0040312", "手机号或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        a.fresh = false;
        return obj("access_token", token, "token_type", "Bearer", "expires_in", 7200,
                "data", obj("id", a.passportId)).toJSONString();
    }

    private static JSONObject sendCode(JSONObject d) throws Fail {
        String mobile = d.getString("mobile");
        if ("reg".equals(d.getString("action")) && accounts.containsKey(mobile)) {
            throw new Fail(200, "19002", "该手机号已注册");
        }
        if ("reg".equals(d.getString("action")) && inviteCodes) {
            try {
                byPassport(d.getString("register_code"));
            } catch (Fail f) {
                throw new Fail(200, "19005", "邀请码无效");
            }
        }
        if ("reset_pwd".equals(d.getString("action")) && !accounts.containsKey(mobile)) {
            throw new Fail(200, "19004", "手机号未注册");
        }
        codes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return obj("mobile", mobile);
    }

    /** The verify code last sent to the mobile, as the user reads it from the text message; null when none. */
    public static synchronized String sentCode(String mobile) {
        return codes.get(mobile);
    }

    private static Account byUnionid(String unionid) {
        for (Account a : accounts.values()) if (a.unionid != null && a.unionid.equals(unionid)) return a;
        return null;
    }

    /**
     * Binds a WeChat user to the mobile, given the code sent to it: to its account, or to a new one (with a shop)
     * named after the WeChat user. The passport may read its init-info before it has a token.
     */
    private static JSONObject bindWeChat(JSONObject d) throws Fail {
        String mobile = d.getString("mobile"), code = codes.get(mobile);
        WeChatApi.User u = WeChatApi.byUnionid(d.getString("unionid"));
        if (code == null || !code.equals(d.getString("verify_code"))) throw new Fail(200, "17001", "验证码错误");
        if (u == null || !u.openid.equals(d.getString("openid"))) throw new Fail(200, "400", "微信授权已失效");
        if (byUnionid(u.unionid) != null) throw new Fail(200, "19003", "该微信已绑定手机号");
        codes.remove(mobile);
        if (!accounts.containsKey(mobile)) createAccount(mobile, UUID.randomUUID().toString(), u.nickname);
        Account a = accounts.get(mobile);
        a.unionid = u.unionid;
        a.fresh = true;
        JSONArray shops = new JSONArray();
        if (a.shopId != null) shops.add(obj("shop_id", a.shopId, "is_wfx", 2));
        return obj("passport", obj("passport_id", a.passportId), "shop_arr", shops);
    }

    /** A right code marks the mobile checked; the code stays until the step it was sent for uses it. */
    private static JSONObject checkCode(JSONObject d) throws Fail {
        String mobile = d.getString("mobile"), code = codes.get(mobile);
        if (code == null || !code.equals(d.getString("verify_code"))) throw new Fail(200, "17001", "验证码错误");
        verified.add(mobile);
        return new JSONObject();
    }

    /** A new password for a registered mobile, given the code sent to it. */
    private static JSONObject resetPassword(JSONObject d) throws Fail {
        String mobile = d.getString("mobile"), code = codes.get(mobile), password = d.getString("password");
        if (!accounts.containsKey(mobile)) throw new Fail(200, "19004", "手机号未注册");
        if (code == null || !code.equals(d.getString("verify_code"))) throw new Fail(200, "17001", "验证码错误");
        if (password == null || password.isEmpty()) throw new Fail(200, "400", "缺少密码");
        codes.remove(mobile);
        verified.remove(mobile);
        accounts.get(mobile).password = password;
        return new JSONObject();
    }

    /** The signed-in user's password change: the old one must match. */
    private static JSONObject setPassword(Account a, JSONObject d) throws Fail {
        if (!a.passportId.equals(d.getString("passport_id"))) throw new Fail(200, "403", "无权修改该用户密码");
        if (!a.password.equals(d.getString("password"))) throw new Fail(200, "18001", "原密码错误");
        String password = d.getString("new_password");
        if (password == null || password.isEmpty()) throw new Fail(200, "400", "缺少密码");
        a.password = password;
        return new JSONObject();
    }

    /** The user's own profile edits (nickname, gender, avatar, signature, location). */
    private static JSONObject editPassport(Account signedIn, Account a, JSONObject d) throws Fail {
        if (signedIn == null && !a.fresh) throw new Fail(401, "401", "登录已失效，请重新登录");
        if (signedIn != null && signedIn != a) throw new Fail(200, "403", "无权修改该用户信息");
        if (d.containsKey("nickname")) a.nickname = d.getString("nickname");
        if (d.containsKey("gender")) a.gender = d.getIntValue("gender");
        if (d.containsKey("avatar")) a.avatar = d.getString("avatar");
        if (d.containsKey("signature")) a.signature = d.getString("signature");
        if (d.containsKey("location")) a.location = d.getString("location");
        return passport(a);
    }

    /** A passport with its shop, for a mobile whose verify code was checked. */
    private static JSONObject register(JSONObject d) throws Fail {
        JSONObject passport = d.getJSONObject("passport");
        String mobile = passport == null ? null : passport.getString("loginname");
        String password = passport == null ? null : passport.getString("password");
        if (mobile == null || password == null || password.isEmpty()) throw new Fail(200, "400", "缺少手机号或密码");
        if (accounts.containsKey(mobile)) throw new Fail(200, "19002", "该手机号已注册");
        if (!verified.remove(mobile)) throw new Fail(200, "17001", "请先验证手机号");
        codes.remove(mobile);
        createAccount(mobile, password, "");
        accounts.get(mobile).fresh = true;
        return obj("passport_id", accounts.get(mobile).passportId, "shop_id", accounts.get(mobile).shopId);
    }

    private static JSONObject createShop(Account a, String passportId, JSONObject d) throws Fail {
        if (!passportId.equals(a.passportId)) throw new Fail(200, "403", "无权操作");
        if (a.shopId == null) {
            a.shopId = String.valueOf(100000 + ++lastId);
            a.shopTitle = d.getString("shop_title");
        }
        return obj("shop_id", a.shopId);
    }

    private static JSONObject initInfo(Account a, Map<String, String> p, String host) throws Fail {
        if (p.containsKey("id") && !p.get("id").equals(a.passportId)) throw new Fail(200, "403", "无权获取该用户信息");
        JSONArray types = JSON.parseArray(p.get("type"));
        String supplierId = supplierFor(a, p.get("supplier_id"));
        JSONObject o = new JSONObject();
        for (Object t : types == null ? new JSONArray() : types) {
            if ("shop_wfx".equals(t) && a.shopId != null) {
                o.put("shop_wfx", obj("shop_id", a.shopId, "shop_title", a.shopTitle, "authenticated", 0).fluentPutAll(Shops.shopWfx(a)));
            } else if ("passport".equals(t)) {
                o.put("passport", passport(a));
            } else if ("start_url".equals(t) && !startUrl.isEmpty()) {
                o.put("start_url", startUrl);
            } else if ("start_ads".equals(t) && startAd != null) {
                o.put("start_ads", startAd.fluentPut("src_url", "https://" + host + "/ads/" + startAd.getString("ad_id") + ".png"));
            } else if ("im_token".equals(t) && a.shopId != null) {
                o.put("im_token", a.shopId + "@" + UUID.randomUUID()); // the IM user is the shop
            } else if ("ent_homepage".equals(t)) {
                o.put("ent_homepage", obj("supplier_id", supplierId, "banners", homeList(banners, supplierId),
                        "features", homeList(features, supplierId),
                        "menus", arr(menu("首页", "enthome"), menu("商品", "allgoods"), menu("动态", "topicindex"),
                                menu("我的", "entmy")),
                        "hori_features", arr(arr(figure("shop_count", "分销商"), figure("new_shop_today", "今日新增")))));
            } else if ("ent_info".equals(t)) {
                o.put("ent_info", obj("supplier_id", supplierId, "supplier_title", suppliers.get(supplierId),
                        "b_status", a.bStatus, "b_auth_open", a.bAuthOpen).fluentPutAll(Shops.entInfo(a))
                        .fluentPutAll(Orders.entInfo()).fluentPut("prestore_open", Catalogue.supplier(supplierId).prestoreOpen));
            }
        }
        return o;
    }

    /** The suppliers the account may switch between: this app's own and those it follows. */
    private static JSONObject switchable(Account a) {
        JSONArray list = new JSONArray();
        for (String id : suppliers.keySet()) {
            if (id.equals(SUPPLIER_ID) || a.follows.contains(id)) {
                list.add(obj("supplier_id", id, "supplier_title", suppliers.get(id), "supplier_logo", "", "credit_level", 0));
            }
        }
        return obj("list", list);
    }

    private static JSONObject menu(String label, String page) {
        return obj("label", label, "img", "", "selected_img", "",
                "actions", obj("click", obj("action_type", "native", "action_param", "ylwfx:" + page)));
    }

    /** An action of the home page: a link of the app's own scheme runs in the app, any other opens as a page. */
    private static JSONObject action(String link) {
        return obj("click", obj("action_type", link.startsWith("ylwfx:") ? "native" : "link", "action_param", link));
    }

    /** A list of the material page, whole (the app keeps it until the next start). */
    private static String material(String key, JSONArray list) {
        return ok(obj("last_updated_at", String.valueOf(now()), key, list));
    }

    /** A page of a discovery tab's projects, the tab named; "page" is how many the app holds already. */
    private static JSONObject discovery(Map<String, String> p) {
        JSONArray all = homeList(materialProjects, p.get("apptab_id"));
        int from = Math.min(all.size(), Integer.parseInt(p.get("page")));
        String name = "";
        for (Object tab : materialTabs) {
            if (((JSONObject) tab).getString("id").equals(p.get("apptab_id"))) name = ((JSONObject) tab).getString("name");
        }
        return obj("tab_name", name, "projects_list",
                new JSONArray(all.subList(from, Math.min(all.size(), from + Integer.parseInt(p.get("limit"))))));
    }

    /** A home page figure; its link is empty, so a tap does nothing. */
    private static JSONObject figure(String name, String label) {
        return obj("name", name, "label", label, "actions", obj("click", obj("action_type", "link", "action_param", "")));
    }

    /** The home page figures, each counted over the supplier's accounts (all sell for this app's own). */
    private static JSONObject analysis(String supplierId, String fields) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis()); // the clock the accounts were stamped with
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        int all = 0, fresh = 0;
        for (Account a : accounts.values()) {
            if (!supplierId.equals(SUPPLIER_ID) && !a.follows.contains(supplierId)) continue;
            all++;
            if (a.createdAt >= today.getTimeInMillis()) fresh++;
        }
        JSONObject o = new JSONObject();
        JSONArray names = JSON.parseArray(fields);
        if (names != null && names.contains("shop_count")) o.put("shop_count", String.valueOf(all));
        if (names != null && names.contains("new_shop_today")) o.put("new_shop_today", String.valueOf(fresh));
        return o;
    }

    /** The account registered with the mobile, as input methods name it. */
    static Account account(String mobile) {
        Account a = accounts.get(mobile);
        if (a == null) throw new IllegalArgumentException("not registered: " + mobile);
        return a;
    }

    /** Every registered account. */
    static Iterable<Account> accounts() {
        return accounts.values();
    }

    static Account byPassport(String id) throws Fail {
        for (Account a : accounts.values()) if (a.passportId.equals(id)) return a;
        throw new Fail(200, "404", "用户不存在");
    }

    private static JSONObject passport(Account a) {
        return obj("passport_id", a.passportId, "is_protected", 0, "is_seed", a.seed ? 1 : 0, "has_bind", 1,
                "userinfo", obj("passport_id", a.passportId, "nickname", a.nickname, "mobile", a.mobile,
                        "avatar", a.avatar, "gender", a.gender, "signature", a.signature, "location", a.location));
    }

    /** Qiniu's form upload: stores the file under its key; the hash is Qiniu's etag of the bytes. */
    private static String upload(Map<String, byte[]> parts) throws Exception {
        byte[] file = parts.get("file");
        if (!parts.containsKey("token") || !uploadTokens.containsKey(new String(parts.get("token"), UTF8))) {
            throw new Fail(401, "401", "invalid upload token");
        }
        if (file == null) throw new Fail(400, "400", "file is empty");
        int block = 4 << 20;
        ByteArrayOutputStream sums = new ByteArrayOutputStream();
        for (int i = 0; i < file.length || i == 0; i += block) {
            sums.write(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(file, i, Math.min(file.length, i + block))));
        }
        byte[] sum = sums.size() == 20 ? sums.toByteArray() : MessageDigest.getInstance("SHA-1").digest(sums.toByteArray());
        byte[] etag = new byte[21];
        etag[0] = (byte) (sums.size() == 20 ? 0x16 : 0x96);
        System.arraycopy(sum, 0, etag, 1, 20);
        String hash = Base64.getUrlEncoder().encodeToString(etag);
        String key = parts.containsKey("key") ? new String(parts.get("key"), UTF8) : hash;
        files.put(key, file);
        return obj("key", key, "hash", hash).toJSONString();
    }

    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, ISO); // one char per byte, so file bytes survive
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (head > 0 && name.find() && name.start() < head && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO));
            }
        }
        return parts;
    }

    /** HTTP DNS: only names of this machine resolve here (no lookup leaves it); a port given stays on. */
    private static String resolve(String dn) {
        if (dn == null) return "";
        int colon = dn.indexOf(':');
        String host = colon < 0 ? dn : dn.substring(0, colon);
        String ip = host.equals("localhost") ? "127.0.0.1" : host.matches("\\d+(\\.\\d+){3}") ? host : null;
        return ip == null ? "" : ip + (colon < 0 ? "" : dn.substring(colon));
    }

    static JSONObject data(Map<String, String> p) throws Fail {
        JSONObject d = p.get("data") == null ? null : JSON.parseObject(p.get("data"));
        if (d == null) throw new Fail(200, "400", "缺少参数 data");
        return d;
    }

    /** The time as the API gives it, in seconds. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String ok(Object data) {
        return obj("status", "success", "data", data).toJSONString();
    }

    static JSONArray arr(Object... items) {
        return new JSONArray(Arrays.asList(items));
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static Map<String, String> params(String raw, Map<String, String> into) {
        if (raw == null) return into;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return into;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void respond(HttpExchange ex, int status, Object out) throws IOException {
        byte[] bytes = out instanceof byte[] ? (byte[]) out : ((String) out).getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream"
                : ((String) out).startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
