/*
 * Keeps only CJK ideographs from typed or pasted text and cuts them so the edited field stays
 * within maxLength characters.
 */
package com.jallatix.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class ChineseTextFilter implements InputFilter {

	/** 最大输入长度可根据需求改变 */
	private final int maxLength;

	public ChineseTextFilter(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * 0、source是你要输入的字符，根据charAt()，可以获得你输入的是哪个字符<br>
	 * 1、dest是已经输入在输入框中的字符，根据dend（光标的终止位置）可以获得光标前后的字符<br>
	 * 2、source和dest的区别在于，source是你要新添加的字符，而dest是已经输入在输入框中的字符
	 * 3、dstart和dend是光标开始和需熟读曾经输入的长度
	 * */
	@Override
	public CharSequence filter(final CharSequence source, final int start,final int end, final Spanned dest, final int dstart, final int dend) {
		if (end == 0) {// 删除字符的时候
			return null;
		}

		final StringBuilder builder = new StringBuilder();

		for (int i = start; i < end; i++) {
			final char ch = source.charAt(i);

			if (isChineseCharacter(ch)) {// 如果是中文
				builder.append(ch);
			}
		}
		// Length after the edit is the existing text, minus the span being replaced, plus the kept
		// characters.
		final int charSequenceLen = dest.length() - (dend - dstart)+ builder.length();
		if (charSequenceLen <= maxLength) {
			return builder;
		}

		// 最多再输入的长度,可以粘贴字符儿
		final int maxCanInput = maxLength - dest.length() + (dend - dstart);
		// For example, with maxLength 10, an 8-character dest, no selection and source "ab中文字",
		// the builder holds 3 characters. The total is 11, so maxCanInput is 2 and only "中文" is
		// inserted.
		if (maxCanInput <= 0) {
			return "";
		} else {
			return builder.substring(0, maxCanInput);
		}
	}

	/**
	 * 用判断中文的常量范围来确认是否为中文
	 * */
	private boolean isChineseCharacter(final char ch) {
		// These are the CJK Unified Ideographs block and Extension A. A char holds one UTF-16
		// unit, so characters outside the BMP never match.
		if (ch >= 0x4e00 && ch <= 0x9fff) {
			return true;
		}

		if (ch >= 0x3400 && ch <= 0x4dbf) {
			return true;
		}

		return false;
	}

}
