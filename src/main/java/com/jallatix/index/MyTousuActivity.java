/*
 * Shows the shop's report items in a paged RecyclerView and lets the user answer an item or apply
 * to delete it. onCreate wires the adapter and the SmartRefreshLayout, then autoRefresh fires
 * onRefresh, which resets cpage to 1 and calls getData. Load-more increments cpage before calling
 * getData, and the callback replaces or appends the list depending on cpage. threadSum, the server
 * total stored by getData, decides when load-more stops. createJieshiDialog and createDeleteDialog
 * post the typed text for the item at an adapter position; on code 0 the first reloads page one
 * and the second marks the item locally.
 */
package com.jallatix.index;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.MyTousuDetailActivity;
import com.jallatix.goodsstore.model.AllTousuBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MyTousuActivity extends MBaseActivity {
	private LinearLayout loadingView;
	private TousuAdapter tousuAdapter;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Page number sent to the server. A value of 1 makes the response replace the list, and larger
	 * values append to it. getData's error path steps it back so a failed load-more retries the
	 * same page.
	 */
	private int cpage = 1;
	private TextView layout_top_title;
	/**
	 * Total item count from the last successful list response. Load-more compares the adapter size
	 * against it: for example, 20 loaded of 20 ends paging. It is 0 before the first response.
	 */
	private int threadSum;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_tousu);
		loadingView = findViewById(R.id.loading_view);
		layout_top_title = findViewById(R.id.layout_top_title);
		layout_top_title.setText("投诉处理");
		tv_empty = findViewById(R.id.tv_empty);
		recyclerView = findViewById(com.jallatix.base.R.id.recycler);
		refreshLayout = findViewById(R.id.refresh_layout);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Starts with no data; the first autoRefresh fills it through setNewData.
		tousuAdapter = new TousuAdapter(R.layout.item_tousu_my, null);
		tousuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(x.app(), MyTousuDetailActivity.class);
				// The detail screen receives only the item's id, under the extra key "id".
				intent.putExtra("id", tousuAdapter.getData().get(position).getId());
				startActivity(intent);
			}
		});
		tousuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				if (view.getId() == R.id.tv_jieshi) {
					createJieshiDialog(position);
				} else if (view.getId() == R.id.tv_delete){
					createDeleteDialog(position);
				} else if (view.getId() == R.id.iv_reason){
					// The popup anchors on the row's iv_reason view, which is looked up by
					// position.
					View viewByPosition = adapter.getViewByPosition(recyclerView, position, R.id.iv_reason);
					showReasonPop(viewByPosition, tousuAdapter.getData().get(position).getNotpassReason());
				} else if (view.getId() == R.id.tv_status_delete){
					// This text opens the reason popup only for applyStatus 3, the state in which
					// convert may show the reason icon. Clicks in other states are ignored.
					if (tousuAdapter.getData().get(position).getApplyStatus() != 3) return;
					// Anchors on iv_reason rather than the clicked text, so both paths place the
					// popup the same way.
					View viewByPosition = adapter.getViewByPosition(recyclerView, position, R.id.iv_reason);
					showReasonPop(viewByPosition, tousuAdapter.getData().get(position).getNotpassReason());
				}
			}
		});
		recyclerView.setAdapter(tousuAdapter);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// With threadSum 20 and 20 items loaded, this ends with no-more-data instead of
				// requesting page 3.
				if (tousuAdapter.getData().size() >= threadSum){
					refreshLayout.finishLoadMoreWithNoMoreData();
					return;
				}
				// cpage advances before the request; getData's onError rolls it back if the
				// request fails.
				cpage++;
				getData();
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				cpage = 1;
				loadingView.setVisibility(View.VISIBLE);
				// Clears an earlier no-more-data state so paging can resume after a refresh.
				refreshLayout.resetNoMoreData();
				getData();
			}
		});

		// Triggers onRefresh, which makes the first request.
		refreshLayout.autoRefresh();
	}

	/**
	 * 显示驳回原因视图
	 */
	private void showReasonPop(View atView, String reason) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_tousu_reason, null, false);
		TextView tv_reason = view.findViewById(R.id.tv_reason);
		tv_reason.setText(reason);
		// Passing true makes the window focusable. Together with the transparent background and
		// the outside-touchable flag, a tap outside dismisses it.
		PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// Shown below the anchor, aligned to its end edge and offset 80 pixels upward.
		PopupWindowCompat.showAsDropDown(popupWindow, atView, 0, -80, Gravity.END);
	}


	/**
	 * Builds a dialog with a text field. Submitting sends the text as shopContext for the item at
	 * position to login/tousu/reply.htm, and on code 0 reloads page one.
	 */
	private void createJieshiDialog(final int position){
		final Dialog dialog = new Dialog(this, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.dialog_edit_layout, null);

		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		/*取消按钮的响应*/
		Button quxiao = layout.findViewById(R.id.alterDialog_cancelButton);
		Button queding = layout.findViewById(R.id.alterDialog_sureButton);
		TextView tv_title = layout.findViewById(R.id.tv_title);
		final EditText et_content = layout.findViewById(R.id.et_content);
		et_content.setHint("请填写您的解释");
		tv_title.setText("我的解释");
		quxiao.setText("取消");
		quxiao.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		queding.setText("解释");
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a toast and keeps the dialog open without sending any request.
				if (TextUtils.isEmpty(et_content.getText().toString())){
					DefaultToast.shortToast(x.app(), "请填写您的解释");
					return;
				}
				loadingView.setVisibility(View.VISIBLE);
				// The item is read from the adapter by position at click time, so the position
				// must still match the list when the button is pressed.
				final AllTousuBean.DataBean.CommonBean commonBean = tousuAdapter.getData().get(position);
				String url = MyString.APP_SERVER_PATH + "login/tousu/reply.htm";
				Map<String, Object> map = new HashMap<>();
				map.put("id", commonBean.getId());
				map.put("shopContext", et_content.getText().toString());
				map.put("uuid", User.uuid);
				XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String resoutString) {
						try {
							loadingView.setVisibility(View.GONE);
							// 返回结果
							DefaultResultBean bean = JSON.parseObject(resoutString, DefaultResultBean.class);
							DefaultToast.shortToast(x.app(), bean.getMessage());
							// The server message is toasted either way; only code 0 closes the
							// dialog, otherwise the typed text stays for another try.
							if (bean.getCode() == 0){
								dialog.dismiss();
								// Reloads page one so the answered item comes back with its reply
								// fields. Because cpage is 1, getData replaces the list.
								cpage = 1;
								getData();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						loadingView.setVisibility(View.GONE);
						DefaultToast.shortToast(x.app(), "解释失败");
					}
				});
			}
		});

		dialog.show();
	}

	/**
	 * Uses the same dialog layout as createJieshiDialog but posts reportId and applyReason to
	 * shopreportDelete.htm. On success it updates only the local item instead of reloading.
	 */
	private void createDeleteDialog(final int position){
		final Dialog dialog = new Dialog(this, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.dialog_edit_layout, null);

		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		/*取消按钮的响应*/
		Button quxiao = layout.findViewById(R.id.alterDialog_cancelButton);
		Button queding = layout.findViewById(R.id.alterDialog_sureButton);
		TextView tv_title = layout.findViewById(R.id.tv_title);
		final EditText et_content = layout.findViewById(R.id.et_content);
		et_content.setHint("请输入申请删除投诉的原因");
		tv_title.setText("申请删除");
		quxiao.setText("取消");
		quxiao.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		queding.setText("提交");
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_content.getText().toString())){
					DefaultToast.shortToast(x.app(), "请输入申请删除投诉的原因");
					return;
				}
				loadingView.setVisibility(View.VISIBLE);
				final AllTousuBean.DataBean.CommonBean commonBean = tousuAdapter.getData().get(position);
				String url = MyString.APP_SERVER_PATH + "login/tousu/shopreportDelete.htm";
				Map<String, Object> map = new HashMap<>();
				map.put("reportId", commonBean.getId());
				map.put("applyReason", et_content.getText().toString());
				map.put("uuid", User.uuid);
				XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String resoutString) {
						try {
							loadingView.setVisibility(View.GONE);
							// 返回结果
							DefaultResultBean bean = JSON.parseObject(resoutString, DefaultResultBean.class);
							DefaultToast.shortToast(x.app(), bean.getMessage());
							if (bean.getCode() == 0){
								dialog.dismiss();
								// Setting applyStatus 1 locally makes convert hide the delete
								// button and show the applied-state text without a network reload.
								tousuAdapter.getData().get(position).setApplyStatus(1);
								tousuAdapter.notifyItemChanged(position);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						loadingView.setVisibility(View.GONE);
						DefaultToast.shortToast(x.app(), "删除失败");
					}
				});
			}
		});

		dialog.show();
	}

	/**
	 * Requests one page of 10 items for cpage. Page 1 replaces the adapter data and later pages
	 * append, and the matching refresh or load-more indicator is finished.
	 */
	private void getData(){
		String url = MyString.APP_SERVER_PATH + "report/v2list.htm";
		Map<String, Object> map = new HashMap<>();
		map.put("shopId", User.shopId);
		map.put("pagesize", 10);
		map.put("cpage", cpage);
		map.put("loginUserId", User.userId);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String resoutString) {
				try {
					loadingView.setVisibility(View.GONE);
					// 返回结果
					AllTousuBean bean = JSON.parseObject(resoutString, AllTousuBean.class);
					if (bean == null) return;
					if (bean.getCode() == 0){
						threadSum = bean.getData().getThreadSum();
						// A total of zero or less disables load-more, shows the empty view and
						// ends the refresh.
						if (threadSum <= 0){
							refreshLayout.finishRefresh();
							refreshLayout.setEnableLoadMore(false);
							tv_empty.setVisibility(View.VISIBLE);
							return;
						}
						tv_empty.setVisibility(View.GONE);
						List<AllTousuBean.DataBean.CommonBean> common = bean.getData().getCommon();
						// Page 1 comes from a refresh or a reply reload, so it replaces the list
						// and ends the refresh animation. Later pages append and end load-more.
						if (cpage == 1){
							refreshLayout.finishRefresh();
							tousuAdapter.setNewData(common);
						} else {
							tousuAdapter.addData(common);
							refreshLayout.finishLoadMore();
						}
					} else {
						// A non-zero code ends both indicators, since the request could have come
						// from either, and shows the server message.
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
						DefaultToast.shortToast(x.app(), bean.getMessage());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				Log.e("xxxx:::", "" + ex.getMessage());
				if (loadingView != null) loadingView.setVisibility(View.GONE);
				if (refreshLayout != null) refreshLayout.finishRefresh();
				if (refreshLayout != null) refreshLayout.finishLoadMore();
				// Undoes the increment from onLoadMore so the same page is requested next time;
				// page 1 is never decremented.
				if (cpage > 1) cpage--;
			}
		});
	}

	/**
	 * Binds one item per row and registers the four child views whose clicks onItemChildClick
	 * handles.
	 */
	private class TousuAdapter extends BaseQuickAdapter<AllTousuBean.DataBean.CommonBean, BaseViewHolder>{
		public TousuAdapter(int layoutResId, @Nullable List<AllTousuBean.DataBean.CommonBean> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, AllTousuBean.DataBean.CommonBean item) {
			// Stays empty unless the item is answered, and is written to tv_status below.
			String status = "";
			// An item counts as answered only when it has reply text and a positive reply time. In
			// that case the answer button hides and the status shows in green.
			if (!TextUtils.isEmpty(item.getShopContext()) && item.getShopreplyTime() > 0){
				helper.setGone(R.id.tv_jieshi, false);
				helper.setGone(R.id.tv_status, true);
				helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.green));
				status = "已答复";
			} else {
				helper.setGone(R.id.tv_jieshi, true);
				helper.setGone(R.id.tv_status, false);
			}
			// Resets the delete-status text and reason icon first, since a recycled holder may
			// still show another item's state.
			helper.setText(R.id.tv_status_delete, "");
			helper.setGone(R.id.iv_reason, false);
			// applyStatus 0 shows the delete button. Values 1, 2 and 3 hide it and set matching
			// status text, and any other non-zero value hides it with blank text.
			if (item.getApplyStatus() == 0){
				helper.setGone(R.id.tv_delete, true);
			} else {
				helper.setGone(R.id.tv_delete, false);
				if (item.getApplyStatus() == 1){
					helper.setText(R.id.tv_status_delete, "已申请删除");
				} else if (item.getApplyStatus() == 2){
					helper.setText(R.id.tv_status_delete, "已删除");
				} else if (item.getApplyStatus() == 3){
					helper.setText(R.id.tv_status_delete, "申请删除未通过");
					// The reason icon appears only for status 3 with a non-empty reason.
					if (!TextUtils.isEmpty(item.getNotpassReason()))
					helper.setGone(R.id.iv_reason, true);
				}
			}
			// The type and error names are concatenated directly, and the report time is turned
			// into a string and passed to MyString.strToDatestr.
			helper.setText(R.id.tv_type, item.getTypeName()+item.getShoperrorName())
					.setText(R.id.tv_name, item.getShopName())
					.setText(com.jallatix.base.R.id.tv_content, item.getContext())
					.setText(R.id.tv_status, status)
					.setText(R.id.tv_time, MyString.strToDatestr(item.getReportTime()+""))
			;
			// Child clicks must be registered here for onItemChildClick to receive them.
			helper.addOnClickListener(R.id.tv_jieshi).
					addOnClickListener(R.id.tv_delete).
					addOnClickListener(R.id.tv_status_delete).
					addOnClickListener(R.id.iv_reason)
			;
		}
	}
}
