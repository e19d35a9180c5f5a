/*
 * Shows the detail of one ranking category. Its name, count and url arrive as intent extras from
 * RankingFragment. The url is posted to the category_more endpoint, and one inflated row is added
 * to listLayout for each entry that comes back. Each row shows the entry's status and its price,
 * converted by AmountUtils.
 */
package com.jallatix.rankinglist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.rankinglist.model.RankingSortDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ranking_sort)
public class RankingSortActivity extends MarathonBaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.sort_name)
    private TextView sort_name;
    @ViewInject(R.id.sort_search_num)
    private TextView sort_search_num;

    @ViewInject(R.id.sort_list_layout)
    private LinearLayout listLayout;
    @ViewInject(R.id.rank_baojai)
    private TextView rank_baojai;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    private String url, name, num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        title.setText("分类详情");

        // These keys match the extras RankingFragment puts, all as strings.
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        num = getIntent().getStringExtra("num");

        sort_name.setText(name);
        sort_search_num.setText(num);

        getData();
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String urls = MyString.APP_SERVER_PATH + "top/category_more.htm";
        Map<String, String> map = new HashMap<>();
        // The category url from the intent is passed to the server unchanged, and it tells the
        // server which category to return.
        map.put("url", url);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(urls, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    RankingSortDetailBean bean = JSON.parseObject(result, RankingSortDetailBean.class);
                    if (bean.getCode() == 0) {
                        // rank_baojai serves as the empty placeholder: it is shown when the list
                        // is null or has no entries.
                        if (bean.getData().getCategory1List() != null && bean.getData().getCategory1List().size() > 0) {
                            rank_baojai.setVisibility(View.GONE);
                        } else {
                            rank_baojai.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < bean.getData().getCategory1List().size(); i++) {
                            // Each entry gets its own inflated row, and rows are appended to
                            // listLayout. getData runs once, from initView, so the rows are not
                            // added twice.
                            View view = getLayoutInflater().inflate(R.layout.ranking_sort_list_item, null);
                            TextView sort_product_name = (TextView) view.findViewById(R.id.sort_list_name);
                            TextView sort_product_four = (TextView) view.findViewById(R.id.sort_product_four);
                            sort_product_name.setText(bean.getData().getCategory1List().get(i).getStatus());
                            // The price is parsed with Long.valueOf before conversion, so a
                            // non-numeric price throws. The catch below then shows the failure
                            // toast, and rows added so far stay on screen.
                            sort_product_four.setText(AmountUtils.changeF2Y(Long.valueOf(bean.getData().getCategory1List().get(i).getPrice())));
                            listLayout.addView(view);
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The spinner is hidden on transport failure too, and listLayout is left empty.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }
}
