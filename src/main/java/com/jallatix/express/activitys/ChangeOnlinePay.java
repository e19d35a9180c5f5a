/*
 * Declares an empty deprecated activity that adds nothing to BaseActivity.
 */
package com.jallatix.express.activitys;

@Deprecated
public class ChangeOnlinePay extends BaseActivity {}
