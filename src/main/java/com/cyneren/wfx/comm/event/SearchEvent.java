/*
 * Pairs a search key with a current index, both set by the constructor.
 */
package com.cyneren.wfx.comm.event;

public class SearchEvent {
    public String search_key;
    public int currentIndex;

    public SearchEvent(String search_key, int currentIndex) {
        this.search_key = search_key;
        this.currentIndex = currentIndex;
    }
}
