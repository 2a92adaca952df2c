package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

/**
 * 店铺设置 of the enterprise build for a shop of type "self" (UiHelper.startEnterpriseShopSettingActivity):
 * started with no extras, so it shows the user's own shop.
 */
public class EnterpriseShopSettingActivity extends ShopSettingActivity {
}
