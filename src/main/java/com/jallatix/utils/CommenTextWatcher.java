/*
 * Trims a number field after each edit to at most the set decimals: afterTextChanged works out a
 * shorter text, then writes it back with this watcher detached and the cursor at the end.
 */
package com.jallatix.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number field to a number of decimals (2 when not given; 0 allows no point at all).
 */
public class CommenTextWatcher implements TextWatcher {

	private final EditText editText;
	private final int decimals;

	public CommenTextWatcher(EditText editText) {
		this(editText, 2);
	}

	public CommenTextWatcher(EditText editText, int decimals) {
		this.editText = editText;
		this.decimals = decimals;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int point = text.indexOf('.');
		String cut = null;
		if (point >= 0 && decimals <= 0) {
			cut = text.substring(0, point);
		} else if (point >= 0 && text.length() - point - 1 > decimals) {
			cut = text.substring(0, point + decimals + 1);
		} else if (text.startsWith(".")) {
			cut = "0" + text;
		}
		if (cut != null) {
			// Detaching first keeps setText from running afterTextChanged again on the text it
			// writes.
			editText.removeTextChangedListener(this);
			editText.setText(cut);
			editText.setSelection(cut.length());
			editText.addTextChangedListener(this);
		}
	}
}
