/*
 * Shows one fixed-term product's details, taken from the serialized "info" extra, and routes the
 * buy button. onCreate binds each text view from that object and fills two MessageFormat templates
 * for the description and the risk notice. goBuy first checks the "level" extra against the
 * product's risk name. A "保守型" level buying a "高风险" product gets a confirmation dialog whose
 * confirm button opens RegularFinancialBuy. Otherwise a product status of "0" opens the buy page
 * directly, and anything else shows a dialog saying subscription has ended. Both dialogs reuse the
 * same alert layout with a title, content and two buttons.
 */
package com.jallatix.balance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

import java.text.MessageFormat;

public class RegularFinancialItem extends BaseActivity {

	
	private TextView yongjin_erhao_item_layout_desc;
	private TextView yongjin_erhao_item_layout_info;
	/**
	 * Risk profile string from the caller, compared verbatim in goBuy, so the intent must carry
	 * it.
	 */
	String level;
	private erhaoInfo info;
	/**
	 * Every {0} is filled with the same product name, so one argument covers all five
	 * placeholders.
	 */
	private static final String safe = "感谢您加入涌金钱包[{0}]期产品,在您决定签定涌金钱包["
			+ "{0}]期产品《认购协议》之前，请仔细阅读["
			+ "{0}]期产品《认购协议》、《涌金钱包["
			+ "{0}]期产品产品说明书》及本风险申明书和其他有关信息，独立做出是否签署涌金钱包["
			+ "{0}]期产品《认购协议》的决策。";
	/**
	 * Takes seven arguments in order: name, term, risk, subscription start and end, then
	 * investment start and end; the term arrives already suffixed, e.g. 90 days gives "90天".
	 */
	private static final String detail = "产品名称：{0}   \n期限：{1}   \n风险等级： {2}    \n申购日期：{3}至 {4}   \n投资日期： {5}至 {6}";
	
	private TextView yongjin_erhao_item_layout_yield;
	private TextView yongjin_erhao_item_layout_day;
	private TextView yongjin_erhao_item_layout_price;
	private TextView yongjin_erhao_item_layout_safe;
	private TextView yongjin_erhao_item_layout_buyprice;
	private TextView yongjin_erhao_item_layout_name;
	private Button yongjin_erhao_item_layout_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yongjin_erhao_item_layout);
		level = this.getIntent().getStringExtra("level");
		// Read once here and shared by goBuy and both dialogs; every view below dereferences it,
		// so the extra must be present.
		info = (erhaoInfo)this.getIntent().getSerializableExtra("info");
		
		((ImageButton) findViewById(R.id.top_nav1_back))
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegularFinancialItem.this.onBackPressed();
			}
		});
		
		yongjin_erhao_item_layout_btn = (Button) this.findViewById(R.id.yongjin_erhao_item_layout_btn);
		yongjin_erhao_item_layout_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBuy();
			}
		});
		
		TextView title = ((TextView) findViewById(R.id.top_nav1_title));
		title.setText("涌金钱包(义乌购)2号");
		
		yongjin_erhao_item_layout_name=(TextView) this.findViewById(R.id.yongjin_erhao_item_layout_name);
		yongjin_erhao_item_layout_name.setText(info.getProductname());
		
		yongjin_erhao_item_layout_yield=(TextView) this.findViewById(R.id.yongjin_erhao_item_layout_yield);
		yongjin_erhao_item_layout_yield.setText(info.getExceptrate()+"%");
		
		yongjin_erhao_item_layout_day=(TextView) this.findViewById(R.id.yongjin_erhao_item_layout_day);
		yongjin_erhao_item_layout_day.setText(info.getSelldays()+"天");
		
		yongjin_erhao_item_layout_price=(TextView) this.findViewById(R.id.yongjin_erhao_item_layout_price);
		yongjin_erhao_item_layout_price.setText(info.getStartmoney());
		
		yongjin_erhao_item_layout_safe=(TextView) this.findViewById(R.id.yongjin_erhao_item_layout_safe);
		yongjin_erhao_item_layout_safe.setText(info.getRiskname());
		
		yongjin_erhao_item_layout_buyprice=(TextView) this.findViewById(R.id.yongjin_erhao_item_layout_buyprice);
		// Uses the same start amount as the price view, e.g. "1000" shows "随时可买,1000元起购".
		yongjin_erhao_item_layout_buyprice.setText("随时可买,"+info.getStartmoney()+"元起购");
		
		yongjin_erhao_item_layout_desc=(TextView) this.findViewById(R.id.yongjin_erhao_item_layout_desc);
		// Dates are passed through unformatted, so they appear exactly as the info object returns
		// them.
		yongjin_erhao_item_layout_desc.setText(MessageFormat.format(detail,info.getProductname(),info.getSelldays()+"天"
				,info.getRiskname(),info.getPublishdatebegin(),info.getPublishdateend(),info.getSelldatebegin(),info.getSelldateend()));
		
		yongjin_erhao_item_layout_info=(TextView) this.findViewById(R.id.yongjin_erhao_item_layout_info);
		yongjin_erhao_item_layout_info.setText(MessageFormat.format(safe,info.getProductname()));
	}          
	
	public void goBuy() {
		// Exact string match on both values; any other level or risk name falls through to the
		// status check.
		if (level.equals("保守型") && info.getRiskname().equals("高风险")) {
			// the confirmation dialog opens the buy page itself
			sureBuy();
			return;
		}
		// Written constant-first so a null status goes to the ended dialog instead of throwing.
		if("0".equals(info.getProductstatus())){
			Intent intent = new Intent(this, RegularFinancialBuy.class);
			intent.putExtra("info", info);
			startActivity(intent);
			// Must follow startActivity to replace the default transition with the slide-in
			// animation.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			overBuy();
		}
	}
	
	private void sureBuy() {
		final Dialog dialog = new Dialog(RegularFinancialItem.this, R.style.dialog);
		// Inflated without a parent because the dialog takes ownership of the view through
		// setContentView.
		View view =RegularFinancialItem.this.inflate.inflate(R.layout.alterdialog_layout, null);
		dialog.setContentView(view);
		// Tapping outside behaves like the cancel button: the dialog closes and nothing opens.
		dialog.setCanceledOnTouchOutside(true);
		Button cancelB = (Button)view.findViewById(R.id.alterDialog_cancelButton);
		cancelB.setVisibility(View.VISIBLE);
		Button sureB=(Button)view.findViewById(R.id.alterDialog_sureButton);
		TextView content1 = (TextView)view.findViewById(R.id.alter_dialog_title);
		TextView content = (TextView) view.findViewById(R.id.alter_dialog_content);
		content.setVisibility(View.VISIBLE);
		content1.setText("购买产品");
		content.setText("根据您提供的结果,您属于保守型,确定要购买此高风险的产品");
		sureB.setText("确定");
		sureB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closed first so it is not still showing when the user returns from the buy page.
				dialog.dismiss();
				Intent intent = new Intent(RegularFinancialItem.this, RegularFinancialBuy.class);
				intent.putExtra("info", info);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		cancelB.setText("取消");
		cancelB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Informational only: both buttons just dismiss, so this path never opens the buy page.
	 */
	private void overBuy() {
		final Dialog dialog = new Dialog(RegularFinancialItem.this, R.style.dialog);
		View view =RegularFinancialItem.this.inflate.inflate(R.layout.alterdialog_layout, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Button cancelB = (Button)view.findViewById(R.id.alterDialog_cancelButton);
		cancelB.setVisibility(View.VISIBLE);
		Button sureB=(Button)view.findViewById(R.id.alterDialog_sureButton);
		TextView content1 = (TextView)view.findViewById(R.id.alter_dialog_title);
		TextView content = (TextView) view.findViewById(R.id.alter_dialog_content);
		content.setVisibility(View.VISIBLE);
		content1.setText("购买提示");
		content.setText("该产品已经申购结束，敬请关注下一期产品");
		sureB.setText("确定");
		sureB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cancelB.setText("取消");
		cancelB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
