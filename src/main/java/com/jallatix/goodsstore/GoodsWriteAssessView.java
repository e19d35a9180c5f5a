/*
 * Sends a review typed by the user to the server's shop-rating endpoint and reports the outcome
 * with a toast. The click handler posts the text with fixed tid, hashed user id and uuid; the HTTP
 * callback sorts the reply into one of three message codes and sends it to a Handler. The Handler
 * dismisses the progress dialog, shows the result, and on success closes the screen with a result
 * intent.
 */
package com.jallatix.goodsstore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yiwukan.BlogView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class GoodsWriteAssessView extends Activity {

    EditText blogReplyContentEditText;
    Button sendButton;
    ProgressDialog pd;
    /**
     * Message codes passed from the HTTP callback to the handler: OK and ERR come from the
     * server's answer, and NET_ERR from any exception while reading it.
     */
    static final int REPLY_PUB_OK = 0;
    static final int REPLY_PUB_ERR = 1;
    static final int NET_ERR = 2;
    Handler handler;
    Button BackButton;
    /**
     * Fixed value sent as "tid" with every review.
     */
    String tid = "431";
    SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_write_access);
        sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
        setUi();
        setHandler();
    }

    private void setUi() {
        ((TextView) findViewById(R.id.accessTitleTextView)).setText("发表评价");
        pd = new ProgressDialog(this);
        pd.setMessage("正在发表评论 . . .");
        sendButton = (Button) findViewById(R.id.sendButton);
        BackButton = (Button) findViewById(R.id.BackButton);
        blogReplyContentEditText = (EditText) findViewById(R.id.blogReplyContentEditText);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String content = blogReplyContentEditText.getText()
                        .toString();
                // Only an exactly empty string is refused; whitespace-only text is still sent.
                if (!content.equals("")) {
                    pd.show();
                    String url = MyString.APP_SERVER_PATH + "shop/shoprate.htm";
                    Map<String, Object> map = new HashMap<>();
                    map.put("tid", tid);
                    map.put("context", content);
                    // The user id goes out as the Md5.md5 result of User.bbsId, lowercased.
                    map.put("uid", Md5.md5(User.bbsId).toLowerCase());
                    map.put("uuid", User.uuid);
                    XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String resoutString) {
                            Message message = new Message();
                            try {
                                // A reply containing this marker text starts an automatic login
                                // and returns without sending any message to the handler.
                                if (resoutString.indexOf("sessionId参数") >= 0) {
                                    User.autoLogin(GoodsWriteAssessView.this);
                                    return;
                                }
                                JSONObject myJsonObject = new JSONObject(resoutString);
                                // Success means "errrorCode" reads as the string "null";
                                // org.json's getString gives that for a JSON null. A missing key
                                // throws, and the catch below reports NET_ERR.
                                if (myJsonObject.getString("errrorCode").equals("null")) {
                                    message.what = REPLY_PUB_OK;
                                } else {
                                    message.what = REPLY_PUB_ERR;
                                }
                                // Sent to the handler created in onCreate, so handleMessage runs
                                // on that thread's looper, the main thread.
                                handler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                                message.what = NET_ERR;
                                handler.sendMessage(message);
                            }

                        }

                    });
                } else {
                    DefaultToast.shortToast(x.app(), "请填写评价内容");
                }
            }

        });

        BackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    private void setHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The dialog is dismissed for every message code before the result is handled.
                pd.dismiss();
                if (msg.what == REPLY_PUB_OK) {
                    DefaultToast.shortToast(x.app(), "评论发表成功");
                    Intent intent = new Intent(GoodsWriteAssessView.this,
                            BlogView.class);
                    // On success the screen ends with result code 0 and an intent naming BlogView.
                    setResult(0, intent);
                    finish();
                } else if (msg.what == REPLY_PUB_ERR) {
                    DefaultToast.shortToast(x.app(), "评价发表失败");
                } else if (msg.what == NET_ERR) {
                    DefaultToast.shortToast(x.app(), "网络错误");
                }
                super.handleMessage(msg);
            }

        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
