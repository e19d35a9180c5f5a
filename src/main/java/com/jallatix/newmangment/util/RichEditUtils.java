package com.jallatix.newmangment.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for the product detail editors: the detail is HTML text with img tags, which the
 * editors show as a run of text fields and pictures.
 */
public class RichEditUtils {

    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG_SRC = Pattern.compile("src\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            Pattern.CASE_INSENSITIVE);

    /**
     * Splits the HTML into pieces in their order: each img tag is one piece, and the text between
     * two tags (or before the first, or after the last) is one piece. Empty text between tags is
     * left out, so two adjacent images give two adjacent pieces.
     */
    public static List<String> cutStringByImgTag(String html) {
        List<String> pieces = new ArrayList<>();
        if (html == null) {
            return pieces;
        }
        Matcher m = IMG_TAG.matcher(html);
        int last = 0;
        while (m.find()) {
            if (m.start() > last) {
                pieces.add(html.substring(last, m.start()));
            }
            pieces.add(m.group());
            last = m.end();
        }
        if (last < html.length()) {
            pieces.add(html.substring(last));
        }
        return pieces;
    }

    /**
     * The src value of the first img tag in the text, or "" when there is none.
     */
    public static String getImgSrc(String imgTag) {
        if (imgTag == null) {
            return "";
        }
        Matcher tag = IMG_TAG.matcher(imgTag);
        String text = tag.find() ? tag.group() : imgTag;
        Matcher m = IMG_SRC.matcher(text);
        if (!m.find()) {
            return "";
        }
        for (int i = 1; i <= 3; i++) {
            if (m.group(i) != null) {
                return m.group(i);
            }
        }
        return "";
    }
}
