/*
 * Exposes the shared image cache path as this package's default cache directory.
 */
package com.jallatix.zhibo.play.utils;

import com.jallatix.utils.MyString;

public class Config {
    public static final String DEFAULT_CACHE_DIR = MyString.IMG_CACHE_PATH;
}
