package com.jallatix.jupianyi;

/**================================================================
 *
 * 描述：已废弃
 *
 ================================================================*/
@Deprecated
public class YiPinPaiFragmentActivity {




}
