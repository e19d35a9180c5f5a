package com.jallatix.enmangment.fragment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.enmangment.Adapter.ENSelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.view.WarpLinearLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog fragment that turns one or two property dimensions into sale rows in mSpecDatas, one per
 * value or per pair of values. The editor views for each dimension are kept in the parallel
 * ListLine, ListEdit, ListPic and ListImage lists.
 */
public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {


    private RecyclerView recySprcList;

    private WarpLinearLayout llSpecificationTypeFristContent;
    /**
     * The size of ListEdit_First is the count checked against the 50-editor cap for the first
     * dimension.
     */
    private LinkedList<LinearLayout> ListLine_First;
    private LinkedList<EditText> ListEdit_First;
    private LinkedList<ImageView> ListPic_First;
    private LinkedList<ImageView> ListImage_First;

    private WarpLinearLayout llSpecificationTypeSecondContent;
    private LinkedList<LinearLayout> ListLine_Second;
    /**
     * The size of ListEdit_Second is the count checked against the 50-editor cap for the second
     * dimension.
     */
    private LinkedList<EditText> ListEdit_Second;
    private LinkedList<ImageView> ListImage_Second;
    private ImageView imgSortSpecFrist, imgSortSpecSecond;
    private CheckBox checkSpecAddPic;

    private boolean isShowTabView = false;
    private ENSelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private List<SellPropertyBean> mSpecDatas;  //所有规格
    private List<PropertyDimensionBean> propertySpecDimensionBeanList; //属性列表
    private RelativeLayout rlSpecTablayout;
    private TabLayout tabSpec;
    private TabLayout tlSpecHome;
    private boolean isNoData;
    Handler mHandler;



    public void setHandler() {
        // The no-argument Handler binds to the Looper of the thread calling setHandler and throws
        // there if that thread has none. handleMessage touches views and the adapter, so this
        // belongs on the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // 401 rebuilds rows and tabs with every new row enabled, and 501 only refreshes
                // the list. 601 and 701 also create editor views and take the enabled flag from
                // old rows; 701 clears the editors first. All but 601 restore the scroll position
                // after the refresh.
                if (msg.what == 401) {
                    // Only one or two dimensions are handled. Any other size leaves mSpecDatas as
                    // it was and goes straight to the refresh below.
                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        // The sort icon is set GONE first and shown only for more than one value,
                        // so a single value never shows it.
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }

                            SellPropertyBean nBean = new SellPropertyBean();
                            // With one dimension this branch neither clears nor rebuilds
                            // mSpecDatas. It appends a single enabled row named after the last
                            // value: values [S, M, L] add one row "L" after the existing rows.
                            nBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(propertySpecDimensionBeanList.get(0).getValues().size() - 1).getProperty());
                            nBean.setStartUse(true);
                            mSpecDatas.add(nBean);


                        }
                    } else if (2 == propertySpecDimensionBeanList.size()) {  //两个Tag标签的情况
                        // isShowTabView is set for two dimensions whatever their values hold.
                        // Whether tabs are actually filled is decided further down.
                        isShowTabView = true;
                        List<SellPropertyBean> mSellPropertyBeans = new ArrayList<>();
                        // The old rows are copied out before clearing so stock, price, SKU code,
                        // picture and freight can be matched back onto the rebuilt rows.
                        mSellPropertyBeans.addAll(mSpecDatas);
                        mSpecDatas.clear();

                        // These three checks are mutually exclusive on which dimension has values.
                        // If both are empty, mSpecDatas stays empty after the clear.
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 >= propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                SellPropertyBean oBean = new SellPropertyBean();
                                oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                oBean.setStartUse(true);
                                mSpecDatas.add(oBean);
                            }

                        }

                        if (0 >= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //隐藏
                            imgSortSpecSecond.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                //显示
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                SellPropertyBean tBean = new SellPropertyBean();
                                tBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                                tBean.setStartUse(true);
                                mSpecDatas.add(tBean);
                            }

                        }

                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {

                            // checkSpecAddPic is made visible whenever both dimensions have
                            // values; nothing in this handler hides it again.
                            checkSpecAddPic.setVisibility(View.VISIBLE);

                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            //隐藏
                            imgSortSpecSecond.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                //显示
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }


                            // Rows are the cross product with the first dimension outer. [Red,
                            // Blue] and [S, M, L] give 6 rows: Red/S, Red/M, Red/L, Blue/S,
                            // Blue/M, Blue/L.
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                for (int j = 0; j < propertySpecDimensionBeanList.get(1).getValues().size(); j++) {
                                    SellPropertyBean oBean = new SellPropertyBean();
                                    oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                    oBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(j).getProperty());
                                    oBean.setStartUse(true);
                                    mSpecDatas.add(oBean);
                                }
                            }

                            //复制价格之类的数据

                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {

                                // An old row is carried over only if its stock, price or SKU code
                                // is non-empty, so a row holding just a picture or freight is not
                                // copied. A match needs both names equal. Every matching new row
                                // receives the values, and if two old rows match the same new row,
                                // the later one wins.
                                if (!TextUtils.isEmpty(mSellPropertyBeans.get(n).getStock()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getPrice()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getSkuCode())) {
                                    for (int a = 0; a < mSpecDatas.size(); a++) {
                                        if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne()) && mSpecDatas.get(a).getSpecificationNameTwo().equals(mSellPropertyBeans.get(n).getSpecificationNameTwo())) {
                                            //转化后相同，那么复制之前的数据源
                                            mSpecDatas.get(a).setStock(mSellPropertyBeans.get(n).getStock());
                                            mSpecDatas.get(a).setSkuCode(mSellPropertyBeans.get(n).getSkuCode());
                                            mSpecDatas.get(a).setPrice(mSellPropertyBeans.get(n).getPrice());
                                            mSpecDatas.get(a).setPicture(mSellPropertyBeans.get(n).getPicture());
                                            mSpecDatas.get(a).setSkuFreight(mSellPropertyBeans.get(n).getSkuFreight());
                                        }
                                    }
                                }

                            }

                        }

                        // Tabs appear only when the first dimension has at least two values and
                        // the second has any, and they are labelled with the first dimension's
                        // values. Nothing here hides rlSpecTablayout when the condition fails.
                        if (2 <= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //显示tablayout 组件
                            rlSpecTablayout.setVisibility(View.VISIBLE);

                            // Both tab bars are emptied and refilled the same way, so repeated
                            // messages do not stack duplicate tabs.
                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }

                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                        }


                    }


                    // The position and pixel offset of the first visible row are read before
                    // notifyDataSetChanged so the list can be put back afterwards. Row 4 scrolled
                    // 30 px under the top padding gives top = -30, and the call below returns to
                    // that spot.
                    int index = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();

                    // getChildAt(0) is the first attached child. With no children top stays 0, and
                    // only the position is restored.
                    View itemView = recySprcList.getChildAt(0);
                    int top = 0;

                    if (itemView != null) {

                        top = itemView.getTop() - recySprcList.getPaddingTop();

                    }

                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    // 刷新后恢复原来的滚动位置
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(index, top);


                } else if (msg.what == 501) {

                    // This only refreshes and restores the scroll position; mSpecDatas is not
                    // changed here.
                    int index = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();

                    View itemView = recySprcList.getChildAt(0);
                    int top = 0;

                    if (itemView != null) {

                        top = itemView.getTop() - recySprcList.getPaddingTop();

                    }

                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    // 刷新后恢复原来的滚动位置
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(index, top);

                } else if (msg.what == 601) {


                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }

                            List<SellPropertyBean> mSellPropertyBeans = new ArrayList<>();
                            mSellPropertyBeans.addAll(mSpecDatas);
                            mSpecDatas.clear();

                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                // In 601 the editor lists and container are not cleared first, so
                                // addSpecView appends after any editors already there. 701 clears
                                // them before the same loop.
                                addSpecView(3, i);
                                // New rows in 601 and 701 do not set startUse. It comes from a
                                // matching old row, otherwise it keeps the bean's default. In 401
                                // every new row is set enabled.
                                SellPropertyBean nBean = new SellPropertyBean();
                                nBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(nBean);
                            }

                            //复制价格之类的数据


                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {

                                // The enabled flag is carried over only for old rows that pass the
                                // stock, price or SKU test.
                                if (!TextUtils.isEmpty(mSellPropertyBeans.get(n).getStock()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getPrice()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getSkuCode())) {
                                    for (int a = 0; a < mSpecDatas.size(); a++) {
                                        if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne())) {
                                            //转化后相同，那么复制之前的数据源
                                            mSpecDatas.get(a).setStock(mSellPropertyBeans.get(n).getStock());
                                            mSpecDatas.get(a).setSkuCode(mSellPropertyBeans.get(n).getSkuCode());
                                            mSpecDatas.get(a).setPrice(mSellPropertyBeans.get(n).getPrice());
                                            mSpecDatas.get(a).setPicture(mSellPropertyBeans.get(n).getPicture());
                                            mSpecDatas.get(a).setStartUse(mSellPropertyBeans.get(n).isStartUse());
                                            mSpecDatas.get(a).setSkuFreight(mSellPropertyBeans.get(n).getSkuFreight());
                                        }
                                    }
                                }

                            }


                        }

                        // After the value editors, one more editor is added with index -1 unless
                        // 50 first-dimension editors already exist. In this one-dimension case
                        // isNoData also suppresses it, while 701 checks only the count.
                        if (!isNoData && ListEdit_First.size() < 50)
                            addSpecView(3, -1);

                    } else if (2 == propertySpecDimensionBeanList.size()) {  //两个Tag标签的情况
                        isShowTabView = true;
                        List<SellPropertyBean> mSellPropertyBeans = new ArrayList<>();
                        mSellPropertyBeans.addAll(mSpecDatas);
                        mSpecDatas.clear();

                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 >= propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean oBean = new SellPropertyBean();
                                oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(oBean);
                            }

                        }

                        if (0 >= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //隐藏
                            imgSortSpecSecond.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                //显示
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                addSpecView(4, i);
                                SellPropertyBean tBean = new SellPropertyBean();
                                tBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                                mSpecDatas.add(tBean);
                            }

                        }

                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {


                            checkSpecAddPic.setVisibility(View.VISIBLE);
                            //隐藏
                            imgSortSpecFrist.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                //显示
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            //隐藏
                            imgSortSpecSecond.setVisibility(View.GONE);
                            //大于1 显示
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                //显示
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }


                            // Editors are added for every value of the first dimension, then the
                            // second, before the rows are built.
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                            }
                            for (int j = 0; j < propertySpecDimensionBeanList.get(1).getValues().size(); j++) {
                                addSpecView(4, j);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                for (int j = 0; j < propertySpecDimensionBeanList.get(1).getValues().size(); j++) {
                                    SellPropertyBean oBean = new SellPropertyBean();
                                    oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                    oBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(j).getProperty());
                                    mSpecDatas.add(oBean);
                                }
                            }
                            //复制价格之类的数据


                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {

                                if (!TextUtils.isEmpty(mSellPropertyBeans.get(n).getStock()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getPrice()) || !TextUtils.isEmpty(mSellPropertyBeans.get(n).getSkuCode())) {
                                    for (int a = 0; a < mSpecDatas.size(); a++) {
                                        if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne()) && mSpecDatas.get(a).getSpecificationNameTwo().equals(mSellPropertyBeans.get(n).getSpecificationNameTwo())) {
                                            //转化后相同，那么复制之前的数据源
                                            mSpecDatas.get(a).setStock(mSellPropertyBeans.get(n).getStock());
                                            mSpecDatas.get(a).setSkuCode(mSellPropertyBeans.get(n).getSkuCode());
                                            mSpecDatas.get(a).setPrice(mSellPropertyBeans.get(n).getPrice());
                                            mSpecDatas.get(a).setPicture(mSellPropertyBeans.get(n).getPicture());
                                            mSpecDatas.get(a).setStartUse(mSellPropertyBeans.get(n).isStartUse());
                                            mSpecDatas.get(a).setSkuFreight(mSellPropertyBeans.get(n).getSkuFreight());

                                        }
                                    }
                                }

                            }


                        }

                        if (2 <= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //显示tablayout 组件
                            rlSpecTablayout.setVisibility(View.VISIBLE);

                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }

                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                        }


                        // Each dimension gets one extra editor with index -1 while it holds fewer
                        // than 50.
                        if (ListEdit_First.size() < 50)
                            addSpecView(3, -1);
                        if (ListEdit_Second.size() < 50)
                            addSpecView(4, -1);


                    }


                    // Plain refresh with no scroll restore, unlike 401, 501 and 701.
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                } else if (msg.what == 701) {


                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size()) {

                            // The first dimension's four view lists and its container are cleared
                            // together, so the lists and children are rebuilt from scratch.
                            // addSpecView then adds one editor per value.
                            ListLine_First.clear();
                            ListEdit_First.clear();
                            ListPic_First.clear();
                            ListImage_First.clear();
                            llSpecificationTypeFristContent.removeAllViews();

                            List<SellPropertyBean> mSellPropertyBeans = new ArrayList<>();
                            mSellPropertyBeans.addAll(mSpecDatas);
                            mSpecDatas.clear();

                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean nBean = new SellPropertyBean();
                                nBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(nBean);
                            }

                            //复制价格之类的数据


                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {

                                // Here every old row whose first name matches is copied. There is
                                // no stock, price or SKU test as in 401 and 601, so pictures and
                                // the enabled flag survive even on rows with no price.
                                for (int a = 0; a < mSpecDatas.size(); a++) {
                                    if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne())) {
                                        //转化后相同，那么复制之前的数据源
                                        mSpecDatas.get(a).setStock(mSellPropertyBeans.get(n).getStock());
                                        mSpecDatas.get(a).setSkuCode(mSellPropertyBeans.get(n).getSkuCode());
                                        mSpecDatas.get(a).setPrice(mSellPropertyBeans.get(n).getPrice());
                                        mSpecDatas.get(a).setPicture(mSellPropertyBeans.get(n).getPicture());
                                        mSpecDatas.get(a).setStartUse(mSellPropertyBeans.get(n).isStartUse());
                                        mSpecDatas.get(a).setSkuFreight(mSellPropertyBeans.get(n).getSkuFreight());
                                    }
                                }
                            }


                        }

                        if (ListEdit_First.size() < 50)
                            addSpecView(3, -1);

                    } else if (2 == propertySpecDimensionBeanList.size()) {  //两个Tag标签的情况
                        isShowTabView = true;
                        List<SellPropertyBean> mSellPropertyBeans = new ArrayList<>();
                        mSellPropertyBeans.addAll(mSpecDatas);
                        mSpecDatas.clear();

                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 >= propertySpecDimensionBeanList.get(1).getValues().size()) {
                            ListLine_First.clear();
                            ListEdit_First.clear();
                            ListPic_First.clear();
                            ListImage_First.clear();
                            llSpecificationTypeFristContent.removeAllViews();


                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean oBean = new SellPropertyBean();
                                oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(oBean);
                            }

                        }

                        if (0 >= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            // The second dimension keeps three lists; it has no picture list.
                            ListLine_Second.clear();
                            ListEdit_Second.clear();
                            ListImage_Second.clear();
                            llSpecificationTypeSecondContent.removeAllViews();

                            for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                addSpecView(4, i);
                                SellPropertyBean tBean = new SellPropertyBean();
                                tBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                                mSpecDatas.add(tBean);
                            }

                        }

                        if (0 < propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            ListLine_First.clear();
                            ListEdit_First.clear();
                            ListPic_First.clear();
                            ListImage_First.clear();
                            llSpecificationTypeFristContent.removeAllViews();

                            ListLine_Second.clear();
                            ListEdit_Second.clear();
                            ListImage_Second.clear();
                            llSpecificationTypeSecondContent.removeAllViews();


                            checkSpecAddPic.setVisibility(View.VISIBLE);
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                            }
                            for (int j = 0; j < propertySpecDimensionBeanList.get(1).getValues().size(); j++) {
                                addSpecView(4, j);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                for (int j = 0; j < propertySpecDimensionBeanList.get(1).getValues().size(); j++) {
                                    SellPropertyBean oBean = new SellPropertyBean();
                                    oBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                    oBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(j).getProperty());
                                    mSpecDatas.add(oBean);
                                }
                            }
                            //复制价格之类的数据


                            for (int n = 0; n < mSellPropertyBeans.size(); n++) {

                                // As in the one-dimension case of 701, copying is not gated on
                                // stock, price or SKU code; both names must match.
                                for (int a = 0; a < mSpecDatas.size(); a++) {
                                    if (mSpecDatas.get(a).getSpecificationNameOne().equals(mSellPropertyBeans.get(n).getSpecificationNameOne()) && mSpecDatas.get(a).getSpecificationNameTwo().equals(mSellPropertyBeans.get(n).getSpecificationNameTwo())) {
                                        //转化后相同，那么复制之前的数据源
                                        mSpecDatas.get(a).setStock(mSellPropertyBeans.get(n).getStock());
                                        mSpecDatas.get(a).setSkuCode(mSellPropertyBeans.get(n).getSkuCode());
                                        mSpecDatas.get(a).setPrice(mSellPropertyBeans.get(n).getPrice());
                                        mSpecDatas.get(a).setPicture(mSellPropertyBeans.get(n).getPicture());
                                        mSpecDatas.get(a).setStartUse(mSellPropertyBeans.get(n).isStartUse());
                                        mSpecDatas.get(a).setSkuFreight(mSellPropertyBeans.get(n).getSkuFreight());

                                    }
                                }

                            }


                        }

                        if (2 <= propertySpecDimensionBeanList.get(0).getValues().size() && 0 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                            //显示tablayout 组件
                            rlSpecTablayout.setVisibility(View.VISIBLE);

                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }

                            for (int f = 0; f < propertySpecDimensionBeanList.get(0).getValues().size(); f++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(f).getProperty()), f);
                            }

                        }


                        if (ListEdit_First.size() < 50)
                            addSpecView(3, -1);
                        if (ListEdit_Second.size() < 50)
                            addSpecView(4, -1);
                    }


                    int index = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();

                    View itemView = recySprcList.getChildAt(0);
                    int top = 0;

                    if (itemView != null) {

                        top = itemView.getTop() - recySprcList.getPaddingTop();

                    }

                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    // 刷新后恢复原来的滚动位置
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(index, top);

                }
            }
        };
    }

}
