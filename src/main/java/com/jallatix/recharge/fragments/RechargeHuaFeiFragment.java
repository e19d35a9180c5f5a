/*
 * Shows eight fixed phone-credit amounts, from 10元 to 500元, as radio buttons and passes each
 * selection change to a callback the host registers. onCreateView inflates the layout, binds the
 * buttons and runs setUiFirst, which shows bare amounts and disables every button. The host later
 * calls setUiSecond with a map from key to price; it writes a price line under each matching
 * button and then lets setRadioGroupState decide which buttons are enabled. The change listener
 * calls myListener directly, so listerRadioGroup must be called before the user or the host can
 * change the selection. Every method except listerRadioGroup touches views and needs onCreateView
 * to have run first.
 */
package com.jallatix.recharge.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.jallatix.shopapp.R;

import java.util.Map;

/***********************    手机充值之话费充值界面   *****************************/
public class RechargeHuaFeiFragment extends Fragment {
	/**
	 * Each button matches one map key equal to its amount times 100: haufei_price10 to "1000",
	 * haufei_price20 to "2000", and so on up to haufei_price500 to "50000".
	 */
	private RadioButton haufei_price10, haufei_price20, haufei_price30,
			haufei_price50, haufei_price100,	haufei_price200,	 
			haufei_price300,haufei_price500;
	/**
	 * Single-choice group whose selection setUiFirst and setUiState clear.
	 */
	private RadioGroup radioGroup;
	/**
	 * Callback stored by listerRadioGroup; it stays null until that call.
	 */
	private MyListener myListener;
	
	//设置第一种请求方式的界面	
	public void setUiFirst(){
		// Top padding is 0 and the text starts with a line break, so the amount sits on the second
		// line; setUiSecond instead uses top padding 25 and puts the amount first with the price
		// beneath it.
		haufei_price10.setPadding(5, 0, 5, 0);
		haufei_price10.setText(Html.fromHtml(" <br/>" + "<big>" + "10元"
				+ "</big>"));
		// Every button starts disabled; setRadioGroupState, reached through setUiSecond, is what
		// enables them again.
		haufei_price10.setEnabled(false);

		haufei_price20.setPadding(5, 0, 5, 0);
		haufei_price20.setText(Html.fromHtml(" <br/>" + "<big>" + "20元"
				+ "</big>"));
		haufei_price20.setEnabled(false);

		haufei_price30.setPadding(5, 0, 5, 0);
		haufei_price30.setText(Html.fromHtml("<br/>" + "<big>" + "30元"
				+ "</big>"));
		haufei_price30.setEnabled(false);

		haufei_price50.setPadding(5, 0, 5, 0);
		haufei_price50.setText(Html.fromHtml("<br/>" + "<big>" + "50元"
				+ "</big>"));
		haufei_price50.setEnabled(false);

		haufei_price100.setPadding(5, 0, 5, 0);
		haufei_price100.setText(Html.fromHtml("<br/>" + "<big>" + "100元"
				+ "</big>"));
		haufei_price100.setEnabled(false);

		haufei_price200.setPadding(5, 0, 5, 0);
		haufei_price200.setText(Html.fromHtml("<br/>" + "<big>" + "200元"
				+ "</big>"));
		haufei_price200.setEnabled(false);

		haufei_price300.setPadding(5, 0, 5, 0);
		haufei_price300.setText(Html.fromHtml("<br/>" + "<big>" + "300元"
				+ "</big>"));
		haufei_price300.setEnabled(false);
		
		haufei_price500.setPadding(5, 0, 5, 0);
		// Unlike the other labels, the 500元 label also ends with a line break.
		haufei_price500.setText(Html.fromHtml("<br/>" + "<big>" + "500元</big><br/>"
				 ));
		haufei_price500.setEnabled(false);
		
		// On a later call, RadioGroup reports this clear as checkedId -1, and the change listener
		// forwards it.
		radioGroup.clearCheck();
	}
	
	/**
	 * Enables a button only when its key is present and maps to a non-null, non-empty value; a
	 * missing key, null or "" disables it. Each call therefore overwrites all eight states, and
	 * keys outside the eight are ignored. Example: {"1000":"985","2000":""} enables only the 10元
	 * button.
	 */
	public void setRadioGroupState(Map<String, String> map) {
		if (map.containsKey("1000")) {
			if (map.get("1000") != null && map.get("1000").length() > 0) {
				haufei_price10.setEnabled(true);
			} else {
				haufei_price10.setEnabled(false);
			}

		} else {
			haufei_price10.setEnabled(false);
		}

		if (map.containsKey("2000")) {
			if (map.get("2000") != null && map.get("2000").length() > 0) {
				haufei_price20.setEnabled(true);
			} else {
				haufei_price20.setEnabled(false);
			}

		} else {
			haufei_price20.setEnabled(false);
		}

		if (map.containsKey("3000")) {
			if (map.get("3000") != null && map.get("3000").length() > 0) {
				haufei_price30.setEnabled(true);
			} else {
				haufei_price30.setEnabled(false);
			}

		} else {
			haufei_price30.setEnabled(false);
		}

		if (map.containsKey("5000")) {
			if (map.get("5000") != null && map.get("5000").length() > 0) {
				haufei_price50.setEnabled(true);
			} else {
				haufei_price50.setEnabled(false);
			}

		} else {
			haufei_price50.setEnabled(false);
		}

		if (map.containsKey("10000")) {
			if (map.get("10000") != null && map.get("10000").length() > 0) {
				haufei_price100.setEnabled(true);
			} else {
				haufei_price100.setEnabled(false);
			}

		} else {
			haufei_price100.setEnabled(false);
		}

		if (map.containsKey("20000")) {
			if (map.get("20000") != null && map.get("20000").length() > 0) {
				haufei_price200.setEnabled(true);
			} else {
				haufei_price200.setEnabled(false);
			}

		} else {
			haufei_price200.setEnabled(false);
		}

		if (map.containsKey("30000")) {
			if (map.get("30000") != null && map.get("30000").length() > 0) {
				haufei_price300.setEnabled(true);
			} else {
				haufei_price300.setEnabled(false);
			}

		} else {
			haufei_price300.setEnabled(false);
		}
		if (map.containsKey("50000")) {
			if (map.get("50000") != null && map.get("50000").length() > 0) {
				haufei_price500.setEnabled(true);
			} else {
				haufei_price500.setEnabled(false);
			}

		} else {
			haufei_price500.setEnabled(false);
		}

	}
	
	
	//第二种请求方式的界面
	public void setUiSecond(Map<String, String> map){
		String temp="";
		
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Every entry's value is parsed, including unknown keys. A null or empty value is skipped;
			// a non-numeric value throws NumberFormatException. Example: "985" shows as 售价:9.85元. String.format uses
			// the default locale for the decimal mark.
			if (entry.getValue() == null || entry.getValue().length() == 0) {
				continue;
			}
			temp="售价:"+String.format("%.2f",Double.valueOf(entry.getValue())/100)+"元";
			// Keys must match exactly, so "1000" selects the 10元 button, while a key such as
			// "01000" matches no branch even though its value was already parsed.
			if("1000".equals(entry.getKey())){
				haufei_price10.setPadding(5, 25, 5, 0);
				haufei_price10.setText(Html.fromHtml("<big>" + "10元" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("2000".equals(entry.getKey())){
				haufei_price20.setPadding(5, 25, 5, 0);
				haufei_price20.setText(Html.fromHtml("<big>" + "20元" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
				// Only this branch enables its button here, but setRadioGroupState at the end of
				// the method sets all eight states again, so the final enabled state comes from
				// there.
				haufei_price20.setEnabled(true);
				
			}else if("3000".equals(entry.getKey())){
				haufei_price30.setPadding(5, 25, 5, 0);
				haufei_price30.setText(Html.fromHtml("<big>" + "30元" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("5000".equals(entry.getKey())){
				haufei_price50.setPadding(5, 25, 5, 0);
				haufei_price50.setText(Html.fromHtml("<big>" + "50元" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("10000".equals(entry.getKey())){
				haufei_price100.setPadding(5, 25, 5, 0);
				haufei_price100.setText(Html.fromHtml("<big>" + "100元" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("20000".equals(entry.getKey())){
				haufei_price200.setPadding(5, 25, 5, 0);
				haufei_price200.setText(Html.fromHtml("<big>" + "200元" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("30000".equals(entry.getKey())){
				haufei_price300.setPadding(5, 25, 5, 0);
				haufei_price300.setText(Html.fromHtml("<big>" + "300元" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("50000".equals(entry.getKey())){
				haufei_price500.setPadding(5, 25, 5, 0);
				haufei_price500.setText(Html.fromHtml("<big>" + "500元" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}
			
		}
		// Runs after the loop, so enabled states reflect the whole map; a button whose key is
		// absent keeps its earlier text but ends up disabled.
		setRadioGroupState(map);
	}
	

	// 手机充值之话费充值界面初始化置空
	public void setUiState() {
		// Clears the selection without changing any text or enabled state; the listener receives
		// checkedId -1.
		radioGroup.clearCheck();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_recharge_hua_fei,
				container, false);
		radioGroup = (RadioGroup) view
				.findViewById(R.id.fragment_recharge_huafei_group);

		haufei_price10 = (RadioButton) view.findViewById(R.id.haufei_price10);
		haufei_price20 = (RadioButton) view.findViewById(R.id.haufei_price20);
		haufei_price30 = (RadioButton) view.findViewById(R.id.haufei_price30);
		haufei_price50 = (RadioButton) view.findViewById(R.id.haufei_price50);
		haufei_price100 = (RadioButton) view.findViewById(R.id.haufei_price100);
		haufei_price200 = (RadioButton) view.findViewById(R.id.haufei_price200);
		haufei_price300 = (RadioButton) view.findViewById(R.id.haufei_price300);
		haufei_price500 = (RadioButton) view.findViewById(R.id.haufei_price500);
		
		// Runs before the change listener is registered, so its clearCheck is not forwarded to
		// myListener.
		setUiFirst();

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Starts true, so an id outside the eight, such as -1 from a cleared selection, is
				// passed on with isChecked true.
				boolean isChecked = true;
				switch (checkedId) {
				case R.id.haufei_price10:
					isChecked = haufei_price10.isChecked();
					break;
				case R.id.haufei_price20:
					isChecked = haufei_price20.isChecked();
					break;
				case R.id.haufei_price30:
					isChecked = haufei_price30.isChecked();
					break;
				case R.id.haufei_price50:
					isChecked = haufei_price50.isChecked();
					break;
				case R.id.haufei_price100:
					isChecked = haufei_price100.isChecked();
					break;
				case R.id.haufei_price200:
					isChecked = haufei_price200.isChecked();
					break;
				case R.id.haufei_price300:
					isChecked = haufei_price300.isChecked();
					break;
				case R.id.haufei_price500:
					isChecked = haufei_price500.isChecked();
					break;
				default:
					break;
				}

				// Forwards every change, clears included, and assumes myListener is already set.
				myListener.checkedChanged(group, checkedId, isChecked);

			}
		});
		return view;
	}

	/**
	 * Implemented by the host to learn which button id is now checked and whether it is checked.
	 */
	public interface MyListener {
		public void checkedChanged(RadioGroup group, int checkedId,
				boolean isChecked);
	}

	/**
	 * Stores the callback; a later call replaces the earlier one.
	 */
	public void listerRadioGroup(MyListener myListener) {
		this.myListener = myListener;
	}
}
