package com.cyneren.wfx.bean;

/**
 * It has no fields, so an instance carries only its type.
 */
public class YZH_Info {
}
