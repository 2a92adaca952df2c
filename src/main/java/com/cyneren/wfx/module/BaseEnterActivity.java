package com.cyneren.wfx.module;

/**
 * Base of the main screens entered after login or the guide (UiHelper.getMainIntent).
 */
public abstract class BaseEnterActivity extends BaseActivity {
}
