/*
 * Serves two modes from one screen: a feedback form with up to four attached pictures, and an
 * editor for a team announcement. getDataBundle picks the mode from the intent. A non-empty
 * team_id switches to announcement mode, and any previous announcement text is pre-filled. In
 * feedback mode the confirm button uploads the picked picture paths through QiNiuUploadHelper,
 * whose onUploadSuccess callback then posts the resulting URLs with the text and mobile number. In
 * announcement mode it posts the text as JSON through TeamInfoController, and server replies in
 * onResponseSuccess and onResponseFail close the loading dialog and either finish or show a toast.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.dialog.SimpleMessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own camera result receiver and upload listener, so picture picks and upload
 * completion both come back into this activity.
 */
public class MySettingFeedBackActivity extends BaseActivity implements
		CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {
	MySettingFeedBackActivity activity = this;

	@ViewInject(R.id.productTags)
	private TextView productTags;
	EditText et_content;
	EditText et_mobile;
	NoScrollGridView gridview;
	Adapter adapter = new Adapter();
	/**
	 * Picked pictures in the order they were added, each Bean holding a local path before upload;
	 * its size drives the four-picture limit and the grid's item count.
	 */
	List<Bean> listdata = new ArrayList<Bean>();
	private GalleryHelper mGalleryHelper;
	private CameraCore mCameraCore;
	private QiNiuUploadHelper mQiniuHelper;
	private DialogPlus mPhotoDialog;
	private String team_id;
    /**
     * Set only by getDataBundle, when team_id is non-empty; read by the confirm button to choose
     * the request and by initView to switch the screen to announcement mode.
     */
    private boolean isSendNotice; //true 通知
    private String shop_id;

    /**
     * Announcement passed in by the caller; the confirm button compares it with the edited text to
     * detect an unchanged announcement.
     */
    private String announcement; // 公告

    private TeamInfoController teamInfoController = null;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_setting_feed_back;
	}

	@Override
	protected void initView() {
		super.initView();
		mGalleryHelper = new GalleryHelper();
		mCameraCore = new YLCameraCore(this, this);
		mQiniuHelper = new QiNiuUploadHelper(this, this);
        teamInfoController = new TeamInfoController(this, this);
		et_content = (EditText) findViewById(R.id.et_content);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		gridview = (NoScrollGridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		RelativeLayout layout_add_pic = (RelativeLayout) findViewById(R.id.layout_add_pic);
        // Must run after et_content is looked up, because it fills that field with the old
        // announcement, and before the isSendNotice check at the end of initView, which depends on
        // the flag it sets.
        getDataBundle();
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("意见反馈");
        tv_bar_right_title.setText("确定");
		tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // Branches are tested in order: blank text with no previous announcement asks for
                // content; text equal to the previous announcement just closes; blank text in
                // announcement mode asks before clearing; otherwise announcement mode sends at
                // once and feedback mode asks for confirmation first. For example, a previous
                // announcement erased to blank reaches the clearing dialog.
                final String content = et_content.getText().toString();
                if(content.trim().isEmpty() && TextUtils.isEmpty(announcement)){
                    showCenterToast("请输入内容");
                    return;
                }
                if(!TextUtils.isEmpty(announcement) && content.equals(announcement)){
                    finish(); //刚进来就确认，相当于取消
                } else if(content.trim().isEmpty() && isSendNotice){
                    simpleMessageDialog = new SimpleMessageDialog();
                    simpleMessageDialog.setCancel_title("取消");
                    simpleMessageDialog.setOk_title("确定");
                    simpleMessageDialog.setOnButtonsClickListener(new SimpleMessageDialog.OnButtonsClickListener() {
                        @Override
                        public void onCancel() {
                            simpleMessageDialog.dismissDiaLog();
                        }

                        @Override
                        public void onOk() {
                            simpleMessageDialog.dismissDiaLog();
                            // Marks this team's stored announcement status as false before sending
                            // the blank text.
                            PreferenceUtil.getInstance().setAnnoucementStatus(team_id,announcement,false);
                            requestUpdateAnnounce(content);
                        }
                    });
                    simpleMessageDialog.showDialogWithMessage(MySettingFeedBackActivity.this, "确定清空团队公告？");
                } else {
                    if (isSendNotice) {
                        requestUpdateAnnounce(content);
                    } else {
                        Utils_Dialog.ShowTips(activity, "确认提交?",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Collects the local paths; with no pictures it skips the
                                        // upload and calls onUploadSuccess with the empty list, so
                                        // both cases end in the same submit path.
                                        List<String> urlList = new ArrayList<String>();
                                        for (Bean bean : listdata) {
                                            urlList.add(bean.content);
                                        }
                                        if (urlList.size() > 0) {
                                            mQiniuHelper.startUpload(urlList);
                                        } else {
                                            onUploadSuccess(urlList);
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                    }
                }
            }
		});
		layout_add_pic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listdata.size() >= 4) {
					Utils_Dialog.ShowTips(activity, "最多支持4张图");
				} else {
					// Tells the gallery how many more pictures may be picked; with one picture
					// already added it allows 4 - 1 = 3.
					mGalleryHelper.remainPicNum = (byte) (4 - listdata.size());
					// The photo dialog is built on the first tap and reused on later taps.
					if (mPhotoDialog == null) {
						mPhotoDialog = mGalleryHelper.getPhotoDialog(MySettingFeedBackActivity.this, mCameraCore);
				}
				mPhotoDialog.show();
			}
			}
		});
        // Announcement mode hides the picture row and retitles the screen, overriding the title
        // set above.
        if (isSendNotice) {
            layout_add_pic.setVisibility(View.GONE);
            tv_bar_title.setText("发送公告");
            et_content.setHint("请输入内容");
        }
	}

    /**
     * 修改团队公告
     * @param content
     */
    private void requestUpdateAnnounce(String content) {
        // The body is a JSON object with a single team_announcement field; a JSONException from
        // put is only printed, and the object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("team_announcement",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        teamInfoController.requestLeaderEditAnnouncement(team_id, shop_id, jsonObject.toString());
    }

    private SimpleMessageDialog simpleMessageDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a confirmation dialog that is still showing so it does not outlive the activity.
        if(simpleMessageDialog != null) {
            simpleMessageDialog.dismissDiaLog();
        }
    }

    public void getDataBundle(){
        team_id  = getIntent().getStringExtra("team_id");
        // The previous announcement text arrives in the key_is_purchase extra.
        announcement = getIntent().getStringExtra("key_is_purchase"); //把之前的公告数据带进来
        if (!TextUtils.isEmpty(announcement)) {
            et_content.setText(announcement);
        }
        if (!TextUtils.isEmpty(team_id)) {
            // The shop id is read only in announcement mode, where requestUpdateAnnounce sends it
            // with team_id.
            shop_id = PreferenceUtil.getInstance().getShopId();
            isSendNotice = true;
        }
    }

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listdata.size();
		}

		@Override
		public Object getItem(int position) {
			return listdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so the image and close listener are bound again on every
			// call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.layout_feedback_photo_item, null);
			}
			ImageView iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
			ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			final Bean bean = listdata.get(position);
			String photo = bean.content;
			Glide.with(activity).load(photo).into(iv_logo);
			iv_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Utils_Dialog.ShowTips(activity, "是否删除",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Removes by object reference, so the tapped picture is the
									// one removed even if earlier removals have shifted positions.
									listdata.remove(bean);
									adapter.notifyDataSetChanged();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
				}
			});
			return convertView;
		}
	}

	class Bean {
		String content;
	}
	
	/**
	 * Appends a single URL as a new picture and refreshes the grid.
	 */
	public void onSuccess(String url) {
		Bean bean = new Bean();
		bean.content = url;
		listdata.add(bean);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSinglePhotoSuccess(int requesCode, String url) {

	}

	/**
	 * Appends each returned path in order and refreshes the grid once after the loop.
	 */
	@Override
	public void onGetListSuccess(List<String> urls) {
		for (String path : urls) {
			Bean bean = new Bean();
			bean.content = path;
			listdata.add(bean);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFail(String msg) {

	}

	/**
	 * Reached either from the upload helper with remote URLs or directly with an empty list; the
	 * text and mobile are read at this moment, so edits made during the upload are included.
	 */
	@Override
	public void onUploadSuccess(List<String> urlList) {
		String content = et_content.getText().toString();
		String mobile = et_mobile.getText().toString();

		showLoadingDialog("");
		requestNetDate_feedback_add(urlList, content, mobile);
	}

	@Override
	public void onUploadFailed() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on to the camera helper created in initView.
		mCameraCore.onResult(requestCode, resultCode, data);
	}

	/**
	 * 用户_意见反馈提交
	 * 
	 * @param urlList
	 *            截图
	 * @param content
	 *            反馈信息
	 * @param mobile
	 *            联系方式
	 */
	private void requestNetDate_feedback_add(List<String> urlList, String content, String mobile) {
        // The screenshot URLs go out as one JSON array string: two URLs become ["u1","u2"], and no
        // pictures become []. The TreeMap keeps the parameters ordered by key.
        JSONArray jsonArray = new JSONArray();
        for (String url : urlList) {
            jsonArray.put(url);
        }
		Map<String, Object> data = new TreeMap<String, Object>();
		data.put("screenshot", jsonArray.toString());
		data.put("shop_id", PreferenceUtil.getInstance().getShopId());
		data.put("feedback", content);
		data.put("mobile", mobile);
		data.put("type", "wfx");
		getRequestController().requestNetDate_feedback_add(data);
	}

	@Override
	public void onResponseSuccess(int requesCode, String result) {
		super.onResponseSuccess(requesCode, result);
		// The progress dialog is dismissed for every response code, not only the ones handled
		// below.
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (requesCode) {
		case 4025:
			showCenterToast("反馈成功");
			finish();
			break;
			case 3271: //发送公告
				// Hands the announcement text back to the caller under the notice extra with
				// result code 45 before closing.
				Intent data = new Intent();
				data.putExtra("notice", et_content.getText().toString());
				setResult(45, data);
				finish();
				break;
		}
	}
	
	@Override
	public void onResponseFail(String URL, int requesCode, String errorMsg) {
		super.onResponseFail(URL, requesCode, errorMsg);
		// Dismissed on every failure; code 4025 shows a fixed failure toast, and 3115 shows the
		// server's own message.
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (requesCode) {
		case 4025:
			showCenterToast("反馈失败");
			break;
			case 3115:
				showToast(errorMsg);
				break;
		}
	}
}
