/*
 * An Android screen for editing a product's English title. It preloads the title from the
 * "goodsTitle" extra and shows a weighted length counter out of 300. It can replace the text with
 * a server translation. The top button, and the confirm dialog opened by the back button or the
 * hardware back key, both apply the same 5 to 300 check before returning the title with result
 * code 11. Translation runs asynchronously, with the loading view shown until the success or error
 * callback hides it.
 */
package com.jallatix.enmangment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enmangment.bean.EnTranslateBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class EnGoodsTextTitleActivity extends MBaseActivity {

	private ImageButton back;
	private TextView title;
	private Button btnSubmit;
	private EditText editTitle;
	private TextView editCount;
	/**
	 * Loading overlay, made visible only while a translation request is in flight.
	 */
	private LinearLayout loadView;
	private TextView tv_text_translate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_en_goodstext_title);
		initView();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.layout_top_btn);
		title = (TextView) findViewById(R.id.layout_top_title);
		title.setText("商品英文标题");
		loadView = (LinearLayout) findViewById(R.id.loading_view);
		btnSubmit = (Button) findViewById(R.id.layout_top_publish);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setText("提交");
		editTitle = (EditText) findViewById(R.id.upload_edit_pro_title);
		editCount = (TextView) findViewById(R.id.upload_edit_pro_count);
		tv_text_translate = (TextView) findViewById(R.id.tv_text_title_translate);
		// If the extra is absent, the field starts empty and the counter below reads 0/300.
		editTitle.setText(getIntent().getStringExtra("goodsTitle"));
		editCount.setText(getTextLength(editTitle.getText().toString()) + "/300");
		editTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recounts the whole text after every edit, so "ab中" shows 4/300. The counter only
				// informs and does not block typing past 300.
				editCount.setText(getTextLength(s.toString()) + "/300");
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogTishi();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text rejects titles that are all spaces. The range check below uses
				// the untrimmed text, so surrounding spaces count toward the 5 to 300 bounds and
				// are kept in the returned title.
				if (getTextLength(editTitle.getText().toString().trim()) == 0) {
					DefaultToast.shortToast(EnGoodsTextTitleActivity.this, "标题长度请控制在5到300字符之间，且不能全为空格");
				} else if (getTextLength(editTitle.getText().toString()) <= 300
						&& getTextLength(editTitle.getText().toString()) >= 5) {
					Intent intent = new Intent();
					intent.putExtra("goodsTitle", editTitle.getText().toString());
					// The caller reads the edited title from the "goodsTitle" extra under result
					// code 11.
					setResult(11, intent);
					finish();
				} else {
					DefaultToast.shortToast(EnGoodsTextTitleActivity.this, "标题长度请控制在5到300字符之间，且不能全为空格");
				}
			}
		});
		tv_text_translate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is skipped, so text made only of spaces is still sent for
				// translation.
				if (editTitle.getText().toString().length() > 0) {
					getTranslateText(editTitle.getText().toString());
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True is returned for every key, so no key press reaches the default handling and back
		// never closes the screen without the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialogTishi();
		}
		return true;
	}

	// 获取文字长度
	public static int getTextLength(String text) {

		// Characters above 255 count as 2 and all others as 1, so "Ab好" gives 1+1+2 = 4. Empty
		// text gives 0, and text must not be null.
		int result = 0;
		for (int i = 0; i < text.length(); i++) {
			char charAt = text.charAt(i);
			if (charAt > 255) {
				result += 2;
			} else {
				result += 1;
			}
		}
		return result;
	}

	// 根据字节长度截取指定长度字符串
	public static String getTextResultByLength(String srcText, int srclength) {

		// Builds the longest prefix whose weighted length stays within srclength. For ("ab中c", 3),
		// the running total reaches 4 at "中", so "ab" is returned. If everything fits, the
		// original string itself is returned.
		StringBuilder resultText = new StringBuilder();
		int subLength = 0;
		for (int i = 0; i < srcText.length(); i++) {
			char charAt = srcText.charAt(i);
			if (charAt > 255) {
				subLength += 2;
			} else {
				subLength += 1;
			}
			if (subLength > srclength) {
				return resultText.toString();
			}
			resultText.append(srcText.charAt(i));
		}
		return srcText;
	}

	
	/**
	 * 调用服务端翻译接口
	 */
	private void getTranslateText(String str) {
		loadView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/public/product_en/translate.htm";
        Map<String,Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		params.put("text", str);
        // GET request carrying the user's uuid and the raw field text.
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                EnTranslateBean translateBean = JSON.parseObject(result, EnTranslateBean.class);
				// Code 0 means success. In both branches a non-empty server message is shown in
				// preference to the default toast.
				if(translateBean.getCode() == 0){
					if(!TextUtils.isEmpty(translateBean.getMessage())){
						DefaultToast.shortToast(x.app(),translateBean.getMessage());
					}else{
						DefaultToast.shortToast(x.app(),"翻译成功");
					}
					editTitle.setText(translateBean.getText());
					// Moves the cursor to the end of the translated text.
					editTitle.setSelection(translateBean.getText().length());
				}else{
					if(!TextUtils.isEmpty(translateBean.getMessage())){
						DefaultToast.shortToast(x.app(),translateBean.getMessage());
					}else{
						DefaultToast.shortToast(x.app(),"翻译失败");
					}
				}
				loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
				// Hides the overlay and shows a generic failure toast. The field text is left
				// unchanged.
				loadView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(),"翻译失败");
            }
        });
    }


	/*
	 * 返回键调用的方法，展示一个对话框
	 */
	private void dialogTishi() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("是否提交本次编辑内容")
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Same validation as the top button. Because dialog buttons dismiss the
						// dialog, a failed check leaves the user back in the editor.
						if (getTextLength(editTitle.getText().toString().trim()) == 0) {
							DefaultToast.shortToast(EnGoodsTextTitleActivity.this, "标题长度请控制在5到300字符之间，且不能全为空格");
						} else if (getTextLength(editTitle.getText().toString()) <= 300
								&& getTextLength(editTitle.getText().toString()) >= 5) {
							Intent intent = new Intent();
							intent.putExtra("goodsTitle", editTitle.getText().toString());
							setResult(11, intent);
							finish();
						} else {
							DefaultToast.shortToast(EnGoodsTextTitleActivity.this, "标题长度请控制在5到300字符之间，且不能全为空格");
						}
					}
				})
				.setNegativeButton("不提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Leaves without calling setResult, so the caller gets no edited title.
						finish();
					}
				}).create();

		// Not cancelable by outside touch or back, so the user must pick one of the two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
}
