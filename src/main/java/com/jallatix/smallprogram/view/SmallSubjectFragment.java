/*
 * Lists named topics from the server ten per page in an XRecyclerView, with a text field to add
 * one, a delete action guarded by a confirm dialog, and row clicks that open
 * SmallSujectManagerActivity with the row's id and name. Add, delete and list share one response
 * pattern: a reply containing "sessionId参数" opens LoginActivity; otherwise the JSON code is
 * checked, and a successful add or delete resets cpage to 1 and calls getData. getData owns the
 * shared paging state (data, cpage, countSize) and reports completion to the Handler with codes
 * 1111 (refresh done), 2222 (page appended) and 3333 (nothing more), which drive the list's
 * spinners. A context-registered receiver for "small_subject_fresh" also reloads page 1; it is
 * registered in initView and unregistered in onDestroy.
 */
package com.jallatix.smallprogram.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.adapter.SmallSubjectAdapter;
import com.jallatix.smallprogram.model.SmallSubjectBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class SmallSubjectFragment extends Fragment {
    /**
     * Root view kept across onCreateView calls so initView and initHandler run only once per
     * fragment instance.
     */
    private View view;
    private BroadcastReceiver broadcastReceiver;
    private SwitchXRecyclerView recyclerView;
    private Handler handler;
    private LinearLayout loading_view;
    private SmallSubjectAdapter adapter;
    /**
     * Total item count reported by the server; onLoadMore compares data.size() with it to decide
     * whether another page exists.
     */
    private int countSize;
    /**
     * The list handed to the adapter; page 1 replaces it with the server's list and later pages
     * append to it. Adapter positions are one greater than its indexes.
     */
    private List<SmallSubjectBean.DataBean.TopicListBean> data = new ArrayList<>();
    /**
     * 1-based page number sent as "cpage"; reset to 1 on every refresh, add or delete.
     */
    private int cpage = 1;
    private TextView emptyTv;
    private EditText subEt;
    private Button addBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_small_subject, container, false);
            initView();
            initHandler();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before being returned again; re-adding it while still attached would throw
        // IllegalStateException.
        ViewGroup viewGroup= (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        return view;
    }

    private void initView() {
        subEt=view.findViewById(R.id.small_subject_et);
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("small_subject_fresh".equals(intent.getAction())){
                    cpage = 1;
                    getData();
                }
            }
        };
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("small_subject_fresh");
        // Registered on the activity context rather than through LocalBroadcastManager, so
        // onDestroy must unregister it through getActivity() as well.
        getActivity().registerReceiver(broadcastReceiver,intentFilter);
        recyclerView=view.findViewById(R.id.xRecyclerView);
        loading_view=view.findViewById(R.id.loading_view);
        emptyTv=view.findViewById(R.id.recycler_view_empty);
        adapter=new SmallSubjectAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more stays off until the first refresh finishes; message 1111 turns it back on.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Decides on the next page from the current counts, e.g. countSize 25 with 20
                // items loaded requests cpage 3, while 25 of 25 sends 3333 to stop paging.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countSize) {
                            cpage++;
                            getData();
                        } else {
                            handler.sendEmptyMessage(3333);
                        }
                    }
                }, 1);
            }
        });
        // First load of page 1; the callbacks use the handler, which initHandler creates right
        // after initView returns in onCreateView.
        getData();

        addBtn=view.findViewById(R.id.add_subject);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an all-whitespace name is rejected here; the untrimmed text is what gets
                // sent.
                if (subEt.getText().toString().trim().length()==0){
                    DefaultToast.shortToast(getContext(),"请添加专题名称");
                    return;
                }
                toAdd(subEt.getText().toString());
            }
        });
        adapter.setOnItemClickListener(new SmallSubjectAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent=new Intent(getContext(), SmallSujectManagerActivity.class);
                // The clicked position is one more than the index into data, so position 1 reads
                // data.get(0); the id is turned into a String by concatenation.
                intent.putExtra("id",""+data.get(postion-1).getId());
                intent.putExtra("name",data.get(postion-1).getName());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                gotoBlack(""+data.get(position-1).getId());
            }
        });
    }

    /**
     * Only the confirm button calls toDelete; cancel, back and an outside tap all just dismiss the
     * dialog.
     */
    public void gotoBlack(final String id) {
        final Dialog exitShowDialog = new Dialog(getContext(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(promptView);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView title = (TextView) promptView.findViewById(R.id.alter_dialog_title);
        title.setText("提示");
        TextView content = (TextView) promptView.findViewById(R.id.alter_dialog_content);
        content.setText("确认删除");
        Button sure = (Button) promptView.findViewById(R.id.alterDialog_sureButton);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDelete(id);
                exitShowDialog.dismiss();
            }
        });
        Button cancel = (Button) promptView.findViewById(R.id.alterDialog_cancelButton);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    private void toAdd(String name){
        loading_view.setVisibility(View.VISIBLE);
        String url= MyString.APP_SERVER_PATH+"login/shopwebsite/manage/topic/name/add.htm";
        Map<String,String> map=new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("name",name);
        map.put("appid","2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // The login marker is checked on the raw text before any JSON parsing, so such
                    // a reply never reaches the code check.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent4 = new Intent(x.app(), LoginActivity.class);
                        intent4.putExtra("isFromMain", false);
                        startActivity(intent4);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        // Code is compared as text; org.json's getString also turns a numeric 0
                        // into "0", so either form matches.
                        if ("0".equals(jsonObject.getString("code"))) {
                            cpage=1;
                            getData();
                            // The field is cleared only when the server accepts the add, so a
                            // rejected name stays in place for editing.
                            subEt.setText("");
                            DefaultToast.shortToast(
                                    getContext(),
                                    "添加成功");
                        } else {
                            DefaultToast.shortToast(
                                    getContext(),
                                    jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(
                            getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), errorMsg);
            }
        });
    }

    private void toDelete(String id){
        loading_view.setVisibility(View.VISIBLE);
        String url= MyString.APP_SERVER_PATH+"login/shopwebsite/manage/topic/delete.htm";
        Map<String,String> map=new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id",id);
        map.put("appid","2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent4 = new Intent(x.app(), LoginActivity.class);
                        intent4.putExtra("isFromMain", false);
                        startActivity(intent4);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("0".equals(jsonObject.getString("code"))) {
                            cpage=1;
                            getData();
                        } else {
                            DefaultToast.shortToast(
                                    getContext(),
                                    jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(
                            getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                // Unlike toAdd, which shows the transport's errorMsg, a failed delete shows the
                // shared server-error toast.
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * Requests page cpage with pageSize 10; whether the reply replaces or extends data depends on
     * cpage at the moment the reply is handled.
     */
    private void getData(){
        loading_view.setVisibility(View.VISIBLE);
        String url= MyString.APP_SERVER_PATH+"login/shopwebsite/manage/topic/name/list.htm";
        Map<String,String>map=new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage",cpage+"");
        map.put("pageSize","10");
        map.put("appid","2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try{
                    if (result.indexOf("sessionId参数")>=0){
                        DefaultToast.shortToastImage(x.app(),"请先登录",0);
                        Intent intent4 = new Intent(x.app(), LoginActivity.class);
                        intent4.putExtra("isFromMain", false);
                        startActivity(intent4);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else {
                        SmallSubjectBean bean=JSON.parseObject(result,SmallSubjectBean.class);
                        if (bean.getCode()==0){
                            countSize=bean.getData().getTotal();
                            // Page 1 clears the old list object, which the adapter may still hold,
                            // and then replaces data with the server's list; later pages append.
                            if (cpage==1) {
                                data.clear();
                                data = bean.getData().getTopicList();
                            } else {
                                data.addAll(bean.getData().getTopicList());
                            }
                            // Guards against a null topic list from the server so the size checks
                            // and the adapter below get an empty list.
                            if (data==null)data=new ArrayList<>();
                            // The adapter is only updated while the loaded count does not exceed
                            // the server's total.
                            if (data.size() <=countSize) {
                                adapter.setDatas(data);
                                adapter.notifyDataSetChanged();
                            }
                            // Ends whichever spinner is running: 1111 for a pull-to-refresh or
                            // first load, 2222 for a page appended by load-more.
                            if (cpage == 1) {
                                handler.sendEmptyMessage(1111);
                            } else {
                                handler.sendEmptyMessage(2222);
                            }
                            if (data.size() > 0) {
                                emptyTv.setVisibility(View.GONE);
                            } else {
                                emptyTv.setVisibility(View.VISIBLE);
                            }

                        }else {
                            if (cpage == 1) {
                                handler.sendEmptyMessage(1111);
                            } else {
                                handler.sendEmptyMessage(2222);
                            }
                            DefaultToast.shortToast(getContext(),bean.getMessage());
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    if (cpage == 1) {
                        handler.sendEmptyMessage(1111);
                    } else {
                        handler.sendEmptyMessage(2222);
                    }
                    DefaultToast.shortToast(getContext(),"请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed later page steps cpage back, e.g. a failed request for page 3 leaves
                // cpage 2, so the next load-more asks for page 3 again.
                if (cpage == 1) {
                    handler.sendEmptyMessage(1111);
                } else {
                    handler.sendEmptyMessage(2222);
                    cpage--;
                }
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    private void initHandler() {
        // Created without a Looper, so it is bound to the thread running onCreateView and runs
        // handleMessage there, where the RecyclerView may be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1111:
                        //刷新完成
                        recyclerView.refreshComplete();
                        // Re-enables load-more after every refresh, undoing the disable done by
                        // 3333.
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 2222:
                        recyclerView.loadMoreComplete();
                        break;
                    case 3333:
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recyclerView.setLoadingMoreEnabled(false);
                        // Marks the list as fully loaded so no further load-more is started until
                        // a refresh re-enables it.
                        recyclerView.setNoMore(true);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // broadcastReceiver is non-null only once initView has registered it, so this skips
        // unregistering when no view was ever created.
        if (broadcastReceiver!=null){
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
