// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served): the SDK's options.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
}
