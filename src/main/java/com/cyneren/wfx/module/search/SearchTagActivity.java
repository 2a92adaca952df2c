/*
 * Lets the user type or pick a product search key, keeps a history of keys and opens a results
 * screen. The history is kept in preferences as one string of keys joined by ';', newest first and
 * capped at PRODUCT_SEARCHKEY_LIMIT entries. onResume reloads that string into the adapter each
 * time, and saveKeys checks for duplicates and size against the adapter's list. The "product_mode"
 * intent extra chooses which results screen opens.
 */
package com.cyneren.wfx.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.TagAdapter;

import java.util.List;

public class SearchTagActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView tag_listview;
    protected EditText edit_search;
    protected String supplier_id;
    protected String teamId;
    private TagAdapter mAdapter;
    /**
     * Values of the "product_mode" extra. The first opens SearchResultActivity, and the second
     * calls UiHelper.startProductSelectionSearchResult.
     */
    public static final int MODE_PRODUCT = 1;
    public static final int MODE_PRODUCT_SELECTION = 2;

    //KEY历史容量
    public static final int PRODUCT_SEARCHKEY_LIMIT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supplier_id = getIntent().getStringExtra("supplier_id");
        teamId = getIntent().getStringExtra("key_team_id");
        mAdapter = new TagAdapter(this);
        tag_listview.setAdapter(mAdapter);
        tag_listview.setOnItemClickListener(this);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; the keyboard is hidden before
                // searching, and returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager manager = ((InputMethodManager) edit_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        tag_listview = (PullToRefreshListView) findViewById(R.id.tag_listview);
        edit_search = (EditText) findViewById(R.id.edit_search);
        // The tag list only shows history and never pulls to refresh.
        tag_listview.setMode(PullToRefreshBase.Mode.DISABLED);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        ImageButton deleteHistoryBtn = (ImageButton) findViewById(R.id.deleteHistoryBtn);
        TextView tv_back = (TextView) findViewById(R.id.back);
        tv_search.setOnClickListener(this);
        deleteHistoryBtn.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                search();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.deleteHistoryBtn: {
                // Emptying the stored string makes the next saveKeys store its key alone.
                PreferenceUtil.getInstance().setProductSearchKey("");
                mAdapter.clear();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onViewClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats list position 1 as the first adapter item, hence the minus one.
        String key = (String) mAdapter.getItem(position - 1);
        edit_search.setText(key);
        search();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes a key saved before the results screen opened appear once
        // the user returns.
        mAdapter.clear();
        addKeyToList(getKeySet());
    }

    protected String getKeySet() {
        return PreferenceUtil.getInstance().getProductSearchKey();
    }

    protected void search() {
        String key = edit_search.getText().toString();
        // Empty input shows a toast and neither saves a key nor opens results.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showMessage(this, "请填写搜索内容");
            return;
        }
        saveKeys(key);
        startToResult();
    }

    protected void startToResult() {
        int mode = getIntent().getIntExtra("product_mode", MODE_PRODUCT);
        // A mode other than the two constants opens nothing.
        switch (mode) {
            case MODE_PRODUCT: {
                Intent intent = new Intent(SearchTagActivity.this, SearchResultActivity.class);
                intent.putExtra("title", edit_search.getText().toString());
                intent.putExtra("supplier_id", supplier_id);
                intent.putExtra("key_team_id", teamId);
                startActivity(intent);
            }
            break;
            case MODE_PRODUCT_SELECTION:
                UiHelper.startProductSelectionSearchResult(this, teamId,supplier_id, edit_search.getText().toString());
                break;
        }
    }

    protected void saveKeys(String key) {
        String keys = getKeySet();
        if (!TextUtils.isEmpty(keys)) {
            // The adapter's list, filled in onResume, is used for the duplicate test and the
            // count.
            List<String> keyList = mAdapter.getList();
            // A key already in history is not saved again and keeps its old position.
            if (!keyList.contains(key)) {
                if (keyList.size() == PRODUCT_SEARCHKEY_LIMIT) {
                    // At the cap, the oldest key after the last ';' is dropped before the new one
                    // is prepended, so 20 keys stay 20.
                    int index = keys.lastIndexOf(";");
                    if (index != -1) {
                        keys = keys.substring(0, index);
                    }
                }
                // Newest first: saving "c" when "b;a" is stored gives "c;b;a".
                saveToPreference(key + ";" + keys);
            }
        } else {
            saveToPreference(key);
        }
    }

    protected void saveToPreference(String key) {
        PreferenceUtil.getInstance().setProductSearchKey(key);
    }

    private void addKeyToList(String keys) {
        // Splits the stored string back into keys in saved order.
        String[] keyList = keys.split(";");
        mAdapter.addAll(keyList);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.search_tag;
    }

}
