/*
 * A fragment where a seller enters a tracking number and picks a courier to ship one order. The
 * first onCreateView inflates the layout, wires the listeners and fetches the courier catalogue. A
 * successful fetch fills three shared lists (recent, kuaiDi, kuaiYun), and popupShowExpress builds
 * a bottom popup that shows them through three adapters. Picking an entry sets expressName,
 * companyCode and the other flag. The send button reads that state, validates the input and posts
 * the shipment; success broadcasts a refresh and closes the host activity with a result.
 */
package com.jallatix.vip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.QRCodeScanActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.push.JallatixApplication;
import com.jallatix.sellerorder.ExpressBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * The popup listeners, the scanner result and the send button all work through the instance fields
 * below, so the selection made in the popup is what the send button posts.
 */
public class SendExpressFragment extends MBaseFragment{


    /**
     * Cached so the layout is inflated, wired and fetched only once, even if onCreateView runs
     * again.
     */
    private View mainview;

    /**
     * Loading overlay shown while either request (courier list or shipment) is in flight.
     */
    private LinearLayout loadingview;

	/**
	 * Tracking-number field, filled by typing or by the scanner; send requires at least 5 trimmed
	 * characters.
	 */
	EditText seller_EditTextSl;
	private ImageView scanCodeImg;

	/**
	 * Courier name sent as expessCompanyName; set by a popup pick, or replaced by the typed name
	 * at send time when other is 1.
	 */
	String expressName;

	/**
	 * Courier code sent as expessCompanyCode; stays null until a popup entry or the other option
	 * is chosen, and is "auto" for the other option.
	 */
	String companyCode;
    EditText seller_edit_express_name;
	/**
	 * Order id read from the "orderId" argument.
	 */
	private String orders;
	/**
	 * Read from the "editShipping" argument; the request includes it only when it is non-empty,
	 * and TextUtils.isEmpty also treats null as empty.
	 */
	private String editShipping = "";
	/**
	 * Never reassigned here, so the request always sends mark as an empty string.
	 */
	private String mark = "";
    private TextView selectExpressTv;
    private ImageView iv_select;
    /**
     * Created by popupShowExpress after each successful fetch; the list fields are filled just
     * before that call, so a non-empty list means this exists.
     */
    PopupWindow popupWindow;
    /**
     * Set to 1 by the other option and back to 0 by any list pick; 1 makes the typed company name
     * required and used.
     */
    int other = 0;

    public SendExpressFragment() {
    }



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Assumes arguments were supplied; getString returns null for a missing key.
        Bundle bundle = getArguments();
        orders = bundle.getString("orderId");
        editShipping = bundle.getString("editShipping");
		initHanlder();

	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
    /**
     * Reuses the cached view; a view can have only one parent, so it is first detached from any
     * previous container before being returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.seller_myself_send_express,
                    container, false);
            initViews();
            // Runs after initViews because getExpress uses loadingview.
            getExpress();
        }
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        if (JallatixApplication.isShowLog)
            Logger.getLogger(initXutils.class).d("加载优选购 onCreateView=%s",
                    mainview);
        return mainview;
    }


	private void initViews() {
        loadingview = (LinearLayout) mainview.findViewById(R.id.loading_view);
		seller_EditTextSl = (EditText) mainview.findViewById(R.id.seller_edit_number);
		seller_edit_express_name = (EditText) mainview.findViewById(R.id.seller_edit_express_name);
        iv_select = (ImageView) mainview.findViewById(R.id.iv_select);
		scanCodeImg = (ImageView) mainview.findViewById(R.id.seller_scan_code_img);
        selectExpressTv = (TextView) mainview.findViewById(R.id.select_expresscompany_tv);
		// Opens the scanner with request code 6666; onActivityResult takes the scanned text.
		scanCodeImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(), QRCodeScanActivity.class);
				intent.putExtra("from", "4");
				SendExpressFragment.this.startActivityForResult(intent, 6666);
			}
		});
        // The label and the arrow icon share this logic: with all three lists empty it refetches
        // and shows a failure toast instead of opening a popup that has nothing to show.
        selectExpressTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if ((recentlyUsedBeans == null || recentlyUsedBeans.size() <= 0) && (kuaiDiBeans == null || kuaiDiBeans.size() <= 0) && (kuaiYunBeans == null || kuaiYunBeans.size() <= 0)){
                    getExpress();
                    DefaultToast.shortToast(x.app(), "获取快递信息失败！");
                }else {
                    // Dims the activity window to 0.65; the popup's dismiss listener restores it
                    // to 1.
                    bgAlpha(0.65f);
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
            }
        });
        iv_select.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if ((recentlyUsedBeans == null || recentlyUsedBeans.size() <= 0) && (kuaiDiBeans == null || kuaiDiBeans.size() <= 0) && (kuaiYunBeans == null || kuaiYunBeans.size() <= 0)){
                    getExpress();
                    DefaultToast.shortToast(x.app(), "获取快递信息失败！");
                }else {
                    bgAlpha(0.65f);
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
            }
        });

		Button send_kuaidi_btn = (Button) mainview.findViewById(R.id.send_kuaidi_btn);
		send_kuaidi_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length check runs before anything else: "12345" passes, "1234" stops here
				// with a toast.
				if (seller_EditTextSl.getText().toString().trim().length() < 5) {
					DefaultToast.shortToast(x.app(), "请输入正确的快递单号！");
					return;
				}
				// Only the other option requires a typed name, e.g. other=1 with a blank field
				// stops with a toast.
				if(other == 1){
                    if(seller_edit_express_name.getText().toString().trim().length() < 1){
                        DefaultToast.shortToast(x.app(), "请输入正确的快递公司名称！");
                        return;
                    }
                    // Replaces the other label set in the popup with the name the user typed.
                    expressName = seller_edit_express_name.getText().toString().trim();
                }
				String seller_edit_express_numbersting = seller_EditTextSl.getText().toString().trim();
				String url = MyString.APP_SERVER_PATH + "login/vip_order/seller/shipping.htm";
				Map<String, Object> map = new HashMap<String, Object>();
				if(!TextUtils.isEmpty(editShipping)){
                    map.put("editShipping", editShipping);
				}
				// These key spellings are what the request sends and must match the server's
				// parameter names.
				map.put("expessCompanyCode", companyCode);
				map.put("expessCompanyName", expressName);
				map.put("mark", mark);
				map.put("no", seller_edit_express_numbersting);
				map.put("orderId", orders);
				map.put("uuid", User.uuid);
				sendKuaidi(url, map);
			}
		});
	}

    /**
     * Acts only when both the request and result codes are 6666, and keeps the scan only if
     * MyString.isLetterDigit accepts it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6666 && resultCode == 6666) {
            if (data == null)
                return;
            String result = data.getStringExtra("result");
            if (result != null && MyString.isLetterDigit(result)) {
                seller_EditTextSl.setText(result);
            }else {
                DefaultToast.shortToast(getActivity(), "扫描结果不符合");
            }
        }
    }

	/**
	 * Shows the loading overlay, stops with a toast when MyIo.isConnect2 reports no connection,
	 * and otherwise posts the shipment form.
	 */
	private void sendKuaidi(String url, Map<String, Object> mapjson){
        loadingview.setVisibility(View.VISIBLE);
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(),getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            loadingview.setVisibility(View.GONE);
            return;
        }
        XUtilsHttp.Post(url, mapjson, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingview.setVisibility(View.GONE);
                // A session problem is found by searching for this text before JSON parsing; the
                // user is sent to the login screen with isFromMain set to false.
                int index = result.indexOf("sessionId参数");
                if (index >= 0) {
                    Intent intent=new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);
                    return;
                }
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 0 means shipped: toast type 1, a local "goods_fahuo_modify" broadcast, then
                // result 100 with isSucc true and the host activity finishes with a slide-out.
                if (bean.getCode() == 0) {
                    DefaultToast.shortToastImage(getActivity(), bean.getMessage(), 1);
                    Intent intent = new Intent("goods_fahuo_modify");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(
                            intent);
                    // The broadcast is sent before this check, so listeners are notified even if
                    // the fragment is already detached.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent2 = new Intent(getActivity(),
                            NewDingDanDetailActivity.class);
                    intent2.putExtra("isSucc", true);
                    getActivity().setResult(100, intent2);
                    getActivity().finish();
                    getActivity().overridePendingTransition(
                            R.anim.push_right_in, R.anim.push_right_out);
                    return ;
                }
                // Any non-zero code shows the server message with toast type 0 and keeps the form
                // open.
                DefaultToast.shortToastImage(getActivity(), bean.getMessage(), 0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);
                // Rechecks connectivity to choose between the offline message and the generic
                // server-error toast.
                if(!MyIo.isConnect2(x.app())){
                    DefaultToast.shortToastImage(getActivity(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha),0);
                }else{
                   DefaultToast.showSeverErrorToast(getActivity());
                }
            }
        });
	}

    private void initHanlder(){
        // Its handleMessage only passes each message on to Handler's default.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Fetches the couriers for User.uuid. On code 0 with data, it replaces each list only when the
     * server sent that category, so a missing category keeps its old entries. It then rebuilds the
     * popup. Other responses and errors only hide the overlay.
     */
    private void getExpress(){
        loadingview.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/ordershipping/getexpresscompany.html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingview.setVisibility(View.GONE);
                // Stops once the fragment is detached, because popupShowExpress inflates with
                // getActivity().
                if (getActivity() == null) {
                    return;
                }
                ExpressBean bean = JSON.parseObject(result, ExpressBean.class);
                if (bean.getCode() == 0 && bean.getData() != null) {
                    if(bean.getData().getRecentlyUsed() != null){
                        recentlyUsedBeans.clear();
                        recentlyUsedBeans.addAll(bean.getData().getRecentlyUsed());
                    }
                    if(bean.getData().getKuaiDi() != null){
                        kuaiDiBeans.clear();
                        kuaiDiBeans.addAll(bean.getData().getKuaiDi());
                    }
                    if(bean.getData().getKuaiYun() != null){
                        kuaiYunBeans.clear();
                        kuaiYunBeans.addAll(bean.getData().getKuaiYun());
                    }
                    popupShowExpress();
                    return ;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Builds a new popup from the current lists each time; all three sections start hidden and
     * each one appears only when its list has entries.
     */
    private void popupShowExpress(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popu_view_express, null);
        ImageButton imb_back_close = (ImageButton) view.findViewById(R.id.imb_back_close);
        LinearLayout ll_recentlyUsed_layout = (LinearLayout) view.findViewById(R.id.ll_recentlyUsed_layout);
        RecyclerView recy_recentlyUsed_list = (RecyclerView) view.findViewById(R.id.recy_recentlyUsed_list);
        LinearLayout ll_kuaDdi_layout = (LinearLayout) view.findViewById(R.id.ll_kuaiDi_layout);
        RecyclerView recy_kuaiDi_list = (RecyclerView) view.findViewById(R.id.recy_kuaiDi_list);
        LinearLayout ll_kuaiYun_layout = (LinearLayout) view.findViewById(R.id.ll_kuaiYun_layout);
        RecyclerView recy_kuaiYun_list = (RecyclerView) view.findViewById(R.id.recy_kuaiYun_list);
        TextView tv_other = (TextView) view.findViewById(R.id.tv_other);

        ll_recentlyUsed_layout.setVisibility(View.GONE);
        ll_kuaDdi_layout.setVisibility(View.GONE);
        ll_kuaiYun_layout.setVisibility(View.GONE);
        if(recentlyUsedBeans != null && recentlyUsedBeans.size() > 0){
            ll_recentlyUsed_layout.setVisibility(View.VISIBLE);
        }
        if(kuaiYunBeans != null && kuaiYunBeans.size() > 0){
            ll_kuaiYun_layout.setVisibility(View.VISIBLE);
        }
        if(kuaiDiBeans != null && kuaiDiBeans.size() > 0){
            ll_kuaDdi_layout.setVisibility(View.VISIBLE);
        }
        recy_recentlyUsed_list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recy_kuaiYun_list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recy_kuaiDi_list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        imb_back_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The adapters are long-lived fields, so their click listeners are reassigned each time
        // the popup is rebuilt.
        recentlyUsedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips null entries, which the adapters also leave unbound.
                if(recentlyUsedAdapter.getData().get(position) == null ){
                    return ;
                }
                // A list pick clears the other mode and hides the free-text name field, so the
                // send button uses this entry's name and code.
                other = 0;
                expressName = recentlyUsedAdapter.getData().get(position).getName();
                companyCode = recentlyUsedAdapter.getData().get(position).getCode();
				seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });

        kuaiYunAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(kuaiYunAdapter.getData().get(position) == null ){
                    return ;
                }
                other = 0;
                expressName = kuaiYunAdapter.getData().get(position).getName();
                companyCode = kuaiYunAdapter.getData().get(position).getCode();
				seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });

        kuaiDiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(kuaiDiAdapter.getData().get(position) == null ){
                    return ;
                }
                other = 0;
                expressName = kuaiDiAdapter.getData().get(position).getName();
                companyCode = kuaiDiAdapter.getData().get(position).getCode();
				seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });

        // The other option sets code "auto" and shows the name field; the name itself is read and
        // validated only when sending.
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressName = "其他";
                other = 1;
                companyCode = "auto";
                seller_edit_express_name.setVisibility(View.VISIBLE);
                selectExpressTv.setText(expressName);
                popupWindow.dismiss();
            }
        });
        recy_recentlyUsed_list.setAdapter(recentlyUsedAdapter);
        recentlyUsedAdapter.setNewData(recentlyUsedBeans);
        recy_kuaiYun_list.setAdapter(kuaiYunAdapter);
        kuaiYunAdapter.setNewData(kuaiYunBeans);
        recy_kuaiDi_list.setAdapter(kuaiDiAdapter);
        kuaiDiAdapter.setNewData(kuaiDiBeans);

        // Full screen width, and screen height minus 200 pixels.
        popupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(x.app()),ScreenUtils.getScreenHeight(x.app())-200);
        // Focusable and outside-touchable, so a tap outside dismisses it, which fires onDismiss
        // and restores the window alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.bottomstyle);
        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });

    }

	/**
	 * Created once with the fragment and reused by every rebuilt popup.
	 */
	RecentlyUsedAdapter recentlyUsedAdapter = new RecentlyUsedAdapter();
	KuaiDiAdapter kuaiDiAdapter = new KuaiDiAdapter();
	KuaiYunAdapter kuaiYunAdapter = new KuaiYunAdapter();

	/**
	 * Shared state: filled by getExpress, checked by the open-popup guards and shown by
	 * popupShowExpress.
	 */
	List<ExpressBean.DataBean.RecentlyUsedBean> recentlyUsedBeans = new ArrayList<>();
    List<ExpressBean.DataBean.KuaiDiBean> kuaiDiBeans = new ArrayList<>();
    List<ExpressBean.DataBean.KuaiYunBean> kuaiYunBeans = new ArrayList<>();

	/**
	 * The three adapters differ only in item type; each binds item_childer_express_send with a
	 * logo and a name.
	 */
	public class RecentlyUsedAdapter extends BaseQuickAdapter<ExpressBean.DataBean.RecentlyUsedBean, BaseViewHolder> {

		public RecentlyUsedAdapter() {
			super(R.layout.item_childer_express_send);
		}

		@Override
		protected void convert(BaseViewHolder helper, ExpressBean.DataBean.RecentlyUsedBean item) {
			if(item == null ){
				return ;
			}
			ImageView express_pic = helper.getView(R.id.img_express_pic);
			// Both branches set visibility because rows are recycled; without the VISIBLE branch,
			// a row hidden for a logo-less item would stay hidden when reused for an item that has
			// a logo.
			if(TextUtils.isEmpty(item.getImageUrl())){
				express_pic.setVisibility(View.GONE);
			}else {
				express_pic.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(item.getImageUrl()).into(express_pic);
			}
			helper.setText(R.id.tv_express_name, item.getName());
		}
	}


    /**
     * Same binding as RecentlyUsedAdapter, for the kuaiDi list.
     */
    public class KuaiDiAdapter extends BaseQuickAdapter<ExpressBean.DataBean.KuaiDiBean, BaseViewHolder> {
        public KuaiDiAdapter() {
            super(R.layout.item_childer_express_send);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpressBean.DataBean.KuaiDiBean item) {
            if(item == null ){
                return ;
            }
            ImageView express_pic = helper.getView(R.id.img_express_pic);
            if(TextUtils.isEmpty(item.getImageUrl())){
                express_pic.setVisibility(View.GONE);
            }else {
                express_pic.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getImageUrl()).into(express_pic);
            }
            helper.setText(R.id.tv_express_name, item.getName());
        }
    }

    /**
     * Same binding as RecentlyUsedAdapter, for the kuaiYun list.
     */
    public class KuaiYunAdapter extends BaseQuickAdapter<ExpressBean.DataBean.KuaiYunBean, BaseViewHolder> {
        public KuaiYunAdapter() {
            super(R.layout.item_childer_express_send);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpressBean.DataBean.KuaiYunBean item) {
            if(item == null ){
                return ;
            }
            ImageView express_pic = helper.getView(R.id.img_express_pic);
            if(TextUtils.isEmpty(item.getImageUrl())){
                express_pic.setVisibility(View.GONE);
            }else {
                express_pic.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getImageUrl()).into(express_pic);
            }
            helper.setText(R.id.tv_express_name, item.getName());
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void bgAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just the fragment, and needs the
        // fragment to still be attached to an activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }




}
