/*
 * Shows a grouped list of country names. The first group combines server recommendations with up
 * to six locally remembered names, and one group per continent from a second request follows it.
 * getData runs first and calls getData2 only after adding its own group, so the recommended group
 * sits at index 0 and the adapter is refreshed once at the end. Both requests append into the same
 * list the adapter was built on. Tapping a country, or submitting a search from the text box,
 * opens GuojiSearchActivity with the text under "content".
 */
package com.jallatix.guoji;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.guoji.bean.AllZhouBean;
import com.jallatix.guoji.bean.CountryCommentBean;
import com.jallatix.guoji.bean.ZhouCountryBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyPropertyGroup;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 国际国家
 */
public class GuojiCountrysActivity extends MBaseActivity {

    private RecyclerView recyclerview;
    private EditText et_content;
    /**
     * Backing list handed to countryAdapter; the network callbacks append groups to this same
     * instance, so a notify is enough to show them.
     */
    private List<ZhouCountryBean> list = new ArrayList<>();
    private CountryAdapter countryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guoji_countrys);
        setUI();
    }

    private void setUI() {
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        countryAdapter = new CountryAdapter(R.layout.item_guoji_country_more, list);
        recyclerview.setAdapter(countryAdapter);

        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false lets the
                // default editor handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(x.app(), GuojiSearchActivity.class);
                    intent.putExtra("content", et_content.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
                return false;
            }
        });

        getData();
    }

    private void getData() {
        String url = MyString.APP_SERVER_PATH + "internationalline/recommendCountrys.htm";
        XUtilsHttp.Get(url, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    CountryCommentBean countryCommentBean = JSON.parseObject(result, CountryCommentBean.class);
                    List<CountryCommentBean.DataBean.RecommendListBean> recommendList = countryCommentBean.getData().getRecommendList();
                    ZhouCountryBean zhouCountryBean = new ZhouCountryBean();
                    zhouCountryBean.setContinentName("热门国家");
                    // Space-separated names, most recently opened first, written by
                    // GuojiDetailActivity under the same per-user key; empty tokens from trailing
                    // or doubled spaces are skipped below.
                    String sortContent = (String) SPUtils.get(x.app(), User.userId + "guoji_country_sort_new", "");
                    List<String> mList = new ArrayList<>();
                    List<String> cListResult = new ArrayList<>();
                    if (!TextUtils.isEmpty(sortContent)) {
                        String[] split = sortContent.split(" ");
                        if (split != null && split.length > 0) {
                            for (int i = 0; i < split.length; i++) {
                                if (!TextUtils.isEmpty(split[i])) {
                                    mList.add(split[i]);
                                }
                            }

                        }
                    }
                    // Stored names are checked by substring against all recommended names joined
                    // together, not by equality. Example: recommended A and B give "AB", so stored
                    // "C A D " leaves C and D to add.
                    String mContent = "";
                    for (int i = 0; i < recommendList.size(); i++) {
                        mContent += recommendList.get(i).getAreaname();
                    }

                    for (int i = 0; i < mList.size(); i++) {
                        if (!mContent.contains(mList.get(i))) {
                            cListResult.add(mList.get(i));
                        }
                    }

                    // Keeps only the first six, which are the six most recently opened names not
                    // already recommended.
                    if (cListResult.size() > 6) {
                        cListResult = cListResult.subList(0, 6);
                    }

                    for (int i = 0; i < cListResult.size(); i++) {
                        // Extra entries carry only an area name, which is the only field the
                        // adapter reads from them.
                        CountryCommentBean.DataBean.RecommendListBean recommendListBean = new CountryCommentBean.DataBean.RecommendListBean();
                        recommendListBean.setAreaname(cListResult.get(i));
                        recommendList.add(recommendListBean);
                    }

                    zhouCountryBean.setCountryList(recommendList);

                    list.add(zhouCountryBean);

                    // Chained here so the continent groups land after this group. If anything
                    // above throws, the exception is only printed and the continent request never
                    // starts, leaving the list empty.
                    getData2();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void getData2() {
        String url = MyString.APP_SERVER_PATH + "internationalline/continentCountrys.htm";
        XUtilsHttp.Get(url, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    AllZhouBean allZhouBean = JSON.parseObject(result, AllZhouBean.class);
                    List<AllZhouBean.DataBean.ContinentCountrysListBean> continentCountrysList = allZhouBean
                            .getData().getContinentCountrysList();
                    // One group per continent, in the order the server returns them.
                    for (int i = 0; i < continentCountrysList.size(); i++) {
                        ZhouCountryBean zhouCountryBean = new ZhouCountryBean();
                        zhouCountryBean.setContinentName(continentCountrysList.get(i).getContinentNameA());
                        zhouCountryBean.setCountryList(continentCountrysList.get(i).getIntlineAreaList());
                        list.add(zhouCountryBean);
                    }
                    // Single refresh for both requests, since getData adds its group without
                    // notifying.
                    countryAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private class CountryAdapter extends BaseQuickAdapter<ZhouCountryBean, BaseViewHolder> {

        public CountryAdapter(int layoutResId, List<ZhouCountryBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZhouCountryBean item) {
            helper.setText(R.id.tv_zhou, item.getContinentName());

            int position = helper.getBindingAdapterPosition();
            // The divider is hidden only for the first group.
            if ((position == 0)) {
                helper.setGone(R.id.view_line, true);
            } else {
                helper.setGone(R.id.view_line, false);
            }

            MyPropertyGroup flow_country = helper.getView(R.id.flow_country);
            // Cleared first because a recycled holder still holds the tags of the group it showed
            // before.
            flow_country.removeAllViews();
            // Spacing of 15dp and 10dp, converted to pixels for this device.
            flow_country.setVIEW_MARGIN(DisplayUtils.dp2px(x.app(), 15), DisplayUtils.dp2px(x.app(), 10));
            List<CountryCommentBean.DataBean.RecommendListBean> countryList = item.getCountryList();
            for (int i = 0; i < countryList.size(); i++) {
                View view = View.inflate(x.app(), R.layout.item_zhuanxian_more_country, null);
                TextView tv_content = view.findViewById(com.jallatix.base.R.id.tv_content);
                tv_content.setText(countryList.get(i).getAreaname());
                // Each tag searches for its own name and adds isFrom "more_page", which the
                // keyboard search does not send.
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(x.app(), GuojiSearchActivity.class);
                        intent.putExtra("content", tv_content.getText().toString());
                        intent.putExtra("isFrom", "more_page");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                });
                flow_country.addView(view);
            }

        }
    }
}
