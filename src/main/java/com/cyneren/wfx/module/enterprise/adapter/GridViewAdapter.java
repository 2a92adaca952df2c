package com.cyneren.wfx.module.enterprise.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;

import java.util.List;

/**
 * The feature grid with square cells: each cell is a column's share of the screen width.
 */
public class GridViewAdapter extends HomePageGridViewAdapter {
    /**
     * Columns across the screen; must be above zero, because the cell height is divided by it.
     */
    private int column;

    public GridViewAdapter(Activity context, List<EntHome.Features> list, int column) {
        super(context, list);
        this.column = column;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Height is screen width over columns, e.g. 1080 / 4 = 270 px per cell.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, JalvadorApplication.mWidth / column));
        return view;
    }
}
