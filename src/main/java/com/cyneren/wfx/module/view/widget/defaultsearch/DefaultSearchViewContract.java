package com.cyneren.wfx.module.view.widget.defaultsearch;

import com.cyneren.wfx.module.view.BaseView;

/**
 * Contract between the default search bar and its presenter, which runs the search and keeps the
 * keyword suggestions.
 */
public interface DefaultSearchViewContract {

    /**
     * This type is named View, so android.view.View needs its full name inside this contract.
     */
    interface View extends BaseView<DefaultSearchViewPresenter> {
        void showKeyboard();

        void hideKeyboard();

        void show();

        void dismiss();

        void setTextContent(String text);

        void setKeySuggestions(String[] keys);
    }

    interface DefaultSearchViewPresenter {
        void doSearch(String keyWord);

        void saveKeyWord(String keyWord);

        /**
         * The presenter owns the suggestions. The view only shows what setKeySuggestions hands it.
         */
        String[] getKeySuggestions();
    }
}
