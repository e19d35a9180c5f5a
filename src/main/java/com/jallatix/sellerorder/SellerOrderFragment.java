/*
 * Shows a seller's orders as a paged, pull-to-refresh list filtered by the "typeid" argument, and
 * runs seller actions from the adapter's callbacks: cancel, delete, stocking, shipping with an
 * optional receiver-address audit, price and freight edits, delivery dates and after-sales
 * screens. getData turns the tab into a status parameter, replaces the list on page 1 and appends
 * on later pages, and the handler's numbered messages finish the refresh and load-more states.
 * Most actions store the clicked position in postionCureent first, and later dialogs and network
 * callbacks read list.get(postionCureent - 1), so that field must be set before those steps run.
 * Server changes reach the list in two ways: an item's status is patched in place, or a reload is
 * started, including through the local broadcasts registered in onCreate and removed in onDestroy.
 */
package com.jallatix.sellerorder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.base.FragmentContainsActivity;
import com.jallatix.buyerorder.EnOrderSetFeightDialogFragment;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.buyerorder.model.ReceiverAddressBean;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.express.activitys.SendExpressDetailActivity;
import com.jallatix.fapiao.InvoiceActivity;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.fragment.SelectSupplyDialogFragment;
import com.jallatix.refund.RefundNewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class SellerOrderFragment extends MBaseFragment {
    /**
     * Static, so one value is shared by every instance. GoodsSellerBroadcast reads it to decide
     * how a goods_sellerlist_modify broadcast changes the list, and any value other than 1 to 5
     * makes that broadcast do nothing.
     */
    public static int seller_flag;
    /**
     * True while the price dialog is in mark-up mode. calculatePrice adds the entered amount when
     * it is true and subtracts it when false, and the save button sends the amount unsigned or
     * with a leading minus to match.
     */
    boolean isAddPrice;
    private int cStatus;
    private SwitchXRecyclerView dingDanxRecyclerView;
    private SellerOrderListAdapter adapter;
    private View mainView;
    /**
     * Tab type from the "typeid" argument. setUI picks the empty-list text from it, and the
     * loading listener maps it to the status that getData sends.
     */
    private int fragmentId;
    /**
     * Page number sent as cpage. onRefresh resets it to 1 and onLoadMore increments it before
     * calling getData, which replaces the list on page 1 and appends on any other page.
     */
    private int cpage = 1;
    private ImageView goTop_image;
    private TextView type_tv;
    /**
     * Backing list shared with the adapter. Adapter callbacks pass positions one above the index
     * here, so position 1 reads list.get(0). getData replaces this reference on the first page and
     * then hands it back through adapter.setData.
     */
    private List<SellerDingDanModel.ResultlistBean> list = new ArrayList<>();
    private LinearLayout loadingView;// 圆圈加载
    private LinearLayout shopcarisnot_login;
    private LinearLayout shopcarisnull_new;
    private LinearLayout noWIFI;
    private Button jiazai_again;
    /**
     * Confirmation dialog whose ok callback, set in initListener, deletes the item at
     * postionCureent through deleteItem.
     */
    private MyDialog myDialog;
    /**
     * Self-filled tracking dialog, built once in createDialog and opened from showKuaiDi.
     */
    Dialog dialog2;
    Dialog dialog3;
    /**
     * Rebuilt on each price edit; modifPrice dismisses it after a successful save.
     */
    Dialog editPriceDialog; // 修改价格的dialog
    /**
     * Rebuilt on each freight edit; setFeight dismisses it before sending.
     */
    Dialog editFeightDialog; // 修改运费的dialog
    RadioGroup radiogroup1, radiogroup2, radiogroup3;
    /**
     * Total match count (numfound) from the last successful getData. onLoadMore keeps requesting
     * pages only while list.size() is below it.
     */
    private int count; // 总条数
    /**
     * Position of the item an action was started on. Click handlers store it, and dialogs,
     * calculatePrice, fahuo and canShipping read it later through list.get(postionCureent - 1).
     */
    int postionCureent;
    /**
     * Request parameter map reused by several calls. Each of those calls clears it before filling
     * it, so it holds only the parameters of the most recent of those requests.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Order id captured when showKuaiDi opens the self-filled tracking dialog. The submit button
     * in createDialog sends it as "id", and tuikuanA and tuikuanRefuse also read it.
     */
    String orders;//订单
    String remark;// 快递备注
    /**
     * Position saved together with orders, so that sendKuaidi can mark list.get(itemIdex - 1) as
     * status "2" on success. It is reset to -1 afterwards.
     */
    int itemIdex; // 物流信息填写需要
    EditText seller_EditTextS2;
    /**
     * Stays 0 until a radio button is chosen. With 0, the submit button leaves the courier name
     * empty and only shows the warning text.
     */
    int type_kuaidi = 0; // 快递的类型：1：顺丰快递  2:韵达快递  3:中国邮政快递   4:圆通快递  5:申通快递  6:其他
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<SellerDingDanModel.ResultlistBean.ComplainsBean> complains = new ArrayList<>();
    /**
     * Guard set while MyRadioGroupOnCheckedChangedListener clears the other two groups, because
     * clearCheck triggers the same listener on those groups; the nested calls then skip the
     * clearing step.
     */
    boolean changeedGroup = false;//是否经过Group。初始为false
    /**
     * Running sum of vertical scroll deltas in pixels. It is compared with the screen height to
     * show or hide the back-to-top button, and it is reset to 0 when that button is used.
     */
    private float mLastY = 0;
    /**
     * Created by setHandler and used both for the numbered state messages and for short delayed
     * posts.
     */
    private Handler handler;  // android 消息线程
    /**
     * Set when the login screen is opened from the not-logged-in view, so that onResume knows to
     * hide that view and start a refresh once the user returns.
     */
    private boolean checkLogin = false;
    /**
     * Delivery-date popup built on each set-time click; saveDeliveryTime dismisses it after a
     * successful save.
     */
    CreatePopuWindow popBottomSetTime;
    CalendarView calendarView;
    TextView tv_pop_time_submit;
    /**
     * Chosen delivery date as yyyyMMdd text. It is seeded with today when the date popup opens and
     * overwritten by each calendar change.
     */
    private String selectTime = "";

    /**
     * Starts as an empty bean and is replaced by the parsed address-audit response in
     * receiverAddress. fahuo reads its data when the audit type is "1".
     */
    private ReceiverAddressBean receiverAddressBean = new ReceiverAddressBean();
    GoodsSellerBroadcast modifBroadcast;

    /**
     * Address-audit dialog, rebuilt by createAddressDialog and dismissed by receiverAddress on
     * success.
     */
    Dialog dialogAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. The "typeid" value selects the status filter and
        // the empty-list text for this instance.
        fragmentId = getArguments().getInt("typeid");  // 获取传过来的fragmentID
        modifBroadcast = new GoodsSellerBroadcast();
        // All six actions reach GoodsSellerBroadcast. This fragment also sends edit_price itself
        // after price, freight and resource-order freight saves, so each of those saves ends in a
        // list reload.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("goods_sellerlist_modify");
        intentFilter.addAction("goods_kuaiditong_modify");
        intentFilter.addAction("tuikuansubmit");
        intentFilter.addAction("refund_submit_success");
        intentFilter.addAction("edit_price"); // 修改价格的广播
        intentFilter.addAction("refresh_mine");
        // Registered on the application context here and removed in onDestroy, so broadcasts are
        // received between those two calls even while the fragment's view is detached.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(modifBroadcast,intentFilter);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once per fragment instance and then reused. The setup order matters:
        // setUI posts to the handler that setHandler creates, and initListener attaches to the
        // views and adapter that initView creates.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.newbuyer_layout, container, false);
            setHandler();
            initView(); // 初始化view
            initListener(); // 初始化监听
            setUI(); // 初始化界面显示
            createDialog(); // 创建填写快递单号的dialog
        }
        // A cached view still attached to a previous container is detached first, because Android
        // refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (parent != null) {
            parent.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a return from the login screen opened by this fragment re-enables pulling and
        // starts a refresh; other resumes leave the list as it is.
        if (checkLogin) {
            checkLogin = false;
            shopcarisnot_login.setVisibility(View.GONE);
            dingDanxRecyclerView.setPullRefreshEnabled(true);
            dingDanxRecyclerView.setLoadingMoreEnabled(true);
            // With a loading listener set, setRefreshing(true) triggers onRefresh, which reloads
            // page 1.
            dingDanxRecyclerView.setRefreshing(true);
        }
    }

    /**
     * Looks up the state views and prepares the recycler with a vertical linear layout and an
     * empty adapter, with pulling and loading more enabled; getData supplies the list later
     * through setData.
     */
    @SuppressLint("WrongConstant")
    private void initView() {
        goTop_image = mainView.findViewById(R.id.goTop_image);
        myDialog = new MyDialog(getActivity());
        type_tv = mainView.findViewById(R.id.type_tv);
        loadingView = mainView.findViewById(R.id.loading_view);
        shopcarisnot_login = mainView.findViewById(R.id.shopcarisnot_login);
        shopcarisnull_new = mainView.findViewById(R.id.shopcarisnull_new);
        noWIFI = mainView.findViewById(R.id.net_liner);
        jiazai_again = mainView.findViewById(R.id.jiazai_again);
        dingDanxRecyclerView = mainView.findViewById(R.id.DingDanxRecyclerView);
        layoutManager = new LinearLayoutManager(x.app()); // 布局管理器
        dingDanxRecyclerView.setLayoutManager(layoutManager);
        dingDanxRecyclerView.setPullRefreshEnabled(true);
        dingDanxRecyclerView.setLoadingMoreEnabled(true);
        adapter = new SellerOrderListAdapter(getActivity());
        dingDanxRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows the cancel confirmation with server-supplied text from getPrompt. It relies on
     * onItempCancleClick having set postionCureent before getPrompt ran.
     */
    private void showCancelOrderDialog(String content) {
        final Dialog dialog = new Dialog(requireActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_order, null);
        // Width is five sixths of the screen, e.g. 1080 * 5 / 6 = 900 px; the height wraps the
        // content.
        ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(windowParams);
        dialog.setContentView(view, layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        ImageView close_btn = view.findViewById(R.id.imageView8);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = view.findViewById(R.id.tv_dialog_text);
        title.setText(content);
        TextView cancle_btn = view.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView ok_btn = view.findViewById(R.id.btn_ok);
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Orders whose type info reports an en-ship order are closed through cancle, which
                // sets status "5". Others go to deleteItem, which sets status "4" on success.
                if (list.get(postionCureent-1).getOrderTypeInfo().getEnShipOrder()){
                    cancle(list.get(postionCureent-1).getOrderId(),postionCureent);
                }else{
                    deleteItem(list.get(postionCureent-1).getOrderId(),postionCureent);
                }

            }
        });
        dialog.show();
    }

    // 监听事件
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // 返回到顶部
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLastY is zeroed with the jump; otherwise the scroll listener would keep
                // comparing against the old distance.
                UIUtils.MoveToPosition(layoutManager, dingDanxRecyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
            }
        });
        dingDanxRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so mLastY
                // tracks the distance from the top. E.g. on a 1920 px screen the button appears
                // once the sum passes 1920 and hides again when it drops back.
                mLastY += dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }
            }
        });
        myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                // The confirm path deletes through deleteItem using postionCureent, which must
                // already point at the chosen item.
                myDialog.dialog.dismiss();
                deleteItem(list.get(postionCureent - 1).getOrderId(), postionCureent);
            }
        });
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button re-enables loading and refreshes only when a connection is
                // present; otherwise it shows a toast and keeps the no-network view.
                if (MyIo.isConnect2(x.app())) {
                    dingDanxRecyclerView.setPullRefreshEnabled(true);
                    dingDanxRecyclerView.setLoadingMoreEnabled(true);
                    noWIFI.setVisibility(View.GONE);
                    dingDanxRecyclerView.setRefreshing(true);
                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");
                }
            }
        });
        shopcarisnot_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                // Marked before the login screen starts, so onResume reloads on return.
                checkLogin = true;
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        adapter.setOnItemClickListener(new SellerOrderListAdapter.MyItemClickListener() {
            @Override
            public void onItempCopyClick(View view, int postion) {
                // The clip label is "oderId", but the copied text is the item's ship number, which
                // the toast also shows.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("oderId",list.get(postion-1).getShipNo()));
                DefaultToast.shortToastImage(x.app(),"已复制快递单号:"+list.get(postion-1).getShipNo(),1);
            }

            @Override
            public void onItempWuLiuSearchClick(View view, int postion) {
                // A null order id blocks the tracking screen; otherwise the ship number and order
                // id are passed to KuaidiSearchActivity.
                if (list.get(postion -1).getOrderId() == null){
                    DefaultToast.shortToastImage(x.app(),"订单状态异常",2);
                }else{
                    Intent intent = new Intent(getActivity(), KuaidiSearchActivity.class);
                    intent.putExtra("postid", list.get(postion -1).getShipNo());
                    intent.putExtra("orderId", list.get(postion -1).getOrderId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onToDeleteOrderClick(View view, int position) {
                // Deletion takes two steps: getDeleteOrderMsg fetches the prompt text, then
                // deleteOrder asks for confirmation and sends the delete.
                getDeleteOrderMsg(position);
            }

            @Override
            public void onItemClicked(String orderId, boolean isDuobaoguo) {
                // orderId.equals("") expects a non-null id from the adapter. An empty id shows a
                // data-error toast instead of opening the detail screen.
                if (orderId.equals("")) {
                    DefaultToast.shortToast(x.app(), "数据异常！");
                } else {
                    Intent intent = new Intent(getActivity(), NewDingDanDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isBuyer", "1");
                    intent.putExtra("isDuobaoguo", isDuobaoguo);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemCheckOrderMarkClick(View view, int postion) {
                // FragmentContainsActivity hosts the mark editor; it receives the fragment class
                // name and a bundle with the seller remark and the order id.
                Intent intent = new Intent(getActivity(), FragmentContainsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("markContent",list.get(postion -1).getRemarkSell());
                bundle.putString("orderId",list.get(postion -1).getOrderId());
                intent.putExtra("className", OrdeMarkFragment.class.getName());
                intent.putExtra("bundle", bundle);
                intent.putExtra("title", "标记信息");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemSaleInfoClick(View view, int postion) {
                Intent intent = new Intent(x.app(), OrderApplySaleDetailActivity.class);
                intent.putExtra("orderId", list.get(postion - 1).getOrderId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemEnSetFeightoClick(View view, int postion) {
                // The freight dialog is prefilled with the receiver data of the clicked item. A
                // non-empty amount is converted with AmountUtils.changeY2FByLong and saved through
                // saveEnshiporderFreight.
                EnOrderSetFeightDialogFragment enOrderSetFeightDialogFragment = new EnOrderSetFeightDialogFragment();
                enOrderSetFeightDialogFragment.setShipReceiverName(list.get(postion -1).getShipForOrderListBean().getReceiverName());
                enOrderSetFeightDialogFragment.setShipReceiverMobile(list.get(postion -1).getShipForOrderListBean().getReceiverMobile());
                enOrderSetFeightDialogFragment.setShipArea(list.get(postion -1).getShipForOrderListBean().getReceiverProvince());
                enOrderSetFeightDialogFragment.setReceiverAddress(list.get(postion -1).getShipForOrderListBean().getReceiverAddress());
                enOrderSetFeightDialogFragment.show(getActivity().getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                enOrderSetFeightDialogFragment.setOnDialogFeightListener(new EnOrderSetFeightDialogFragment.OnDialogFeightListener() {
                    @Override
                    public void onDialogFeightClick(String enFeight) {
                        // An empty entry is ignored, so closing the dialog without input sends
                        // nothing.
                        if (!TextUtils.isEmpty(enFeight)){
                            long EnFtong = AmountUtils.changeY2FByLong(enFeight);
                            saveEnshiporderFreight(EnFtong,list.get(postion -1).getOrderId());
                        }
                    }
                });
            }

            @Override
            public void onItemClick(View view, int postion) {
                // Opens the same detail screen as onItemClicked, but reads the id and the
                // multi-package flag from the list item.
                if (list.get(postion - 1).getOrderId().equals("")) {
                    DefaultToast.shortToast(x.app(), "数据异常！");
                } else {
                    Intent intent = new Intent(getActivity(), NewDingDanDetailActivity.class);
                    intent.putExtra("orderId", list.get(postion - 1).getOrderId());
                    intent.putExtra("isDuobaoguo", list.get(postion - 1).isMultiPackageShipping());
                    intent.putExtra("isBuyer", "1");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); // 淡入
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }

            @Override
            public void onItempFapiaoClick(View view, int postion) {
                String orderId = list.get(postion - 1).getOrderId();
                Intent intent = new Intent(x.app(), InvoiceActivity.class);
                // The invoice page is a web page: uuid and orderId travel as query parameters, and
                // isDebug is fixed to 0.
                String targetUrl = MyString.APP_H5_PATH + "shop/fapiao/invoiceDetail.html?uuid=" + User.uuid
                        + "&isDebug=" + 0 + "&orderId=" + orderId;
                intent.putExtra("targetUrl", targetUrl);
                intent.putExtra("title", "发票详情");
                startActivity(intent);
            }

            @Override
            public void onItempCancleClick(View view, int postion) {
                // The position is stored only after the id check, so a rejected click leaves
                // postionCureent unchanged for other pending dialogs.
                if (list.get(postion - 1).getOrderId().equals("")) {
                    DefaultToast.shortToast(x.app(), "数据异常！");
                    return;
                }
                SellerOrderFragment.this.postionCureent = postion;
                String orderId = list.get(postionCureent - 1).getOrderId(); // 存储orderId
                // Fetches the cancel prompt text first; showCancelOrderDialog then asks for
                // confirmation before anything is sent.
                getPrompt(orderId);
            }

            @Override
            public void onItempTuikuanClick(View view, int postion) {  // 同意/退款
                // Both after-sales callbacks route through requestSale with the item's after-sales
                // button value.
                requestSale(list.get(postion - 1).getAfterSalesButton(), list.get(postion - 1).getOrderId());
            }

            @Override
            public void onItempTuikuanInfoClick(View view, int postion) {  // 同意/退款
                requestSale(list.get(postion - 1).getAfterSalesButton(), list.get(postion - 1).getOrderId());
            }

            @Override
            public void onItempFaHuoClick(View view, int postion) {
                postionCureent = postion;
                // When the modify status is "0", the new receiver address, name and mobile are
                // shown in the audit dialog before shipping. Any other value goes straight to
                // fahuo(false, "-1").
                if ("0".equals(list.get(postionCureent - 1).getShipForOrderListBean().getModifiyStatus())){
                    String address = "";
                    if (!TextUtils.isEmpty(list.get(postionCureent - 1).getShipForOrderListBean().getNewReceiverAddress())){
                        address = list.get(postionCureent - 1).getShipForOrderListBean().getNewReceiverAddress();
                    }
                    // Parts are joined with two spaces, and a missing part leaves a blank. E.g.
                    // address "A", no name and mobile "M" give "A    M".
                    address = address + "  " ;
                    if (!TextUtils.isEmpty(list.get(postionCureent - 1).getShipForOrderListBean().getNewReceiverName())){
                        address =  address + list.get(postionCureent - 1).getShipForOrderListBean().getNewReceiverName();
                    }

                    address = address + "  " ;
                    if (!TextUtils.isEmpty(list.get(postionCureent - 1).getShipForOrderListBean().getNewReceiverMobile())){
                        address =  address + list.get(postionCureent - 1).getShipForOrderListBean().getNewReceiverMobile();
                    }
                    // The audit dialog's agree and reject buttons call receiverAddress with "1" or
                    // "2", and a successful audit resumes at fahuo(false, type).
                    createAddressDialog(list.get(postionCureent - 1).getOrderId(),address);
                }else{
                    fahuo(false,"-1");
                }
            }

            @Override
            public void onItemSetTimeClick(View view, int postion) {
                //获取当前时间
                Calendar calendar = Calendar.getInstance();
                // Seeds the selection with today, so submitting without touching the calendar
                // still sends a date.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                selectTime = df.format(calendar.getTime());

                // A new popup, calendar and submit listener are created on each click, so each
                // popup submits for the position it was opened from.
                popBottomSetTime = new CreatePopuWindow(getActivity(), R.layout.dialog_bottom_set_time_layout, R.id.pop_bottom_time_layout, R.style.AnimBottom, true);
                View popView = popBottomSetTime.getView();
                calendarView = popView.findViewById(R.id.calendarView);
                tv_pop_time_submit = popView.findViewById(R.id.tv_pop_time_submit);

                calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        String y = "" + year;
                        String m = "" + (month + 1);
                        String d = "" + dayOfMonth;
                        // month is zero-based, so month 8 gives "09" and month 9 gives "10"; days
                        // below 10 get the same zero padding.
                        if (month < 9){//month从0开始，补足两位
                            m = "0" + (month + 1);
                        }
                        if (dayOfMonth < 10){
                            d = "0" + dayOfMonth;
                        }
                        selectTime = y + m + d;
                    }
                });

                tv_pop_time_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击按钮提交时间
                        if (!TextUtils.isEmpty(selectTime)){
                            //提交保存时间
                            saveDeliveryTime(list.get(postion - 1).getOrderId(),selectTime);
                        }else {
                            DefaultToast.shortToast(getActivity(), "请选择时间！");
                        }
                    }
                });
                // Limits picking to today through 60 days ahead before the popup is shown.
                setupCalendarView();
                popBottomSetTime.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//弹出框的位置

            }

            @Override
            public void onItempBeiHuoClick(View view, int postion) {
                postionCureent = postion;
                // The id is kept in a final local, so the error-path dialog opens after-sales for
                // this exact order.
                final String orderIds = list.get(postionCureent - 1).getOrderId(); // 存储orderId

                String urlPost = MyString.APP_SERVER_PATH + "orderapi/wireless/order/canshipping.html";
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                    loadingView.setVisibility(View.GONE);
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderIds); // 订单id
                params.put("uuid", User.uuid); // uuid
                // Type "2" asks whether stocking is allowed; canShipping sends "1" to the same
                // endpoint for shipping.
                params.put("type", "2"); // 1 物流，2 备货

                XUtilsHttp.Get(urlPost, params, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        loadingView.setVisibility(View.GONE);
                        // A body containing "sessionId参数" is taken as an
                        // expired login. This check runs before any JSON parsing.
                        if (result.indexOf("sessionId参数") >= 0) {
                            DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            try {
                                JSONObject obj = new JSONObject(result);
                                String code = obj.getString("code");
                                String message = obj.getString("message");
                                // Code "0" means stocking may start: the user confirms and beihuo
                                // sends the request. Any other code shows the server message with
                                // a button that opens the after-sales screen.
                                if (code.equals("0")) {
                                    // The confirm path reads list.get(postionCureent - 1) when the
                                    // user answers, so it acts on whichever item postionCureent
                                    // names at that moment.
                                    MyIo.dialogCallBack(getActivity(), "", "确定已开始备货？", new MyIo.DialogCallback() {
                                        @Override
                                        public void onSubmit(String content) {
                                            beihuo(list.get(postionCureent - 1).getOrderId());
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                } else {
                                    MyIo.dialogCallBack(getActivity(), null, message, "去处理", new MyIo.DialogCallback() {
                                        @Override
                                        public void onSubmit(String content) {
                                            Intent intent = new Intent(requireContext(), RefundNewActivity.class);
                                            intent.putExtra("orderId", orderIds);
                                            startActivity(intent);

                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON, or that lacks code or message, ends
                                // here with a failure toast.
                                e.printStackTrace();
                                DefaultToast.shortToastImage(x.app(), "操作失败", 0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onItempXiuGaiPriceoClick(View view, int postion) {  // 改价
                // 预单创建的订单不支持改价
                String enorderFlag = list.get(postion - 1).getEnorderFlag();
                // Orders with flag "9" get only an information alert and no price dialog;
                // postionCureent is left unchanged.
                if ("9".equals(enorderFlag)){
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("预单创建的订单不支持改价").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {// 添加选择按钮并注册监听
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();// 创建
                    dialog.show();// 显示
                    return;
                }

                // Stored before the dialog is built, because setEditPriceDialog and calculatePrice
                // read the item through postionCureent.
                postionCureent = postion;
                setEditPriceDialog(list.get(postionCureent - 1).getOrderId());
            }

            @Override
            public void onItempSetFeightoClick(View view, int postion) {  // 设置运费
                postionCureent = postion;
                // The item's current freight fee prefills the dialog; setFeightDialog leaves the
                // field blank when the fee is empty.
                setFeightDialog(list.get(postionCureent - 1).getOrderId(),list.get(postionCureent - 1).getFreightFee());
            }
        });

        dingDanxRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The 1 ms post runs the load on a later turn of the handler's message loop rather
                // than inside the listener callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpage = 1;
                        // Tabs 2 to 7 map to statuses "0" to "5", and tabs 18, 31 and 99 keep
                        // their own number. Tab 1 sends an empty status, so no status filter is
                        // added, and any other tab is sent as its number.
                        switch (fragmentId) {
                            case 1:     //  全部
                                getData(1, "");
                                break;
                            case 2:     // 待付款
                                getData(1, "0");
                                break;
                            case 3:     // 待发货
                                getData(1, "1");
                                break;
                            case 4:     // 待收货
                                getData(1, "2");
                                break;
                            case 5:     // 交易成功
                                getData(1, "3");
                                break;
                            case 6:     //  已退款
                                getData(1, "4");
                                break;
                            case 7:     // 已取消
                                getData(1, "5");
                                break;
                            case 18:     // 退款中
                                getData(1, "18");
                                break;
                            case 31:     // 平台售后单
                                getData(1, "31");
                                break;
                            case 99:     // 客户订单
                                getData(1, "99");
                                break;
                            default:
                                getData(1, String.valueOf(fragmentId));
                                break;
                        }
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                //加载更多
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // More pages are fetched only while fewer items are held than the server
                        // total. E.g. with count 25 and page size 10, pages 2 and 3 load, and the
                        // next pull sends message 3 to stop loading more.
                        if (list != null && list.size() < count) {
                            // cpage is advanced before the request, and getData appends the result
                            // because cpage is no longer 1.
                            cpage = cpage + 1;
                            switch (fragmentId) {
                                case 1:     //  全部
                                    getData(2, "");
                                    break;
                                case 2:     // 待付款
                                    getData(2, "0");
                                    break;
                                case 3:     // 待发货
                                    getData(2, "1");
                                    break;
                                case 4:     // 待收货
                                    getData(2, "2");
                                    break;
                                case 5:     // 交易成功
                                    getData(2, "3");
                                    break;
                                case 6:     //  已退款
                                    getData(2, "4");
                                    break;
                                case 7:     // 已取消
                                    getData(2, "5");
                                    break;
                                case 31:     // 平台售后单
                                    getData(2, "31");
                                    break;
                                case 18:     // 退款中
                                    getData(2, "18");
                                    break;
                                case 99:     // 客户订单
                                    getData(2, "99");
                                    break;
                                default:
                                    getData(2, String.valueOf(fragmentId));
                                    break;
                            }
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }
        });
    }

    /**
     * Fetches the server's recycle-bin prompt text and, on code 0, passes it to deleteOrder as the
     * confirmation message. The position argument is carried through unchanged.
     */
    private void getDeleteOrderMsg(int pos) {
        String urlProhibit = MyString.APP_SERVER_PATH + "orderapi/wireless/order/getprompt.html";
        map.clear();
        map.put("type", "order_recycle_bin");
        map.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(urlProhibit, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A body containing the session marker opens the login screen instead of being
                // parsed.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // fastjson maps the body onto DefaultResultBean. On success, data holds the
                    // prompt text; otherwise message holds the error text.
                    DefaultResultBean data = JSON.parseObject(result,DefaultResultBean.class);
                    if (data.getCode() == 0){
                        deleteOrder(pos,data.getData());
                    }else{
                        DefaultToast.shortToastImage(x.app(), data.getMessage(), 2);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null){
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Confirms and performs the delete for the item one below position. On code 0 the item is
     * removed locally and the adapter is redrawn, without reloading from the server.
     */
    private void deleteOrder(int position,String msg) {
        final MyDialog toDelOrderDialog = new MyDialog(getActivity());
        toDelOrderDialog.setTitle("确认删除订单？");
        toDelOrderDialog.setMessage(msg);
        toDelOrderDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                toDelOrderDialog.dialog.dismiss();

                String url = MyString.APP_SERVER_PATH + "login/neworder/orderDelete.htm";
                map.clear();
                // The delete endpoint takes ids under "orderIds" with type "1". The shared map is
                // cleared first, so parameters from an earlier request are not sent along.
                map.put("orderIds", list.get(position - 1).getOrderId());
                map.put("type", "1");
                map.put("uuid", User.uuid);
                loadingView.setVisibility(View.VISIBLE);
                XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        loadingView.setVisibility(View.GONE);
                        if (result.indexOf("sessionId参数") >= 0) {
                            DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            DefaultResultBean data = JSON.parseObject(result,DefaultResultBean.class);
                            if (data.getCode() == 0){
                                DefaultToast.shortToastImage(x.app(), "删除成功！", 1);
                                // Removal uses the position captured when the delete started, so
                                // that position must still index the same item when the response
                                // arrives.
                                list.remove(position - 1);
                                adapter.notifyDataSetChanged();
                            }else{
                                DefaultToast.shortToastImage(x.app(), data.getMessage(), 2);
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (loadingView != null){
                            loadingView.setVisibility(View.GONE);
                        }
                        DefaultToast.showSeverErrorToast(x.app());
                    }

                });
            }
        });
        toDelOrderDialog.dialog.show();

    }

    /**
     * Offers three shipping choices at the bottom of the screen: cancel, the express-service
     * screen (ExpressActivity), or the self-filled tracking dialog built by createDialog.
     */
    private void showKuaiDi(final int postion) {

        final CreatePopuWindow selectKd = new CreatePopuWindow(getActivity(), R.layout.popo_select_kuaidi, R.id.pop_select_layout, R.style.AnimBottom, true);
        View popView = selectKd.getView();

        final Button select_cancel = popView.findViewById(R.id.select_cancel);
        Button select_kuaiditong = popView.findViewById(R.id.select_kuaiditong);
        Button select_myself = popView.findViewById(R.id.select_myself);

        // 取消
        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectKd.dismiss();
            }
        });

        // 快递通
        select_kuaiditong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectKd.dismiss();
                Intent intent = new Intent(getActivity(), ExpressActivity.class);
                // The express-service screen is opened with only the order id.
                intent.putExtra("orderId", list.get(postion - 1).getOrderId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // 自填物流
        select_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectKd.dismiss();
                // dialog2 exists only after createDialog has run in onCreateView. The fields set
                // next are what its submit button sends.
                dialog2.show();
                itemIdex = postion;
                // Only the remark of the first detail entry is used for the whole order.
                remark = list.get(postion - 1).getDetails().get(0).getRemark();// 备注
                orders = list.get(postion - 1).getOrderId(); //获取数据中的IDs
            }
        });
        // Anchored to top_all_view in this fragment's layout and shown at the bottom centre.
        selectKd.showAtLocation((View) mainView.findViewById(R.id.top_all_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sets the empty-state text for the tab and decides the first load: with no network the retry
     * view is shown, with no uuid the login view is shown, and otherwise the list starts
     * refreshing.
     */
    private void setUI() {
        switch (fragmentId) {
            case 1:     //  全部
                type_tv.setText("没有当前类型的订单");
                break;
            case 2:     // 待付款
                type_tv.setText("没有待付款的订单");
                break;
            case 3:     // 待发货
                type_tv.setText("没有待发货的订单");
                break;
            case 4:     // 待收货
                type_tv.setText("没有待收货的订单");
                break;
            case 5:     // 交易成功
                type_tv.setText("没有交易成功的订单");
                break;
            case 6:     //  已退款
                type_tv.setText("没有已退款的订单");
                break;
            case 7:     // 已取消
                type_tv.setText("没有交易已取消的订单");
                break;
            case 18:     // 退款中
                type_tv.setText("没有退款中的订单");
                break;
            case 31:     // 平台售后单
                type_tv.setText("没有平台售后订单");
                break;
            default:    // 没有类型
                type_tv.setText("没有订单");
                break;
        }
        // Without a connection, pulling and loading more are disabled, so no request starts until
        // the retry button re-enables them.
        if (!MyIo.isConnect2(x.app())) {
            dingDanxRecyclerView.setPullRefreshEnabled(false);
            dingDanxRecyclerView.setLoadingMoreEnabled(false);
            noWIFI.setVisibility(View.VISIBLE);
            return;
        } else {
            // An empty uuid is treated as no logged-in user, so the login prompt is shown and
            // loading is disabled.
            if (User.uuid.length() == 0) {
                dingDanxRecyclerView.setPullRefreshEnabled(false);
                dingDanxRecyclerView.setLoadingMoreEnabled(false);
                shopcarisnot_login.setVisibility(View.VISIBLE);
            } else {
                if (User.uuid == "") {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                    dingDanxRecyclerView.setPullRefreshEnabled(false);
                    dingDanxRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    shopcarisnot_login.setVisibility(View.GONE);
                    dingDanxRecyclerView.setPullRefreshEnabled(true);
                    dingDanxRecyclerView.setLoadingMoreEnabled(true);
                    // Posted through the handler, which setHandler must have created before setUI
                    // runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dingDanxRecyclerView.setRefreshing(true);
                        }
                    }, 1);
                }
            }
        }
    }

    // 网络接口
    private void getData(final int type, final String status) {
        // type 1 is a refresh and type 2 a load-more. status is the tab filter: "" for no filter
        // and "99" for a buyer's orders. The empty view is hidden first and shown again only if
        // the result is empty.
        shopcarisnull_new.setVisibility(View.GONE);
        // 检查网络
        if (!MyIo.isConnect2(x.app())) {
            // Both branches end the matching XRecyclerView state, so its spinner stops even though
            // no request is sent.
            if (type == 1) {  // 全部刷新
                DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                dingDanxRecyclerView.refreshComplete();
            } else {  // 加载更多
                DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                dingDanxRecyclerView.loadMoreComplete();
            }
            return;
        }
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/index.html";
        map.clear();
        map.put("uuid", User.uuid);
        // Pages hold 10 orders, so cpage 3 asks for orders 21 to 30.
        map.put("cpage", cpage); // 当前页
        map.put("pageSize", 10); // 页长度
        // Status "99" sends the buyerId argument instead of a status; other non-empty statuses go
        // out as "status".
        if (!status.equals("")) {//全部为空
            if ("99".equals(status)) {
                url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/index.html";
                String buyer_Id = getArguments().getString("buyerId");
                map.put("buyerId", buyer_Id);
            } else {
                map.put("status", status);
            }
        }

        // Put after the status block, so a non-empty customer_userId overwrites any buyerId added
        // for status "99".
        String customer_userId = getArguments().getString("customer_userId");//客户id
        if (!TextUtils.isEmpty(customer_userId)) {
            map.put("buyerId", customer_userId);
        }
        // 订单搜索条件
        String ids = getArguments().getString("ids");
        String productNameOrId = getArguments().getString("productNameOrId");
        String goodsCode = getArguments().getString("goodsCode");
        String recipientName = getArguments().getString("recipientName");
        String recipientMobile = getArguments().getString("recipientMobile");
        String startDate = getArguments().getString("startDate");
        String endDate = getArguments().getString("endDate");
        // Each search filter from the arguments is sent only when non-empty, so unset filters are
        // left out rather than sent blank.
        if (!TextUtils.isEmpty(ids)){
            map.put("ids", ids);
        }
        if (!TextUtils.isEmpty(goodsCode)){
            map.put("goodsCode", goodsCode);
        }
        if (!TextUtils.isEmpty(productNameOrId)){
            map.put("productNameOrId", productNameOrId);
        }
        if (!TextUtils.isEmpty(recipientName)){
            map.put("recipientName", recipientName);
        }
        if (!TextUtils.isEmpty(recipientMobile)){
            map.put("recipientMobile", recipientMobile);
        }
        if (!TextUtils.isEmpty(startDate)){
            map.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)){
            map.put("endDate", endDate);
        }


        // Stays visible for the whole request. On success it is hidden 200 ms later or by messages
        // 4 to 7; errors hide it directly.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The fragment may have left its activity while the request ran; in that case the
                // callback returns without touching views.
                if (getActivity() == null || getActivity().isDestroyed())
                    return;
                // A body with the session marker stops loading and shows the login view through
                // message 4 for a load-more or message 5 for a refresh.
                if (result.indexOf("sessionId参数") >= 0) {
                    if (type == 2) {
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    DefaultResultBean data = JSON.parseObject(result, DefaultResultBean.class);
                    if (null == data) return;

                    if(data.getCode() == 0){
                        // The payload is a JSON string inside data, parsed a second time into
                        // SellerDingDanModel.
                        SellerDingDanModel dingDanModel = JSON.parseObject(data.getData(), SellerDingDanModel.class);
                        count = dingDanModel.getNumfound();
                        // A zero total ends the matching state through message 6 or 7, empties the
                        // list and shows the empty view.
                        if (dingDanModel.getNumfound() == 0) {
                            if (type == 1) {
                                handler.sendEmptyMessage(6);
                            } else {
                                handler.sendEmptyMessage(7);
                            }

                            // The list is cleared in place and handed back, so the adapter shows
                            // nothing and the empty view appears.
                            if (list.size() >= 0) {
                                list.clear();
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                                if (list.size() == 0) {
                                    shopcarisnull_new.setVisibility(View.VISIBLE);
                                } else {
                                    shopcarisnull_new.setVisibility(View.GONE);
                                }
                            }
                            return;
                        }
                        // Page 1 replaces the list reference with the new result list; later pages
                        // append to the current one.
                        if (cpage == 1) {
                            list.clear();
                            list = dingDanModel.getResultlist();
                        } else {
                            list.addAll(dingDanModel.getResultlist());
                        }
                        // The adapter is updated only while the held count is positive and not
                        // above numfound. setShowType receives "99" for the buyer tab and ""
                        // otherwise.
                        if (list.size() > 0 && list.size() <= dingDanModel.getNumfound()) {
                            adapter.setData(list);
                            if ("99".equals(status)) {
                                adapter.setShowType("99");
                            } else {
                                adapter.setShowType("");
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Message 1 also re-enables load-more, which messages 6 and 7 turn off
                        // after an empty result.
                        if (type == 1) {  // 全部刷新
                            handler.sendEmptyMessage(1);
                        } else {  // 加载更多
                            handler.sendEmptyMessage(2);
                        }

                        shopcarisnull_new.setVisibility(View.GONE);
                        // The loading view is hidden 200 ms later instead of immediately.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                            }
                        },200);


                        // 刷新个数
                        if (getActivity() instanceof SellerOrderActivity) {
                            SellerOrderActivity act = (SellerOrderActivity) getActivity();
                            if (act != null) {
                                act.getOrderNum();
                            }
                        }
                        if (getActivity() instanceof RefundActivity) {
                            RefundActivity act = (RefundActivity) getActivity();
                        }
                    } else if (null!=data && data.getCode() == 9902) {
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().finish();
                    }else if (data != null){
                        loadingView.setVisibility(View.GONE);
                        if (type == 1) {  // 全部刷新
                            dingDanxRecyclerView.refreshComplete();
                        } else {  // 加载更多
                            dingDanxRecyclerView.loadMoreComplete();
                        }
                        DefaultToast.shortToast(x.app(),data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                // The error path repeats the network check, so a lost connection gets its own
                // toast rather than the generic server-error toast.
                if (getActivity() == null )
                    return;
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    if (type == 1) {  // 全部刷新
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                        dingDanxRecyclerView.refreshComplete();
                    } else {  // 加载更多
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                        dingDanxRecyclerView.loadMoreComplete();
                    }
                    return;
                }
                if (type == 1) {  // 全部刷新
                    dingDanxRecyclerView.refreshComplete();
                } else {  // 加载更多
                    dingDanxRecyclerView.loadMoreComplete();
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    private void setHandler() {
        // Handles, on the thread that created the fragment's view, the messages sent by getData
        // and onLoadMore: 1 and 2 finish refresh and load-more, 3 stops loading more, 4 and 5 show
        // the login view and disable loading, and 6 and 7 show the empty view with load-more
        // disabled.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1:  // 下拉更新全部
                        dingDanxRecyclerView.refreshComplete();
                        // Re-enabled here because messages 6 and 7 disable load-more when a result
                        // is empty.
                        dingDanxRecyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 2:   // 加载更多
                        dingDanxRecyclerView.loadMoreComplete();
                        break;
                    case 3:   // 没有更多了
                        dingDanxRecyclerView.loadMoreComplete();
                        dingDanxRecyclerView.setNoMore(true);
                        break;
                    case 4:   // 登录错误1
                        loadingView.setVisibility(View.GONE);
                        dingDanxRecyclerView.loadMoreComplete();
                        dingDanxRecyclerView.setPullRefreshEnabled(false);
                        dingDanxRecyclerView.setLoadingMoreEnabled(false);
                        shopcarisnot_login.setVisibility(View.VISIBLE);
                        break;
                    case 5:  // 登录错误2
                        loadingView.setVisibility(View.GONE);
                        dingDanxRecyclerView.refreshComplete();
                        dingDanxRecyclerView.setPullRefreshEnabled(false);
                        dingDanxRecyclerView.setLoadingMoreEnabled(false);
                        shopcarisnot_login.setVisibility(View.VISIBLE);
                        break;
                    case 6:  // 刷新时没有订单
                        loadingView.setVisibility(View.GONE);
                        dingDanxRecyclerView.refreshComplete();
                        dingDanxRecyclerView.setPullRefreshEnabled(true);
                        dingDanxRecyclerView.setLoadingMoreEnabled(false);
                        shopcarisnull_new.setVisibility(View.VISIBLE);
                        break;
                    case 7:  // 加载更多时没有订单
                        loadingView.setVisibility(View.GONE);
                        dingDanxRecyclerView.loadMoreComplete();
                        dingDanxRecyclerView.setPullRefreshEnabled(true);
                        dingDanxRecyclerView.setLoadingMoreEnabled(false);
                        shopcarisnull_new.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
    }

    /**
     * 取消订单接口
     * orderId 订单id
     * uuid    uuid
     */
    private void cancle(String orderId,final int position) {

        // Posts the close request. On code 0 the item's status is set to "5" locally and the
        // adapter is redrawn, with no reload.
        String url = MyString.APP_SERVER_PATH + "login/neworder/closev2.htm";
        map.clear();
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);

        // The loading view is shown before the network check and hidden again when there is no
        // connection.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            loadingView.setVisibility(View.GONE);
            return;
        }

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // Here the session marker only reveals the login view; no login screen is started.
                if (result.indexOf("sessionId参数") >= 0) {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                } else {
                    DefaultResultBean data = JSON.parseObject(result,DefaultResultBean.class);
                    if (data.getCode() == 0){
                        DefaultToast.shortToastImage(x.app(), "关闭成功", 1);
                        list.get(position-1).setStatus("5");
                        adapter.notifyDataSetChanged();
                    }else{
                        DefaultToast.shortToastImage(x.app(), data.getMessage(), 2);
                    }

                }
            }

            // Network loss and server errors get different toasts; in both cases the item is left
            // unchanged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null){
                    loadingView.setVisibility(View.GONE);
                }
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());

            }
        });

    }

    /**
     * Posts orderId, userId and uuid to the cancel endpoint. Code "0" marks the item at position
     * with status "4" locally; any other code shows the server message.
     */
    private void deleteItem(String orderId ,final int position) {
        map.clear();
        map.put("orderId", orderId);
        map.put("userId", User.userId);
        map.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);

        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            loadingView.setVisibility(View.GONE);
            return;
        }

        String cancleUrl = "https://cashier.market.example/order/refund/cancel";
        XUtilsHttp.Post(cancleUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // Parsed with org.json, so a missing code or a non-JSON body lands in the
                        // catch and shows a failure toast.
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        if (code.equals("0")) {
                            DefaultToast.shortToastImage(x.app(), "退款成功", 1);
                            list.get(position-1).setStatus("4");
                            adapter.notifyDataSetChanged();
                        } else {
                            String message = obj.getString("message");
                            DefaultToast.shortToastImage(x.app(), message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(x.app(), "关闭失败", 2);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());

            }
        });
    }

    /**
     * Asks whether the order qualifies for penalty exemption and shows a notice only when code is
     * 0 and data is the text "true"; failures and other answers show nothing.
     */
    @Deprecated
    private void checkMianChufa(String orderId) {
        String url = "https://cashier.market.example/order/refund/isOutPunish";
        // Uses its own local map, not the shared field.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean data = JSON.parseObject(result,DefaultResultBean.class);
                if(data.getCode()==0){
                    if("true".equals(data.getData())){
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("该订单符合免处罚条件，已免除处罚").setPositiveButton("知道了",
                                new DialogInterface.OnClickListener() {// 添加选择按钮并注册监听
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();// 创建
                        dialog.show();// 显示
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }


    // 卖家物流信息填写回调
    private void sendKuaidi(String url, Map<String, Object> mapParam) {
        // Sends the self-filled tracking data. Unlike the JSON endpoints, success here is the
        // literal body "true": the item at itemIdex is then marked status "2", and the captured
        // order, remark and position are cleared.
        loadingView.setVisibility(View.VISIBLE);

        // 检查网络
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            loadingView.setVisibility(View.GONE);
            return;
        }
        XUtilsHttp.Post(url, mapParam, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                } else {
                    if (result.equals("true")) {
                        list.get(itemIdex - 1).setStatus("2");
                        adapter.notifyDataSetChanged();
                        DefaultToast.shortToastImage(getActivity(), "操作成功", 1);
                        itemIdex = -1;
                        orders = "";
                        remark = "";
                    } else {
                        DefaultToast.shortToastImage(getActivity(), "操作失败，请重试", 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToastImage(getActivity(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 0);
                    return;
                }
                DefaultToast.showSeverErrorToast(getActivity());
            }
        });

    }

    // 修改价格的回调
    private void modifPrice(String url, Map<String, Object> mapParam) {
        // Posts the edited price. On code 0 it closes the price dialog and broadcasts edit_price,
        // which this fragment's own receiver turns into a list reload.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return ;
        }

        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, mapParam, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                } else {
                    DefaultResultBean data = JSON.parseObject(result,DefaultResultBean.class);
                    if (data.getCode() == 0){
                        if (editPriceDialog != null) {
                            editPriceDialog.dismiss();
                        }

                        Intent intent = new Intent();
                        intent.setAction("edit_price");
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(x.app());
                        localBroadcastManager.sendBroadcast(intent);

                        DefaultToast.shortToastImage(getActivity(), "修改成功！", 1);
                    }else{
                        DefaultToast.shortToastImage(x.app(), data.getMessage(), 0);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());

            }
        });

    }


    // 同意退款的网络回调
    private void tuikuanA(String url, final int position, int status) {
        // Posts orders, userId and uuid to the given url. For status 2, the refund fee of the
        // first complain entry is added when complains is non-empty. The response is checked only
        // for the session marker.
        loadingView.setVisibility(View.VISIBLE);
        // 检查网络
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            loadingView.setVisibility(View.GONE);
            return;
        }
        map.clear();
        map.put("orderId", orders);
        map.put("userId", User.userId);
        map.put("uuid", User.uuid);
        if (status == 2 && complains != null && complains.size() > 0) {
            map.put("refundFee", complains.get(0).getRefundFee()); // 退款的金额
        }


        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());

            }
        });
    }


    // 拒绝退款的回调
    private void tuikuanRefuse(String remark, int type) {
        // Posts type, the captured order id, uuid and remark. resultFlag decides success;
        // otherwise a message field or a generic failure text is shown.
        String url = MyString.APP_SERVER_PATH + "login/neworder/addcomplainNew.htm";
        loadingView.setVisibility(View.VISIBLE);
        // 检查网络
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            loadingView.setVisibility(View.GONE);
            return;
        }
        map.clear();
        map.put("type", type);
        map.put("id", orders);
        map.put("uuid", User.uuid);
        map.put("remark", remark);

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                } else {
                    try{
                        JSONObject obj = new JSONObject(result);
                        // Three response shapes are handled: a resultFlag boolean, a message only,
                        // or neither.
                        if (obj.has("resultFlag")) {  // 有resultFlag
                            if (obj.getBoolean("resultFlag")) {
                                DefaultToast.shortToastImage(getActivity(), "操作成功", 1);//显示提示信息
                                // refresh() starts the same reload as a pull-down, so the changed
                                // order comes back from the server.
                                dingDanxRecyclerView.refresh(); // 刷新列表
                                if (dialog3.isShowing()) {
                                    dialog3.dismiss();
                                }
                            } else {
                                DefaultToast.shortToastImage(getActivity(), getResources().getString(R.string.caozuoshibai), 0);
                            }
                        } else if (obj.has("message")){
                            DefaultToast.shortToastImage(x.app(), obj.getString("message"), 0);
                        } else {
                            DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.caozuoshibai), 0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), getResources().getString(R.string.caozuoshibai), 0);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());

            }
        });
    }

    // 填写快递单号的Dialog
    public void createDialog() {

        // Builds the self-filled tracking dialog once; it stays hidden until showKuaiDi opens it.
        // Both buttons reset the radio groups, type_kuaidi and text fields before closing, so the
        // next order starts blank.
        final View mview3 = LayoutInflater.from(getActivity()).inflate(R.layout.wuliuxinxidialog, null);

        dialog2 = new Dialog(getActivity(), R.style.dialog);
        dialog2.setCanceledOnTouchOutside(true); // 点击dialog以外的位置取消dialog
        dialog2.setCancelable(true);  // 点后退键取消dialog

        // Width is six sevenths of the screen with integer division, e.g. 1080 px gives 925 px.
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 6 / 7, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams p = dialog2.getWindow().getAttributes();
        dialog2.getWindow().setAttributes(p);
        dialog2.setContentView(mview3, Params);
        dialog2.getWindow().setGravity(Gravity.CENTER);

        final EditText seller_EditTextSl = mview3.findViewById(R.id.seller_EditTextSl);
        seller_EditTextS2 = mview3.findViewById(R.id.seller_EditTextS2);
        final TextView seller_messge = mview3.findViewById(R.id.seller_TextMessage);
        radiogroup1 = mview3.findViewById(R.id.radiogroup1);
        radiogroup1.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
        radiogroup2 = mview3.findViewById(R.id.radiogroup2);
        radiogroup2.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
        radiogroup3 = mview3.findViewById(R.id.radiogroup3);
        radiogroup3.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());

        Button seller_buton = mview3.findViewById(R.id.cancelButton_kuaidi);
        Button seller_button_sub = mview3.findViewById(R.id.sureButton_kuaidi);

        // Caps the tracking number at 20 characters: when an edit makes it longer, the character
        // just before the cursor is deleted and the text is set back.
        seller_EditTextSl.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 单号最多20个字符
                editStart = seller_EditTextSl.getSelectionStart();
                editEnd = seller_EditTextSl.getSelectionEnd();
                if (temp.length() > 20) {
                    // E.g. typing a 21st character at the end leaves the cursor at 21, so the
                    // range 20 to 21 is removed.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    seller_EditTextSl.setText(s);
                    seller_EditTextSl.setSelection(tempSelection);
                }


            }
        });

        // 物流信息填写按钮的点击处理
        seller_button_sub.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String courierName = "";
                String courierCode = "";

                // Preset carriers send a fixed name and code. Case 6 sends the typed name with an
                // empty code, and case 0 leaves the name empty so the warning is shown.
                switch (type_kuaidi) {
                    case 0:
                        break;
                    case 1:  // 顺丰快递
                        courierName = "顺丰快递";  //取值
                        courierCode = "01";  //顺丰快递
                        break;
                    case 2: // 韵达快递
                        courierName = "韵达快递";  //取值
                        courierCode = "00";
                        break;
                    case 3:  // 中国邮政快递
                        courierName = "中国邮政快递";  //取值
                        courierCode = "05";
                        break;
                    case 4: // 圆通快递
                        courierName = "圆通快递";  //取值
                        courierCode = "02";
                        break;
                    case 5:  // 申通快递
                        courierName = "申通快递";  //取值
                        courierCode = "03";
                        break;
                    case 6:  // 其他快递
                        courierName = seller_EditTextS2.getText().toString();  //取值
                        courierCode = "";
                        break;
                }
                String trackingNo = seller_EditTextSl.getText().toString();
                // A courier name and a tracking number are both required; if either is empty, the
                // warning text is shown and the dialog stays open.
                if (courierName.equals("") || trackingNo.equals("")) {  //判断快递是否选择或输入
                    seller_messge.setVisibility(View.VISIBLE);
                } else {
                    String url = MyString.APP_SERVER_PATH + "login/neworder/doship.htm";
                    map.clear();
                    map.put("id", orders);
                    map.put("uuid", User.uuid);
                    map.put("no", trackingNo);
                    map.put("name", courierName);
                    map.put("mark", remark);
                    map.put("code", courierCode);
                    // sendKuaidi reads itemIdex when its response arrives, so the reset below
                    // clears only the dialog's inputs, not the pending order data.
                    sendKuaidi(url, map);
                    radiogroup1.clearCheck();  //清空Group1
                    radiogroup2.clearCheck();  //清空Group2
                    radiogroup3.clearCheck();  //清空Group3
                    type_kuaidi = 0;
                    seller_EditTextS2.setText("");
                    seller_EditTextS2.setVisibility(View.GONE);
                    seller_EditTextSl.setText("");
                    seller_messge.setVisibility(View.GONE);
                    dialog2.dismiss();

                }
            }
        });

        // 物流信息填写按钮的取消的处理
        seller_buton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                radiogroup1.clearCheck();  //清空Group1
                radiogroup2.clearCheck();  //清空Group2
                radiogroup3.clearCheck();  //清空Group3
                type_kuaidi = 0;
                seller_EditTextS2.setText("");
                seller_EditTextS2.setVisibility(View.GONE);
                seller_EditTextSl.setText("");
                seller_messge.setVisibility(View.GONE);
                dialog2.dismiss();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(modifBroadcast); // 注销广播
    }

    // 已预约快递通的提示
    private void createDialog_yuyuedan(final String expressid) {
        // Shown by fahuo when the item already has an express id. The left button opens that
        // booking's detail screen with the id as "oid"; the right button only closes.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);

        //获取对话框布局的View
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        //初始化自定义Dialog的布局
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);


        final Button cancelButton = view.findViewById(R.id.alterDialog_cancelButton);
        final Button sureButton = view.findViewById(R.id.alterDialog_sureButton);
        // 标题
        TextView dialog_title = view.findViewById(R.id.alter_dialog_title);
        //内容
        TextView dialog_content = view.findViewById(R.id.alter_dialog_content);
        dialog_title.setText(getResources().getString(R.string.tishi));
        dialog_content.setText("此订单已成功预约快递通");

        //查看预约单
        cancelButton.setText("查看预约单");
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //跳转到预约详情页面
                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                intent.putExtra("oid", expressid);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //确定
        sureButton.setText(getResources().getString(R.string.queding));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * 修改价格的dialog
     */
    private void setEditPriceDialog(final String orderidString) {
        // Builds a new price dialog each time from the item at postionCureent. It shows goods
        // total, original price, freight and coupon, prefills the editable freight and the mark-up
        // or discount, recalculates the payable amount live, and on save validates the input and
        // sends it through modifPrice.
        editPriceDialog = new Dialog(getActivity(), R.style.dialog);

        //获取对话框布局的View
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.xiugaijiagedialog, null);
        //初始化自定义Dialog的布局
        editPriceDialog.setContentView(view);
        editPriceDialog.setCanceledOnTouchOutside(true);

        RadioGroup radioGroup = view.findViewById(R.id.xiugai_radiogroup);
        final RadioButton zhangjiaRadioButton = view.findViewById(R.id.zhangjia_radioButton);
        final RadioButton youhui_radioButton = view.findViewById(R.id.youhui_radioButton);
        final EditText coupon_et = view.findViewById(R.id.coupon_change_et);
        AmountUtils.setPricePoint(coupon_et);
        final EditText freight_change_et = view.findViewById(R.id.freight_change_et);
        AmountUtils.setPricePoint(freight_change_et);
        // 原价
        final TextView daixiudanjia = view.findViewById(R.id.daixiudanjia);
        // 运费
        final TextView daixiushuliang = view.findViewById(R.id.daixiushuliang);
        // 总商品金额
        final TextView daixiuzongjia = view.findViewById(R.id.daixiuzongjia);
        // 优惠券的金额
        final TextView shangjiayouhui = view.findViewById(R.id.shangjiayouhui);
        // 优惠券的layout，如果优惠券金额为0，隐藏
        LinearLayout shangjiayouhuiquan_layout = view.findViewById(R.id.shangjiayouhuiquan_layout);
        final TextView result_price_tv = view.findViewById(R.id.result_price_tv);
        Button savexiugaijiage = view.findViewById(R.id.savexiugaijiage);
        Button cancelxiugaijiage = view.findViewById(R.id.cancelxiugaijiage);
        final TextView youhuidanjia_tv = view.findViewById(R.id.youhuidanjia);
        // 资源订单的提示
        final TextView tvEnOrderTip = view.findViewById(R.id.tv_en_order_tip);

        //初始化数据
        daixiuzongjia.setText(AmountUtils.changeF2Y(list.get(postionCureent - 1).getTotalConferFeeMinusDisCountMoney()));  //改价中总商品金额
        // The payable and original-price labels both show the total sell fee plus the absolute
        // platform coupon fee, e.g. 9500 and -500 give 10000.
        result_price_tv.setText(AmountUtils.changeF2Y(list.get(postionCureent - 1).getTotalSellFee()+ Math.abs(list.get(postionCureent - 1).getPlatformCouponFee())));  //实付金额
        daixiudanjia.setText(AmountUtils.changeF2Y(list.get(postionCureent - 1).getTotalSellFee()+ Math.abs(list.get(postionCureent - 1).getPlatformCouponFee())));  //商品金额（原价）
        daixiushuliang.setText(AmountUtils.changeF2Y(list.get(postionCureent - 1).getFreight()));  //  运费
        // The coupon row is shown only for a non-zero coupon amount, displayed as its absolute
        // value.
        if (Math.abs(list.get(postionCureent - 1).getCouponMinusFee()) > 0) {
            shangjiayouhuiquan_layout.setVisibility(View.VISIBLE);
            shangjiayouhui.setText(AmountUtils.changeF2Y(Math.abs(list.get(postionCureent - 1).getCouponMinusFee()))); // 优惠券的金额
        } else {
            shangjiayouhuiquan_layout.setVisibility(View.GONE);
        }

        // The editable freight starts from the formatted freight label text.
        freight_change_et.setText(daixiushuliang.getText());  //  运费
        // A positive discount means an existing mark-up, so mark-up mode is chosen. Zero or
        // negative selects discount mode and shows the negated value, e.g. a discount of -300 is
        // formatted from 300. These checks run before the radio listener is attached, so they do
        // not reset the amount to 0.00.
        if (list.get(postionCureent - 1).getDiscount() > 0) {
            coupon_et.setText(AmountUtils.changeF2Y(list.get(postionCureent - 1).getDiscount()));  //加价金额
            youhuidanjia_tv.setText("已加价：" + AmountUtils.changeF2Y(list.get(postionCureent - 1).getDiscount()) + "元");
            zhangjiaRadioButton.setChecked(true);
            youhui_radioButton.setChecked(false);
            isAddPrice = true;
        } else {
            isAddPrice = false;
            youhui_radioButton.setChecked(true);
            zhangjiaRadioButton.setChecked(false);
            coupon_et.setText(AmountUtils.changeF2Y(-list.get(postionCureent - 1).getDiscount()));  //优惠金额
            youhuidanjia_tv.setText("已优惠：" + AmountUtils.changeF2Y(-list.get(postionCureent - 1).getDiscount()) + "元");
        }

        // 资源订单显示提示
        if (list.get(postionCureent - 1).getOrderTypeInfo().getEnShipOrder()){
            tvEnOrderTip.setVisibility(View.VISIBLE);
        }else {
            tvEnOrderTip.setVisibility(View.GONE);
        }

        // 保存按钮的点击事件
        savexiugaijiage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String freightStr;
                String discountStr;
                // Both fields must pass MyString.isNumeric2 before anything is computed; otherwise
                // a toast names the bad field and nothing is sent.
                if (!MyString.isNumeric2(freight_change_et.getText().toString().trim())) {
                    DefaultToast.shortToast(getContext(), "请输入正确运费");
                    return;
                }

                if (!MyString.isNumeric2(coupon_et.getText().toString().trim())) {
                    DefaultToast.shortToast(getContext(), "请输入正确的数字");
                    return;
                }

                discountStr = coupon_et.getText().toString().trim();  // 金额
                freightStr = freight_change_et.getText().toString().trim(); // 运费
                // 不是数字
                if (!MyString.isNumeric2(discountStr)) {
                    discountStr = "0";
                }
                if (!MyString.isNumeric2(freightStr)) {
                    freightStr = "0";
                }
                // 判断优惠金额是否大于订单金额
                if (!isAddPrice && AmountUtils.changeY2FByLong(discountStr) >= list.get(postionCureent - 1).getTotalConferFeeMinusDisCountMoney()) {
                    DefaultToast.shortToast(getContext(), "优惠金额不能大于商品金额！");
                    return;
                }
                // The payable amount must be positive; only then is the label updated and the
                // request sent.
                long price = calculatePrice(discountStr, freightStr);
                if (price <= 0) {
                    DefaultToast.shortToast(getContext(), "实付金额不能小于0！");
                    return;
                }

                result_price_tv.setText(AmountUtils.changeF2Y(price)); // 实付金额


                String urlModifyPrice = MyString.APP_SERVER_PATH + "orderapi/wireless/order/editprice.html";
                Map<String, Object> mapParam = new HashMap<>();
                mapParam.put("uuid", User.uuid);
                mapParam.put("orderId", orderidString);
                mapParam.put("fre", freightStr); // 运费

                // The sign of "dis" carries the mode: a mark-up of "5.00" is sent as "5.00" and a
                // discount of "5.00" as "-5.00". Freight goes out unsigned as "fre".
                if (isAddPrice) { // 加价为正数，优惠为负数
                    mapParam.put("dis", discountStr);
                } else {
                    mapParam.put("dis", "-" + discountStr);
                }

                // 请求网络修改价格
                modifPrice(urlModifyPrice, mapParam);
            }
        });

        // 取消
        cancelxiugaijiage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPriceDialog.dismiss();
            }
        });

        // 运费计算实付
        freight_change_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recomputes the payable amount. A non-positive result shows a toast and
                // leaves the label at its last value.
                long price = calculatePrice(coupon_et.getText().toString(), freight_change_et.getText().toString());
                if (price <= 0) {
                    DefaultToast.shortToast(getContext(), "实付金额不能小于0！");
                    return;
                }
                result_price_tv.setText(AmountUtils.changeF2Y(price));
            }
        });

        // 优惠计算实付
        coupon_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                long price = calculatePrice(coupon_et.getText().toString(), freight_change_et.getText().toString());
                if (price <= 0) {
                    DefaultToast.shortToast(getContext(), "实付金额不能小于0！");
                    return;
                }
                result_price_tv.setText(AmountUtils.changeF2Y(price));
            }
        });

        /**
         * 选择优惠或是加价时
         */
        final RadioButton finalZhangjiaRadioButton2 = zhangjiaRadioButton;
        // Switching mode resets the amount to "0.00", which fires the coupon watcher and
        // recalculates before isAddPrice changes; since the amount is 0.00, the mode makes no
        // difference to that result.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                if (checkedId == finalZhangjiaRadioButton2.getId()) {
                    coupon_et.setText("0.00");
                    isAddPrice = true;
                }

                if (checkedId == youhui_radioButton.getId()) {
                    coupon_et.setText("0.00");
                    isAddPrice = false;
                }
            }
        });

        //调整dialog背景大小
        WindowManager.LayoutParams p = editPriceDialog.getWindow().getAttributes();
        // Dialog width is the screen width minus 30 px.
        p.width = ScreenUtils.getScreenWidth(x.app()) - 30;
        editPriceDialog.getWindow().setAttributes(p);
        editPriceDialog.show();

    }

    /**
     * Returns the goods total minus the absolute coupon, plus the freight, plus or minus the
     * entered amount depending on isAddPrice; non-numeric text counts as 0. E.g. total 10000,
     * coupon -500, freight converting to 800 and a discount converting to 300 give 10000 - 500 +
     * 800 - 300 = 10000.
     */
    private long calculatePrice(String coupon, String freight) {
        if (!MyString.isNumeric2(coupon)) {
            coupon = "0";
        }
        if (!MyString.isNumeric2(freight)) {
            freight = "0";
        }

        long price;
        // Only the sign of the entered amount depends on isAddPrice; with the same inputs in
        // mark-up mode the result is 10000 - 500 + 800 + 300 = 10600.
        if (isAddPrice) {
            price = list.get(postionCureent - 1).getTotalConferFeeMinusDisCountMoney() - Math.abs(list.get(postionCureent - 1).getCouponMinusFee())+ AmountUtils.changeY2FByLong(freight) + AmountUtils.changeY2FByLong(coupon);
        } else {
            price = list.get(postionCureent - 1).getTotalConferFeeMinusDisCountMoney() - Math.abs(list.get(postionCureent - 1).getCouponMinusFee()) +  AmountUtils.changeY2FByLong(freight) - AmountUtils.changeY2FByLong(coupon);
        }
        return price;
    }

    // 卖家进行发货操作
    private void fahuo(boolean check, String audiType) {
        // Works in two stages: with check false it asks canShipping, which calls back with check
        // true on code "0". audiType "1" takes the receiver from the audited address in
        // receiverAddressBean; any other value uses the item's own ship data.
        if (!check) { // 先检查能否操作物流
            canShipping(list.get(postionCureent - 1).getOrderId(),audiType);
            return;
        }
        // A non-empty express id means a booking exists, so its notice is shown instead of the
        // send screen; getExpressId() must not return null.
        if (list.get(postionCureent - 1).getExpressId().length() > 0) { // 是否已经预约快递通
            createDialog_yuyuedan(list.get(postionCureent - 1).getExpressId()); // 查看预约单
        } else {
            Intent intent = new Intent(getActivity(), SendExpressActivity.class);
            intent.putExtra("orderId", list.get(postionCureent - 1).getOrderId());
            if ("1".equals(audiType)) {
                // ExpressActivity reads the receiver from its static fields, so all of them are
                // overwritten here, with town and landline cleared, before the send screen starts.
                // receiverId becomes "0" only when the source id is "0".
                intent.putExtra("receiverId", "0".equals(receiverAddressBean.getData().getReceiverId()) ? "0" : "1" );  // 以审核后的地址填写快递单
                ExpressActivity.targetList = true;
                ExpressActivity.orderId = list.get(postionCureent - 1).getOrderId();
                ExpressActivity.ShouSheng = receiverAddressBean.getData().getReceiverProvince();
                ExpressActivity.ShouShi = receiverAddressBean.getData().getReceiverCity();
                ExpressActivity.ShouXian = receiverAddressBean.getData().getReceiverDistrict();
                ExpressActivity.ShouShengId = receiverAddressBean.getData().getReceiverProvinceId();
                ExpressActivity.ShouTownId = "";
                ExpressActivity.ShouTownName = "";
                ExpressActivity.ShouName = receiverAddressBean.getData().getReceiverName();
                ExpressActivity.ShouPhone = receiverAddressBean.getData().getReceiverMobile();
                ExpressActivity.ShouGuhua = "";
                ExpressActivity.ShouAddress = receiverAddressBean.getData().getReceiverAddress();
            } else {
                intent.putExtra("receiverId", "0".equals(list.get(postionCureent - 1).getShipForOrderListBean().getReceiverId()) ? "0" : "1" );
                ExpressActivity.targetList = true;
                ExpressActivity.orderId = list.get(postionCureent - 1).getOrderId();
                ExpressActivity.ShouSheng = list.get(postionCureent - 1).getShipForOrderListBean().getReceiverProvince();
                ExpressActivity.ShouShi = list.get(postionCureent - 1).getShipForOrderListBean().getReceiverCity();
                ExpressActivity.ShouXian = list.get(postionCureent - 1).getShipForOrderListBean().getReceiverDistrict();
                ExpressActivity.ShouShengId = list.get(postionCureent - 1).getShipForOrderListBean().getReceiverProvinceId();
                ExpressActivity.ShouTownId = "";
                ExpressActivity.ShouTownName = "";
                ExpressActivity.ShouName = list.get(postionCureent - 1).getShipForOrderListBean().getReceiverName();
                ExpressActivity.ShouPhone = list.get(postionCureent - 1).getShipForOrderListBean().getReceiverMobile();
                ExpressActivity.ShouGuhua = "";
                ExpressActivity.ShouAddress = list.get(postionCureent - 1).getShipForOrderListBean().getReceiverAddress();
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    // 发货前检查订单能否发货，不能发货时提示去售后处理
    private void canShipping(String orderIds,String audiType) {
        // Asks the server whether the order at postionCureent may ship (type "1"). Code "0"
        // continues into fahuo(true, audiType), "FAIL" asks the user to retry, and any other
        // message offers the after-sales screen.
        String urlPost = MyString.APP_SERVER_PATH + "orderapi/wireless/order/canshipping.html";
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            loadingView.setVisibility(View.GONE);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderIds); // 订单id
        params.put("uuid", User.uuid); // uuid
        params.put("type", "1"); // 1 物流，2 备货

        XUtilsHttp.Get(urlPost, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) { // 立即发货
                            fahuo(true,audiType);
                        } else if ("FAIL".equals(message)) {
                            DefaultToast.shortToastImage(x.app(), "请稍后重试！", 0);
                        } else {
                            MyIo.dialogCallBack(getActivity(), null, message, "去处理", new MyIo.DialogCallback() {
                                @Override
                                public void onSubmit(String content) {
                                    Intent intent = new Intent(requireContext(), RefundNewActivity.class);
                                    intent.putExtra("orderId", list.get(postionCureent - 1).getOrderId());
                                    startActivity(intent);

                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(x.app(), "操作失败", 0);
                    }
                }
            }

            // The error path separates a lost connection from a server error, and in both cases it
            // only shows a toast.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                } else {
                    DefaultToast.showSeverErrorToast(x.app());
                }
            }
        });
    }

    /**
     * True when either the expand id or the yuncangfreight text of the item one below pos is
     * non-empty.
     */
    private boolean isCloundOrder(int pos) {
        return !TextUtils.isEmpty(list.get(pos - 1).getExpandId()) || !TextUtils.isEmpty(list.get(pos - 1).getYuncangfreight());
    }

    /**
     * 卖家订单备货接口
     */
    private void beihuo(String orderId) {
        // Posts the stocking request. Code "0" shows the server message and restarts the list,
        // "FAIL" asks for a retry, and other messages offer the after-sales screen for this order.
        String beihuoPath = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/preparegoods.html";
        loadingView.setVisibility(View.VISIBLE);
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            loadingView.setVisibility(View.GONE);
            return;
        }
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("orderId", orderId);
        mapParams.put("uuid", User.uuid);
        XUtilsHttp.Post(beihuoPath, mapParams, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        if (code.equals("0")) {
                            DefaultToast.shortToastImage(x.app(), message, 1);
                            // setRefreshing(true) reloads page 1, so the stocked order shows its
                            // new state from the server.
                            if (dingDanxRecyclerView != null) {
                                dingDanxRecyclerView.setRefreshing(true);
                            }
                        } else if ("FAIL".equals(message)) {
                            DefaultToast.shortToastImage(x.app(), "请稍后重试！", 0);
                        } else {
                            MyIo.dialogCallBack(getActivity(), null, message, "去处理", new MyIo.DialogCallback() {
                                @Override
                                public void onSubmit(String content) {
                                    Intent intent = new Intent(requireContext(), RefundNewActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);

                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(x.app(), "操作失败", 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Builds the freight dialog and converts the entered amount to a whole number of hundredths
     * before saving; a zero result is sent first as a pre-check.
     */
    private void setFeightDialog(final String orderidString,String feightFee){
        editFeightDialog = new Dialog(getActivity(), R.style.dialog);

        //获取对话框布局的View
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_set_feight_layout, null);
        //初始化自定义Dialog的布局
        editFeightDialog.setContentView(view);
        editFeightDialog.setCanceledOnTouchOutside(true);

        final EditText freightEt = view.findViewById(R.id.et_freight_price);
        AmountUtils.setPricePoint(freightEt);

        // A present feightFee is formatted with AmountUtils.changeF2Y; an empty fee leaves the
        // field blank.
        if (!TextUtils.isEmpty(feightFee)){
            freightEt.setText(AmountUtils.changeF2Y(feightFee));
        }

        Button cancelSet = view.findViewById(R.id.btn_cancle_set);
        Button saveSet = view.findViewById(R.id.btn_save_set);
        //保存按钮的点击事件
        saveSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String freightStr;
                if (!MyString.isNumeric2(freightEt.getText().toString().trim())) {
                    DefaultToast.shortToast(getContext(), "请输入正确运费");
                    return;
                }

                freightStr = freightEt.getText().toString().trim(); // 运费
                // 不是数字
                if (!MyString.isNumeric2(freightStr)) {
                    freightStr = "0";
                }

                // E.g. "12.5" gives 1250, and "0.004" rounds to 0, which goes through the
                // pre-check path.
                long freightFen = Math.round(Double.parseDouble(freightStr)*100);//运费转换为分
                String freightFenStr = String.valueOf(freightFen);
                if ("0".equals(freightFenStr)){
                    setFeight(orderidString,freightFenStr,true);
                }else{
                    setFeight(orderidString,freightFenStr,false);
                }

            }
        });
        // 取消
        cancelSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editFeightDialog.dismiss();
            }
        });
        WindowManager.LayoutParams p = editFeightDialog.getWindow().getAttributes();
        p.width = ScreenUtils.getScreenWidth(x.app()) - 30;
        editFeightDialog.getWindow().setAttributes(p);
        editFeightDialog.show();
    }

    /**
     * Dismisses the dialog before sending. With preCheck true, the data text of a code 0 reply is
     * shown in an alert whose set button repeats the call with preCheck false; without preCheck,
     * success broadcasts edit_price so the list reloads.
     */
    private void setFeight(String orderId,String feightStr,boolean preCheck){
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return ;
        }

        if (editFeightDialog != null){
            editFeightDialog.dismiss();
        }
        loadingView.setVisibility(View.VISIBLE);
        String urlModifyPrice = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/save_freight.html";
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("uuid", User.uuid);
        mapParam.put("orderId", orderId);
        mapParam.put("freightFee", feightStr); // 运费
        // preCheck is sent as a boolean; setFeightDialog sets it only for a zero fee.
        mapParam.put("preCheck",preCheck);

        XUtilsHttp.Post(urlModifyPrice, mapParam, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                } else {
                    DefaultResultBean data = JSON.parseObject(result,DefaultResultBean.class);
                    if (data.getCode() == 0){
                        if (preCheck){
                            // The negative button carries the confirm action, and the positive
                            // button cancels.
                            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(data.getData()).setNegativeButton("确定设置",
                                    new DialogInterface.OnClickListener() {// 添加选择按钮并注册监听
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setFeight(orderId,feightStr,false);
                                        }
                                    }).setPositiveButton("取消",
                                    new DialogInterface.OnClickListener() {// 添加选择按钮并注册监听
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();// 创建
                            dialog.show();// 显示
                        }else{
                            Intent intent = new Intent();
                            intent.setAction("edit_price");
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(x.app());
                            localBroadcastManager.sendBroadcast(intent);
                            DefaultToast.shortToastImage(getActivity(), data.getMessage(), 1);
                        }

                    }else{
                        DefaultToast.shortToastImage(x.app(), data.getMessage(), 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());

            }
        });
    }

    /**
     * 订单取消前获取提示信息
     */
    private void getPrompt(String orderId) {
        // Fetches the seller-cancel prompt text for the order and opens showCancelOrderDialog with
        // it on code 0; that dialog reads the item through postionCureent, not through this
        // orderId.
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/getprompt.html";
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("uuid", User.uuid);
        mapParams.put("type", "seller_cancle");// 标识
        mapParams.put("orderId", orderId);

        XUtilsHttp.Get(url, mapParams, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                DefaultResultBean data = JSON.parseObject(result,DefaultResultBean.class);
                if (data.getCode() == 0){
                    showCancelOrderDialog(data.getData());
                }else{
                    DefaultToast.shortToastImage(x.app(),data.getMessage(),0);
                }
            }

            // The loading view is hidden first, so the screen never stays blocked after a failed
            // prompt request.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());

            }
        });
    }

    /**
     * 卖家地址审核
     */
    private void receiverAddress(String orderId, String type) {
        // Posts the audit choice. On code 0 the response is kept in receiverAddressBean, the list
        // refreshes, the audit dialog closes and shipping continues through fahuo(false, type);
        // any other code shows the server message and keeps the dialog open.
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/receiver_address/audit.html";
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("uuid", User.uuid);
        mapParams.put("orderId", orderId);
        mapParams.put("type", type);

        XUtilsHttp.Post(url, mapParams, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                receiverAddressBean = JSON.parseObject(result, ReceiverAddressBean.class);
                if (receiverAddressBean.getCode() == 0) {
                    DefaultToast.shortToastImage(x.app(), receiverAddressBean.getMessage(), 1);
                    if (dingDanxRecyclerView != null) {
                        dingDanxRecyclerView.setRefreshing(true);
                    }
                    dialogAddress.dismiss();
                    fahuo(false, type);
                } else {
                    DefaultToast.shortToastImage(x.app(), receiverAddressBean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());

            }
        });
    }

    /**
     * 弹出审核地址dialog
     */
    public void createAddressDialog(String orderId, String address) {
        // Each call builds a new dialog into dialogAddress, which receiverAddress dismisses after
        // a successful audit.
        dialogAddress = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_order_fahuo_update_buyer_address, null);
        dialogAddress.setContentView(view);
        dialogAddress.setCanceledOnTouchOutside(true);

        ImageView close = view.findViewById(R.id.pop_image_close_f);
        TextView orderAddress = view.findViewById(R.id.pop_tv_d_buyer_address_f);
        TextView orderAgreeAddress = view.findViewById(R.id.pop_tv_d_buyer_agree_f);
        TextView orderDownAddress = view.findViewById(R.id.pop_tv_d_buyer_down_f);
        orderAddress.setText(address);

        //关闭dialog
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddress.dismiss();
            }
        });

        // Agree sends type "1", which makes fahuo use the audited address; the reject button below
        // sends "2", which uses the item's own ship data.
        orderAgreeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                receiverAddress(orderId, "1");
            }
        });

        orderDownAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                receiverAddress(orderId, "2");
            }
        });

        dialogAddress.show();
    }


    // 可选日期为今天起60天内
    private void setupCalendarView() {
        // minDate is now and maxDate is now plus 60 days, so the calendar offers today through 60
        // days ahead.
        Calendar calendar = Calendar.getInstance();
        long minDate = calendar.getTimeInMillis();

        calendar.add(Calendar.DAY_OF_MONTH, 60);
        long maxDate = calendar.getTimeInMillis();
        calendarView.setMinDate(minDate);
        calendarView.setMaxDate(maxDate);
    }

    /**
     * Posts the yyyyMMdd date. On code 0 it refreshes the list and closes popBottomSetTime; on
     * failure the popup stays open so the user can retry.
     */
    private void saveDeliveryTime(String orderId, String deliveryTime){
        loadingView.setVisibility(View.VISIBLE);
        String saveTimeUrl = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/save_delivery_time.html";
        Map<String,Object> saveTimeParams = new HashMap<>();
        saveTimeParams.put("uuid",User.uuid);
        saveTimeParams.put("orderId",orderId);
        saveTimeParams.put("deliveryTime",deliveryTime);
        XUtilsHttp.Post(saveTimeUrl, saveTimeParams, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0){
                    DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 1);
                    if (dingDanxRecyclerView != null) {
                        dingDanxRecyclerView.setRefreshing(true);
                    }
                    popBottomSetTime.dismiss();
                }else{
                    DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 售后操作，按售后按钮类型进入售后页面
     */
    private void requestSale(int salesButton, String orderId) {
        // Every salesButton value, whether 4, 5, 6 or another, opens RefundNewActivity with the
        // order id.
        if (salesButton == 4) {
            Intent intent = new Intent(requireContext(), RefundNewActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);

        } else if (salesButton == 5) {
            Intent intent = new Intent(requireContext(), RefundNewActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);

        } else if (salesButton == 6) {
            Intent intent = new Intent(requireContext(), RefundNewActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(requireContext(), RefundNewActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

    /**
     * Applies list changes announced by local broadcasts. Most actions restart the list, while
     * goods_sellerlist_modify patches the matching order's status as chosen by seller_flag.
     */
    public class GoodsSellerBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if ("goods_sellerlist_modify".equals(intent.getAction())) {
                String refreshId = intent.getStringExtra("orderId");
                // For every item whose id matches, seller_flag 1 and 3 set status "4", 4 sets "2"
                // and 5 sets "5"; flag 2 reloads instead. getOrderId() must be non-null for each
                // item.
                switch (seller_flag) {
                    case 1:
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getOrderId().equals(refreshId)) {
                                list.get(i).setStatus("4");
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 2:
                        if (dingDanxRecyclerView != null) {
                            dingDanxRecyclerView.setRefreshing(true);
                        }
                        break;
                    case 3:
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getOrderId().equals(refreshId)) {
                                list.get(i).setStatus("4");
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 4:
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getOrderId().equals(refreshId)) {
                                list.get(i).setStatus("2");
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 5:
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getOrderId().equals(refreshId)) {
                                list.get(i).setStatus("5");
                                adapter.notifyDataSetChanged();
                            }
                        }
                }
            } else if ("goods_kuaiditong_modify".equals(intent.getAction())) {
                if (dingDanxRecyclerView != null) {
                    dingDanxRecyclerView.setRefreshing(true);
                }
            } else if ("edit_price".equals(intent.getAction())) {
                if (dingDanxRecyclerView != null) {
                    dingDanxRecyclerView.setRefreshing(true);
                }
            } else if ("tuikuansubmit".equals(intent.getAction())) {
                if (dingDanxRecyclerView != null) {
                    dingDanxRecyclerView.setRefreshing(true);
                }
            } else if ("refund_submit_success".equals(intent.getAction())) {
                if (dingDanxRecyclerView != null) {
                    dingDanxRecyclerView.setRefreshing(true);
                }
            } else if ("refresh_mine".equals(intent.getAction())) {
                // refresh_mine hides the login view and uses refresh() rather than
                // setRefreshing(true).
                if (shopcarisnot_login != null){
                    shopcarisnot_login.setVisibility(View.GONE);
                }
                if (dingDanxRecyclerView != null) {
                    dingDanxRecyclerView.refresh();
                }
            }

        }
    }

    /**
     * Makes the six courier buttons spread over three groups act as one choice: it derives
     * type_kuaidi from whichever group has a checked button, shows the free-text name field only
     * for button 6, and clears the other two groups.
     */
    class MyRadioGroupOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int firstCheckedId = radiogroup1.getCheckedRadioButtonId();   // 获取第一组物流信息的id
            int secondCheckedId = radiogroup2.getCheckedRadioButtonId();   // 获取第二组物流信息的id
            int thirdCheckedId = radiogroup3.getCheckedRadioButtonId();   // 获取第三组物流信息的id
            // All three groups are read in turn, so a later group overrides an earlier one; after
            // the clearing below, only the clicked group still has a checked id.
            switch (firstCheckedId) {
                case R.id.radiobutton1:
                    type_kuaidi = 1;  //顺丰快递
                    seller_EditTextS2.setVisibility(View.GONE);
                    break;
                case R.id.radiobutton2:
                    type_kuaidi = 2; //韵达快递
                    seller_EditTextS2.setVisibility(View.GONE);
                    break;
            }

            switch (secondCheckedId) {
                case R.id.radiobutton3:
                    type_kuaidi = 3; //中国邮政快递
                    seller_EditTextS2.setVisibility(View.GONE);
                    break;
                case R.id.radiobutton4:
                    type_kuaidi = 4; //圆通快递
                    seller_EditTextS2.setVisibility(View.GONE);
                    break;
            }

            switch (thirdCheckedId) {
                case R.id.radiobutton5:
                    type_kuaidi = 5; //申通快递
                    seller_EditTextS2.setVisibility(View.GONE);
                    break;
                case R.id.radiobutton6:
                    type_kuaidi = 6; //其他快递
                    seller_EditTextS2.setVisibility(View.VISIBLE);
                    break;
            }

            // 三组中只保留当前点击组的选择，清除其他两组

            if (!changeedGroup) {
                // Set before clearing, because clearCheck fires this listener on the other groups;
                // those nested calls recompute type_kuaidi but skip this block.
                changeedGroup = true; // 防止清除时再次触发
                if (group == radiogroup1) {
                    radiogroup2.clearCheck(); //清除第二组信息
                    radiogroup3.clearCheck(); //清除第三组信息
                } else if (group == radiogroup2) {
                    radiogroup1.clearCheck(); //清除第一组信息
                    radiogroup3.clearCheck(); //清除第三组信息
                } else if (group == radiogroup3) {
                    radiogroup1.clearCheck(); //清除第一组信息
                    radiogroup2.clearCheck(); //清除第二组信息
                }
                changeedGroup = false;
            }
        }
    }

    /**
     * 保存资源订单的运费
     * uuid: uuid
     * orderId: 订单号
     * freight: 运费（分）
     */
    private void saveEnshiporderFreight(long enFeitht,String orderId){
        // Posts the resource-order freight as the text of the long amount. Success broadcasts
        // edit_price to reload the list, and both outcomes toast the server message.
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/save_enshiporder_freight.html";
        Map<String,Object> map = new HashMap<>();
        map.put("uuid",User.uuid);
        map.put("orderId",orderId);
        map.put("freight",String.valueOf(enFeitht));
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultResultBean data = JSON.parseObject(result,DefaultResultBean.class);
                    if (data.getCode() == 0){
                        Intent intent = new Intent();
                        intent.setAction("edit_price");
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(x.app());
                        localBroadcastManager.sendBroadcast(intent);
                        DefaultToast.shortToast(x.app(),data.getMessage());
                    }else{
                        DefaultToast.shortToast(x.app(),data.getMessage());
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Errors only hide the loading view; no toast is shown.
                if (loadingView != null){
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

}
