/*
 * Holds app-wide constants and small static helpers: preference keys, cache paths, server page
 * URLs, Glide image requests, list utilities and text tweaks. Static fields initialize in textual
 * order, so each page URL is built once from APP_EN_SERVER_PATH at class load, and reassigning
 * that field later does not update them. getGlideUrl first normalizes the path through
 * toSelecctImagPath, then picks a Referer header from the result. The public static strings are
 * mutable shared state that any caller can overwrite.
 */
package com.jallatix.enyiwugou.Utils;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.xutils.x;

public class MyString {

    public static final int HANLDER_GET_TOKEN = 0x100;
    public static final int HANLDER_SUCCESS_DATA = 0x200;
    private static final boolean isDebug = false;

    public static final String SP_LOGIN_SUCC = "spLoginSucc";
    public static final String SP_USER_ID = "spUserID";
    public static final String SP_USER_TOKEN = "spUserToken";
    public static final String SP_USER_NAME = "spUserName";
    public static final String SP_USER_PHONE = "spUserPhone";
    public static final String SP_USER_SUBMARKET = "spUserSubmarket";

    /**
     * Evaluated at class load, so x.app() must already return the application when this class is
     * first touched.
     */
    public static String SDPATH = x.app().getCacheDir() + "/";
    public static String PATH = "jallatix/";
    public static String FILECACHEPATH = SDPATH + PATH + "enfile/";

    public static final String APP_IMG_PATH = "http://images.imagecdn.example/";
    public static final String APP_IMG_VIDEO_PATH = "https://videoout.tradesite.example/";

    /**
     * The base address goes through the other package's api() helper before the page URLs below
     * are appended to it.
     */
    public static String APP_EN_SERVER_PATH = com.jallatix.utils.MyString.api("https://enapp.tradesite.example/");

    public static String marketforapp = APP_EN_SERVER_PATH + "marketforapp.html";
    public static String marketindustryforapp = APP_EN_SERVER_PATH + "marketindustryforapp.html";
    public static String productlistforapp = APP_EN_SERVER_PATH + "productlistforapp.html";
    public static String shoplistforapp = APP_EN_SERVER_PATH + "shoplistforapp.html";
    public static String productdetailforapp = APP_EN_SERVER_PATH + "productdetailforapp.html";
    public static String shopdetailforapp = APP_EN_SERVER_PATH + "shopdetailforapp.html";
    public static String searchforapp = APP_EN_SERVER_PATH + "searchforapp/s.html";

    /**
     * Joins in argument order; no arguments give "", and a null element is appended as the text
     * "null".
     */
    public static String AppendString(String... parStrArr) {
        StringBuilder tempSBD = new StringBuilder();
        for (int i = 0; i < parStrArr.length; i++) {
            tempSBD.append(parStrArr[i]);
        }
        return tempSBD.toString();
    }


    public static final String APP_IMG_PATH004 = "http://img1.tradeimg.example/";

    public static String toSelecctImagPath(String imgPath) {
        return com.jallatix.utils.MyString.toSelecctImagPath(imgPath);
    }

    /**
     * Any path containing "http" anywhere is returned unchanged; otherwise it is prefixed, so
     * "a/b.mp4" becomes APP_IMG_VIDEO_PATH + "a/b.mp4".
     */
    public static String getVideoImgPath(String imgPath) {
        if (imgPath == null) {
            return "";
        } else if (imgPath.indexOf("http") > -1) {
            return imgPath;
        } else {
            return APP_IMG_VIDEO_PATH + imgPath;
        }
    }

    public static boolean isNumeric(String str) {
        // The regex alone would accept "", so this check is what rejects it; only ASCII digits
        // pass, so "-1" and "1.5" return false.
        if (str == null || str.length() == 0) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[0-9]*$");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    public static String RefererHost = "https://app.tradesite.example";

    /**
     * A new map is built on each call, so callers may add headers without affecting others.
     */
    public static Map<String, String> getWebReferer() {
        Map<String, String> Referer = new HashMap<String, String>();
        Referer.put("Referer", RefererHost);
        return Referer;
    }

    // 图片加载用的GlideUrl,带自定义Referer header
    public static GlideUrl getGlideUrl(String imgPath) {
        GlideUrl imgGlideUrl = null;
        imgPath = toSelecctImagPath(imgPath);
        // A placeholder URL is used so Glide still receives a non-null model for an empty path.
        if (TextUtils.isEmpty(imgPath)) {
            imgGlideUrl = new GlideUrl("empty");
        } else {
            // Only paths containing ".com" get a Referer header; all others load with no extra
            // headers.
            if (imgPath.contains(".com")) {
                if (imgPath.contains("tradesite.example") || imgPath.contains("tradeimg.example")) {
                    imgGlideUrl = new GlideUrl(imgPath,
                            new LazyHeaders.Builder()
                                    .addHeader("Referer", RefererHost)
                                    .build());
                } else {
                    String Referer = imgPath.substring(0, (imgPath.indexOf("com/") + 3));
                    imgGlideUrl = new GlideUrl(imgPath,
                            new LazyHeaders.Builder()
                                    .addHeader("Referer", Referer)
                                    .build());
                }
            } else {
                imgGlideUrl = new GlideUrl(imgPath);
            }
        }
        return imgGlideUrl;
    }

    // resolution 参数未使用,同 getGlideUrl(String)
    public static GlideUrl getGlideUrl(String imgPath, int resolution) {
        return getGlideUrl(imgPath);
    }

    // 求List集合中重复最多的数字
    public static long getListFrequency(List<Long> listDate) {
        // LinkedHashMap keeps first-appearance order, so on a tie the value seen first wins:
        // [3,5,5,3] returns 3.
        Map<Long, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < listDate.size(); i++) {
            if (map.containsKey(listDate.get(i))) {
                int value = map.get(listDate.get(i));
                map.put(listDate.get(i), value + 1);
            } else {
                map.put(listDate.get(i), 1);
            }
        }
        // An empty list has no values here, and Collections.max then throws
        // NoSuchElementException.
        int maxCount = Collections.max(map.values());
        Long maxKey = null;

        for (Map.Entry<Long, Integer> entry : map.entrySet()) {
            if (maxCount == entry.getValue()) {
                maxKey = entry.getKey();
                break;
            }
        }
        return maxKey;
    }

    /**
     * 将一个集合分成前后两半,再把两半中的数据交替合并成一个集合
     *
     * @param sourceData 数据源
     */
    public static List changeList(List sourceData) {
        int listSize = sourceData.size();
        int mid;
        // mid is the size divided by two, rounded up, so the first half takes the extra element:
        // [1,2,3,4,5] splits into [1,2,3] and [4,5] and interleaves to [1,4,2,5,3].
        if (listSize % 2 == 0) {
            mid = listSize / 2;
        } else {
            mid = listSize / 2;
            mid = mid + 1;
        }
        // Both halves are views of the source, but the returned list is new.
        List top = sourceData.subList(0, mid);
        List below = sourceData.subList(mid, sourceData.size());
        List reList = new ArrayList<>();
        for (int i = 0; i < top.size(); i++) {
            reList.add(top.get(i));
            if (below.size() > i) {
                reList.add(below.get(i));
            }
        }
        return reList;
    }

    // 在每个字母后面加上零宽度的空格
    public static String insertZeroWidthSpace(String originalText) {
        // Null and empty input are returned as they are.
        if (TextUtils.isEmpty(originalText)) return originalText;
        StringBuilder builder = new StringBuilder();
        char[] charArr = originalText.toCharArray();

        for (char item : charArr) {
            builder.append(item);
            // Only letters get a trailing U+200B; digits, spaces and punctuation pass unchanged,
            // so "ab1" becomes a, ZWSP, b, ZWSP, 1.
            if (Character.isLetter(item)) {
                builder.append("\u200B");
            }
        }
        return builder.toString();
    }
}
