/*
 * Shows the messages of one letter conversation in a ListView, choosing a sent or received bubble
 * by comparing each message's sender with the signed-in user's id. Long-pressing a message's text
 * opens a small popup that offers copy to clipboard or translation. Translation opens a dialog
 * that posts the text to the server's message/translate.htm endpoint and displays the result,
 * which the user can copy in turn. The popupWindow field is shared state: popupShow replaces it on
 * every long press, and both copy actions dismiss whichever popup was shown last.
 */
package com.jallatix.letter.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.letter.bean.LetterMessageBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class LetterDetailAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's own list reference, so the caller
     * owns it and its changes show after notifyDataSetChanged.
     */
    private List<LetterMessageBean> messageBeans = new ArrayList<>();
    private Context context;

    private PopupWindow popupWindow;

    public LetterDetailAdapter(Context context, List<LetterMessageBean> messageBeans) {
        this.context = context;
        this.messageBeans = messageBeans;
    }

    @Override
    public int getCount() {
        return messageBeans.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public LetterMessageBean getItem(int position) {
        return messageBeans.get(position);
    }


    /**
     * Returns 0 for messages whose from equals User.getRealUserid() (sent) and 1 otherwise
     * (received). equals is called on the user id, so that id must be non-null, while a null from
     * simply counts as received.
     */
    @Override
    public int getItemViewType(int position) {
        if (User.getRealUserid().equals(messageBeans.get(position).getFrom()))
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LetterMessageBean bean = messageBeans.get(position);


        int itemViewType = getItemViewType(position);
        // A new holder and a fresh inflation happen on every call, so convertView is never reused
        // and each row always gets the layout that matches its own type.
        ViewHolder holder = new ViewHolder();
        if (itemViewType == 1) {

            convertView = LayoutInflater.from(context).inflate(R.layout.letter_msg_receive_item, parent, false);
        } else {

            convertView = LayoutInflater.from(context).inflate(R.layout.letter_msg_send_item, parent, false);
        }
        holder.headIcon = (ImageView) convertView.findViewById(R.id.jmui_avatar_iv);
        holder.txtContent = (TextView) convertView.findViewById(R.id.jmui_msg_content);
        holder.read = (TextView) convertView.findViewById(R.id.jmui_msg_read);
        holder.time = (TextView) convertView.findViewById(R.id.jmui_send_time_txt);
        convertView.setTag(holder);

        holder.txtContent.setText(bean.getReplyContent());
        // getTime is concatenated to a string and parsed as a 14-digit yyyyMMddHHmmss value, then
        // shown as yyyy-MM-dd HH:mm, which drops the seconds.
        holder.time.setText(DateUtils.parseToStrDate(bean.getTime() + "", "yyyyMMddHHmmss",
                "yyyy-MM-dd HH:mm"));

        // Returning true consumes the long press so no ordinary click follows; the message is read
        // again by position at press time.
        holder.txtContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final LetterMessageBean message = messageBeans.get(position);
                longClickListener(message , view);
                return true;
            }
        });
        return convertView;
    }


    /**
     * The popup is shown before its two text views are wired, which works because the views exist
     * once inflated. Copy puts the raw reply text on the clipboard, dismisses the popup and shows
     * a toast, while translate opens the dialog and leaves the popup open.
     */
    private void longClickListener(final LetterMessageBean msg , final View view) {
        View itemView = View.inflate(context, R.layout.enyiwugou_white_alert_layout, null);
        popupShow(view , itemView);
        TextView showTv = (TextView) itemView.findViewById(R.id.show_text);
        TextView saveTv = (TextView) itemView.findViewById(R.id.save_text);
        showTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = msg.getReplyContent();
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, content));

                popupWindow.dismiss();

                DefaultToast.longToast(context , context.getString(R.string.copy_succ));
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTranslateDialog(msg.getReplyContent());
            }
        });


    }

    /**
     * Anchors the popup at the pressed view's centre, shifted 20dp left and 20dp down in screen
     * coordinates. For example, a view at x=100 with width 200, where 20dp is 60px, gives x = 100
     * + 100 - 60 = 140.
     */
    private void popupShow(View view , View showView) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow = new PopupWindow(showView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup close it. The 0x000000
        // ColorDrawable has zero alpha, so the background is transparent.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);

        popupWindow.update();
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, location[0] + view.getWidth() / 2 -
                DensityUtils.dp2px(x.app() , 20), location[1] + view.getHeight() / 2 + DensityUtils
                .dp2px(x.app() , 20));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Builds the dialog and starts the request at once, so the progress bar stays visible until
     * the callback in toTrans hides it.
     */
    private void createTranslateDialog(String srcText) {
        final Dialog dialog = new Dialog(context, R.style.dialog);// 创建自定义样式dialog
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.alterdialog_translate_layout, null);// 得到加载view
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);// 点击屏幕外部时关闭Dialog

        Button qxBtn = (Button) v.findViewById(R.id.translate_qx_btn);// 取消按钮
        Button fyBtn = (Button) v.findViewById(R.id.translate_fy_btn);// 翻译按钮
        final TextView fyTv = (TextView) v.findViewById(R.id.translate_tv);
        final ProgressBar pb = (ProgressBar) v.findViewById(R.id.translate_pb);
        pb.setVisibility(View.VISIBLE);

        qxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Copies whatever fyTv shows at tap time, which is the translation once it has loaded, and
        // also dismisses the long-press popup through the shared field.
        fyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, fyTv.getText().toString()));

                popupWindow.dismiss();

                DefaultToast.longToast(context , context.getString(R.string.copy_succ));
            }
        });

        toTrans(srcText , pb , fyTv);


        // Content is set again with a square size of five sixths of the screen width; a 1080px
        // screen gives 900 by 900. This second setContentView call is the one that applies the
        // size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth
                (x.app()) * 5 / 6, ScreenUtils.getScreenWidth(x.app()) * 5 / 6);// 定义宽度
        WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp2);
        dialog.setContentView(v, lp);// 设置布局
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();// 显示对话框
    }

    private void toTrans(String waitFy , final ProgressBar pb , final TextView fyTv) {
        pb.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH + "message/translate.htm";// 地址
        Map<String, String> params = new HashMap<>();// 传参
        // Sends type 1 when Fchlutils.isZh returns true and 0 otherwise, alongside the text to
        // translate as source.
        params.put("source", waitFy);
        if (Fchlutils.isZh(x.app()))
            params.put("type", "1");
        else
            params.put("type", "0");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params,
                new OkHttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                // A body that lacks the text data is treated as a failure without being parsed.
                // Otherwise code 0 fills in the translation and any other code shows the server's
                // message.
                if (result.contains("data")) {
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (0 == resultBean.getCode()) {
                        // 成功
                        fyTv.setText(resultBean.getData());
                    } else
                        DefaultToast.shortToast(context,
                                resultBean.getMessage());
                } else
                    DefaultToast.shortToast(context, "翻译失败！");
                // Reached on every success path, so the spinner stops whether the text was filled
                // in or a toast was shown.
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request hides the spinner and shows the same failure toast, leaving the
                // dialog's text unchanged.
                pb.setVisibility(View.GONE);
                DefaultToast.shortToast(context, "翻译失败！");
            }
        });
    }

    /**
     * Holds the four child views looked up in getView; only txtContent and time receive data
     * there.
     */
    public static class ViewHolder {

        ImageView headIcon;
        TextView txtContent;
        TextView read;
        TextView time;
    }

}
