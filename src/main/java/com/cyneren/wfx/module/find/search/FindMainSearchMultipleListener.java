package com.cyneren.wfx.module.find.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clicks in the global search's three result groups (suppliers, teams, products): a row, or the
 * group's "more" button; and whether the empty view is to be shown.
 */
public interface FindMainSearchMultipleListener {
    /**
     * The arguments are AdapterView's usual click arguments for the tapped row.
     */
    void supplierItemClick(AdapterView<?> parent, View view, int position, long id);

    void teamItemClick(AdapterView<?> parent, View view, int position, long id);

    void productItemClick(AdapterView<?> parent, View view, int position, long id);

    void supplierMore();

    void teamMore();

    void productMore();

    /**
     * true shows the empty view, false hides it.
     */
    void emptyViewDisplay(boolean bDisplay);
}
