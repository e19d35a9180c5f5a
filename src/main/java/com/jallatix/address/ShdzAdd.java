/*
 * An empty activity, marked deprecated, that adds nothing to BaseActivty.
 */
package com.jallatix.address;

import com.jallatix.activity.BaseActivty;

@Deprecated
public class ShdzAdd extends BaseActivty {
}
