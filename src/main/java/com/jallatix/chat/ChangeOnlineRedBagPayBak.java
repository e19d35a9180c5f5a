/*
 * An empty deprecated subclass of the credit-payment BaseActivity, adding nothing.
 */
package com.jallatix.chat;

@Deprecated
public class ChangeOnlineRedBagPayBak extends com.jallatix.creditpayment.activitys.BaseActivity {
}
