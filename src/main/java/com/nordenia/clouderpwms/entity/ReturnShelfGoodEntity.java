/*
 * Extends BaseSkuDetailEntity with a batch list and a list of GoodsStorage shelf entries, and
 * reports its put quantity as the sum over those shelves rather than a stored value.
 */
package com.nordenia.clouderpwms.entity;

import com.nordenia.clouderpwms.entity.ReturnEntity.CellBatchListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public class ReturnShelfGoodEntity extends BaseSkuDetailEntity {

	private long putqty;
	private List<CellBatchListEntity> batchlist;
	private List<GoodsStorage> shelfs;

	public List<GoodsStorage> getShelfs() {
		return shelfs;
	}

	public void setShelfs(List<GoodsStorage> shelfs) {
		this.shelfs = shelfs;
	}

	// Total of the quantities already put on each shelf
	public long getPutqty() {
		long total = 0;
		// A null shelf list yields 0 instead of failing.
		if (shelfs!=null){
			for (GoodsStorage goods : shelfs) {
				// Each shelf's put quantity is added in; shelves of 3 and 5 give 8.
				total += goods.getHadPutQty();
			}
		}
		// Overwrites anything given to setPutqty, so a set value lasts only until the next
		// getPutqty call.
		putqty = total;
		return total;
	}

	public void setPutqty(long putqty) {
		this.putqty = putqty;
	}

	public List<CellBatchListEntity> getBatchlist() {

		return batchlist;
	}

	public void setBatchlist(List<CellBatchListEntity> batchlist) {
		this.batchlist = batchlist;
	}



}
