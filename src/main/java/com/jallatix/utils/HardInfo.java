package com.jallatix.utils;

/**
 * The screen size fields (disWidth, disHeight, disStatusBarHeight), shared with
 * com.jallatix.creditpayment.Views.CreatePopuWindow.HardInfo: HardInfo.disHeight here and there is
 * one field.
 */
public class HardInfo extends com.jallatix.creditpayment.Views.CreatePopuWindow.HardInfo {
}
