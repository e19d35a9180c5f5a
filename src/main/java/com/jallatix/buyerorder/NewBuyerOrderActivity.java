package com.jallatix.buyerorder;

import com.jallatix.activity.MBaseActivity;

/**
 *
 * 此为采购单
 * */
public class NewBuyerOrderActivity extends MBaseActivity {

}
