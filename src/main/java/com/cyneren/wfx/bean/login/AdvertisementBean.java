package com.cyneren.wfx.bean.login;

import java.io.Serializable;

public class AdvertisementBean implements Serializable {
}
