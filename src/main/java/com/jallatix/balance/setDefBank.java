/*
 * Loads the seller's bank cards from the balance service, turns each into one row text, and
 * returns the tapped card to the caller. loadCards fills the shared cards list from the JSON
 * answer, then showCards builds rows in the same order, so a row position indexes straight into
 * cards in onRowClick. Each successful load rebuilds the list from scratch, while a failed request
 * leaves the earlier cards and rows as they were.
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
import java.util.List;

/**
 * Picks one of the seller's bank cards for a withdrawal: answers result 10009 with the card as the
 * Serializable "bankInfo".
 */
public class setDefBank extends SimpleListActivity {
    /** Result code of a picked card. */
    public static final int RESULT_CARD = 10009;

    private final List<bankInfo> cards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("选择银行卡");
        loadCards();
    }

    private void loadCards() {
        showNotice("正在加载…");
        initXutils.Get(MyString.APP_SERVER_PATH + "login/trade/balance.htm?uuid=" + User.uuid, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared first so that a second load does not add the cards twice.
                cards.clear();
                try {
                    JSONObject object = new JSONObject(result);
                    // isNull covers a JSON null, and the second test also skips the field when it
                    // holds the text "null".
                    if (!object.isNull("bankCardList") && !"null".equals(object.getString("bankCardList"))) {
                        JSONArray array = object.getJSONArray("bankCardList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject bankobj = array.getJSONObject(i);
                            bankInfo info = new bankInfo();
                            info.setAccountName(bankobj.getString("accountName"));
                            info.setBankType(bankobj.getString("bankType"));
                            // The answer's key is spelled "carddNo" and must match exactly, or
                            // getString throws and the loop stops.
                            info.setCardNo(bankobj.getString("carddNo"));
                            info.setCid(bankobj.getLong("cid"));
                            // A defaultno of "1" marks the default card in cardText.
                            info.setStatus(bankobj.getString("defaultno"));
                            cards.add(info);
                        }
                    }
                } catch (Exception e) {
                    // A bad entry throws out of the loop, so cards keeps the entries read before
                    // it, and showCards still shows those.
                    e.printStackTrace();
                }
                // Runs even after a parse error, so an empty-list notice appears when no card was
                // read.
                showCards();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Leaves cards and rows untouched; only the notice changes.
                showNotice(getString(R.string.wangluoshiqulianjieqingjiancha));
            }
        });
    }

    private void showCards() {
        List<String> texts = new ArrayList<>();
        for (bankInfo info : cards) {
            texts.add(cardText(info));
        }
        setRows(texts);
        showNotice(cards.isEmpty() ? "暂无绑定的银行卡" : null);
    }

    /** "Bank name (last four digits)", with "默认" for the default card. */
    static String cardText(bankInfo info) {
        String type = info.getBankType() == null ? "" : info.getBankType().trim();
        // An unknown code gives null, and then the trimmed code itself is shown as the name.
        BankList bank = BankList.getName(type);
        String name = bank != null ? bank.getBankName() : type;
        String no = info.getCardNo() == null ? "" : info.getCardNo();
        // Example: cardNo "6222001234567890" gives tail "7890", and with status "1" the text
        // becomes name + "(7890)  默认". A number of four or fewer digits is shown whole, and a null
        // one as "()".
        String tail = no.length() > 4 ? no.substring(no.length() - 4) : no;
        return name + "(" + tail + ")" + ("1".equals(info.getStatus()) ? "  默认" : "");
    }

    @Override
    protected void onRowClick(int position) {
        Intent data = new Intent();
        // Put in as a Serializable, so the caller reads it back with getSerializableExtra.
        data.putExtra("bankInfo", cards.get(position));
        setResult(RESULT_CARD, data);
        finish();
        // Called after finish to set the closing animation of this screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
