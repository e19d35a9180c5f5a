package com.jallatix.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;

import java.security.Provider;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.xutils.x;

/**
 *	调用时：MyString.method（）；
 */
@SuppressWarnings("deprecation")
public class MyString {
    //	正式环境
    public static String APP_SERVER_PATH_YIDONG = api("https://app.tradehub.example/");
    public static String APP_SERVER_PATH_DIANXIN = api("http://203.0.113.226/");
    public static String APP_SERVER_PATH = api("https://api.tradehub.example/app/");
    public static String APP_SERVER_USER_PATH = api("https://user.tradehub.example/");

    public static final String APP_SHARE_PATH = "https://h.tradehub.example/";
    public static final String APP_SHARE_PATH_STATIC = "https://h.tradehub.example/";

    public final static String APP_ADVERT_PATH = api("http://203.0.113.12:15221/AdvertSystem/");
    public final static String APP_GG_INFO_PATH = api("http://203.0.113.12:15221/");//广告
    public static final String NETEASE_API_URL = api("http://203.0.113.12:15221/");

    public final static String APP_SERVER_PAY = api("https://account.tradehub.example/");

    /**
     * 新支付测试环境
     */
    public static final String APP_SERVER_DEBUG_NEW_PAY = api("https://cashiertest.tradehub.example/");

    /**
     * 新支付正式环境
     */
    public static final String APP_SERVER_NEW_PAY = api("https://cashier.tradehub.example/");

    public final static String APP_SERVER_DEBUG_PAY = api("https://accounttest.tradehub.example/");

    public final static String APP_IMG_PATH004 = "https://img1.tradehubs.example/";
    public final static String APP_IMG_PATH = "http://images.imagestore.example/";
    public final static String APP_IMG_PATH_IMG1 = "http://img1.imagestore.example/";//新的图片路径
    public final static String APP_IMG_VIDEO_PATH = "https://videoout.tradehub.example/";//视频路径
    public final static String APP_USER_INFO_PATH_BAK = api("http://203.0.113.11:15221/");
    public final static String APP_SERVER_WORK = api("https://work.tradehub.example/");

    public final static String APP_WEB_PATH = "https://www.tradehub.example/";
    public static String MCT_APP_SERVER = api("http://app.tradehub.example/gateway/food/");
    public static String MLS_APP_PATH = api("http://app.tradehub.example/gateway/");
    // 精诊的地址
    public static String APP_JINGZHEN_PATH = api("https://jz.tradehub.example/wrp/");

    public final static String APP_WAP_PATH = "https://wap.tradehub.example/";
    public static String APP_H5_PATH = "https://h.tradehub.example/app_page/";

    public static String YIWU_H5_PATH = "https://h5.tradehub.example/";
    //对外客服
    public static String Official_customer_service = "service_account_001";
    public static List<String> Official_customer_service_all_list = new ArrayList<String>(Arrays.asList("service_account_001"));

    public static final boolean isDebug = false;
    public static final boolean DEVELOPER_MODE = true;

    public static String MLS_CACHE_PATH = "jallatix/marathon";

    public static String IP = "";

    public static final String APP_ROOT_PATH = getBasePath() + "/hzshop";
    public static final String IMG_CACHE_PATH = APP_ROOT_PATH + "/ImageCache";

    public final static String SCREEN_AD_CACHE_PATH = APP_ROOT_PATH + "/screenCache/";

    public final static String UPLOAD = APP_ROOT_PATH + "/upload/";

    public final static String IMG_CACHE_JALLATIX = APP_ROOT_PATH + "/IMAGE_RELEASE"; // 下载图片的路径
    public final static String IMG_CACHE_JALLATIX_SEARCH = APP_ROOT_PATH + "/IMAGE_SEARCH"; // 下载图片的路径
    public final static String IMG_JALLATIX = APP_ROOT_PATH + "/Pictures"; //下载图片的路径
    public final static String IMG_PHOTO_JALLATIX = APP_ROOT_PATH + "/ImagePhoto"; //裁切图片的路径
    public final static String IMG_PHOTO_JALLATIX_SEARCH = APP_ROOT_PATH + "/ImagePhoto_SEARCH"; //裁切图片的路径
    public final static String SORT_CACHE_PATH = APP_ROOT_PATH + "/YiwuSortCache";

    public final static String GOODS_CACHE_PATH = APP_ROOT_PATH + "/jallatix_img";//商品图片缓存
    /**
     * 路径分隔符
     */
    public final static String FOREWARD_SLASH = "/";
    /**
     * 资源文件开头
     */
    public final static String ANDROID_RESOURCE = "android.resource://";
    /**
     * 网站地址
     */
    public static final String URL = "https://h.tradehub.example/";
    public static final String URL_NEW_PATH = "https://h.tradehub.example/";


    public static final String APP_USER_INFO_PATH = APP_SERVER_PATH;

    /**
     * 身份证号码校验加权因子
     */
    static final int[] POWER_LIST = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};


    /**
     * Where the API servers are reached. The system property shop.api (e.g. http://127.0.0.1:8123/)
     * puts each http(s) address's host and path under that address, so that a run talks to a server
     * on this machine; unset, an address stays as written. An address already under shop.api, and
     * one that isn't http(s) (a file, an asset), stays as it is. Every request that xUtils
     * (ApiHttpManager), OkHttpRequestManager or HttpUtils sends goes through this rule.
     */
    public static String api(String base) {
        String local = System.getProperty("shop.api");
        if (local == null || local.isEmpty() || base == null || !base.matches("(?s)https?://.*")) {
            return base;
        }
        String root = local.replaceAll("/+$", "") + "/";
        if (base.startsWith(root)) {
            return base;
        }
        return root + base.replaceFirst("^https?://", "");
    }

    public static String getBasePath() {
        return x.app().getExternalFilesDir(null).getPath();
    }

    public static String getRMBSymbol() {
        return String.valueOf((char) 165);
    }

    /**
     * 人民币格式符号加人民币金额
     *
     * @param longAmount
     * @return
     */
    public static String getRmbString(long longAmount) {
        return String.format("%s%s", getRMBSymbol(), AmountUtils.changeF2Y(Long.valueOf(longAmount)));
    }


    /**
     * 判断是否为中文（支持上标）
     *
     * @param c
     * @return
     */
    public static boolean isChineseByScript(char c) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * 仅限中文输入
     */
    public static InputFilter OnlyChinese() {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[\u4e00-\u9fa5]+";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * 判断是否包含中文
     *
     * @param checkStr
     * @return
     */
    public static boolean isContainChinese(String checkStr) {
        if (TextUtils.isEmpty(checkStr)) {
            return false;
        }

        // 含有中文标点符号
        boolean ret = false;
        String pattern = "[\u4e00-\u9fa5|\\！|\\，|\\。|\\（|\\）|\\《|\\》|\\“|\\”|\\？|\\：|\\；|\\【|\\】]";
        Pattern pattern1 = Pattern.compile(pattern);
        Matcher matcher = pattern1.matcher(checkStr);
        if (matcher.find()) {
            ret = true;
        }

        return ret;
    }

    /**
     * 仅限中文及字母输入
     */
    public static InputFilter OnlyChineseAndWords() {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[a-zA-Z|\u4e00-\u9fa5]+";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * 只限数字输入
     */
    public static InputFilter OnlyNum() {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[0-9]+";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * 设置小数点位数
     *
     * @param maxNum 位数
     * @return
     */
    public static InputFilter NumberDecimal(final int maxNum) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceText = source.toString();
                String destText = dest.toString();
                //验证删除等按键
                if (end - start == 0) {
                    return source;
                }
                if (sourceText.equals(".") && dstart == 0) {
                    return "0.";
                }
                //原内容为0时只允许继续输入小数点
                if (!sourceText.equals(".") && destText.equals("0")) {
                    return "";
                }
                //判断整数和小数总数
                int destLen = dest.length();
                for (int i = 0; i < dstart; i++) {
                    //如果有小数点存在
                    if (dest.charAt(i) == '.') {
                        return destLen - (i + 1) + (end - start) <= maxNum ? new SpannableStringBuilder(source, start, end) : "";
                    }
                }
                //输入内容中含有小数点时，限制小数位数
                for (int i = start; i < end; i++) {
                    if (source.charAt(i) == '.') {
                        return (destLen - dend) + (end - (i + 1)) > maxNum ? "" : new SpannableStringBuilder(source, start, end);
                    }
                }
                return new SpannableStringBuilder(source, start, end);
            }
        };
        return filter;
    }

    /**
     * 去除字符串中的反斜杠
     *
     * @param str
     * @return
     */
    public static String replaceSlash(String str) {
        return str.replaceAll("\\u005c", "");
    }

    /**
     * 获取视频图片完整路径
     *
     * @param path
     * @return
     */
    public static String getVideoImgPath(String path) {
        if (path == null) {
            return "";
        }
        if (path.indexOf("http") > -1) {
            return path;
        }
        return APP_IMG_VIDEO_PATH + path;
    }

    public static Map<String, String> getWebReferer() {
        Map<String, String> map = new HashMap<>();
        map.put("Referer", MyString.RefererHost);
        return map;
    }

    public static String RefererHost = "https://app.tradehub.example";

    public static GlideUrl getGlideUrl(String url) {
        String path = toSelecctImagPath(url);
        //picbed_a/images/i002/public//55/f6/85/38/55f685382e68cd220de55cfa.jpg
        GlideUrl glideUrl;
        if (TextUtils.isEmpty(path)) {
            glideUrl = new GlideUrl("empty");
        } else {
            if (path.contains(".com")) {
                if (path.contains("tradehub.example") || path.contains("tradehubs.example")) {
                    glideUrl = new GlideUrl(path, new LazyHeaders.Builder().addHeader("Referer", RefererHost).build());
                } else {
                    String host = path.substring(0, path.indexOf("com/") + 3);
                    glideUrl = new GlideUrl(path, new LazyHeaders.Builder().addHeader("Referer", host).build());
                }
            } else {
                glideUrl = new GlideUrl(path);
            }
        }
        return glideUrl;
    }

    public static GlideUrl getGlideUrl(String url, int size) {
        return getGlideUrl(url);
    }

    public static String toSelecctImagPath(String url) {
        String resultPath;
        if (TextUtils.isEmpty(url)) {
            resultPath = "";
        } else {
            // 以图片服务器作为前缀的路径需要特殊处理
            if (url.startsWith("http")) {
                // 上传的图片考虑留第三方来源判断
                return url;
            } else if (url.contains("img1.tradehub")) {
                url = url.substring(url.indexOf("img1.tradehub"));
                return "https://" + url;
            } else {
                // 移除前缀 '/'
                if (url.startsWith("/")) {
                    url = url.substring(1);
                }
                // 更改图片变量路径
                String link2pic2Flag = "link2pic2/images";
                if (url.contains(link2pic2Flag)) {
                    url = url.replace(link2pic2Flag, "i002");
                }
                // 补全图片服务器前缀
                String appImgPath = APP_IMG_PATH004;
                // 图片服务器中间路径补全
                String imgPath = "i000";
                if (!url.startsWith("i00")) {
                    url = imgPath + "/" + url;
                }
                //去除路径中间的//
                url = url.replace("//", "/");
                // 拼接最终地址
                url = appImgPath + url;
                resultPath = addImgSize(url, 500);
            }

        }
        return resultPath;
    }

    public static String toSelecctImagPath(String url, int imgSize) {
        return toSelecctImagPath(url);
    }

    /**
     * 添加图片大小
     *
     * @param url  原始的图片路径
     * @param size 大小（不小于0时返回原始图片路径；否则替换或追加宽度后缀）
     * @return
     */
    public static String addImgSize(String url, int size) {
        String result = "";
        if (size >= 0) {
            return url;
        }
        Pattern pattern = Pattern.compile("@(\\d+)w");
        Matcher matcher = pattern.matcher(url);

        while (matcher.find()) {
            result = matcher.group();
        }

        String tailTxt = "";

        if (result.length() == 0) {
            tailTxt = "@" + size + "w";
            return url + tailTxt;
        } else {
            tailTxt = "@" + size + "w";
            return url.replace(result, tailTxt);
        }
    }

    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     */
    public static void showSoftInputFromWindow(EditText mEditText) {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditText, 0);
    }


    /***
     * 检查手机号是否符合国际码规范
     *
     * @param code
     * @param mobiles
     * @return
     */
    public static boolean isMobile(String code, String mobiles) {
//    	(1)中国国内是以1开头，后为11位数字；
//    	(2)中国香港(852)、台湾(886)和澳门(853)为8到10位数字。
        if (TextUtils.isEmpty(mobiles))
            return false;
        //判断中国香港手机号是否符合规范
        if ("852".equals(code)) {
            if (TextUtils.isDigitsOnly(mobiles) && mobiles.length() >= 8 && mobiles.length() <= 10) {
                return true;
            }
        } else if ("853".equals(code)) {
            //判断中国澳门手机号是否符合规范
            if (TextUtils.isDigitsOnly(mobiles) && mobiles.length() >= 8 && mobiles.length() <= 10) {
                return true;
            }
        } else if ("886".equals(code)) {
            //判断中国台湾手机号是否符合规范
            if (TextUtils.isDigitsOnly(mobiles) && mobiles.length() >= 8 && mobiles.length() <= 10) {
                return true;
            }
        } else {
            if (TextUtils.isDigitsOnly(mobiles) && mobiles.startsWith("1") && mobiles.length() == 11) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMobile(String mobiles) {
        if (mobiles == null) return false;
        return isChinaMobile(mobiles);
    }

    public static boolean isChinaMobile(String mobiles) {
        if (mobiles == null) return false;
        Pattern p = Pattern.compile("\\+?\\d{5,18}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 检查手机号（CN）
     *
     * @param mobiles
     * @return
     */
    public static boolean isCNMobile(String mobiles) {
        if (mobiles == null) return false;
        Pattern p = Pattern.compile("\\+?(86|0086)?\\s?1\\d{10}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 检查手机号（HK）
     *
     * @param mobiles
     * @return
     */
    public static boolean isHKMobile(String mobiles) {
        if (mobiles == null) return false;
        Pattern p = Pattern.compile("\\+?(852)?[5689]{1}\\d{7}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * 检查手机号（AM）
     *
     * @param mobiles
     * @return
     */
    public static boolean isAMMobile(String mobiles) {
        if (mobiles == null) return false;
        Pattern p = Pattern.compile("\\+?(853)?[6]([8|6])\\d{5}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 检查手机号（TW）
     *
     * @param mobiles
     * @return
     */
    public static boolean isTWMobile(String mobiles) {
        if (mobiles == null) return false;
        Pattern p = Pattern.compile("\\+?(886)?[0]{1}[9]{1}\\d{8}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * 检测字符串是否为网络URL地址
     *
     * @param url
     * @return
     */
    public static boolean isWebURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String regex = "https?://[a-zA-Z0-9\\-.]+(?::(\\\\d+))?(?:(?:/[a-zA-Z0-9\\-._?,'+\\\\&%$=~*!():@\\\\]*)+)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url.trim());
        return matcher.find();
    }

    /**
     * 检测字符串是否为网络URL地址
     *
     * @param url
     * @return 返回第一个匹配超链接
     */
    public static String getMatchWebURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String regex = "https?://[a-zA-Z0-9\\-.]+(?::(\\\\d+))?(?:(?:/[a-zA-Z0-9\\-._?,'+\\\\&%$=~*!():@\\\\]*)+)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url.trim());
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * 检测字符串是否为本站URL地址
     *
     * @param url
     * @return
     */
    public static String isYiwugoURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String regex = "(https?://([\\s\\S]*\\.)?)tradehubs?.example";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url.trim());
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * 找到匹配的本站/hu/页面地址
     *
     * @param url
     * @return 不匹配时返回原始字串
     */
    public static String hasHUWeb(String url) {
        String regex = "(https?://(w{3}\\.)?)tradehubs?.example/hu/([\\s\\S]*).html";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return url;
        }
    }

    /**
     * 判断是否是数字组合(次数不少于num)
     *
     * @param nums
     * @return
     */
    public static boolean BeyondNum(String nums, int num) {
        if (nums == null) return false;
        Pattern p = Pattern.compile("(\\d+){" + num + ",}");
        Matcher m = p.matcher(nums);
        return m.matches();
    }

    /**
     * 检查邮箱
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        if (email == null) return false;
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 判断是否是数字组合
     *
     * @param nums
     * @return
     */
    public static boolean isNumeric(String nums) {
        if (nums == null || nums.length() == 0) return false;

        Pattern p = Pattern.compile("^[0-9]*$");
        Matcher m = p.matcher(nums);
        return m.matches();
    }

    /**
     * 通过float类型的转化判断是否是数字
     *
     * @param nums
     * @return
     */
    public static boolean isNumeric2(String nums) {
        try {
            Float.parseFloat(nums);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否包含英文
     */
    public static boolean judgeContainsEn(String str) {
        if (TextUtils.isEmpty(str))
            return false;

        boolean isEN = false;
        char c;
        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                isEN = true;
                break;
            }
        }
        return isEN;
    }

    /**
     * 删除str前面的零
     *
     * @param str
     * @return
     */
    public static String ClearZeroFirst(String str) {
        String regex = "^(0+)";
        String stringNew = str.replaceAll(regex, "");
        if (stringNew.indexOf(".") > -1) {
            if (stringNew.substring(0, 1).equals(".")) {
                stringNew = "0" + stringNew;
            }
        }
        if (stringNew.length() == 0) return "0";
        return stringNew;
    }

    /**
     * 判断身份证号码
     *
     * @param num
     * @return
     */
    public static boolean isIDCard(String num) {

        if (num == null) {
            return false;
        }
        if (num.length() == 15 || num.length() == 18) {

            char[] data = num.toUpperCase().toCharArray();

            for (int i = 0, length = data.length; i < length; i++) {
                if (i == length - 1 && data[i] == 'X') {
                    return true;
                }
                if (data[i] < '0' || data[i] > '9') {
                    return false;
                }
            }
            return true;

        } else {
            return false;
        }
    }

    /**
     * 清除UBB,转换特殊符号
     *
     * @param str
     * @return
     */
    public static String clearUBB(String str) {
        String result = "";
        //替换UBB
        String regex = "\\[/?[a-zA-Z]+[^\\]]*\\]";
        str = str.replaceAll(regex, "");
        //替换标签和特殊符号
        try {
            Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(str);
            result = m.replaceAll("");
            result = result.replaceAll(" ", " ").replaceAll("&nbsp;", " ")
                    .replaceAll("&gt;", ">").replaceAll("&lt;", "<").replaceAll("&amp;", "&")
                    .replaceAll("&quot;", "\"");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 转换时间戳
     *
     * @param timeStamp 10位时间戳（秒）
     * @return
     */
    public static String TimeStampToDate(String timeStamp) {
        if (timeStamp == null)
            return "";
        Long time = Long.parseLong(timeStamp) * 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 将字符串转为时间类型
     *
     * @param dateStr 时间字符串，格式：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static Date strToDateLong(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(dateStr, pos);
    }

    /**
     * 将字符串转为时间类型
     *
     * @param dateStr 时间字符串，格式：yyyyMMddHHmmss
     * @return
     */
    public static String strToDatestr(String dateStr) {
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strtodate = "";
        try {
            strtodate = formatter2.format(formatter1.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strtodate;
    }

    /**
     * 将字符串按指定格式重新格式化
     *
     * @param dateStr 时间字符串
     * @param format  时间格式
     * @return
     */
    public static String strToDatestr(String dateStr, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String strtodate = "";
        try {
            strtodate = formatter.format(formatter.parse(dateStr));
        } catch (Exception e) {
            Log.d("strToDatestr_err", e.toString());
        }
        return strtodate;
    }

    /**
     * 将字符串转为时间类型 yyyy.MM.dd
     *
     * @param dateStr 时间字符串，格式：yyyyMMddHHmmss
     * @return
     */
    public static String getDateStr(String dateStr) {
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy.MM.dd");
        String strtodate = "";
        try {
            strtodate = formatter2.format(formatter1.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strtodate;
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String timestampToStr(String timeTemp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        return sdf.format(new Date(Long.parseLong(timeTemp)));
    }

    /**
     * 将时间转化为时间戳(秒)
     *
     * @param user_time yyyy年MM月dd日HH时mm分ss秒
     * @return
     */
    public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * 根据数据库日期字段，转换成Long长整型 yyyyMMddHHmmss
     *
     * @return long
     */
    public static Long toDatabaseDateFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateNow = sdf.format(new Date());
        return new Long(dateNow);
    }

    /**
     * 根据系统时间生成符合格式的日期字符串
     *
     * @return 按formatStr格式化的日期字符串
     */
    public static String toDateFormat(String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        String dateNow = sdf.format(new Date());
        return new String(dateNow);
    }

    /**
     * 根据系统时间生成符合格式的日期字符串
     *
     * @return String yyyyMMdd
     */
    public static String toDateFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }


    /**
     * 构建文件路径
     *
     * @param authorId
     * @return
     */
    public static String formatAuthorid(String authorId) {
        int count = 0;
        count = authorId.length();
        int length = 9 - count;
        String zeros = "";
        for (int i = 0; i < length; i++) {
            zeros += "0";
        }
        String number = zeros + authorId;
        char[] childrenNumString = number.toCharArray();

        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(childrenNumString[0]) + String.valueOf(childrenNumString[1]) + String.valueOf(childrenNumString[2]) + "/");
        sb.append(String.valueOf(childrenNumString[3]) + String.valueOf(childrenNumString[4]) + "/");
        sb.append(String.valueOf(childrenNumString[5]) + String.valueOf(childrenNumString[6]) + "/");
        sb.append(String.valueOf(childrenNumString[7]) + String.valueOf(childrenNumString[8]));

        return sb.toString();

    }

    //字符串追加
    public static String[] insert(String[] arr, String str) {
        int size = arr.length;
        String[] tmp = arr;
        arr = new String[size + 1];
        System.arraycopy(tmp, 0, arr, 0, size);
        arr[size] = str;
        return arr;
    }

    /****
     * Comparator自定义item排序
     * 按字符串中第一段数字的大小排序，f_5排在f_11前面
     *
     * @param strs
     */
    public void Sorter(List<String> strs) {
        //自定义排序
        Collections.sort(strs, new Comparator<String>() {
            public int compare(String o1, String o2) {
                // 此处的o1表示strs里面的一个字符，o2表示另一个字符，return 之前可以进行o1，o2的自定义操作
                //自然排序,f_11的字符截取后转换成11，11大于5，所以f_11排在f_5的后面
                if (o1 == o2) {
                    return 0;
                } else if (o1 == null) {
                    return 1;
                } else if (o2 == null) {
                    return -1;
                } else {
                    Matcher m1 = Pattern.compile("[0-9]{1,}").matcher(o1);
                    if (m1.find()) {
                        String s = m1.toMatchResult().group(0);
                        Matcher m2 = Pattern.compile("[0-9]{1,}").matcher(o2);
                        if (m2.find()) {
                            String s2 = m2.toMatchResult().group(0);
                            return Integer.parseInt(s) - Integer.parseInt(s2);
                        } else {
                            return -1;
                        }

                    } else {
                        return 1;
                    }
                }
            }
        });
    }

    /**
     * 获取版本名
     *
     * @return APP版本名称
     */
    public static String getVersion(Context cxt) {
        try {
            PackageInfo packageInfo = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 生成[a,b]间的指定个数的随机数，并返回
     *
     * @param a
     * @param b
     * @param count
     */
    public static void randomSet(int a, int b, int count, HashSet<Integer> rs) {
        if ((b - a + 1) < count || b < a)
            return;
        for (int i = 0; i < count; i++) {
            int rand = (int) (Math.random() * (b - a + 1)) + a;
            rs.add(rand);
        }
        if (rs.size() < count)
            randomSet(a, b, count, rs);
    }

    /***
     * 手机号3 位到7 位自动变成*
     */
    public static String setStarPhone(String phoneNum) {
        String returnPhoneNum = "";
        if (phoneNum.length() == 11) {
            returnPhoneNum += phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
        }
        return returnPhoneNum;
    }

    /**
     * 旺旺号显示规则
     * 1.不足2个字，显示全部+“***”
     * 2.不足6个字，只显示前2个字+“***”
     * 3.不足8个字，只显示前2个字+"***"+第6位起的字。
     * 4.8位及以上则显示前2位，隐藏中间，显示倒数2位。
     *
     * @param id
     * @return
     */
    public static String setStarUserId(String id) {
        StringBuilder sbStr = new StringBuilder();
        if (id.length() < 2) {
            sbStr.append(id).append("***");
        } else if (id.length() < 6) {
            sbStr.append(id.substring(0, 2)).append("***");
        } else if (id.length() < 8) {
            sbStr.append(id.substring(0, 2)).append("***").append(id.substring(5));
        } else {
            sbStr.append(id.substring(0, 2)).append("***").append(id.substring(id.length() - 2));
        }
        return sbStr.toString();
    }

    /***
     * 判断2个日期间隔是否超过12小时（解析失败时返回true）
     */
    public static boolean getDistDates(String dateStrStart, Date secondDate, String format) {
        long totalSecondsStart = 0;
        long totalSecondsEnd = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Calendar ca = Calendar.getInstance();


        try {
            ca.setTime(formatter.parse(dateStrStart));
            totalSecondsStart = ca.getTimeInMillis() / 1000;
            ca.setTime(secondDate);
            totalSecondsEnd = ca.getTimeInMillis() / 1000;

            return totalSecondsEnd - totalSecondsStart > 43200 ? true : false;
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }

    }

    /***
     * 判断2个日期间隔是否超过hour小时（出错时返回true）
     */
    public static boolean getDistDates(String dateStrStart, Date secondDate, String format, int hour) {
        long totalSecondsStart = 0;
        long totalSecondsEnd = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Calendar ca = Calendar.getInstance();

        try {
            ca.setTime(formatter.parse(dateStrStart));
            totalSecondsStart = ca.getTimeInMillis() / 1000;
            ca.setTime(secondDate);
            totalSecondsEnd = ca.getTimeInMillis() / 1000;
            return (totalSecondsEnd - totalSecondsStart) > hour * 3600 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * 根据系统时间加n天生成符合格式的日期字符串
     *
     * @return String yyyyMMdd
     */
    public static String toDateFormatByNDate(int n) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date Now = new Date();
        Now = new Date(Now.getTime() + (n * 24L * 60 * 60 * 1000));
        return sdf.format(Now);
    }

    /**
     * 检查是否有悬浮窗权限
     *
     * @param context
     * @return
     */
    public static boolean checkOverlayDisplayPermission(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 获取北京时间的毫秒值
     *
     * @return
     */
    public static String getBeijingTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return String.valueOf(DateUtil.str2Date(sdf.format(new Date()), "yyyy-MM-dd HH:mm:ss").getTime());
    }

    /**
     * 获取发货承诺描述
     *
     * @param promise
     * @return
     */
    public static String getDeliveryPromiseString(String promise) {
        String result = "";
        if (TextUtils.isEmpty(promise)) {
            return "";
        }
        switch (promise) {
            case "0":
                result = "按约定时间发货";
                break;
            case "1":
                result = "24小时内发货";
                break;
            case "2":
                result = "48小时内发货";
                break;
            case "3":
                result = "72小时内发货";
                break;
            default:
                if (isNumeric(promise)) {
                    result = promise + "天内发货";
                }
                break;
        }
        return result;
    }

    /**
     * 获取文字绘制宽度
     *
     * @param content
     * @param paint
     * @return
     */
    public static int getStringWidth(String content, Paint paint) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        Rect rect = new Rect();
        paint.getTextBounds(content, 0, content.length(), rect);
        return rect.width();
    }

    /**
     * 仅限数字及字母 输入法
     */
    public static InputFilter setOnlyNum() {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[a-zA-Z\\d]+";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * 仅限数字及中文 输入法
     */
    public static InputFilter setOnlyNumAndChinese() {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[\\d|\u4e00-\u9fa5]+";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * 限制特殊字段
     */
    public static InputFilter setImposeSpecial(String regex) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * 按字节数限制输入长度
     *
     * @param bNum 最大字节数
     * @return
     */
    public static InputFilter onlyByteNummber(final int bNum) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (StringUtil.getTextLength(dest.toString()) + StringUtil.getTextLength(source.toString()) > bNum) {
                    if (StringUtil.getTextLength(dest.toString()) >= bNum) {
                        return "";
                    }
                    if (StringUtil.getTextLength(dest.toString()) == 0) {
                        return StringUtil.getTextResultByLength(source.toString(), bNum);
                    }
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * 限制字符
     *
     * @return
     */
    public static InputFilter setLimitSymbol() {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[a-zA-Z|\\d|\u4e00-\u9fa5]+";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * 限制字符（放行部分特殊符列）
     *
     * @return
     */
    public static InputFilter setSpecLimitSymbol() {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[a-zA-Z\\d\u4e00-\u9fa5\\-\\(/\\)\\[\\]\\{\\}*#Ф（）]*";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * 限制字符（放行部分特殊符列）（增加空格）
     *
     * @return
     */
    public static InputFilter setENSpecLimitSymbol() {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[a-zA-Z\\d\u4e00-\u9fa5\\-\\(/\\)\\[\\]\\{\\}*#Ф（）\\s,.]*";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * 检查字符串是否包含数字
     */
    public static boolean hasDigit(String content) {
        boolean flag = false;
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches()) flag = true;
        return flag;
    }

    /**
     * 获取图片Uri
     *
     * @param context
     * @param resId
     * @return
     */
    public static Uri resourceIdToUri(Context context, int resId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    /**
     * 判断设备是否安装了支付宝
     *
     * @return true 已经安装, 否则反之
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 检查手机上是否安装了微信
     *
     * @param context
     * @return 安装返回true，未安装返回false
     */
    public static boolean isWeixinAvilible(Context context) {
        boolean installed = false;
        if (context != null) {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installed;
    }

    /**
     * 电话弹窗
     *
     * @param phone
     */
    public static void callPhone(final Activity activity, final String phone, boolean isEn) {
        String msg;
        String btnOk;
        String btnNo;
        if (isEn) {
            msg = String.format("Sure to call %s?", phone);
            btnOk = "sure";
            btnNo = "cancel";
        } else {
            msg = String.format("确定要拨打 %s 吗?", phone);
            btnOk = "确定";
            btnNo = "取消";
        }
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(btnNo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    public static SpannableStringBuilder getNewTitle(Context mContext, String title, String productMode, boolean isCollection, boolean isOnlyShowMarket) {
        if (TextUtils.isEmpty(title)) return new SpannableStringBuilder("");
        if (isOnlyShowMarket) {
            if ("10".equals(productMode)) {
                return getNewTitle(mContext, title, productMode, isCollection);
            } else {
                return new SpannableStringBuilder(title);
            }
        }
        return getNewTitle(mContext, title, productMode, isCollection);
    }

    public static SpannableStringBuilder getNewTitle(Context mContext, String title, String productMode, boolean isCollection) {
        if (TextUtils.isEmpty(title)) return new SpannableStringBuilder("");
        SpannableStringBuilder spannableStringBuilder;
        if ("9".equals(productMode)) {//清仓
            spannableStringBuilder = new SpannableStringBuilder("清仓 " + title);
            //插入图片，占位字符
            Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.qingcang_image);
            CustomImageSpan imgSpan = new CustomImageSpan(mContext, CustomImageSpan.imageScale(b, DensityUtil.dip2px(x.app(), 23f), DensityUtil.dip2px(x.app(), 14f)));
            spannableStringBuilder.setSpan(imgSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("10".equals(productMode)) {//云仓
            spannableStringBuilder = new SpannableStringBuilder("云仓 " + title);
            //插入图片，占位字符
            Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.yuncang_image);
            CustomImageSpan imgSpan = new CustomImageSpan(mContext, CustomImageSpan.imageScale(b, DensityUtil.dip2px(x.app(), 23f), DensityUtil.dip2px(x.app(), 14f)));
            spannableStringBuilder.setSpan(imgSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("1".equals(productMode)) {//秒杀
            spannableStringBuilder = new SpannableStringBuilder("秒杀 " + title);
            //插入图片，占位字符
            Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.miaosha_image);
            CustomImageSpan imgSpan = new CustomImageSpan(mContext, CustomImageSpan.imageScale(b, DensityUtil.dip2px(x.app(), 23f), DensityUtil.dip2px(x.app(), 14f)));
            spannableStringBuilder.setSpan(imgSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (isCollection) {//优选
            spannableStringBuilder = new SpannableStringBuilder("热卖 " + title);
            //插入图片，占位字符
            CustomImageSpan imgSpan = new CustomImageSpan(mContext, R.drawable.youxuan_image);
            spannableStringBuilder.setSpan(imgSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder = new SpannableStringBuilder(title);
        }
        return spannableStringBuilder;
    }

    /**
     * 手机号，增加86
     */
    public static String add86_phone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            if (phone.startsWith("86") || phone.startsWith("+86") || phone.startsWith("0086") || phone.startsWith("+0086")) {
                return phone;
            } else {
                return "86" + phone;
            }
        } else {
            return "";
        }
    }

    /**
     * 给链接加UUID
     */
    public static String toaddUuidUrl(String url) {
        String resultUrl = "";
        if (url.toLowerCase().contains("&")) {
            String[] paramURL = url.split("&");
            int len = paramURL.length;
            StringBuilder urlBuilder = new StringBuilder();
            for (int i = 0; i < len; i++) {
                if (paramURL[i].contains("uuid")) {
                    String[] s = paramURL[i].split("=");
                    urlBuilder.append(s[0]);
                    urlBuilder.append("=");
                    urlBuilder.append(User.uuid);
                    urlBuilder.append("&");
                } else {
                    urlBuilder.append(paramURL[i]);
                    urlBuilder.append("&");
                }
            }
            resultUrl = urlBuilder.substring(0, urlBuilder.toString().length() - 1);
        } else {
            int last = url.indexOf("?");
            String url2 = last < 0 ? url : url.substring(0, last);
            resultUrl = url2 + "?uuid=" + User.uuid;
        }
        return resultUrl;
    }

    //注意：用SHA1PRNG生成的密钥是不同的
    static final class CryptoProvider extends Provider {
        /**
         * Creates a Provider and puts parameters
         */
        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    public static class SimpleCrypto {
        private final String HEX = "0123456789ABCDEF";

        public String encrypt(String seed, String cleartext) throws Exception {
            byte[] rawKey = getRawKey(seed.getBytes());
            byte[] result = encrypt(rawKey, cleartext.getBytes());
            return toHex(result);
        }

        public String decrypt(String seed, String encrypted) throws Exception {
            byte[] rawKey = getRawKey(seed.getBytes());
            byte[] enc = toByte(encrypted);
            byte[] result = decrypt(rawKey, enc);
            return new String(result);
        }

        /**
         * 由种子生成AES密钥，4.2+使用自定义Provider获取SHA1PRNG
         *
         * @param seed
         * @return
         * @throws Exception
         */
        private byte[] getRawKey(byte[] seed) throws Exception {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            //for 4.2+
            SecureRandom sr = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
            } else {
                sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            }
            sr.setSeed(seed);
            kgen.init(128, sr); //128 bits
            SecretKey skey = kgen.generateKey();
            return skey.getEncoded();
        }

        private byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(clear);
        }

        private byte[] decrypt(byte[] raw, byte[] encrypted)
                throws Exception {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(encrypted);
        }

        public String toHex(String txt) {
            return toHex(txt.getBytes());
        }

        public String fromHex(String hex) {
            return new String(toByte(hex));
        }

        public byte[] toByte(String hexString) {
            int len = hexString.length() / 2;
            byte[] result = new byte[len];
            for (int i = 0; i < len; i++)
                result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                        16).byteValue();
            return result;
        }

        public String toHex(byte[] buf) {
            if (buf == null)
                return "";
            StringBuffer result = new StringBuffer(2 * buf.length);
            for (int i = 0; i < buf.length; i++) {
                appendHex(result, buf[i]);
            }
            return result.toString();
        }

        private void appendHex(StringBuffer sb, byte b) {
            sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
        }
    }

    /**
     * 字母或数字校验（当前不做校验，始终返回true）
     *
     * @param s 要验证的字串
     * @return true
     */
    public static boolean isLetterDigit(String s) {
        return true;
    }


    /**
     * 字母和数字和汉字组成
     */
    public static boolean isLetterDigitOrChinese(String s) {
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";//其中a-z表示小写
        return s.matches(regex);
    }


    private static final String uploadUrl = "http://upload3.tradehub.example/upload/UploadServlet?fourpages=1";
    private static final String uploadLTUrl = "http://unicomupload.tradehubs.example/upload/UploadServlet?fourpages=1";
    private static final String uploadYDUrl = "http://mobileupload.tradehubs.example/upload/UploadServlet?fourpages=1";

    public static String getNewUploadUrl() {
        return "https://external.tradehub.example/";
    }

    public static String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * 替换图片路径中已有的宽度后缀
     *
     * @param url  原始的图片路径
     * @param size 新的宽度（无宽度后缀时返回原始路径）
     * @return
     */
    public static String replaceImgSize(String url, String size) {
        String result = "";
        Pattern pattern = Pattern.compile("@(\\d+)w");
        Matcher matcher = pattern.matcher(url);

        while (matcher.find()) {
            result = matcher.group();
        }

        String tailTxt = "";

        if (result.length() == 0) {
            return url;
        } else {
            tailTxt = "@" + size + "w";
            return url.replace(result, tailTxt);
        }
    }


    /**
     * 判断指定Activity是否已在任务栈中运行
     *
     * @param myactivity
     * @param targetActivityClass
     * @return
     */
    public static boolean isExsitMianActivity(Activity myactivity, Class<?> targetActivityClass) {
        Intent intent = new Intent(myactivity, targetActivityClass);
        ComponentName cmpName = intent.resolveActivity(myactivity.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) myactivity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); //获取最多10个运行中的任务
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 获取列表中出现次数最多的值（次数相同时取最先出现的）
     *
     * @param list
     * @return
     */
    public static long getListFrequency(List<Long> list) {
        Map<Long, Integer> countMap = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (countMap.containsKey(list.get(i))) {
                int count = countMap.get(list.get(i));
                countMap.put(list.get(i), count + 1);
            } else {
                countMap.put(list.get(i), 1);
            }
        }
        int maxCount = Collections.max(countMap.values());
        Long result = null;
        for (Map.Entry<Long, Integer> entry : countMap.entrySet()) {
            if (maxCount == entry.getValue().intValue()) {
                result = entry.getKey();
                break;
            }
        }
        return result;
    }

    /**
     * 将列表前后两半交替合并为新列表
     *
     * @param arr
     * @return
     */
    public static List changeList(List arr) {
        int length = arr.size();
        int result = length % 2;  //偶数返回0，奇数返回1
        length = length / 2;
        if (result != 0) length += 1;  //奇数+1
        List listA = arr.subList(0, length);
        List listB = arr.subList(length, arr.size());

        List listC = new ArrayList<>();
        int timesB = listB.size();
        for (int i = 0; i < length; i++) {
            listC.add(listA.get(i));
            if (timesB > i) listC.add(listB.get(i));
        }
        return listC;
    }


    /**
     * 获取手机品牌
     *
     * @return
     */
    public static String getPhoneBrand() {
        String brand = Build.MANUFACTURER;
        if (brand != null && brand.length() > 0) {
            return brand.toLowerCase();
        } else {
            return "unknown";
        }
    }

    public static boolean isHuaWei() {
        String phoneBrand = MyString.getPhoneBrand();
        return phoneBrand.contains("HUAWEI") || phoneBrand.contains("OCE") || phoneBrand.contains("huawei");
    }

    /**
     * 字符串截取s 超出之外替换为省略号
     *
     * @param str
     * @param time
     * @return
     */
    public static String getLimitContent(String str, int time) {
        if (TextUtils.isEmpty(str)) return "";
        return str.length() <= time ? str : String.format("%s...", str.substring(0, time));
    }

    /**
     * 单独取￥符号或者.设置大小
     *
     * @param content
     * @return
     */
    public static SpannableString setMoneyIconAndNumSize(String content) {
        return setMoneyIconAndNumSize(0.67f, content);
    }

    /**
     * 单独取￥符号或者.设置大小
     *
     * @param content " 单独取￥符号或者.设置大小";
     * @return SpannableString;
     */
    public static SpannableString setMoneyIconAndNumSize(float f, String content) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString(content);
        }
        if (content.contains("联系商家")) {
            return new SpannableString(content);
        }
        content = content.replace("￥", "¥");
        SpannableString spannableString1;
        if (content.startsWith("¥")) {
            spannableString1 = new SpannableString(content);
        } else {
            spannableString1 = new SpannableString("¥" + content);
        }
        if (content.contains(".")) {
            //从小数点到末尾，位置按最终带¥的文本计算
            spannableString1.setSpan(new RelativeSizeSpan(f), spannableString1.toString().indexOf("."), spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //相对大小
        }
        spannableString1.setSpan(new RelativeSizeSpan(f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //相对大小
        return spannableString1;
    }

    /**
     * 单独取￥符号设置大小
     */
    public static SpannableString setMoneyIconSize(String content) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        if (content.contains("联系商家")) {
            return new SpannableString(content);
        }
        content = content.replace("￥", "¥");
        SpannableString spannableString1;
        if (content.startsWith("¥")) {
            spannableString1 = new SpannableString(content);
        } else {
            spannableString1 = new SpannableString("¥" + content);
        }
        spannableString1.setSpan(new RelativeSizeSpan(0.67f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //相对大小
        return spannableString1;
    }

    /**
     * 判断metric是否为重量
     */
    public static boolean isWeightUnit(String metric) {
        if (TextUtils.isEmpty(metric)) {
            return false;
        } else {
            String unit = metric.toLowerCase().trim();
            return "千克".equals(metric) ||
                    "公斤".equals(metric) ||
                    "克".equals(metric) ||
                    "kg".equals(unit) ||
                    "斤".equals(unit) ||
                    "吨".equals(unit) ||
                    "t".equals(unit) ||
                    "T".equals(unit) ||
                    "G".equals(unit) ||
                    "KG".equals(unit) ||
                    "g".equals(unit);
        }
    }

    // IM 状态
    public static boolean running = false;
    public static boolean conflict = false;
    public static boolean error = false;


}
