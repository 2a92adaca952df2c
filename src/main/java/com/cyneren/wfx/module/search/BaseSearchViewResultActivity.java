/*
 * Base for search screens. It inflates a subclass's content into a shared frame and configures the
 * search view. Searches run in one of two modes, chosen once from a stored preference: on every
 * text change, or only on submit. preInit must set that mode before initView uses it to turn off
 * suggestions and tint. present then either opens the empty search box or runs the search passed
 * in the "title" extra. Subclasses customise the screen through contentViewRes, getSuggestions,
 * saveKey and onSearch.
 */
package com.cyneren.wfx.module.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.StableSearchView;

public class BaseSearchViewResultActivity extends BaseActivity implements MaterialSearchView.OnQueryTextListener {

    public static final String DOSEARCH_WHILE_CHANGING = "dosearchwhilechanging";
    protected StableSearchView searchView;
    protected FrameLayout contentLayout;
    /**
     * When true, queries fire on each keystroke, submit is ignored, suggestions and tint are
     * disabled, and the empty-input toast is suppressed.
     */
    protected boolean doSearchWhileChanging;
    private void addContentView(int res) {
        // -1 is the default from contentViewRes and means there is no extra layout to inflate.
        if (res == -1){
            return;
        }
        LayoutInflater.from(this).inflate(res, contentLayout);
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Only a stored value of 1 enables real-time search; any other value means submit-only.
        doSearchWhileChanging = PreferenceUtil.getInstance().getRealTimeSearch() == 1;
    }

    @Override
    protected void initView() {
        super.initView();
        contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
        addContentView(contentViewRes());
        searchView = (StableSearchView) findViewById(R.id.searchView);
        // The default getSuggestions returns null, so the base screen starts with no suggestions.
        searchView.setSuggestions(getSuggestions());
        searchView.setSubmitOnClick(true);
        searchView.setDisableSuggesstions(doSearchWhileChanging);
        searchView.setDisableTint(doSearchWhileChanging);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    protected void present() {
        super.present();
        String key = getIntent().getStringExtra("title");
        // With no "title" extra, the keyboard and search box open. Otherwise the key is prefilled
        // and searched right away, which goes through onSearch and its empty check.
        if (TextUtils.isEmpty(key)){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            searchView.showSearch(false);
        } else {
            searchView.setSrcText(key);
            onSearch(key);
        }
    }

    protected String[] getSuggestions() {
        return null;
    }

    protected void onSearch(String query) {
        // An empty query stops here, so saveKey and the suggestion refresh are skipped.
        if (!checkNull(query)){return;}
        saveKey(query);
        // Called after saveKey so that a subclass whose suggestions come from saved keys shows the
        // new query.
        searchView.setSuggestions(getSuggestions());
    }

    protected void saveKey(String key){
    }

    protected String getKey() {
        return "";
    }

    protected boolean checkNull(String key) {
        boolean isNotNull = !TextUtils.isEmpty(key);
        if (!isNotNull){
            // In real-time mode, clearing the field sends an empty query on each change, so the
            // toast is shown only in submit mode.
            if (!doSearchWhileChanging){
                ToastUtil.showMessage(this, "请输入搜索内容!");
            }
        }
        return isNotNull;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (!doSearchWhileChanging) {
            onSearch(query);
        }
        // Returning true marks the submit as handled in both modes.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (doSearchWhileChanging) {
            onSearch(newText);
        }
        return false;
    }

    protected int contentViewRes() {
        return -1;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.layout_base_search_view_activity;
    }
}
