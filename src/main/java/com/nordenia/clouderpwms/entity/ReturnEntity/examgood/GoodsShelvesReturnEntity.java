/*
 * Bundles a product type, its order, the shelves already holding it and the scanned barcode type
 * as public fields.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.examgood;

import com.nordenia.clouderpwms.entity.ReturnEntity.query.PtypeEntity;

import java.util.ArrayList;

public class GoodsShelvesReturnEntity {

	public PtypeEntity PType;

	public OrderEntity Order;     //单据
	
	public ArrayList<ShelfListEntity> ShelfList;    //货品已经有的货位

	public String BarcodeType;  //当前条码类型
}
