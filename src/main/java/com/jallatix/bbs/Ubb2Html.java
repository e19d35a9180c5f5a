package com.jallatix.bbs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the forum's UBB mark-up into HTML for display: [b] [i] [u] [s], [img]url[/img],
 * [url]…[/url] and [url=…]…[/url], [color=…], [size=…], [font=…], [align=…], [quote] and
 * [code]; line breaks become &lt;br&gt;. Tags it does not know are left as they are.
 */
public class Ubb2Html {

    private static final String[][] RULES = {
            {"(?is)\\[b\\](.*?)\\[/b\\]", "<b>$1</b>"},
            {"(?is)\\[i\\](.*?)\\[/i\\]", "<i>$1</i>"},
            {"(?is)\\[u\\](.*?)\\[/u\\]", "<u>$1</u>"},
            {"(?is)\\[s\\](.*?)\\[/s\\]", "<strike>$1</strike>"},
            {"(?is)\\[img(?:=[^\\]]*)?\\]\\s*(.*?)\\s*\\[/img\\]", "<img src=\"$1\" />"},
            {"(?is)\\[url\\]\\s*(.*?)\\s*\\[/url\\]", "<a href=\"$1\">$1</a>"},
            {"(?is)\\[url=\\s*['\"]?([^\\]'\"]*?)['\"]?\\s*\\](.*?)\\[/url\\]", "<a href=\"$1\">$2</a>"},
            {"(?is)\\[email\\]\\s*(.*?)\\s*\\[/email\\]", "<a href=\"mailto:$1\">$1</a>"},
            {"(?is)\\[color=\\s*['\"]?([^\\]'\"]*?)['\"]?\\s*\\](.*?)\\[/color\\]", "<font color=\"$1\">$2</font>"},
            {"(?is)\\[size=\\s*['\"]?([^\\]'\"]*?)['\"]?\\s*\\](.*?)\\[/size\\]", "<font size=\"$1\">$2</font>"},
            {"(?is)\\[font=\\s*['\"]?([^\\]'\"]*?)['\"]?\\s*\\](.*?)\\[/font\\]", "<font face=\"$1\">$2</font>"},
            {"(?is)\\[align=\\s*['\"]?([^\\]'\"]*?)['\"]?\\s*\\](.*?)\\[/align\\]", "<div align=\"$1\">$2</div>"},
            {"(?is)\\[quote\\](.*?)\\[/quote\\]", "<blockquote>$1</blockquote>"},
            {"(?is)\\[code\\](.*?)\\[/code\\]", "<pre>$1</pre>"},
    };

    private static final Pattern[] PATTERNS = new Pattern[RULES.length];

    static {
        for (int i = 0; i < RULES.length; i++) {
            PATTERNS[i] = Pattern.compile(RULES[i][0]);
        }
    }

    /** The HTML form of content; "" for null. Nested tags are resolved from the inside out. */
    public static String UbbDecode(String content) {
        if (content == null) {
            return "";
        }
        String html = content;
        boolean changed = true;
        // Repeats until nothing changes, so that nested tags of the same kind are all converted.
        for (int round = 0; changed && round < 10; round++) {
            changed = false;
            for (int i = 0; i < PATTERNS.length; i++) {
                Matcher m = PATTERNS[i].matcher(html);
                if (m.find()) {
                    html = m.replaceAll(RULES[i][1]);
                    changed = true;
                }
            }
        }
        return html.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
