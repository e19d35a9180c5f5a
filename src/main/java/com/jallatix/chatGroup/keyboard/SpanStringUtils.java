/*
 * Replaces each bracketed emotion name in a message with an inline bitmap taken from EmotionUtils,
 * scaled to 1.3 times the target TextView's text size.
 */
package com.jallatix.chatGroup.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.jallatix.chatGroup.widget.EmotionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanStringUtils {
    /**
     * 替换文字为表情
     */
    public static SpannableString getEmotionContent(final int emotion_map_type,
                                                    final Context context,
                                                    final TextView tv,
                                                    String str) {
        // Null input becomes an empty span, so callers always get a non-null result.
        str = str == null ? "" : str;
        SpannableString spannableString = new SpannableString(str);
        Resources res = context.getResources();
        // Matches "[" followed by one or more CJK ideographs (U+4E00–U+9FA5) or word characters,
        // then "]". The whole match, brackets included, is the lookup key.
        String regexEmotion = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        while (matcherEmotion.find()) {
            // 获取匹配到的具体字符
            String key = matcherEmotion.group();
            // 匹配字符串的开始位置
            int start = matcherEmotion.start();
            // 利用表情名字获取到对应的图片
            Integer imgRes = EmotionUtils.getImgByName(emotion_map_type, key);
            // Names that have no image are left as plain text.
            if (imgRes != null) {
                // 压缩表情图片
                int size = (int) tv.getTextSize() * 13 / 10;
                Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                if (bitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                    if (bitmap != null) {
                        ImageSpan imageSpan = new ImageSpan(context, bitmap);
                        // The span covers the whole bracketed key, so the image replaces that text
                        // exactly. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
                        // the image.
                        spannableString.setSpan(imageSpan, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
        }
        return spannableString;
    }
}
