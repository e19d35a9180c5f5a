/*
 * Loads the buyer's accounts from the balance endpoint, keeps only entries whose status is "1",
 * turns each into a bankInfo and shows one text row per kept entry. The cards list and the rows
 * built from it stay in the same order, so a tapped row's position picks the matching bankInfo.
 * That bankInfo goes back to the caller in the result Intent before the screen closes.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;

import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks one of the buyer's bound accounts (bank cards, WeChat) for a deposit or withdrawal:
 * answers result 100099 with the account as the Serializable "bankInfo". Only bound accounts
 * (status "1") are offered.
 */
public class BuyersetDefBank extends SimpleListActivity {
    /** Result code of a picked account. */
    public static final int RESULT_CARD = 100099;

    /**
     * Filled only by a successful load and holds the entries behind the rows in row order, so a
     * row position indexes it directly.
     */
    private final List<bankInfo> cards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("选择银行卡");
        // Runs after super.onCreate, which builds titleView and the list; calling it earlier would
        // touch views that do not exist yet.
        loadCards();
    }

    private void loadCards() {
        showNotice("正在加载…");
        // The query sends only the user's uuid.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/accInfo/balance.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared first so that a repeated answer replaces the list instead of adding to
                // it.
                cards.clear();
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Parsing is skipped when the key is absent, JSON null or the literal text
                    // "null"; cards then stays empty and the empty notice shows.
                    if (!jsonObj.isNull("accInfoList") && !"null".equals(jsonObj.getString("accInfoList"))) {
                        JSONArray array = jsonObj.getJSONArray("accInfoList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // Any status other than "1" is dropped, so those accounts never get a
                            // row; a missing status key throws and ends the parse.
                            if (!"1".equals(jsonObject.getString("status"))) {
                                continue;
                            }
                            bankInfo bi = new bankInfo();
                            bi.setAccountName(jsonObject.getString("accountName"));
                            bi.setBankType(jsonObject.getString("bankType"));
                            bi.setCardNo(jsonObject.getString("accountNo"));
                            bi.setCid(jsonObject.getLong("aid"));
                            bi.setCardType(jsonObject.getLong("cardType"));
                            bi.setMobileId(jsonObject.getString("mobileId"));
                            bi.setStatus(jsonObject.getString("status"));
                            cards.add(bi);
                        }
                    }
                } catch (Exception e) {
                    // A malformed entry stops the loop here; entries already added stay in cards
                    // and are still shown.
                    e.printStackTrace();
                }
                List<String> texts = new ArrayList<>();
                for (bankInfo info : cards) {
                    // A "wxweb" bank type shows as 微信 with the account name; any other uses
                    // setDefBank.cardText with the "  默认" marker taken out.
                    texts.add("wxweb".equals(info.getBankType()) ? "微信(" + info.getAccountName() + ")" : setDefBank.cardText(info).replace("  默认", ""));
                }
                setRows(texts);
                // null hides the notice once there is at least one row.
                showNotice(cards.isEmpty() ? "暂无绑定的银行卡" : null);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the list keeps its previous rows and only the notice changes.
                showNotice(getString(R.string.wangluoshiqulianjieqingjiancha));
            }
        });
    }

    @Override
    protected void onRowClick(int position) {
        Intent data = new Intent();
        // bankInfo is Serializable, so the whole object travels in the extra.
        data.putExtra("bankInfo", cards.get(position));
        setResult(RESULT_CARD, data);
        finish();
        // Called after finish so the screen plays its closing slide.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
