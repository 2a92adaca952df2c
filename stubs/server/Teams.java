// Part of the stand-in API server (see ApiServer): teams, members, join requests, entry codes, invitations, team goods,
// cooperating suppliers. A team has an owner, members (by shop, with manager and banned flags), a chat
// group (the IM group of its members' shops), join requests (apply, approve, refuse with a reason), an entry code
// that lets an applicant in at once, and invitations (wait, agree). What other users do (create a team through the
// web page, apply, accept, leave) is input through the public static methods below.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.ApiServer.now;

public class Teams {
    private static final Map<String, Team> teams = new LinkedHashMap<>();
    /** Who invited each shop to register (downstream): invitee shop id -> inviter shop id, in order. */
    private static final Map<String, String> inviters = new LinkedHashMap<>();
    private static final Map<String, Long> registeredAt = new java.util.HashMap<>();
    private static final Map<String, ApiServer.Account> invitedAccounts = new java.util.HashMap<>();
    /** The member levels each supplier keeps: supplier id -> [level id, name] pairs. */
    private static final Map<String, List<String[]>> supplierLevels = new LinkedHashMap<>();
    private static int lastId;

    static class Team {
        String id, groupId, name, type, avatar = "", background = "", description = "", announcement = "";
        /** "open" lets anyone join at once; "check" takes a request the leader reviews. */
        String applyType = "check";
        /** The entry code; an applicant who gives it joins at once. Empty: none. */
        String entryCode = "";
        String status = "active";
        int chatOpened = 1;
        /** The most members the team takes. */
        int maxMembers = 500;
        ApiServer.Account owner;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<Apply> applies = new ArrayList<>();
        final List<Invite> invites = new ArrayList<>();
        final Map<String, Coop> coops = new LinkedHashMap<>();
        /** The team's goods: catalogue product ids picked from its suppliers, the ones put on top first. */
        final List<String> picked = new ArrayList<>();
        /** The team's goods categories, in order, and the categories of each product picked. */
        final List<Tag> tags = new ArrayList<>();
        final Map<String, List<String>> productTags = new LinkedHashMap<>();
        final List<String> reports = new ArrayList<>();
        /** Shops that left or were removed: their group shows as quit. */
        final Set<String> leftShops = new HashSet<>();
        final long createdAt = now();
        long updatedAt = createdAt;
    }

    static class Member {
        String id;
        ApiServer.Account a;
        boolean owner, manager, banned;
        String nick = "";
        /** Turnover booked for the member's sales in the team: today, this month, in all. */
        double day, month, total;
        /** The level each cooperating supplier gives the member: supplier id -> level id. */
        final Map<String, String> levels = new LinkedHashMap<>();
        final long createdAt = now();
    }

    static class Apply {
        String id, reason = "", status = "apply", refuseReason = "";
        ApiServer.Account a;
        final long createdAt = now();
    }

    /** A category of the team's goods. */
    static class Tag {
        String id, name;
    }

    /** A supplier's cooperation with an independent team: "apply", "success", then "terminated". */
    static class Coop {
        String id, supplierId, status = "apply", cancelledType = "", cancelledReason = "";
        final long createdAt = now();
    }

    static class Invite {
        String id, status = "wait";
        ApiServer.Account master, slave;
        final long createdAt = now();
    }

    // ---- input: what other users do ----

    /** The user creates a team through the web page (type e.g. "distributor", "independent"); returns its id. */
    public static synchronized String createTeam(String ownerMobile, String name, String type) {
        Team t = new Team();
        t.id = String.valueOf(300000 + ++lastId);
        t.groupId = "G" + t.id;
        t.name = name;
        t.type = type;
        t.owner = ApiServer.account(ownerMobile);
        Member m = addMember(t, t.owner);
        m.owner = true;
        teams.put(t.id, t);
        return t.id;
    }

    public static synchronized String createTeam(String ownerMobile, String name) {
        return createTeam(ownerMobile, name, "distributor");
    }

    /** The leader's settings made elsewhere: "open" or "check", and the entry code ("" for none). */
    public static synchronized void setJoining(String teamId, String applyType, String entryCode) {
        Team t = teams.get(teamId);
        t.applyType = applyType;
        t.entryCode = entryCode;
    }

    /** The most members the team takes, as the supplier sets it in its back office. */
    public static synchronized void setMemberLimit(String teamId, int limit) {
        teams.get(teamId).maxMembers = limit;
    }

    /** The user asks to join the team with the reason; returns the request's id. */
    public static synchronized String apply(String mobile, String teamId, String reason) {
        return addApply(teams.get(teamId), ApiServer.account(mobile), reason).id;
    }

    /** The team's leader approves the user's waiting request: the user becomes a member. */
    public static synchronized void approve(String teamId, String mobile) throws ApiServer.Fail {
        Team t = teams.get(teamId);
        approve(t, waiting(t, ApiServer.account(mobile)));
    }

    /** The user joins the team (as on accepting an invitation or being added). */
    public static synchronized void join(String mobile, String teamId) {
        addMember(teams.get(teamId), ApiServer.account(mobile));
    }

    /** The user leaves the team. */
    public static synchronized void leave(String mobile, String teamId) {
        Team t = teams.get(teamId);
        t.members.remove(ApiServer.account(mobile).shopId);
        t.leftShops.add(ApiServer.account(mobile).shopId);
        changed(t);
    }

    /** The leader (through the member's web page) makes the member a manager or a plain member again. */
    public static synchronized void setManager(String teamId, String mobile, boolean manager) {
        teams.get(teamId).members.get(ApiServer.account(mobile).shopId).manager = manager;
    }

    /** The leader (through the member's web page) removes the member from the team. */
    public static synchronized void kick(String teamId, String mobile) {
        leave(mobile, teamId);
    }

    /** The turnover the order system books for the member's sales in the team (today, this month, in all). */
    public static synchronized void turnover(String teamId, String mobile, double day, double month, double total) {
        Member m = teams.get(teamId).members.get(ApiServer.account(mobile).shopId);
        m.day = day;
        m.month = month;
        m.total = total;
    }

    /** The member levels a supplier keeps in its back office; returns their ids, in order. */
    public static synchronized List<String> supplierLevels(String supplierId, String... names) {
        List<String[]> levels = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (String name : names) {
            String id = "L" + ++lastId;
            levels.add(new String[]{id, name});
            ids.add(id);
        }
        supplierLevels.put(supplierId, levels);
        return ids;
    }

    /** A supplier (of the catalogue) asks to cooperate with an independent team. */
    public static synchronized void supplierApplies(String teamId, String supplierId) {
        Coop c = new Coop();
        c.id = String.valueOf(700000 + ++lastId);
        c.supplierId = Catalogue.supplier(supplierId).id;
        teams.get(teamId).coops.put(supplierId, c);
    }

    /** The supplier ends its cooperation with the team (in its back office); its goods leave the team. */
    public static synchronized void supplierEnds(String teamId, String supplierId) {
        Team t = teams.get(teamId);
        Coop c = t.coops.get(supplierId);
        c.status = "terminated";
        c.cancelledType = "supplier";
        for (String id : new ArrayList<>(t.picked)) {
            try {
                if (Catalogue.product(id).supplierId.equals(supplierId)) t.picked.remove(id);
            } catch (ApiServer.Fail e) {
                t.picked.remove(id);
            }
        }
    }

    /** The supplier's cooperation with the team starts (it is accepted in the supplier's back office). */
    public static synchronized void supplierJoins(String teamId, String supplierId) {
        if (!teams.get(teamId).coops.containsKey(supplierId)) supplierApplies(teamId, supplierId);
        teams.get(teamId).coops.get(supplierId).status = "success";
    }

    /** The team's goods as picked earlier from its suppliers' catalogues (the app picks them in its goods management). */
    public static synchronized void pick(String teamId, String... productIds) {
        for (String id : productIds) if (!teams.get(teamId).picked.contains(id)) teams.get(teamId).picked.add(id);
    }

    /** The user registered through the inviter's invitation (QR or link): the user stands in the inviter's downstream. */
    public static synchronized void invitedBy(String mobile, String inviterMobile) {
        String shop = ApiServer.account(mobile).shopId;
        inviters.put(shop, ApiServer.account(inviterMobile).shopId);
        registeredAt.put(shop, now());
        invitedAccounts.put(shop, ApiServer.account(mobile));
    }

    // ---- what the stand-in keeps, for tests and other areas ----

    /** The team's goods (catalogue product ids), the ones on top first; empty for no such team. For Catalogue's list. */
    public static synchronized List<String> picked(String teamId) {
        Team t = teams.get(teamId);
        return t == null ? new ArrayList<String>() : new ArrayList<>(t.picked);
    }

    /** The names of the team's goods categories, in order. */
    public static synchronized List<String> goodsCategories(String teamId) {
        List<String> names = new ArrayList<>();
        for (Tag tag : teams.get(teamId).tags) names.add(tag.name);
        return names;
    }

    /** The names of the categories the team gives the product. */
    public static synchronized List<String> goodsCategories(String teamId, String productId) {
        List<String> names = new ArrayList<>();
        Team t = teams.get(teamId);
        for (Tag tag : t.tags) if (t.productTags.containsKey(productId) && t.productTags.get(productId).contains(tag.id)) names.add(tag.name);
        return names;
    }

    /** The categories the team gives the product ([{tag_id, name}]), as the team's goods list shows them. For Catalogue's list. */
    static synchronized JSONArray productTags(String teamId, String productId) {
        JSONArray list = new JSONArray();
        Team t = teams.get(teamId);
        if (t == null) return list;
        for (Tag tag : t.tags) {
            if (t.productTags.containsKey(productId) && t.productTags.get(productId).contains(tag.id)) {
                list.add(ApiServer.obj("tag_id", tag.id, "name", tag.name));
            }
        }
        return list;
    }

    /** The level the supplier gives the member of the team (a level id), or null. */
    public static synchronized String level(String teamId, String mobile, String supplierId) {
        Member m = teams.get(teamId).members.get(ApiServer.account(mobile).shopId);
        return m == null ? null : m.levels.get(supplierId);
    }

    /** The state of the supplier's cooperation with the team ("apply", "success", "terminated"), or null. */
    public static synchronized String cooperation(String teamId, String supplierId) {
        Coop c = teams.get(teamId).coops.get(supplierId);
        return c == null ? null : c.status;
    }

    /** The team's id by its name, or null. */
    public static synchronized String teamId(String name) {
        for (Team t : teams.values()) if (t.name.equals(name)) return t.id;
        return null;
    }

    /** The team's chat group id (the IM target of its group conversation). */
    public static synchronized String groupId(String teamId) {
        return teams.get(teamId).groupId;
    }

    /** Whether the shop (b_id) is a member of the team. */
    public static synchronized boolean isMember(String shopId, String teamId) {
        Team t = teams.get(teamId);
        return t != null && t.members.containsKey(shopId);
    }

    /** Whether the shop (b_id) owns or manages the team. */
    public static synchronized boolean manages(String shopId, String teamId) {
        Team t = teams.get(teamId);
        Member m = t == null ? null : t.members.get(shopId);
        return m != null && (m.owner || m.manager);
    }

    /** The team's name and avatar, or null for no such team. */
    public static synchronized String name(String teamId) {
        return teams.containsKey(teamId) ? teams.get(teamId).name : null;
    }

    public static synchronized String avatar(String teamId) {
        return teams.containsKey(teamId) ? teams.get(teamId).avatar : null;
    }

    /** The mobiles of the team's members, the owner first. */
    public static synchronized List<String> members(String teamId) {
        List<String> list = new ArrayList<>();
        for (Member m : teams.get(teamId).members.values()) list.add(m.a.mobile);
        return list;
    }

    /** The IM user ids (shop ids) of the team's members. */
    public static synchronized List<String> memberShops(String teamId) {
        return new ArrayList<>(teams.get(teamId).members.keySet());
    }

    /** A team field as the app reads it in the team info (team_name, team_description, ...). */
    public static synchronized String field(String teamId, String key) {
        return teamJson(teams.get(teamId)).getString(key);
    }

    /** The mobiles of the users the team has invited, with the invitation's state ("13800000000 wait"), oldest first. */
    public static synchronized List<String> invitations(String teamId) {
        List<String> list = new ArrayList<>();
        for (Invite i : teams.get(teamId).invites) list.add(i.slave.mobile + " " + i.status);
        return list;
    }

    /** The team's entry code ("" for none). */
    public static synchronized String entryCode(String teamId) {
        return teams.get(teamId).entryCode;
    }

    /** The ids of the active teams whose name holds the keyword (the global search's teams). */
    static synchronized List<String> named(String keyword) {
        List<String> list = new ArrayList<>();
        for (Team t : teams.values()) if ("active".equals(t.status) && t.name.contains(keyword)) list.add(t.id);
        return list;
    }

    /** The ids of the teams the shop belongs to. */
    public static synchronized List<String> teamsOfShop(String shopId) {
        List<String> list = new ArrayList<>();
        for (Team t : teams.values()) if (t.members.containsKey(shopId)) list.add(t.id);
        return list;
    }

    /** The state of the user's latest request to join the team ("apply", "approve", "refuse") and its refuse reason. */
    public static synchronized String[] request(String mobile, String teamId) {
        Apply last = latestApply(teams.get(teamId), ApiServer.account(mobile));
        return last == null ? null : new String[]{last.status, last.refuseReason};
    }

    /** The waiting join requests to teams the shop leads or manages, as the app's apply records read them. */
    static synchronized JSONArray waitingRequests(String shopId) {
        JSONArray list = new JSONArray();
        for (Team t : teams.values()) {
            Member me = t.members.get(shopId);
            if (me == null || !(me.owner || me.manager)) continue;
            for (Apply ap : t.applies) if ("apply".equals(ap.status)) list.add(applyJson(t, ap));
        }
        return list;
    }

    // ---- the endpoints ----

    static synchronized Object answer(Request r) throws ApiServer.Fail {
        String[] seg = r.seg;
        String path = r.path;
        if (path.startsWith("/api/team/club/b/") && seg.length == 7) {
            ApiServer.Account a = r.account();
            if (!seg[5].equals(a.shopId)) throw new ApiServer.Fail(200, "403", "无权查看");
            if (seg[6].equals("myteams")) return ApiServer.ok(myTeams(a));
            if (seg[6].equals("applied_teams")) return ApiServer.ok(appliedTeams(a));
        }
        if (r.is("GET", "/api/team/club/team/search")) return ApiServer.ok(search(r));
        if (r.is("GET", "/api/t-group/club/team-group/whose")) return ApiServer.ok(groups(r.account()));
        if (r.is("GET", "/api/t-member/club/member/member")) return ApiServer.ok(memberList(r));
        if (r.is("GET", "/api/wfx/wfx/downstream/team")) return ApiServer.ok(downstream(r));
        if (path.equals("/api/wfx/wfx/tproduct-tag/list")) return ApiServer.ok(ApiServer.obj("tags", tagsJson(team(r.p.get("team_id")))));
        if (r.is("POST", "/api/wfx/wfx/tproduct-tag")) return ApiServer.ok(addTag(r));
        if (r.is("POST", "/api/wfx/wfx/tproduct-tag/edit-name")) return ApiServer.ok(renameTag(r));
        if (r.is("POST", "/api/wfx/wfx/tproduct-tag/bulk-edit")) return ApiServer.ok(bulkEditTags(r));
        if (r.is("POST", "/api/wfx/wfx/tproduct/edit-tag")) return ApiServer.ok(tagProducts(r));
        if (path.startsWith("/api/supplier/supplier/product/selection/") && seg.length == 7) return ApiServer.ok(select(r, seg[6]));
        if (r.is("GET", "/api/team-group/club/team-group/independent")) return ApiServer.ok(coops(r, r.p.get("status")));
        if (r.is("GET", "/api/team-group/club/team-group/independent/apply")) return ApiServer.ok(coops(r, r.p.get("apply_status")));
        if (path.startsWith("/api/team-group/club/team-group/independent/") && seg.length == 8 && seg[7].equals("cancel")) {
            return ApiServer.ok(cancelCoop(r, seg[6]));
        }
        if (r.is("POST", "/api/t-member/club/member/batch_kick")) return ApiServer.ok(batchKick(r));
        if (r.is("POST", "/api/team-group/club/team-group/batch-change-level")) return ApiServer.ok(changeLevel(r));
        if (r.is("GET", "/api/t-member/club/member/member/relation")) return ApiServer.ok(relation(r));
        if (r.is("GET", "/api/t-member/club/member/member/avatar")) return ApiServer.ok(avatars(r));
        if (r.is("POST", "/api/t-member/club/member/member")) return ApiServer.ok(joinOpen(r));
        if (r.is("POST", "/api/t-member/club/member/apply")) return ApiServer.ok(applyFrom(r));
        if (r.is("GET", "/api/t-member/club/member/apply")) return ApiServer.ok(requests(r));
        if (path.startsWith("/api/t-member/club/member/apply/") && seg.length == 7 && r.method.equals("GET")) {
            return ApiServer.ok(applyDetail(r.account(), seg[6])); // g: the helper inbox opens a request by its id
        }
        if (path.startsWith("/api/t-member/club/member/apply/") && seg.length == 8 && r.method.equals("POST")) {
            return ApiServer.ok(review(r, seg[6], seg[7]));
        }
        if (r.is("POST", "/api/t-member/club/member/quit_team")) return ApiServer.ok(quit(r));
        if (r.is("GET", "/api/team/club/team/invite_url")) return inviteUrl(r);
        if (r.is("POST", "/api/team/club/team/invite")) return ApiServer.ok(inviteJson(team(r.p.get("t_id")),
                invite(team(r.p.get("t_id")), r.account(), registered(r.p.get("mobile")))));
        if (r.is("POST", "/api/t-member/club/member/invite")) {
            JSONObject d = r.data();
            if (!r.account().passportId.equals(d.getString("master_passport_id"))
                    && !r.account().passportId.equals(d.getString("slave_passport_id"))) {
                throw new ApiServer.Fail(200, "403", "无权操作");
            }
            Team t = team(d.getString("team_id"));
            return ApiServer.ok(invite(t, ApiServer.byPassport(d.getString("master_passport_id")),
                    ApiServer.byPassport(d.getString("slave_passport_id"))).id);
        }
        if (path.startsWith("/api/t-member/club/member/invite/") && seg.length == 8 && seg[7].equals("agree")) {
            return ApiServer.ok(agree(r.account(), seg[6]));
        }
        if (path.startsWith("/api/team/club/team/") && seg.length == 6 && r.method.equals("GET")) {
            return ApiServer.ok(info(team(seg[5]), r.account()));
        }
        if (path.startsWith("/api/team/club/team/") && seg.length == 6 && r.method.equals("DELETE")) {
            return ApiServer.ok(dismiss(led(team(seg[5]), r.account())));
        }
        if (path.startsWith("/api/team/club/team/") && seg.length == 7 && seg[6].equals("bedit") && r.method.equals("PUT")) {
            return ApiServer.ok(edit(led(team(seg[5]), r.account()), r.data()));
        }
        if (path.startsWith("/api/team/club/team/") && seg.length == 7 && seg[6].equals("announcement")) {
            Team t = managed(team(seg[5]), r.account());
            t.announcement = String.valueOf(r.data().getString("team_announcement"));
            return ApiServer.ok(teamJson(t));
        }
        return null;
    }

    private static JSONObject myTeams(ApiServer.Account a) {
        JSONArray owner = new JSONArray(), manager = new JSONArray(), member = new JSONArray();
        for (Team t : teams.values()) {
            Member m = t.members.get(a.shopId);
            if (m == null) continue;
            (m.owner ? owner : m.manager ? manager : member).add(teamJson(t));
        }
        return ApiServer.obj("team_arr", ApiServer.obj("owner", owner, "manager", manager, "member", member));
    }

    private static JSONObject appliedTeams(ApiServer.Account a) {
        JSONArray list = new JSONArray();
        for (Team t : teams.values()) {
            Apply last = latestApply(t, a);
            if (last != null && "apply".equals(last.status)) list.add(teamJson(t));
        }
        return ApiServer.obj("team_arr", list);
    }

    /** Teams whose name holds the condition, a page at the limit's offset. */
    private static JSONObject search(Request r) {
        String condition = String.valueOf(r.p.get("condition"));
        JSONObject limit = r.p.containsKey("limit") ? JSON.parseObject(r.p.get("limit")) : new JSONObject();
        int offset = limit.getIntValue("offset"), count = limit.containsKey("limit") ? limit.getIntValue("limit") : 10;
        JSONArray found = new JSONArray();
        for (Team t : teams.values()) if (!"deleted".equals(t.status) && t.name.contains(condition)) found.add(teamJson(t));
        JSONArray page = new JSONArray();
        for (int i = offset; i < found.size() && page.size() < count; i++) page.add(found.get(i));
        return ApiServer.obj("team_arr", page, "count", found.size());
    }

    /** The chat groups of the shop's teams; a team left shows with my_status "quit" so the app drops its group. */
    private static JSONObject groups(ApiServer.Account a) {
        JSONArray list = new JSONArray();
        for (Team t : teams.values()) {
            boolean in = t.members.containsKey(a.shopId);
            if (!in && latestApply(t, a) == null && !wasMember(t, a)) continue;
            list.add(ApiServer.obj("id", t.groupId, "team_id", t.id, "group_name", t.name, "group_avatar", t.avatar,
                    "group_description", t.description, "owner_b_id", t.owner.shopId, "supplier_id", ApiServer.SUPPLIER_ID,
                    "status", "deleted".equals(t.status) ? "delete" : "active", "my_status", in ? "success" : "quit",
                    "updated_at", String.valueOf(t.updatedAt)));
        }
        return ApiServer.obj("team_group_arr", list);
    }

    private static boolean wasMember(Team t, ApiServer.Account a) {
        return t.leftShops.contains(a.shopId);
    }

    private static JSONObject relation(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        Team t = team(r.p.get("team_id"));
        Member m = t.members.get(a.shopId);
        Apply last = latestApply(t, a);
        Invite invite = null;
        for (Invite i : t.invites) if (i.id.equals(r.p.get("invite_id")) || i.slave == a && invite == null) invite = i;
        return ApiServer.obj("tm", m == null ? null : memberJson(t, m), "tml", last == null ? null : applyJson(t, last),
                "invite", invite == null ? null : inviteJson(t, invite));
    }

    private static JSONObject avatars(Request r) throws ApiServer.Fail {
        Team t = team(r.p.get("team_id"));
        JSONArray list = new JSONArray();
        for (Member m : t.members.values()) {
            if (!"1".equals(r.p.get("show_manager")) || m.owner || m.manager) list.add(ApiServer.obj("avatar", ""));
        }
        return ApiServer.obj("tm", list);
    }

    /** Joining at once: only an open team takes it. */
    private static JSONObject joinOpen(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        Team t = team(r.data().getString("team_id"));
        if (t.members.containsKey(a.shopId)) throw new ApiServer.Fail(200, "20101", "你已在该团队中");
        if (!"open".equals(t.applyType)) throw new ApiServer.Fail(200, "20102", "该团队需要申请加入");
        return memberJson(t, addMember(t, a));
    }

    /**
     * The team's members (owner and managers first), their names holding the nickname given, sorted by the
     * turnover of the sort type (day, month, total) where one is given, a page at the limit's offset.
     */
    private static JSONObject memberList(Request r) throws ApiServer.Fail {
        Team t = team(r.p.get("team_id"));
        if (!t.members.containsKey(r.account().shopId)) throw new ApiServer.Fail(200, "20105", "你不在该团队中");
        final String sortType = r.p.get("sort_type");
        final boolean asc = "asc".equals(r.p.get("sort_order"));
        String nickname = r.p.get("nickname");
        List<Member> heads = new ArrayList<>(), rest = new ArrayList<>();
        for (Member m : t.members.values()) {
            if (nickname != null && !m.nick.contains(nickname) && !m.a.nickname.contains(nickname)) continue;
            (m.owner || m.manager ? heads : rest).add(m);
        }
        java.util.Comparator<Member> byTurnover = new java.util.Comparator<Member>() {
            @Override
            public int compare(Member x, Member y) {
                int c = Double.compare(turnover(x, sortType), turnover(y, sortType));
                return asc ? c : -c;
            }
        };
        if (sortType != null && !sortType.isEmpty()) {
            java.util.Collections.sort(heads, byTurnover);
            java.util.Collections.sort(rest, byTurnover);
        }
        JSONArray all = new JSONArray();
        for (Member m : heads) all.add(memberJson(t, m, sortType));
        for (Member m : rest) all.add(memberJson(t, m, sortType));
        JSONObject limit = r.p.containsKey("limit") ? JSON.parseObject(r.p.get("limit")) : new JSONObject();
        int offset = limit.getIntValue("offset"), count = limit.containsKey("limit") ? limit.getIntValue("limit") : 10;
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.size() && page.size() < count; i++) page.add(all.get(i));
        return ApiServer.obj("count", all.size(), "manager_count", heads.size(), "member_count", rest.size(), "tm_arr", page);
    }

    private static double turnover(Member m, String sortType) {
        return "day".equals(sortType) ? m.day : "month".equals(sortType) ? m.month : m.total;
    }

    /** The leader or a manager removes members (by member id; all but the leader with kick_all); a manager removes plain members only. */
    private static JSONObject batchKick(Request r) throws ApiServer.Fail {
        JSONObject d = r.data();
        Team t = managed(team(d.getString("team_id")), r.account());
        boolean byOwner = t.members.get(r.account().shopId).owner;
        JSONArray ids = d.getJSONArray("ids");
        int removed = 0;
        for (Member m : new ArrayList<>(t.members.values())) {
            boolean chosen = d.getIntValue("kick_all") == 1 || ids != null && ids.contains(m.id);
            if (!chosen || m.owner || m.a == r.account() || m.manager && !byOwner) continue;
            t.members.remove(m.a.shopId);
            t.leftShops.add(m.a.shopId);
            removed++;
        }
        changed(t);
        return ApiServer.obj("count", removed);
    }

    /** The leader sets, for the chosen members (shop ids, or "all"), the level each cooperating supplier gives them. */
    private static JSONObject changeLevel(Request r) throws ApiServer.Fail {
        Team t = led(team(r.p.get("team_id")), r.account());
        String ids = String.valueOf(r.p.get("team_member_ids"));
        JSONArray settings = JSON.parseArray(r.p.get("supplier_level_settings"));
        if (settings == null || settings.isEmpty()) throw new ApiServer.Fail(200, "400", "请选择等级");
        int changed = 0;
        for (Member m : t.members.values()) {
            if (!ids.equals("all") && !java.util.Arrays.asList(ids.split(",")).contains(m.a.shopId)) continue;
            for (Object o : settings) {
                JSONObject setting = (JSONObject) o;
                m.levels.put(setting.getString("supplier_id"), setting.getString("level_id"));
            }
            changed++;
        }
        return ApiServer.obj("count", changed);
    }

    private static JSONArray tagsJson(Team t) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < t.tags.size(); i++) {
            Tag tag = t.tags.get(i);
            int count = 0;
            for (List<String> ids : t.productTags.values()) if (ids.contains(tag.id)) count++;
            list.add(ApiServer.obj("tag_id", tag.id, "name", tag.name, "team_id", t.id, "b_id", t.owner.shopId,
                    "bp_count", count, "position", i, "default_tag", 0));
        }
        return list;
    }

    private static Tag tag(Team t, String id) throws ApiServer.Fail {
        for (Tag tag : t.tags) if (tag.id.equals(id)) return tag;
        throw new ApiServer.Fail(200, "404", "分类不存在");
    }

    private static void checkTagName(Team t, String name, Tag self) throws ApiServer.Fail {
        if (name == null || name.trim().isEmpty()) throw new ApiServer.Fail(200, "400", "分类名称不能为空");
        for (Tag tag : t.tags) if (tag != self && tag.name.equals(name)) throw new ApiServer.Fail(200, "42001", "分类名称已存在");
    }

    /** The leader adds a goods category; the newest stands first. */
    private static JSONObject addTag(Request r) throws ApiServer.Fail {
        Team t = led(team(r.p.get("team_id")), r.account());
        checkTagName(t, r.p.get("name"), null);
        Tag tag = new Tag();
        tag.id = "TT" + ++lastId;
        tag.name = r.p.get("name");
        t.tags.add(0, tag);
        return ApiServer.obj("tag_id", tag.id, "name", tag.name, "team_id", t.id);
    }

    private static JSONObject renameTag(Request r) throws ApiServer.Fail {
        for (Team t : teams.values()) {
            for (Tag tag : t.tags) {
                if (!tag.id.equals(r.p.get("tag_id"))) continue;
                led(t, r.account());
                checkTagName(t, r.p.get("name"), tag);
                tag.name = r.p.get("name");
                return ApiServer.obj("tag_id", tag.id, "name", tag.name, "team_id", t.id);
            }
        }
        throw new ApiServer.Fail(200, "404", "分类不存在");
    }

    /** The categories as the batch edit leaves them: their order and names; the ones left out are deleted. */
    private static JSONObject bulkEditTags(Request r) throws ApiServer.Fail {
        Team t = led(team(r.p.get("team_id")), r.account());
        JSONArray given = JSON.parseArray(r.p.get("tags"));
        List<Tag> kept = new ArrayList<>();
        for (Object o : given == null ? new JSONArray() : given) {
            Tag tag = tag(t, ((JSONObject) o).getString("tag_id"));
            tag.name = ((JSONObject) o).getString("name");
            kept.add(tag);
        }
        t.tags.clear();
        t.tags.addAll(kept);
        for (List<String> ids : t.productTags.values()) {
            for (java.util.Iterator<String> it = ids.iterator(); it.hasNext(); ) if (!keptId(kept, it.next())) it.remove();
        }
        return ApiServer.obj("tags", tagsJson(t));
    }

    private static boolean keptId(List<Tag> kept, String id) {
        for (Tag tag : kept) if (tag.id.equals(id)) return true;
        return false;
    }

    /** Sets the categories (tag_ids) of the team's goods (product_ids), as "update" does. */
    private static JSONObject tagProducts(Request r) throws ApiServer.Fail {
        Team t = led(team(r.p.get("team_id")), r.account());
        List<String> tagIds = new ArrayList<>();
        for (String id : splitIds(r.p.get("tag_ids"))) tagIds.add(tag(t, id).id);
        for (String productId : splitIds(r.p.get("product_ids"))) {
            if (!t.picked.contains(productId)) throw new ApiServer.Fail(200, "404", "团队没有该商品");
            t.productTags.put(productId, new ArrayList<>(tagIds));
        }
        return new JSONObject();
    }

    /** Ids the app sends as "a,b", "[a,b]" or a JSON array of strings. */
    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (ids == null) return list;
        for (String id : ids.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!id.isEmpty()) list.add(id);
        return list;
    }

    /**
     * The leader picks the supplier's products for the team ("add", with categories as tag_arr), puts one on top
     * ("top") or takes them off ("del"). Only a cooperating supplier's (or the app's own supplier's) products.
     */
    private static JSONObject select(Request r, String action) throws ApiServer.Fail {
        Team t = led(team(r.p.get("team_id")), r.account());
        List<String> ids = splitIds(r.p.get("product_ids"));
        for (String id : ids) {
            Catalogue.Product p = Catalogue.product(id);
            if (action.equals("add")) {
                Coop c = t.coops.get(p.supplierId);
                if (!ApiServer.SUPPLIER_ID.equals(p.supplierId) && (c == null || !"success".equals(c.status))) {
                    throw new ApiServer.Fail(200, "42002", "未与该供应商合作");
                }
                if (!t.picked.contains(id)) t.picked.add(id);
                JSONArray tagArr = JSON.parseArray(r.p.get("tag_arr"));
                List<String> tagIds = new ArrayList<>();
                for (Object o : tagArr == null ? new JSONArray() : tagArr) {
                    tagIds.add(tag(t, o instanceof JSONObject ? ((JSONObject) o).getString("tag_id") : String.valueOf(o)).id);
                }
                if (!tagIds.isEmpty()) t.productTags.put(id, tagIds);
            } else if (action.equals("top")) {
                if (t.picked.remove(id)) t.picked.add(0, id);
            } else if (action.equals("del")) {
                t.picked.remove(id);
                t.productTags.remove(id);
            } else {
                throw new ApiServer.Fail(404, "404", "接口不存在: " + r.path);
            }
        }
        return ApiServer.obj("count", ids.size());
    }

    /** The team's cooperating suppliers in the state asked ("apply", "success", "terminated"), a page at the limit's offset. */
    private static JSONObject coops(Request r, String status) throws ApiServer.Fail {
        Team t = team(r.p.get("team_id"));
        JSONArray found = new JSONArray();
        for (Coop c : t.coops.values()) if (c.status.equals(status)) found.add(coopJson(t, c));
        JSONObject limit = r.p.containsKey("limit") ? JSON.parseObject(r.p.get("limit")) : new JSONObject();
        int offset = limit.getIntValue("offset"), count = limit.containsKey("limit") ? limit.getIntValue("limit") : 10;
        JSONArray page = new JSONArray();
        for (int i = offset; i < found.size() && page.size() < count; i++) page.add(found.get(i));
        return ApiServer.obj("list", page, "count", found.size());
    }

    /** The leader ends (or turns down) a supplier's cooperation; its goods leave the team. */
    private static JSONObject cancelCoop(Request r, String coopId) throws ApiServer.Fail {
        Team t = led(team(r.p.get("team_id")), r.account());
        for (Coop c : t.coops.values()) {
            if (!c.id.equals(coopId)) continue;
            if ("terminated".equals(c.status)) throw new ApiServer.Fail(200, "42003", "已取消合作");
            c.status = "terminated";
            c.cancelledType = "distributor";
            c.cancelledReason = String.valueOf(r.p.get("cancelled_reason"));
            for (String id : new ArrayList<>(t.picked)) {
                if (Catalogue.product(id).supplierId.equals(c.supplierId)) {
                    t.picked.remove(id);
                    t.productTags.remove(id);
                }
            }
            return coopJson(t, c);
        }
        throw new ApiServer.Fail(200, "404", "合作不存在");
    }

    private static JSONObject coopJson(Team t, Coop c) throws ApiServer.Fail {
        Catalogue.Supplier s = Catalogue.supplier(c.supplierId);
        int count = 0;
        for (String id : t.picked) if (Catalogue.product(id).supplierId.equals(c.supplierId)) count++;
        List<String[]> levels = supplierLevels.get(c.supplierId);
        return ApiServer.obj("id", c.id, "supplier_id", s.id, "team_id", t.id, "owner_b_id", t.owner.shopId,
                "supplier_title", s.title, "supplier_avatar", s.logo, "auth_info", ApiServer.obj("name", "", "color", "", "icon", ""),
                "default_level_name", levels == null || levels.isEmpty() ? "" : levels.get(levels.size() - 1)[1],
                "product_num", count, "split_type", "", "split_percentage", 0, "split_level_name", "",
                "cancelled_type", c.cancelledType, "cancelled_reason", c.cancelledReason, "status", c.status);
    }

    /**
     * The user's downstream: ds_team_level 1 the users they invited (with ds_team_owner_id, the ones that user, in
     * the user's downstream, invited), 0 everyone below them; with the counts of both levels.
     */
    private static JSONObject downstream(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        String owner = r.p.get("ds_team_owner_id");
        if (owner != null && !isBelow(owner, a.shopId)) throw new ApiServer.Fail(200, "403", "无权查看");
        String top = owner == null ? a.shopId : owner;
        List<String> direct = invitees(top), all = new ArrayList<>();
        collectBelow(a.shopId, all);
        List<String> shown = "1".equals(r.p.get("ds_team_level")) || owner != null ? direct : all;
        JSONObject limit = r.p.containsKey("limit") ? JSON.parseObject(r.p.get("limit")) : new JSONObject();
        int offset = limit.getIntValue("offset"), count = limit.containsKey("limit") ? limit.getIntValue("limit") : 10;
        JSONArray page = new JSONArray();
        for (int i = offset; i < shown.size() && page.size() < count; i++) {
            ApiServer.Account u = invitedAccounts.get(shown.get(i));
            page.add(ApiServer.obj("owner_id", u.shopId, "owner_passport_id", u.passportId, "mobile", u.mobile,
                    "nickname", u.nickname, "avatar", "", "registered_at", registeredAt.get(u.shopId),
                    "ds_team_count", invitees(u.shopId).size(), "current_money", "0.00", "total_money", "0.00"));
        }
        int mine = invitees(a.shopId).size();
        return ApiServer.obj("count", all.size(), "ds_1_count", mine, "ds_2_count", all.size() - mine,
                "has_next", offset + page.size() < shown.size() ? 1 : 0, "team_arr", page);
    }

    private static List<String> invitees(String shopId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : inviters.entrySet()) if (e.getValue().equals(shopId)) list.add(e.getKey());
        return list;
    }

    private static void collectBelow(String shopId, List<String> into) {
        for (String shop : invitees(shopId)) {
            into.add(shop);
            collectBelow(shop, into);
        }
    }

    private static boolean isBelow(String shopId, String topShopId) {
        for (String s = inviters.get(shopId); s != null; s = inviters.get(s)) if (s.equals(topShopId)) return true;
        return false;
    }

    /** A request to join; with the team's entry code the user joins at once, a wrong code is refused. */
    private static JSONObject applyFrom(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        JSONObject d = r.data();
        Team t = team(d.getString("team_id"));
        if (t.members.containsKey(a.shopId)) throw new ApiServer.Fail(200, "20101", "你已在该团队中");
        String code = d.getString("invite_code");
        if (code != null) {
            if (t.entryCode.isEmpty() || !t.entryCode.equals(code)) throw new ApiServer.Fail(200, "30004", "入团口令错误");
            return memberJson(t, addMember(t, a));
        }
        if (latestApply(t, a) != null && "apply".equals(latestApply(t, a).status)) {
            throw new ApiServer.Fail(200, "20104", "apply_log is exist");
        }
        return applyJson(t, addApply(t, a, d.getString("apply_reason")));
    }

    /** A team's join requests in the given state, a page at the limit's offset; for its leader and managers. */
    private static JSONObject requests(Request r) throws ApiServer.Fail {
        Team t = managed(team(r.p.get("team_id")), r.account());
        JSONObject limit = r.p.containsKey("limit") ? JSON.parseObject(r.p.get("limit")) : new JSONObject();
        int offset = limit.getIntValue("offset"), count = limit.containsKey("limit") ? limit.getIntValue("limit") : 10;
        JSONArray found = new JSONArray();
        for (Apply ap : t.applies) if (r.p.get("status") == null || ap.status.equals(r.p.get("status"))) found.add(applyJson(t, ap));
        JSONArray page = new JSONArray();
        for (int i = offset; i < found.size() && page.size() < count; i++) page.add(found.get(i));
        return ApiServer.obj("tml_arr", page, "count", found.size());
    }

    /** The leader or a manager approves ("approve") or refuses ("refuse", with the reason) a waiting request. */
    private static JSONObject review(Request r, String applyId, String action) throws ApiServer.Fail {
        for (Team t : teams.values()) {
            for (Apply ap : t.applies) {
                if (!ap.id.equals(applyId)) continue;
                managed(t, r.account());
                if (!"apply".equals(ap.status)) throw new ApiServer.Fail(200, "20107", "该申请已处理");
                if (action.equals("approve")) {
                    approve(t, ap);
                } else if (action.equals("refuse")) {
                    ap.status = "refuse";
                    ap.refuseReason = String.valueOf(r.data().getString("refuse_reason"));
                } else {
                    throw new ApiServer.Fail(404, "404", "接口不存在: " + r.path);
                }
                return applyJson(t, ap);
            }
        }
        throw new ApiServer.Fail(200, "20110", "申请不存在");
    }

    private static JSONObject quit(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        Team t = team(r.p.get("team_id"));
        Member m = t.members.get(a.shopId);
        if (m == null) throw new ApiServer.Fail(200, "20105", "你不在该团队中");
        if (m.owner) throw new ApiServer.Fail(200, "20106", "团长不能退出团队");
        t.members.remove(a.shopId);
        t.leftShops.add(a.shopId);
        changed(t);
        return new JSONObject();
    }

    /**
     * An invitation from a member (master) to a user (slave); the one still waiting is kept once. A user not
     * registered, or one already in the team, is refused.
     */
    private static Invite invite(Team t, ApiServer.Account master, ApiServer.Account slave) throws ApiServer.Fail {
        if (!t.members.containsKey(master.shopId)) throw new ApiServer.Fail(200, "20105", "你不在该团队中");
        if (slave == null) throw new ApiServer.Fail(200, "20111", "该手机号未注册");
        if (t.members.containsKey(slave.shopId)) throw new ApiServer.Fail(200, "20101", "对方已在该团队中");
        for (Invite i : t.invites) if (i.slave == slave && "wait".equals(i.status)) return i;
        Invite i = new Invite();
        i.id = String.valueOf(600000 + ++lastId);
        i.master = master;
        i.slave = slave;
        t.invites.add(i);
        return i;
    }

    /** The invited user agrees: they join the team. */
    private static JSONObject agree(ApiServer.Account a, String inviteId) throws ApiServer.Fail {
        for (Team t : teams.values()) {
            for (Invite i : t.invites) {
                if (!i.id.equals(inviteId)) continue;
                if (i.slave != a) throw new ApiServer.Fail(200, "403", "无权操作");
                if (!"wait".equals(i.status)) throw new ApiServer.Fail(200, "20112", "该邀请已过期");
                i.status = "agree";
                return memberJson(t, addMember(t, a));
            }
        }
        throw new ApiServer.Fail(200, "20113", "邀请不存在");
    }

    /** The link that invites to the team in the user's name (the team's page on the web host). */
    private static String inviteUrl(Request r) throws ApiServer.Fail {
        Team t = team(r.p.get("t_id"));
        return ApiServer.obj("status", "success", "data",
                "https://" + r.host + "/invite/index/team/" + t.id + "/source/" + r.account().passportId).toJSONString();
    }

    /** The leader's edits: name, introduction, entry code ("invitecode"). */
    private static JSONObject edit(Team t, JSONObject d) throws ApiServer.Fail {
        if (d.containsKey("team_name")) {
            String name = d.getString("team_name").trim();
            if (name.isEmpty() || name.length() > 20) throw new ApiServer.Fail(200, "40009", "非法团队名称");
            t.name = name;
        }
        if (d.containsKey("team_description")) t.description = d.getString("team_description");
        if (d.containsKey("invitecode")) t.entryCode = d.getString("invitecode");
        t.updatedAt = now();
        return teamJson(t);
    }

    /** The leader dissolves the team: it leaves its members' lists, its group shows deleted. */
    private static JSONObject dismiss(Team t) {
        t.status = "deleted";
        for (String shop : t.members.keySet()) t.leftShops.add(shop);
        t.members.clear();
        changed(t);
        return new JSONObject();
    }

    private static JSONObject info(Team t, ApiServer.Account a) {
        JSONArray managers = new JSONArray();
        int applied = 0;
        for (Member m : t.members.values()) if (m.manager) managers.add(memberJson(t, m));
        for (Apply ap : t.applies) if ("apply".equals(ap.status)) applied++;
        Member owner = t.members.get(t.owner.shopId);
        return ApiServer.obj("team", teamJson(t), "owner", owner == null ? null : memberJson(t, owner),
                "managers", managers, "group", groupJson(t), "is_full", t.members.size() >= t.maxMembers ? 1 : 0,
                "applied_num", applied, "posts_num", Posts.count(t.id),
                "coop_suppliers", coopSuppliers(t), "extended", chatButtons(t, a), "tags", new JSONArray(), "supplier", ApiServer.obj("supplier_id", ApiServer.SUPPLIER_ID,
                        "supplier_title", ApiServer.SUPPLIER_TITLE, "nick", ApiServer.SUPPLIER_TITLE));
    }

    /** The team chat's extra input buttons for the user: post goods, a post, invite friends; a notice for its managers. */
    private static JSONObject chatButtons(Team t, ApiServer.Account a) {
        JSONArray buttons = new JSONArray();
        Member m = t.members.get(a.shopId);
        if (m != null && (m.owner || m.manager)) buttons.add(button("publishnotice", "发公告"));
        buttons.addAll(ApiServer.arr(button("publishgoods", "发商品"), button("publishtopic", "发动态"), button("invitefriend", "邀请好友")));
        return ApiServer.obj("version", "1", "buttons", buttons);
    }

    private static JSONObject button(String id, String name) {
        return ApiServer.obj("id", id, "name", name, "icon", "", "action_type", "native", "action_param", "", "is_new", 0);
    }

    /** The suppliers cooperating with the team now, each with the member levels it keeps. */
    private static JSONArray coopSuppliers(Team t) {
        JSONArray list = new JSONArray();
        for (Coop c : t.coops.values()) {
            if (!"success".equals(c.status)) continue;
            JSONArray levels = new JSONArray();
            List<String[]> kept = supplierLevels.get(c.supplierId);
            if (kept != null) for (String[] l : kept) levels.add(ApiServer.obj("level_id", l[0], "name", l[1]));
            Catalogue.Supplier s = Catalogue.supplier(c.supplierId);
            list.add(ApiServer.obj("supplier_id", s.id, "supplier_title", s.title, "pic_path", s.logo, "levels", levels));
        }
        return list;
    }

    // ---- the model ----

    private static Team team(String id) throws ApiServer.Fail {
        Team t = id == null ? null : teams.get(id);
        if (t == null) throw new ApiServer.Fail(200, "20100", "团队不存在");
        return t;
    }

    /** The account registered with the mobile, or null. */
    private static ApiServer.Account registered(String mobile) {
        try {
            return mobile == null ? null : ApiServer.account(mobile);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The team, when the account leads it. */
    private static Team led(Team t, ApiServer.Account a) throws ApiServer.Fail {
        Member m = t.members.get(a.shopId);
        if (m == null || !m.owner) throw new ApiServer.Fail(200, "20108", "只有团长可以操作");
        return t;
    }

    /** The team, when the account leads or manages it. */
    private static Team managed(Team t, ApiServer.Account a) throws ApiServer.Fail {
        Member m = t.members.get(a.shopId);
        if (m == null || !(m.owner || m.manager)) throw new ApiServer.Fail(200, "20109", "只有团长或管理员可以操作");
        return t;
    }

    private static Member addMember(Team t, ApiServer.Account a) {
        Member m = t.members.get(a.shopId);
        if (m != null) return m;
        m = new Member();
        m.id = String.valueOf(400000 + ++lastId);
        m.a = a;
        m.nick = a.nickname;
        t.members.put(a.shopId, m);
        t.leftShops.remove(a.shopId);
        changed(t);
        return m;
    }

    private static Apply addApply(Team t, ApiServer.Account a, String reason) {
        Apply ap = new Apply();
        ap.id = String.valueOf(500000 + ++lastId);
        ap.a = a;
        ap.reason = reason == null ? "" : reason;
        t.applies.add(ap);
        return ap;
    }

    /** A join request to a team the account leads or manages, by its id. */
    private static JSONObject applyDetail(ApiServer.Account a, String applyId) throws ApiServer.Fail {
        for (Team t : teams.values()) {
            for (Apply ap : t.applies) if (ap.id.equals(applyId)) return applyJson(managed(t, a), ap);
        }
        throw new ApiServer.Fail(200, "404", "申请不存在");
    }

    private static Apply latestApply(Team t, ApiServer.Account a) {
        Apply last = null;
        for (Apply ap : t.applies) if (ap.a == a) last = ap;
        return last;
    }

    private static Apply waiting(Team t, ApiServer.Account a) throws ApiServer.Fail {
        Apply last = latestApply(t, a);
        if (last == null || !"apply".equals(last.status)) throw new ApiServer.Fail(200, "20107", "该申请已处理");
        return last;
    }

    private static void approve(Team t, Apply ap) {
        ap.status = "approve";
        addMember(t, ap.a);
    }

    private static JSONObject teamJson(Team t) {
        return ApiServer.obj("id", t.id, "team_name", t.name, "team_avatar", t.avatar, "team_background", t.background,
                "team_description", t.description, "team_announcement", t.announcement, "type", t.type,
                "apply_type", t.applyType, "invitecode_allowed", t.entryCode.isEmpty() ? 0 : 1, "status", t.status,
                "chat_allowed", 1, "chat_opened", t.chatOpened, "members_num", t.members.size(),
                "owner_passport_id", t.owner.passportId, "owner_b_id", t.owner.shopId, "supplier_id", ApiServer.SUPPLIER_ID,
                "created_at", t.createdAt, "updated_at", t.updatedAt);
    }

    private static JSONObject groupJson(Team t) {
        return ApiServer.obj("id", t.groupId, "group_name", t.name, "group_description", t.description, "team_id", t.id,
                "max_members_num", t.maxMembers, "numbers_num", t.members.size(), "status", "active",
                "supplier_id", ApiServer.SUPPLIER_ID, "owner_b_id", t.owner.shopId, "owner_passport_id", t.owner.passportId,
                "created_at", t.createdAt, "updated_at", t.updatedAt);
    }

    private static JSONObject memberJson(Team t, Member m) {
        return memberJson(t, m, null);
    }

    /** A member as the app reads it; amount is the turnover of the sort type, where one is given. */
    private static JSONObject memberJson(Team t, Member m, String sortType) {
        String amount = sortType == null || sortType.isEmpty() ? "" : String.format("%.2f", turnover(m, sortType));
        return ApiServer.obj("amount", amount, "id", m.id, "team_id", t.id, "b_id", m.a.shopId, "passport_id", m.a.passportId,
                "nickname", m.a.nickname, "team_nickname", m.nick, "avatar", "", "mobile", m.a.mobile,
                "is_owner", m.owner ? 1 : 0, "is_manager", m.manager ? 1 : 0, "is_banned", m.banned ? 1 : 0,
                "status", "success", "team_name", t.name, "created_at", m.createdAt, "updated_at", m.createdAt);
    }

    private static JSONObject applyJson(Team t, Apply ap) {
        return ApiServer.obj("id", ap.id, "team_id", t.id, "team_name", t.name, "b_id", ap.a.shopId,
                "passport_id", ap.a.passportId, "nickname", ap.a.nickname, "avatar", "", "apply_reason", ap.reason,
                "apply_status", ap.status, "refuse_reason", ap.refuseReason, "signature", "", "location", "",
                "created_at", ap.createdAt);
    }

    private static JSONObject inviteJson(Team t, Invite i) {
        return ApiServer.obj("id", i.id, "team_id", t.id, "status", i.status, "created_at", i.createdAt,
                "master_passport_id", i.master.passportId, "master_b_id", i.master.shopId,
                "slave_passport_id", i.slave.passportId, "slave_b_id", i.slave.shopId);
    }

    /** The team's membership changed: its time moves on and the IM group follows its members. */
    private static void changed(Team t) {
        t.updatedAt = now();
        RongIMClient.syncGroup(t.groupId, t.members.keySet());
    }
}
