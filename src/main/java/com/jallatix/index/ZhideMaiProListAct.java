/*
 * Shows a paged, pull-to-refresh list of promotional articles and opens ZhiDeiMaiDetail for a
 * tapped item. A refresh resets cpage to 1 and calls getData(1). Load-more advances cpage while
 * list holds fewer items than the server's total count. Otherwise it sends message 3, which ends
 * paging. getData replaces or extends list, hands it to the adapter, and then sends message 1 or 2
 * to mHandler so the recycler view stops its refresh or load-more indicator. cpage, count and list
 * are shared between the listeners and the network callbacks.
 */
package com.jallatix.index;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.activity.NetBaseActivity;
import com.jallatix.buyerorder.views.RecycleViewDivider;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.index.adapter.ZhiDeMaiListAdapter;
import com.jallatix.index.model.ZhiDeMaiBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ZhideMaiProListAct extends NetBaseActivity {
	private TextView top_nav1_title;
	private ImageButton top_nav1_back;
	private LinearLayout loadingView;
	private SwitchXRecyclerView youxuangou_XRecyclerView;
	private ZhiDeMaiListAdapter adpater;
	/**
	 * One-based page number sent as currPage. It is incremented before a load-more request and
	 * decremented if that request fails, so a retry asks for the same page.
	 */
	private int cpage = 1;
	/**
	 * Server-reported total item count. It is overwritten on every successful reply and compared
	 * with list.size() to decide whether more pages exist.
	 */
	private int count = 0;
	/**
	 * Reused for every request and cleared first, so no stale parameters are carried over.
	 */
	private Map<String, Object> map = new HashMap<>();
	private List<ZhiDeMaiBean.PageBean.DatasBean> list = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youxuangou_layout);
        // Without a connection the dialog is shown and onCreate returns before setHandler and
        // initView, so no views, listeners or requests are set up.
        if(!MyIo.isConnect2(x.app())){
            ShowDialog("网络错误");
            return;
        }
		setHandler();
		initView();
		initListener();
		// Posted to mHandler instead of being called directly, so it runs after onCreate has
		// finished.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				youxuangou_XRecyclerView.setRefreshing(true);
			}
		});
		setUI();
	}

	private void initView() {
		top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
		top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);

		youxuangou_XRecyclerView = (SwitchXRecyclerView) findViewById(R.id.youxuangou_XRecyclerView);
		youxuangou_XRecyclerView
				.setLayoutManager(new LinearLayoutManager(x.app()));
		youxuangou_XRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Separates rows with an 8dp divider in colour #eeeeee.
		youxuangou_XRecyclerView.addItemDecoration(new RecycleViewDivider(x.app(), LinearLayoutManager.VERTICAL,
				DensityUtil.dip2px(x.app(), 8f), Color.parseColor("#eeeeee")));
		adpater = new ZhiDeMaiListAdapter(x.app());
		youxuangou_XRecyclerView.setAdapter(adpater);
		adpater.switchMode(true);
	}

	private void initListener() {
		top_nav1_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		adpater.setOnItemClickListener(new ZhiDeMaiListAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				//跳转到详情页面
                Intent intent=new Intent(ZhideMaiProListAct.this,ZhiDeiMaiDetail.class);
                // Adapter positions are one ahead of list indices, so position 1 opens
                // list.get(0).
                intent.putExtra("id", list.get(postion-1).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}

			@Override
			public void onDianZanClic(View view, int postion) {

			}

			@Override
			public void onCaiClic(View view, int postion) {
			}
		});
		youxuangou_XRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						cpage = 1;
						getData(1);
					}
				}, 1L);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Example: count 25 and 20 items loaded requests page 3. Once 25 items are
						// loaded, message 3 turns off load-more.
						if (list != null && list.size() < count) {
							cpage++;
							getData(2);
						} else {
							mHandler.sendEmptyMessage(3);
						}
					}
				}, 1L);
			}
		});
	}

	/**
	 * type 1 marks a refresh and type 2 a load-more. It only decides which handler message ends
	 * the spinner and whether a failure rolls back cpage.
	 */
	private void getData(final int type) {
		String URL = MyString.APP_SERVER_PATH + "promo/article_list/index.htm";
		map.clear();
		map.put("currPage", cpage);
		map.put("pageSize", 10);
		map.put("sort",1);
		loadingView.setVisibility(View.VISIBLE);
		XUtilsHttp.Post(URL, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // An empty reply shows a toast and closes the screen.
                if(result.equals("")){
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    ZhideMaiProListAct.this.finish();
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                    return;
                }
				ZhiDeMaiBean store_bean = JSON.parseObject(result, ZhiDeMaiBean.class);
				if (store_bean != null) {
					count = store_bean.getPage().getTotal();
					// On the first page the list field is replaced by the parsed page's own list.
					// Later pages are appended to it.
					if (cpage == 1) {
						list.clear();
						list = store_bean.getPage().getDatas();
					} else {
						list.addAll(store_bean.getPage().getDatas());
					}
					// An empty first result shows a dialog and then finishes the screen.
					if (list != null && list.size() == 0) {
						ShowDialog("没有数据");
						finish();
						overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					}
					// The adapter receives the list only when it is non-empty and no larger than
					// count.
					if (list != null && list.size() > 0 && list.size() <= count) {
						adpater.setDatas(list);
						adpater.notifyDataSetChanged();

					}
					if (type == 1) {
						mHandler.sendEmptyMessage(1);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadingView.setVisibility(View.GONE);
				if (type == 1) {
					mHandler.sendEmptyMessage(1);
				} else {
					// Undoes the cpage++ done in onLoadMore.
					cpage--;
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}

	/**
	 * Adds the right-slide exit animation to the normal back handling.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed(); 
	}

	private void setUI() {
		top_nav1_title.setText("值得买");
	}

	private void setHandler() {
		// Message 1 ends a refresh and re-enables load-more, which message 3 may have turned off.
		// Message 2 ends a load-more. Message 3 ends it too and marks the list as having no more
		// data.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					youxuangou_XRecyclerView.refreshComplete();
					youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
				} else if (msg.what == 2) {
					youxuangou_XRecyclerView.loadMoreComplete();
				} else if (msg.what == 3) {
					youxuangou_XRecyclerView.loadMoreComplete();
					youxuangou_XRecyclerView.setLoadingMoreEnabled(false);
					youxuangou_XRecyclerView.setNoMore(true);
				}
			}
		};
	}
	@Override
	public void ShowDialog(String content) {
		LayoutInflater inflaterDl = LayoutInflater.from(this);
		View layout = inflaterDl.inflate(R.layout.mobile_dialog, null);
		final Dialog mobileShowDialog = new Dialog(this, com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
		mobileShowDialog.setCanceledOnTouchOutside(true);// 点击屏幕外Dialog消失
		mobileShowDialog.setCancelable(true);// 点击Back键可关闭
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(x.app())*5/6,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();
		mobileShowDialog.getWindow().setAttributes(lp);
		mobileShowDialog.setContentView(layout, params);
		mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
		TextView title = (TextView) layout.findViewById(R.id.alter_dialog_title);
		title.setText("义乌购提示");
		TextView content1 = (TextView) layout.findViewById(R.id.alter_dialog_content);
		content1.setVisibility(View.VISIBLE);
		content1.setText(content);
		Button sure = (Button) layout.findViewById(R.id.alterDialog_sureButton);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobileShowDialog.dismiss();
			}
		});
		mobileShowDialog.show();
	}
}
