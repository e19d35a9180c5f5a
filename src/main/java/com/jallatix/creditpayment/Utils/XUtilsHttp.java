/*
 * Adds nothing to initXutils; it only re-exposes it in this package.
 */
package com.jallatix.creditpayment.Utils;

import com.jallatix.utils.initXutils;

public class XUtilsHttp extends initXutils {
	
}
