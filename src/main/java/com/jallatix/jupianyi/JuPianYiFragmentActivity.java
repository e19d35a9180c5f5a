package com.jallatix.jupianyi;

/**
 * Deprecated and declares no members. The "#jupianyi" links and the flash-sale menu entry open
 * FlashSaleActivity instead.
 */
@Deprecated
public class JuPianYiFragmentActivity {
}
