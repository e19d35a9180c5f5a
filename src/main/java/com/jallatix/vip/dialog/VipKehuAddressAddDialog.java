/*
 * Shows an address form dialog whose region field is filled through a second, bottom-anchored
 * picker dialog that walks a three-level region list fetched from the server. onCreate binds the
 * form views, builds the picker, requests the top level, then wires the clicks. The picker shares
 * currentType, currentList and three per-level caches: each tab shows its cached list or fetches
 * it, and tapping a row stores that level's name and id, clears the lower levels and moves to the
 * next tab. Dismissing the picker writes the chosen names into the region field, while Save and
 * Cancel only call the registered listener.
 */
package com.jallatix.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.address.AreaListBean;
import com.jallatix.address.PinyinComparator;
import com.jallatix.address.SortAreaAdapter;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class VipKehuAddressAddDialog extends Dialog {
    private Context mContext;
    private Dialog SelectShowDialog;


    public VipKehuAddressAddDialog(Context context) {
        super(context, R.style.VipDialog);
        mContext = context;
    }
    private RecyclerView mListView;
    SortAreaAdapter sortAdapter;
    /**
     * Per-level caches filled by getArea. An empty cache is what makes a tab fetch again, so
     * clearing one forces a reload.
     */
    private List<AreaListBean> areaListSheng = new ArrayList<>();
    private List<AreaListBean> areaListShi = new ArrayList<>();
    private List<AreaListBean> areaListXian = new ArrayList<>();
    /**
     * Rows the picker shows now. setAlert sorts this list in place and hands it to the adapter,
     * and the item click listener reads and marks rows by their position in it.
     */
    private List<AreaListBean> currentList = new ArrayList<>();
    /**
     * Level shown in the picker, 0, 1 or 2 as in getArea. The tab clicks set it, and the item
     * click listener reads it to decide which name and id to store.
     */
    public int currentType = 0;

    /**
     * Chosen names and ids per level. Names start empty and ids start at -1 until a row is picked,
     * and picking a level resets the levels below it.
     */
    public String selectSheng = "";
    public int selectShengId = -1;
    public String selectShi = "";
    public int selectShiId = -1;
    public String selectXian = "";
    public int selectXianId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_kehu_address_add);
        setCanceledOnTouchOutside(false);
        // Order matters: initView sets inflate, which getPopSelectSearch needs, and getArea calls
        // setAlert, which needs the tab views and adapter that getPopSelectSearch creates.
        initView();
        getPopSelectSearch();
        getArea(8,0);
        initEvent();

        }

    private void initEvent() {
        tv_vip_select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the tabs and the list before showing, since getArea may have filled
                // currentList while the picker was hidden.
                setAlert();
                SelectShowDialog.show();
            }
        });
        btnVipSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onVipSaveClick();
                }
            }
        });

        btnVipCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onVipCancleClick();
                }
            }
        });
    }



    /**
     * Redraws the picker from shared state. Tab labels take the chosen names, and currentList is
     * sorted with PinyinComparator before it goes to the adapter, so row positions seen by the
     * item click listener follow that sorted order.
     */
    private void setAlert() {
        selectShengTv.setText(selectSheng);
        selectShiTv.setText(selectShi);
        selectXianTv.setText(selectXian);
        mListView.setHasFixedSize(true);
        Collections.sort(currentList,new PinyinComparator());
        sortAdapter.setmData(currentList);
        sortAdapter.notifyDataSetChanged();


    }
    private TextView selectShengTv,selectShiTv,selectXianTv;

    private void getPopSelectSearch() {
        SelectShowDialog = new Dialog(mContext, R.style.Dialog_switch1);
        View view = inflate.inflate(R.layout.popo_select_area, null);

        // Picker content is full screen width and two thirds of screen height, e.g. a screen 1920
        // px tall gives 1280 px.
        LinearLayout.LayoutParams popParams = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()),
                2*ScreenUtils.getScreenHeight(x.app())/3);
        WindowManager.LayoutParams layoutParams = SelectShowDialog.getWindow().getAttributes();
        SelectShowDialog.getWindow().setAttributes(layoutParams);
        SelectShowDialog.setContentView(view, popParams);
        SelectShowDialog.getWindow().setGravity(Gravity.BOTTOM);

        SelectShowDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Joins the three names with single spaces, e.g. "A B C". Levels not yet picked
                // have empty names but still leave their spaces.
                tv_vip_select_address.setText(selectSheng+" "+selectShi+" "+selectXian);
            }
        });

        selectShengTv = (TextView)view.findViewById(R.id.sheng_tv);
        selectShiTv = (TextView)view.findViewById(R.id.shi_tv);
        selectXianTv = (TextView)view.findViewById(R.id.xian_tv);
        ImageView closeImg = view.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectShowDialog.dismiss();
            }
        });

        mListView = view.findViewById(R.id.recycle_area);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        sortAdapter = new SortAreaAdapter(mContext);
        mListView.setAdapter(sortAdapter);


        selectShengTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 0;
                // An empty cache means this level was never loaded, failed to load, or was cleared
                // by a higher pick, so it is requested. Otherwise the cached rows are shown
                // without a network call.
                if(areaListSheng.size() == 0){
                    getArea(8,currentType);
                } else {
                    currentList.clear();
                    currentList.addAll(areaListSheng);
                    setAlert();
                }
            }
        });
        selectShiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 1;
                if(areaListShi.size() == 0){
                    // Uses the chosen province id; before any province is picked this passes -1.
                    getArea(selectShengId,currentType);
                } else {
                    currentList.clear();
                    currentList.addAll(areaListShi);
                    setAlert();
                }
            }
        });
        selectXianTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 2;
                if(areaListXian.size() == 0){
                    getArea(selectShiId,currentType);
                } else {
                    currentList.clear();
                    currentList.addAll(areaListXian);
                    setAlert();
                }
            }
        });
        sortAdapter.setOnItemClickListener(new SortAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks only the tapped row and unchecks all others. A row that was already
                // checked leaves the stored selection unchanged, but the picker still moves on to
                // the next level below.
                int length = currentList.size();
                for (int i = 0; i < length; i++) {
                    if (position == i) {
                        if(!currentList.get(i).isCheck()) {
                            currentList.get(i).setCheck(true);
                            if (currentType == 0) {
                                selectSheng = currentList.get(i).getChaname();
                                selectShengId = currentList.get(i).getAreaid();
                                selectShengTv.setText(selectSheng);

                                // A new province makes the city and county names, ids and lists
                                // stale. Clearing the caches makes the next tabs fetch again.
                                selectShi = "";
                                selectShiId = -1;
                                selectXian = "";
                                selectXianId = -1;
                                areaListShi.clear();
                                areaListXian.clear();
                            } else if (currentType == 1) {
                                selectShi = currentList.get(i).getChaname();
                                selectShiId = currentList.get(i).getAreaid();
                                selectShiTv.setText(selectShi);

                                selectXian = "";
                                selectXianId = -1;
                                areaListXian.clear();
                            } else if (currentType == 2) {
                                selectXian = currentList.get(i).getChaname();
                                selectXianId = currentList.get(i).getAreaid();
                                selectXianTv.setText(selectXian);
                            }
                        }
                    } else {
                        currentList.get(i).setCheck(false);
                    }
                }
                // Advances automatically. A province pick opens the city tab, whose cache was just
                // cleared, so it fetches with the new province id. A city pick does the same for
                // counties, and a county pick closes the picker, which fills the region field.
                if (currentType == 0) {
                    selectShiTv.performClick();
                } else if (currentType == 1) {
                    selectXianTv.performClick();
                } else if (currentType == 2) {
                    SelectShowDialog.dismiss();
                }
            }
        });
    }

    // type: 0 = province, 1 = city, 2 = county
    private void getArea(int areaid,int type) {
        // The previous level's rows must not stay clickable while this level loads.
        currentList.clear();
        setAlert();
        Map<String, Object> map = new HashMap<>();
        map.put("areaid", areaid);
        // Requests the children of areaid, and the response is parsed as a JSON array of
        // AreaListBean rows.
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "common/areaList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                currentList.clear();
                // currentList is replaced by the parsed list, then copied into the cache for the
                // requested type so later tab clicks can reuse it without fetching.
                currentList = JSON.parseArray(result,AreaListBean.class);
                if(type == 0){
                    areaListSheng.clear();
                    areaListSheng.addAll(currentList);
                } else if(type == 1){
                    areaListShi.clear();
                    areaListShi.addAll(currentList);
                } else if(type == 2){
                    areaListXian.clear();
                    areaListXian.addAll(currentList);
                }
                setAlert();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure, the picker stays empty and a click on the tab fetches again.
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!",0);
            }
        });
    }

    protected LayoutInflater inflate;


    public EditText ed_vip_address_shr;
    public EditText ed_vip_address_adr;
    public EditText ed_vip_address_telephone;
    public EditText ed_vip_address_phone;
    public TextView tv_vip_select_address;
    public LinearLayout lin_vip_text;
    private Button btnVipSave, btnVipCancle;
    /**
     * Binds the form views from the dialog layout. The EditText and TextView fields are public so
     * callers can read the entered values when Save is clicked.
     */
    private void initView() {
        inflate = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        ed_vip_address_shr=(EditText) findViewById(R.id.ed_vip_address_shr);
        ed_vip_address_adr=(EditText) findViewById(R.id.ed_vip_address_adr);
        ed_vip_address_phone=(EditText) findViewById(R.id.ed_vip_address_phone);
        ed_vip_address_telephone=(EditText) findViewById(R.id.ed_vip_address_telephone);
        tv_vip_select_address=(TextView)findViewById(R.id.tv_vip_select_address);

        lin_vip_text = findViewById(R.id.lin_vip_text);
        btnVipSave = (Button) findViewById(R.id.btn_vip_address_save);
        btnVipCancle = (Button) findViewById(R.id.btn_vip_address_cancle);

    }



    /**
     * Returns this so the call can be chained after the constructor.
     */
    public VipKehuAddressAddDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onVipSaveClick();

        void onVipCancleClick();
    }

    @Override
    public void show() {
        super.show();
    }
}
