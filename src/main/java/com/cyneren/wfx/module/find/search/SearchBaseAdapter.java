/*
 * Adds update() to the search-result adapters, which appends one page of supplier, team or product
 * results picked by an index and shows a short "no more data" toast when that page is empty. Each
 * subclass fixes T to one result type and supplies its own row view.
 */
package com.cyneren.wfx.module.find.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class SearchBaseAdapter<T> extends ArrayListAdapter<T> {

    public SearchBaseAdapter(Activity context) {
        super(context);
    }

    public SearchBaseAdapter(Activity context, List<T> list) {
        super(context, list);
    }

    /**
     * Index 0 appends su, 1 appends te and 2 appends sp. The other two lists are ignored, and any
     * other index changes nothing. The unchecked cast only holds when T matches the list chosen.
     */
    public void update(List<GlobalSearch.SupplierEntity.SuArrEntity> su, List<GlobalSearch.TeamEntity.TeamArrEntity> te, List<GlobalSearch.SupplierProductEntity.SpArrEntity> sp, int index) {
        switch (index) {
            case 0:
                addAll((List<T>) su);
                if (su.size() == 0) {
                    Utils.showToastShort(mContext, "没有更多数据~");
                }
                break;
            case 1:
                addAll((List<T>) te);
                if (te.size() == 0) {
                    Utils.showToastShort(mContext, "没有更多数据~");
                }
                break;
            case 2:
                addAll((List<T>) sp);
                if (sp.size() == 0) {
                    Utils.showToastShort(mContext, "没有更多数据~");
                }
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
