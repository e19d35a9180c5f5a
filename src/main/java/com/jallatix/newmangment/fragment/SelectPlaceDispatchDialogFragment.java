/*
 * Lets the user pick a dispatch place, either by tapping one of the common addresses passed in or
 * by choosing a province and then a city in a bottom popup. The popup fetches area lists from the
 * server through getArea and shows them sorted by pinyin in a shared adapter, with currentType
 * telling item taps whether they pick a province (0) or a city (1). A province tap moves straight
 * on to the city tab, and a city tap dismisses the popup. The dismiss listener then combines the
 * picks into placeOfDelivery as "province,city", which the submit button hands to the registered
 * listener.
 */
package com.jallatix.newmangment.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.address.AreaListBean;
import com.jallatix.address.PinyinComparator;
import com.jallatix.address.SortAreaAdapter;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyPropertyGroup;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class SelectPlaceDispatchDialogFragment extends BaseDialogFragment {

    private RecyclerView mListView;
    private RelativeLayout rel_place_select_city;
    private TextView tv_place_select_city;
    private TextView tv_place_title;
    private TextView tv_place_submit;
    private MyPropertyGroup groupPlaceDispatchList;
    /**
     * Raw common addresses whose parts are separated by commas; initView reads them once when it
     * builds the tappable text views.
     */
    private List<String> productCommomAddress = new ArrayList<>();
    SortAreaAdapter sortAdapter;
    /**
     * Stored with commas between parts ("province,city") while the screen shows spaces instead;
     * null or empty means nothing is chosen yet.
     */
    private String placeOfDelivery;
    private LinearLayout loadAreaView;
    private Dialog SelectShowDialog;
    protected LayoutInflater inflate;
    private TextView selectShengTv;
    private TextView selectShiTv;
    private OnClickSubmmitListener onClickSubmmitListener;

    /**
     * Area id of the chosen province, sent to getArea to load that province's cities.
     */
    private int selectShengId;
    private int selectShiId;

    private List<AreaListBean> areaListSheng = new ArrayList<>();
    private List<AreaListBean> areaListShi = new ArrayList<>();

    /**
     * 0 while the province tab is active and 1 on the city tab; item taps and getArea results use
     * it to decide which list and label to update.
     */
    private int currentType = 0;
    /**
     * Picks made inside the popup, held until it closes; the dismiss listener turns them into
     * placeOfDelivery and then resets both to empty.
     */
    private String selectSheng = "";
    private String selectShi = "";

    public void setProductCommomAddressList(List<String> proList) {
        productCommomAddress = proList;
    }

    public void setPlaceOfDelivery(String placeOfDelivery) {
        this.placeOfDelivery = placeOfDelivery;
    }

    @Override
    protected void initData() {
        // The popup must be built first: the getArea callback calls setAlert, which uses
        // mListView, sortAdapter and selectShengTv created by getPopSelectSearch.
        getPopSelectSearch();
        getArea(8, 0);
    }

    @Override
    protected void initView() {
        TextView cheft_tv_title = mRootView.findViewById(R.id.layout_top_title);
        cheft_tv_title.setText("发货地");
        ImageButton tv_btn = mRootView.findViewById(R.id.layout_top_btn);
        tv_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        ImageView tv_clearn = mRootView.findViewById(R.id.layout_top_right_clearn);
        rel_place_select_city = mRootView.findViewById(R.id.rel_place_select_city);
        tv_place_select_city = mRootView.findViewById(R.id.tv_place_select_city);
        tv_place_title = mRootView.findViewById(R.id.tv_place_title);
        groupPlaceDispatchList = mRootView.findViewById(R.id.group_place_dispatch_recommend_layout);
        tv_place_submit = mRootView.findViewById(R.id.tv_place_submit);
        tv_clearn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Clearing areaListSheng makes the next opening of the popup fetch the provinces
                // again.
                selectSheng = "";
                selectShi = "";
                areaListSheng.clear();
                areaListShi.clear();
                placeOfDelivery = "";
                tv_place_select_city.setText("选择地区");
            }
        });
        rel_place_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null argument makes setAlert switch to the province tab before the popup is
                // shown.
                setAlert(null);
                SelectShowDialog.show();
            }
        });
        tv_place_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on submit whether or not a listener is set; the listener may
                // receive null or "" if nothing was chosen.
                if (onClickSubmmitListener != null) {
                    onClickSubmmitListener.onSubmitClick(placeOfDelivery);
                    getDialog().dismiss();
                } else {
                    getDialog().dismiss();
                }
            }
        });
        // The header and the address views appear only when common addresses were given through
        // setProductCommomAddressList before the view is built.
        if (productCommomAddress.size() > 0) {
            tv_place_title.setVisibility(View.VISIBLE);
            groupPlaceDispatchList.removeAllViews();
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.setMargins(-5, 7, 0, 7);
            for (int i = 0; i < productCommomAddress.size(); i++) {
                // Commas become spaces for display: "A,B" is shown as "A B", and that spaced
                // string is kept as the tag.
                String string = productCommomAddress.get(i).toString();
                if (string.indexOf(",") != -1) {
                    string = string.replace(",", " ");
                }
                TextView tv = new TextView(getActivity());
                tv.setText(string);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setTextSize(14);
                tv.setPadding(0, 0, 30, 0);
                tv.setTag(string);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap reverses the display change: tag "A B" becomes placeOfDelivery
                        // "A,B", so any space in the tag turns into a comma.
                        tv_place_select_city.setText("已选：" + v.getTag().toString());
                        String string = v.getTag().toString();
                        if (string.indexOf(" ") != -1) {
                            string = string.replace(" ", ",");
                        }
                        placeOfDelivery = string;
                    }
                });
                groupPlaceDispatchList.setLayoutParams(layoutParam);
                groupPlaceDispatchList.addView(tv);
            }
        } else {
            tv_place_title.setVisibility(View.GONE);
        }
        // Shows a value set earlier through setPlaceOfDelivery in the same spaced form that the
        // address views use.
        if (!TextUtils.isEmpty(placeOfDelivery)) {
            String placeOfDel = placeOfDelivery;
            if (placeOfDelivery.indexOf(",") != -1) {
                placeOfDel = placeOfDelivery.replace(",", " ");
            }
            tv_place_select_city.setText("已选：" + placeOfDel);
        } else {
            tv_place_select_city.setText("选择地区");
        }

    }

    private void getPopSelectSearch() {
        inflate = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        SelectShowDialog = new Dialog(getActivity(), R.style.Dialog_switch1);
        View view = inflate.inflate(R.layout.popo_select_area, null);
        // The popup spans the full screen width and two thirds of its height, e.g. 1920 px of
        // height gives 1280 px, and it is anchored to the bottom.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()) * 2 / 3);
        WindowManager.LayoutParams localLayoutParams = SelectShowDialog.getWindow().getAttributes();
        SelectShowDialog.getWindow().setAttributes(localLayoutParams);
        SelectShowDialog.setContentView(view, layoutParam);
        SelectShowDialog.getWindow().setGravity(Gravity.BOTTOM);
        SelectShowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every close of the popup resets both tab labels and both cached lists, so the
                // next opening starts again from the province tab.
                selectShengTv.setText("");
                selectShiTv.setText("");
                areaListSheng.clear();
                areaListShi.clear();
                // A province without a city is dropped; placeOfDelivery changes only when both
                // parts were picked.
                if (TextUtils.isEmpty(selectSheng) || TextUtils.isEmpty(selectShi)) {
                    selectSheng = "";
                    selectShi = "";
                } else {
                    // A city entry equal to the marker "无" stores only the province, with no
                    // comma.
                    if ("无".equals(selectShi)) {
                        placeOfDelivery = selectSheng;
                        tv_place_select_city.setText("已选：" + selectSheng);
                    } else {
                        placeOfDelivery = selectSheng + "," + selectShi;
                        tv_place_select_city.setText("已选：" + selectSheng + " " + selectShi);
                    }
                    selectSheng = "";
                    selectShi = "";
                }
            }
        });
        loadAreaView = (LinearLayout) view.findViewById(R.id.loading_view);
        selectShengTv = (TextView) view.findViewById(R.id.sheng_tv);
        selectShiTv = (TextView) view.findViewById(R.id.shi_tv);

        ImageView closeImg = view.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectShowDialog.dismiss();
            }
        });
        mListView = view.findViewById(R.id.recycle_area);
        LinearLayoutManager mDesTransformation = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mDesTransformation);
        sortAdapter = new SortAreaAdapter(getActivity());
        mListView.setAdapter(sortAdapter);
        selectShengTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the cached province list when there is one; otherwise it fetches it with
                // the same id that initData uses.
                currentType = 0;
                if (areaListSheng.size() == 0) {
                    getArea(8, 0);
                } else {
                    setAlert(areaListSheng);
                }
            }
        });
        selectShiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 1;
                // Uses selectShengId, so the city list loaded is the one for the last province
                // tapped.
                if (areaListShi.size() == 0) {
                    getArea(selectShengId, currentType);
                } else {
                    setAlert(areaListShi);
                }
            }
        });
        sortAdapter.setOnItemClickListener(new SortAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<AreaListBean> datas = sortAdapter.getmData();
                int count = datas.size();
                // Marks only the tapped row as checked and clears all the others. Tapping a row
                // that is already checked changes no selection but still moves to the next step
                // below.
                for (int i = 0; i < count; i++) {
                    if (position == i) {
                        if (!datas.get(i).isCheck()) {
                            datas.get(i).setCheck(true);
                            if (currentType == 0) {
                                selectSheng = datas.get(i).getChaname();
                                selectShengId = datas.get(i).getAreaid();
                                selectShengTv.setText(selectSheng);
                                // A new province drops the old city pick and the cached cities, so
                                // the city tab fetches the cities of the new province.
                                selectShi = "";
                                areaListShi.clear();
                            } else if (currentType == 1) {
                                selectShi = datas.get(i).getChaname();
                                selectShiId = datas.get(i).getAreaid();
                                selectShiTv.setText(selectShi);
                            }
                        }
                    } else {
                        datas.get(i).setCheck(false);
                    }
                }
                // After a province tap the city tab is opened by code; after a city tap the popup
                // closes and its dismiss listener stores the result.
                if (currentType == 0) {
                    selectShiTv.performClick();
                } else if (currentType == 1) {
                    SelectShowDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取地区
     */
    private void getArea(int areaid, final int type) {
        // loadAreaView is null until the popup is built, hence the checks around showing and
        // hiding it.
        if (loadAreaView != null) {
            loadAreaView.setVisibility(View.VISIBLE);
        }
        Map<String, Object> pamas = new HashMap<>();
        pamas.put("areaid", areaid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "common/areaList.htm", pamas, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A null parse result is replaced by an empty list, so the caches and adapter
                // always get a list.
                List<AreaListBean> areaListBeen = JSON.parseArray(result, AreaListBean.class);
                if (areaListBeen == null) {
                    areaListBeen = new ArrayList<>();
                }
                // type is captured when the request is sent, so a late reply fills the cache it
                // was asked for even if the user has switched tabs since.
                if (type == 0) {
                    areaListSheng.clear();
                    areaListSheng.addAll(areaListBeen);
                } else if (type == 1) {
                    areaListShi.clear();
                    areaListShi.addAll(areaListBeen);
                }
                // Shows the new rows right away, whichever tab is active.
                setAlert(areaListBeen);
                if (loadAreaView != null) {
                    loadAreaView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure the cache stays as it was, so tapping the tab again retries the
                // request.
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!", 0);
                if (loadAreaView != null) {
                    loadAreaView.setVisibility(View.GONE);
                }
            }
        });
    }


    private void setAlert(List<AreaListBean> areaListBeen) {
        List<AreaListBean> dataList = null;
        // Null means "open on provinces": the performClick sets currentType to 0 and either
        // fetches the provinces, whose rows arrive later, or shows the cached ones. The code after
        // it then shows areaListSheng, which is still empty while a fetch is running.
        if (areaListBeen == null) {
            dataList = areaListSheng;
            //如果没有任何数据，默认弹起省的选择页面
            selectShengTv.performClick();
        } else {
            dataList = areaListBeen;
        }
        mListView.setHasFixedSize(true);
        // Sorts the given list in place, so the cached lists stay in pinyin order for later use.
        Collections.sort(dataList, new PinyinComparator());
        sortAdapter.setmData(dataList);
        sortAdapter.notifyDataSetChanged();
    }

    public interface OnClickSubmmitListener {
        void onSubmitClick(String placeOfDelivery);
    }

    /**
     * Should be set before the user submits; without it the submit button only closes the dialog.
     */
    public void setOnClickSubmmitListener(OnClickSubmmitListener onClickSubmmitListener) {
        this.onClickSubmmitListener = onClickSubmmitListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies a match-parent window size after a configuration change such as a rotation.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select_place_dispatch;
    }
}
