package com.cyneren.wfx.bean;

public class YZH_Info {
    public YZH yzh_info;
}
