package com.jallatix.chat;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.fragment.ShowTextFragment;
import com.jallatix.chat.model.AutoRecommendProductBean;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.chat.utils.SpanStringUtils;
import com.jallatix.express.activitys.CSExpressDetailActivity;
import com.jallatix.express.activitys.SendExpressDetailActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.SeekInfoActivity;
import com.jallatix.stock.ui.StockInfoActivity;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.video.VideoPlayActivity;
import com.jallatix.vip.activity.VipOrderDetailActivity;
import com.jallatix.yiwukan.WebMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.x;

public class MsgListAdapter extends BaseAdapter {

    /**
     * One player shared by every row. Quote voice taps check it before loading a clip.
     */
    private final MediaPlayer mp;


    private Context mContext;
    private OtherChatListActivity mActivity;
    private SendMsgClickListener sendMsgClickListener;

    //好友的昵称
    private String relatedName;

    /**
     * Binds a text message into a reused row, so each branch sets the visibility of the views it
     * touches. The mode comes from auto_reply_template: "0" shows the guide text with a question
     * list, "1" shows recommended products, and anything else, null included, is plain text.
     */
    private void handleTextMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        String content_zh = msg.getContent();
        // Only questions with status "1" are listed. A null or empty question list gives an empty
        // list, so that adapter shows only its footer.
        List<chatMsgList.ResultBean.CommonBean.QuestionBean> question = new ArrayList<>();
        if (msg.getQuestion() != null && !msg.getQuestion().isEmpty()) {
            for (int i = 0; i < msg.getQuestion().size(); i++) {
                if ("1".equals(msg.getQuestion().get(i).getStatus())) {
                    question.add(msg.getQuestion().get(i));
                }
            }
        }
        // Hidden first so a reused row does not keep the previous message's English line. It is
        // shown again only in template "0" when "enlang" is non-empty.
        if (holder.jmui_msg_content_en_layout != null) {
            holder.jmui_msg_content_en_layout.setVisibility(View.GONE);
        }

        if ("0".equals(msg.getAuto_reply_template())) {
            /*引导文案*/
            if (holder.recyclerView_auto != null) {
                holder.recyclerView_auto.setVisibility(View.VISIBLE);
                holder.recyclerView_auto.setNestedScrollingEnabled(false);
                holder.recyclerView_auto.setLayoutManager(new LinearLayoutManager(x.app()));
                // A new adapter is built on every bind, and the footer is added after it is
                // attached.
                QuestionAdapter questionAdapter = new QuestionAdapter(R.layout.item_msg_auto_response, question);
                holder.recyclerView_auto.setAdapter(questionAdapter);
                questionAdapter.setFooterView(View.inflate(mContext, R.layout.item_msg_auto_response_footview, null));
                if (holder.msgContentLayout != null) {
                    //点击问题答案
                    questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // This position is inside the question list and shadows the row
                            // position. The item is read from the adapter's data when the click
                            // happens.
                            String question = questionAdapter.getData().get(position).getQuestion();
                            String id = questionAdapter.getData().get(position).getId() + "";
                            if (sendMsgClickListener != null) {
                                sendMsgClickListener.onQuestionClick(question, id);
                            }
                        }
                    });
                }
            }
            holder.editContent.setVisibility(View.VISIBLE);
            holder.editContent.setText(SpanStringUtils.getEmotionContent(1, mContext, holder.editContent, content_zh));

            //英文内容
            if (msg.getExtra() != null && msg.getExtra().contains("enlang")) {
                JSONObject extraJson = com.alibaba.fastjson.JSON.parseObject(msg.getExtra());
                String jmui_msg_content_en = extraJson.getString("enlang");

                if (!TextUtils.isEmpty(jmui_msg_content_en) && holder.jmui_msg_content_en_layout != null) {//英文内容
                    holder.jmui_msg_content_en_layout.setVisibility(View.VISIBLE);
                    holder.jmui_msg_content_en_tv.setText(jmui_msg_content_en);
                }
            }
        } else if ("1".equals(msg.getAuto_reply_template())) {
            /*接待 1 是无问题列表*/
            String content_zh_3 = msg.getContent();
            AutoRecommendProductBean autoRecommendProductBean = null;
            if (!TextUtils.isEmpty(msg.getExtra()) && msg.getExtra().contains("aiThinkProduct")) {
                // A typed parse is tried first. If it throws, the raw "aiThinkProduct" array is
                // copied item by item, keeping only id, introduce, picture, price and title.
                try {
                    autoRecommendProductBean = com.alibaba.fastjson.JSON.parseObject(msg.getExtra(), com.jallatix.chat.model.AutoRecommendProductBean.class);
                } catch (Exception e) {
                    com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseObject(msg.getExtra()).getJSONArray("aiThinkProduct");
                    List<AutoRecommendProductBean.CommonBean> AiThinkProducts = new ArrayList<>();
                    for (int index = 0; index < jsonArray.size(); index++) {
                        JSONObject jar = jsonArray.getJSONObject(index);
                        AutoRecommendProductBean.CommonBean commonBean = new AutoRecommendProductBean.CommonBean();
                        commonBean.setId(jar.getString("id"));
                        commonBean.setIntroduce(jar.getString("introduce"));
                        commonBean.setPicture(jar.getString("picture"));
                        commonBean.setPrice(jar.getString("price"));
                        commonBean.setTitle(jar.getString("title"));
                        AiThinkProducts.add(commonBean);
                    }
                    autoRecommendProductBean = new AutoRecommendProductBean();
                    autoRecommendProductBean.setAiThinkProduct(AiThinkProducts);
                }
            }
            if (holder.recyclerView_auto != null) {
                holder.recyclerView_auto.setVisibility(View.VISIBLE);
                holder.recyclerView_auto.setNestedScrollingEnabled(false);
                holder.recyclerView_auto.setLayoutManager(new LinearLayoutManager(x.app()));

                AutoRecommendProAdapter proAdapter;
                // With no parsed bean or an empty product list, an empty adapter is still attached
                // so the footer shows.
                if (autoRecommendProductBean != null && !autoRecommendProductBean.getAiThinkProduct().isEmpty()) {
                    proAdapter = new AutoRecommendProAdapter(autoRecommendProductBean.getAiThinkProduct());
                } else {
                    proAdapter = new AutoRecommendProAdapter(new ArrayList<>());
                }
                holder.recyclerView_auto.setAdapter(proAdapter);
                proAdapter.setFooterView(View.inflate(mContext, R.layout.item_msg_auto_response_footview, null));
                if (holder.msgContentLayout != null) {
                    //点击商品查看详情
                    proAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(mActivity, Goods_Online_Detail_View.class);
                            // The product id goes under the "shopid" key, with fromDongdong set to
                            // true.
                            intent.putExtra("shopid", proAdapter.getData().get(position).getId());
                            intent.putExtra("fromDongdong", true);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });
                }
            }
            holder.editContent.setVisibility(View.VISIBLE);
            holder.editContent.setText(SpanStringUtils.getEmotionContent(1, mContext, holder.editContent, content_zh_3));
        } else {
            /*普通文本*/
            if (holder.recyclerView_auto != null) {
                holder.recyclerView_auto.setVisibility(View.GONE);
            }
            holder.editContent.setVisibility(View.VISIBLE);
            holder.editContent.setText(SpanStringUtils.getEmotionContent(1, mContext, holder.editContent, content_zh));
        }
        //点击文字链接
        holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 0 messages with content react. The first web URL found in the text is
                // used. When isYiwugoURL returns a non-empty value it opens directly with
                // ACTION_VIEW; otherwise it goes through createDialog_link.
                if (msg.getType() == 0 && !TextUtils.isEmpty(msg.getContent())) {
                    String url = MyString.getMatchWebURL(msg.getContent());
                    if (!TextUtils.isEmpty(url)) {
                        String isIn = MyString.isYiwugoURL(url);
                        if (!TextUtils.isEmpty(isIn)) {
                            Uri uri = Uri.parse(url);
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } else {
                            createDialog_link(url);
                        }
                    }
                }
            }
        });
        // The extra holds JSON whose "quote" value is itself a JSON string, parsed into a message
        // bean. Any exception while binding the quote hides the quote layout.
        if (msg.getExtra() != null && msg.getExtra().contains("quote")) {//引用类型
            try {
                chatMsgList.ResultBean.CommonBean parsedQuote = null;
                JSONObject extraJson = com.alibaba.fastjson.JSON.parseObject(msg.getExtra());
                if (extraJson.containsKey("quote")) {
                    parsedQuote = com.alibaba.fastjson.JSON.parseObject(extraJson.getString("quote"), chatMsgList.ResultBean.CommonBean.class);
                }
                // Kept in a final local because the click listeners and the image Runnable below
                // capture it.
                final chatMsgList.ResultBean.CommonBean msgQuote = parsedQuote;
                if (msgQuote != null && holder.chatQuoteLayout != null) {
                    holder.chatQuoteLayout.setVisibility(View.VISIBLE);

                    // For a quote of the user's own message the name is chosen in this order: the
                    // quoted sender's nick when it contains a dyy service account, the dyy shop
                    // name when User.dyy is "1", a non-empty shop name, the user id when nick is
                    // exactly "", and otherwise nick. For the other side's message it is
                    // relatedName.
                    String containsNick;
                    if (isRightShow(msgQuote.getFrom_UserId())) {
                        if (msgQuote.isContainsDyyKefu()) {
                            containsNick = msgQuote.getFrom_Nick();
                        } else if ("1".equals(User.dyy)) {
                            containsNick = User.dyyCurrentShopName;
                        } else if (User.shopName != null && !User.shopName.isEmpty()) {
                            containsNick = User.shopName;
                        } else if (Objects.equals(User.nick, "")) {
                            containsNick = User.userId;
                        } else {
                            containsNick = User.nick;
                        }
                    } else {
                        containsNick = relatedName;
                    }
                    // An image quote shows the nick label alone next to a thumbnail, and hides the
                    // text line.
                    if (msgQuote.getType() == 1) {//引用图片
                        if (holder.quoteNickTv != null) {
                            holder.quoteNickTv.setVisibility(View.VISIBLE);
                            holder.quoteContentTv.setVisibility(View.GONE);
                            holder.quoteNickTv.setText(String.format("%s：", containsNick));
                        }
                        if (holder.quoteContentImage != null) {
                            holder.quoteContentImage.setVisibility(View.VISIBLE);
                            // post queues the Glide load on the view's message queue, so it runs
                            // after the current layout pass.
                            holder.quoteContentImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(x.app())
                                            .load(MyString.getGlideUrl(msgQuote.getContent()))
                                            .centerCrop()
                                            .into(holder.quoteContentImage);
                                }
                            });
                        }

                    } else {//引用文字，音频、视频等
                        String quoteContentTv;
                        // Maps the quoted type to a short label. Types 9, 16, 19 and 20 all read
                        // as an order. Type 3 reads as a shop when its content contains "/shops/".
                        // Any other type, text included, shows the raw content.
                        switch (msgQuote.getType()) {
                            case 10://视频
                                quoteContentTv = "[视频]";
                                break;
                            case 11://文件
                                quoteContentTv = "[文件]";
                                break;
                            case 2://语音
                                quoteContentTv = "[语音]";
                                break;
                            case 17://地址
                                quoteContentTv = "[位置]";
                                break;
                            case 3://商品
                                quoteContentTv = msgQuote.getContent().contains("/shops/") ? "[商铺]" : "[商品]";
                                break;
                            case 6://库存
                                quoteContentTv = "[库存]";
                                break;
                            case 5://求购
                                quoteContentTv = "[求购]";
                                break;
                            case 8://快递通
                                quoteContentTv = "[快递通]";
                                break;
                            case 9://订单卡片
                            case 16://订单卡片
                            case 19://订单卡片
                            case 20://订单卡片
                                quoteContentTv = "[订单]";
                                break;
                            case 4://红包
                                quoteContentTv = "[红包]";
                                break;
                            default:
                                quoteContentTv = msgQuote.getContent();
                                break;
                        }
                        if (holder.quoteContentImage != null) {
                            holder.quoteContentImage.setVisibility(View.GONE);
                        }
                        if (holder.quoteNickTv != null) {
                            holder.quoteNickTv.setVisibility(View.GONE);
                            holder.quoteContentTv.setVisibility(View.VISIBLE);
                            // Only a text quote opens its full content in ShowTextFragment.
                            if (msgQuote.getType() == 0) {
                                holder.quoteContentTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ShowTextFragment showTextFragment = new ShowTextFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("content", msgQuote.getContent());
                                        showTextFragment.setArguments(bundle);
                                        showTextFragment.show(mActivity.getSupportFragmentManager(), "showTextFragment");
                                    }
                                });
                            } else {
                                // Marking the view not clickable keeps a listener left over from a
                                // reused row from firing on other quote types.
                                holder.quoteContentTv.setClickable(false);
                            }
                            holder.quoteContentTv.setText(String.format("%s：%s", containsNick, quoteContentTv));
                        }
                    }
                    //点击跳转到相应的页面
                    holder.chatQuoteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            extra extra;
                            try {
                                extra = com.alibaba.fastjson.JSON.parseObject(msgQuote.getExtra(), com.jallatix.chat.model.extra.class);
                            } catch (Exception e) {
                                extra = new extra();
                                extra.setTitle(msgQuote.getContent());
                                extra.setInfo("点击查看");
                            }
                            // Image, voice, video and file quotes are checked with
                            // DateUtil.isExpireFile and a limit of 90. An expired quote shows a
                            // dialog and opens nothing.
                            if (msgQuote.getType() == 1 || msgQuote.getType() == 2 || msgQuote.getType() == 10 || msgQuote.getType() == 11) {
                                if (DateUtil.isExpireFile(msgQuote.getTime(), 90)) {
                                    exprieDialog("文件已过期");
                                    return;
                                }
                            }
                            switch (msgQuote.getType()) {
                                case 1:
                                    // The viewer gets the other party's id: the to-user for the
                                    // user's own quote, the from-user otherwise.
                                    if (isRightShow(msgQuote.getFrom_UserId())) {
                                        ImgShowDialog(msgQuote.getContent(), "", msgQuote.getTo_UserId());
                                    } else {
                                        ImgShowDialog(msgQuote.getContent(), "", msgQuote.getFrom_UserId());
                                    }
                                    break;
                                case 2:
                                    // mp is shared by all rows. If anything is playing, a tap
                                    // pauses it rather than starting this clip.
                                    if (mp.isPlaying()) {
                                        pauseVoice();
                                    } else {
                                        loadVoice(msgQuote, holder, isRightShow(msgQuote.getFrom_UserId()));
                                    }
                                    break;
                                case 10://视频
                                    // The cover image is the video URL plus an OSS snapshot
                                    // process parameter: a JPEG frame at t_1000 in fast mode.
                                    String videoFace = msgQuote.getContent() + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                                    Intent videoIntent = new Intent(mContext, VideoPlayActivity.class);
                                    videoIntent.putExtra("videoUrl", MyString.getVideoImgPath(msgQuote.getContent()));
                                    videoIntent.putExtra("showShareAndSave", true);
                                    videoIntent.putExtra("videoFace", videoFace);
                                    mActivity.startActivity(videoIntent);
                                    break;
                                case 3://商品
                                    clickProduct_3(msgQuote);
                                    break;
                                case 5://求购
                                    Intent seekIntent = new Intent(mActivity, SeekInfoActivity.class);
                                    // For seek and stock quotes the raw extra string is passed as
                                    // the orderId, not a field parsed from it.
                                    seekIntent.putExtra("orderId", msgQuote.getExtra());
                                    mActivity.startActivity(seekIntent);
                                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    break;
                                case 6://库存
                                    Intent stockIntent = new Intent(mActivity, StockInfoActivity.class);
                                    stockIntent.putExtra("orderId", msgQuote.getExtra());
                                    mActivity.startActivity(stockIntent);
                                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    break;
                                case 8://快递
                                    // Which express screen opens depends on both the side and the
                                    // buyer flag. For the user's own quote, buyer "0" opens
                                    // SendExpressDetailActivity. For the other side's quote, buyer
                                    // "1" opens it. Every other case opens
                                    // CSExpressDetailActivity.
                                    if (isRightShow(msgQuote.getFrom_UserId())) {
                                        if ("0".equals(extra.getBuyer())) {
                                            Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                                            intent.putExtra("oid", extra.getTid());
                                            mActivity.startActivity(intent);
                                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        } else {
                                            Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                                            intent.putExtra("oid", extra.getTid());
                                            mActivity.startActivity(intent);
                                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                    } else {
                                        if ("1".equals(extra.getBuyer())) {
                                            Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                                            intent.putExtra("oid", extra.getTid());
                                            mActivity.startActivity(intent);
                                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        } else {
                                            Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                                            intent.putExtra("oid", extra.getTid());
                                            mActivity.startActivity(intent);
                                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                    }
                                    break;
                                case 19://订单
                                case 16://订单
                                case 20://订单
                                case 9://订单
                                    // The four order card types share one target. The vip flag
                                    // switches it to VipOrderDetailActivity, and isBuyer is always
                                    // "1".
                                    Intent tyIntent = new Intent(mActivity, NewDingDanDetailActivity.class);
                                    if (extra.isVip()) {
                                        tyIntent = new Intent(mActivity, VipOrderDetailActivity.class);
                                    }
                                    tyIntent.putExtra("orderId", extra.getTid());
                                    tyIntent.putExtra("isBuyer", "1");
                                    mActivity.startActivity(tyIntent);
                                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    break;
                                case 11://文件
                                    String fileStr = extra.getFilePath();
                                    // The stored file path is turned into a URI through
                                    // UploadVoiceUtils.getChatFilePath before the view intent is
                                    // built.
                                    Uri uri = Uri.parse(UploadVoiceUtils.getChatFilePath(fileStr));
                                    Intent fileIntent = new Intent();
                                    fileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    //系统会根据设置对应的MIME TYPE来运行关联的程序
                                    fileIntent.setAction(Intent.ACTION_VIEW);
                                    fileIntent.setData(uri);
                                    mActivity.startActivity(fileIntent);
                                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    break;
                                case 17://位置
                                    String fileStr1 = extra.getLatitude();
                                    String fileStr2 = extra.getLongitude();
                                    String startId = extra.getSubfloor();
                                    String boothId = extra.getBoothno();
                                    String yiwuShichang = extra.getMarketInfo();
                                    String shopId = extra.getShopId();
                                    String shopName = extra.getShopName();
                                    Intent intent = new Intent(mActivity, WebMap.class);
                                    // Market and zoom are fixed values. The coordinates are passed
                                    // as strings under two key pairs, lon/lat and
                                    // longitude/latitude.
                                    intent.putExtra("shichang", "yiwu");
                                    intent.putExtra("lon", fileStr2);
                                    intent.putExtra("lat", fileStr1);
                                    intent.putExtra("zom", "19");
                                    intent.putExtra("isMap", false);
                                    intent.putExtra("shopName", shopName);
                                    intent.putExtra("shopboothId", boothId);
                                    intent.putExtra("marketInfo", yiwuShichang);
                                    intent.putExtra("subfloor", startId);
                                    intent.putExtra("shopID", shopId);
                                    intent.putExtra("longitude", fileStr2);
                                    intent.putExtra("latitude", fileStr1);
                                    mActivity.startActivity(intent);
                                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    break;
                            }
                        }
                    });
                } else {
                    if (holder.chatQuoteLayout != null) {
                        holder.chatQuoteLayout.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (holder.chatQuoteLayout != null) {
                    holder.chatQuoteLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (holder.chatQuoteLayout != null) {
                holder.chatQuoteLayout.setVisibility(View.GONE);
            }
        }
        //是否显示翻译的文案
        if (holder.translateTv != null) {
            // A translation is shown only when the activity's translate map holds this message id.
            // Otherwise it is hidden, so a reused row drops an old translation.
            if (mActivity != null && mActivity.getTranslateMap().containsKey(msg.getId())) {
                holder.translateTv.setText(mActivity.getTranslateMap().get(msg.getId()));
                holder.translateTv.setVisibility(View.VISIBLE);
            } else {
                holder.translateTv.setVisibility(View.GONE);
            }
        }
        //聊天内容背景
        if (holder.recyclerView_bg != null) {
            // Both auto-reply templates get the white bubble with main font color. Every other
            // message gets the send bubble with white text.
            if ("0".equals(msg.getAuto_reply_template()) || "1".equals(msg.getAuto_reply_template())) {
                holder.recyclerView_bg.setBackgroundResource(R.drawable.button_white_2);
                holder.editContent.setTextColor(ContextCompat.getColor(mContext, R.color.mainfont));
            } else {
                holder.recyclerView_bg.setBackgroundResource(R.drawable.chat_send_nor);
                holder.editContent.setTextColor(ContextCompat.getColor(mContext, com.jdpaysdk.author.R.color.white));
            }

            // dip2px of 0 is 0, so all padding is cleared. This runs after setBackgroundResource
            // because a background drawable can apply its own padding.
            int padding = DensityUtil.dip2px(mContext, 0);
            holder.recyclerView_bg.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Binds each question's text into tv_question. The click handling is set on the instance in
     * handleTextMsg.
     */
    private class QuestionAdapter extends BaseQuickAdapter<chatMsgList.ResultBean.CommonBean.QuestionBean, BaseViewHolder> {

        public QuestionAdapter(int layoutResId, List<chatMsgList.ResultBean.CommonBean.QuestionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, chatMsgList.ResultBean.CommonBean.QuestionBean item) {
            helper.setText(R.id.tv_question, item.getQuestion());
        }
    }
}
