/*
 * Orders AreaListBean items by name, ignoring case: enname when it is non-empty, otherwise
 * PinyinUtils.getFirstSpell of chaname.
 */
package com.jallatix.address;

import android.text.TextUtils;

import com.jallatix.utils.PinyinUtils;

import java.util.Comparator;

public class PinyinComparator implements Comparator<AreaListBean> {

    @Override
    public int compare(AreaListBean o1, AreaListBean o2) {//返回-1：o1在前;返回0：不变;返回1;o1在后
        // getEnname turns null into "*", so the spelling path runs only when enname was set to "".
        String name1 = TextUtils.isEmpty(o1.getEnname()) ? PinyinUtils.getFirstSpell(o1.getChaname()) : o1.getEnname();
        String name2 = TextUtils.isEmpty(o2.getEnname()) ? PinyinUtils.getFirstSpell(o2.getChaname()) : o2.getEnname();
        return name1.toLowerCase().compareTo(name2.toLowerCase());
    }
}
