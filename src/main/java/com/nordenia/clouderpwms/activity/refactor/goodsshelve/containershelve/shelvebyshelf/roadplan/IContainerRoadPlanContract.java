/*
 * Defines the model, view and presenter contract for the road-plan screen of shelf-by-shelf
 * container shelving. The presenter holds the container id, the planned shelf road list and draft
 * data, and looks up container and shelf details. It drives the view's dialogs and the switch into
 * the shelving activity with a chosen road entry.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.roadplan;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.bean.ContainerPutInByShelfDataHolder;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;

import java.util.List;

public interface IContainerRoadPlanContract {

    /**
     * Declares no members of its own, so the screen's model has only what IBaseModel provides.
     */
    interface Model extends IBaseModel {

    }

    interface View extends IBaseView<Presenter> {

        void showRoadPlan(List<ShelfRoad> shelfRoadList);

        void showMsgDialog(String msg, String title);

        void showContinueDialog(ShelfRoad shelfRoad);

        void startGoodsShelveActivity(ShelfRoad shelfRoad, boolean isInroad);

        void showBackDialog();

        void finishActivity();
    }

    interface Presenter extends IBasePresenter {

        void setContainerId(String containerId);

        void setShelfRoadList(List<ShelfRoad> shelfRoadList);

        List<ShelfRoad> getShelfRoadList();

        void setDraftData(ContainerPutInByShelfDataHolder draftData);

        void getContainerDetail(String containerId);

        void getShelfInfo(String code);

        void checkShelve();

        void completeShelve();
    }

}
