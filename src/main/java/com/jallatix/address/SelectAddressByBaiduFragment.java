package com.jallatix.address;

import com.jallatix.index.BaseFragment;

/**
 * Declares no members; all behaviour is inherited from BaseFragment.
 */
public class SelectAddressByBaiduFragment extends BaseFragment {
}
