/*
 * Default presenter for the search view. On submit it saves the keyword, then pushes the current
 * suggestion list back to the view. The base hooks save nothing and return an empty array.
 */
package com.cyneren.wfx.module.view.widget.defaultsearch;

/**
 * 默认的搜索视图的控制器
 */

public class DefaultSearchViewPresenter implements DefaultSearchViewContract.DefaultSearchViewPresenter {

    protected DefaultSearchViewContract.View mView;

    public DefaultSearchViewPresenter(DefaultSearchViewContract.View defaultSearchView) {
        this.mView = defaultSearchView;
    }

    @Override
    public void doSearch(String keyWord) {
        //保存搜索关键字
        saveKeyWord(keyWord);
        //设置ui显示
        mView.setKeySuggestions(getKeySuggestions());
    }

    //由子类实现
    @Override
    public void saveKeyWord(String keyWord) {

    }

    @Override
    public String[] getKeySuggestions() {
        return new String[]{};
    }


}
