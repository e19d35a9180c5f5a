package com.jallatix.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.refund.RefundNewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * Binds chat messages into rows. Each handle* method fills one recycled ViewHolder, so it must set
 * every view it uses and not rely on an earlier binding.
 */
public class MsgListAdapter extends BaseAdapter {
    Dialog editFeightDialog;
    private OtherChatListActivity mActivity;
    private Context mContext;
    /**
     * May be null. Until setSatisfactionScoreListener is called, taps on the satisfaction icons do
     * nothing.
     */
    private SendSatisfactionScoreClickListener satisfactionScoreClickListener;

    /**
     * Receives the chosen score (1 to 5) and the id of the message being rated. It is only called
     * for left-side messages that carry no score yet.
     */
    public interface SendSatisfactionScoreClickListener {
        void satisfactionScore(int satisfactionValue, long id);
    }

    /**
     * Saves the freight fee in two rounds. A call with preCheck true only shows the server's reply
     * data for confirmation. The save counts as done only when the repeat call with preCheck false
     * succeeds.
     */
    private void setFeight(final String orderidString, final String feightStr, final boolean preCheck) {
        // This offline check comes before the dismiss, so with no network the edit dialog stays
        // open and the user can retry.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), mActivity.getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return;
        }
        if (editFeightDialog != null) {
            editFeightDialog.dismiss();
        }
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/save_freight.html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("orderId", orderidString);
        map.put("freightFee", feightStr);
        map.put("preCheck", preCheck);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    if (preCheck) {
                        // The negative button, labelled as the confirm action, resends with
                        // preCheck false. The positive button only closes the dialog. The
                        // recursion stops after one level because the false round never builds
                        // this dialog.
                        new AlertDialog.Builder(mActivity).setMessage(resultBean.getData()).setNegativeButton("确定设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                setFeight(orderidString, feightStr, false);
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                    } else {
                        // A successful final save is announced only through LocalBroadcastManager.
                        // Receivers of "update_freight" must register there, since a global
                        // receiver never sees it.
                        Intent intent = new Intent();
                        intent.setAction("update_freight");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        DefaultToast.shortToastImage(mActivity, resultBean.getMessage(), 1);
                    }
                } else {
                    // A non-zero code shows the server's message. The edit dialog was already
                    // dismissed, so the user has to reopen it to try again.
                    DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
                }
            }

            // Request failures show no message here, and the edit dialog stays dismissed.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Draws the five satisfaction icons. The score comes from the message's extra JSON, and 0
     * means not rated yet.
     */
    private void handleSatisfactionMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        // Every view is first reset to visible with the highlighted icon. A recycled row may still
        // show the state of another message.
        holder.satisfactionScore1Ll.setVisibility(View.VISIBLE);
        holder.satisfactionScore1Tv.setVisibility(View.VISIBLE);
        holder.satisfactionScore1Iv.setVisibility(View.VISIBLE);
        holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_click);
        holder.satisfactionScore2Ll.setVisibility(View.VISIBLE);
        holder.satisfactionScore2Tv.setVisibility(View.VISIBLE);
        holder.satisfactionScore2Iv.setVisibility(View.VISIBLE);
        holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_click);
        holder.satisfactionScore3Ll.setVisibility(View.VISIBLE);
        holder.satisfactionScore3Tv.setVisibility(View.VISIBLE);
        holder.satisfactionScore3Iv.setVisibility(View.VISIBLE);
        holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_click);
        holder.satisfactionScore4Ll.setVisibility(View.VISIBLE);
        holder.satisfactionScore4Tv.setVisibility(View.VISIBLE);
        holder.satisfactionScore4Iv.setVisibility(View.VISIBLE);
        holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_click);
        holder.satisfactionScore5Ll.setVisibility(View.VISIBLE);
        holder.satisfactionScore5Tv.setVisibility(View.VISIBLE);
        holder.satisfactionScore5Iv.setVisibility(View.VISIBLE);
        holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_click);
        holder.getSatisfactionResultTv.setVisibility(View.GONE);
        final int score;
        // This is a plain substring test. An extra without "score" is never parsed and counts as
        // unrated (0).
        if (msg.getExtra() != null && msg.getExtra().contains("score")) {
            score = JSONObject.parseObject(msg.getExtra()).getIntValue("score");
        } else {
            score = 0;
        }
        // Right-side messages keep the reset state: all icons highlighted and all labels shown.
        if (!isRightShow(msg.getFrom_UserId())) {
            // Labels are hidden for any positive score. For a score above 5, the default branch
            // shows them again.
            if (score > 0) {
                holder.satisfactionScore1Tv.setVisibility(View.GONE);
                holder.satisfactionScore2Tv.setVisibility(View.GONE);
                holder.satisfactionScore3Tv.setVisibility(View.GONE);
                holder.satisfactionScore4Tv.setVisibility(View.GONE);
                holder.satisfactionScore5Tv.setVisibility(View.GONE);
            }
            // Only 1 to 5 highlight a single icon and show a result text. Any other value,
            // including 0, highlights all five icons.
            switch (score) {
                case 1:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_click);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_normal);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_normal);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_normal);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_normal);
                    holder.getSatisfactionResultTv.setVisibility(View.VISIBLE);
                    holder.getSatisfactionResultTv.setText("很不满");
                    break;
                case 2:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_normal);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_click);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_normal);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_normal);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_normal);
                    holder.getSatisfactionResultTv.setVisibility(View.VISIBLE);
                    holder.getSatisfactionResultTv.setText("不满");
                    break;
                case 3:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_normal);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_normal);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_click);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_normal);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_normal);
                    holder.getSatisfactionResultTv.setVisibility(View.VISIBLE);
                    holder.getSatisfactionResultTv.setText("一般");
                    break;
                case 4:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_normal);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_normal);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_normal);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_click);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_normal);
                    holder.getSatisfactionResultTv.setVisibility(View.VISIBLE);
                    holder.getSatisfactionResultTv.setText("满意");
                    break;
                case 5:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_normal);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_normal);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_normal);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_normal);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_click);
                    holder.getSatisfactionResultTv.setVisibility(View.VISIBLE);
                    holder.getSatisfactionResultTv.setText("很满意");
                    break;
                default:
                    holder.satisfactionScore1Iv.setImageResource(R.drawable.icon_satisfaction_1_click);
                    holder.satisfactionScore2Iv.setImageResource(R.drawable.icon_satisfaction_2_click);
                    holder.satisfactionScore3Iv.setImageResource(R.drawable.icon_satisfaction_3_click);
                    holder.satisfactionScore4Iv.setImageResource(R.drawable.icon_satisfaction_4_click);
                    holder.satisfactionScore5Iv.setImageResource(R.drawable.icon_satisfaction_5_click);
                    holder.satisfactionScore1Tv.setVisibility(View.VISIBLE);
                    holder.satisfactionScore2Tv.setVisibility(View.VISIBLE);
                    holder.satisfactionScore3Tv.setVisibility(View.VISIBLE);
                    holder.satisfactionScore4Tv.setVisibility(View.VISIBLE);
                    holder.satisfactionScore5Tv.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Scoring is only possible on messages shown on the left that have not been scored yet
        holder.satisfactionScore1Ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isRightShow(msg.getFrom_UserId())) {
                    return;
                }
                // score was captured when the row was bound. After a rating is sent, taps on this
                // row still go through until it is rebound with an extra that carries the score.
                if (score == 0 && satisfactionScoreClickListener != null) {
                    satisfactionScoreClickListener.satisfactionScore(1, msg.getId());
                }
            }
        });
        holder.satisfactionScore2Ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isRightShow(msg.getFrom_UserId())) {
                    return;
                }
                if (score == 0 && satisfactionScoreClickListener != null) {
                    satisfactionScoreClickListener.satisfactionScore(2, msg.getId());
                }
            }
        });
        holder.satisfactionScore3Ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isRightShow(msg.getFrom_UserId())) {
                    return;
                }
                if (score == 0 && satisfactionScoreClickListener != null) {
                    satisfactionScoreClickListener.satisfactionScore(3, msg.getId());
                }
            }
        });
        holder.satisfactionScore4Ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isRightShow(msg.getFrom_UserId())) {
                    return;
                }
                if (score == 0 && satisfactionScoreClickListener != null) {
                    satisfactionScoreClickListener.satisfactionScore(4, msg.getId());
                }
            }
        });
        holder.satisfactionScore5Ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isRightShow(msg.getFrom_UserId())) {
                    return;
                }
                if (score == 0 && satisfactionScoreClickListener != null) {
                    satisfactionScoreClickListener.satisfactionScore(5, msg.getId());
                }
            }
        });
    }

    public void setSatisfactionScoreListener(SendSatisfactionScoreClickListener sendMsgClickListener) {
        this.satisfactionScoreClickListener = sendMsgClickListener;
    }

    /**
     * Fills an order or refund card from the extra JSON. The card is filled only when the extra
     * contains "tid"; otherwise the plain content is shown.
     */
    private void handleOrderRefundMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
            JSONObject object = JSONObject.parseObject(msg.getExtra());
            String sellerMsg = object.getString("sellerMsg");
            holder.orderRefundInfoTv.setText(sellerMsg);
            String imgUrl = object.getString("img");
            DisplayImageUtils.displayImage(x.app(), holder.orderRefundProductImg, imgUrl, R.drawable.default_pic_loading, true, 1);
            final String tid = object.getString("tid");
            String title = object.getString("title");
            long totalSellFee = object.getLong("totalSellFee");
            holder.orderRefundProductTitleTv.setText(title);
            // The stored fee is passed through AmountUtils.changeF2Y with 2 digits before the "¥"
            // prefix is added.
            holder.orderRefundProductPriceTv.setText(String.format("¥ %s", AmountUtils.changeF2Y(totalSellFee, 2)));
            // With a value of 3 the button opens the order detail page, and any other value opens
            // the refund page. A missing key reads as 0, so it goes to the refund page.
            final int buttonType = object.getIntValue("sellerButtonType");
            holder.orderRefundTargetBtn.setText("查看详情");
            holder.orderRefundTargetBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (buttonType == 3) {
                        Intent intent = new Intent(mActivity, NewDingDanDetailActivity.class);
                        intent.putExtra("orderId", tid);
                        intent.putExtra("fromDongdong", true);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Intent intent = new Intent(mContext, RefundNewActivity.class);
                        intent.putExtra("orderId", tid);
                        intent.putExtra("fromDongdong", true);
                        mActivity.startActivity(intent);
                    }
                }
            });
            // Tapping the card anywhere outside the button always opens the order detail page,
            // whatever the button type is.
            holder.orderRefundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, NewDingDanDetailActivity.class);
                    intent.putExtra("orderId", tid);
                    intent.putExtra("fromDongdong", true);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        } else if (holder.orderRefundInfoTv != null) {
            holder.orderRefundInfoTv.setText(msg.getContent());
        }
    }

    /**
     * Shows a notice that the order state has changed. Both buttons only close it, and it can also
     * be closed by touching outside.
     */
    private void orderRequestDialog() {
        final Dialog reasonDialog = new Dialog(mActivity, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_warn_blue_button_layout, null);
        reasonDialog.setContentView(view);
        reasonDialog.setCanceledOnTouchOutside(true);
        if (reasonDialog.getWindow() != null) {
            WindowManager.LayoutParams params = reasonDialog.getWindow().getAttributes();
            // The dialog is three quarters of the screen width, for example 1080 px gives 3 * 1080
            // / 4 = 810 px. Multiplying before dividing keeps integer rounding to a single step.
            params.width = 3 * ScreenUtils.getScreenWidth(mContext) / 4;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            reasonDialog.getWindow().setAttributes(params);
            reasonDialog.getWindow().setGravity(Gravity.CENTER);
        }
        TextView title = (TextView) view.findViewById(R.id.dialog_warn_title_tv);
        title.setText("订单状态已改变，暂无法操作");
        Button confirm = (Button) view.findViewById(R.id.dialog_warn_ok);
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                reasonDialog.dismiss();
            }
        });
        Button cancel = (Button) view.findViewById(R.id.dialog_warn_cancel);
        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                reasonDialog.dismiss();
            }
        });
        reasonDialog.show();
    }

    /**
     * Shows the message content as text in the payment row.
     */
    private void handleForPaymentMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        String content = msg.getContent();
        holder.forPaymentTv.setText(content);
        // Setting a listener makes the text clickable, so taps on it are consumed here and lead to
        // no action.
        holder.forPaymentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
