package com.cyneren.wfx.bean;

/**
 * Event: the user cleared the cache, background loading stops.
 */
public class BusCancelCache {
}
