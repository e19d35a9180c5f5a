/*
 * Binds comment entries to rows of a CommonBaseAdapter list, passing the isOpenLoadMore flag
 * straight through to the base class. For each comment that has a user id, it loads the avatar and
 * labels the action "删除" for the current user's own comments or "回复" for anyone else's. It then
 * fills in the content, the name (with the replied-to user highlighted) and the time text from
 * MFUtils.getTwoDays.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.shopapp.R;
import com.jallatix.stock.bean.CommentList;
import com.jallatix.third.baseadapter.ViewHolder;
import com.jallatix.third.baseadapter.base.CommonBaseAdapter;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.List;

public class CircleCommListAdapter extends CommonBaseAdapter<CommentList.DataBean> {
    Context mContext;

    public CircleCommListAdapter(Context context, List<CommentList.DataBean> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
        mContext = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.circle_list_comment_adapter_item;
    }

    @Override
    protected void convert(ViewHolder viewHolder, CommentList.DataBean dataBean, int position) {
        // Entries without a user id are skipped entirely, so a recycled row keeps whatever it
        // showed before.
        if (dataBean != null && dataBean.getUserId() != null) {
            // The avatar path is passed through MyString.toSelecctImagPath with the argument 350;
            // if the load fails, the default face image is shown.
            Glide.with(mContext).load(MyString.toSelecctImagPath(dataBean.getAvatar(), 350))
                    .error(R.drawable.userinfo_faceimg_bg)
                    .into((ImageView) viewHolder.getView(R.id.circle_comment_item_logo));

            // User.userId is the receiver of equals, so it must be non-null when rows bind.
            if (User.userId.equals(dataBean.getUserId())) {
                ((TextView) viewHolder.getView(R.id.circle_comment_item_delete)).setText("删除");
                // The visibility of iv_pinglun is set in both branches, so a recycled row never
                // keeps the other comment's state.
                viewHolder.getView(R.id.iv_pinglun).setVisibility(View.GONE);
            } else {
                ((TextView) viewHolder.getView(R.id.circle_comment_item_delete)).setText("回复");
                viewHolder.getView(R.id.iv_pinglun).setVisibility(View.VISIBLE);
            }

            viewHolder.setText(R.id.circle_comment_item_content, dataBean.getContent());

            if (dataBean.getReplyUserId() != null && dataBean.getUserNameReply() != null) {
                // Example: userName "A" and reply name "B" give A<font color="#fe6c0c">回复B</font>,
                // which Html.fromHtml renders as A followed by an orange "回复B".
                String s = dataBean.getUserName() + "<font color=\"#fe6c0c\">" + "回复" + dataBean.getUserNameReply() + "</font> ";
                ((TextView) viewHolder.getView(R.id.circle_comment_item_name)).setText(Html.fromHtml(s));
            } else {
                viewHolder.setText(R.id.circle_comment_item_name, dataBean.getUserName());
            }
            viewHolder.setText(R.id.circle_comment_item_time, MFUtils.getTwoDays(dataBean.getCreateTime()));
        }

    }
}
