package com.jallatix.newmangment.fragment;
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
import com.jallatix.newmangment.SelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.view.WarpLinearLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog fragment that expands up to two property dimensions, each a list of values held in
 * propertySpecDimensionBeanList, into SellPropertyBean rows in mSpecDatas, which recySprcList
 * shows through selectSpecificationDialogAdapter.
 */
public class SelectSpecificationDialogFragment extends BaseDialogFragment {
    /**
     * These per-dimension lists track the views made by addSpecView. 701 clears them together with
     * the matching container, and the ListEdit sizes drive the 50-entry limit on trailing entries.
     */
    private LinkedList<EditText> ListEdit_First;
    private LinkedList<EditText> ListEdit_Second;
    private LinkedList<ImageView> ListImage_First;
    private LinkedList<ImageView> ListImage_Second;
    private LinkedList<LinearLayout> ListLine_First;
    private LinkedList<LinearLayout> ListLine_Second;
    private LinkedList<ImageView> ListPic_First;
    private CheckBox checkSpecAddPic;
    private ImageView imgSortSpecFrist;
    private ImageView imgSortSpecSecond;
    private WarpLinearLayout llSpecificationTypeFristContent;
    private WarpLinearLayout llSpecificationTypeSecondContent;
    Handler mHandler;
    private RecyclerView recySprcList;
    private RelativeLayout rlSpecTablayout;
    private List<SellPropertyBean> mSpecDatas;
    private TabLayout tabSpec;
    private TabLayout tlSpecHome;
    private SelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;
    /**
     * Set to true whenever two dimensions exist, even when no tabs are built because the first
     * dimension has fewer than two values.
     */
    private boolean isShowTabView = false;
    private boolean isNoData;

    /**
     * Creates the handler that rebuilds the specification rows, tabs and list
     * whenever the property dimension data changes.
     */
    public void setHandler() {
        // Handler() binds to the Looper of the thread that calls setHandler, and handleMessage
        // changes views, so setHandler has to run on the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A dimension count other than 1 or 2 skips every rebuild below. 401 and 701 then
                // only refresh the list and keep its scroll position.
                if (msg.what == 401) {

                    // mSpecDatas is not cleared in this branch. Each 401 appends one row and
                    // leaves earlier rows and their entered data in place.
                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            // The sort icon is hidden first and shown again only for more than one
                            // value, so a single value never shows it.
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            SellPropertyBean sellPropertyBean = new SellPropertyBean();
                            // Only the last value gets a row. For values [A, B, C], only C is
                            // added.
                            sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(propertySpecDimensionBeanList.get(0).getValues().size() - 1).getProperty());
                            sellPropertyBean.setStartUse(true);
                            mSpecDatas.add(sellPropertyBean);
                        }
                    } else if (2 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = true;
                        // Take the snapshot before clear(). Without it the entered stock, price
                        // and SKU could not be matched back onto the rebuilt rows. addAll copies
                        // the references, not the beans.
                        List<SellPropertyBean> oldmSpecDatas = new ArrayList<>();
                        oldmSpecDatas.addAll(mSpecDatas);
                        mSpecDatas.clear();
                        // These three cases cannot overlap. If both dimensions are empty, none of
                        // them runs and mSpecDatas stays empty. In 401 only the two-value case
                        // below copies old data back.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        if (propertySpecDimensionBeanList.get(0).getValues().size() <= 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            imgSortSpecSecond.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                                sellPropertyBean.setStartUse(true);
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // The add-picture checkbox is made visible only when both dimensions have
                        // values.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {

                            checkSpecAddPic.setVisibility(View.VISIBLE);

                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            imgSortSpecSecond.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }
                            // Cross product with the first dimension as the outer loop. [Red,
                            // Blue] × [S, M, L] gives 6 rows: Red/S, Red/M, Red/L, Blue/S, Blue/M,
                            // Blue/L.
                            for (int o = 0; o < propertySpecDimensionBeanList.get(0).getValues().size(); o++) {
                                for (int s = 0; s < propertySpecDimensionBeanList.get(1).getValues().size(); s++) {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                    sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(o).getProperty());
                                    sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(s).getProperty());
                                    sellPropertyBean.setStartUse(true);
                                    mSpecDatas.add(sellPropertyBean);
                                }
                            }
                            for(int i=0;i<oldmSpecDatas.size();i++){
                                // Only old rows with a stock, price or SKU code are carried over.
                                // TextUtils.isEmpty treats null and "" alike. In 401, startUse is
                                // not copied, so every rebuilt row stays enabled.
                                if(!TextUtils.isEmpty(oldmSpecDatas.get(i).getStock())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getPrice())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getSkuCode())){
                                    for(int k=0;k<mSpecDatas.size();k++){
                                        // Old and new rows are matched on both names, so an old
                                        // row whose second name differs from every current value
                                        // keeps nothing. If several old rows match one new row,
                                        // the last one in oldmSpecDatas wins. If two values share
                                        // a name, every row with that name gets the same data.
                                        if(mSpecDatas.get(k).getSpecificationNameOne().equals(oldmSpecDatas.get(i).getSpecificationNameOne())&&mSpecDatas.get(k).getSpecificationNameTwo().equals(oldmSpecDatas.get(i).getSpecificationNameTwo())){
                                            mSpecDatas.get(k).setStock(oldmSpecDatas.get(i).getStock());
                                            mSpecDatas.get(k).setSkuCode(oldmSpecDatas.get(i).getSkuCode());
                                            mSpecDatas.get(k).setPrice(oldmSpecDatas.get(i).getPrice());
                                            mSpecDatas.get(k).setPicture(oldmSpecDatas.get(i).getPicture());
                                            mSpecDatas.get(k).setSkuFreight(oldmSpecDatas.get(i).getSkuFreight());
                                        }
                                    }
                                }

                            }
                        }
                        // Tabs need at least two first-dimension values and a non-empty second
                        // dimension, so [Red] × [S, M] builds none. Both tab layouts are emptied
                        // before they are refilled, so repeated messages do not stack duplicate
                        // tabs. Both end up holding the first-dimension values at the same
                        // indices.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() >= 2 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            rlSpecTablayout.setVisibility(View.VISIBLE);
                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                        }
                    }

                    // Save the first visible adapter position and its pixel offset from the padded
                    // top before notifyDataSetChanged, then restore both so the list does not jump
                    // after a full refresh. Example: item 4 with getTop() of -22 and top padding 8
                    // gives an offset of -30, so item 4 goes back 30 px above the padded top. With
                    // no child on screen the offset stays 0. Both casts need recySprcList to use a
                    // LinearLayoutManager.
                    int firstPosition = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();
                    View firstVisibleItemView = recySprcList.getChildAt(0);
                    int pos = 0;
                    if (firstVisibleItemView != null) {
                        pos = firstVisibleItemView.getTop() - recySprcList.getPaddingTop();
                    }
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(firstPosition, pos);
                } else if (msg.what == 501) {
                    // 501 rebuilds nothing. It only refreshes the rows already in mSpecDatas and
                    // keeps the scroll position.
                    int firstPosition = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();
                    View firstVisibleItemView = recySprcList.getChildAt(0);
                    int pos = 0;
                    if (firstVisibleItemView != null) {
                        pos = firstVisibleItemView.getTop() - recySprcList.getPaddingTop();
                    }
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(firstPosition, pos);
                } else if (msg.what == 601) {
                    // 601 adds value views through addSpecView as well as rebuilding rows, but it
                    // does not clear the view lists or containers first. 701 is the message that
                    // clears them. New rows here are not marked startUse; they get it only from a
                    // matched old row.
                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            List<SellPropertyBean> oldmSpecDatas = new ArrayList<>();
                            oldmSpecDatas.addAll(mSpecDatas);
                            mSpecDatas.clear();
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                // Throughout, addSpecView(3, …) is paired with first-dimension
                                // values and addSpecView(4, …) with second-dimension values.
                                addSpecView(3, i);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                            // Same filter as 401, but here startUse is also copied from the
                            // matched old row.
                            for(int i=0;i<oldmSpecDatas.size();i++){
                                if(!TextUtils.isEmpty(oldmSpecDatas.get(i).getStock())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getPrice())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getSkuCode())){
                                    for(int k=0;k<mSpecDatas.size();k++){
                                        if(mSpecDatas.get(k).getSpecificationNameOne().equals(oldmSpecDatas.get(i).getSpecificationNameOne())){
                                            mSpecDatas.get(k).setStock(oldmSpecDatas.get(i).getStock());
                                            mSpecDatas.get(k).setSkuCode(oldmSpecDatas.get(i).getSkuCode());
                                            mSpecDatas.get(k).setPrice(oldmSpecDatas.get(i).getPrice());
                                            mSpecDatas.get(k).setPicture(oldmSpecDatas.get(i).getPicture());
                                            mSpecDatas.get(k).setStartUse(oldmSpecDatas.get(i).isStartUse());
                                            mSpecDatas.get(k).setSkuFreight(oldmSpecDatas.get(i).getSkuFreight());
                                        }
                                    }
                                }

                            }
                        }

                        // The trailing addSpecView(3, -1) is skipped when isNoData is set or once
                        // ListEdit_First holds 50 fields. The two-dimension branch below checks
                        // only the 50 limit.
                        if (!isNoData) {
                            if (ListEdit_First.size() < 50) {
                                addSpecView(3, -1);
                            }
                        }

                    } else if (2 == propertySpecDimensionBeanList.size()) {
                        // The snapshot, clear and three exclusive cases follow 401, except that
                        // each value also gets a view from addSpecView.
                        isShowTabView = true;
                        List<SellPropertyBean> oldmSpecDatas = new ArrayList<>();
                        oldmSpecDatas.addAll(mSpecDatas);
                        mSpecDatas.clear();
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        if (propertySpecDimensionBeanList.get(0).getValues().size() <= 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            imgSortSpecSecond.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(1).getValues().size(); i++) {
                                addSpecView(4, i);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(i).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {

                            checkSpecAddPic.setVisibility(View.VISIBLE);

                            imgSortSpecFrist.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(0).getValues().size()) {
                                imgSortSpecFrist.setVisibility(View.VISIBLE);
                            }
                            imgSortSpecSecond.setVisibility(View.GONE);
                            if (1 < propertySpecDimensionBeanList.get(1).getValues().size()) {
                                imgSortSpecSecond.setVisibility(View.VISIBLE);
                            }
                            // Views for all first-dimension values are added before the second
                            // dimension's, and both are added before the rows are built.
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                            }
                            for (int s = 0; s < propertySpecDimensionBeanList.get(1).getValues().size(); s++) {
                                addSpecView(4, s);
                            }
                            for (int o = 0; o < propertySpecDimensionBeanList.get(0).getValues().size(); o++) {
                                for (int s = 0; s < propertySpecDimensionBeanList.get(1).getValues().size(); s++) {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                    sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(o).getProperty());
                                    sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(s).getProperty());
                                    mSpecDatas.add(sellPropertyBean);
                                }
                            }
                            for(int i=0;i<oldmSpecDatas.size();i++){
                                if(!TextUtils.isEmpty(oldmSpecDatas.get(i).getStock())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getPrice())||!TextUtils.isEmpty(oldmSpecDatas.get(i).getSkuCode())){
                                    for(int k=0;k<mSpecDatas.size();k++){
                                        if(mSpecDatas.get(k).getSpecificationNameOne().equals(oldmSpecDatas.get(i).getSpecificationNameOne())&&mSpecDatas.get(k).getSpecificationNameTwo().equals(oldmSpecDatas.get(i).getSpecificationNameTwo())){
                                            mSpecDatas.get(k).setStock(oldmSpecDatas.get(i).getStock());
                                            mSpecDatas.get(k).setSkuCode(oldmSpecDatas.get(i).getSkuCode());
                                            mSpecDatas.get(k).setPrice(oldmSpecDatas.get(i).getPrice());
                                            mSpecDatas.get(k).setPicture(oldmSpecDatas.get(i).getPicture());
                                            mSpecDatas.get(k).setStartUse(oldmSpecDatas.get(i).isStartUse());
                                            mSpecDatas.get(k).setSkuFreight(oldmSpecDatas.get(i).getSkuFreight());
                                        }
                                    }
                                }

                            }
                        }
                        if (propertySpecDimensionBeanList.get(0).getValues().size() >= 2 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            rlSpecTablayout.setVisibility(View.VISIBLE);
                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                        }

                        // Each dimension gets one addSpecView(…, -1) call per message while its
                        // edit list has fewer than 50 entries. The size is read after the value
                        // views above were added.
                        if (ListEdit_First.size() < 50) {
                            addSpecView(3, -1);
                        }
                        if (ListEdit_Second.size() < 50) {
                            addSpecView(4, -1);
                        }
                    }

                    // Unlike 401, 501 and 701, 601 refreshes without saving and restoring the
                    // scroll position.
                    selectSpecificationDialogAdapter.notifyDataSetChanged();

                } else if (msg.what == 701) {
                    // 701 clears each dimension's view lists together with its container before
                    // re-adding, so list indices stay aligned with the child views. If the first
                    // dimension has no values, nothing is cleared and mSpecDatas is left
                    // untouched, but the 50-limited trailing view is still added.
                    if (1 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = false;
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0) {
                            ListLine_First.clear();
                            ListEdit_First.clear();
                            ListPic_First.clear();
                            ListImage_First.clear();
                            llSpecificationTypeFristContent.removeAllViews();
                            List<SellPropertyBean> oldmSpecDatas = new ArrayList<>();
                            oldmSpecDatas.addAll(mSpecDatas);
                            mSpecDatas.clear();
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                addSpecView(3, i);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                            // Unlike 401 and 601, there is no stock, price or SKU filter here.
                            // Every old row with a matching name overwrites the new one, including
                            // its startUse flag and any empty fields.
                            for(int i=0;i<oldmSpecDatas.size();i++){
                                for(int k=0;k<mSpecDatas.size();k++){
                                    if(mSpecDatas.get(k).getSpecificationNameOne().equals(oldmSpecDatas.get(i).getSpecificationNameOne())){
                                        mSpecDatas.get(k).setStock(oldmSpecDatas.get(i).getStock());
                                        mSpecDatas.get(k).setSkuCode(oldmSpecDatas.get(i).getSkuCode());
                                        mSpecDatas.get(k).setPrice(oldmSpecDatas.get(i).getPrice());
                                        mSpecDatas.get(k).setPicture(oldmSpecDatas.get(i).getPicture());
                                        mSpecDatas.get(k).setStartUse(oldmSpecDatas.get(i).isStartUse());
                                        mSpecDatas.get(k).setSkuFreight(oldmSpecDatas.get(i).getSkuFreight());
                                    }
                                }
                            }
                        }
                        if (ListEdit_First.size() < 50) {
                            addSpecView(3, -1);
                        }
                    } else if (2 == propertySpecDimensionBeanList.size()) {
                        isShowTabView = true;
                        // The snapshot is taken before any case runs. If both dimensions are
                        // empty, mSpecDatas ends up empty while the view lists are left as they
                        // were.
                        List<SellPropertyBean> oldmSpecDatas = new ArrayList<>();
                        oldmSpecDatas.addAll(mSpecDatas);
                        mSpecDatas.clear();
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() <= 0) {
                            ListLine_First.clear();
                            ListEdit_First.clear();
                            ListPic_First.clear();
                            ListImage_First.clear();
                            llSpecificationTypeFristContent.removeAllViews();
                            for (int o = 0; o < propertySpecDimensionBeanList.get(0).getValues().size(); o++) {
                                addSpecView(3, o);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(o).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        // The second dimension has no picture list, so three lists are cleared
                        // here against four for the first.
                        if (propertySpecDimensionBeanList.get(0).getValues().size() <= 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            ListLine_Second.clear();
                            ListEdit_Second.clear();
                            ListImage_Second.clear();
                            llSpecificationTypeSecondContent.removeAllViews();
                            for (int o = 0; o < propertySpecDimensionBeanList.get(1).getValues().size(); o++) {
                                addSpecView(4, o);
                                SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(o).getProperty());
                                mSpecDatas.add(sellPropertyBean);
                            }
                        }
                        if (propertySpecDimensionBeanList.get(0).getValues().size() > 0 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            // Both dimensions' lists and containers are emptied before either is
                            // refilled, so nothing from the previous layout survives into the new
                            // one.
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
                            for (int s = 0; s < propertySpecDimensionBeanList.get(1).getValues().size(); s++) {
                                addSpecView(4, s);
                            }
                            for (int o = 0; o < propertySpecDimensionBeanList.get(0).getValues().size(); o++) {
                                for (int s = 0; s < propertySpecDimensionBeanList.get(1).getValues().size(); s++) {
                                    SellPropertyBean sellPropertyBean = new SellPropertyBean();
                                    sellPropertyBean.setSpecificationNameOne(propertySpecDimensionBeanList.get(0).getValues().get(o).getProperty());
                                    sellPropertyBean.setSpecificationNameTwo(propertySpecDimensionBeanList.get(1).getValues().get(s).getProperty());
                                    mSpecDatas.add(sellPropertyBean);
                                }
                            }
                            // With both dimensions present, old rows are matched on both names and
                            // copied without a filter, like the single-dimension case above.
                            for(int i=0;i<oldmSpecDatas.size();i++){
                                for(int k=0;k<mSpecDatas.size();k++){
                                    if(mSpecDatas.get(k).getSpecificationNameOne().equals(oldmSpecDatas.get(i).getSpecificationNameOne())&&mSpecDatas.get(k).getSpecificationNameTwo().equals(oldmSpecDatas.get(i).getSpecificationNameTwo())){
                                        mSpecDatas.get(k).setStock(oldmSpecDatas.get(i).getStock());
                                        mSpecDatas.get(k).setSkuCode(oldmSpecDatas.get(i).getSkuCode());
                                        mSpecDatas.get(k).setPrice(oldmSpecDatas.get(i).getPrice());
                                        mSpecDatas.get(k).setPicture(oldmSpecDatas.get(i).getPicture());
                                        mSpecDatas.get(k).setStartUse(oldmSpecDatas.get(i).isStartUse());
                                        mSpecDatas.get(k).setSkuFreight(oldmSpecDatas.get(i).getSkuFreight());
                                    }
                                }
                            }
                        }
                        if (propertySpecDimensionBeanList.get(0).getValues().size() >= 2 && propertySpecDimensionBeanList.get(1).getValues().size() > 0) {
                            rlSpecTablayout.setVisibility(View.VISIBLE);
                            if (tabSpec.getTabCount() > 0) {
                                tabSpec.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tabSpec.addTab(tabSpec.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                            if (tlSpecHome.getTabCount() > 0) {
                                tlSpecHome.removeAllTabs();
                            }
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                tlSpecHome.addTab(tlSpecHome.newTab().setText(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty()), i);
                            }
                        }

                        if (ListEdit_First.size() < 50) {
                            addSpecView(3, -1);
                        }
                        if (ListEdit_Second.size() < 50) {
                            addSpecView(4, -1);
                        }
                    }

                    int firstPosition = ((LinearLayoutManager) recySprcList.getLayoutManager()).findFirstVisibleItemPosition();
                    View firstVisibleItemView = recySprcList.getChildAt(0);
                    int pos = 0;
                    if (firstVisibleItemView != null) {
                        pos = firstVisibleItemView.getTop() - recySprcList.getPaddingTop();
                    }
                    selectSpecificationDialogAdapter.notifyDataSetChanged();
                    ((LinearLayoutManager) recySprcList.getLayoutManager()).scrollToPositionWithOffset(firstPosition, pos);
                }
            }
        };
    }
}
