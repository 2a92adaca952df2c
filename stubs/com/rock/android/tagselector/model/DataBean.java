// Stand-in for Rock's TagSelectorView (com.rock.android:tagselector, not served by any registry): an entry shown by name.
package com.rock.android.tagselector.model;

public class DataBean {
    public String name;

    public DataBean() {
    }

    public DataBean(String name) {
        this.name = name;
    }
}
