/*
 * Lists promoted products from the server ten at a time, with keyword search, pull-to-refresh and
 * load-more. Tapping a row does one of two things, depending on the isMain intent extra: it opens
 * the product detail screen, or it asks the user to confirm adding the product as a
 * recommendation, which is posted to the server and, on success, ends the screen with result code
 * 201. getData shares its paging state (cpage, count, list) with the loading listeners: type 1
 * reloads from page 1 and type 2 appends the next page. The handler then turns messages 1, 2 and 3
 * into "end refresh", "end load-more" and "end load-more, nothing left" on the recycler view.
 */
package com.jallatix.weike;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.model.YouXuanGouBean;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.weike.adapter.ShareProductAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_share_product)
public class ShareProductActivity extends MarathonBaseActivity {

    private Handler mHandler;
    private ShareProductAdapter adpater;

    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;// 暂无的信息
    @ViewInject(R.id.layout_top_title)
    private TextView title;// 顶部的标题
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView youxuangou_XRecyclerView;// 优选购的XRecyclerView

    /**
     * Set to 1 before each reload and increased before a load-more request. A failed load-more
     * lowers it again, so the next attempt asks for the same page.
     */
    private int cpage = 1;// 当前页
    /**
     * The server's total match count (numfound). Load-more asks for another page only while fewer
     * rows than this are held.
     */
    private int count = 0;// 总条数
    /**
     * Request body, reused and cleared at the start of each getData.
     */
    private Map<String, Object> map = new HashMap<String, Object>();

    /**
     * Chooses the title, what a row tap does, what the back button does, and whether the list
     * loads by itself on open.
     */
    private boolean isMain = false;


    /**
     * Read from the intent and only passed on to the detail screen.
     */
    private boolean isShare = false;

    /**
     * On page 1 this field is replaced by the list from the parsed response. That same reference
     * is handed to the adapter, and later pages are appended to it.
     */
    private List<YouXuanGouBean.ResultlistBean> list = new ArrayList<YouXuanGouBean.ResultlistBean>();
    @ViewInject(R.id.express_to_search)
    private Button searchBackBtn;
    @ViewInject(R.id.express_edit_search)
    private EditText searchEdit;
    @ViewInject(R.id.express_to_search_)
    private ImageButton searchIBt;
    /**
     * Used to hide the soft keyboard after each successful response.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        isMain = getIntent().getBooleanExtra("isMain", false);

        isShare = getIntent().getBooleanExtra("isShare", false);

        // The loading listeners set up in initView post to mHandler, and setRefreshing(true) at
        // the end of initView can start a refresh, so the handler has to exist first.
        initHandler();
        initView();
    }

    private void initHandler() {
        // Created without a Looper inside onCreate, the handler is bound to the main thread, so
        // its messages can touch the views directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    youxuangou_XRecyclerView.refreshComplete();
                    // Turns load-more back on after a refresh, undoing the disable that message 3
                    // applies once every row has been loaded.
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    youxuangou_XRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    youxuangou_XRecyclerView.loadMoreComplete();
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(false);
                    youxuangou_XRecyclerView.setNoMore(true);
                }
            }
        };
    }

    private void initView() {

        if(isMain){
            title.setText("搜索优选");
        }else {
            title.setText("优选产品库");
        }
        // Both the layout manager and the adapter get the application context from xUtils, not
        // this activity.
        youxuangou_XRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        adpater = new ShareProductAdapter(x.app());
        adpater.setPause(isMain);
        adpater.mIsLine = true;
        youxuangou_XRecyclerView.setAdapter(adpater);
        adpater.setOnItemClickListener(new ShareProductAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                // position 0 is the XRecyclerView header
                if((postion -1) < 0 || list.size() == 0 ){
                    return;
                }
                // A null entry in the response list is ignored instead of being opened.
                if(list.get(postion - 1) == null ){
                    return;
                }
                if(isMain){
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", list.get(postion - 1).getId());
                    intent.putExtra("type", 1);
                    intent.putExtra("isShare", isShare);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else {
                    addDialog(list.get(postion - 1).getId());
                }
            }
        });

        youxuangou_XRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The 1 ms post moves the reload out of the listener callback and into a later
                // pass of the main loop.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpage = 1;
                        getData(1);
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with count 25 and 20 rows held, cpage goes from 2 to 3 and
                        // page 3 is fetched. With 25 rows held, message 3 ends paging instead.
                        if (list != null && list.size() < count) {
                            cpage++;
                            getData(2);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Starts a search on the keyboard's search action or a hardware Enter key, and
                // returns true so the key press is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The back button is shown once any search has started.
                    searchBackBtn.setVisibility(View.VISIBLE);
                    cpage = 1;
                    getData(1);
                    return true;
                }
                return false;
            }
        });

        searchBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the main-search screen the button leaves the activity. Otherwise it clears
                // the query and reloads page 1 without a filter.
                if (isMain) {
                    goBack(null);
                } else {
                    searchEdit.setText("");
                    searchBackBtn.setVisibility(View.GONE);
                    cpage = 1;
                    getData(1);
                }
            }
        });

        searchIBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBackBtn.setVisibility(View.VISIBLE);
                cpage = 1;
                getData(1);
            }
        });

        // Only the product-library mode loads data by itself; in main mode the list stays empty
        // until a search.
        if (!isMain) {
            youxuangou_XRecyclerView.setRefreshing(true);
        }

    }

    /**
     * Builds a cancelable confirm dialog. Confirming sends the add request for the given product
     * id and closes the dialog; cancelling just closes it.
     */
    public void addDialog(final String productIds){
        final Dialog exitShowDialog = new Dialog(ShareProductActivity.this,
                R.style.dialog);
        LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView alterTitle = (TextView) view.findViewById(R.id.alter_dialog_title);
        alterTitle.setText("提示");
        TextView alterContent = (TextView) view.findViewById(R.id.alter_dialog_content);
        alterContent.setText("确认添加推荐商品");
        Button sureBt = (Button) view.findViewById(R.id.alterDialog_sureButton);
        sureBt.setText("确定");
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddData(productIds);
                exitShowDialog.dismiss();
            }
        });
        Button cancelBt = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        cancelBt.setText("取消");
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });

        exitShowDialog.show();
    }

    private void getAddData(String productId){
        String path = MyString.APP_SERVER_PATH + "login/api/weishang/setrecommend.htm";
        Map<String,String> params =  new HashMap<String,String>();
        params.put("productIds", productId);
        // The user is identified by the static uuid held in User.
        params.put("uuid", User.uuid);

        OkHttpRequestManager.getInstance(ShareProductActivity.this).requestAsyn(path, 1, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try{
                    // A reply that contains this marker is treated as "not logged in": the user
                    // sees a toast and is sent to the login screen, and nothing is added.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent login = new Intent(x.app(), LoginActivity.class);
                        login.putExtra("isFromMain", false);
                        startActivity(login);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject object = new JSONObject(result);
                        // Code "0" means the product was added: the screen returns result 201 and
                        // finishes. Any other code shows the server's message.
                        if("0".equals(object.getString("code"))){
                            DefaultToast.shortToast(ShareProductActivity.this, "加入成功");
                            Intent intent = new Intent();
                            setResult(201,intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }else{
                            DefaultToast.shortToast(ShareProductActivity.this, object.getString("message"));
                        }
                    }
                }catch (Exception e){
                    // Replies that cannot be parsed are only logged, and the user gets no
                    // feedback.
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Transport failures show a generic server error toast.
                DefaultToast.showSeverErrorToast(ShareProductActivity.this);
            }
        });
    }

    /**
     * Fetches page cpage. With no network it only ends the running refresh or load-more animation,
     * and for load-more it lowers cpage again so the same page is retried next time.
     */
    private void getData(final int type) {
        if (!MyIo.isConnect2(x.app())) {
            if (type == 1) {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                youxuangou_XRecyclerView.refreshComplete();
            } else {
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                youxuangou_XRecyclerView.loadMoreComplete();
                cpage--;
            }
            return;
        }
        String path = MyString.APP_SERVER_PATH + "promo/product_list/index.htm";
        // Clearing stops a previous search's q from staying in the request once the search box is
        // empty.
        map.clear();
        map.put("currPage", cpage);
        map.put("pageSize", "10");

        map.put("sort", "0");
        // The keyword is sent only when the box has text, so an empty box lists everything.
        if (searchEdit.getText().toString().length() > 0) {
            map.put("q", searchEdit.getText().toString());
        }
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘
                }

                // An empty body shows the busy dialog, and parsing is still attempted afterwards.
                if (result.equals("")) {
                    ShowDialog("当前服务繁忙，请先看看别的吧");
                }

                try {
                    YouXuanGouBean bean = JSON.parseObject(result, YouXuanGouBean.class);

                    if (bean != null) {
                        // count is refreshed on every response, so a new search resets the
                        // load-more limit.
                        count = bean.getNumfound();

                        // Page 1 replaces the held rows and later pages are appended, so rows pile
                        // up across load-more calls until a reload.
                        if (cpage == 1) {
                            list.clear();
                            list = bean.getResultlist();
                        } else {
                            list.addAll(bean.getResultlist());
                        }
                        if (list != null) {
                            int sum = list.size();
                        }
                        if (list.size() >= 0 && list.size() <= count) {
                            // The adapter gets the same list reference and redraws in full.
                            adpater.setDatas(list);
                            adpater.notifyDataSetChanged();
                        }

                        // The "no data" text shows only when the list is empty.
                        if (list != null && list.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                        // The type of request decides which animation the handler ends.
                        if (type == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ShowDialog("当前服务繁忙，请先看看别的吧");
                    // After a parse failure the busy dialog is shown and the matching animation is
                    // still ended, so the list does not stay in its loading state.
                    mHandler.sendEmptyMessage(type == 1 ? 1 : 2);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    // A failed load-more lowers the page back to the last one received, so the
                    // next scroll asks for that page again.
                    cpage--;
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }
}
