package com.jallatix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The forum's smiley codes (":)", ":lol", ...) as pictures: the n-th code of the list below is
 * the drawable "face0n"/"facenn". replace gives text with the pictures in it; replaceDrawable
 * gives HTML with <img src="R.drawable.faceNN"> for Html.fromHtml with an ImageGetter.
 */
public class SmileyParser {

	private static final String[] CODES = {":)", ":(", ":D", ":'(", ":@", ":o", ":P", ":$", ";P", ":L", ":Q",
			":lol", ":loveliness:", ":funk:", ":curse:", ":dizzy:", ":shutup:", ":sleepy:", ":hug:", ":victory:",
			":time:", ":kiss:", ":handshake", ":call:"};

	private final Context context;
	private final Pattern pattern;

	public SmileyParser(Context context) {
		this.context = context;
		StringBuilder sb = new StringBuilder();
		// the longer codes first, so that ":lol" is not read as ":l" + "ol"
		String[] sorted = CODES.clone();
		java.util.Arrays.sort(sorted, (a, b) -> b.length() - a.length());
		for (String code : sorted) {
			if (sb.length() > 0) {
				sb.append('|');
			}
			sb.append(Pattern.quote(code));
		}
		pattern = Pattern.compile(sb.toString());
	}

	private static String drawableName(String code) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i].equals(code)) {
				return String.format("face%02d", i + 1);
			}
		}
		return null;
	}

	/** The text with each smiley code shown as its picture (a code without a picture stays text). */
	public CharSequence replace(String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		Matcher matcher = pattern.matcher(builder);
		while (matcher.find()) {
			String name = drawableName(matcher.group());
			int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (id != 0) {
				Drawable d = context.getResources().getDrawable(id);
				int size = (int) (20 * context.getResources().getDisplayMetrics().density);
				d.setBounds(0, 0, size, size);
				builder.setSpan(new ImageSpan(d), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/** The text with each smiley code as <img src="R.drawable.faceNN">. */
	public String replaceDrawable(String text) {
		if (text == null) {
			return "";
		}
		Matcher matcher = pattern.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String name = drawableName(matcher.group());
			matcher.appendReplacement(sb, Matcher.quoteReplacement("<img src=\"R.drawable." + name + "\">"));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
