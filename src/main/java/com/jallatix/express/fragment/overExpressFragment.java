/*
 * Shows a paged list of express items requested with status "9", plus a separate list of search
 * results for typed or scanned text, and sends item actions to the detail, review, tracking and
 * payment screens. onViewCreated wires the main XRecyclerView and starts its first refresh, then
 * initSeach wires the search list and controls. getDataOver and toSearch fetch pages into listOver
 * and listWaitSearch, hand them to one ExpressListAdapter each, and post numbered messages to the
 * mHandler built in setHandler, which ends each list's refresh or load-more animation. Each list
 * tracks its own page and server total, and both lists put checked items into the shared payMap.
 */
package com.jallatix.express.fragment;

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
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.ZXingCodeNew.CaptureActivity;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.activitys.CommetExpressActivity;
import com.jallatix.express.activitys.CommetExpressCompanyActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.express.activitys.SendExpressDetailActivity;
import com.jallatix.express.adapter.ExpressListAdapter;
import com.jallatix.express.models.express;
import com.jallatix.express.models.unpay;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.express_layout_list)
public class overExpressFragment extends BaseFragment {

    /**
     * Gate for setUserVisibleHint: the main list refreshes on becoming visible only while this is
     * true.
     */
    private boolean isPrepared;
    /**
     * Keyboard service taken in onViewCreated; toSearch uses it to hide the soft keyboard once a
     * search reply arrives, checking it for null first.
     */
    private InputMethodManager imm;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerViewOver;
    @ViewInject(R.id.xRecyclerViewSearch)
    private SwitchXRecyclerView xRecyclerViewWaitSearch;
    @ViewInject(R.id.recycler_view_empty)
    private TextView view_empty;
    /**
     * One adapter per list; each gets its list again through setData after every accepted page
     * load.
     */
    ExpressListAdapter expressOverAdapter, expressWaitAdapterSearch;
    /**
     * Backing data for the two adapters; the item at list index i sits at adapter position i + 1,
     * which is why every click callback subtracts one.
     */
    List<express.ListBean> listOver = new ArrayList<>();
    List<express.ListBean> listWaitSearch = new ArrayList<>();
    /**
     * Set true when toSearch starts a request and false when getDataOver starts one.
     */
    boolean isSearch;
    /**
     * pageOver and searchPage are 1-based page numbers sent as cpage. countOver and
     * countWaitSearch hold the server total from the last reply, and load-more asks for another
     * page only while the list holds fewer items than that total. Example: with a total of 23 and
     * 20 items loaded, page 3 is requested; at 23 items the no-more message is sent instead.
     */
    int pageOver = 1, countOver, searchPage = 1, countWaitSearch;
    @ViewInject(R.id.express_edit_search)
    private EditText express_edit_search;
    @ViewInject(R.id.express_layout_search)
    private LinearLayout express_layout_search;
    @ViewInject(R.id.express_to_search)
    private Button express_to_search;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.express_to_search_)
    private ImageButton express_to_search_;
    @ViewInject(R.id.express_index_search_sao)
    private Button express_index_search_sao;
    @ViewInject(R.id.express_pay_all)
    private TextView payLllTv;
    /**
     * Items checked for batch payment from either list, keyed by String.valueOf(id), so the same
     * item checked in both lists occupies one entry.
     */
    Map<String,express.ListBean> payMap = new HashMap<>();
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        xRecyclerViewOver.setLayoutManager(new LinearLayoutManager(x.app()));
        express_edit_search.setHint("输入收件人/手机号/运单号查询");
        xRecyclerViewOver.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The 1 ms delay runs the reload on a later turn of the handler's looper instead
                // of inside the listener callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh always restarts at page 1 and passes type 1, which makes
                        // getDataOver replace the list instead of appending to it.
                        pageOver = 1;
                        getDataOver(1);
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Another page is fetched only while fewer items are held than the server
                        // total; otherwise message 33 ends the load-more state and marks the list
                        // as having no more data.
                        if (listOver != null && listOver.size() < countOver) {
                            pageOver++;
                            getDataOver(2);
                        } else {
                            mHandler.sendEmptyMessage(33);
                        }
                    }
                }, 1);


            }
        });
        //自定义的适配器
        expressOverAdapter = new ExpressListAdapter(x.app());
        // Callbacks receive adapter positions, and each one below subtracts one to index listOver.
        expressOverAdapter.setOnItemClickListener(new ExpressListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                intent.putExtra("oid", String.valueOf(listOver.get(postion - 1).getId()));
                toIntent(intent, false, true);
            }

            @Override
            public void onCheckedChanged(int postion, boolean isChecked) {
                int i = postion - 1;
                if (isChecked) {
                    // Items with status "4" are never marked checked or added to payMap, so they
                    // cannot join a batch payment.
                    if(!listOver.get(i).getStatus().equals("4")){
                        listOver.get(i).setIsCheck(true);//可支付
                        // payMap is keyed by the order id as a string, so checking the same order
                        // twice keeps one entry, and unchecking removes it by the same key.
                        payMap.put(String.valueOf(listOver.get(i).getId()), listOver.get(i));
                    }
                } else {
                    // Unchecking always clears the flag and removes the key, even for a status "4"
                    // item that was never added; removing an absent key changes nothing.
                    listOver.get(i).setIsCheck(false);
                    payMap.remove(String.valueOf(listOver.get(i).getId()));
                }
            }

            @Override
            public void onBuClick(View view, int postion) {
                final express.ListBean bean = listOver.get(postion - 1);
                // The tapped child view's id picks the action, and ids not listed here do nothing.
                switch (view.getId()) {
                    case R.id.express_evaluate://评价
                        Intent intent = new Intent(x.app(), CommetExpressActivity.class);
                        // Both review screens receive the item id as the "orderid" extra.
                        intent.putExtra("orderid", String.valueOf(bean.getId()));
                        toIntent(intent, false, true);
                        break;
                    case R.id.express_evaluate_kudi://评价
                        Intent intent1 = new Intent(x.app(), CommetExpressCompanyActivity.class);
                        intent1.putExtra("orderid", String.valueOf(bean.getId()));
                        toIntent(intent1, false, true);
                        break;
                    case R.id.express_topay://立即支付
                        // Single-item payment; adapToPay may ask for confirmation first.
                        adapToPay(bean);
                        break;
                }
            }

            @Override
            public void onLogisticsClick(View view, int position) {
                //物流查询
                final express.ListBean bean = listOver.get(position - 1);
                // Returns without navigating if the list holds null at that index.
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), KuaidiSearchActivity.class);
                // Only the tracking number is passed here, while the search list's version of this
                // callback also passes the company name.
                intent.putExtra("postid", bean.getTrackingNo());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        xRecyclerViewOver.setAdapter(expressOverAdapter);
        // Starts the refresh, which in XRecyclerView also calls the onRefresh listener above, so
        // this line triggers the first page load.
        xRecyclerViewOver.setRefreshing(true);
        payLllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //快递统一支付功能
                Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                // Batch payment is launched with the fixed id "batch" and price "0" instead of one
                // item's id and fee.
                intent.putExtra("orderid", "batch");
                intent.putExtra("payprice", "0");
                intent.putExtra("payname", "快递支付");
                intent.putExtra("userid", User.userId);
                intent.putExtra("payType", "express");
                // Payment time is the DateUtils timestamp taken at the moment of the tap.
                intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The search widgets are wired after the main list, but they share payMap, adapToPay, map
        // and mHandler with it.
        initSeach();
    }
    //个人快递支付权限
    private void getPermession() {
        // Posts the user's uuid to the unpaid API. The batch-pay button is shown only when the
        // reply contains "access" after its first character and parses to a non-empty info string.
        // An empty info hides the button, and any other reply leaves its visibility unchanged. The
        // shared map field is cleared first so parameters left by an earlier request are not sent.
        map.clear();
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(DataAPI.unPayAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("access") > 0) {
                    unpay unpayBean = JSON.parseObject(result, unpay.class);
                    if (unpayBean.getInfo() != null &&
                            unpayBean.getInfo().length() > 0) {
                        payLllTv.setVisibility(View.VISIBLE);
                        unpayBean.isAccess();
                    } else {
                        payLllTv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * 支付操作
     * @param bean
     */
    public void adapToPay(final express.ListBean bean) {
        // Status "7" first shows a confirm dialog, and only its confirm button goes on to payment;
        // every other status opens OnlinePayActivity at once. Both paths send the same extras.
        if (bean.getStatus().equals("7")) {
            //到付短件支付
            final Dialog daofuDialog = new Dialog(getContext(), R.style.dialog);
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View alterDialogView = inflater.inflate(R.layout.alterdialog_layout, null);
            daofuDialog.setContentView(alterDialogView);
            // Tapping outside the dialog or pressing back cancels without paying.
            daofuDialog.setCanceledOnTouchOutside(true);
            daofuDialog.setCancelable(true);
            //点击外部是否可以取消
            TextView title = (TextView) alterDialogView.findViewById(R.id.alter_dialog_title);
            title.setText("提示");
            TextView content = (TextView) alterDialogView.findViewById(R.id.alter_dialog_content);
            content.setText("该单是到付件，您确认继续支付");
            Button button = (Button) alterDialogView.findViewById(R.id.alterDialog_sureButton);
            button.setText("确定");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed before navigating; the cancel button below only closes
                    // it.
                    daofuDialog.dismiss();
                    Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                    intent.putExtra("payType", "express");
                    intent.putExtra("orderid", String.valueOf(bean.getId()));
                    // The fee is divided by 100 and formatted with two decimals: a fee of 1250
                    // becomes "12.50".
                    intent.putExtra("payprice", String.format("%.2f", Double.valueOf(
                            Double.valueOf(bean.getFee()) / 100.0)));//费用单位为分
                    intent.putExtra("payname", "快递支付");
                    intent.putExtra("comefrom", false);
                    intent.putExtra("userid", User.userId);
                    intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                    toIntent(intent, false, true);
                }
            });
            Button button1 = (Button) alterDialogView.findViewById(R.id.alterDialog_cancelButton);
            button1.setText("取消");
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   daofuDialog.dismiss();
                }
            });
            daofuDialog.show();
        } else {
            Intent intent = new Intent(x.app(), OnlinePayActivity.class);
            intent.putExtra("payType", "express");
            intent.putExtra("orderid", String.valueOf(bean.getId()));
            intent.putExtra("payprice", String.format("%.2f", Double.valueOf(
                    Double.valueOf(bean.getFee()) / 100.0)));//费用单位为分
            intent.putExtra("payname", "快递支付");
            intent.putExtra("comefrom", false);
            intent.putExtra("userid", User.userId);
            intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
            toIntent(intent, false, true);
        }
    }

    private void initSeach() {
        // Shows the search bar and sets up the search list, its paging, its item callbacks and the
        // three search controls.
        express_layout_search.setVisibility(View.VISIBLE);
        xRecyclerViewWaitSearch.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerViewWaitSearch.setRefreshProgressStyle(7);
        xRecyclerViewWaitSearch.setLoadingMoreProgressStyle(7);
        xRecyclerViewWaitSearch.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerViewWaitSearch.setPullRefreshEnabled(true);
        xRecyclerViewWaitSearch.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pulling down on the search list abandons the search: it empties the box, hides
                // the close button and reloads main page 1, and getDataOver then switches the main
                // list back into view.
                express_edit_search.setText("");
                express_to_search.setVisibility(View.GONE);
                pageOver = 1;
                getDataOver(1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same paging rule as the main list, using searchPage and countWaitSearch;
                        // message 133 marks the search list as fully loaded.
                        if (listWaitSearch != null && listWaitSearch.size() < countWaitSearch) {
                            searchPage++;
                            // toSearch reads the box again, so changing the text between pages
                            // changes the query for the next page.
                            toSearch();
                        } else {
                            mHandler.sendEmptyMessage(133);
                        }
                    }
                }, 1);
            }
        });
        //自定义的适配器
        expressWaitAdapterSearch = new ExpressListAdapter(x.app());
        expressWaitAdapterSearch.setOnItemClickListener(new ExpressListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                intent.putExtra("oid", String.valueOf(listWaitSearch.get(postion - 1).getId()));
                toIntent(intent, false, true);
            }

            @Override
            public void onCheckedChanged(int postion, boolean isChecked) {
                // Mirrors the main list's checkbox handling, so checked search results go into the
                // same payMap.
                int i = postion - 1;
                if (isChecked) {
                    if(!listWaitSearch.get(i).getStatus().equals("4")){
                        listWaitSearch.get(i).setIsCheck(true);//可支付
                        payMap.put(String.valueOf(listWaitSearch.get(i).getId()), listWaitSearch.get(i));
                    }
                } else {
                    listWaitSearch.get(i).setIsCheck(false);
                    payMap.remove(String.valueOf(listWaitSearch.get(i).getId()));
                }
            }

            @Override
            public void onBuClick(View view, int postion) {
                final express.ListBean bean = listWaitSearch.get(postion - 1);
                switch (view.getId()) {
                    case R.id.express_evaluate://评价
                        Intent intent = new Intent(x.app(), CommetExpressActivity.class);
                        intent.putExtra("orderid", String.valueOf(bean.getId()));
                        toIntent(intent, false, true);
                        break;
                    case R.id.express_evaluate_kudi://评价
                        Intent intent1 = new Intent(x.app(), CommetExpressCompanyActivity.class);
                        intent1.putExtra("orderid", String.valueOf(bean.getId()));
                        toIntent(intent1, false, true);
                        break;
                    case R.id.express_topay://立即支付
                        adapToPay(bean);
                        break;
                }
            }

            @Override
            public void onLogisticsClick(View view, int position) {
                //物流查询
                final express.ListBean bean = listWaitSearch.get(position - 1);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), KuaidiSearchActivity.class);
                intent.putExtra("postid", bean.getTrackingNo());
                // cName carries the company name along with the tracking number.
                intent.putExtra("cName",bean.getExpessCompany());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        xRecyclerViewWaitSearch.setAdapter(expressWaitAdapterSearch);
        express_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // search action or enter key starts a search
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A new search always starts at page 1, which makes toSearch replace the
                    // results instead of appending to them.
                    searchPage = 1;
                    toSearch();
                    // Returning true consumes the action, and any other action returns false so
                    // default handling continues.
                    return true;
                }
                return false;
            }
        });

        express_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close-search button: empties the query and returns to the main list without
                // reloading it.
                express_edit_search.setText("");
                express_to_search.setVisibility(View.GONE);
                //关闭搜索框
                view_empty.setVisibility(View.GONE);
                xRecyclerViewOver.setVisibility(View.VISIBLE);
                xRecyclerViewWaitSearch.setVisibility(View.GONE);
            }
        });
        express_to_search_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchPage = 1;
                toSearch();
            }
        });
        express_index_search_sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //扫一扫
                Intent intent = new Intent(x.app(), CaptureActivity.class);
                // The extra from "9" and request code 7777 identify this scan; onActivityResult
                // accepts only that code with result 9000.
                intent.putExtra("from", "9");
                startActivityForResult(intent, 7777);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * 搜索
     */
    private void toSearch() {
        // Blank or whitespace-only input shows a toast and returns before any view, map or request
        // work.
        if (express_edit_search.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "输入不能为空");
            return;
        }
        isSearch = true;
        xRecyclerViewOver.setVisibility(View.GONE);
        xRecyclerViewWaitSearch.setVisibility(View.VISIBLE);
        express_to_search.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
        // The shared map is cleared and refilled. The untrimmed text goes under boothNo, along
        // with status "9", the page as cpage and 10 per page.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("boothNo", express_edit_search.getText().toString());
        map.put("status", "9");
        map.put("cpage", searchPage);
        map.put("pageSize", "10");
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/express/expressList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // The keyboard is hidden only while the fragment is attached, since getActivity()
                // returns null otherwise.
                if (imm != null && getActivity() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                }
                // A reply containing the invalid-session message sends the user to LoginActivity
                // and stops there, leaving the list and refresh state untouched.
                if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    toIntent(intent, true, true);
                    return;
                }
                express expressBean = JSON.parseObject(result, express.class);

                if (expressBean != null) {
                    countWaitSearch = expressBean.getCount();
                    // Page 1 replaces the list with the parsed list, which may be null. Later
                    // pages append, and a null page list is skipped.
                    if (searchPage == 1) {
                        listWaitSearch.clear();
                        listWaitSearch = expressBean.getList();
                    } else if (expressBean.getList() != null) {
                        listWaitSearch.addAll(expressBean.getList());
                    }
                }
                // Ensures a non-null list for the adapter and for the empty check below.
                if (listWaitSearch == null) {
                    listWaitSearch = new ArrayList<>();
                }
                // The adapter is updated only while the list holds no more items than the server
                // total; otherwise it keeps its previous data.
                if (listWaitSearch.size() >= 0 && listWaitSearch.size() <= countWaitSearch) {
                    expressWaitAdapterSearch.setData(listWaitSearch);
                    expressWaitAdapterSearch.notifyDataSetChanged();
                }
                if (listWaitSearch != null && listWaitSearch.size() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                } else {
                    view_empty.setVisibility(View.GONE);
                }

                // 111 ends the refresh animation for page 1, and 122 ends load-more for later
                // pages.
                if (searchPage == 1) {
                    mHandler.sendEmptyMessage(111);
                } else {
                    mHandler.sendEmptyMessage(122);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                if (searchPage == 1) {
                    mHandler.sendEmptyMessage(111);
                } else {
                    // A failed later page steps searchPage back, so the next load-more asks for
                    // the same page again: if page 3 fails, the page resets to 2 and the retry
                    // requests 3.
                    searchPage--;
                    mHandler.sendEmptyMessage(122);
                }
            }
        });
    }

    public void refreshData() {
        // Reloads the main list through setRefreshing, which runs onRefresh; it does nothing
        // before the view field is bound.
        if (xRecyclerViewOver != null) {
            xRecyclerViewOver.setRefreshing(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the fragment is shown, attached and isPrepared is true. It passes 0, the
        // value of View.VISIBLE, to the host's setVisib, while the load callbacks pass View.GONE.
        // A host that is not an ExpressActivity throws ClassCastException, and the empty catch
        // swallows it together with the refresh.
        if (isVisibleToUser && getActivity() != null && isPrepared) {
            Logger.getLogger(getClass()).d(" over isVisibleToUser true");
            try {
                ((ExpressActivity) getActivity()).setVisib(0);
                if (xRecyclerViewOver != null) {
                    xRecyclerViewOver.setRefreshing(true);
                }
            } catch (Exception e) {
            }
        } else {
            Logger.getLogger(getClass()).d("over isVisibleToUser false");
        }
    }

    /**
     * Type 1 replaces listOver with the first page and type 2 appends the page in pageOver; the
     * main list is switched into view before the request goes out.
     */
    private void getDataOver(final int type) {
        isSearch = false;
        xRecyclerViewWaitSearch.setVisibility(View.GONE);
        xRecyclerViewOver.setVisibility(View.VISIBLE);
        // A local map, separate from the shared map field that toSearch and getPermession clear
        // and refill.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("status", "9");
        map.put("cpage", pageOver);
        map.put("pageSize", "10");
        XUtilsHttp.Get(DataAPI.expressListAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The host's setVisib gets View.GONE on both outcomes.
                if (getActivity() != null) {
                    ((ExpressActivity) getActivity()).setVisib(View.GONE);
                }
                if (type == 1) {
                    mHandler.sendEmptyMessageDelayed(11, 200);
                } else {
                    // A failed load-more rolls pageOver back, so the next attempt requests the
                    // same page.
                    pageOver--;
                    mHandler.sendEmptyMessageDelayed(22, 200);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (getActivity() != null) {
                    ((ExpressActivity) getActivity()).setVisib(View.GONE);
                }
                express expressBean = JSON.parseObject(result, express.class);

                if (expressBean != null) {
                    countOver = expressBean.getCount();
                    // Type 1 swaps in the parsed list, which may be null and is replaced by an
                    // empty list below; type 2 appends unless the page list is null.
                    if (type == 1) {
                        listOver.clear();
                        listOver = expressBean.getList();
                    } else if (expressBean.getList() != null) {
                        listOver.addAll(expressBean.getList());
                    }
                }
                if (listOver == null) {
                    listOver = new ArrayList<>();
                }
                if (listOver.size() >= 0 && listOver.size() <= countOver) {
                    expressOverAdapter.setData(listOver);
                    expressOverAdapter.notifyDataSetChanged();
                    // Each accepted update queries the batch-pay permission again, so the button's
                    // visibility follows every successful load.
                    getPermession();
                }
                if (listOver != null && listOver.size() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                } else {
                    view_empty.setVisibility(View.GONE);
                }

                // Messages 11 and 22 arrive 200 ms later to end the refresh or load-more
                // animation; 11 also turns load-more back on after a refresh.
                if (type == 1) {
                    mHandler.sendEmptyMessageDelayed(11, 200);
                } else {
                    mHandler.sendEmptyMessageDelayed(22, 200);
                }
            }
        });
    }

    @Override
    public void setHandler() {
        // The no-argument Handler uses the looper of the thread that calls setHandler. Codes 11,
        // 22 and 33 drive the main list, and 111, 122 and 133 drive the search list.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 11) {
                    xRecyclerViewOver.refreshComplete();
                    xRecyclerViewOver.setLoadingMoreEnabled(true);
                } else if (msg.what == 22) {
                    xRecyclerViewOver.loadMoreComplete();
                } else if (msg.what == 33) {
                    xRecyclerViewOver.loadMoreComplete();
                    // 33 and 133 also show a toast saying all data is loaded and switch the list
                    // into its no-more state.
                    DefaultToast.longToast(getActivity(), "数据已加载完全");
                    xRecyclerViewOver.setNoMore(true);
                } else if (msg.what == 111) {
                    //《===搜索===》
                    xRecyclerViewWaitSearch.refreshComplete();
                    xRecyclerViewWaitSearch.setLoadingMoreEnabled(true);
                } else if (msg.what == 122) {
                    xRecyclerViewWaitSearch.loadMoreComplete();
                } else if (msg.what == 133) {
                    xRecyclerViewWaitSearch.loadMoreComplete();
                    DefaultToast.longToast(getActivity(), "数据已加载完全");
                    xRecyclerViewWaitSearch.setNoMore(true);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner started with 7777 and returning 9000 fills the box, and the scanned
        // text is not searched until the user starts a search.
        if (requestCode == 7777 && resultCode == 9000 && data != null) {
            String result = data.getStringExtra("result");
            express_edit_search.setText(result);
        }
    }
}
