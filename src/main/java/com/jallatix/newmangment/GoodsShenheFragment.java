/*
 * Shows a seller's goods that are waiting for review or failed review in a paged pull-to-refresh
 * list, and lets the seller read the review reason, edit a product or delete it. getData fetches
 * pages of ten with sellFlag 2 into the shared list that ShenheAdapter renders, while cpage and
 * count drive load-more and the server's total is passed to the host ShopsGoodsMangmentActivity.
 * Deleting takes two steps: the child-click handler stores the URL, the request params and the row
 * position in fields, then the confirm dialog's ok() calls gotoSale, which posts them and removes
 * that row. initView must bind the views before initListener registers handlers on them.
 */
package com.jallatix.newmangment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newmangment.bean.GoodsManageBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Must be hosted by ShopsGoodsMangmentActivity, because responses cast getActivity() to it to
 * report and decrement the pending count.
 */
public class GoodsShenheFragment extends MBaseFragment{
    private View mainview;
	private RecyclerView recyclerView;
	private LinearLayout loadingView;
	private TextView recycler_view_empty;
	private ImageView goTop_image;
	/**
	 * Adapter position of the row awaiting delete confirmation. gotoSale removes this position
	 * once the server accepts.
	 */
	private int itemNumber;
	/**
	 * URL used by the confirmed dialog action. It is set on each delete tap before the dialog is
	 * shown.
	 */
	private String shangjiaUrl;
	private ShenheAdapter adpater;
	/**
	 * 1-based page to request next. Failed loads step it back so a retry asks for the same page
	 * again.
	 */
	public int cpage = 1;
	/**
	 * Server total (threadSum) of matching goods. onLoadMore compares it with the loaded rows to
	 * decide whether another page exists.
	 */
	private int count = 0;
	LinearLayoutManager layoutManager;
    /**
     * Params of the pending delete request, filled by the delete tap and completed by gotoSale.
     * getData builds its own local map, so paging never overwrites these.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private List<GoodsManageBean.CommonBean> list = new ArrayList<>();
	private SmartRefreshLayout refresh_layout;
	private MyDialog myDialog;
	private LinearLayout nonetLiner;
	private Button jiazai_again;
	/**
	 * Total vertical scroll in pixels since the top, used to decide when the go-top button shows.
	 */
	private float mLastY = 0f;

	/**
	 * Public trigger for a reload. autoRefresh fires onRefresh, which resets to page 1. The null
	 * check covers calls made before the view exists.
	 */
	public void refreshData(){
		if (refresh_layout != null){
			refresh_layout.autoRefresh();
		}

	}
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // 优化页面，避免多次重叠加载问题
        if (null == mainview)
        {
            mainview = inflater.inflate(R.layout.goodshenhe_fragment_layout,
                    container, false);
            // initView must run first, because initListener attaches handlers to the adapter,
            // dialog and views that initView creates.
            initView();
            initListener();

            initData();
        }
		// A view can have only one parent, so the cached view is detached from the old container
		// before it is returned again.
		ViewGroup parent = (ViewGroup) mainview.getParent();
		if (parent != null) {
			parent.removeView(mainview);
		}

       return mainview;
    }

    private void initView()
    {
		recycler_view_empty = mainview.findViewById(R.id.recycler_view_empty);
		goTop_image = mainview.findViewById(R.id.goTop_image);
		loadingView = (LinearLayout) mainview.findViewById(R.id.loading_view);
		refresh_layout =  mainview.findViewById(R.id.refresh_layout);
		recyclerView = mainview.findViewById(R.id.youxuangou_XRecyclerView);
		layoutManager = new LinearLayoutManager(x.app(),
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// The adapter is built on the same list object that the handlers index by position.
		adpater=new ShenheAdapter(R.layout.item_pro_shenhe,list);
		recyclerView.setAdapter(adpater);
		nonetLiner = mainview.findViewById(R.id.net_liner);
        jiazai_again = mainview.findViewById(R.id.jiazai_again);
        myDialog = new MyDialog(getActivity());
    }

	private void initData() {
		// With no connection, pulling is disabled and the offline panel is shown without sending
		// any request.
		if (!MyIo.isConnect2(x.app())){
			refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
            nonetLiner.setVisibility(View.VISIBLE);
			return;
		}
		getData();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The extra is read from the host's intent and is not cleared here, so every resume of
		// that activity reloads page 1.
		if(getActivity().getIntent().getBooleanExtra("isFromLogin", false))
		{
			cpage = 1;
			getData();
		}
	}
    private void initListener() {
		goTop_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mLastY is reset because the list now sits at the top and the hidden button must
				// not reappear from the old offset.
				UIUtils.MoveToPosition(layoutManager, recyclerView, 0);
				goTop_image.setVisibility(View.GONE);
				mLastY = 0;
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// dy is negative when scrolling up, so the total follows the real offset. For
				// example, with a screen height of 1920, a total of 2000 shows the button and
				// dropping back to 1900 hides it.
				mLastY = mLastY + dy;
				if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
					goTop_image.setVisibility(View.VISIBLE);
				} else {
					goTop_image.setVisibility(View.GONE);
				}
			}
		});
		// The confirmation only dismisses and runs gotoSale with the URL and params stored by the
		// delete tap.
		myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
			@Override
			public void ok() {
				myDialog.dialog.dismiss();
				gotoSale(shangjiaUrl);
			}
		});
		jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When back online this only re-enables pulling and hides the panel. No data is
                // requested until the user pulls or refreshData is called.
                if (MyIo.isConnect2(x.app())){
                    refresh_layout.setEnableRefresh(true);
                    refresh_layout.setEnableLoadMore(true);
                    nonetLiner.setVisibility(View.GONE);
                }else {
                    DefaultToast.shortToastImage(getActivity(),"检查是否有网络连接",2);
                }
            }
        });
		adpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Values "1", "2" and "0" are handled: "1" opens the online detail page, "2" shows
				// the rejection reason, "0" shows the pending note, and an empty reason reads as
				// "无". Any other value does nothing.
				if (list.get(position) != null && list.get(position).getIsaduit() != null){
                    if (list.get(position).getIsaduit().equals("1")) {
                        Intent it = new Intent(getActivity(), Goods_Online_Detail_View.class);
                        it.putExtra("shopid", list.get(position).getId());// 商品ID
                        startActivity(it);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else if (list.get(position).getIsaduit().equals("2")){
						createApplyTextDialog("审核未通过原因："+(!TextUtils.isEmpty(list.get(position).getAuditreason())?list.get(position).getAuditreason():"无"));
					}else if (list.get(position).getIsaduit().equals("0")){
						createApplyTextDialog("待审核："+(!TextUtils.isEmpty(list.get(position).getAuditreason())?list.get(position).getAuditreason():"无"));
					}
                }
			}
		});
		adpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()){
					case R.id.delete_goods:
						// The URL, the params and the position are kept in fields because the
						// request is only sent later from the dialog's ok() callback.
						shangjiaUrl = "https://work" +
								".shop.example/public/product/removeProduct" +
								".htm";
						map.clear();
						map.put("uuid", User.uuid);
						// Starts at 0. gotoSale replaces it with 1 when the dialog's checkbox is
						// ticked.
						map.put("isDeleteEnPeoduct",0);
						map.put("id",list.get(position).getId());
						itemNumber = position;
						myDialog.setTitle("提示");
						myDialog.setMessage("删除后商品无法恢复， 请确认是否删除？");
						// The checkbox row is shown only for items whose translateId is 999999.
						if(list.get(position).getTranslateId() == 999999 ){
							myDialog.setShowHideCheckLayout(true);
						}
						myDialog.dialog.show();
						break;
					case R.id.edit_goods:
						Intent intent = new Intent(getActivity(), UploadProNewActivity.class);
						// Both ids are passed as strings through concatenation with an empty
						// string.
						intent.putExtra("pid", list.get(position).getId()+"");
						intent.putExtra("fTid", list.get(position).getFreightTemplateId()+"");
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						break;
				}
			}
		});
		refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// With count 23 and pages of ten, page 2 is requested at 10 rows and page 3 at 20
				// rows, and at 23 rows the footer shows there is no more data.
				if (list != null && list.size() < count){
                    cpage++;
                    getData();
                }else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                getData();
			}
		});
    }

    public void getData() {
        // Stops both refresh animations. The cpage step-back undoes the increment made by
        // onLoadMore, so the failed page is asked for again next time.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            if (cpage > 1) {
                cpage--;
            }
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi"
                +"/public/product/productlist.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("pageSize", "10");
        map.put("cpage",String.valueOf(cpage));
        map.put("sellFlag", "2");
        map.put("appVersion", "1");

        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);	//隐藏提示信息
                // The response can arrive after the fragment has left its activity, so nothing
                // touches the activity after that.
                if (getActivity() == null) {
                    return;
                }
                // A body mentioning the sessionId parameter is treated as an expired login: it
                // opens login and closes the host activity.
                if (result.contains("sessionId参数")) {
                    DefaultToast.shortToast(x.app(), "请先登录");
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
				if (result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
				}
				GoodsManageBean bean = JSON.parseObject(result, GoodsManageBean.class);
				if (bean != null){
					// A positive code is an error: its message is shown unless the code is 25, and
					// the list is emptied with the empty view shown.
					if (bean.getCode() > 0) {
						if (25 != bean.getCode()) {
							DefaultToast.shortToast(x.app(),bean.getMessage());
						}
                        list.clear();
						recyclerView.setAdapter(adpater);
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
						recycler_view_empty.setVisibility(View.VISIBLE);
					}else {
                        // The total is also sent to the host activity for its pending-count
                        // display.
                        count = bean.getThreadSum();
                        ((ShopsGoodsMangmentActivity)getActivity()).setShenheCount(count);
                        // Page 1 replaces the rows and re-arms load-more after an earlier
                        // no-more-data state. Later pages are appended.
                        if (cpage == 1){
                            list.clear();
                            list.addAll(bean.getCommon());
                            adpater.setNewData(list);
							refresh_layout.finishRefresh();
							refresh_layout.resetNoMoreData();
						}else {
                            adpater.addData(bean.getCommon());
							refresh_layout.finishLoadMore();
						}
                        if (list != null && list.size() == 0){
							recycler_view_empty.setVisibility(View.VISIBLE);
						}else {
							recycler_view_empty.setVisibility(View.GONE);
						}
                    }
				}
			}

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                if (cpage > 1) {
                    cpage--;
                }
            }
        });
    }

	/** 删除 */
	private void gotoSale(String opterionURL) {
		if (!MyIo.isConnect2(x.app())) {
    		DefaultToast.shortToast(x.app(),"网络失去连接，请检查网络是否顺畅！");
			return;
		}
		int deleteEnProduct = 0;
		// A ticked dialog checkbox sends isDeleteEnPeoduct as 1 instead of the 0 set by the delete
		// tap.
		if(null != myDialog && null != myDialog.getCheckBox() && myDialog.getCheckBox().isChecked()){
			deleteEnProduct = 1;
		}
		map.put("isDeleteEnPeoduct",deleteEnProduct);
		loadingView.setVisibility(View.VISIBLE);
		XUtilsHttp.Post(opterionURL,map,new XutilsCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loadingView.setVisibility(View.GONE);
				// Skips all UI work if the activity is gone or finishing when the reply arrives.
				if (getActivity() != null && !getActivity().isFinishing()){
					if (result.indexOf("sessionId参数") >= 0) {
						DefaultToast.shortToast(x.app(),"请先登录");
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						return;
					}

					try {
						JSONObject jsonObject = new JSONObject(result);
						// getBoolean throws when resultFlag is absent, and that lands in the catch
						// as a generic delete failure.
						boolean resultFlag = jsonObject.getBoolean("resultFlag");
						String message = jsonObject.optString("message");
						if (resultFlag){
							DefaultToast.shortToastImage(getActivity(), message,1);
							adpater.remove(itemNumber);
							((ShopsGoodsMangmentActivity)getActivity()).DelShenheCount();
						}else {
							DefaultToast.shortToastImage(getActivity(), message,0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						DefaultToast.shortToastImage(getActivity(), "删除失败",0);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// When MyIo.isConnect reports a connection, the failure is shown as a server
				// error, otherwise as a network error.
				if(MyIo.isConnect(x.app()))
				{
					DefaultToast.showSeverErrorToast(x.app());
				}
				else
				{
					DefaultToast.shortToastImage(getActivity(),"网络异常",0);
				}
				if (loadingView != null){
					loadingView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Renders one product row: image, title, review status with its reason, id and goods-flag tag.
	 */
	private class ShenheAdapter extends BaseQuickAdapter<GoodsManageBean.CommonBean, BaseViewHolder> {

		public ShenheAdapter(int layoutResId, List<GoodsManageBean.CommonBean> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, GoodsManageBean.CommonBean item) {
			Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture1()))
					.placeholder(R.drawable.default_pic_loading)
					.centerCrop()
					.into((ImageView) helper.getView(R.id.product_image));

			// Only "0" counts as pending. Every other isaduit value, "1" included, gets the
			// not-passed prefix.
			boolean status = TextUtils.equals("0", item.getIsaduit());
			helper.setText(R.id.goodsName_tv, item.getTitle())
					.setText(R.id.tv_status, (status ? "待审核：" : "审核未通过：") + item.getAuditreason());

			helper.setText(R.id.tv_good_id, "ID：" + item.getId());

			// The tag view is hidden when goodsFlag is "0" and shown for any other value, null
			// included.
			if ("0".equals(item.getGoodsFlag())) {
				helper.setGone(R.id.tv_goods_flag, true);
			} else {
				helper.setGone(R.id.tv_goods_flag, false);
			}

			// Registers the two buttons so their taps reach the OnItemChildClickListener with the
			// row position.
			helper.addOnClickListener(R.id.delete_goods)
					.addOnClickListener(R.id.edit_goods);
		}
	}


	/**
	 * Shows a text-only notice. Tapping outside, the close icon or the acknowledge text all
	 * dismiss it.
	 */
	private void createApplyTextDialog(String contents){
		final Dialog showinfo = new Dialog(getActivity(),R.style.dialog);
		View v = View.inflate(getActivity(), R.layout.dialog_goods_message_applytext_layout, null);
		showinfo.setContentView(v);
		showinfo.setCanceledOnTouchOutside(true);
		ImageView image_applytext_close = (ImageView) v.findViewById(R.id.image_applytext_close);
		image_applytext_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showinfo.dismiss();
			}
		});
		TextView tvApplyText = (TextView) v.findViewById(R.id.tv_apply_text);
		TextView tvZhidaole = (TextView) v.findViewById(R.id.tv_zhidaole);
		tvApplyText.setText(contents);
		tvZhidaole.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showinfo.dismiss();
			}
		});

		// Sizes the window to its content.
		WindowManager.LayoutParams lp = showinfo.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		showinfo.getWindow().setAttributes(lp); // 将属性设置给窗体
		showinfo.show(); // 显示对话框
	}

}
