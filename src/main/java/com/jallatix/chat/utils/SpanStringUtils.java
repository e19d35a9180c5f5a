/*
 * Scans a text for bracketed emotion names and lays each one known to EmotionUtils over with its
 * image as an ImageSpan. The text itself stays unchanged, and unknown names stay plain text.
 */
package com.jallatix.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emotion names in a chat text, such as "[smile]", into the emotion images of EmotionUtils, sized
 * to the text of the view they are shown in.
 */
public class SpanStringUtils {

    /**
     * Matches square brackets around one or more word characters (letters, digits, underscore) or
     * characters of the range 4E00 to 9FA5.
     */
    private static final Pattern EMOTION = Pattern.compile("\\[[\u4e00-\u9fa5\\w]+\\]");

    public static SpannableString getEmotionContent(int emotionMapType, Context context, TextView tv, String source) {
        SpannableString spannable = new SpannableString(source == null ? "" : source);
        Matcher matcher = EMOTION.matcher(spannable);
        while (matcher.find()) {
            String key = matcher.group();
            int imgRes = EmotionUtils.getImgByName(emotionMapType, key);
            // -1 means there is no image for this name, so the name is left as text.
            if (imgRes == -1) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgRes);
            if (bitmap == null) {
                continue;
            }
            // The cast applies before the multiply, so this is integer math: a 42.7 px text size
            // gives 42*13/10 = 54 px. A size of 0 keeps the bitmap's own size.
            int size = (int) tv.getTextSize() * 13 / 10;
            if (size > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            }
            spannable.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
