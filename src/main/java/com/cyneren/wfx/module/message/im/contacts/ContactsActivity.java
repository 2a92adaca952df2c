/*
 * Android screen that shows either the signed-in user's friend list, their group list, or a friend
 * picker that invites the chosen friend into a team, depending on the extras read by
 * getDataByBundle. In friend and group modes, onCreate starts a cache load tagged 1005 or 1006,
 * and the matching event then calls requestList; onResume calls requestList too, so the list is
 * also reloaded each time the screen returns. Loaded data passes through displayContacts or
 * displayGroupList, which refill the shared lists in place, sort them by first pinyin letter and
 * hand off to checkEmptyView. In friend mode, checkEmptyView adds three fixed entries: new
 * friends, groups and service accounts. Clicks and responses are routed by the mode flags, and the
 * search button copies the shown list into DataSource's temporary lists first.
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.comm.CharacterParser;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.comparator.ContactsComparator;
import com.cyneren.wfx.comm.comparator.SideCharsetComparator;
import com.cyneren.wfx.comm.comparator.TeamComparator;
import com.cyneren.wfx.comm.event.CacheFriendEvent;
import com.cyneren.wfx.comm.event.CacheGroupEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.FriendsController;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.GroupListLoadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.logic.UserLogic;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.chat.ContactsAdapter;
import com.cyneren.wfx.module.view.adapter.chat.TeamAdapter;
import com.cyneren.wfx.module.view.widget.SideBar;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, ContactsAdapter.OnContentClickListener, ContactsAdapter.OnDeleteClickListener {

    private ListView lv_contacts;
    private SideBar sideBar;
    private ViewGroup lv_group;
    private ContactsAdapter contactsAdapter;
    private TeamAdapter teamAdapter;

    /**
     * True only when an "isteam" extra is present and the screen is not in add-member mode; it
     * selects team data, TeamAdapter and group click handling throughout.
     */
    private boolean showTeam;

    /**
     * The same list object is given to ContactsAdapter in onCreate, and the activity only clears,
     * refills, sorts and removes from it before calling notifyDataSetChanged.
     */
    private List<ContactBean> friendsList = new ArrayList<>();
    private List<TeamBean> teamBeanList = new ArrayList<>();

    private TeamRequestController teamRequestController;

    private String team_id;
    private boolean isAddMember;
    private ViewGroup search_pane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.str_title_constacts);
        getDataByBundle();
        teamRequestController = new TeamRequestController(this);

        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        search_pane = (ViewGroup) findViewById(R.id.search_pane);
        sideBar = (SideBar) findViewById(R.id.quickscroll);
        lv_group = (ViewGroup) findViewById(R.id.lv_group);
        
        contactsAdapter = new ContactsAdapter(friendsList, this);
        contactsAdapter.setOnDeleteClickListener(this);
        contactsAdapter.setOnContentClickListener(this);
        lv_contacts.setAdapter(contactsAdapter);
        lv_contacts.setOnItemClickListener(this);
        tv_bar_right_title.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
        // Starts with no letters; parseDataToString fills the side bar once friends have been
        // sorted.
        sideBar.setLetters(null);

        search_pane.setOnClickListener(this);


        // Add-member mode is checked first because getDataByBundle never sets showTeam together
        // with isAddMember; this mode starts no cache load, so its friends arrive through
        // onResume.
        if (isAddMember) {
            tv_bar_right_title.setVisibility(View.GONE);
            lv_group.setVisibility(View.GONE);
            setTitleRes(R.string.str_title_add_member);
        } else if (showTeam) {
            // Team mode clears DataSource's temporary contact list so no friend data cached by an
            // earlier search is left over.
            DataSource.getTmpContactBeanList().clear();
            lv_group.setVisibility(View.GONE);
            setTitleRes(R.string.str_title_group_list);
            tv_bar_right_title.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            teamAdapter = new TeamAdapter(teamBeanList, this);
            // Replaces the contacts adapter set above, so onItemClick, onTouchingLetterChanged and
            // sortTeams work against teamBeanList.
            lv_contacts.setAdapter(teamAdapter);

            Bundle bundleCache = new Bundle();
            // 1006 is the identification that onEventMainThread(CacheGroupEvent) waits for before
            // calling requestList.
            bundleCache.putInt("group_cache_type", 1006);
            GroupInfoCacheLogic cacheLogic = new GroupInfoCacheLogic();
            cacheLogic.execute(bundleCache);

        } else {
            //先将本地的好友列表获取
            Bundle bundle = new Bundle();
            // 1005 is the identification matched in onEventMainThread(CacheFriendEvent).
            bundle.putInt("friendcache_type", 1005);
            FriendsController friendsController = new FriendsController();
            friendsController.execute(bundle);
        }

        lv_group.setOnClickListener(this);

        friendRequestController = new FriendRequestController(this, this);
    }

    @Override
    public void OnContentClick(int position) {
        onItemClick(position);
    }

    /**
     * Used for both row clicks and content clicks; the position indexes teamBeanList in team mode
     * and friendsList otherwise, so it must match the list the current adapter shows.
     */
    private void onItemClick(int position) {
        TeamBean team = null;
        ContactBean item = null;
        if (showTeam)
            team = teamBeanList.get(position);
        else
            item = friendsList.get(position);

        // Invites the picked friend with the team id from the extras, the user's passport and shop
        // ids from PreferenceUtil, and the friend's to_passport_id and to_b_id; onResponseSuccess
        // answers code 3219 with an "invitation sent" toast and closes the screen.
        if (isAddMember) {
            teamRequestController.sendContactInvite(team_id,
                    PreferenceUtil.getInstance().getPassport_id(), PreferenceUtil.getInstance().getShopId(),
                    item.getTo_passport_id(), item.getTo_b_id());
            return;
        }

        if (showTeam) {
            goGroupChat(team);
            return;
        }
        dealWithContactItemClickForOther(item);

    }


    private FriendRequestController friendRequestController;

    @Override
    public void onDeleteClick(int position) {

        // Sends DoublebreakFriend for the entry and removes it locally at once without waiting for
        // the reply, then re-sorts; isDefault is false so the fixed entries already in the list
        // are not added a second time.
        final ContactBean friendsBean = friendsList.get(position);
        friendRequestController.DoublebreakFriend(friendsBean.getFrom_b_id(), friendsBean.getTo_b_id());
        friendsList.remove(position);

        checkEmptyView(friendsList, false, false);
        sortFriends();
        // 更新列表
        contactsAdapter.notifyDataSetChanged();

    }

    private void showGroupView() {
        // Only hides lv_group; checkEmptyView also hides it on every call.
        lv_group.setVisibility(View.GONE);
    }


    /**
     * Adds the three fixed entries only in plain friend mode, all with sort letter "@" so
     * sortFriends leaves them untouched, then sorts with ContactsComparator. displayContacts
     * clears the list before each load, so they appear once per load.
     */
    private void addDefaultItems() {
        if (showTeam) return;
        if (isAddMember) return;

        if (friendsList == null) {
            friendsList = new ArrayList<>();
        }
        //新朋友
        addItem("新朋友", "res://com.cyneren.wfx/2131231074", "@",
                "constant_new_friend_message", true, DataSource.getFriendApplyCount(), 0);
        //群组
        addItem("群组", "res://com.cyneren.wfx/2131231065",
                "@", null, true, 0, 1);
        //服务号
        addItem("服务号", "res://com.cyneren.wfx/2131231103",
                "@", "constant_server_message", true, 0, 2);
        //添加完毕后排序
        Collections.sort(friendsList, new ContactsComparator(this));
        if(null != contactsAdapter){
            contactsAdapter.notifyDataSetChanged();
        }
    }

    private void addItem(String name, String avatarUrl, String sortLetter, String accountType, boolean isGroup, long amount, int secondSort) {
        ContactBean contactBean = new ContactBean();
        HttpUserInfoBean userInfoBean = new HttpUserInfoBean();
        userInfoBean.setNickname(name);
        userInfoBean.setAvatar(avatarUrl);
        contactBean.setSortLetters(sortLetter);
        contactBean.setAccount_type(accountType);
        contactBean.setSecond_sort(secondSort);
        contactBean.setTo_userinfo(userInfoBean);
        contactBean.setGroup(isGroup);
        contactBean.setUnreadCount(amount);
        friendsList.add(contactBean);
    }

    /**
     * The cache load started in onCreate signals completion with id 1005 (friends) or 1006
     * (groups), from its network thread; the list is read then, on the main thread, so that read
     * sees the cached data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CacheFriendEvent event) {
        // Events carrying any other identification are ignored, so caches loaded for other screens
        // do not trigger a reload here.
        if (event.identification == 1005L) {
            requestList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CacheGroupEvent event) {
        if (event.identification == 1006L) {
            requestList();
        }
    }

    public void getDataByBundle() {
        Bundle bundle = getIntent().getExtras();

        // Reset before the null check so that opening the screen without extras always gives
        // friend mode.
        showTeam = false;

        if (bundle == null) return;
        String is_team = bundle.getString("isteam");
        String addMember = bundle.getString("key_add_member");
        team_id = bundle.getString("key_team_id");
        // For example, key_add_member="1" with isteam="true" gives add-member mode with showTeam
        // false, because the team flag is only honoured when not adding a member.
        if (!TextUtils.isEmpty(addMember)) {
            isAddMember = true;
        } else {
            isAddMember = false;
        }

        if (!TextUtils.isEmpty(is_team) && !isAddMember) {
            showTeam = true;
        }
    }

    /**
     * Holds the current friend or team subscriber; requestFriends and requestMyGroups swap theirs
     * out, and onDetachedFromWindow clears it.
     */
    private CompositeDisposable compositeSubscription = new CompositeDisposable();

    ResourceSubscriber<List<ContactBean>> contactBeanSubscriber = newContactBeanSubscriber();

    // A ResourceSubscriber takes one subscription only (removing it disposes it), so each request gets a new one.
    private ResourceSubscriber<List<ContactBean>> newContactBeanSubscriber() {
        return new ResourceSubscriber<List<ContactBean>>() {
        @Override
        public void onNext(List<ContactBean> contactBeen) {
            displayContacts(contactBeen);
        }

        @Override
        public void onError(Throwable t) {

        }


        @Override
        public void onComplete() {

        }
        };
    }

    /**
     * The last subscriber is removed and a new one added so the composite holds one only across
     * repeated onResume calls.
     */
    private void requestFriends() {
        compositeSubscription.remove(contactBeanSubscriber);
        contactBeanSubscriber = newContactBeanSubscriber();
        Flowable<List<ContactBean>> flowable = Flowable.create(new FlowableOnSubscribe<List<ContactBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<ContactBean>> emitter) throws Exception {
                emitter.onNext(ContactsDao.getInstance().getContacts());
            }
        }, BackpressureStrategy.LATEST);
        flowable.subscribeOn(Schedulers.newThread());
        flowable.subscribe(contactBeanSubscriber);
        // Stays registered until the next request or detach, so a result that arrives later still
        // reaches displayContacts.
        compositeSubscription.add(contactBeanSubscriber);
    }

    ResourceSubscriber<List<TeamBean>> teamSubscriber = newTeamSubscriber();

    private ResourceSubscriber<List<TeamBean>> newTeamSubscriber() {
        return new ResourceSubscriber<List<TeamBean>>() {
        @Override
        public void onNext(List<TeamBean> teamBeen) {
            displayGroupList(teamBeen);
        }

        @Override
        public void onError(Throwable t) {

        }

        @Override
        public void onComplete() {

        }
        };
    }

    private void requestMyGroups() {
        compositeSubscription.remove(teamSubscriber);
        teamSubscriber = newTeamSubscriber();
        // Same replace-then-register pattern as requestFriends, with results going to
        // displayGroupList.
        GroupListLoadHelper.loadMyGroupList().subscribe(teamSubscriber);
        compositeSubscription.add(teamSubscriber);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes every pending subscriber so that no late result touches the views after the
        // window is gone.
        compositeSubscription.clear();
    }

    private void requestList() {
        if (showTeam) {
            requestMyGroups();
        } else {
            requestFriends();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = 0;

        // "$" keeps position 0 and jumps to the top; in team mode the result is -1, so touching a
        // letter does not scroll.
        if (!s.equals("$")) {
            if (showTeam && teamAdapter != null) {
                position = -1;
            } else if (contactsAdapter != null) {
                position = contactsAdapter.getPositionForCharset(s.charAt(0));
            } else {
                position = -1;
            }
        }
        // A -1 result leaves the list where it is, and an empty adapter is never asked to select.
        if (position != -1) {
            if (getListView().getAdapter() != null && getListView().getAdapter().getCount() > 0)
                getListView().setSelection(position);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //更新返回后的好友列表--可能数据有所变动
        requestList();
    }

    @Override
    public void onResponseSuccess(int requestCode, String data) {
        super.onResponseSuccess(requestCode, data);
        hideLoadingDialog();
        // 3219 shows "invitation sent" and 7000 shows "joined"; both close the screen, and other
        // codes only hide the loading dialog.
        switch (requestCode) {
            case 3219: {
                showToast("发送邀请成功");
                finishActivity();
                break;
            }

            case 7000: {
                showToast("加入成功");
                finishActivity();
                break;
            }

        }
    }


    private void displayGroupList(List<TeamBean> data) {

        // The list is cleared before the null check, so a null result shows as an empty group
        // list.
        teamBeanList.clear();
        try {
            if (data != null) {
                teamBeanList.addAll(data);
            }
            sortTeams();
        } catch (Exception e) {
            MLog.printStackTrace(e);
        } finally {
            // Runs even when sorting throws, so either the list or the "no group chats" pane is
            // always shown.
            checkEmptyView(data, true, true);
        }

    }

    private void displayContacts(List<ContactBean> data) {
        // After the sort, checkEmptyView appends the fixed entries whether or not any friends were
        // loaded, so a user with no friends still sees new friends, groups and service accounts.
        friendsList.clear();
        try {
            if (data != null) {
                friendsList.addAll(data);
            }
            sortFriends();
            checkEmptyView(friendsList, false, true);
        } catch (Exception ex) {
            MLog.printStackTrace(ex);
        } finally {
            showGroupView();
        }

    }


    // 将当前列表数据暂存
    private void cacheDataList() {
        // Both lists are emptied first, so only the list for the current mode is left in
        // DataSource when search opens.
        DataSource.getTmpTeamBeanList().clear();
        DataSource.getTmpContactBeanList().clear();

        if (showTeam) {
            DataSource.getTmpTeamBeanList().addAll(teamBeanList);
        } else {
            DataSource.getTmpContactBeanList().addAll(friendsList);
        }
    }

    //退出的时候删除数据
    private void recycleData() {
        // Runs on destroy so the shared temporary lists do not keep this screen's data once it is
        // gone.
        DataSource.getTmpContactBeanList().clear();
        DataSource.getTmpTeamBeanList().clear();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleData();
    }

    /**
     * Set of sort letters seen in the last sort, always seeded with "$"; a HashSet, so each letter
     * appears once however many contacts share it.
     */
    private Set<String> charsetHelpers = new HashSet<>();

    private void sortFriends() {
        charsetHelpers.clear();
        charsetHelpers.add("$");
        if (friendsList == null) return;
        CharacterParser characterParser = CharacterParser.getInstance();

        final String groupTitle = DataSource.getGroupTitle(this);

        for (int i = 0; i < friendsList.size(); i++) {
            ContactBean contactBean = friendsList.get(i);
            // Entries already marked "@" or "#" keep their letter; the three fixed entries are
            // created with "@", so they are never re-parsed here.
            if ("@".equals(contactBean.getSortLetters()) || "#".equals(contactBean.getSortLetters())) {
                continue;
            }
            String pinyin = characterParser.getSelling(UserLogic.getNameWithoutDefault(contactBean.getTo_userinfo(), this));
            // A friend whose display name equals DataSource's group title is moved under "@" with
            // the fixed entries, whatever its pinyin.
            if (contactBean.getFriendName(this).equals(groupTitle)) {
                contactBean.setSortLetters("@");
                charsetHelpers.add(contactBean.getSortLetters());
                continue;
            }

            if (TextUtils.isEmpty(pinyin)) {
                contactBean.setSortLetters("#");
                charsetHelpers.add(contactBean.getSortLetters());
            } else {
                // Marks official accounts by the "SA_" prefix of to_b_id; this runs only for
                // entries with a non-empty pinyin.
                if (contactBean.getTo_b_id().startsWith("SA_")) {
                    contactBean.setOfficialAccount(true);
                }
                // Uses the first pinyin character: "zhangsan" gives "Z", while "3abc" gives "3",
                // which fails [A-Z] and becomes "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    contactBean.setSortLetters(sortString.toUpperCase());
                } else {
                    contactBean.setSortLetters("#");
                }

                charsetHelpers.add(contactBean.getSortLetters());
            }
        }

        Collections.sort(friendsList, new ContactsComparator(this));
        parseDataToString();
        // 更新列表
        contactsAdapter.notifyDataSetChanged();
    }

    private void parseDataToString() {
        if (charsetHelpers == null) return;
        // The set is copied into an array because SideCharsetComparator sorts a list;
        // Arrays.asList is backed by the array, so sorting it orders the array handed to the side
        // bar. For example, {"$", "L", "Z", "#"} gives four letters in comparator order.
        String[] sidBarLetter = new String[charsetHelpers.size()];
        Iterator<String> iterator = charsetHelpers.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            sidBarLetter[index++] = iterator.next();
        }

        Collections.sort(Arrays.asList(sidBarLetter), new SideCharsetComparator());
        sideBar.setLetters(sidBarLetter);
    }


    /**
     * Same letter rule as sortFriends, using the group name, with no "@" case and no side bar
     * update because the side bar is hidden in team mode.
     */
    private void sortTeams() {
        charsetHelpers.clear();
        charsetHelpers.add("$");
        if (teamBeanList == null) return;
        CharacterParser characterParser = CharacterParser.getInstance();

        for (int i = 0; i < teamBeanList.size(); i++) {
            TeamBean teamBean = teamBeanList.get(i);
            String pinyin = characterParser.getSelling(teamBean.getGroup_name());
            if (TextUtils.isEmpty(pinyin)) {
                teamBean.setSortLetters("#");
                charsetHelpers.add(teamBean.getSortLetters());
            } else {
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    teamBean.setSortLetters(sortString.toUpperCase());
                } else {
                    teamBean.setSortLetters("#");
                }

                charsetHelpers.add(teamBean.getSortLetters());
            }
        }

        Collections.sort(teamBeanList, new TeamComparator());
        teamAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponseFail(String fail, int requestCode, String errorMessage) {
        super.onResponseFail(fail, requestCode, errorMessage);
        hideLoadingDialog();
        // "30004" only shows "this user is already a team member" and returns early, so none of
        // the request-code handling below runs for it.
        if (fail.equals("30004")) {
            showToast("该用户已经是本团队成员");
            return;
        }

        // "10005" shows the same message; any other code shows the server's error message before
        // the per-request handling below.
        if ("10005".equals(fail)) {
            showToast("该用户已经是本团队成员");
        } else {
            showToast(errorMessage);
        }

        // 3160 adds a "team does not exist" toast for "404"; 2126 and 7002 redraw the empty state
        // from friendsList, as a group list or as a friend list.
        switch (requestCode) {

            case 3160:
                if (fail.equals("404")) {
                    showToast("该团队不存在");
                } else {
                    showToast(errorMessage);
                }
                break;
            case 2126:
                checkEmptyView(friendsList, true, true);
                showGroupView();
                break;

            case 7002:
                checkEmptyView(friendsList, false, true);
                break;
        }

    }

    /**
     * 是否显示空的UI
     */
    private void checkEmptyView(List data, boolean isGroup, boolean isDefault) {
        // isEmpty is the negation of Utils.isListNotEmpty, applied to the list passed in, which
        // for groups is the raw loaded data.
        boolean isEmpty = !Utils.isListNotEmpty(data);

        ViewGroup vg = findViewById(R.id.rl_empty_pane);
        lv_group.setVisibility(View.GONE);
        // Non-empty: the fixed entries are added only when isDefault is true, the list is shown,
        // and any empty-pane views from an earlier call are removed.
        if (!isEmpty) {
            if (isDefault)
                addDefaultItems();

            lv_contacts.setVisibility(View.VISIBLE);
            if (vg.getChildCount() != 0) {
                vg.removeAllViews();
            }
            return;
        }
        // An empty group list swaps the list for the empty pane with the yellow_monster image and
        // the "no group chats" text, and hides the action button.
        if (isGroup) {
            lv_contacts.setVisibility(View.GONE);
            addEmptyWithText(vg);
            img_empty.setBackgroundResource(R.drawable.yellow_monster);
            tv_action_item.setVisibility(View.GONE);
            tv_action_item.setOnClickListener(this);
            tv_empty_notice.setText("暂无群聊");

        } else {
            // An empty friend list keeps the list visible and fills it with the fixed entries
            // instead of an empty pane.
            lv_contacts.setVisibility(View.VISIBLE);
            addDefaultItems();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(position);
    }

    private void dealWithContactItemClickForOther(ContactBean profile) {
        //通讯录页面 选择联系人及其他页面（非新增或删除）点击item是空的情况
        if (profile == null) return;
        Bundle bundle = new Bundle();
        // The service-account and new-friends entries are also marked as groups, so account type
        // is checked first; only the "groups" entry, whose account type is null, opens this screen
        // in team mode.
        boolean isGroup = isGroup(profile);
        boolean isNewFriend = "constant_new_friend_message".equals(profile.getAccount_type());
        boolean isServerAccount = "constant_server_message".equals(profile.getAccount_type());
        if (isServerAccount) {
            UiHelper.startServerAccountPage(this);
            return;
        }
        if (isNewFriend) {
            UiHelper.startYLFriendPage(this, "ylplatform", Conversation.ConversationType.PRIVATE);
        } else if (isGroup && TextUtils.isEmpty(profile.getAccount_type())) {
            Intent groupIntent = new Intent(this, ContactsActivity.class);
            // Stored with putSerializable, but the value is a String, so getString in
            // getDataByBundle still reads it.
            bundle.putSerializable("isteam", "true");
            groupIntent.putExtras(bundle);
            intentToActivity(groupIntent, false, true);
        } else {
            // Every other entry is a real friend, opened by its to_b_id.
            UiHelper.startProfileWebView(this, profile.getTo_b_id());
        }
    }

    private boolean isGroup(ContactBean profile) {
        boolean isGroup = false;
        if (profile.isGroup()) {
            isGroup = true;
        }
        return isGroup;
    }

    private void goGroupChat(TeamBean profile) {
        if (profile == null) return;
        // Opens a group conversation using the team's team_id, id, name and avatar.
        UiHelper.goChat(this, profile.getTeam_id(), profile.getId(), profile.getGroup_name(), profile.getGroup_avatar(), Conversation.ConversationType.GROUP);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        switch (id) {

            case R.id.search_pane:

                // The current list is copied into DataSource before the search screen opens, and
                // team_id and the add-member flag are passed along with it.
                cacheDataList();

                Intent intent = new Intent(this, SearchContactsActivity.class);
                intent.putExtra("team_id", team_id);
                intent.putExtra("inviter", isAddMember);
                intentToActivity(intent, false, true);

                break;


            case R.id.lv_group:
                Bundle bundle = new Bundle();
                Intent groupIntent = new Intent(this, ContactsActivity.class);
                // Opens a new instance of this screen in team mode; only "isteam" is set, so
                // add-member mode does not carry over.
                bundle.putString("isteam", "true");
                groupIntent.putExtras(bundle);
                intentToActivity(groupIntent, false, true);
                break;
        }
    }


    private ListView getListView() {
        return lv_contacts;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.layout_constancts;
    }

}
