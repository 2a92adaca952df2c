/*
 * Declares the two halves of the mine screen's view/presenter pair. The view receives an order
 * count for each status, a version string and the user's profile fields, and the presenter has one
 * request method per value plus start to fetch them all.
 */
package com.cyneren.wfx.module.mine.mineMain;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

public interface MineMainContract {
    interface View extends BaseView<MineMainPresenter> {
        void showLoading();
        void dismissLoading();
        void showPaidNum(int paidNum);
        void showUnShippedNum(int unShippedNum);
        void showRefundNum(int refundNum);
        void showShippedNum(int shippedNum);
        void showEvaluateNum(int evaluateNum);
        void showVersion(String versionName);
        /**
         * Receives values that are already prepared: logo is a sized image URL and grade may be an
         * empty string.
         */
        void setUserInfo(String logo, String name, String grade, String signature);
    }

    interface MineMainPresenter extends BasePresenter {
        void requestRefund();

        void requestPaid();

        void requestWaitingForShip();

        void requestshipped();

        void requestEvaluate();

        void getVersion();

        void getUserInfo();

        void start();
    }
}
