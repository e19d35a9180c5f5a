/*
 * Shows a category screen with a scrollable column of top-level entries and a list of sub-entries
 * that has an ad carousel in its header. initData fills sortBigItem from a JSON file cached once
 * per day, with the date kept under sort_new_time, or else from the server. It then messages the
 * handler, which runs addView. addView builds the column, highlights the last entry and loads its
 * details and ads. Tapping an entry recolors it, scrolls it toward the middle and reloads the
 * details and ads for it. initNums caps the automatic reloads that initData and addView both
 * trigger.
 */
package com.jallatix.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.newgoodsstore.StoreGoodsActivity;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.shopapp.R;
import com.jallatix.sort.adapter.SortListviewAdapter;
import com.jallatix.sort.model.SortBigItem;
import com.jallatix.sort.model.SortDetailItem;
import com.jallatix.sort.model.SortGuangGaoItem;
import com.jallatix.sort.model.SortListView;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.ImageCycleView;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.advert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Serves as the click listener for every category row built in addView; each row's view id is its
 * index in sortBigItem's list.
 */
public class SortFragment extends MBaseFragment implements View.OnClickListener {
    private View mainView;
    private SortListView listView;
    private View headView;
    private SortListviewAdapter sortListviewAdapter;
    private LinearLayout nonetLiner;
    private LinearLayout tolempty;
    private EditText editText;
    private ImageView button;
    private ScrollView scrollView;
    /**
     * Parallel arrays indexed by category position and replaced on each addView: views holds the
     * row roots, textViewArray their labels.
     */
    private View[] views;
    private TextView[] textViewArray;
    private Handler sortHandler;
    private SortBigItem sortBigItem = new SortBigItem();
    private SortDetailItem sortDetailItem = new SortDetailItem();
    private String bigPath = MyString.APP_SERVER_PATH + "en/producttype/listforapp.html";
    private String advertPath = MyString.api("http://203.0.113.12:15221/AdvertSystem/show_type_list.php");
    private SortGuangGaoItem sortGuangGaoItem = new SortGuangGaoItem();
    private ImageCycleView news_pic;
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener;
    String sortPath;
    String sortDate;
    /**
     * Three quarters of the screen width; it is the carousel width and the image size, and the ad
     * height is derived as wid / 2.8.
     */
    private int wid;
    private int position=0;
    private List<advert> mAdvert = new ArrayList<>();

    /**
     * Counts automatic reloads; the failure path of initData and the invalid-data path of addView
     * both stop at 3, and nothing here resets it.
     */
    private int initNums=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
        // Division happens before multiplication, so a 1080-pixel screen gives 1080/4 = 270, then
        // 270*3 = 810.
        wid=ScreenUtils.getScreenWidth(getContext())/4*3;
    }

    private void initHandler() {
        // Created in onCreate without a looper argument, so it binds to the main thread's looper;
        // addView therefore runs there even when the message comes from a network callback.
        sortHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Means sortBigItem has just been loaded, or set from a failed load, and the
                    // column must be rebuilt.
                    case 2:
                        Logger.getLogger(getClass()).d("addView");
                        addView();
                        break;

                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // news_pic is assigned in initView through onCreateView, which runs before onResume.
        news_pic.startImageCycle();
        // Only toggles the offline panel; reloading is left to the retry button in that panel.
        if (MyIo.isConnect(getActivity())) {
            nonetLiner.setVisibility(View.GONE);
        } else {
            nonetLiner.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onStop() {
        super.onStop();
        // Paired with startImageCycle in onResume, so the carousel runs only between resume and
        // stop.
        news_pic.pushImageCycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and data loading happen once per fragment instance; later calls reuse the
        // built column and loaded data.
        if (null == mainView) {
            mainView = inflater.inflate(R.layout.fragment_sort, container, false);
            initView();
            initData();
        }
        // A reused view can still be attached from an earlier call, and a View can have only one
        // parent, so it is detached before being returned.
        ViewGroup sonExistingView = (ViewGroup) mainView.getParent();
        if (null != sonExistingView) {
            sonExistingView.removeView(mainView);
        }
        ImmersionBar.setTitleBar(getActivity(), mainView.findViewById(R.id.sort_goodsstore_search));
        return mainView;
    }


    private void initData() {
        // Offline, it only shows a toast and leaves the current data in place; the retry button
        // calls this method again.
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToastImage(x.app(), "网络连接失败", 0);
            return;
        }
        mAdvert.clear();//清除广告

        // Set to null so that a missing cache and a failed parse both reach addView as null.
        sortBigItem = null;
        sortDate = MyString.toDateFormat();
        Fchlutils.creatSDDir(MyString.SORT_CACHE_PATH);
        sortPath = MyString.SORT_CACHE_PATH + "/newSort.json";
        String result = Fchlutils.readFile(sortPath);
        // The cache is used only if it was saved today and holds more than 10 characters, e.g. a
        // stored date equal to today's formatted date plus a 2000-character file skips the
        // network.
        if (sp.getString("sort_new_time", "0").equals(sortDate) && result.length() > 10) {
            sortBigItem = JSON.parseObject(result, SortBigItem.class);
            sortHandler.sendEmptyMessage(2);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("webtype", "cn");
            OkHttpRequestManager.getInstance(x.app()).requestAsyn(
                    bigPath, 2, map, new OkHttpRequestManager.ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(String result) {
                            sortBigItem = JSON.parseObject(result, SortBigItem.class);
                            // The date is stored only if the file write succeeds, so a failed
                            // write makes the next call fetch again.
                            if(Fchlutils.writeFile(sortPath, result)){
                                spEditor.putString("sort_new_time", sortDate);
                                spEditor.commit();
                            }
                            // Sent even when parsing yields null; addView handles that case.
                            sortHandler.sendEmptyMessage(2);
                        }
                        @Override
                        public void onReqFailed(String errorMsg) {
                            // While online it retries until initNums reaches 3; offline or out of
                            // tries, it falls back to whatever the cache file holds, even an older
                            // day's data.
                            if(MyIo.isConnect(x.app())&&initNums<3){
                                initNums++;
                                initData();
                            }else{
                                String result = Fchlutils.readFile(sortPath);
                                sortBigItem = JSON.parseObject(result, SortBigItem.class);
                                sortHandler.sendEmptyMessage(2);
                            }
                        }
                    });
        }
    }

    private void initView() {
        nonetLiner = mainView.findViewById(R.id.net_liner);
        Button jiazaiAgain = mainView.findViewById(R.id.jiazai_again);
        jiazaiAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
        editText = mainView.findViewById(R.id.sort_goods_search_input_box);
        // ACTION_DOWN comes once per touch, so a single tap opens the search screen once;
        // returning false leaves the EditText's normal touch handling in place.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击edittext触发的事件
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GoodsStoreSearchActivity.class);
                    intent.putExtra("islogin", islogin);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                return false;
            }
        });
        button = mainView.findViewById(R.id.sort_erweima);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QRCodeScanActivity.class ); //跳转到“二维码扫描”界面
                intent.putExtra("from", "2");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        scrollView = mainView.findViewById(R.id.fragment_sort_scrollview);

        tolempty = mainView.findViewById(R.id.loading_view);

        listView = mainView.findViewById(R.id.fragment_sort_listview);
        sortListviewAdapter = new SortListviewAdapter(sortDetailItem, getActivity());
        // The carousel is a list header, so it scrolls together with the sub-entries; it is added
        // before the adapter is set.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.sort_avert, null);
        listView.addHeaderView(headView, null, true);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(sortListviewAdapter);
        news_pic =  headView.findViewById(R.id.ad_view);
        mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

            @Override
            public void displayImage(String imageURL, ImageView imageView) {

                // Each slide is loaded at wid by wid/2.8 pixels, e.g. 810 by 289, center-cropped,
                // with a placeholder shown while it loads.
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(imageURL))
                        .centerCrop().placeholder(R.drawable.default_pic_loading)
                        .override(wid, (int) (wid / 2.8))
                        .into(imageView);

            }

            @Override
            public void onImageClick(int position, View imageView) {
                // getAvert clears mAdvert when it starts, so a tap during an ad reload finds the
                // list empty and does nothing.
                if (mAdvert == null || mAdvert.size() <= 0) {
                    return;
                }
                advert advertInfo = mAdvert.get(position);
                // type comes from the ad's typeid: 1 opens a keyword search, 2 a goods page, 3 a
                // shop page and 0 a web page; other values do nothing.
                int type = Integer.valueOf(advertInfo.getType());
                String targetString = advertInfo.getTragetid();
                switch (type) {
                    case 1:  //跳转至产品列表
                        Intent intent = new Intent(getContext(), NewGoodsSerachActivity.class);
                        intent.putExtra("keywords", targetString);
                        intent.putExtra("searchid", 0);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;

                    case 2: //跳转到产品详情

                        Intent it = new Intent(getContext(), StoreGoodsActivity.class);
                        // A target with at least five underscore-separated parts passes parts 2, 3
                        // and 4 separately, e.g. a_b_c_d_e gives m=c, f=d, s=e; a shorter target
                        // passes the whole string and uses the tapped slide's index as f.
                        if (targetString.split("_").length > 4) {
                            it.putExtra("n", targetString);
                            it.putExtra("m", targetString.split("_")[2]);
                            it.putExtra("f", targetString.split("_")[3]);
                            it.putExtra("s", targetString.split("_")[4]);
                            it.putExtra("whichpage", 1);
                            it.putExtra("islogin", islogin);
                        } else {
                            it.putExtra("n", targetString);
                            it.putExtra("m", targetString);
                            it.putExtra("f", String.valueOf(position));
                            it.putExtra("s", targetString);
                            it.putExtra("whichpage", 1);
                            it.putExtra("islogin", islogin);
                        }
                        startActivity(it);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case 3://跳转至店铺详情
                        Intent intent1 = new Intent(getContext(), StoreDetailViewActivity.class);
                        intent1.putExtra("whichpage", 0);
                        intent1.putExtra("shopid", targetString);
                        startActivity(intent1);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case 0://跳转至H5页面
                        // Only targets starting with http are opened; any other target is ignored.
                        if (targetString.startsWith("http")) {
                            Intent it1 = new Intent(getContext(), AdvertWebView.class);
                            it1.putExtra("targetid", targetString);
                            startActivity(it1);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;

                }
            }
        };
    }

    /**
     * Runs on the main thread through the handler; it rebuilds the category column from
     * sortBigItem and then loads the last entry's details.
     */
    private void addView() {
        LinearLayout linearLayout = mainView.findViewById(R.id.fragment_sort_linearlayout);

        if (sortBigItem == null || sortBigItem.getList() == null) {
            //滚动条信息有错误，上次使用的无效
            spEditor.putString("sort_new_time", "0");
            spEditor.commit();
            if (initNums < 3) {
                initNums++;
                initData();
            }
            return;
        }
        // Loads the details and ads for the last entry, which is also the row highlighted below.
        if (sortBigItem != null && sortBigItem.getList().size() > 0) {
            try {
                stailDataFirst(String.valueOf(sortBigItem.getList().get(sortBigItem.getList().size() - 1).getId())
                        ,sortBigItem.getList().get(sortBigItem.getList().size() - 1).getType());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Removes the rows from an earlier build, so a reload through the retry button does not
        // duplicate the column.
        if (views != null) {
            for (View old : views) {
                linearLayout.removeView(old);
            }
        }
        int num = sortBigItem.getList().size();
        textViewArray = new TextView[num];
        views = new View[num];
        View view = null;
        TextView textView = null;
        int temp = num - 1;
        // Rows are added from the last index down to 0, so the last entry sits at the top; with 3
        // entries the ids 2, 1, 0 are added in that order, and onClick uses the id as the list
        // index.
        for (int i = temp; i >= 0; i--) {
            view = View.inflate(getContext(), R.layout.item_sort_scrollview, null);
            view.setId(i);
            view.setOnClickListener(this);
            textView = (TextView) view.findViewById(R.id.item_sort_scrollview_textview);
            if (null != sortBigItem) {
                textView.setText(sortBigItem.getList().get(i).getType());

                textViewArray[i] = textView;
                views[i] = view;
            }
            linearLayout.addView(view);
        }
        // Highlights index num-1, the top row; for an empty list this is -1 and the empty array
        // leaves nothing to color.
        changeTextColor(temp);
    }


    /**
     * 数据初始化
     */
    public void stailDataFirst(final String uppertype,String type) {
        // Offline, it returns before both the detail request and the ad request.
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToastImage(x.app(), "网络连接失败", 0);
            return;
        }

        // The overlay is hidden by whichever finishes first: detail success after 200 ms, detail
        // failure, or the getAvert call below with 0.
        tolempty.setVisibility(View.VISIBLE);


        sortDetailItem = null;
        Map<String, String> map = new HashMap<>();
        map.put("webtype", "cn");

        map.put("uppertype", uppertype);

        OkHttpRequestManager.getInstance(getContext()).requestAsyn(
                bigPath, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        sortDetailItem = JSON.parseObject(result, SortDetailItem.class);
                        sortListviewAdapter.setData(sortDetailItem);
                                        sortHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tolempty.setVisibility(View.GONE);
                            }
                        },200);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        tolempty.setVisibility(View.GONE);
                    }
                });
        // Passing 0 lets the ad request show and hide the loading overlay as well.
        getAvert(type,0);
    }

    /**
     * 数据的重新拉取
     */
    public void stailData(String uppertype,String type) {
        // Passing 1 keeps the ad request away from the overlay, so only the detail request hides
        // it; there is no connectivity check here because onClick checks before calling.
        getAvert(type,1);
        tolempty.setVisibility(View.VISIBLE);
        sortDetailItem = null;

        Map<String, String> map = new HashMap<>();
        map.put("webtype", "cn");

        map.put("uppertype", uppertype);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(
                bigPath, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        sortDetailItem = JSON.parseObject(result, SortDetailItem.class);
                        sortListviewAdapter.setData(sortDetailItem);

                        tolempty.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        tolempty.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * size acts as a flag: 0 makes this request show and hide the loading overlay, any other value
     * leaves the overlay alone. itemName is sent as uppertype.
     */
    public void getAvert(String itemName, final int size) {
        if (size == 0) {
            tolempty.setVisibility(View.VISIBLE);
        }
        mAdvert.clear();
        Map<String, String> params = new HashMap<>();
        params.put("uppertype", itemName);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(
                advertPath, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        sortGuangGaoItem = JSON.parseObject(result, SortGuangGaoItem.class);
                        // A count of 0 hides the carousel and also shrinks it to 0 by 0, so the
                        // header takes no space.
                        if (sortGuangGaoItem.getCount() == 0) {
                            news_pic.setVisibility(View.GONE);
                            LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(0, 0);
                            news_pic.setLayoutParams(para2);
                        } else {
                            news_pic.setVisibility(View.VISIBLE);
                            // Keeps a 2.8 to 1 ratio, e.g. wid 810 gives a height of 289.
                            int high = (int) (wid / 2.8);
                            news_pic.setShowAdvert();
                            LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(wid, high);
                            news_pic.setLayoutParams(para2);
                            // Each common entry becomes an advert with an image path sized for
                            // wid, a target from typeurl and a click type from typeid;
                            // onImageClick reads them back by slide index.
                            for (int i = 0; i < sortGuangGaoItem.getCommon().size(); i++) {
                                advert advert = new advert();
                                advert.setImg(MyString.toSelecctImagPath(sortGuangGaoItem.getCommon().get(i).getImg(), wid));
                                advert.setTragetid(sortGuangGaoItem.getCommon().get(i).getTypeurl());
                                advert.setType(sortGuangGaoItem.getCommon().get(i).getTypeid());
                                mAdvert.add(advert);
                            }
                            news_pic.setImageResources(mAdvert, mAdCycleViewListener);

                        }
                        if (size == 0) {
                            tolempty.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        if (size == 0) {
                            tolempty.setVisibility(View.GONE);
                        }

                    }
                });
    }


    /**
     * 切换textview颜色
     */
    private void changeTextColor(int id) {
        // Only the row whose index equals id gets a white background and orange text; every other
        // row gets #F6F6F6 and the main font color, so an id outside the array highlights none.
        for (int i = 0; i < textViewArray.length; i++) {
            if (i != id) {
                textViewArray[i].setBackgroundColor(Color.parseColor("#F6F6F6"));
                textViewArray[i].setTextColor(getResources().getColor(R.color.mainfont));
            } else {
                textViewArray[id].setBackgroundColor(getResources().getColor(com.jdpaysdk.author.R.color.white));
                textViewArray[id].setTextColor(getResources().getColor(R.color.orangefont));
            }
        }
    }

    /**
     * 切换textview位置
     */
    private void changeTextLocation(int id) {
        // Scrolls so the row's top edge lands at the middle of the scroll view, e.g. a top of 900
        // in a 600-pixel-high view scrolls to 600.
        int y = views[id].getTop();
        int position = y - scrollView.getHeight() / 2;
        scrollView.smoothScrollTo(0, position);
    }

    @Override
    public void onClick(View v) {
        // An offline tap changes nothing, not even the highlight.
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToastImage(x.app(), "网络连接失败", 0);
            return;
        }
        changeTextColor(v.getId());
        changeTextLocation(v.getId());
        position=v.getId();
        // The view id is the list index set in addView; the try keeps a failed lookup from ending
        // the tap with a crash.
        try {
            stailData(""+sortBigItem.getList().get(v.getId()).getId(),
                    sortBigItem.getList().get(v.getId()).getType());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
