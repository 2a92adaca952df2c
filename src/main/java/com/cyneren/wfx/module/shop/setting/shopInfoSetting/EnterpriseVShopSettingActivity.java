package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

/**
 * 店铺设置 of the enterprise build for a shop of type "vshop": the "MyShopDataBean" extra names
 * the v-shop and its supplier, and the rest is loaded from the server.
 */
public class EnterpriseVShopSettingActivity extends VShopSettingActivity {
}
