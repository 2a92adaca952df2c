/*
 * Search bar view that sends submitted queries to a presenter. Showing, dismissing, keyboard, text
 * and suggestion calls are passed to the inherited search view methods. The query listener is
 * attached only inside setPresenter, so no submit reaches the presenter before one is set, and
 * typing changes are ignored.
 */
package com.cyneren.wfx.module.view.widget.defaultsearch;

import android.content.Context;
import android.util.AttributeSet;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.cyneren.wfx.module.view.widget.StableSearchView;

/**
 * 默认搜索条
 */

public class DefaultSearchBarView extends StableSearchView implements DefaultSearchViewContract.View {


    private DefaultSearchViewContract.DefaultSearchViewPresenter presenter;

    public DefaultSearchBarView(Context context) {
        super(context);
    }

    public DefaultSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultSearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(DefaultSearchViewContract.DefaultSearchViewPresenter presenter) {
        this.presenter = presenter;
        // The listener is attached here rather than in the constructors so that presenter is
        // already assigned before any submit can call it.
        setOnQueryTextListener(baseQueryTextListener);
    }

    protected MaterialSearchView.OnQueryTextListener baseQueryTextListener = new MaterialSearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            presenter.doSearch(query);

            // Returning false tells the search view that this listener did not consume the submit.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            return false;
        }

    };

    @Override
    public void showKeyboard() {
        showKeyboard(this);
    }

    @Override
    public void hideKeyboard() {
        hideKeyboard(this);
    }

    @Override
    public void show() {
        showSearch();
    }

    @Override
    public void dismiss() {
        closeSearch();
    }

    @Override
    public void setTextContent(String text) {
        setSrcText(text);
    }

    @Override
    public void setKeySuggestions(String[] keys) {
        setSuggestions(keys);
    }
}
