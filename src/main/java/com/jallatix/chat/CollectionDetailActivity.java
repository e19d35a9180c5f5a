/*
 * Shows one saved item in detail, reading its time, content and sender nickname from intent
 * extras. The title is fixed, the sender line is formatted with MessageFormat, and the content
 * goes through SpanStringUtils before display.
 */
package com.jallatix.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jallatix.chatGroup.keyboard.SpanStringUtils;
import com.jallatix.shopapp.R;

import java.text.MessageFormat;

public class CollectionDetailActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_collection_detail_layout);
		
		Intent previousIntent = getIntent();
		String time = previousIntent.getStringExtra("time");
		String content = previousIntent.getStringExtra("content");
		// Any missing extra comes back null; MessageFormat then renders the sender line as
		// "来自：null" rather than throwing.
		String imName = previousIntent.getStringExtra("nick");
		boolean isEn = previousIntent.getBooleanExtra("isEn", false);
		
		TextView tvTitle = (TextView) findViewById(R.id.layout_top_title);
		if (isEn) {
			tvTitle.setText("详情");
		}else {
			tvTitle.setText("详情");
		}
		((TextView)findViewById(R.id.textView303)).setText(MessageFormat.format("来自：{0}", imName));
		((TextView) findViewById(R.id.textView301)).setText(time);
		TextView mTextView = (TextView) findViewById(R.id.textView304);
		// The text view receives whatever getEmotionContent returns for the content extra, with
		// the view and its context passed along.
		mTextView.setText(SpanStringUtils.getEmotionContent(1, mTextView.getContext(), mTextView, content));
	}

}
