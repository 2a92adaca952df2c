package com.cyneren.wfx.module.post;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.module.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

/**
 * 发布动态 in a team ("teamId", its chat group "groupId"): a title and a text; once published the
 * team's and the feed's post lists reload.
 */
public class IndexAddActivity extends BaseActivity {
    private EditText et_title, et_content;
    private IndexRequestController mController;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_index_add;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("发布动态");
        setRightTitle("发布");
        tv_bar_right_title.setOnClickListener(this);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        mController = new IndexRequestController(this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.tv_bar_right_title) {
            return;
        }
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            showToast("请填写标题和内容");
            return;
        }
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", getIntent().getStringExtra("teamId"));
        params.put("group_id", getIntent().getStringExtra("groupId"));
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        params.put("title", title);
        params.put("content", content);
        mController.requestNetData_add(params);
    }

    @Override
    public void onResponseSuccess(int code, String content) {
        super.onResponseSuccess(code, content);
        if (code == IndexRequestController.REQUEST_team_posts_add) {
            showToast("发布成功");
            sendBroadcastToRefreshTeam(true);
            sendBroadcastToRefreshPost(true);
            finish();
        }
    }

    @Override
    public void onResponseFail(String errorStr, int code, String content) {
        super.onResponseFail(errorStr, code, content);
        if (code == IndexRequestController.REQUEST_team_posts_add) {
            showToast(TextUtils.isEmpty(content) ? "发布失败" : content);
        }
    }
}
