/*
 * Shows a two-column, paged grid of goods with pull-to-refresh, load-more and an optional advert
 * banner. setUI starts the first load through autoRefresh, whose listener calls getData. getData
 * builds query parameters from fragment arguments, static fields of StoreGoodsActivity and a
 * stored city name, then fills the shared list and adapter from the parsed reply. The network
 * callbacks and the advert loader post numbered messages to mHandler, which ends refresh or
 * load-more states and builds the banner. The field itemCheck, shared by the click, long-click and
 * scroll listeners, tracks the single item shown in its checked state.
 */
package com.jallatix.newgoodsstore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.footprint.FootPrintActivity;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.ImageCycleView;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.advert;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Extends LazyFragment; its lazy hooks onCreateViewLazy, onResumeLazy and onPauseLazy carry the
 * view setup and the banner cycling here.
 */
public class AreaGoodsListFragment extends LazyFragment {
    private ImageView goTop_image, foot_sprint;
    private LinearLayout loadingView; //加载view
    private SmartRefreshLayout refreshLayout;
    private RecyclerView youxuangoRecyleView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Page number sent as cpage. It is reset to 1 on refresh, raised before each load-more, and
     * lowered again when that load fails, so a failed page is requested again next time.
     */
    private int cpage = 1;
    /**
     * Total item count reported by the server (numfound); load-more compares the list size against
     * it to decide whether another page exists.
     */
    private int count = 0;
    /**
     * Query parameters reused across requests; getData clears it before filling it each time.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Backing data for the adapter; positions passed to the click callbacks index into this list.
     */
    private List<GoodsListBean.DataBean.PrslistBean> list = new ArrayList<>();
    private GoodsTypeListAdapter adpater;
    /**
     * Created in onCreate and posted to by getAdvert and the network callbacks; message codes 1 to
     * 4 are handled in setHandler.
     */
    private Handler mHandler;
    private ImageCycleView ad_view_fenlei;
    private LinearLayout nonetLiner;
    private Button jiazai_again;
    ImageOptions advertImageOptions;
    String advert_date, advert_path;
    int advert_height;
    private String fromwhere;
    private ArrayList<advert> mAdvert = null;
    private Intent adintent;
    /**
     * Sum of vertical scroll deltas since the last jump to the top, used to decide when the
     * go-to-top button shows.
     */
    private float mLastY = 0f;
    /**
     * Position of the item currently shown checked after a long press, or -1 when none is.
     */
    private int  itemCheck = -1;

    public static AreaGoodsListFragment newinstance() {

        return new AreaGoodsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before the view is built, because setUI can already post to it
        // through getAdvert.
        setHandler();

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Views are looked up first, then listeners attached, and only then does setUI start
        // loading, because the listeners and loaders use the fields that initView assigns.
        setContentView(R.layout.youxuangou_layout);
        initView();
        initListener();
        setUI();

    }



    private void initView() {
        goTop_image = (ImageView) findViewById(R.id.goTop_image);
        foot_sprint = (ImageView) findViewById(R.id.foot_sprint);
        foot_sprint.setVisibility(View.VISIBLE);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        youxuangoRecyleView = (RecyclerView) findViewById(R.id.youxuan_recycle_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        nonetLiner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);
        // The adapter receives its data later, through setDatas in getData.
        adpater = new GoodsTypeListAdapter(x.app());
        // Two-column grid; the same manager is passed to UIUtils.MoveToPosition when jumping to
        // the top.
        layoutManager = new GridLayoutManager(x.app(), 2);
        youxuangoRecyleView.setLayoutManager(layoutManager);
        youxuangoRecyleView.setNestedScrollingEnabled(false);
        youxuangoRecyleView.setAdapter(adpater);
    }


    private void initListener() {
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting mLastY keeps the scroll counter in step with the list now being back
                // at position 0.
                UIUtils.MoveToPosition(layoutManager, youxuangoRecyleView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0f;
            }
        });
        foot_sprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FootPrintActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //主要是监听RecycleView的滚动状态
        youxuangoRecyleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll clears the checked item: it is unchecked, marked to animate and
                // redrawn, and itemCheck goes back to -1.
                if (itemCheck != -1){
                    if (itemCheck >= 0 && list.size() != 0 && list.size() > itemCheck){
                        list.get(itemCheck).setCheck(false);
                        list.get(itemCheck).setAnimation(true);
                        adpater.notifyItemChanged(itemCheck);
                        itemCheck = -1;
                    }
                }

                // Once the summed scroll exceeds one screen height, the go-to-top button shows.
                // For example, on a 1920-pixel-high screen it appears after scrolling down past
                // 1920 pixels in total and hides again when scrolling back below that.
                mLastY += dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);

                } else {
                    goTop_image.setVisibility(View.GONE);

                }


            }
        });

        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only rebuilds the page when a connection is present; setUI then loads the
                // banner and triggers a refresh.
                if (MyIo.isConnect2(x.app())) {
                    nonetLiner.setVisibility(View.GONE);
                    setUI();
                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");
                }
            }
        });
        adpater.setOnItemClickListener(new GoodsTypeListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                if (postion < 0||list.size() == 0|| list.size()<postion) {//数组越界
                    return;
                }
                // A tap while an item is checked first unchecks that item. Tapping the same
                // checked item stops there, while tapping any other item goes on to open its
                // details.
                if (itemCheck != -1) {
                    list.get(itemCheck).setCheck(false);
                    list.get(itemCheck).setAnimation(true);
                    adpater.notifyItemChanged(itemCheck);
                    if (itemCheck == postion) {
                        itemCheck = -1;
                        return;
                    }else {
                        itemCheck = -1;
                    }
                }
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                // The detail page receives the item's id under the key shopid.
                intent.putExtra("shopid", list.get(postion).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemLongClick(View v, int postion) {
                if (postion < 0||list.size() == 0|| list.size()<postion) {//数组越界
                    return;
                }
                // Long-pressing the already checked item does nothing. Otherwise the previously
                // checked item is cleared before the new one is checked, so at most one item is
                // checked at a time.
                if (itemCheck == postion){
                    return;
                }
                if (itemCheck >= 0){
                    list.get(itemCheck).setCheck(false);
                    list.get(itemCheck).setAnimation(true);
                    adpater.notifyItemChanged(itemCheck);
                }
                itemCheck = postion;
                list.get(itemCheck).setCheck(true);
                list.get(itemCheck).setAnimation(true);
                adpater.notifyItemChanged(itemCheck);
            }

            @Override
            public void onLookTypeClick(View v, int postion) {
                if (postion < 0||list.size() == 0|| list.size()<postion) {//数组越界
                    return;
                }
                // This action unchecks the item and then starts a search whose keywords are the
                // item's title.
                list.get(postion).setCheck(false);
                list.get(postion).setAnimation(true);
                adpater.notifyItemChanged(postion);
                itemCheck = -1;

                Intent intent = new Intent(getActivity(), NewGoodsSerachActivity.class);
                intent.putExtra("searchid", 0);
                if (postion < 0||list.size() == 0|| list.size()<postion) {//数组越界
                    return;
                }
                intent.putExtra("keywords", list.get(postion).getTitle());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多数据
                if (list != null && list.size() < count) {
                    // Example: with count 60 and 56 items loaded over two pages of 28, cpage
                    // becomes 3 and one more page is requested; once 60 items are loaded, message
                    // 3 marks that no more data exists.
                    cpage++;
                    getData(2);
                } else {
                    mHandler.sendEmptyMessage(3);

                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //数据刷新
                refreshLayout.setNoMoreData(false);//恢复没有更多数据的原始状态
                // Refresh restarts at page 1, and getData(1) replaces the list rather than
                // appending to it.
                cpage = 1;
                getData(1);
            }


        });


    }

    private void getAdvert() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Banner height keeps a 640:200 ratio to the screen width; a 1080-pixel-wide screen gives
        // 1080 / 640 * 200 = 337.5, truncated to 337.
        advert_height = (int) (((double) dm.widthPixels / 640.0) * 200.0);
        advertImageOptions = new ImageOptions.Builder().setSize(dm.widthPixels, advert_height)
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.drawable.default_pic_loading).build();
        mAdvert = new ArrayList<advert>();
        ad_view_fenlei = (ImageCycleView) findViewById(R.id.ad_view_fenlei);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dm.widthPixels,
                advert_height);
        lp.setMargins(0, 0, 0, 10);
        ad_view_fenlei.setLayoutParams(lp);
        ad_view_fenlei.setShowAdvert();
        // The cached banner JSON file is kept per value of StoreGoodsActivity.sString.
        advert_path = MyString.IMG_CACHE_PATH + "/advert_" + StoreGoodsActivity.sString + ".json";
        advert_date = MyString.toDateFormat();
        String advert = FileUtil.readFile(new File(advert_path));
        Logger.getLogger(getClass()).d("分类广告内容=%s", advert);
        // The cached adverts are used only when the date saved in preferences equals today's
        // formatted date and the file holds more than five characters; otherwise no message is
        // posted.
        if (SPUtils.get(x.app(), "advert_time_type_area_p", "0").toString().equals(advert_date)
                && advert.length() > 5) {
            Message msg = mHandler.obtainMessage();
            msg.what = 4;
            msg.obj = advert;
            mHandler.sendMessage(msg);

        }
    }

    private void getData(final int type) {
        // Returns early when the fragment is no longer attached, since the code below and its
        // callbacks use getActivity and resources.
        if (!isAdded()) {
            return;
        }
        if (!MyIo.isConnect2(x.app())) {
            // Without a connection, the spinner of the action in progress is stopped; for
            // load-more, the page counter is lowered to undo the increment made in onLoadMore.
            if (type == 1) {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                refreshLayout.finishRefresh();
            } else {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                cpage--;
                refreshLayout.finishLoadMore();
            }
            return;
        }
        String url = MyString.APP_SERVER_PATH + "product/list3.htm";
        map.clear();
        String mString = getStringArgument("mString");
        // The fromwhere argument decides the query: the shichang source sends only the mString
        // argument, and any other source sends the three static filter values of
        // StoreGoodsActivity.
        if (!TextUtils.isEmpty(fromwhere) && fromwhere.equals("shichang")){
            map.put("m", mString);
        }else {
            map.put("m", StoreGoodsActivity.mString);
            map.put("f", StoreGoodsActivity.fString);
            map.put("s", StoreGoodsActivity.sString);
        }

        // The area code depends on the stored city name: one specific name maps to the number 88,
        // and anything else, including the default name, maps to the string "10".
        String cityName = (String) SPUtils.get(getActivity(), "cityName_main", "义乌");
        if (!TextUtils.isEmpty(cityName) && cityName.equals("成都")) {
            map.put("areacode", 88);
        } else {
            map.put("areacode", "10");
        }
        map.put("cpage", cpage);
        // Each page asks for 28 items.
        map.put("pagesize", "28");
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty reply closes the hosting activity with a reverse slide animation
                // instead of showing an empty grid.
                if (result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                GoodsListBean bean = JSON.parseObject(result, GoodsListBean.class);
                if (bean != null) {
                    count = bean.getData().getNumfound();
                    // On page 1 the field is pointed at the parsed list object (or a new empty
                    // list when none is sent), and the adapter receives this same reference
                    // through setDatas.
                    if (cpage == 1) {
                        list.clear();
                        adpater.notifyDataSetChanged();
                        list = bean.getData().getPrslist() != null ? bean.getData().getPrslist() : new ArrayList<GoodsListBean.DataBean.PrslistBean>();
                    } else {
                        // Later pages are appended to the existing list.
                        list.addAll(bean.getData().getPrslist());
                    }
                    int pageSize = 0;
                    if (list != null) {
                        pageSize = list.size();
                    }
                    // The adapter is refreshed only when the list is non-empty and not larger than
                    // the reported total.
                    if (list.size() > 0 && list.size() <= count) {
                        adpater.setDatas(list);
                        adpater.notifyDataSetChanged();
                    }

                    // The finishing message follows the call type: 1 for refresh and 2 for
                    // load-more.
                    if (type == 1) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }

                // The loading view is hidden 200 ms later through the handler, whether or not the
                // reply parsed to a bean.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                }, 200);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A request failure applies the same rollback as a lost connection, then shows a
                // server-error toast.
                loadingView.setVisibility(View.GONE);
                if (type == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    cpage--;
                    refreshLayout.finishLoadMore();
                }
                DefaultToast.shortToastImage(x.app(), x.app().getString(R.string.server_error), 2);
            }
        });

    }

    private void setUI() {
        // fromwhere is stored here and read later by getData when it chooses the query parameters.
        fromwhere = getStringArgument("fromwhere");
        if (!MyIo.isConnect2(x.app())) {
            nonetLiner.setVisibility(View.VISIBLE);
            return;
        }
           // The banner is loaded only when no fromwhere argument was given.
           if (TextUtils.isEmpty(fromwhere)){
               getAdvert();
           }

        // autoRefresh shows the refresh header and calls onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }


    private void setHandler() {
        // Built with the no-argument constructor in onCreate, so messages run on the main thread's
        // looper and may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    refreshLayout.finishRefresh();
                    // After a refresh, the no-more-data flag is cleared so load-more works again.
                    refreshLayout.setNoMoreData(false);
                }
                else if (msg.what == 2) {
                    refreshLayout.finishLoadMore();
                }
                else if (msg.what == 3) {
                    refreshLayout.finishLoadMore();
                    // Code 3 ends load-more and marks the footer as having no more data.
                    refreshLayout.setNoMoreData(true);
                }
                else if (msg.what == 4) {
                    try {
                        // Code 4 parses the cached banner JSON array. Each object supplies img,
                        // targetid and type, and the image path is prefixed with the base path
                        // returned by MyString.api.
                        JSONArray jsonArayy = new JSONArray(msg.obj.toString());
                        int length = jsonArayy.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonData = jsonArayy.getJSONObject(i);
                            advert adv = new advert();
                            adv.setImg(com.jallatix.utils.MyString.api("http://203.0.113.12:15221/AdvertSystem/") + jsonData.getString("img"));
                            adv.setTragetid(jsonData.getString("targetid"));
                            adv.setType(jsonData.getString("type"));
                            mAdvert.add(adv);

                        }
                        ad_view_fenlei.setImageResources(mAdvert, mAdCycleViewListener);
                        // An empty array hides the banner; cycling is started either way.
                        if (length == 0) {
                            ad_view_fenlei.setVisibility(View.GONE);
                        } else {
                            ad_view_fenlei.setVisibility(View.VISIBLE);
                        }
                        ad_view_fenlei.startImageCycle();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }





    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        if (MyIo.isConnect2(x.app())) {
            nonetLiner.setVisibility(View.GONE);
        }
        // The banner cycles only while the fragment is resumed and the banner is visible;
        // onPauseLazy pauses it under the same check.
        if (ad_view_fenlei != null && ad_view_fenlei.getVisibility() == View.VISIBLE) {
            ad_view_fenlei.startImageCycle();
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        if (ad_view_fenlei != null && ad_view_fenlei.getVisibility() == View.VISIBLE) {
            ad_view_fenlei.pushImageCycle();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // When the page becomes visible, the host is told through setVisiableColnum(true), but
            // only if the host is a StoreGoodsActivity.
            if (getActivity() instanceof StoreGoodsActivity) {
                ((StoreGoodsActivity) getActivity()).setVisiableColnum(true);
            }
        }
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // Banner type "1" opens a store page, type "2" a goods detail page, and any other
            // value a web page; each receives the advert's target id.
            advert adv = mAdvert.get(position);
            if (adv.getType().equals("1")) {
                adintent = new Intent(getActivity(), StoreDetailViewActivity.class);
                adintent.putExtra("shopid", adv.getTragetid());
                adintent.putExtra("whichpage", 0);
            } else if (adv.getType().equals("2")) {
                adintent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                adintent.putExtra("shopid", adv.getTragetid());
            } else {
                adintent = new Intent(getActivity(), AdvertWebView.class);
                adintent.putExtra("targetid", adv.getTragetid());
            }
            startActivity(adintent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Images load with the size computed in getAdvert, so they match the banner's width
            // and height.
            x.image().bind(imageView, imageURL, advertImageOptions);

        }
    };

    public void ShowDialog(String content) {
        View LoginAlerDialog = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);

        Dialog aterDialog = new Dialog(getActivity(), com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        aterDialog.setCanceledOnTouchOutside(true);
        aterDialog.setCancelable(true);
        // The dialog is 5/6 of the screen width, for example 900 pixels on a 1080-pixel screen,
        // and as tall as its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lay = aterDialog.getWindow().getAttributes();
        aterDialog.getWindow().setAttributes(lay);

        aterDialog.setContentView(LoginAlerDialog, layoutParams);
        aterDialog.getWindow().setGravity(Gravity.CENTER);
        TextView title = (TextView) LoginAlerDialog.findViewById(R.id.alter_dialog_title);
        title.setText("易集市提示");
        TextView contents = (TextView) LoginAlerDialog.findViewById(R.id.alter_dialog_content);
        contents.setVisibility(View.VISIBLE);
        contents.setText(content);
        // The confirm button only dismisses the dialog; tapping outside or pressing back also
        // cancels it.
        Button button_next = (Button) LoginAlerDialog.findViewById(R.id.alterDialog_sureButton);
        button_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                aterDialog.dismiss();
            }
        });

        aterDialog.show();
    }


}
