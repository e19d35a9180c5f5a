package com.jallatix.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Chinese text to pinyin (lower case, no tones), for sorting and indexing by letter.
 */
public class PinyinUtils {

	private static HanyuPinyinOutputFormat format() {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		return format;
	}

	private static String pinyinOf(char c) {
		if (c > 128) {
			try {
				String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format());
				if (all != null && all.length > 0) {
					return all[0];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/** The first letter of each character's pinyin: "义乌" gives "yw"; other characters stay. */
	public static String getFirstSpell(String chinese) {
		if (chinese == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String pinyin = pinyinOf(c);
			sb.append(pinyin != null ? pinyin.charAt(0) : c);
		}
		return sb.toString().replaceAll("\\W", "").trim();
	}

	/** The whole pinyin: "义乌" gives "yiwu"; other characters stay. */
	public static String converterToSpell(String chinese) {
		if (chinese == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String pinyin = pinyinOf(c);
			sb.append(pinyin != null ? pinyin : String.valueOf(c));
		}
		return sb.toString();
	}
}
