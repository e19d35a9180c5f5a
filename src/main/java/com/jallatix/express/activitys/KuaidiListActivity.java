/*
 * Lists courier companies that can carry a shipment. Weight, region, shipment type and partition
 * come from intent extras and are posted to the express-company API, and the reply fills a
 * pull-to-refresh list. Choosing a row returns that company to the caller under result code 7777
 * and finishes; the second click action opens a rating page for the company's name. The inherited
 * map holds request parameters, and list holds the last response, which both click handlers index
 * into.
 */
package com.jallatix.express.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.adapter.KuaidiListAdapter;
import com.jallatix.express.models.kuaidi;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_express_kuaidi_layout)
public class KuaidiListActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    KuaidiListAdapter kuaidiAdapter;

    String weight;  //货物重量
    String townId;  //城镇id
    /**
     * Selects which parameter set getData sends; any value other than 0 or 1 matches neither case,
     * so map is neither cleared nor refilled.
     */
    int spaceType;  //0 国内 1 国际
    String stateid;
    String fileType; //文件类型
    String submarket;//分区ID
    /**
     * Replaced wholesale by each successful response; the click handlers read from it, so it must
     * match what the adapter shows.
     */
    List<kuaidi.KuaidiBean> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("快递选择");
        weight=getIntent().getStringExtra("weight");
        // Defaults to 0, the domestic request, when the extra is absent.
        spaceType=getIntent().getIntExtra("spaceType",0);
        stateid=getIntent().getStringExtra("stateid");
        fileType=getIntent().getStringExtra("fileType");
        townId=getIntent().getStringExtra("townId");
        submarket=getIntent().getStringExtra("submarket");// 地址分区编号


        initView();
        getData();
    }

    /**
     * 调接口返回的数据
     */
    private void  getData(){
        // Shown here and hidden only in the success callback.
        loading_view.setVisibility(View.VISIBLE);
        switch (spaceType){
            case  0:///国内
                // map is inherited and reused, so clearing drops keys left by the previous
                // request, for example before a pull-to-refresh.
                map.clear();
                map.put("uuid", User.uuid);
                map.put("weight",weight);
                map.put("stateid",stateid);
                // townId is sent only when present and non-empty.
                if(townId!=null && townId.length()>0){
                    map.put("townId",townId);

                }
                break;
            case  1:///国际
                map.clear();
                map.put("uuid", User.uuid);
                // International requests send a fixed country value and the file type instead of
                // townId.
                map.put("country", 9);
                map.put("weight", weight);
                map.put("fileType", fileType);
                map.put("stateid",stateid);
                break;
        }

        // For userType "0" the partition id is added in both cases, even when the extra was null.
        if(User.userType.equals("0")){
        map.put("submarket",submarket);// 地址分区编号
        }

        String url = MyString.APP_SERVER_PATH;
        XUtilsHttp.Post(DataAPI.getExpressCompanyAPI,
                map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // If parsing gives null, the old list stays shown; in every successful
                        // case the loading view is hidden and the refresh spinner stopped.
                        kuaidi kuai= JSON.parseObject(result, kuaidi.class);
                        if (kuai!=null){
                            list=kuai.getKuaidi();
                            kuaidiAdapter.setData(list);
                            kuaidiAdapter.notifyDataSetChanged();
                        }
                        loading_view.setVisibility(View.GONE);
                        xRecyclerView.refreshComplete();
                    }

                });
    }

    private void initView(){
        // Only pull-to-refresh is enabled; load-more stays off, so one request returns the whole
        // list.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(false);
        kuaidiAdapter=new KuaidiListAdapter(x.app());
        kuaidiAdapter.setOnItemClickListener(new KuaidiListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
               Intent intent=new Intent(KuaidiListActivity.this, SendExpressActivity.class);
               // The adapter's position is one past the list index: position 1 maps to
               // list.get(0).
               intent.putExtra("kuaidi",list.get(postion-1));
               // The chosen KuaidiBean goes back under "kuaidi" with result code 7777 for the
               // caller's onActivityResult. setResult does not start SendExpressActivity; that
               // class only fills the intent's component.
               setResult(7777,intent);
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }

            @Override
            public void onItemShowWebClick(View view, int postion) {
                Intent intent=new Intent(KuaidiListActivity.this,KuaidiPingjiaActivity.class);
                // Only the company name is passed to the rating page, and this screen stays open
                // beneath it.
                intent.putExtra("name",list.get(postion-1).getName());

                toIntent(intent,false,true);
            }
        });
        xRecyclerView.setAdapter(kuaidiAdapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Posting with a 1 ms delay reruns getData on a later pass of the main loop, not
                // inside the refresh callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        xRecyclerView.refreshComplete();
                        xRecyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 2:

                        xRecyclerView.loadMoreComplete();

                        break;
                    case 3:
                        xRecyclerView.loadMoreComplete();
                        DefaultToast.longToast(KuaidiListActivity.this, "数据已加载完全");
                        xRecyclerView.setLoadingMoreEnabled(false);
                        break;
                }
            }
        };
    }
}
