/*
 * Holds the container list built up so far and the current page number, and fetches pages through
 * ShowContainerModel. Each fetch subscribes on an IO thread and delivers to the main thread.
 * refreshList resets to page 0 and replaces the list, loadMore adds one to the page and appends,
 * and a failed load steps the counter back. After every load, rows whose qty is 0 are removed. A
 * row tap starts shelving for that container. A scanned code is first looked for in the loaded
 * list, and if it isn't there, a server shelf query is made.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containerlist;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.Container;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ContainerListEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShowContainerPresenter extends BasePresenter implements IShowContainersContract.Presenter {
    IShowContainersContract.View mView;
    IShowContainersContract.Model mModel;
    /**
     * On page 0 the list from the server response replaces this field, so later appends and
     * removals change that list object.
     */
    private List<Container> mContainerList = new ArrayList<>();
   /**
    * A page counter starting at 0. Only loadMore, refreshList and a failed load change it.
    */
   int pageIndex=0;
    public ShowContainerPresenter(IShowContainersContract.View view){
        mView=view;
        mModel= new ShowContainerModel();

    }


    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void getContainerList(int pageIndex) {
        // The parameter hides the field of the same name, so both callbacks test the page that was
        // requested, not the field's value when the response arrives.
        mModel.getContainerList(pageIndex).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<ContainerListEntity>>(true,false,false,false) {
            @Override
            public void doOnNext(Result<ContainerListEntity> containerListEntityResult) {
                // A null result or null details ends the indicator for the requested page and
                // leaves the list as it was.
                if(containerListEntityResult.getResult()==null||containerListEntityResult.getResult().getDetails()==null){
                    mView.showMsgDialog("","容器列表为空");
                    mView.endRefreshOrLoadMore(pageIndex == 0);
                    return;
                }
                if (pageIndex == 0) {
                    mContainerList.clear();
                    mContainerList=containerListEntityResult.getResult().getDetails();
                    // The sort runs before the qty-0 rows are removed. If every row has qty 0, the
                    // view still gets an empty list and no dialog is shown.
                    ListUtils.sort(mContainerList,false,"qty");
                    if(mContainerList!=null&&mContainerList.size()>0){
                        clearNoQtyContainer();
                        mView.showContainers(mContainerList);
                    }else {
                        mView.showMsgDialog("","容器列表为空");
                    }
                    mView.endRefreshOrLoadMore(true);
                } else {
                    // Later pages are appended to the existing list. An empty page just stops the
                    // load-more indicator, and the page counter stays where loadMore put it.
                    List<Container> thisPageContainerList = containerListEntityResult.getResult().getDetails();
                    if(thisPageContainerList!=null&&thisPageContainerList.size()>0){
                        mContainerList.addAll(thisPageContainerList);
                        // The removal pass goes over the whole combined list, not just the new
                        // page.
                        clearNoQtyContainer();
                        mView.showContainers(mContainerList);
                    }
                    mView.endRefreshOrLoadMore(false);
                }

            }

            @Override
            protected void doOnError(ApiException t) {
                // A failure ends the indicator that matches the requested page, and a failed
                // load-more steps the page counter back.
                if (pageIndex > 0) {
                    // For example, if page 2 fails the field goes back to 1, so the next loadMore
                    // asks for page 2 again.
                    ShowContainerPresenter.this.pageIndex = pageIndex - 1;
                }
                mView.endRefreshOrLoadMore(pageIndex == 0);
                mView.showMsgDialog("",t.getMsg());
            }
        });
    }

    @Override
    public void clickContainerItem(int position) {
        // A position equal to the list size is ignored. Any other position is used to index the
        // list directly.
        if(mContainerList.size()==position){
            return;
        }
        Container container=mContainerList.get(position);
            mView.startShelveByType(container.getContainercode(),container.getContainerid());
    }

    @Override
    public void startShelve(final String containercode) {
        // The loaded list is checked first, so a code already on screen needs no server call.
        Container altContainer=getContainerByCode(containercode);
        if(altContainer!=null){
            if(altContainer.getQty()>0){
                mView.startShelveByType(altContainer.getContainercode(),altContainer.getContainerid());
            }else{
                mView.showMsgDialog("","该容器中没有待上架商品");
            }

        }else {

            // When the code isn't in the loaded list, the shelf query is asked for entries in the
            // selected stock that match the scanned code.
            new ShelfQueryModel().GetShelfList(
                    Common.getLoginInfo().getSelectStock().Id,
                    null,
                    "4",
                    containercode,
                    false,
                    true,
                    false)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false, false) {
                        @Override
                        public void doOnNext(Result<List<ShelfEntity>> listResult) {
                            // Exactly one match is needed. No match or several matches both show
                            // the "container does not exist" message.
                            if(listResult.getResult()!=null&&listResult.getResult().size()==1){
                                if(listResult.getResult().get(0).getDetails()==null||listResult.getResult().get(0).getDetails().size()==0){
                                    mView.showMsgDialog(containercode,"该容器没有商品");
                                }else {

                                    ShelfEntity shelfEntity=listResult.getResult().get(0);
                                    // The shelf's full name and id are passed where a container's
                                    // code and id would be.
                                    mView.startShelveByType(shelfEntity.getFullname(),shelfEntity.getId());
                                }
                            }else {
                                mView.showMsgDialog(containercode,"该容器不存在");
                            }
                        }

                        @Override
                        protected void doOnError(ApiException t) {
                            // The base error handling runs first, then the message is shown in a
                            // dialog.
                            super.doOnError(t);
                            mView.showMsgDialog("",t.getMsg());
                        }
                    });
        }

    }

    @Override
    public void loadMore() {
        // The counter goes up before the request. doOnError lowers it again if the request fails.
        pageIndex++;
        getContainerList(pageIndex);
    }

    @Override
    public void refreshList() {
        pageIndex=0;
        getContainerList(pageIndex);
    }

    private Container getContainerByCode(String code){
        // The scanned code is upper-cased before comparing, but stored codes are compared as they
        // are. The code must not be null.
        String altCode=code.toUpperCase();
        for(int i=0;i<mContainerList.size();i++){
            if(altCode.equals(mContainerList.get(i).getContainercode())){
                return mContainerList.get(i);
            }
        }
        return null;
    }

    /**
     * The removal goes through Iterator.remove so the list can change during the loop without a
     * ConcurrentModificationException. Only qty exactly 0 is removed, so negative quantities stay.
     */
    private void clearNoQtyContainer() {
        Iterator<Container> iterator=mContainerList.iterator();
        while (iterator.hasNext()){
            if(iterator.next().getQty()==0){
                iterator.remove();
            }
        }
    }
}
