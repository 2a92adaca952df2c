/*
 * Renders a list of Product_Arr in one RecyclerView with several row layouts. Each item's view
 * type comes either from a fixed type given at construction or from the item's own productType
 * field, and the registered providers supply the layout and binding for that type.
 * getSpanSizeByType gives TYPE_ZMSQ_MULTI rows a single span so they form columns, while the other
 * listed types use the full incoming span. Every constructor calls finishInitialize last.
 */
package com.cyneren.wfx.module.recycler.adapter;

import android.content.Context;

import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.recyclerview.BaseRecyclerViewHolder;
import com.cyneren.wfx.comm.recyclerview.MultipleItemRvAdapter;
import com.cyneren.wfx.module.recycler.ProductType;
import com.cyneren.wfx.module.recycler.provider.ProductDefaultProvider;
import com.cyneren.wfx.module.recycler.provider.ProductGemiiProvider;
import com.cyneren.wfx.module.recycler.provider.ProductSqProvider;
import com.cyneren.wfx.module.recycler.provider.ProductZmsqBannerProvider;
import com.cyneren.wfx.module.recycler.provider.ProductZmsqColumnsProvider;
import com.cyneren.wfx.module.recycler.provider.ProductZmsqDefaultProvider;
import com.cyneren.wfx.module.recycler.provider.ProductZmsqLableProvider;

import java.util.List;

public class MultipleProductAdapter extends MultipleItemRvAdapter<Product_Arr, BaseRecyclerViewHolder> {

    /**
     * 0, the default when no type is passed, means each item's productType is used; any positive
     * value forces that type on every row.
     */
    private int mProductType;

    public MultipleProductAdapter(Context context) {
        super(context);
        finishInitialize();
    }

    public MultipleProductAdapter(Context context, List<Product_Arr> datas) {
        super(context, datas);
        finishInitialize();
    }

    public MultipleProductAdapter(Context context, int productType) {
        super(context);
        this.mProductType = productType;
        // Called only after mProductType is assigned, so the field already holds the forced type
        // when it runs.
        finishInitialize();
    }

    /**
     * The datas list is passed on to super, so the adapter starts with those items.
     */
    public MultipleProductAdapter(Context context, List<Product_Arr> datas, int productType) {
        super(context, datas);
        this.mProductType = productType;
        finishInitialize();
    }

    @Override
    protected int getSpanSizeByType(int spanSize, int type) {
        // Listed full-width types return the incoming spanSize unchanged; any type not listed
        // falls back to the base class rule.
        switch (type) {
            case ProductType.TYPE_ZMSQ_LABL:
            case ProductType.TYPE_ZMSQ_DEFAULT:
            case ProductType.TYPE_ZMSQ_BANNER:
            case ProductType.TYPE_DEFAULT:
            case ProductType.TYPE_SQ:
            case ProductType.TYPE_GEMII:
                return spanSize;
            case ProductType.TYPE_ZMSQ_MULTI:
                return 1;
            default:
                return super.getSpanSizeByType(spanSize, type);
        }
    }

    @Override
    protected int getViewType(Product_Arr product_arr) {
        // Example: built with TYPE_SQ (8), every row uses the Sq provider whatever its
        // productType; built without a type, an item with productType 7 uses the default provider.
        // Zero or a negative value counts as no override.
        if (mProductType > 0) {
            return mProductType;
        }
        return product_arr.productType;
    }

    @Override
    public void registerItemProvider() {
        // Each provider reports its own viewType (ProductSqProvider reports TYPE_SQ, for example),
        // which is how a type returned by getViewType finds its layout and binding.
        mProviderDelegate.registerProvider(new ProductZmsqLableProvider());
        mProviderDelegate.registerProvider(new ProductZmsqColumnsProvider());
        mProviderDelegate.registerProvider(new ProductZmsqDefaultProvider());
        mProviderDelegate.registerProvider(new ProductZmsqBannerProvider());
        mProviderDelegate.registerProvider(new ProductGemiiProvider());
        mProviderDelegate.registerProvider(new ProductSqProvider());
        mProviderDelegate.registerProvider(new ProductDefaultProvider());
    }

}
