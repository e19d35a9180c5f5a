/*
 * Shows the user's bound settlement cards and lets them add, delete or pick a card, or switch
 * between personal and corporate settlement. onCreate reads the "select" extra, builds the views,
 * wires the listeners, fetches card info and registers a local broadcast receiver so that a
 * successful add elsewhere triggers another fetch. Each successful fetch is stored in cardInfoData
 * and passed to setData, which labels the screen for the active settlement type. The add and
 * switch handlers later read that label text back to decide which type to act on. Delete and
 * switch requests go to the server and, on success, refetch or open the add screen.
 */
package com.jallatix.newAmount;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.balance.BaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class NewBankMangeActivity extends BaseActivity {

    private LinearLayout loadingView;
    private BankListAdapter bankListAdapter;
    private RecyclerView bankListRv;
    private TextView addBankTv;
    private TextView bankTypeNameTv;
    private Button switchBankBtn;
    private BroadcastReceiver broadcastReceiver;

    /**
     * When true, tapping a card hands its details back to the caller as the activity result;
     * otherwise row taps do nothing.
     */
    private boolean toSelect;
    /**
     * Holds the last successful card-info response; it stays null until the first fetch succeeds,
     * so the add-limit checks are skipped before then.
     */
    private NewCardInfoBean.Data cardInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_bank_manage_index);
        // Defaults to false, so without the extra the list is view-only apart from deletion.
        toSelect = getIntent().getBooleanExtra("select", false);
        setUI();
        setListen();
        // getData uses loadingView and the adapter, so setUI must have run before this call.
        getData();
        regBroad();
    }

    private void regBroad() {
        // Refetches when the add screen broadcasts success locally, so the list and limits show
        // the new card without restarting this screen.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if ("new_bank_add_success".equals(intent.getAction())) {
                    getData();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("new_bank_add_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null only if regBroad never ran, which this guard covers before
        // unregistering.
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private void setUI() {
        ((TextView) findViewById(R.id.layout_top_title)).setText("银行卡管理");
        loadingView = findViewById(R.id.loading_view);
        bankTypeNameTv = findViewById(R.id.type_name_tv);
        bankListRv = findViewById(R.id.bank_list_rv);
        addBankTv = findViewById(R.id.bank_add_tv);
        switchBankBtn = findViewById(R.id.bank_switch_btn);
        bankListAdapter = new BankListAdapter();
        bankListRv.setLayoutManager(new LinearLayoutManager(this));
        bankListRv.setAdapter(bankListAdapter);
    }

    private void setListen() {
        switchBankBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 切换卡
                changeCardType(addBankTv.getText().toString().equals("添加企业对公账户") ? 1 : 2);
            }
        });
        addBankTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 添加银行卡
                if (addBankTv.getText().toString().equals("添加企业对公账户")) {
                    // The limit is checked only when at least one card is bound, so an empty list
                    // always opens the add screen even if the maximum is 0. With 3 cards bound and
                    // a corporate maximum of 3, the toast shows and nothing opens.
                    if (cardInfoData != null && cardInfoData.getBindCards().size() > 0 && cardInfoData.getBindCards().size() >= cardInfoData.getMaxCorporateCards()) {
                        DefaultToast.shortToast(x.app(), "绑卡超出上限");
                        return;
                    }

                } else if (cardInfoData != null && cardInfoData.getBindCards().size() > 0 && cardInfoData.getBindCards().size() >= cardInfoData.getMaxPersonalCards()) {
                    DefaultToast.shortToast(x.app(), "绑卡超出上限");
                    return;
                }

                Intent intent = new Intent(x.app(), NewBankAddActivity.class);
                // The corporate label maps to settlement type 2 and any other label to 1, the
                // reverse of the mapping the switch button sends.
                intent.putExtra("settlementType", addBankTv.getText().toString().equals("添加企业对公账户") ? 2 : 1);
                startActivity(intent);
            }
        });

        bankListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Outside select mode, tapping a row has no effect.
                if (toSelect) {
                    // 选择卡之后返回
                    Intent intent = new Intent(NewBankMangeActivity.this, NewBankWithDrawActivity.class);
                    intent.putExtra("cardNo", bankListAdapter.getData().get(position).getCardNo());
                    intent.putExtra("bankName", bankListAdapter.getData().get(position).getBankName());
                    intent.putExtra("logoUrl", bankListAdapter.getData().get(position).getLogoUrl());
                    intent.putExtra("mobile", bankListAdapter.getData().get(position).getMobile());
                    intent.putExtra("cid", bankListAdapter.getData().get(position).getId());
                    // Returns the chosen card's number, bank, logo, mobile and id to whoever
                    // started this screen for a result; the intent names a class, but that
                    // activity is not started from here.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        bankListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // In convert, only the delete icon is registered for child clicks, so this id
                // check filters out nothing else that could arrive.
                if (view.getId() == R.id.imageView_delete) {
                    // 删除
                    new AlertDialog.Builder(NewBankMangeActivity.this)
                            .setMessage("确认删除该银行卡?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The card id is read from the adapter when the user confirms,
                                    // using the position captured at the tap.
                                    deleteBank(bankListAdapter.getData().get(position).getId());
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

                }
            }
        });
    }

    /**
     * Fetches card info for User.uuid. A null parse result or a nonzero code shows a toast and
     * leaves the previous data and labels unchanged.
     */
    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        initXutils.Get("https://cashier.shop.example/settlement/card/info", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                NewCardInfoBean newCardInfoBean = JSON.parseObject(result, NewCardInfoBean.class);
                if (newCardInfoBean == null) {
                    DefaultToast.shortToast(x.app(), "获取卡信息失败");
                    return;
                }
                // Code 0 marks success, and only then is cardInfoData replaced.
                if (newCardInfoBean.getCode() == 0) {
                    cardInfoData = newCardInfoBean.getData();
                    setData(newCardInfoBean.getData());
                } else {
                    DefaultToast.shortToast(x.app(), newCardInfoBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Fills the list and picks the labels. For a corporate-capable account, settlement type 1
     * shows the personal labels and any other type shows the corporate labels; a non-corporate
     * account always shows the personal labels.
     */
    private void setData(NewCardInfoBean.Data data) {
        bankListAdapter.setNewData(data.getBindCards());
        if (data.isCorporate()) {
            if (data.getSettlementType() == 1) {
                // 可切换企业对公账户
                addBankTv.setText("添加个人银行卡");
                bankTypeNameTv.setText("个人银行卡");
                switchBankBtn.setText("更换为企业对公账户");
                switchBankBtn.setVisibility(View.VISIBLE);
            } else {
                addBankTv.setText("添加企业对公账户");
                bankTypeNameTv.setText("企业对公账户");
                switchBankBtn.setText("更换为个人银行卡");
                switchBankBtn.setVisibility(View.GONE);
            }
        } else {
            // 不可切换企业对公账户
            addBankTv.setText("添加个人银行卡");
            bankTypeNameTv.setText("个人银行卡");
            switchBankBtn.setText("更换为企业对公账户");
            switchBankBtn.setVisibility(View.VISIBLE);
        }

        // This block overrides the visibility set above. The switch button shows only for a
        // corporate-capable account with no remaining hours and no unfinished withdrawal. For
        // example, remainderHours 0 with no pending withdrawal shows it, while remainderHours 5
        // hides it.
        if (data.isCorporate() && data.getRemainderHours() <= 0 && !data.isHasUnFinishWithdraw()) {
            switchBankBtn.setVisibility(View.VISIBLE);
        } else {
            switchBankBtn.setVisibility(View.GONE);
        }

        // A corporate-capable account on a non-personal type with no cards goes straight to the
        // add screen and this screen closes. The label was just set to the corporate text, so the
        // extra sent is 2.
        if (data.isCorporate() && data.getBindCards().isEmpty() && data.getSettlementType() != 1) {
            // 去绑定
            Intent intent = new Intent(x.app(), NewBankAddActivity.class);
            intent.putExtra("settlementType", addBankTv.getText().toString().equals("添加企业对公账户") ? 2 : 1);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Deletes the card with the given id and refetches on success, so the list and the bind-limit
     * checks reflect the removal.
     */
    private void deleteBank(String autoId) {

        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);

        XUtilsHttp.Delete("https://cashier.shop.example/settlement/card/" + autoId, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean == null) {
                    DefaultToast.shortToast(x.app(), "删除失败");
                    return;
                }
                if (defaultResultBean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), "删除成功");
                    getData();
                } else {
                    DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Asks the server whether switching to cardType is allowed. On code 0 it opens the add screen
     * for that type with isSwitch true; otherwise it shows the server's message in a dialog whose
     * button only closes it.
     */
    private void changeCardType(int cardType) {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("type", String.valueOf(cardType));
        initXutils.Get("https://cashier.shop.example/settlement/type/set/check", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean == null) {
                    DefaultToast.shortToast(x.app(), "切换卡失败");
                    return;
                }
                if (defaultResultBean.getCode() == 0) {
                    // 跳转
                    Intent intent = new Intent(x.app(), NewBankAddActivity.class);
                    intent.putExtra("settlementType", cardType);
                    intent.putExtra("isSwitch", true);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(NewBankMangeActivity.this)
                            .setMessage(defaultResultBean.getMessage())
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }


    /**
     * Renders each bound card as "bank name(card number)" with the account name and bank logo.
     */
    public static class BankListAdapter extends BaseQuickAdapter<NewCardInfoBean.NewCardBean, BaseViewHolder> {

        public BankListAdapter() {
            super(R.layout.adapter_new_bank_manage_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewCardInfoBean.NewCardBean item) {
            // Registers the delete icon so its taps reach the activity's child-click listener.
            helper.addOnClickListener(R.id.imageView_delete);
            helper.setText(R.id.textView269, String.format("%s(%s)", item.getBankName(), item.getCardNo()));
            helper.setText(R.id.new_bank_item_name_tv, item.getAccName());
            ImageView iv = helper.getView(R.id.new_bank_item_logo_iv);
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getLogoUrl())).into(iv);
        }
    }

}
