package com.jallatix.jupianyi;

/**
 * Deprecated and declares no members. FlashSaleActivity still names it as an intent target.
 */
@Deprecated
public class JuPianYiFragmentActivity {
}
