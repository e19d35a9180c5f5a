/*
 * Shows a paged list of shipping templates with pull-to-refresh and load-more. getData requests
 * page cpage from list.htm. Page 1 replaces the adapter data, and later pages are appended. count
 * holds the server's total so load-more can stop once every item is loaded. Show and edit open
 * other screens with the item's name and id, add opens the editor with no extras, and a result
 * code of 100 from any of them reloads from page 1. Delete asks for confirmation, calls
 * removeExpress.htm, and removes the row only when the server returns code 0.
 */
package com.jallatix.newmangment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.bean.ShopTemplateListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class FeightMouldActivity extends BaseActivty {

    private TextView tv_add;
    private RecyclerView recyclerView;
    private ShopTemplateListAdapter shopTemplateListAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent to the server, starting at 1. Refresh resets it to 1, load-more increments
     * it before fetching, and a failed load-more rolls it back.
     */
    private int cpage=1;
    /**
     * Total number of templates from the last successful response (threadSum); it stays 0 until
     * the first page arrives.
     */
    private int count=0;
    private View notDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feight_mould);
        ((TextView)findViewById(R.id.layout_top_title)).setText("运费模板");
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout_feight);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_feight);

        shopTemplateListAdapter = new ShopTemplateListAdapter(this);
        shopTemplateListAdapter.setOnItemClickListener(new ShopTemplateListAdapter.MyItemClickListener() {
            @Override
            public void onItemShowClick(View view, int position) {
                Intent intent = new Intent(FeightMouldActivity.this,ShowMouldActivity.class);
                // position indexes shopTemplateListAdapter.datas, so it must still match the list
                // that was shown when the item was tapped.
                intent.putExtra("title",shopTemplateListAdapter.datas.get(position).getTemplateName());
                intent.putExtra("templateId",shopTemplateListAdapter.datas.get(position).getId());
                startActivityForResult(intent,0);
            }

            @Override
            public void onItemEditClick(View view, int position) {
                Intent intent = new Intent(FeightMouldActivity.this,EditMouldActivity.class);
                intent.putExtra("title",shopTemplateListAdapter.datas.get(position).getTemplateName());
                intent.putExtra("templateId",shopTemplateListAdapter.datas.get(position).getId());
                startActivityForResult(intent,0);
            }

            @Override
            public void onItemDeleteClick(View view, int position) {
                deleteMould(position);
            }
        });
        // When an item expands, the list scrolls to it so the expanded content comes into view.
        shopTemplateListAdapter.setOnExpandListener(position -> recyclerView.smoothScrollToPosition(position));
        recyclerView.setAdapter(shopTemplateListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with count 25 and 20 rows loaded, cpage goes up and the next page is
                // fetched. With count 20 and 20 rows loaded, no request is made and the footer
                // shows no more data.
                if (count<=shopTemplateListAdapter.datas.size()){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    cpage++;
                    getData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage=1;
                getData();
            }
        });
        notDataView = getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
        // autoRefresh fires onRefresh, which sets cpage to 1 and loads the first page; the same
        // call reloads the list after a result.
        refreshLayout.autoRefresh();

        tv_add = (TextView)findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeightMouldActivity.this,EditMouldActivity.class);
                // Unlike show and edit, no title or templateId extra is passed to the editor here.
                startActivityForResult(intent,0);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 triggers a reload; any other result, such as the cancelled result
        // from a back press, keeps the current list.
        if (resultCode==100){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Asks for confirmation before deleting the template at position; that position is used again
     * when the server answers, to remove the same row.
     */
    private void deleteMould(int position) {

        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.alterdialog_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Button cancelBut = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sureBut = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView titleTv = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView contentTv = (TextView) view.findViewById(R.id.alter_dialog_content);
        titleTv.setText("提示");
        contentTv.setText("确定删除此模板吗？");
        cancelBut.setText("取消");
        sureBut.setText("确定");
        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request is sent, so the user gets no further
                // feedback while it runs.
                dialog.dismiss();
                Map<String, Object> params = new HashMap<>();
                params.put("uuid", com.jallatix.utils.User.uuid);
                // The template id is read when OK is tapped, not when the dialog opens.
                params.put("templateNameId", shopTemplateListAdapter.datas.get(position).getId());
                initXutils.Delete(MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/removeExpress.htm", params, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            DefaultResultBean bean =
                                    JSON.parseObject(result, DefaultResultBean.class);
                            // Code 0 means the server deleted it; only then is the row removed
                            // locally. Any other code shows the server's message, and an empty
                            // response does nothing.
                            if (bean.getCode() == 0) {
                                shopTemplateListAdapter.remove(position);
                            } else {
                                DefaultToast.shortToast(x.app(), bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed delete only reaches the base callback; the list keeps the row.
                        super.onError(ex, isOnCallback);
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * Loads page cpage and serves both refresh and load-more, choosing the path by whether cpage
     * is 1.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("cpage", cpage);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/list.htm", params, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (result!=null){
                            ShopTemplateListBean bean =
                                    JSON.parseObject(result, ShopTemplateListBean.class);
                            if (bean!=null){
                                // The total is updated on every successful page, so the onLoadMore
                                // check always uses the newest value.
                                count=bean.getThreadSum();
                                if (cpage == 1) {
                                    // Page 1 replaces the whole list, then the empty view is shown
                                    // or removed depending on whether any template came back.
                                    shopTemplateListAdapter.setDatas(bean.getCommon());
                                    refreshLayout.finishRefresh();
                                    if (shopTemplateListAdapter.datas.isEmpty()) {
                                        shopTemplateListAdapter.setEmptyView();
                                    } else {
                                        shopTemplateListAdapter.removeEmptyView();
                                    }
                                } else {
                                    List<ShopTemplateListBean.Common> common = bean.getCommon();
                                    // An empty or missing page adds nothing, but the total is
                                    // still checked so the footer can end.
                                    if (common != null && !common.isEmpty())
                                        shopTemplateListAdapter.addData(common);
                                    // Example: with count 25, adding a 5-item page to 20 rows
                                    // makes 25, which marks no more data. Reaching 20 of 25
                                    // instead keeps load-more enabled.
                                    if (shopTemplateListAdapter.datas.size() >= count) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        refreshLayout.finishLoadMore(true);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (refreshLayout != null) {
                            // A failed refresh only stops the indicator. A failed load-more also
                            // lowers cpage, so if page 3 fails it goes back to 2 and the next
                            // load-more asks for page 3 again.
                            if (cpage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                cpage--;
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                }
        );
    }

}
