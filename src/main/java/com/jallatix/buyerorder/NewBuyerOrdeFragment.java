package com.jallatix.buyerorder;

import com.jallatix.index.BaseFragment;

/**
 *
 * 新建采购单
 * */
public class NewBuyerOrdeFragment extends BaseFragment {

}
