/*
 * Shows a full-screen category picker that reloads its list from the server on every resume and
 * reports the tapped entry to mlistener before closing. The data path runs from onResume to
 * getData, which makes an HTTP GET with productMode 9. The reply is parsed as flat key/value text
 * into maps holding "tagname" and "id", which go into the shared list field. selectVideoAdapter
 * renders that list and marks the row whose tag name equals selectString. getData uses
 * laoadingView and selectVideoAdapter, so initView must have set both before the first resume.
 */
package com.jallatix.clearance.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:选择分类
 */
public class SelectClassifyDialogFragment extends BaseDialogFragment {
    /**
     * Tag name of the row to highlight; null highlights nothing.
     */
    private String selectString;
    private LinearLayout laoadingView;
    /**
     * The same instance is cleared and refilled on each successful load and handed to the adapter,
     * so click positions index straight into it.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    SelectVideoAdapter selectVideoAdapter;
    private RecyclerView recyclerView;

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the categories every time the dialog comes back to the
        // foreground.
        getData();
    }

    private void getData() {
        String url = MyString.APP_SERVER_PATH + "promo/index/promo_industry.htm";
        laoadingView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("productMode", "9");
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                laoadingView.setVisibility(View.GONE);
                // A reply that is only braces, such as "{}", fails this test, so the old list and
                // click handler stay as they were.
                if (result != null && result.replace("{", "").replace("}", "").length() > 0) {
                    list.clear();
                    // For a reply {"A":"1","B":"2"}, the braces and quotes are stripped to A:1,B:2
                    // and then split on commas into "A:1" and "B:2". Each key becomes the tag name
                    // and each value becomes the id.
                    String[] strs = result.replace("{", "").replace("}", "").replaceAll("\"", "").split(",");
                    for (int i = 0; i < strs.length; i++) {
                        String[] strings = strs[i].split(":");
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", strings[1]);
                        hashMap.put("tagname", strings[0]);
                        list.add(hashMap);
                    }
                    selectVideoAdapter.setNewData(list);
                    // The handler is set again after each successful load, and each tap reads its
                    // row from the refilled list.
                    selectVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (mlistener != null) {
                                mlistener.onDialogClick(list.get(position).get("tagname").toString(),list.get(position).get("id").toString());
                            }
                            // The dialog closes after any tap, whether or not a listener was set.
                            getDialog().dismiss();
                        }
                    });

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Hiding the spinner on failure matches the success path, so it never stays up
                // after a reply.
                laoadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(getActivity(), "网络错误！");
            }
        });
    }


    @Override
    protected void initView() {
        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("选择所属分类");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                getDialog().dismiss();
            }
        });
        // Done only closes the dialog; a choice is reported only by tapping a row.
        Button doneButton = (Button) mRootView.findViewById(R.id.select_property_done);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                getDialog().dismiss();
            }
        });
        laoadingView = (LinearLayout) mRootView.findViewById(R.id.loading_view);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectVideoAdapter = new SelectVideoAdapter(R.layout.item_dialog_select_feight);
        recyclerView.setAdapter(selectVideoAdapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stretches the window to full screen again after rotation or another configuration
        // change.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_classify_dialog_select;
    }

    @Override
    protected void initData() {
    }

    public class SelectVideoAdapter extends BaseQuickAdapter<HashMap<String, Object>, BaseViewHolder> {
        public SelectVideoAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, HashMap<String, Object> item) {
            // The match is on tag name text, not id. A highlighted row gets a colored background,
            // the check icon and light text, and other rows get a clear background and dark text.
            // Both branches set all three so that recycled views carry no stale state.
            if (selectString != null && item.get("tagname").toString().equals(selectString)) {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#FF6600"));
                helper.setVisible(R.id.image_feight_select, true);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#ffffff"));
            } else {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#00ffffff"));
                helper.setVisible(R.id.image_feight_select, false);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#333333"));

            }
            helper.setText(R.id.tv_feight_title, item.get("tagname").toString());

        }
    }
}
