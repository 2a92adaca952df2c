package com.cyneren.wfx.bean;

import java.io.Serializable;

/**
 * The base of the beans parsed from the server's JSON.
 */
public class BaseData implements Serializable {
}
