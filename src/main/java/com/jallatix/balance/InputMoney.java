/*
 * Deprecated activity that adds nothing to BaseActivity.
 */
package com.jallatix.balance;

@Deprecated
public class InputMoney extends BaseActivity {
}
