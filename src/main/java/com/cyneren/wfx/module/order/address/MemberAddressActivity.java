/*
 * Shows a list of delivery addresses in one of three modes taken from the intent: address
 * management for the logged-in passport, choosing an address to return to the caller, or one
 * customer's addresses for the shop. onResume reloads the list, and onResponseSuccess refills
 * address_arrEntityList, which the adapter shares. Setting a default and deleting both change the
 * list only after the server replies, using selectedPosition and deletePosition saved when the
 * request was sent. Searching filters a snapshot taken when the search view opens, and keystrokes
 * are debounced through mSubject.
 */
package com.cyneren.wfx.module.order.address;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.member.MemberAddressAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import swipelistview.SwipeMenu;
import swipelistview.SwipeMenuCreator;
import swipelistview.SwipeMenuItem;
import swipelistview.SwipeMenuListView;

/**
 * 收货地址列表
 */
public class MemberAddressActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener, View.OnClickListener, AdapterView.OnItemClickListener, MemberAddressAdapter.MemberAddressAdapterDelegate
{

	private final String TAG = getClass().getName();
	private SwipeMenuListView sp_list_view;

	private MemberAddressAdapter memberAddressAdapter;

	private CustomerRequestController customerRequestController;

	/**
	 * List handed to the adapter. It is only cleared and refilled, never reassigned, so
	 * notifyDataSetChanged sees every change.
	 */
	private List<Address_arrEntity> address_arrEntityList = new ArrayList<>();
	private String customerId = "";

	private MemberBean memberBean;

	/**
	 * Overwritten in getDataByBundle from DataSource. Listing uses the passport id when this is
	 * 1002 or in manager mode. Setting a default and deleting use the passport id when it is
	 * anything other than 1003 or in manager mode; otherwise they use the shop and customer ids.
	 */
	private int edit_type = 1003;
	private int selectedPosition;

	private boolean isChooseAddress = false;//来自地址的选择

	private boolean isGoForEditAddress = false;//正在去往编辑地址

	private boolean isManagerAddress = false;//来自地址管理Main
	private String shopId;

	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;

	@ViewInject(R.id.tv_bar_right_title)
	private TextView tv_bar_right_title;

	/**
	 * Set by onMenuItemClick and read when the delete reply arrives, so the removed row is the one
	 * that was swiped.
	 */
	private int deletePosition = -1;//正在删除的地址

	private Address_arrEntity detailBean;

	private RelativeLayout layout_search_input;

	private MaterialSearchView search_view;

	/**
	 * Copy of the full list taken when the search view opens. Queries filter this copy, and
	 * closing the search restores it into the visible list.
	 */
	private List<Address_arrEntity> tmpAddress_ArrEntity = new ArrayList<>();

	/**
	 * Each keystroke and each submit is pushed here; the subscription in init waits 500 ms, so
	 * only the last query in a burst reaches onSubmit.
	 */
	PublishSubject<String> mSubject = PublishSubject.create();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		init();

		memberAddressAdapter = new MemberAddressAdapter(address_arrEntityList, this);
		memberAddressAdapter.setMemberAddressAdapterDelegate(this);

		sp_list_view.setAdapter(memberAddressAdapter);

		sp_list_view.setOnItemClickListener(this);

		customerRequestController = new CustomerRequestController(this);

		tv_bar_right_title.setOnClickListener(this);
		tv_bar_right_title.setOnClickListener(this);

		layout_search_input.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onSearchTitleClick();
			}
		});

		search_view.setHint("请输入用户名或者手机号码");
		search_view.setSubmitOnClick(true);
		search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener()
		{
			@Override
			public void onSearchViewShown()
			{
				layout_search_input.setVisibility(View.GONE);
				tmpAddress_ArrEntity.clear();
				tmpAddress_ArrEntity.addAll(address_arrEntityList);
			}

			@Override
			public void onSearchViewClosed()
			{
				layout_search_input.setVisibility(View.VISIBLE);
				restoreData(tmpAddress_ArrEntity);
			}
		});

		search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				startSearch(query);
				hideKeyboard();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText)
			{
				startSearch(newText);
				return false;
			}
		});
	}

	protected void hideKeyboard()
	{
		InputMethodManager im = (InputMethodManager) getSystemService(MemberAddressActivity.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(search_view.getWindowToken(), 0);
	}

	protected void startSearch(String query)
	{
		mSubject.onNext(query);
	}

	private void init()
	{
		bindViewById();

		getDataByBundle();

		initSwipeMenuList();

		setTitle();

		// The debounced callback reads the search view's current key rather than the emitted
		// string, and it runs on the main thread because of observeOn.
		mSubject.debounce(500, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Consumer<String>()
				{
					@Override
					public void accept(String key) throws Exception
					{
						onSubmit(search_view.getSearchKey());
					}
				}).subscribe();
	}

	private void bindViewById()
	{
		tv_bar_right_title.setBackgroundResource(R.drawable.topbar_search);
		tv_bar_right_title.setBackground(SkinResourceUtil.getDrawable(R.drawable.topbar_add));
		layout_search_input = (RelativeLayout) findViewById(R.id.layout_search_input);
		sp_list_view = (SwipeMenuListView) findViewById(R.id.sp_listView);
		search_view = (MaterialSearchView) findViewById(R.id.search_view);
	}

	private void setTitle()
	{
		if (isManagerAddress)
		{
			tv_bar_title.setText("地址管理");
			// In manager mode shopId comes from preferences here; otherwise getDataByBundle sets
			// it only when a customer id is present.
			shopId = PreferenceUtil.getInstance().getShopId();
		}
		else if (isChooseAddress)
		{
			tv_bar_title.setText("选择地址");
		}
		else
		{
			tv_bar_title.setText("收货地址");
		}
	}

	@Override
	public void onBackPressed()
	{
		if (search_view.isSearchOpen())
		{
			search_view.closeSearch();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void goDetail(Address_arrEntity address_arrEntity)
	{
		detailBean = address_arrEntity;
		// Request code 0 lets onActivityResult tell a return from this detail screen apart from
		// the add screen, which uses 1002.
		Intent fromIntet = new Intent(MemberAddressActivity.this, ActivityEditAddress.class);
		fromIntet.putExtra("key_view_type", 0);

		fromIntet.putExtra("key_address_arr", JSON.toJSONString(address_arrEntity));
		fromIntet.putExtra("key_customer_id", customerId);
		isGoForEditAddress = true;
		if (isChooseAddress)//商家选择地址
		{
			fromIntet.putExtra("key_choose_address", true);//预览 可选择的地址
		}
		startActivityForResult(fromIntet, 0);
	}

	private void onSubmit(final String source)
	{
		// With an empty snapshot there is nothing to filter, so only the empty view is refreshed.
		if (!Utils.isListNotEmpty(tmpAddress_ArrEntity))
		{
			refreshView();
			return;
		}

		if (TextUtils.isEmpty(source))
		{
			restoreData(tmpAddress_ArrEntity);
			return;
		}


		// Filtering runs on a new thread and the result is applied on the main thread. For query
		// "138", an entry whose mobile is "13800000000" matches, and so does one whose AddressUtil
		// name contains "138". The search view's tint is hidden when there are matches and shown
		// when there are none.
		Observable.create(new ObservableOnSubscribe<List<Address_arrEntity>>()
		{
			@Override
			public void subscribe(ObservableEmitter<List<Address_arrEntity>> observableEmitter) throws Exception
			{
				List<Address_arrEntity> arrEntityList = getSearchResult(source);
				observableEmitter.onNext(arrEntityList);
				observableEmitter.onComplete();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<List<Address_arrEntity>>()
		{
			@Override
			public void accept(List<Address_arrEntity> arr_entityList) throws Exception
			{
				if (Utils.isListNotEmpty(arr_entityList))
				{
					search_view.hideTint();
				}
				else
				{
					search_view.showTint();
				}
				restoreData(arr_entityList);
			}
		});
	}

	/**
	 * 获得搜索结果
	 */
	private List<Address_arrEntity> getSearchResult(String key)
	{
		List<Address_arrEntity> list = new ArrayList<>();
		for (int i = 0; i < tmpAddress_ArrEntity.size(); i++)
		{
			Address_arrEntity arr_entity = tmpAddress_ArrEntity.get(i);
			// Plain case-sensitive substring test on the mobile or on the name built by
			// AddressUtil.
			if (arr_entity.getMobile().contains(key) || AddressUtil.getName(this, arr_entity).contains(key))
			{
				list.add(arr_entity);
			}
		}
		return list;
	}

	private void restoreData(List<Address_arrEntity> arr_entityList)
	{
		// Clearing and refilling keeps the adapter's list instance intact.
		address_arrEntityList.clear();
		address_arrEntityList.addAll(arr_entityList);
		refreshView();
	}

	protected void onSearchTitleClick()
	{
		search_view.showSearch();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
		{
			return;
		}

		// In choose mode, a RESULT_OK from either the detail screen (0) or the add screen (1002)
		// is forwarded unchanged to this screen's caller, and this screen then closes.
		if (isChooseAddress && (requestCode == 0 || requestCode == 1002))//编辑地址返回的地址
		{
			setResult(RESULT_OK, data);
			finish();
			return;
		}

		if (requestCode == 0)
		{
			Bundle bundle = data.getExtras();
			Address_arrEntity nowAddress_arr = (Address_arrEntity) bundle.get("address");

			// detailBean is the same object held in the list and in the snapshot, so copying the
			// edited fields updates both without a reload. If the search is open, rerunning the
			// current query filters the list again.
			detailBean.setName(nowAddress_arr.getName());
			detailBean.setMobile(nowAddress_arr.getMobile());
			detailBean.setZipcode(nowAddress_arr.getZipcode());
			detailBean.setZip_code_path(nowAddress_arr.getZip_code_path());
			detailBean.setCity(nowAddress_arr.getCity());
			detailBean.setProvince(nowAddress_arr.getProvince());
			detailBean.setDistrict(nowAddress_arr.getDistrict());
			detailBean.setAddress1(nowAddress_arr.getAddress1());

			if (search_view.isSearchOpen())
			{
				startSearch(search_view.getSearchKey());
			}
			else
			{
				refreshView();
			}
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The list is reloaded on every resume, including after returning from the edit screens,
		// so the server's copy replaces any local changes.
		requestGetList();

		if (isGoForEditAddress)
		{
			isGoForEditAddress = !isGoForEditAddress;
		}
	}

	private void requestGetList()
	{
		if (edit_type == 1002 || isManagerAddress)
		{
			customerRequestController.getAddressList(PreferenceUtil.getInstance().getPassport_id());
		}
		else
		{
			customerRequestController.sendGetRequestGetDetail(shopId, customerId);
		}
	}

	@Override
	public void onResponseSuccess(int responseId, String response)
	{
		super.onResponseSuccess(responseId, response);
		hideLoadingDialog();
		switch (responseId)
		{
			// A customer detail reply replaces the list with its embedded address array; when that
			// array is null, the list is left empty.
			case 2007://顾客详情
				memberBean = JSON.parseObject(response, MemberBean.class);
				address_arrEntityList.clear();
				if (memberBean.getAddress_arr() != null)
				{
					address_arrEntityList.addAll(memberBean.getAddress_arr());
				}
				refreshView();
				break;

			case 2100://得到收货地址
				address_arrEntityList.clear();
				List<Address_arrEntity> addr_arr = JSON.parseArray(response, Address_arrEntity.class);
				if (addr_arr != null)
				{
					address_arrEntityList.addAll(addr_arr);
				}
				refreshView();
				break;

			case 2107:

			case 2108://设置默认地址
				choiceAddressSuccess();
				break;

			case 2105:

			case 2109://删除地址 成功
				// deletePosition indexes the visible list, which may be filtered. While searching,
				// the same address is also removed from the snapshot by matching addr_id, so
				// closing the search does not bring it back.
				Address_arrEntity address_arrEntity = address_arrEntityList.get(deletePosition);
				address_arrEntityList.remove(deletePosition);
				if (search_view.isSearchOpen())
				{
					int index = -1;
					for (int i = 0, size = tmpAddress_ArrEntity.size(); i < size; i++)
					{
						Address_arrEntity entity = tmpAddress_ArrEntity.get(i);
						if (entity.getAddr_id().equals(address_arrEntity.getAddr_id()))
						{
							index = i;
							break;
						}
					}
					if (index >= 0)
					{
						tmpAddress_ArrEntity.remove(index);
					}
				}
				refreshView();
				break;
		}
	}

	private void choiceAddressSuccess()
	{
		// Outside choose mode, a successful default change moves the tapped row to the top of the
		// list and of the snapshot. In choose mode, the tapped address is returned to the caller,
		// together with the customer id when one is known.
		if (!isChooseAddress)
		{
			String addr_id = address_arrEntityList.get(selectedPosition).getAddr_id();
			swap(address_arrEntityList, selectedPosition);
			swapCacheData(addr_id);
			refreshView();
			return;
		}
		//如果商家选择地址 成功
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("address", address_arrEntityList.get(selectedPosition));
		if (!TextUtils.isEmpty(customerId))//传回去顾客id
		{
			bundle.putString("customer_id", customerId);
		}
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Flags the entry at index as default and clears the flag on the current first entry. It then
	 * moves a JSON copy of the entry to position 0. For [A(default), B, C] and index 2, the result
	 * is [C', A, B], with only C' flagged.
	 */
	private void swap(List<Address_arrEntity> addressList, int index)
	{
		Address_arrEntity oldAddress_arr = addressList.get(0);
		Address_arrEntity cliclAdd_arr = addressList.get(index);
		cliclAdd_arr.setDefault_tag(1);
		if (oldAddress_arr.getDefault_tag() == 1)
		{
			oldAddress_arr.setDefault_tag(0);
		}

		//通过 JSON 复制一份新对象后放到列表首位
		String tempJson = JSON.toJSONString(cliclAdd_arr);
		addressList.remove(index);
		Address_arrEntity address_arrEntity = JSON.parseObject(tempJson, Address_arrEntity.class);
		addressList.add(0, address_arrEntity);
	}

	private void swapCacheData(String addr_id)
	{
		// The snapshot only needs reordering while a search is open; otherwise it is retaken the
		// next time the search view opens.
		if (!search_view.isSearchOpen())
		{
			return;
		}
		// Stays 0 when no snapshot entry has a matching addr_id.
		int selectedPosition = 0;
		for (int i = 0, size = tmpAddress_ArrEntity.size(); i < size; i++)
		{
			Address_arrEntity address_arrEntity = tmpAddress_ArrEntity.get(i);
			if (address_arrEntity.getAddr_id().equals(addr_id))
			{
				selectedPosition = i;
				break;
			}
		}
		swap(tmpAddress_ArrEntity, selectedPosition);
	}

	private void refreshView()
	{
		// The empty-view text is reset to the add-address prompt each time, then replaced by the
		// no-results message while a search is open.
		View emptyView = buildEmptyView();
		if (search_view.isSearchOpen())//处于搜索场景下
		{
			tv_empty_notice.setText("未搜索到相关内容");
		}
		sp_list_view.setEmptyView(emptyView);
		memberAddressAdapter.notifyDataSetChanged();
	}

	private View buildEmptyView()
	{
		View emptyView = getEmptyView();
		tv_empty_notice.setText("添加新的地址");
		return emptyView;
	}

	private View getEmptyView()
	{
		tv_empty_notice = (TextView) findViewById(R.id.tv_empty_notice);
		tv_empty_notice.setVisibility(View.VISIBLE);
		return tv_empty_notice;
	}

	@Override
	public void onResponseFail(String command, int responseId, String response)
	{
		super.onResponseFail(command, responseId, response);
		hideLoadingDialog();
		showToast(response);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Address_arrEntity address_arrEntity = address_arrEntityList.get(position);
		selectedPosition = position;
		// Tapping the current default does something only in choose mode, where it is returned at
		// once. Any other row first goes through a default-address request, and
		// choiceAddressSuccess runs when 2107 or 2108 comes back.
		if (address_arrEntity.getDefault_tag() == 1)//进行 地址选择
		{
			if (!isChooseAddress)//不是来自 选择地址
			{
				return;
			}
			//如果商家选择地址 成功
			choiceAddressSuccess();
		}
		else// 点击其它地址
		{
			if (edit_type != 1003 || isManagerAddress)
			{
				String passport_id = PreferenceUtil.getInstance().getPassport_id();
				customerRequestController.setCustomerDefaultAddress(passport_id, address_arrEntity.getAddr_id());
			}
			else// 顾客订单地址的 设置默认地址
			{
				customerRequestController.setShopDefaultAddress(shopId, customerId, address_arrEntity.getAddr_id());
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
			case R.id.tv_bar_right_title:
				Intent nextIntent = new Intent(MemberAddressActivity.this, ActivityEditAddress.class);
				Bundle bundle = new Bundle();
				// The customer id is passed only in the shop-customer mode, matching the endpoint
				// choice used for listing and deleting.
				if (edit_type == 1003 && !isManagerAddress)
				{
					bundle.putString("key_customer_id", customerId);
				}
				// Request code 1002 routes the add screen's result through the choose-mode branch
				// of onActivityResult.
				bundle.putBoolean("key_choose_address", isChooseAddress);//回去的时候 保障同样显示选择地址界面
				nextIntent.putExtras(bundle);
				intentToActivityForResult(nextIntent, false, true, 1002);
				break;
		}
	}

	private void getDataByBundle()
	{
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// edit_type comes from the shared DataSource, while the mode flags and the customer id
		// come from the intent.
		edit_type = DataSource.getAddressEditType();
		isManagerAddress = intent.getBooleanExtra("key_address_manager", false);
		if (bundle != null)
		{
			customerId = bundle.getString("key_customer_id");
			isChooseAddress = bundle.getBoolean("key_choose_address", false);
		}
		// shopId is needed only by the shop and customer endpoints, so it is read only when a
		// customer id exists.
		if (TextUtils.isEmpty(customerId))
		{
			return;
		}
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
		shopId = preferenceUtil.getShopId();
	}

	/**
	 * 初始化 侧滑删除
	 */
	private void initSwipeMenuList()
	{
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{
			@Override
			public void create(SwipeMenu menu)
			{
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(0xffff0000));
				// set a icon
				deleteItem.setIcon(R.drawable.delete_address);
				// set item width
				deleteItem.setWidth(Utils.dp2px(MemberAddressActivity.this, 48));
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		sp_list_view.setMenuCreator(creator);
		// set OnMenuItemClickListener
		sp_list_view.setOnMenuItemClickListener(this);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index)
	{
		// index can only be 0 because the menu creator adds a single delete item.
		if (position > address_arrEntityList.size() || position < 0)
		{
			return;
		}
		switch (index)
		{
			case 0:
				deletePosition = position;
				Address_arrEntity address_arrEntity = address_arrEntityList.get(position);
				if (edit_type != 1003 || isManagerAddress)
				{
					String passport_id = PreferenceUtil.getInstance().getPassport_id();
					customerRequestController.sendRequestDeleteCustomerAddress(passport_id, address_arrEntity.getAddr_id());
				}
				else
				{
					customerRequestController.sendRequestDeleteShopAddress(shopId, customerId, address_arrEntity.getAddr_id());
				}
				break;
		}
	}

	/**
	 * 页面布局
	 */
	@Override
	protected int getContentViewRes()
	{
		return R.layout.activity_chooice_address;
	}
}
