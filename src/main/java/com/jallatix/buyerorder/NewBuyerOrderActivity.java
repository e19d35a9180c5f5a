package com.jallatix.buyerorder;

import com.jallatix.activity.BaseActivty;

/**
 *
 * 此为采购单
 * */
public class NewBuyerOrderActivity extends BaseActivty {

}
