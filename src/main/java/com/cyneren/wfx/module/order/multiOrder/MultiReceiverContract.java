package com.cyneren.wfx.module.order.multiOrder;

import android.widget.CompoundButton;

import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * Ordering one product for several receivers: the screen and its presenter.
 */
public interface MultiReceiverContract {

    interface View extends BaseView<MultiReceiverOrderPresenter> {
        void onGetProductDetail(ProductDetail productDetail);

        void refreshAddressView(Address_arrEntity address, int position);

        /**
         * result holds the ship ways for addressToRefresh; each receiver's address is quoted on
         * its own through requestShippingList.
         */
        void onGetShipWay(OrderShipWayResult result, Address_arrEntity addressToRefresh);

        void onGetShippingListError(String code, String msg, Exception exception);

        double getTotalPrice();

        void onPriceZeroCheckedToggleButton(CompoundButton buttonView);

        boolean isCouponChecked();

        boolean isEncourageChecked();

        void setUsedCoupon(double usedCoupon);

        void setUsedEncourageMoney(double usedEncourageMoney);

        void onChangePrice();

        void showPayWayDialog(List<MultiReceiverOrderBean> list);

        void dismissPayWayDialog();

        void resetPreStoreDialog();

        boolean prePayWay(String paid_price);

        void wechatPay(HttpWechatPayBean wechatPayModel);

        void onAliPayFailed();

        void lockUi();

        void showDialog();

        void dismissDialog();

        void showToast(String msg);
    }

    interface MultiReceiverOrderPresenter extends BasePresenter {
        void start();

        void requestProductDetail();

        ProductDetail getProductDetail();

        /**
         * Asks the shipping options for one receiver, given its quantity, weight and amount.
         */
        void requestShippingList(Address_arrEntity address, long num, long totalWeight, String totalAmount);

        void onOrder(List<MultiReceiverOrderBean> orderDatas);

        void requestOrder(int itemSend, int is_used_voucher, List<MultiReceiverOrderBean> listData, int payWay);

        void requestWeChatPayInfo();

        void requestWeChatPayResult();

        String getTradeId();

        void onCouponToggleClicked(CompoundButton view, boolean isChecked);

        void onEncourageToggleClicked(CompoundButton view, boolean isChecked);

        double getCouponValue();

        double getEncourageMoneyValue();

        /**
         * position is the receiver's index in listData, and buyNum is that receiver's new
         * quantity.
         */
        void onBuyNumChanged(List<MultiReceiverOrderBean> listData, int position, long buyNum);
    }
}
