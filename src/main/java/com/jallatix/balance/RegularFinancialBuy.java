/*
 * Empty deprecated activity adding nothing to BaseActivity.
 */
package com.jallatix.balance;

@Deprecated
public class RegularFinancialBuy extends BaseActivity {
}
