/*
 * Shows the user's customers as an alphabetically sectioned list, filters it by initial, and
 * returns the tapped customer to the caller. getData fetches the list, sorts it by pinyin initial
 * and posts it to the Handler. The Handler rebuilds three index-aligned lists: mListItems holds
 * header and row labels, mListSectionPos holds header positions, and newData holds one customer
 * per row. setListAdaptor then attaches a new adapter, pinned header, index bar and preview
 * overlay over those shared lists. ListFilter results go through the same Handler path, and a
 * local "sales_customer_list" broadcast triggers a fresh fetch.
 */
package com.jallatix.salesbill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.salesbill.adapter.SalesAddCustomAdapter;
import com.jallatix.salesbill.model.SalesCustomerBean;
import com.jallatix.salesbill.view.SalesHeaderListView;
import com.jallatix.salesbill.view.SalesIndexBarView;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PinyinUtils;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sales_add_custom)
public class SalesAddCustomActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    /**
     * Not injected like the other views; it is looked up in initView.
     */
    private ImageButton topBtn2;
    @ViewInject(R.id.list_view)
    private SalesHeaderListView mListView;
    @ViewInject(R.id.search_view)
    private EditText search_view;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    /**
     * Position in mListItems of each section header row. The same list object is handed to the
     * adapter and the index bar, so clearing it in the Handler changes what they see.
     */
    ArrayList<Integer> mListSectionPos = new ArrayList<Integer>();
    /**
     * Row labels: a one-letter header per section, followed by initial-plus-company rows, e.g. "Z"
     * then "Z张三".
     */
    ArrayList<String> mListItems = new ArrayList<String>();
    private SalesAddCustomAdapter mAdaptor;
    private Handler handler;

    /**
     * Full sorted server list; ListFilter always filters from this, never from the currently shown
     * rows.
     */
    private List<SalesCustomerBean.ObjBean> data = new ArrayList<>();
    /**
     * Aligned index for index with mListItems, so a list position maps straight to a customer; a
     * header position maps to its section's first customer.
     */
    private List<SalesCustomerBean.ObjBean> newData = new ArrayList<>();
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler must exist before initView, because initView ends by calling getData, whose
        // callback posts to it.
        initHandler();
        initView();
    }

    private void initView() {
        title.setText("我的客户");
        topBtn2 = (ImageButton) findViewById(R.id.layout_top_right_2);
        topBtn2.setVisibility(View.VISIBLE);
        topBtn2.setImageResource(R.drawable.gray_add);
        topBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SalesAddCustomActivity.this, SalesAddCustomerActivity.class);
                SalesAddCustomActivity.this.startActivity(intent);
                SalesAddCustomActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        search_view.addTextChangedListener(filterTextWatcher);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes newData, so tapping a section header returns that section's
                // first customer, like tapping its first row.
                intent.putExtra("id", newData.get(position).getId() + "");
                intent.putExtra("name", newData.get(position).getCompany());
                intent.putExtra("phone", newData.get(position).getMobile());
                // Result code 201 carries the id as a string, the company name and the mobile.
                setResult(201, intent);
                finish();
                SalesAddCustomActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });


        // Refetches the whole list whenever a local broadcast with this action arrives; it stays
        // registered until onDestroy.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("sales_customer_list".equals(intent.getAction())) {
                    getData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("sales_customer_list");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, filter);

        getData();
    }

    /**
     * 请求接口获取数据
     */
    private void getData() {
        // The loading overlay stays up until one of the two callbacks hides it.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/customer/list.html";
        Map<String, String> map = new HashMap<>();
        map.put("appuuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response that mentions the sessionId parameter is treated as an expired
                    // login: the user is sent to LoginActivity and the list is left unchanged.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    SalesCustomerBean bean = JSON.parseObject(result, SalesCustomerBean.class);
                    // Code "1" means success; any other code shows the server's msg.
                    if ("1".equals(bean.getCode())) {
                        data = bean.getObj();
                        // Orders by pinyin initial only, ignoring case. Collections.sort is
                        // stable, so customers sharing an initial keep the server's order. A null
                        // company throws here and ends in the catch below.
                        Collections.sort(data, new Comparator<SalesCustomerBean.ObjBean>() {
                            @Override
                            public int compare(SalesCustomerBean.ObjBean lhs, SalesCustomerBean.ObjBean rhs) {
                                return getHeadChar(lhs.getCompany()).compareToIgnoreCase(getHeadChar(rhs.getCompany()));
                            }
                        });

                        // The sorted list is wrapped as the only element of an outer list, which
                        // the Handler unwraps with get(0).
                        List list = new ArrayList();
                        list.add(data);
                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("list", (ArrayList) list);
                        msg.setData(bundle);
                        msg.what = 0;
                        handler.sendMessage(msg);

                    } else {
                        DefaultToast.shortToast(SalesAddCustomActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesAddCustomActivity.this, "请求失败");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the previous list stays on screen; only the overlay is hidden and an
                // error shown.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesAddCustomActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Runs on every Handler delivery, so each fetch or filter result replaces the adapter and
     * re-attaches the pinned header, index bar and preview view. The adapter also serves as the
     * scroll listener.
     */
    private void setListAdaptor(List<SalesCustomerBean.ObjBean> data) {

        mAdaptor = new SalesAddCustomAdapter(this, mListItems, mListSectionPos, data);
        mListView.setAdapter(mAdaptor);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.sales_row_view, mListView, false);
        mListView.setPinnedHeaderView(view);

        SalesIndexBarView indexBarView = (SalesIndexBarView) inflater.inflate(
                R.layout.sales_index_bar_view, mListView, false);
        indexBarView.setData(mListView, mListItems, mListSectionPos);
        mListView.setIndexBarView(indexBarView);


        View overlayView = inflater.inflate(R.layout.preview_view, mListView,
                false);
        mListView.setPreviewView(overlayView);

        mListView.setOnScrollListener(mAdaptor);
    }


    /**
     * Builds the filter constraint by putting the input's initial in front of it. "张" gives "Z张"
     * and "ab" gives "Aab", while empty input stays "". Nothing is filtered until the first load
     * has created mAdaptor.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String content = "";
            if (!s.toString().equals("")) {
                content = getHeadChar(s.toString());
            }
            if (mAdaptor != null && s != null) {
                mAdaptor.getFilter().filter(content + s);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Upper-case pinyin initial of the first character, or the character itself if it has no pinyin.
     */
    public static String getHeadChar(String str) {
        StringBuilder convert = new StringBuilder();
        // Throws on a null str; an empty one gives "#". Only the first char is read, so "张三" gives
        // "Z", "apple" gives "A" and "3M" gives "3".
        if (str.isEmpty()) {
            return "#";
        }
        char word = str.charAt(0);
        // pinyin4j returns null for characters that have no Hanyu pinyin, such as Latin letters
        // and digits.
        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
        if (pinyinArray != null) {
            // Takes only the first letter of the first reading, so the tone digit and any other
            // readings are ignored.
            convert.append(pinyinArray[0].charAt(0));
        } else {
            convert.append(word);
        }
        return convert.toString().toUpperCase();
    }


    public class SortIgnoreCase implements Comparator<String> {
        public int compare(String s1, String s2) {
            return PinyinUtils.getFirstSpell(s1).compareTo(PinyinUtils.getFirstSpell(s2)); // 升序
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread running onCreate, so handleMessage
     * runs on the UI thread and may touch views.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // All three lists are cleared together so that they stay aligned. The adapter
                    // and index bar hold these same objects.
                    mListItems.clear();
                    mListSectionPos.clear();
                    newData.clear();
                    Bundle bundle = msg.getData();
                    ArrayList lists = bundle.getParcelableArrayList("list");
                    List<SalesCustomerBean.ObjBean> l = (List<SalesCustomerBean.ObjBean>) lists.get(0);
                    // A null list stops before setListAdaptor, so the lists are left empty under
                    // the old adapter.
                    if (l == null)
                        return;
                    if (l.size() > 0) {
                        String temp = "";
                        String tempstr = "";
                        for (int i = 0; i < l.size(); i++) {
                            // For "李四", tempstr is "L李四" and section is "L". Since the list is
                            // sorted by this initial, each section is one contiguous run.
                            tempstr = getHeadChar(l.get(i).getCompany()) + l.get(i).getCompany();
                            String section = tempstr.substring(0, 1).toUpperCase(Locale.getDefault());
                            // a new initial starts a section: add its header row before the item
                            if (!temp.equals(section)) {
                                // Added twice: once for the header row and once for the customer's
                                // own row, which keeps newData aligned with the two labels below.
                                newData.add(l.get(i));
                                newData.add(l.get(i));
                                mListItems.add(section);
                                mListItems.add(tempstr);
                                // indexOf finds the header just added. After sorting, each initial
                                // forms one run, and the header comes before its items.
                                mListSectionPos.add(mListItems.indexOf(section));
                                temp = section;
                            } else {
                                newData.add(l.get(i));
                                mListItems.add(tempstr);
                            }
                        }
                    }

                    // Runs even for an empty list, so an empty result clears the visible rows.
                    setListAdaptor(newData);
                }
            }

        };
    }

    /**
     * Keeps the customers whose company initial equals the constraint's initial; the rest of the
     * typed text plays no part. The watcher puts the initial first, so "张" becomes "z张" after
     * lowercasing, and getHeadChar gives "Z". Typing "zhao" also gives "Z". Both keep every Z
     * customer.
     */
    public class ListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults results = new FilterResults();

            // An empty constraint restores the full list.
            if (constraint == null || constraint.toString().length() <= 0) {
                synchronized (this) {
                    results.count = data.size();
                    results.values = data;
                }
            } else {

                List<SalesCustomerBean.ObjBean> nList = new ArrayList<SalesCustomerBean.ObjBean>();
                synchronized (this) {
                    for (SalesCustomerBean.ObjBean item : data) {
                        // Lowercasing before getHeadChar changes nothing for Chinese names,
                        // because getHeadChar upper-cases its result; "apple" and "Apple" both
                        // give "A".
                        if (getHeadChar(item.getCompany().toLowerCase(Locale.getDefault())).equals(getHeadChar(filterString)))
                            nList.add(item);
                    }
                    results.count = nList.size();
                    results.values = nList;
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Filtered results are wrapped and posted as message 0, so they pass through the same
            // section-building as fetched data.
            List list = (List) results.values;
            Message msg = handler.obtainMessage();
            ArrayList lis = new ArrayList();
            lis.add(list);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", lis);
            msg.setData(bundle);
            msg.what = 0;
            handler.sendMessage(msg);
        }

    }

}
