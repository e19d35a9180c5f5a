package com.jallatix.recharge;

/**
 * Quote for a mobile data recharge: the same answer as a call-credit quote (getPrice).
 */
public class getLiuliangPrice extends getPrice {
}
