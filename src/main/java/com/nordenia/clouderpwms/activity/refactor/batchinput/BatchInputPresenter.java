/*
 * Keeps the batch list of one received goods line and checks each add or edit against the quantity
 * still open on that goods, its qty minus its actualqty. setGoods must run first, since the list
 * and goods methods read mBatchList and mGoods, which are null until then. addOrUpdateBatch
 * validates, appends, prunes empty non-origin batches and pushes the list and total to the view.
 * deleteBatch redraws the view the same way, and submitBatchInput hands mGoods back.
 */
package com.nordenia.clouderpwms.activity.refactor.batchinput;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptGoodsDetailEntity;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describe: 大部分录入批次相关的逻辑
 */

public class BatchInputPresenter extends BasePresenter implements IBatchInputContract.Presenter {

    IBatchInputContract.View mView;
    /**
     * Describe: 传入的商品，可能包含批次信息
     */
    ReceiptGoodsDetailEntity mGoods;
    /**
     * Taken from the goods in setGoods, or a new list attached to the goods when it has none.
     */
    private List<Batch> mBatchList;

    public BatchInputPresenter(IBatchInputContract.View view) {
        mView = view;
    }

    @Override
    public void setGoods(ReceiptGoodsDetailEntity goods) {
        this.mGoods = goods;
        if (mGoods.getBatchNos() == null) {
            mBatchList = new ArrayList<Batch>();
            mGoods.setBatchNos(mBatchList);
        } else {
            mBatchList = mGoods.getBatchNos();
        }

        // Every batch gets the goods' protectdays, overwriting its own value.
        for (Batch batch : mBatchList) {
            batch.setProtectdays(mGoods.getProtectdays());
        }
    }

    @Override
    public void deleteBatch(int index) {
        // Only an empty list is skipped; an out-of-range index on a non-empty list still throws
        // from get.
        if (mBatchList.size() == 0) {
            return;
        }
        if (mBatchList.get(index).isOrigin()) {
            ToastUtil.show("指定批次号不能删除");
            return;
        }
        mBatchList.remove(index);
        mView.showBatchList(mBatchList, getTotalBatchQty(), mGoods.getBaseunitname(), mGoods.getUnitinfos());
    }

    @Override
    public void selectBatch(int index) {
        mView.showBatchInputPopWindow(mBatchList.get(index));
    }

    @Override
    public boolean addOrUpdateBatch(Batch batch, int oldQty) {
        // 批次号是空的，就需要生成
        if ("".equals(batch.getBatchno()) && "".equals(batch.getProducedate())) {
            // Both number and produce date are empty here, so this finds the first listed batch
            // that is blank on both and overwrites its qty instead of adding another entry.
            Batch sameBatch = findBatchInList(batch.getBatchno(), batch.getProducedate());
            // 如果从列表中找到的批次号和生成日期一样，就需要覆盖数量
            if (sameBatch != null) {
                // If the match is the edited object itself, its qty already holds the new value,
                // so the value to restore is the caller's oldQty; otherwise it is the match's
                // current qty.
                int oldBatchQty = sameBatch == batch ? oldQty : sameBatch.getQty();
                sameBatch.setQty(batch.getQty());
                // 覆盖数量过后的数量大于商品数量
                if (getTotalBatchQty() > mGoods.getQty() - mGoods.getActualqty()) {
                    // 还原数量
                    sameBatch.setQty(oldBatchQty);
                    mView.showMsgDialog("", "录入批次数量不能大于商品数量");
                    return false;
                }
            } else {
                // 加上当前数量超出商品数量
                if (getTotalBatchQty() + batch.getQty() > mGoods.getQty() - mGoods.getActualqty()) {
                    // Example: qty 10, actualqty 4, listed total 4. A new batch of 3 gives 7 > 6
                    // and is refused. A batch of 2 gives exactly 6, shows a notice and is still
                    // added.
                    mView.showMsgDialog("", "录入批次数量不能大于商品数量");
                    return false;
                } else if (getTotalBatchQty() + batch.getQty() == mGoods.getQty() - mGoods.getActualqty()) {
                    mView.showMsgDialog("", "录入批次数量已等于商品数量");
                }
                mBatchList.add(batch);
            }
        } else if (!mBatchList.contains(batch)) {
            // 加上当前数量超出商品数量
            if (getTotalBatchQty() + batch.getQty() > mGoods.getQty() - mGoods.getActualqty()) {
                mView.showMsgDialog("", "录入批次数量不能大于商品数量");
                return false;
            } else if (getTotalBatchQty() + batch.getQty() == mGoods.getQty() - mGoods.getActualqty()) {
                mView.showMsgDialog("", "录入批次数量已等于商品数量");
            }
            // 列表中没有，添加
            mBatchList.add(batch);
        } else {
            // 列表中已存在该批次，数量已更新，超出商品数量时还原
            if (getTotalBatchQty() > mGoods.getQty() - mGoods.getActualqty()) {
                mView.showMsgDialog("", "录入批次数量不能大于商品数量");
                // The caller already wrote the new qty into this listed batch, so oldQty is put
                // back when the total goes over.
                batch.setQty(oldQty);
                return false;
            }
        }

        // 把一些没有添加而生成的数据去除
        removeNoCountBatch(mBatchList);

        // 显示更新后的数据
        mView.showBatchList(mBatchList, getTotalBatchQty(), mGoods.getBaseunitname(), mGoods.getUnitinfos());
        // Every false return above skips pruning and the view refresh.
        return true;
    }

    @Override
    public void submitBatchInput() {
        mView.back(mGoods);
    }

    @Override
    public Batch getNewBatch() {
        // Batch number is left unset; qty 0 and empty dates make a blank batch that carries the
        // goods' protectdays.
        Batch batch = new Batch();
        batch.setProtectdays(mGoods.getProtectdays());
        batch.setOrigin(false);
        batch.setQty(0);
        batch.setProducedate("");
        batch.setExpirationdate("");
        return batch;
    }

    /**
     * Describe: 把一些没有添加而生成的数据去除(非指定批次、应收数量和数量都为0)
     *
     * @param list 批次列表
     */
    private void removeNoCountBatch(List<Batch> list) {
        if (list == null) {
            return;
        }

        Iterator<Batch> it = list.iterator();
        while (it.hasNext()) {
            Batch batch = it.next();
            // Origin batches stay even at zero; others go when should-receive and qty are both
            // zero.
            if (!batch.isOrigin() && batch.getShouldReceiveQty() == 0.0 && batch.getQty() == 0) {
                it.remove();
            }
        }
    }

    private int getTotalBatchQty() {
        int sum = 0;
        for (Batch batch : mBatchList) {
            sum += batch.getQty();
        }
        return sum;
    }

    private Batch findBatchInList(String Batchno, String Producedate) {
        for (Batch batch : mBatchList) {
            // First match on both fields wins; the only caller passes two non-null strings, here
            // both empty.
            if (Batchno.equals(batch.getBatchno()) && Producedate.equals(batch.getProducedate())) {
                return batch;
            }
        }
        return null;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }
}
