/*
 * Creates a new quotation or edits an existing one. The intent extra "change" equal to 1 selects
 * edit mode, which loads the stored quotation; otherwise the pending product list is loaded.
 * Either load inflates one row per product into qingdanLayout, sums quantities and line totals
 * into numAll and priceAll, and rebuilds productIdList. The customer comes from typed fields or
 * from SalesAddCustomActivity, and the delivery date comes from a TimePopupWindow. Saving runs
 * toSave, then changeCustomer when the customer must be added or updated, then saveSource. The
 * "sales_product_change" broadcast makes the activity reload the product list.
 */
package com.jallatix.salesbill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.salesbill.model.SalesAddListBean;
import com.jallatix.salesbill.model.SalesQuoDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.third.pickerview.TimePopupWindow;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 开订单
 */
@ContentView(R.layout.activity_sales_add_product)
public class SalesAddProductActivity extends BaseActivity implements OnClickListener {
    @ViewInject(R.id.sales_add_name_add)
    private ImageView addImg;

    @ViewInject(R.id.activity_sales_add_btn)
    private Button saveBtn;

    @ViewInject(R.id.customer_name)
    private EditText nameTv;

    @ViewInject(R.id.customer_phone)
    private EditText phoneTv;

    @ViewInject(R.id.sales_qingdan_layout)
    private LinearLayout qingdanLayout;

    @ViewInject(R.id.sales_qingdan_change)
    private ImageView qingdanChangeIv;

    @ViewInject(R.id.sales_qingdan_add)
    private ImageView addIv;

    @ViewInject(R.id.family_start_time)
    private TextView startTimeTv;

    @ViewInject(R.id.family_birth_price_edit)
    private EditText allPriceEt;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.sales_qingdan_price)
    private TextView listPriceTv;

    @ViewInject(R.id.family_birth_jiaohuo_layout)
    private RelativeLayout jiaoLayout;

    @ViewInject(R.id.family_birth_jiaohuo_tv)
    private TextView jiaoTv;

    @ViewInject(R.id.customer_rank)
    private EditText rankEt;

    @ViewInject(R.id.sales_scroll)
    private ScrollView sales_scroll;

    @ViewInject(R.id.sales_qingdan_relativeLayout)
    private RelativeLayout sales_qingdan_relativeLayout;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @ViewInject(R.id.layout_top_compalin)
    private Button compalinBtn;

    @ViewInject(R.id.sales_tianjai_layout)
    private LinearLayout sales_tianjai_layout;

    @ViewInject(R.id.customer_jioaohuo_address)
    private EditText jiaoAddressEt;

    @ViewInject(R.id.family_birth_shou_price)
    private EditText havePriceEt;

    /**
     * Created and registered in initView and unregistered in onDestroy. On a
     * "sales_product_change" action it calls getAddListData, so rows and totals are rebuilt from
     * the server.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * True while the product section is collapsed. The qingdanChangeIv click handler flips it and
     * sets the arrow image and section visibility to match.
     */
    private boolean isShou = false;
    /**
     * Ids of the products currently shown as rows, cleared and refilled on every load. saveSource
     * sends each id as a separate productIds value and accepts only 1 to 15 entries.
     */
    private List<String> productIdList = new ArrayList<>();
    /**
     * Running totals that each load resets to 0 before rendering. numAll is the sum of quantities
     * and priceAll is the sum of price times quantity over all rows.
     */
    long numAll = 0;
    long priceAll = 0;
    /**
     * 1 means editing the quotation identified by quoId; any other value, including the default 0,
     * means creating a new one. It selects the title, the server endpoints and which optional
     * fields are sent empty.
     */
    private int changeEd = 0;
    /**
     * Delivery date as returned by DateUtils.parseToLongDate. The value 0 means no date was
     * chosen, and saveSource then leaves deliveryDate out of the request.
     */
    private long jiaoTime = 0;
    /**
     * contactId is the customer id sent as customerId. phoneFrom and nameFrom are only set from a
     * customer-picker result in onActivityResult, and toSave compares the edited fields against
     * them.
     */
    private String contactId, phoneFrom, nameFrom;
    /**
     * Set either from the loaded quotation or from the picker result. toSave and saveSource
     * compare the typed name and phone with it to decide whether changeCustomer must run before
     * saving.
     */
    private SalesQuoDetailBean.ObjBean.CustomerBean customer;
    private String quoId;
    TimePopupWindow pwTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because initView uses changeEd for the title and for the extras
        // passed to the product-list screen.
        changeEd = getIntent().getIntExtra("change", 0);
        initView();
        // In edit mode only the detail is fetched at first. Later reloads after a deletion or a
        // broadcast go through getAddListData, which also sends quoId.
        if (changeEd == 1) {
            quoId = getIntent().getStringExtra("id");
            getDetailData();
        } else {
            getAddListData();
        }
    }

    //获取报价单详情
    private void getDetailData() {
        // Both callbacks hide the loading view again, so it never stays visible after a success or
        // a failure.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/detail.html";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appuuid", User.uuid);
        paramsMap.put("quoId", quoId);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, paramsMap, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response containing this marker text is treated as a missing login. The
                    // user is sent to LoginActivity and nothing on the screen is changed.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    SalesQuoDetailBean bean = JSON.parseObject(result, SalesQuoDetailBean.class);
                    if ("1".equals(bean.getCode())) {
                        // The old rows, totals and ids are cleared first so that a repeated load
                        // does not append to or double the previous values.
                        qingdanLayout.removeAllViews();
                        priceAll = 0;
                        numAll = 0;
                        productIdList.clear();
                        SalesQuoDetailBean.ObjBean obj = bean.getObj();
                        List<SalesQuoDetailBean.ObjBean.ProductListBean> productListBeanList = obj.getProductList();
                        customer = obj.getCustomer();
                        // The numeric customer id is turned into a string by concatenation,
                        // because contactId is kept as a String for request maps.
                        contactId = customer.getId() + "";
                        String phone = customer.getMobile();
                        String name = customer.getCompany();
                        nameTv.setText(name);
                        phoneTv.setText(phone);
                        String startTime = obj.getQuotation().getCreateTime() + "";
                        // createTime is reformatted from yyyyMMddHHmmss to yyyy-MM-dd. This
                        // replaces the current date that initView put into the field.
                        startTimeTv.setText(DateUtils.parseToStrDate(startTime, "yyyyMMddHHmmss", "yyyy-MM-dd"));
                        String havePrice = obj.getQuotation().getReceivedPrice();
                        if (havePrice != null && havePrice.length() > 0) {
                            havePriceEt.setText(AmountUtils.changeF2Y(havePrice));
                        }
                        String rank = obj.getQuotation().getRemark();
                        if (rank != null && rank.length() > 0) {
                            rankEt.setText(rank);
                        }
                        String adress = obj.getQuotation().getAdress();
                        if (adress != null && adress.length() > 0) {
                            jiaoAddressEt.setText(adress);
                        }
                        // This local jiaoTime hides the field. The date is formatted to yyyy-MM-dd
                        // and parsed back, so the field gets the same kind of value as a date
                        // picked in the TimePopupWindow handler.
                        long jiaoTime = obj.getQuotation().getDeliveryDate();
                        if (jiaoTime > 0) {
                            String detailJiaoTime = DateUtils.parseToStringStyle(jiaoTime, "yyyy-MM-dd");
                            SalesAddProductActivity.this.jiaoTime = DateUtils.parseToLongDate(detailJiaoTime);
                            jiaoTv.setText(detailJiaoTime);
                        }
                        for (int i = 0; i < productListBeanList.size(); i++) {
                            View view = getLayoutInflater().inflate(R.layout.sales_product_add_item, null);
                            ImageView product_delete_img = (ImageView) view.findViewById(R.id.sales_product_delete);
                            TextView product_name_tv = (TextView) view.findViewById(R.id.sales_product_name);
                            TextView product_price_tv = (TextView) view.findViewById(R.id.sales_product_price);
                            TextView product_num_tv = (TextView) view.findViewById(R.id.sales_product_num);
                            TextView product_all_tv = (TextView) view.findViewById(R.id.sales_product_all);
                            productIdList.add(productListBeanList.get(i).getId() + "");
                            product_name_tv.setText(productListBeanList.get(i).getProductName());
                            product_price_tv.setText(AmountUtils.changeF2Y(productListBeanList.get(i).getProductPrice()));
                            product_num_tv.setText(productListBeanList.get(i).getQuantity() + "");
                            // This local priceAll hides the field and holds one line total. For
                            // example, a price of 1500 times a quantity of 3 gives 4500, which is
                            // shown on the row and added to the field's sum below.
                            long priceAll = productListBeanList.get(i).getProductPrice() * productListBeanList.get(i).getQuantity();
                            product_all_tv.setText(AmountUtils.changeF2Y(priceAll));
                            numAll += productListBeanList.get(i).getQuantity();
                            SalesAddProductActivity.this.priceAll += priceAll;
                            // The loop index is copied into a final variable so the click listener
                            // can find its own product in the list.
                            final int finalI = i;
                            product_delete_img.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //删除单个产品
                                    if (productListBeanList.size() == 1) {
                                        DefaultToast.shortToast(SalesAddProductActivity.this, "至少包含一个产品");
                                        return;
                                    } else {
                                        // deleteList only asks the server to delete the product.
                                        // The rows disappear when its success path reloads the
                                        // whole list.
                                        deleteList(productListBeanList.get(finalI).getId() + "");
                                    }
                                }
                            });

                            qingdanLayout.addView(view);
                        }
                        if (productListBeanList.size() > 0) {
                            // The summary is only shown when at least one product came back; an
                            // empty list leaves the previous summary text in place.
                            listPriceTv.setText("合计数量: " + numAll + "    合计金额:" + AmountUtils.changeF2Y(priceAll) + "元");
                            // The total field gets the quotation's stored productPrice, not the
                            // computed priceAll, so a total that was typed in by hand when the
                            // quotation was saved reappears when editing.
                            allPriceEt.setText(AmountUtils.changeF2Y(obj.getQuotation().getProductPrice()));
                        }
                    } else {
                        // A code other than "1" shows the server's msg and leaves the screen as it
                        // was.
                        DefaultToast.shortToast(SalesAddProductActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception in this block, such as a parse failure or a missing part of
                    // the response, ends here with a generic failure toast.
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesAddProductActivity.this, "请求失败");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesAddProductActivity.this);
            }
        });
    }

    private void getAddListData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/product/list.html";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appuuid", User.uuid);
        // quoId is only added in edit mode, so the server returns that quotation's products rather
        // than the list for a new order.
        if (changeEd == 1) {
            paramsMap.put("quoId", quoId);
        }
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, paramsMap, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    SalesAddListBean bean = JSON.parseObject(result, SalesAddListBean.class);
                    // A null obj is treated like a failure but shows no toast, and the current
                    // rows stay as they are.
                    if ("1".equals(bean.getCode()) && bean.getObj() != null) {
                        qingdanLayout.removeAllViews();
                        priceAll = 0;
                        numAll = 0;
                        productIdList.clear();
                        // The delete listeners below keep a reference to this list, so their size
                        // check and id lookup use this response's data.
                        List<SalesAddListBean.ObjBean> objList = bean.getObj();
                        for (int i = 0; i < objList.size(); i++) {
                            View view = getLayoutInflater().inflate(R.layout.sales_product_add_item, null);
                            ImageView product_delete_img = (ImageView) view.findViewById(R.id.sales_product_delete);
                            TextView product_name_tv = (TextView) view.findViewById(R.id.sales_product_name);
                            TextView product_price_tv = (TextView) view.findViewById(R.id.sales_product_price);
                            TextView product_num_tv = (TextView) view.findViewById(R.id.sales_product_num);
                            TextView product_all_tv = (TextView) view.findViewById(R.id.sales_product_all);
                            productIdList.add(objList.get(i).getId() + "");
                            product_name_tv.setText(objList.get(i).getProductName());
                            product_price_tv.setText(AmountUtils.changeF2Y(objList.get(i).getProductPrice()));
                            product_num_tv.setText(objList.get(i).getQuantity() + "");
                            // The line total works the same as in getDetailData: price times
                            // quantity, shown on the row and added to the field total.
                            long priceAll = objList.get(i).getProductPrice() * objList.get(i).getQuantity();
                            product_all_tv.setText(AmountUtils.changeF2Y(priceAll));
                            numAll += objList.get(i).getQuantity();
                            SalesAddProductActivity.this.priceAll += priceAll;
                            final int finalI = i;
                            product_delete_img.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //删除单个产品
                                    if (objList.size() == 1) {
                                        DefaultToast.shortToast(SalesAddProductActivity.this, "至少包含一个产品");
                                        return;
                                    } else {
                                        deleteList(objList.get(finalI).getId() + "");
                                    }

                                }
                            });
                            qingdanLayout.addView(view);
                        }
                        if (objList.size() > 0) {
                            listPriceTv.setText("合计数量: " + numAll + "    合计金额:" + AmountUtils.changeF2Y(priceAll) + "元");
                            // Unlike the detail load, the total field is overwritten with the
                            // computed sum on every reload. Any total edited by hand is lost when
                            // products change.
                            allPriceEt.setText(AmountUtils.changeF2Y(priceAll));
                        }
                        // The scroll is posted rather than run at once, so it takes place after
                        // the newly added rows have been laid out.
                        sales_scroll.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sales_scroll.smoothScrollTo(0, 0);
                            }
                        }, 0l);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesAddProductActivity.this, "请求失败");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesAddProductActivity.this);
            }
        });
    }

    //删除清单
    private void deleteList(String productIds) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/product/delete.html";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appuuid", User.uuid);
        // Only one id is passed per call, under the key productId.
        paramsMap.put("productId", productIds);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, paramsMap, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        // On success the full list is fetched again instead of removing the row
                        // locally, so productIdList and both totals are recomputed together.
                        getAddListData();
                    } else {
                        DefaultToast.shortToast(SalesAddProductActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesAddProductActivity.this, "请求失败");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesAddProductActivity.this);
            }
        });
    }

    private void initView() {
        if (changeEd == 1) {
            // The title shows 编辑 in edit mode and 开单 for a new order.
            title.setText("编辑");
        } else {
            title.setText("开单");
        }
        compalinBtn.setText("预览");
        // This default date stays in the field for a new order; getDetailData replaces it when
        // editing.
        startTimeTv.setText(DateUtils.toDateTimeString());
        qingdanChangeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between expanded and collapsed. The three product-section views are
                // shown or hidden together, and the arrow image is swapped.
                if (isShou) {
                    isShou = false;
                    qingdanChangeIv.setImageResource(R.drawable.tianjiachanpin_arrow_down);
                    sales_tianjai_layout.setVisibility(View.VISIBLE);
                    qingdanLayout.setVisibility(View.VISIBLE);
                    sales_qingdan_relativeLayout.setVisibility(View.VISIBLE);

                } else {
                    isShou = true;
                    qingdanChangeIv.setImageResource(R.drawable.tianjiachanpin_arrow_up);
                    sales_tianjai_layout.setVisibility(View.GONE);
                    qingdanLayout.setVisibility(View.GONE);
                    sales_qingdan_relativeLayout.setVisibility(View.GONE);
                }
            }
        });
        addIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product selection screen. This activity learns about changes only
                // through the "sales_product_change" broadcast, not through an activity result.
                Intent intent = new Intent(SalesAddProductActivity.this, SalesAddListActivity.class);
                //编辑产品时，加另个参数
                if (changeEd == 1) {
                    intent.putExtra("id", quoId);
                    intent.putExtra("change", 1);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // The picker offers years from 2010 to the next year.
        pwTime.setRange(2010, Integer.valueOf(DateUtils.getNowYearString()) + 1);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A picked date whose toDatabaseDateFormat value is below that of the current date
                // is rejected, and jiaoTime keeps its previous value.
                if (DateUtils.toDatabaseDateFormat(date) < DateUtils.toDatabaseDateFormat(new Date())) {
                    DefaultToast.shortToast(x.app(), "不能小于当前时间");
                } else {
                    // The date goes through its string form before being stored. The stored value
                    // therefore matches the form used in the edit-mode load, and the label shows
                    // the same text.
                    String time = DateUtils.toDateString(date);
                    jiaoTime = DateUtils.parseToLongDate(time);
                    jiaoTv.setText(time);
                }
            }
        });
        jiaoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the bottom of the screen with today preselected.
                pwTime.showAtLocation(jiaoLayout, Gravity.BOTTOM, 0, 0, new Date());
            }
        });
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("sales_product_change".equals(intent.getAction())) {
                    getAddListData();
                }
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sales_product_change");
        // The receiver must be unregistered in onDestroy, where it is removed if it was created.
        registerReceiver(broadcastReceiver, intentFilter);
        addImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never got as far as creating the receiver.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 101 is matched in onActivityResult together with result code 201.
            case R.id.sales_add_name_add:
                Intent intent = new Intent(this, SalesAddCustomActivity.class);
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.activity_sales_add_btn:
                toSave();
                break;
        }
    }

    //开订单保存
    private void toSave() {
        // Edit mode with a known customer: the name is required, and the typed name and phone are
        // compared with the customer to decide whether it must be updated before saving.
        if (changeEd == 1 && customer != null) {
            if (nameTv.getText().toString().trim().length() == 0) {
                DefaultToast.shortToast(this, "请输入客户名称");
                return;
            }
            // When the picker supplied values, the comparison is against nameFrom and phoneFrom.
            // Otherwise it is against the loaded customer's company and mobile.
            if (nameFrom != null && nameFrom.length() > 0) {
                if (!nameTv.getText().toString().equals(nameFrom) || (phoneFrom == null && phoneTv.getText().toString().length() > 0)
                        || (phoneFrom != null && !phoneTv.getText().toString().equals(phoneFrom))) {
                    changeCustomer();
                } else {
                    saveSource();
                }
            } else {
                // For example, with the loaded company "A", a null mobile and a typed phone, the
                // second condition is true and changeCustomer runs. With the same name and an
                // empty phone, saveSource is called directly.
                if (!nameTv.getText().toString().equals(customer.getCompany()) || (customer.getMobile() == null && phoneTv.getText().toString().length() > 0)
                        || (customer.getMobile() != null && !phoneTv.getText().toString().equals(customer.getMobile()))) {
                    changeCustomer();
                } else {
                    saveSource();
                }

            }

        } else {
            // New order: with no customer id yet, a customer is first created from the typed name
            // and phone. With an id from the picker, saving goes straight to saveSource, which
            // still checks the phone.
            if (contactId == null || contactId.length() == 0) {
                changeCustomer();
            } else {
                saveSource();
            }
        }
    }

    //判断是否需要改变或者增加联系人
    private void changeCustomer() {
        Map<String, String> paramsMap = new HashMap<>();
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/customer/add.html";
        // An existing contactId selects the edit endpoint and sends the id; otherwise the add
        // endpoint creates a new customer.
        if (contactId != null && contactId.length() > 0) {
            url = MyString.APP_SERVER_PATH + "minpro/quotation/customer/edit.html";
            paramsMap.put("id", contactId);
        }
        paramsMap.put("appuuid", User.uuid);
        // The name check runs only after the map is built, but nothing is sent when the name is
        // blank.
        if (nameTv.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(this, "请输入客户名称");
            return;
        }
        paramsMap.put("company", nameTv.getText().toString().trim());
        paramsMap.put("mobile", phoneTv.getText().toString().trim());
        loading_view.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, paramsMap, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        Resources resources = getResources();
                        String qingxiandenglu = resources.getString(R.string.qingxiandenglu);
                        DefaultToast.shortToastImage(x.app(), qingxiandenglu, 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        // After an edit, the customer bean is synced with the fields. Without
                        // this, saveSource would see a phone mismatch again and call
                        // changeCustomer again.
                        if (contactId != null && contactId.length() > 0) {
                            customer.setCompany(nameTv.getText().toString());
                            customer.setMobile(phoneTv.getText().toString());
                        } else {
                            // After an add, the new customer id is read from the response's obj
                            // field.
                            contactId = jsonObject.getString("obj");
                        }
                        // These broadcasts notify customer-related screens listening for these
                        // actions that customer data has changed.
                        Intent intent = new Intent();
                        intent.setAction("sales_customer_fresh");
                        sendBroadcast(intent);

                        Intent intent2 = new Intent();
                        intent2.setAction("sales_customer_list");
                        sendBroadcast(intent2);
                        // Saving continues only after the customer call succeeds; a failure stops
                        // the chain with a toast.
                        saveSource();
                    } else {
                        DefaultToast.shortToast(SalesAddProductActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Resources resources = getResources();
                    String chucuoqingchongshi = resources.getString(R.string.chucuoqingchongshi);
                    DefaultToast.shortToast(SalesAddProductActivity.this, chucuoqingchongshi);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                Resources resources = getResources();
                String fuwuqiyichang = resources.getString(R.string.fuwuqiyichang);
                DefaultToast.shortToast(SalesAddProductActivity.this, fuwuqiyichang);
            }
        });

    }

    //存入服务器
    private void saveSource() {
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/add.html";
        // Edit mode posts to the edit endpoint and adds quoId further down.
        if (changeEd == 1) {
            url = MyString.APP_SERVER_PATH + "minpro/quotation/edit.html";
        }
        if (customer != null) {
            // With no stored mobile, only a typed phone longer than 8 characters forces a customer
            // update. With a stored mobile, any difference forces one. changeCustomer then calls
            // saveSource again after it succeeds.
            if (customer.getMobile() == null) {
                if (phoneTv.getText().toString().length() > 8) {
                    changeCustomer();
                    return;
                }
            } else {
                if (!phoneTv.getText().toString().equals(customer.getMobile())) {
                    changeCustomer();
                    return;
                }
            }

        }
        // The quotation is sent as a form POST through xUtils RequestParams, unlike the OkHttp
        // calls used for loading and deleting.
        RequestParams rp = new RequestParams(url);
        rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
        rp.addBodyParameter("appuuid", User.uuid);
        if (contactId == null || contactId.trim().length() < 0) {
            DefaultToast.shortToast(this, "请选择客户");
            return;
        }
        rp.addBodyParameter("customerId", contactId);
        List<String> imgList = new ArrayList<>();
        imgList.add(contactId);
        // At least one product and at most 15 products are accepted; outside that range a toast is
        // shown and nothing is sent.
        if (productIdList.size() == 0) {
            DefaultToast.shortToast(this, "请添加产品");
            return;
        } else if (productIdList.size() > 15) {
            DefaultToast.shortToast(this, "产品最多添加15个");
            return;
        }
        // The same key productIds is added once for each product, so the server receives the ids
        // as repeated values.
        for (int i = 0; i < productIdList.size(); i++) {
            rp.addParameter("productIds", productIdList.get(i));
        }
        if (allPriceEt.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(this, "请输入总金额");
            return;
        }
        // The typed total goes through AmountUtils.changeY2F, the reverse of the changeF2Y
        // formatting used when showing amounts.
        rp.addBodyParameter("productPrice", AmountUtils.changeY2F(allPriceEt.getText().toString()));
        if (havePriceEt.getText().toString().length() > 0) {
            rp.addBodyParameter("receivedPrice", AmountUtils.changeY2F(havePriceEt.getText().toString()));
        } else {
            // When the field is empty, edit mode still sends an empty receivedPrice, while a new
            // order leaves the field out. The remark and address below follow the same pattern.
            if (changeEd == 1) {
                rp.addBodyParameter("receivedPrice", "");
            }
        }
        if (rankEt.getText().toString().trim().length() > 0) {
            rp.addBodyParameter("remark", rankEt.getText().toString());
        } else {
            if (changeEd == 1) {
                rp.addBodyParameter("remark", "");
            }
        }
        // deliveryDate is only sent when a date was picked or loaded, since jiaoTime stays 0
        // otherwise.
        if (jiaoTime > 0) {
            rp.addBodyParameter("deliveryDate", jiaoTime + "");
        }
        if (jiaoAddressEt.getText().toString().trim().length() > 0) {
            rp.addBodyParameter("address", jiaoAddressEt.getText().toString().trim());
        } else {
            if (changeEd == 1) {
                // In edit mode a blank address is sent as its untrimmed text.
                rp.addBodyParameter("address", jiaoAddressEt.getText().toString());
            }
        }
        if (changeEd == 1) {
            rp.addBodyParameter("quoId", quoId);
        }
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.CustomPost(10000, rp, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // On success, two broadcasts notify other screens, then the activity closes.
                    if ("1".equals(jsonObject.getString("code"))) {
                        Intent intent = new Intent();
                        intent.setAction("sales_cutomer_detail");
                        sendBroadcast(intent);

                        Intent intent2 = new Intent();
                        intent2.setAction("sales_start_fresh");
                        sendBroadcast(intent2);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // A code other than "1" keeps the activity open and shows the server's
                        // msg.
                        DefaultToast.shortToast(SalesAddProductActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesAddProductActivity.this, "请求失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesAddProductActivity.this);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 101 that comes back with result code 201 is used. Other
        // results leave the current customer unchanged.
        if (requestCode == 101 && resultCode == 201) {
            contactId = data.getStringExtra("id");
            phoneFrom = data.getStringExtra("phone");
            nameFrom = data.getStringExtra("name");
            // A new bean built from the picker's id, phone and name replaces any loaded customer.
            // Later phone comparisons in toSave and saveSource use these values, and the id string
            // is parsed into the bean's integer id.
            customer = new SalesQuoDetailBean.ObjBean.CustomerBean();
            customer.setId(Integer.valueOf(contactId));
            customer.setMobile(phoneFrom);
            customer.setCompany(nameFrom);
            nameTv.setText(nameFrom);
            phoneTv.setText(phoneFrom);
        }
    }
}
