// Stand-in for the app's fork of MaterialSearchView (com.miguelcatalan.materialsearchview, not served): a
// search bar (back, query, clear) over a tint and a list of suggestions. The fork keeps the query after a
// submit, can stay shown while closed (setAlwaysShowSearchView) and opens again when the query is touched.
// Give it match_parent height over the page so the tint and suggestions cover the page under the bar.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final LinearLayout mSearchLayout;
    private final TextView mBackButton;
    private final EditText mSearchSrcTextView;
    private final TextView mClearButton;
    private final View mTintView;
    private final ListView mSuggestionsListView;
    private final ArrayAdapter<String> mSuggestionsAdapter;
    private String[] mSuggestions = new String[0];

    private boolean mIsSearchOpen;
    private boolean mSubmitOnClick;
    private boolean mAlwaysShow;
    private boolean mDisableSuggestions;
    private boolean mDisableTint;
    private boolean mSuggestionsBeforeShow;
    private OnQueryTextListener mOnQueryTextListener;
    private SearchViewListener mSearchViewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int barHeight = dp(48);
        mSearchLayout = new LinearLayout(context);
        mSearchLayout.setOrientation(LinearLayout.VERTICAL);
        mSearchLayout.setVisibility(GONE);
        addView(mSearchLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        mBackButton = button("‹");
        mBackButton.setTextSize(28);
        bar.addView(mBackButton, new LinearLayout.LayoutParams(barHeight, barHeight));
        mSearchSrcTextView = new EditText(context);
        mSearchSrcTextView.setBackground(null);
        mSearchSrcTextView.setSingleLine();
        mSearchSrcTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchSrcTextView.setTextColor(0xFF333333);
        mSearchSrcTextView.setHintTextColor(0xFF999999);
        mSearchSrcTextView.setTextSize(15);
        bar.addView(mSearchSrcTextView, new LinearLayout.LayoutParams(0, barHeight, 1));
        mClearButton = button("×");
        mClearButton.setTextSize(22);
        mClearButton.setVisibility(GONE);
        bar.addView(mClearButton, new LinearLayout.LayoutParams(barHeight, barHeight));
        mSearchLayout.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        FrameLayout below = new FrameLayout(context);
        mTintView = new View(context);
        mTintView.setBackgroundColor(0x80000000);
        mTintView.setVisibility(GONE);
        below.addView(mTintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSuggestionsListView = new ListView(context);
        mSuggestionsListView.setBackgroundColor(Color.WHITE);
        mSuggestionsListView.setVisibility(GONE);
        below.addView(mSuggestionsListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSearchLayout.addView(below, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mSuggestionsAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(0xFF333333);
                return view;
            }
        };
        mSuggestionsListView.setAdapter(mSuggestionsAdapter);
        initListeners();
    }

    private void initListeners() {
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchSrcTextView.setText("");
            }
        });
        mTintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        mSearchSrcTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !mIsSearchOpen) {
                    showSearch(false);
                }
                return false;
            }
        });
        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                onSubmitQuery();
                return true;
            }
        });
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mClearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                updateSuggestions();
                if (mOnQueryTextListener != null) {
                    mOnQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSuggestionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSrcText(mSuggestionsAdapter.getItem(position));
                if (mSubmitOnClick) {
                    onSubmitQuery();
                }
            }
        });
    }

    /** The listener may take the query (return true); otherwise the search closes, keeping the query. */
    private void onSubmitQuery() {
        String query = mSearchSrcTextView.getText().toString();
        if (mOnQueryTextListener == null || !mOnQueryTextListener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }

    private void updateSuggestions() {
        String text = mSearchSrcTextView.getText().toString().toLowerCase();
        List<String> shown = new ArrayList<>();
        if (mIsSearchOpen && !mDisableSuggestions && (text.length() > 0 || mSuggestionsBeforeShow)) {
            for (String suggestion : mSuggestions) {
                if (suggestion != null && suggestion.toLowerCase().contains(text)) {
                    shown.add(suggestion);
                }
            }
        }
        mSuggestionsAdapter.clear();
        mSuggestionsAdapter.addAll(shown);
        mSuggestionsListView.setVisibility(shown.isEmpty() ? GONE : VISIBLE);
    }

    public void showSearch() {
        showSearch(true);
    }

    public void showSearch(boolean animate) {
        mIsSearchOpen = true;
        mSearchLayout.setVisibility(VISIBLE);
        if (animate) {
            mSearchLayout.setAlpha(0f);
            mSearchLayout.animate().alpha(1f).setDuration(200);
        }
        mTintView.setVisibility(mDisableTint ? GONE : VISIBLE);
        updateSuggestions();
        showKeyboard(mSearchSrcTextView);
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!mIsSearchOpen) {
            return;
        }
        mIsSearchOpen = false;
        hideKeyboard(mSearchSrcTextView);
        mSearchSrcTextView.clearFocus();
        mTintView.setVisibility(GONE);
        mSuggestionsListView.setVisibility(GONE);
        mSearchLayout.setVisibility(mAlwaysShow ? VISIBLE : GONE);
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
    }

    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    public void setSuggestions(String[] suggestions) {
        mSuggestions = suggestions == null ? new String[0] : suggestions;
        updateSuggestions();
    }

    /** With true, all suggestions show as soon as the search opens, before anything is typed. */
    public void updateSuggestionsBeforeShow(boolean update) {
        mSuggestionsBeforeShow = update;
    }

    public void setDisableSuggesstions(boolean disable) {
        mDisableSuggestions = disable;
        updateSuggestions();
    }

    public void setDisableTint(boolean disable) {
        mDisableTint = disable;
        if (disable) {
            hideTint();
        }
    }

    public void showTint() {
        if (!mDisableTint) {
            mTintView.setVisibility(VISIBLE);
        }
    }

    public void hideTint() {
        mTintView.setVisibility(GONE);
    }

    public void setAlwaysShowSearchView(boolean alwaysShow) {
        mAlwaysShow = alwaysShow;
        mSearchLayout.setVisibility(alwaysShow || mIsSearchOpen ? VISIBLE : GONE);
    }

    public void setHint(CharSequence hint) {
        mSearchSrcTextView.setHint(hint);
    }

    public void setSubmitOnClick(boolean submit) {
        mSubmitOnClick = submit;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    public String getSearchKey() {
        return mSearchSrcTextView.getText().toString();
    }

    public void setSrcText(String text) {
        mSearchSrcTextView.setText(text);
        mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
    }

    public EditText getSearchSrcTextView() {
        return mSearchSrcTextView;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    public void hideKeyboard(View view) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF666666);
        return button;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
