/*
 * Shows eight data-volume packs, from 10M to 4G, as radio buttons and passes each new selection to
 * a callback the host registers. onCreateView binds the buttons and calls setUiFirst, which shows
 * only the volume labels and disables every button. setUiSecond takes a map whose keys are face
 * values times 100, writes the face value under each matching button and hands the same map to
 * setRadioGroupState, which enables buttons whose key has a non-empty value. Unlike the
 * phone-credit fragment, the label text comes from the key rather than the value, and the listener
 * forwards only new checks, and only once a callback is set.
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

public class RechargeLiuliangFragment extends Fragment {
	/**
	 * Button-to-key pairs: liuliang_price10 "300", liuliang_price30 "500", liuliang_price70
	 * "1000", liuliang_price150 "2000", liuliang_price500 "3000", liuliang_price1 "5000",
	 * liuliang_price2 "7000", liuliang_price4 "13000".
	 */
	private RadioButton liuliang_price10, liuliang_price30, liuliang_price70,
			liuliang_price150, liuliang_price500, liuliang_price1,
			liuliang_price2, liuliang_price4;
	private RadioGroup radioGroup;
	/**
	 * Callback stored by listerRadioGroup; while it is null, selections are not forwarded.
	 */
	private MyListener myListener;
	
	
	
	//设置第一种请求方式的界面
	public void setUiFirst(){
		// Top padding 0 plus a leading line break puts the volume on the second line; setUiSecond
		// switches to top padding 25 with the face value beneath.
		liuliang_price10.setPadding(5, 0, 5, 0);
		liuliang_price10.setText(Html.fromHtml(" <br/>" + "<big>" + "10M"
				+ "</big>"));
		liuliang_price10.setEnabled(false);

		liuliang_price30.setPadding(5, 0, 5, 0);
		liuliang_price30.setText(Html.fromHtml(" <br/>" + "<big>" + "30M"
				+ "</big>"));
		liuliang_price30.setEnabled(false);

		liuliang_price70.setPadding(5, 0, 5, 0);
		liuliang_price70.setText(Html.fromHtml("<br/>" + "<big>" + "70M"
				+ "</big>"));
		liuliang_price70.setEnabled(false);

		liuliang_price150.setPadding(5, 0, 5, 0);
		liuliang_price150.setText(Html.fromHtml("<br/>" + "<big>" + "150M"
				+ "</big>"));
		liuliang_price150.setEnabled(false);

		liuliang_price500.setPadding(5, 0, 5, 0);
		liuliang_price500.setText(Html.fromHtml("<br/>" + "<big>" + "500M"
				+ "</big>"));
		liuliang_price500.setEnabled(false);

		liuliang_price1.setPadding(5, 0, 5, 0);
		liuliang_price1.setText(Html.fromHtml("<br/>" + "<big>" + "1G"
				+ "</big>"));
		liuliang_price1.setEnabled(false);

		liuliang_price2.setPadding(5, 0, 5, 0);
		liuliang_price2.setText(Html.fromHtml("<br/>" + "<big>" + "2G"
				+ "</big>"));
		liuliang_price2.setEnabled(false);

		liuliang_price4.setPadding(5, 0, 5, 0);
		liuliang_price4.setText(Html.fromHtml("<br/>" + "<big>" + "4G"
				+ "</big>"));
		// All eight buttons stay disabled until setRadioGroupState enables them.
		liuliang_price4.setEnabled(false);
		
		// RadioGroup reports this clear as checkedId -1, which the listener drops.
		radioGroup.clearCheck();
		
	}

	//第二种请求方式的界面
	public void setUiSecond(Map<String, String> map){
		String temp="";
		// Every key is parsed as a number, including keys that match no button, so a non-numeric
		// key throws NumberFormatException. That ends the loop with some buttons already
		// relabelled and skips setRadioGroupState. Values are not read in this loop.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Example: key "13000" gives 13000/100 = 130.0, shown as 面值:130.00元 under the 4G
			// label; the decimal mark follows the default locale.
			temp="面值:"+String.format("%.2f",Double.valueOf(entry.getKey())/100)+"元";
			// Exact string match: "300" selects the 10M button, and unmatched keys change nothing.
			if("300".equals(entry.getKey())){
				liuliang_price10.setPadding(5, 25, 5, 0);
				liuliang_price10.setText(Html.fromHtml("<big>" + "10M" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("500".equals(entry.getKey())){
				liuliang_price30.setPadding(5, 25, 5, 0);
				liuliang_price30.setText(Html.fromHtml("<big>" + "30M" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("1000".equals(entry.getKey())){
				liuliang_price70.setPadding(5, 25, 5, 0);
				liuliang_price70.setText(Html.fromHtml("<big>" + "70M" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("2000".equals(entry.getKey())){
				liuliang_price150.setPadding(5, 25, 5, 0);
				liuliang_price150.setText(Html.fromHtml("<big>" + "150M" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("3000".equals(entry.getKey())){
				liuliang_price500.setPadding(5, 25, 5, 0);
				liuliang_price500.setText(Html.fromHtml("<big>" + "500M" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("5000".equals(entry.getKey())){
				liuliang_price1.setPadding(5, 25, 5, 0);
				liuliang_price1.setText(Html.fromHtml("<big>" + "1G" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("7000".equals(entry.getKey())){
				liuliang_price2.setPadding(5, 25, 5, 0);
				liuliang_price2.setText(Html.fromHtml("<big>" + "2G" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}else if("13000".equals(entry.getKey())){
				liuliang_price4.setPadding(5, 25, 5, 0);
				liuliang_price4.setText(Html.fromHtml("<big>" + "4G" + "</big>"
						+ "<br/>" + "<small>" + temp + "</small>"));
				
			}
			
		}
		
		// Enabled state comes only from here, after all labels are written; a key whose value is
		// null or empty still gets its face-value label but stays disabled.
		setRadioGroupState(map);
	}
	
	/**********
	 * 设置RadioGroup的可用状态
	 ********/
	public void setRadioGroupState(Map<String, String> map) {
		// Example: {"300":"x","500":null} enables only 10M, and 30M stays disabled even though its
		// key is present.
		if (map.containsKey("300")) {
			if (map.get("300") != null && map.get("300").length() > 0) {
				liuliang_price10.setEnabled(true);
			} else {
				liuliang_price10.setEnabled(false);
			}
		} else {
			liuliang_price10.setEnabled(false);
		}

		if (map.containsKey("500")) {
			if (map.get("500") != null && map.get("500").length() > 0) {
				liuliang_price30.setEnabled(true);
			} else {
				liuliang_price30.setEnabled(false);
			}
		} else {
			liuliang_price30.setEnabled(false);
		}

		if (map.containsKey("1000")) {
			if (map.get("1000") != null && map.get("1000").length() > 0) {
				liuliang_price70.setEnabled(true);
			} else {
				liuliang_price70.setEnabled(false);
			}
		} else {
			liuliang_price70.setEnabled(false);
		}

		if (map.containsKey("2000")) {
			if (map.get("2000") != null && map.get("2000").length() > 0) {
				liuliang_price150.setEnabled(true);
			} else {
				liuliang_price150.setEnabled(false);
			}
		} else {
			liuliang_price150.setEnabled(false);
		}

		if (map.containsKey("3000")) {
			if (map.get("3000") != null && map.get("3000").length() > 0) {
				liuliang_price500.setEnabled(true);
			} else {
				liuliang_price500.setEnabled(false);
			}
		} else {
			liuliang_price500.setEnabled(false);
		}

		if (map.containsKey("5000")) {
			if (map.get("5000") != null && map.get("5000").length() > 0) {
				liuliang_price1.setEnabled(true);
			} else {
				liuliang_price1.setEnabled(false);
			}
		} else {
			liuliang_price1.setEnabled(false);
		}

		if (map.containsKey("7000")) {
			if (map.get("7000") != null && map.get("7000").length() > 0) {
				liuliang_price2.setEnabled(true);
			} else {
				liuliang_price2.setEnabled(false);
			}
		} else {
			liuliang_price2.setEnabled(false);
		}

		if (map.containsKey("13000")) {
			if (map.get("13000") != null && map.get("13000").length() > 0) {
				liuliang_price4.setEnabled(true);
			} else {
				liuliang_price4.setEnabled(false);
			}
		} else {
			liuliang_price4.setEnabled(false);
		}
	}	
	
	//设置RadioGroup初始化置空
	public void setUiState() {
		// Clears the selection only; labels and enabled states are unchanged, and the listener
		// ignores the resulting -1.
		radioGroup.clearCheck();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_recharge_liuliang,
				container, false);

		radioGroup = (RadioGroup) view
				.findViewById(R.id.fragment_recharge_liuliang_group);
		liuliang_price10 = (RadioButton) view
				.findViewById(R.id.liuliang_price10);
		liuliang_price30 = (RadioButton) view
				.findViewById(R.id.liuliang_price30);
		liuliang_price70 = (RadioButton) view
				.findViewById(R.id.liuliang_price70);
		liuliang_price150 = (RadioButton) view
				.findViewById(R.id.liuliang_price150);
		liuliang_price500 = (RadioButton) view
				.findViewById(R.id.liuliang_price500);
		liuliang_price1 = (RadioButton) view
				.findViewById(R.id.liuliang_price1);
		liuliang_price2 = (RadioButton) view
				.findViewById(R.id.liuliang_price2);
		liuliang_price4 = (RadioButton) view
				.findViewById(R.id.liuliang_price4);
		
		// Runs before the change listener is registered, so its clearCheck reaches no callback.
		setUiFirst();

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Starts false, so an unknown id, including -1 from clearCheck, is never
				// forwarded.
				boolean isChecked = false;
				switch (checkedId) {
				case R.id.liuliang_price10:// 10M
					isChecked = liuliang_price10.isChecked();
					break;
				case R.id.liuliang_price30:// 30M
					isChecked = liuliang_price30.isChecked();
					break;
				case R.id.liuliang_price70:// 70M
					isChecked = liuliang_price70.isChecked();
					break;
				case R.id.liuliang_price150:// 150M
					isChecked = liuliang_price150.isChecked();
					break;
				case R.id.liuliang_price500:// 500M
					isChecked = liuliang_price500.isChecked();
					break;
				case R.id.liuliang_price1:// 1G
					isChecked = liuliang_price1.isChecked();
					break;
				case R.id.liuliang_price2:// 2G
					isChecked = liuliang_price2.isChecked();
					break;
				case R.id.liuliang_price4:// 4G
					isChecked = liuliang_price4.isChecked();
					break;
				default:
					break;
				}

				// Forwards only a newly checked button, and only after listerRadioGroup has set a
				// callback; with this guard, isChecked is always true in the call.
				if (isChecked && myListener != null && group != null) {
					// 回调方法

					myListener.checkedChanged(group, checkedId, isChecked);
				}
			}
		});
		return view;
	}

	/**
	 * Implemented by the host to receive the id of the newly checked button.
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
