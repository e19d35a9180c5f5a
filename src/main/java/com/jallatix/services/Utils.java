/*
 * Holds three coordinate-type identifier strings and a static array of five float values.
 */
package com.jallatix.services;

public class Utils {

    public static final String CoorType_BD09LL ="bd09ll"; //百度内部坐标识别符
    public static final String CoorType_BD09MC = "bd09";//百度墨卡托坐标
    public static final String CoorType_GCJ02= "gcj02";//国测局加密的火星坐标
    public static float[] EARTH_WEIGHT = {0.1f,0.2f, 0.4f, 0.6f, 0.8f};


}
