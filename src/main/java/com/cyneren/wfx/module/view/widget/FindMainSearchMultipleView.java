/*
 * Shows combined search results in three sections: suppliers, teams and products. update fills
 * each section's adapter with at most three entries, shows a "more" footer only when more were
 * supplied, hides empty sections, and then tells the listener whether all three were empty. Taps
 * on list rows and on footers are routed to FindMainSearchMultipleListener according to the id of
 * the view that was clicked. The constructor casts the context to Activity, and the three adapters
 * are created once during construction.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.module.find.search.FindMainSearchMultipleListener;
import com.cyneren.wfx.module.find.search.SearchProductAdapter;
import com.cyneren.wfx.module.find.search.SearchSupplierAdapter;
import com.cyneren.wfx.module.find.search.SearchTeamAdapter;

import java.util.List;

/**
 * 综合搜索结果：供应商、团队、商品各显示前三条
 */
public class FindMainSearchMultipleView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener{


    /**
     * Held as an Activity; the cast in the constructor throws for a non-Activity context.
     */
    private Activity context;

    private View layout_find_main_supplier;

    private View layout_find_main_team;

    private View layout_find_main_product;



    /**
     * Created once in initData; each update only replaces their lists.
     */
    private  SearchSupplierAdapter adapter_supplier;

    private SearchTeamAdapter adapter_team;

    private SearchProductAdapter adapter_product;


    private NoScrollListView listview_supplier;

    private NoScrollListView listview_team;

    private NoScrollListView listview_product;


    /**
     * Each footer is visible only when its section received more than three entries.
     */
    private LinearLayout layout_bottom_supplier;

    private LinearLayout layout_bottom_team;

    private LinearLayout layout_bottom_product;

    /**
     * While this is null, every click and the empty-state report are ignored.
     */
    private FindMainSearchMultipleListener mListener;
    public void setMultipleListener(FindMainSearchMultipleListener mListener){
        this.mListener=mListener;
    }
    public FindMainSearchMultipleView(Context context) {
        this(context, null);
    }

    public FindMainSearchMultipleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindMainSearchMultipleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        // Each section uses its own view ids, such as listview versus listview_team. onItemClick
        // and onClick switch on these same ids, so renaming an id means changing both places.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_search_listview_multiple,this);
        layout_find_main_supplier = view.findViewById(R.id.layout_find_main_supplier);
        layout_find_main_team = view.findViewById(R.id.layout_find_main_team);
        layout_find_main_product = view.findViewById(R.id.layout_find_main_supplier_product);
        listview_supplier = (NoScrollListView) layout_find_main_supplier.findViewById(R.id.listview);
        listview_team = (NoScrollListView) layout_find_main_team.findViewById(R.id.listview_team);
        listview_product = (NoScrollListView) layout_find_main_product.findViewById(R.id.listview_supplier_product);
        layout_bottom_supplier = (LinearLayout) layout_find_main_supplier.findViewById(R.id.layout_bottom);
        layout_bottom_team = (LinearLayout) layout_find_main_team.findViewById(R.id.layout_bottom_team);
        layout_bottom_product = (LinearLayout)layout_find_main_product.findViewById(R.id.layout_bottom_supplier_product);

        listview_supplier.setOnItemClickListener(this);
        listview_team.setOnItemClickListener(this);
        listview_product.setOnItemClickListener(this);
        layout_bottom_supplier.setOnClickListener(this);
        layout_bottom_team.setOnClickListener(this);
        layout_bottom_product.setOnClickListener(this);
        // Runs last, after the list views have been found, because it attaches the adapters to
        // them.
        initData();
    }

    private void initData() {
        adapter_supplier = new SearchSupplierAdapter(context);
        adapter_team = new SearchTeamAdapter(context);
        adapter_product = new SearchProductAdapter(context);
        listview_supplier.setAdapter(adapter_supplier);
        listview_team.setAdapter(adapter_team);
        listview_product.setAdapter(adapter_product);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mListener==null)return;
        switch (parent.getId()){
            case R.id.listview:
                mListener.supplierItemClick(parent, view, position, id);
                break;
            case R.id.listview_team:
                mListener.teamItemClick(parent, view, position, id);
                break;
            case R.id.listview_supplier_product:
                mListener.productItemClick( parent,  view,  position,  id);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if(mListener==null)return;
        switch (v.getId()){
            case R.id.layout_bottom:
                mListener.supplierMore();
                break;
            case R.id.layout_bottom_team:
                mListener.teamMore();
                break;
            case R.id.layout_bottom_supplier_product:
                mListener.productMore();
                break;
        }

    }
    /**
     * All three lists must be non-null because size() is called on each. subList gives a view
     * backed by the caller's list. Example: 5 suppliers shows the first 3 with the footer visible;
     * 2 shows both with the footer gone; 0 hides the section and leaves the adapter's previous
     * list in place.
     */
    public void update(List<GlobalSearch.SupplierEntity.SuArrEntity> suppliers,List<GlobalSearch.TeamEntity.TeamArrEntity> teams,List<GlobalSearch.SupplierProductEntity.SpArrEntity> products) {
        if(suppliers.size()>0){
            if(suppliers.size()>3){
                suppliers = suppliers.subList(0,3);
                layout_bottom_supplier.setVisibility(View.VISIBLE);
            }else {
                layout_bottom_supplier.setVisibility(View.GONE);
            }
            layout_find_main_supplier.setVisibility(View.VISIBLE);
            adapter_supplier.setList(suppliers);
        }else{
            layout_find_main_supplier.setVisibility(View.GONE);

        }

        if(teams.size()>0){
            if(teams.size()>3){
                teams = teams.subList(0,3);
                layout_bottom_team.setVisibility(View.VISIBLE);
            }else {
                layout_bottom_team.setVisibility(View.GONE);
            }
            layout_find_main_team.setVisibility(View.VISIBLE);
            adapter_team.setList(teams);
        }else{
            layout_find_main_team.setVisibility(View.GONE);

        }
        if(products.size()>0){
            if(products.size()>3){
                products = products.subList(0,3);
                layout_bottom_product.setVisibility(View.VISIBLE);
            }else {
                layout_bottom_product.setVisibility(View.GONE);
            }
            layout_find_main_product.setVisibility(View.VISIBLE);
            adapter_product.setList(products);
        }else{
            layout_find_main_product.setVisibility(View.GONE);
        }
            // The layout is already updated before this check, so a missing listener only skips
            // the empty-state report.
            if(mListener==null)return ;
        // Truncation never turns a non-empty list empty, so these sizes still reflect whether any
        // results arrived.
        if(suppliers.size()==0&&teams.size()==0&&products.size()==0){
            mListener.emptyViewDisplay(true);
        }else
            mListener.emptyViewDisplay(false);


    }
}
