package com.cyneren.wfx.module.team.teamlist;

import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * Contract between a team list tab and its presenter; the view shows the list the presenter
 * loads.
 */
public interface TeamListContract {

    /**
     * The view receives its presenter through BaseView.setPresenter.
     */
    interface View extends BaseView<TeamListPresenter> {

        /** Replaces the shown list. */
        void addData(List<Teams.TeamArrEntity.OwnerEntity> list);

        void showLoadingDialog();

        void dismissDialog();
    }

    interface TeamListPresenter extends BasePresenter {

        void start();

        /**
         * The view's list is refreshed through addData, which replaces rather than appends.
         */
        void requestData();

        /** The loaded teams as one list; valid after a response. */
        List<Teams.TeamArrEntity.OwnerEntity> getEntityList();
    }
}
