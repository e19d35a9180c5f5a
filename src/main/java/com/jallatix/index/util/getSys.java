package com.jallatix.index.util;

import android.os.Build;

/**
 * Names the phone's system skin: "sys_emui" (Huawei/Honor), "sys_miui" (Xiaomi/Redmi) or
 * "sys_other". Never null.
 */
public class getSys {
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_OTHER = "sys_other";

    public static String getSystem() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return SYS_EMUI;
        }
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return SYS_MIUI;
        }
        return SYS_OTHER;
    }
}
