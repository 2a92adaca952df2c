// Part of the stand-in API server (see ApiServer): posts with their pictures, likes and comments, the
// "动态" feed, a team's posts (teams are Teams') and top list, and the suppliers' posts (listed as each one's official
// team's: the one its profile in Catalogue names, else "9" + its id). What a supplier posts in its back office and
// what other users do are input: the public static methods below.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Posts {
    private static final String BASE = "/api/team_posts/club/team_posts";
    private static final int PAGE = 10;

    private static int lastId;
    /** Oldest first. */
    private static final List<Post> posts = new ArrayList<>();
    private static final List<Comment> comments = new ArrayList<>();

    private static class Post {
        String id, teamId, title, content;
        /** The web page its home notice opens, or "" for the post. */
        String page = "";
        /** The author, or null for a supplier's post, with the supplier. */
        ApiServer.Account author;
        Catalogue.Supplier supplier;
        JSONArray images = new JSONArray();
        long createdAt = System.currentTimeMillis() / 1000;
        int isTop, isEssence, isFeed, views, clickViews;
        boolean deleted;
        final Set<String> likedBy = new LinkedHashSet<>();
    }

    private static class Comment {
        String id, content;
        Post post;
        Comment replyTo;
        ApiServer.Account author;
        boolean deleted;
    }

    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        String[] s = r.seg;
        if (r.path.matches("/club/team_posts/recommend/[^/]+/[^/]+")) return ApiServer.ok(click(r, s[4]));
        if (!r.path.startsWith(BASE)) return null;
        if (r.path.equals(BASE + "/list")) return ApiServer.ok(list(r));
        if (r.path.equals(BASE + "/toplist")) return ApiServer.ok(topList(teamIds(r)));
        if (r.path.equals(BASE) && "POST".equals(r.method)) return ApiServer.ok(add(r));
        if (r.path.equals(BASE + "/comments") && "POST".equals(r.method)) return ApiServer.ok(comment(r));
        if (r.path.matches(BASE + "/comments/[^/]+/delete")) return ApiServer.ok(deleteComment(r, s[6]));
        if (s.length == 6 && !s[5].equals("notice")) return ApiServer.ok(detail(r, s[5]));
        if (s.length == 7) return ApiServer.ok(modify(r, s[5], s[6]));
        return null;
    }

    // ---------------------------------------------------------------- input

    /** This app's supplier posts in its back office; returns the post's id. */
    public static synchronized String supplierPost(String title, String content, String... imageUrls) {
        return supplierPost(Catalogue.supplier(), title, content, imageUrls);
    }

    /** The supplier posts in its back office; returns the post's id. */
    public static synchronized String supplierPost(Catalogue.Supplier supplier, String title, String content,
                                                   String... imageUrls) {
        Post p = create(null, null, title, content, imageUrls);
        p.supplier = supplier;
        return p.id;
    }

    /** The supplier pins the post to the top of its team (its home page notices are its pinned posts). */
    public static synchronized void pin(String postId) {
        kept(postId).isTop = 1;
    }

    /** The supplier pins the post with a web page that its home page notice opens instead of the post. */
    public static synchronized void pin(String postId, String page) {
        pin(postId);
        kept(postId).page = page;
    }

    /** Another user (by mobile) posts, in a team or, with teamId null, to the supplier's community. */
    public static synchronized String post(String mobile, String teamId, String title, String content, String... imageUrls) {
        return create(ApiServer.account(mobile), teamId, title, content, imageUrls).id;
    }

    public static synchronized void like(String mobile, String postId) {
        kept(postId).likedBy.add(ApiServer.account(mobile).passportId);
    }

    /** Another user comments on a post; returns the comment's id. */
    public static synchronized String comment(String mobile, String postId, String content) {
        return addComment(ApiServer.account(mobile), kept(postId), null, content).id;
    }

    // ---------------------------------------------------------------- what is kept, for tests to read

    /** The id of the newest post with the title, or null. */
    public static synchronized String byTitle(String title) {
        for (int i = posts.size() - 1; i >= 0; i--) if (title.equals(posts.get(i).title)) return posts.get(i).id;
        return null;
    }

    /** The post's image urls. */
    public static synchronized List<String> images(String postId) {
        List<String> urls = new ArrayList<>();
        for (Object o : kept(postId).images) urls.add(((JSONObject) o).getString("url"));
        return urls;
    }

    /** The post's team id (null for one to the supplier's community). */
    public static synchronized String team(String postId) {
        return kept(postId).teamId;
    }

    /** The texts of the post's comments, oldest first. */
    public static synchronized List<String> comments(String postId) {
        List<String> texts = new ArrayList<>();
        for (Comment c : comments) if (c.post.id.equals(postId) && !c.deleted) texts.add(c.content);
        return texts;
    }

    /** The id of the post's comment with the text, or null. */
    public static synchronized String commentId(String postId, String content) {
        for (Comment c : comments) if (c.post.id.equals(postId) && !c.deleted && c.content.equals(content)) return c.id;
        return null;
    }

    public static synchronized int likes(String postId) {
        return kept(postId).likedBy.size();
    }

    public static synchronized boolean isTop(String postId) {
        return kept(postId).isTop == 1;
    }

    public static synchronized boolean isEssence(String postId) {
        return kept(postId).isEssence == 1;
    }

    public static synchronized boolean isDeleted(String postId) {
        return kept(postId).deleted;
    }

    // ---------------------------------------------------------------- requests

    /**
     * The feed (no team_ids: see inFeed) or the posts of the teams named (team_ids), newest first; after max_id
     * when given, else from offset.
     */
    private static synchronized JSONArray list(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        List<String> teams = teamIds(r);
        List<Post> shown = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post p = posts.get(i);
            if (p.deleted) continue;
            if (teams.isEmpty() ? inFeed(a, p) : teams.contains(teamOf(p))) shown.add(p);
        }
        int from = toInt(r.p.get("offset"));
        String maxId = r.p.get("max_id");
        if (maxId != null && !maxId.isEmpty()) {
            from = shown.size();
            for (int i = 0; i < shown.size(); i++) if (shown.get(i).id.equals(maxId)) from = i + 1;
        }
        int limit = r.p.containsKey("limit") ? toInt(r.p.get("limit")) : PAGE;
        JSONArray out = new JSONArray();
        for (int i = from; i < shown.size() && i < from + limit; i++) out.add(bean(shown.get(i), a, r.host));
        return out;
    }

    /** The supplier's posts, those to its community (no team), the viewer's own and those of the viewer's teams. */
    private static boolean inFeed(ApiServer.Account viewer, Post p) {
        return p.teamId == null || p.author == viewer || Teams.isMember(viewer.shopId, p.teamId);
    }

    /** The team the post is listed in: the supplier's official team for a supplier's posts. */
    private static String teamOf(Post p) {
        return p.author != null ? p.teamId : Catalogue.officialTeamId(p.supplier);
    }

    /** The number of the team's posts, as a team's info shows it. */
    static synchronized int count(String teamId) {
        int n = 0;
        for (Post p : posts) if (!p.deleted && teamId.equals(teamOf(p))) n++;
        return n;
    }

    /** The top posts of the teams, newest first, in the shape of the top lists and the home notices. */
    static synchronized JSONArray topList(Collection<String> teamIds) {
        JSONArray out = new JSONArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post p = posts.get(i);
            if (p.deleted || p.isTop != 1 || !teamIds.contains(teamOf(p))) continue;
            out.add(ApiServer.obj("posts_id", p.id, "b_id", p.author == null ? "" : p.author.shopId,
                    "passport_id", p.author == null ? "" : p.author.passportId, "team_id", teamOf(p),
                    "click_url", link(p), "click_url1", p.page, "title", p.title, "content", p.content));
        }
        return out;
    }

    /** A forwarded post as the shop's forwards show it: its title, content and pictures. */
    static synchronized JSONObject forwarded(String id) throws ApiServer.Fail {
        Post p = find(id);
        if (p == null) throw new ApiServer.Fail(200, "41004", "话题不存在");
        return ApiServer.obj("title", p.title, "content", p.content, "images", p.images);
    }

    /** The detail is a list of the one post; a view is counted. */
    private static synchronized JSONArray detail(Request r, String id) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        Post p = find(id);
        if (p == null || p.deleted) return new JSONArray();
        p.views++;
        return ApiServer.arr(bean(p, a, r.host));
    }

    private static synchronized JSONObject add(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        String title = trim(r.p.get("title")), content = trim(r.p.get("content"));
        if (title.isEmpty() || content.isEmpty()) throw new ApiServer.Fail(200, "41001", "请填写标题和内容");
        String team = r.p.get("team_id");
        if (team != null && !team.isEmpty()) {
            if (Teams.name(team) == null) throw new ApiServer.Fail(200, "20100", "团队不存在");
            if (!Teams.isMember(a.shopId, team)) throw new ApiServer.Fail(200, "40300", "您不是该团队成员");
        }
        JSONArray images = r.p.get("images") == null ? new JSONArray() : JSON.parseArray(r.p.get("images"));
        String[] urls = new String[images.size()];
        for (int i = 0; i < urls.length; i++) urls[i] = images.getJSONObject(i).getString("url");
        Post p = create(a, team == null || team.isEmpty() ? null : team, title, content, urls);
        for (int i = 0; i < urls.length; i++) p.images.set(i, images.getJSONObject(i));
        return ApiServer.obj("id", p.id);
    }

    /** A comment on a post (posts_id) or a reply to a comment (comment_id); the text is in data.content. */
    private static synchronized JSONObject comment(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        String content = trim(r.data().getString("content"));
        if (content.isEmpty()) throw new ApiServer.Fail(200, "41002", "评论内容不能为空");
        Comment replyTo = null;
        Post p;
        if (r.p.get("comment_id") != null) {
            replyTo = findComment(r.p.get("comment_id"));
            p = replyTo.post;
        } else {
            p = find(r.p.get("posts_id"));
        }
        if (p == null || p.deleted) throw new ApiServer.Fail(200, "41004", "话题不存在");
        return ApiServer.obj("id", addComment(a, p, replyTo, content).id);
    }

    /** Its author, or the post's author, takes a comment away. */
    private static synchronized JSONObject deleteComment(Request r, String id) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        Comment c = findComment(id);
        if (c.author != a && c.post.author != a) throw new ApiServer.Fail(200, "41005", "无权删除该评论");
        c.deleted = true;
        return ApiServer.obj("id", c.id);
    }

    /** like and unlike; top, essence, feed (and their cancel_) and delete by whom the post allows. */
    private static synchronized JSONObject modify(Request r, String id, String action) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        Post p = find(id);
        if (p == null || p.deleted) throw new ApiServer.Fail(200, "41004", "话题不存在");
        if (action.equals("like")) {
            if (!p.likedBy.add(a.passportId)) throw new ApiServer.Fail(200, "41006", "已经赞过了");
        } else if (action.equals("unlike")) {
            if (!p.likedBy.remove(a.passportId)) throw new ApiServer.Fail(200, "41007", "还没有赞过");
        } else if (action.equals("delete")) {
            if (p.author != a && !manages(a, p)) throw new ApiServer.Fail(200, "40300", "您没有权限");
            p.deleted = true;
        } else {
            if (!manages(a, p)) throw new ApiServer.Fail(200, "40300", "您没有权限");
            int on = action.startsWith("cancel_") ? 0 : 1;
            String what = action.replaceFirst("^cancel_", "");
            if (what.equals("top")) p.isTop = on;
            else if (what.equals("essence")) p.isEssence = on;
            else if (what.equals("feed")) p.isFeed = on;
            else throw new ApiServer.Fail(200, "400", "未知操作: " + action);
        }
        return ApiServer.obj("id", p.id);
    }

    /** A tap on a recommended post is counted. */
    private static synchronized JSONObject click(Request r, String id) throws ApiServer.Fail {
        r.account();
        Post p = find(id);
        if (p == null) throw new ApiServer.Fail(200, "41004", "话题不存在");
        p.clickViews++;
        return ApiServer.obj("id", p.id, "click_views", p.clickViews);
    }

    // ---------------------------------------------------------------- parts

    /** Whether the account may top, mark or delete others' posts there: a team's owner and managers. */
    private static boolean manages(ApiServer.Account a, Post p) {
        return p.author != null && p.teamId != null && Teams.manages(a.shopId, p.teamId);
    }

    private static Post create(ApiServer.Account author, String teamId, String title, String content, String... imageUrls) {
        Post p = new Post();
        p.id = String.valueOf(1000 + ++lastId);
        p.author = author;
        p.teamId = teamId;
        p.title = title;
        p.content = content;
        for (String url : imageUrls) p.images.add(ApiServer.obj("url", url, "w", "0", "h", "0"));
        posts.add(p);
        return p;
    }

    private static Comment addComment(ApiServer.Account author, Post p, Comment replyTo, String content) {
        Comment c = new Comment();
        c.id = String.valueOf(5000 + ++lastId);
        c.author = author;
        c.post = p;
        c.replyTo = replyTo;
        c.content = content;
        comments.add(c);
        return c;
    }

    /** A PostBean as the viewer sees it; its page (orign_url) is on the host asked. */
    private static JSONObject bean(Post p, ApiServer.Account viewer, String host) {
        int comments = Posts.comments(p.id).size();
        JSONObject posts = ApiServer.obj("id", p.id,
                "passport_id", p.author == null ? "" : p.author.passportId, "b_id", p.author == null ? "" : p.author.shopId,
                "team_id", teamOf(p), "title", p.title, "content", p.content, "created_at", p.createdAt,
                "is_visible", 1, "is_top", p.isTop, "is_essence", p.isEssence, "is_feed", p.isFeed, "type", 0,
                "comment_num", comments, "liked_num", p.likedBy.size(), "liked_num_str", String.valueOf(p.likedBy.size()),
                "views", p.views, "views_str", String.valueOf(p.views), "click_views", p.clickViews,
                "images", p.images, "click_url", link(p), "click_url1", "",
                "orign_url", "https://" + host + "/forum/topic/id/" + p.id);
        JSONObject publisher = p.author == null
                ? ApiServer.obj("id", p.supplier.id, "name", p.supplier.title, "avatar", "",
                "click_url", "ylwfx:supplier:supplier_id=" + p.supplier.id, "click_url1", "")
                : ApiServer.obj("id", p.author.passportId, "name", p.author.nickname, "avatar", "",
                "click_url", "ylwfx:member:" + p.author.passportId + "," + p.author.shopId, "click_url1", "");
        JSONObject group = p.author == null || p.teamId == null || Teams.name(p.teamId) == null ? null
                : ApiServer.obj("id", p.teamId, "name", Teams.name(p.teamId), "avatar", Teams.avatar(p.teamId),
                "click_url", "ylwfx:team:team_id=" + p.teamId, "click_url1", "");
        return ApiServer.obj("list_type", p.author == null ? "supplier_posts" : "posts",
                "is_liked", p.likedBy.contains(viewer.passportId) ? 1 : 0, "posts", posts, "publisher", publisher,
                "group", group);
    }

    private static String link(Post p) {
        return "ylwfx:posts:posts_id=" + p.id;
    }

    private static Post find(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    /** A post an input method or a test names; it must exist. */
    private static Post kept(String id) {
        Post p = find(id);
        if (p == null) throw new IllegalArgumentException("no post " + id);
        return p;
    }

    private static Comment findComment(String id) throws ApiServer.Fail {
        for (Comment c : comments) if (c.id.equals(id) && !c.deleted) return c;
        throw new ApiServer.Fail(200, "41008", "评论不存在");
    }

    private static List<String> teamIds(Request r) {
        JSONArray ids = r.p.get("team_ids") == null ? null : JSON.parseArray(r.p.get("team_ids"));
        List<String> out = new ArrayList<>();
        if (ids != null) for (Object id : ids) if (id != null && !"".equals(id)) out.add(String.valueOf(id));
        return out;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static int toInt(String s) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }
}
