/*
 * Loads the customer list from the server, sorts it by the first pinyin letter of each company
 * name and shows it as lettered sections with a pinned header, an index bar and a preview view.
 * initView wires the controls and calls getData. getData fetches and sorts data, fills mItems and
 * posts a what-0 message. The handler then rebuilds mListItems, mListSectionPos and newData
 * together and calls setListAdaptor. The retry button and the refresh broadcast rerun getData, and
 * ListFilter posts its results through the same handler message.
 */
package com.jallatix.salesbill.fragment;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.salesbill.SalesAddCustomerActivity;
import com.jallatix.salesbill.SalesCustomerDetailActivity;
import com.jallatix.salesbill.adapter.SalesAddCustomAdapter;
import com.jallatix.salesbill.model.SalesCustomerBean;
import com.jallatix.salesbill.view.SalesHeaderListView;
import com.jallatix.salesbill.view.SalesIndexBarView;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.xutils.x;

public class SalesCustomerFragment extends Fragment {
    private View view;
    private Handler handler;
    private SalesHeaderListView mListView;
    private SalesAddCustomAdapter mAdaptor;
    private LinearLayout loading_view;
    private LinearLayout net_liner;
    private Button againBtn;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Company names in the same order as the sorted data list; getData posts this list and
     * ListFilter filters it.
     */
    ArrayList<String> mItems = new ArrayList<>();
    /**
     * Row indexes in mListItems where each one-letter section header sits; the adapter and the
     * index bar both read it after each rebuild.
     */
    ArrayList<Integer> mListSectionPos = new ArrayList<>();
    /**
     * Display rows: each section is a one-letter header followed by rows made of head letter plus
     * company name.
     */
    ArrayList<String> mListItems = new ArrayList<>();

    private TextView emptyTv;
    private TextView titleTv;
    private ImageButton backBtn;
    private ImageButton topBtn2;

    /**
     * The handler is created in the constructor so it exists before any request can post to it; a
     * no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    public SalesCustomerFragment() {
        initHandler();
    }

    /**
     * Replaced by the server's list on each successful load and then sorted in place; the handler
     * reads it by the same index as the posted names.
     */
    private List<SalesCustomerBean.ObjBean> data = new ArrayList<>();
    /**
     * Holds one bean per row of mListItems, with each header row repeating the bean of its
     * section's first customer, so a list position can be used directly as an index.
     */
    private List<SalesCustomerBean.ObjBean> newData = new ArrayList<SalesCustomerBean.ObjBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across onCreateView calls, so initView, and with it the receiver
        // registration and the first request, runs only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sales_customer, container, false);
            initView();
        }
        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = ((ViewGroup) view.getParent());
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView() {
        mListView = (SalesHeaderListView) view.findViewById(R.id.list_view);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        titleTv = (TextView) view.findViewById(R.id.layout_top_title);
        titleTv.setText("我的客户");
        topBtn2 = view.findViewById(R.id.layout_top_right_2);
        topBtn2.setVisibility(View.VISIBLE);
        topBtn2.setImageResource(R.drawable.nav_add);
        topBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addCustomer = new Intent(getContext(), SalesAddCustomerActivity.class);
                startActivity(addCustomer);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        backBtn = (ImageButton) view.findViewById(R.id.layout_top_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        net_liner = view.findViewById(R.id.net_liner);
        againBtn = view.findViewById(R.id.jiazai_again);
        againBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

        //收到刷新广播后，刷新列表
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action reloads the whole list from the server.
                if ("sales_customer_fresh".equals(intent.getAction())) {
                    getData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("sales_customer_fresh");
        // The receiver is registered on the activity, and onDestroy unregisters it from the
        // activity, so both calls must use the same Context.
        getActivity().registerReceiver(broadcastReceiver, filter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳到客户详情
                Intent cusomerDetail = new Intent(getContext(), SalesCustomerDetailActivity.class);
                // The position counts header rows as well, which is why newData repeats a bean for
                // each header; tapping a header opens the first customer of that section.
                // Concatenating with an empty string turns the id into a String.
                cusomerDetail.putExtra("id", newData.get(position).getId() + "");
                startActivity(cusomerDetail);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


        getData();
    }


    private void getData() {
        // The loading view stays visible until one of the two callbacks hides it.
        loading_view.setVisibility(View.VISIBLE);

        String path = MyString.APP_SERVER_PATH + "minpro/quotation/customer/list.html";
        Map<String, String> params = new HashMap<>();
        params.put("appuuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                net_liner.setVisibility(View.GONE);

                try {
                    //未登录时跳转到登录页
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent loginIntent = new Intent(x.app(), LoginActivity.class);
                        loginIntent.putExtra("isFromMain", false);
                        startActivity(loginIntent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    } else {
                        // A parse error, or an exception thrown while sorting (a null company name
                        // makes getHeadChar throw), falls into the catch below and shows a generic
                        // failure toast.
                        SalesCustomerBean salesCustomerBean = JSON.parseObject(result, SalesCustomerBean.class);
                        // Only code "1" counts as success; any other code shows the server's msg
                        // and leaves the displayed list unchanged.
                        if ("1".equals(salesCustomerBean.getCode())) {
                            data = salesCustomerBean.getObj();

                            //传入进去的集合数据必须首先按拼音排序 然后再刷新界面 注意
                            Collections.sort(data, new Comparator<SalesCustomerBean.ObjBean>() {
                                @Override
                                public int compare(SalesCustomerBean.ObjBean o1, SalesCustomerBean.ObjBean o2) {
                                    // Only the single head letter is compared. Collections.sort is
                                    // stable, so customers that share a letter keep the server's
                                    // order.
                                    return getHeadChar(o1.getCompany()).compareToIgnoreCase(getHeadChar(o2.getCompany()));
                                }
                            });

                            // The list is cleared first so that a refresh does not append
                            // duplicates. Its order must match data, because the handler pairs
                            // items[i] with data.get(i).
                            mItems.clear();
                            for (int i = 0; i < data.size(); i++) {
                                String company = data.get(i).getCompany();
                                mItems.add(company);
                            }


                            //添加完数据发送消息
                            Message message = handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("items", mItems);
                            message.setData(bundle);
                            message.what = 0;
                            // The rows are rebuilt in the handler, the same path that ListFilter
                            // results take.
                            handler.sendMessage(message);

                        } else {
                            DefaultToast.shortToast(getContext(), salesCustomerBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The retry panel is shown, and its button calls getData again; rows already on
                // screen stay.
                net_liner.setVisibility(View.VISIBLE);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }


    private void setListAdaptor(List<SalesCustomerBean.ObjBean> bs) {
        // Each call builds a new adapter and new header, index bar and preview views. The adapter
        // and the index bar share mListItems and mListSectionPos, so both lists must be fully
        // built before this call.
        mAdaptor = new SalesAddCustomAdapter(getContext(), mListItems, mListSectionPos, bs);
        mListView.setAdapter(mAdaptor);

        //Adding header view
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.sales_row_view, mListView, false);
        mListView.setPinnedHeaderView(headerView);

        //Adding index bar view
        SalesIndexBarView indexBarView = (SalesIndexBarView)
                inflater.inflate(R.layout.sales_index_bar_view, mListView, false);
        indexBarView.setData(mListView, mListItems, mListSectionPos);
        mListView.setIndexBarView(indexBarView);

        //Adding preview text view
        View previewTextView = inflater.inflate(R.layout.preview_view, mListView, false);
        mListView.setPreviewView(previewTextView);


        // The adapter is also registered as the list's scroll listener.
        mListView.setOnScrollListener(mAdaptor);

    }



    /**
     * 获取字符串第一个字的拼音首字母（大写），非汉字字符原样转大写
     * @param str 字符串
     * @return 首字母
     */
    public static String getHeadChar(String str) {
        String convert = "";
        // An empty string yields "#"; a null string throws from isEmpty. Examples: "北京" gives "B",
        // "apple" gives "A", "3M" gives "3".
        if (str.isEmpty()) {
            return "#";
        }
        //获取第一个字符
        char word = str.charAt(0);
        // 提取汉字的首字母
        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
        if (pinyinArray != null) {
            convert += pinyinArray[0].charAt(0);
        } else {
            convert += word;
        }
        return convert.toUpperCase();
    }


    public class ListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String prefixString = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults filterResults = new FilterResults();


            // A null or empty constraint passes mItems through unchanged as the result.
            if (constraint == null || constraint.toString().length() <= 0) {
                //没有过滤的内容，则使用源数据
                synchronized (this) {
                    filterResults.values = mItems;
                    filterResults.count = mItems.size();
                }
            } else {
                ArrayList<String> filterItems = new ArrayList<String>();
                synchronized (this) {
                    for (String item : mItems) {
                        // The match is made against the head letter of each name, not against the
                        // full name.
                        if (getHeadChar(item.toLowerCase(Locale.getDefault())).startsWith(prefixString)) {
                            filterItems.add(item);
                        }
                    }
                    filterResults.count = filterItems.size();
                    filterResults.values = filterItems;
                }
            }
            return filterResults;
        }


        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // The result goes out in the same what-0 message format that getData uses, so the
            // handler rebuilds the rows from the filtered names.
            ArrayList<String> items = (ArrayList<String>) results.values;

            //发送消息
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("items", items);
            message.setData(bundle);
            message.what = 0;
            handler.sendMessage(message);
        }
    }


    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // Both lists are cleared before the null check, so a message without items
                    // still empties them.
                    mListItems.clear();
                    mListSectionPos.clear();

                    Bundle bundle = msg.getData();

                    ArrayList items = bundle.getParcelableArrayList("items");

                    if (items == null) {
                        return;
                    }

                    // The guard checks mItems, not the received items. When mItems is empty no
                    // rows are built, and the adapter is set on an empty newData.
                    if (mItems.size() > 0) {
                        newData.clear();
                        String lastItem = "";
                        for (int i = 0; i < items.size(); i++) {
                            // Example: sorted names "Apple", "北京X", "包装" give mListItems A,
                            // AApple, B, B北京X, B包装, mListSectionPos [0, 2], and newData Apple,
                            // Apple, 北京X, 北京X, 包装.
                            String pinyin = getHeadChar(items.get(i).toString());
                            String item = pinyin + items.get(i).toString();
                            String firstLetter = item.substring(0, 1).toUpperCase(Locale.getDefault());

                            // A new section starts whenever the first letter differs from the
                            // previous row's letter, so the items must arrive sorted by head
                            // letter or a letter would appear as several sections.
                            if (!lastItem.equals(firstLetter)) {
                                // The bean is added twice, once for the header row and once for
                                // the item row, so that newData stays index-aligned with
                                // mListItems.
                                newData.add(data.get(i));
                                newData.add(data.get(i));

                                lastItem = firstLetter;
                                mListItems.add(lastItem);
                                mListItems.add(item);
                                // Each item row is pinyin + company and starts with its header's
                                // letter, so no earlier row equals the header. indexOf therefore
                                // finds the header's row index.
                                mListSectionPos.add(mListItems.indexOf(lastItem));
                            } else {
                                newData.add(data.get(i));
                                mListItems.add(item);
                            }

                        }
                    }



                    // This runs even when no rows were built, which clears the list on screen.
                    setListAdaptor(newData);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null){
            // getActivity must still return the activity here, since the receiver was registered
            // on it in initView.
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
