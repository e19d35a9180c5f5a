/*
 * Lets the user pick a product from one shop's paged product list, either to hand it back to the
 * caller or to add it to a promotion. getData fetches pages of ten and merges them into listBean,
 * which is shared with ShopSelectAdapter. The cpage and countSize fields decide whether pulling up
 * loads another page or reports the end. Network callbacks end the pull animations by posting
 * 1111, 2222 or 3333 to handler. Tapping a row either returns it with result code 10000 or opens
 * its detail screen. The add button runs addBtn, whose success or failure dialog closes the screen
 * after three seconds.
 */
package com.jallatix.extension;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.extension.adapter.ShopSelectAdapter;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ShopSelectActivity extends MarathonBaseActivity {

    private TextView title;
    private ImageButton back;
    private SwitchXRecyclerView recycler_view_sort;
    private Handler handler;
    private ShopSelectAdapter goodsListAdapter;
    private String shopId;//店铺ID
    private int typeid;
    private LinearLayout loading_view;
    private TextView view_empty;

    private EditText sort_edit_search;
    private Button sort_to_search;
    private ImageButton sort_to_search_;
    private InputMethodManager imm;
    /**
     * flId and ztId are used only by addBtn, which sends them as fl_id and zt_id next to shopId
     * and the product id.
     */
    private String flId;//分类ID
    private String ztId;
    /**
     * Rows currently shown. Adapter positions are one higher than indices here, so click handlers
     * subtract one before indexing. Page 1 replaces this list outright; later pages are appended
     * to it.
     */
    private List<shop_product_bean.ProductdetaillistBean> listBean = new ArrayList<>();
    /**
     * When true, a row tap returns the product to the caller instead of opening its detail page.
     */
    private boolean isStock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_sort_list_layout);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        shopId = getIntent().getStringExtra("shopid");
        typeid = getIntent().getIntExtra("typeid", 0);
        flId = getIntent().getStringExtra("flId");
        ztId = getIntent().getStringExtra("ztId");
        isStock = getIntent().getBooleanExtra("isStock", false);

        // The handler must exist before getData, whose callbacks post to it. setUI must also come
        // first, because getData reads loading_view and the search box.
        initHandler();
        setUI();
        getData();
    }

    private void setUI() {

        title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("选择商品");

        back = (ImageButton) findViewById(R.id.layout_top_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        loading_view = (LinearLayout)findViewById(R.id.loading_view);

        view_empty = (TextView)findViewById(R.id.recycler_view_empty);


        recycler_view_sort = (SwitchXRecyclerView) findViewById(R.id.recycler_view_sort);
        recycler_view_sort.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {


                // Pull-down restarts at page 1, which makes getData replace listBean rather than
                // append to it.
                cpage = 1;
                getData();

            }

            @Override
            public void onLoadMore() {
                // The check runs after a 1 ms post rather than inline. With countSize 25 and 20
                // rows loaded it fetches page 3; at 25 rows it posts 3333 to stop further loading.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (listBean != null && listBean.size() < countSize) {
                            cpage++;
                            getData();

                        } else {

                            handler.sendEmptyMessage(3333);
                        }

                    }
                }, 1);

            }
        });


        goodsListAdapter = new ShopSelectAdapter(x.app());
        recycler_view_sort.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_sort.setAdapter(goodsListAdapter);
        goodsListAdapter.setOnItemClickListener(new ShopSelectAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {


                // Adapter position 1 maps to listBean index 0, so anything that maps below zero is
                // ignored.
                int position = postion - 1;
                if (position < 0) {
                    return;
                }

                if (isStock) {
                    Intent intent = new Intent();
                    intent.putExtra("dataBean", (Serializable) listBean.get(position));
                    // The caller receives the chosen bean under the key dataBean with result code
                    // 10000.
                    setResult(10000, intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", listBean.get(position).getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }


            }

            @Override
            public void onAddClick(View view, final int position) {

                // Applies the same one-row shift as onItemClick to find the product in listBean.
                addBtn(listBean.get(position - 1).getId());
            }
        });


        sort_edit_search = (EditText) findViewById(R.id.sort_edit_search);
        sort_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's search action and a hardware Enter count as a search.
                // sort_to_search is assigned further down, but this listener only fires after
                // setUI has returned.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    sort_to_search.setVisibility(View.VISIBLE);

                    cpage = 1;

                    getData();

                    return true;
                }
                return false;
            }
        });

        sort_to_search = (Button) findViewById(R.id.sort_to_search);
        sort_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is emptied before getData, so no keyword is sent and the unfiltered
                // first page comes back.
                sort_to_search.setVisibility(View.GONE);

                sort_edit_search.setText("");

                cpage = 1;

                getData();
            }
        });

        sort_to_search_ = (ImageButton) findViewById(R.id.sort_to_search_);
        sort_to_search_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches with whatever the box holds; a blank box sends no keyword.
                sort_to_search.setVisibility(View.VISIBLE);

                cpage = 1;

                getData();
            }
        });


    }

    /**
     * Shared by successDialog and defeatedDialog, so it holds whichever was shown last; onDestroy
     * dismisses it.
     */
    private Dialog exitShowDialog;

    //    请求成功
    private void successDialog() {

        // Full-width dialog at the bottom of the screen confirming the add. Either button finishes
        // the screen, and so does the timer below.
        exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflaters = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View diaView = inflaters.inflate(R.layout.extension_reserve_success_dialog, null);// 加载布局
        exitShowDialog.setContentView(diaView);

        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        // 这两句代码是dialog弹出层可以铺满全屏
        Window window = exitShowDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(this);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM

        );
        Button btnallow = (Button) diaView.findViewById(R.id.alterDialog_sureButton);
        btnallow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                exitShowDialog.dismiss();
            }
        });

        Button btnRefuse = (Button) diaView.findViewById(R.id.alterDialog_cancelButton);

        btnRefuse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                exitShowDialog.dismiss();
            }
        });

        exitShowDialog.show();

        // Finishes the screen after 3000 ms even if no button was pressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        }, 3000);
    }

    //    请求失败
    private void defeatedDialog(String msg) {

        // Unlike the success dialog, its button only dismisses the dialog, but the timer below
        // still finishes the activity after 3000 ms.
        exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflaters = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View diaView = inflaters.inflate(R.layout.extension_reserve_defalt_dialog, null);// 加载布局
        exitShowDialog.setContentView(diaView);

        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        // 这两句代码是dialog弹出层可以铺满全屏
        Window window = exitShowDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(this);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM

        );

        TextView content = (TextView) diaView.findViewById(R.id.extension_reserve_defalt_content);
        // The message line is hidden when the server's msg is empty.
        content.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        content.setText(msg);

        Button btnRefuse = (Button) diaView.findViewById(R.id.alterDialog_cancelButton);

        btnRefuse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 取消
                exitShowDialog.dismiss();
            }
        });

        exitShowDialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        }, 3000);

    }

    /**
     * Sends the chosen product id along with the shop, zt and fl ids. A res of "1" counts as
     * success; any other res shows the server's msg in the failure dialog. Unparsable JSON or a
     * failed request shows only the server-error toast.
     */
    private void addBtn(String id) {

        //将键盘隐藏
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }

        Map<String, String> map = new HashMap<>();
        map.put("shop_id", shopId);
        map.put("sp_id", id);
        map.put("zt_id", ztId);
        map.put("fl_id", flId);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://h.shopmall.example/api/zt/push_pro.php", 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                try {

                    JSONObject object = new JSONObject(result);
                    if ("1".equals(object.getString("res"))) {
//                        请求成功
                        Intent intent = new Intent();
                        // Notifies local receivers of extension_product_refresh that a product was
                        // added, before showing the dialog.
                        intent.setAction("extension_product_refresh");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        successDialog();
                    } else {

                        defeatedDialog(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.showSeverErrorToast(ShopSelectActivity.this);

                }

            }

            @Override
            public void onReqFailed(String errorMsg) {

                DefaultToast.showSeverErrorToast(ShopSelectActivity.this);

            }
        });


    }

    /**
     * Page number shared by every loading path. Refresh and search reset it to 1, load-more
     * increments it, and a failed load-more rolls it back.
     */
    private int cpage = 1;
    /**
     * Total row count reported by the last successful response; onLoadMore compares listBean's
     * size with it.
     */
    private int countSize;

    private void getData() {
        //将键盘隐藏
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
        String VISITOR_URL = MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";

        Map<String, String> map = new HashMap<String, String>();
        loading_view.setVisibility(View.VISIBLE);

        // Pages hold ten rows, so page 3 covers rows 21 to 30.
        map.put("cpage", cpage + "");
        map.put("shopId", shopId + "");
        map.put("pageSize", "10");

        // A keyword is sent only when the trimmed text is non-empty, but the untrimmed text is
        // what goes out: " tea" is sent with its space, while "   " sends nothing.
        if (sort_edit_search.getText().toString().trim().length() > 0) {

            map.put("keyword", sort_edit_search.getText().toString());
        }


        XUtilsHttp.Get(VISITOR_URL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);

                try {
                    loading_view.setVisibility(View.GONE);

                    shop_product_bean productBean = JSON.parseObject(result, shop_product_bean.class);

                    if (null != productBean) {

                        countSize = productBean.getTotalCount();

                        // 判断是否是刷新数据
                        if (cpage == 1) {
                            listBean.clear();

                            listBean = productBean.getProductdetaillist();

                        } else {

                            listBean.addAll(productBean.getProductdetaillist());

                        }

                    }
                    if (listBean == null)
                        listBean = new ArrayList<>();

                    // The adapter is updated only when the list holds no more rows than countSize;
                    // the check against zero always passes.
                    if (listBean.size() >= 0 && listBean.size() <= countSize) {
                        goodsListAdapter.setData(listBean);
                        goodsListAdapter.notifyDataSetChanged();
                    }

                    // Ends the matching pull animation: 1111 after a first-page load, 2222 after a
                    // later page.
                    if (cpage == 1) {
                        handler.sendEmptyMessage(1111);

                    } else {

                        handler.sendEmptyMessage(2222);
                    }

                    // The empty label shows whenever no rows remain, including after a search that
                    // matches nothing.
                    if (listBean != null && listBean.size() == 0) {
                        view_empty.setVisibility(View.VISIBLE);

                    } else {
                        view_empty.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                // A failed later page moves cpage back, so the next pull-up asks for the same page
                // again. For example, failing on page 3 leaves cpage at 2.
                if (cpage > 1) {
                    cpage--;
                    recycler_view_sort.loadMoreComplete();
                } else {
                    recycler_view_sort.refreshComplete();
                }

                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.showSeverErrorToast(ShopSelectActivity.this);

                }
            }


        });

    }


    /**
     * 初始化handler
     */
    private void initHandler() {
        // 1111 ends the refresh and re-enables load-more, undoing the lock that 3333 sets. 2222
        // only ends load-more. 3333 ends it, shows the all-loaded toast, and turns load-more off
        // until the next refresh.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1111:
                        recycler_view_sort.refreshComplete();

                        recycler_view_sort.setLoadingMoreEnabled(true);

                        break;
                    case 2222:


                        recycler_view_sort.loadMoreComplete();

                        break;
                    case 3333:


                        recycler_view_sort.loadMoreComplete();

                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recycler_view_sort.setLoadingMoreEnabled(false);
                        recycler_view_sort.setNoMore(true);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the last dialog and drops queued work on handler, so a pending load-more check
        // or message can't touch the destroyed views.
        if (exitShowDialog != null) {
            exitShowDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
