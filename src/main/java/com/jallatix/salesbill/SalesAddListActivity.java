/*
 * Collects one product line (name, unit price, total quantity, optional carton count, per-carton
 * quantity, code and volume, plus a unit from a fixed list) and posts it to the server's quotation
 * product add endpoint. onCreate reads the "change" and "id" extras before initView wires the
 * buttons, so submitBtn already knows whether to attach quoId. Both buttons run the same
 * submission and differ only in the where flag: on success a "sales_product_change" broadcast goes
 * out, then the screen either closes or clears its fields for another entry. selectNum is shared
 * by the unit dialog, the request and the reset.
 */
package com.jallatix.salesbill;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sales_add_list)
public class SalesAddListActivity extends BaseActivity {
    @ViewInject(R.id.activity_sales_add_btn)
    private Button completeBtn;
    @ViewInject(R.id.activity_sales_add_btn2)
    private Button saveBtn;
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.sales_all_number_select)
    private ImageView selectIv;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.customer_name)
    private EditText nameEt;        //产品名称
    @ViewInject(R.id.sales_select_tv)
    private TextView selectTv;      //单位
    @ViewInject(R.id.customer_people)
    private EditText priceEt;       //价格
    @ViewInject(R.id.customer_phone)
    private EditText allNumEt;      //采购总数
    @ViewInject(R.id.customer_code)
    private EditText codeEt;        //产品编码
    @ViewInject(R.id.customer_every_num)
    private EditText everyNumEt;    //每箱数量
    @ViewInject(R.id.customer_xiang_shu)
    private EditText boxNumEt;      //箱数
    @ViewInject(R.id.customer_wai_ti)
    private EditText volumeEt;      //外箱体积
    /**
     * Taken from the "change" extra; only the value 1 makes onCreate read quoId and submitBtn send
     * it, so any other value leaves quoId null and unsent.
     */
    private int changeEd = 0;//为1时   表示修改产品
    private String quoId;
    /**
     * Index into selectS of the chosen unit; 0 matches the default unit shown, and submitBtn sends
     * selectS[selectNum] as "unit".
     */
    int selectNum = 0;
    /**
     * Shown by selectDialog in this order, so the dialog's which index maps straight into this
     * array.
     */
    final String[] selectS = {"个", "件", "箱", "盒", "把", "米", "套", "克", "条", "pcs", "对", "副"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, so the flag is set before any button can trigger submitBtn.
        changeEd = getIntent().getIntExtra("change", 0);
        if (changeEd == 1) {
            quoId = getIntent().getStringExtra("id");
        }
        initView();
    }

    /**
     * The arrow icon and the unit text open the same unit dialog, and the complete and save
     * buttons share submitBtn with flags 0 and 1.
     */
    private void initView() {
        title.setText("添加产品");
        selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog();
            }
        });
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog();
            }
        });
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBtn(0);
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBtn(1);
            }
        });
    }

    /**
     * @param where (0为完成，1为保存）
     */
    private void submitBtn(final int where) {
        // Checks run in the order name, price, total quantity; the first empty one shows a toast
        // and returns before the loading view or any request, so nothing is sent. Values are
        // trimmed, so input of only spaces counts as empty.
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/product/add.html";
        Map<String, String> params = new HashMap<>();
        params.put("appuuid", User.uuid);
        // quoId is added only when editing; for a new product the key is absent.
        if (changeEd == 1) {
            params.put("quoId", quoId);
        }
        String name = nameEt.getText().toString().trim();
        if (name.length() <= 0) {
            DefaultToast.shortToast(this, "请输入品名");
            return;
        }
        params.put("productName", name);
        //单价由元转换为分后提交
        String price = priceEt.getText().toString().trim();
        if (price.length() <= 0) {
            DefaultToast.shortToast(this, "请输入单价");
            return;
        }
        // Conversion runs after the emptiness check, so changeY2F only sees non-blank text; a
        // price typed as 12.5 yuan corresponds to 1250 fen.
        price = AmountUtils.changeY2F(price);
        params.put("productPrice", price);
        String pucNum = allNumEt.getText().toString().trim();
        if (pucNum.length() <= 0) {
            DefaultToast.shortToast(this, "请输入采购总数");
            return;
        }
        params.put("quantity", pucNum);
        String boxNum = boxNumEt.getText().toString().trim();
        // Optional fields go into params only when non-empty, so blank inputs are left out rather
        // than sent as empty strings.
        if (boxNum.length() > 0) {
            params.put("ctns", boxNum);
        }
        String everyNum = everyNumEt.getText().toString().trim();
        if (everyNum.length() > 0) {
            params.put("pcsCtn", everyNum);
        }
        String produceNo = codeEt.getText().toString().trim();
        if (produceNo.length() > 0) {
            params.put("productNo", produceNo);
        }
        // The unit is sent whenever validation passes; without a dialog choice it is selectS[0].
        params.put("unit", selectS[selectNum]);
        String waiT = volumeEt.getText().toString().trim();
        if (waiT.length() > 0) {
            params.put("volume", waiT);
        }
        // Shown only once validation has passed, and hidden again at the start of both callbacks.
        loading_view.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A reply containing this text is treated as a not-logged-in response and
                    // checked before JSON parsing, so it opens LoginActivity instead of being
                    // parsed.
                    int index = result.indexOf("sessionId参数");
                    if (index >= 0) {// 提示登录
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent it = new Intent(x.app(), LoginActivity.class);
                        it.putExtra("isFromMain", false);
                        startActivity(it);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        // A code of "1" means success; any other code shows the server's msg text
                        // and keeps the form as it is.
                        if ("1".equals(jsonObject.getString("code"))) {
                            Intent intent = new Intent();
                            intent.setAction("sales_product_change");
                            // Sent for both complete and save, so listeners refresh either way.
                            sendBroadcast(intent);
                            // where 0 closes the screen; any other value keeps it open for
                            // entering another product.
                            if (where == 0) {
                                DefaultToast.shortToast(SalesAddListActivity.this, "加入成功");
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            } else {
                                //清空内容
                                nameEt.getText().clear();
                                priceEt.getText().clear();
                                allNumEt.getText().clear();
                                codeEt.getText().clear();
                                everyNumEt.getText().clear();
                                boxNumEt.getText().clear();
                                volumeEt.getText().clear();
                                // The label and selectNum are reset together so the displayed unit
                                // and the submitted unit stay in step.
                                selectTv.setText("个");
                                selectNum = 0;
                                DefaultToast.shortToast(SalesAddListActivity.this, "保存成功");
                            }
                        } else {
                            DefaultToast.shortToast(SalesAddListActivity.this, jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing code or msg key lands here with a generic
                    // failure toast; the loading view is already hidden by then.
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesAddListActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Transport failures hide the loading view and show the shared server error toast,
                // leaving the entered fields untouched.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesAddListActivity.this);
            }
        });
    }

    private void selectDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("单位").setItems(selectS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's position in selectS, so storing it keeps selectNum and
                // the label consistent.
                selectNum = which;
                selectTv.setText(selectS[which]);
            }
        }).create();
        Window window = dialog.getWindow();
        if (window != null) { //添加动画
            window.setWindowAnimations(R.style.AnimBottom); //添加动画
        }
        dialog.show();
    }
}
