/*
 * Shows the signed-in user's saved messages in a paged, pull-to-refresh list and lets the user
 * open, copy, delete or forward each one. When the launching intent sets "from" to "chat", tapping
 * an item shows a send preview, and confirming it returns the item to the caller as the activity
 * result and closes the screen. Otherwise a long press opens a menu whose multi-select choice
 * turns on a selection mode; that mode is tracked only by the bottom bar's visibility, which every
 * manage-mode click handler checks first. Deleting or forwarding several items runs as a chain of
 * single server requests, each callback starting the next one, and the last callback restores the
 * list, loading view and title-bar controls.
 */
package com.jallatix.chat;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.adapter.MyCollectionAdapter;
import com.jallatix.chat.fragment.ForwardMsgFragment;
import com.jallatix.chat.fragment.SendFileFragment;
import com.jallatix.chat.model.MyCollectionBean;
import com.jallatix.chat.model.extra;
import com.jallatix.chat.model.friendList;
import com.jallatix.chat.utils.SpanStringUtils;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.VideoPlayActivity;
import com.jallatix.yiwukan.WebMap;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.xutils.x;

public class CollectionActivity extends BaseActivity {


    /**
     * Total item count the server reported with the last successful page. Load-more stops asking
     * for pages once the adapter holds at least this many items.
     */
    private int countWait;
    /**
     * One-based page number sent as cpage. It is raised before a load-more request and lowered
     * again by finishLoadFailed when that request fails, so the next pull asks for the same page
     * instead of skipping one.
     */
    int pageWait = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView xRecyclerView;
    private MyCollectionAdapter adapter;
    private PopupWindow popupWindow;//长按菜单弹窗
    private LinearLayout loadingView;
    /**
     * targetTv and deleteTv are the forward and delete actions in the selection-mode bottom bar;
     * cancelTv replaces the back button while that mode is on.
     */
    private TextView recycler_view_empty, targetTv, deleteTv, cancelTv;
    /**
     * Its visibility doubles as the selection-mode flag: when it is VISIBLE, item taps in manage
     * mode toggle a check instead of opening the item.
     */
    private LinearLayout bottomLayout;
    private ImageButton backBtn;
    /**
     * Read from the intent and may be null; every test is written as "chat".equals(from), so a
     * missing extra simply means manage mode.
     */
    private String from = "";
    /**
     * Cap on checked items. A tap on an unchecked item is refused with a dialog once getCheckCount
     * reaches this value, while a tap on a checked item can still clear it. Example: with 20
     * checked, tapping a new row shows the limit dialog; tapping a checked row drops the count to
     * 19.
     */
    private final int maxSelectCount = 20;
    /**
     * Avatar and nickname passed in by the caller; they are only shown as the recipient header in
     * the chat-mode send preview.
     */
    private String avater = "";
    private String nick = "";
    /**
     * Chooses the English title here, is passed on to the text detail screen, and adds the
     * lcolumn=en parameter when forwarding to a single user.
     */
    private boolean isEn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        from = getIntent().getStringExtra("from");
        avater = getIntent().getStringExtra("avater");
        nick = getIntent().getStringExtra("nick");
        isEn = getIntent().getBooleanExtra("isEn", false);
        backBtn = findViewById(R.id.layout_top_collection_back_btn);
        backBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                goBack(null);
            }
        });
        TextView titleTv = findViewById(R.id.layout_top_collection_title_tv);
        cancelTv = findViewById(R.id.layout_top_collection_cancel_tv);
        cancelTv.setVisibility(View.GONE);
        // Leaves selection mode: the back button returns, the bottom bar hides, and the adapter is
        // reset; onBackPressed and the end of a batch delete or forward repeat the same four
        // steps.
        cancelTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                backBtn.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                adapter.resetAdapter();
            }
        });
        // Chat mode gets its own title; the isEn choice only applies in manage mode.
        if ("chat".equals(from)) {
            titleTv.setText("发送收藏");
        } else {
            if (isEn) {
                titleTv.setText("Collection");
            } else {
                titleTv.setText("收藏");
            }
        }
        // initView must run before getBodyData and before the two bottom-bar listeners below,
        // because it assigns adapter, loadingView, refreshLayout, targetTv and deleteTv.
        // getBodyData(1) loads page 1 as a full replace.
        initView();
        getBodyData(1);
        targetTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getCheckCount() == 0) {
                    DefaultToast.shortToast(CollectionActivity.this, "请先选择内容");
                } else {
                    // Checked items are collected in adapter order, so the forward chain sends
                    // them in the order they appear on screen.
                    List<MyCollectionBean.DataBean.ListBean> list = new ArrayList<>();
                    for (MyCollectionBean.DataBean.ListBean listBean : adapter.getData()) {
                        if (listBean.isCheck()) {
                            list.add(listBean);
                        }
                    }
                    goTarget(list);//转发
                }
            }
        });

        deleteTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getCheckCount() == 0) {
                    DefaultToast.shortToast(CollectionActivity.this, "请先选择内容");
                } else {
                    // A null bean with position -1 and select=true tells createDelMsg to delete
                    // every checked item rather than a single one.
                    createDelMsg(null, -1, true);
                }
            }
        });
    }

    /**
     * Linear scan of the adapter data; it runs on each selection-mode tap before toggling, so the
     * limit check always sees the current number of checks.
     */
    private int getCheckCount() {
        int count = 0;
        for (MyCollectionBean.DataBean.ListBean listBean : adapter.getData()) {
            if (listBean.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Prepares items for forwarding and opens the chat picker; the actual sending starts in
     * nextTarget once a single user or group is picked.
     */
    private void goTarget(List<MyCollectionBean.DataBean.ListBean> list) {
        for (MyCollectionBean.DataBean.ListBean listBean : list) {
            // Drops the "quote" key from each item's extra JSON before sending. The list holds the
            // same bean objects as the adapter, so the stored extra is rewritten as well. If
            // parsing fails the exception is ignored and the extra is sent unchanged.
            if (listBean.getExtra() != null && listBean.getExtra().contains("quote")) {
                try {
                    JSONObject extraJson = JSON.parseObject(listBean.getExtra());
                    if (extraJson.containsKey("quote")) {
                        extraJson.remove("quote");
                        listBean.setExtra(JSON.toJSONString(extraJson));
                    }
                } catch (Exception e) {

                }
            }
            // Image, video and file items are checked with DateUtil.isExpireFile against 90; one
            // expired item aborts the whole forward with a dialog before the picker opens, so
            // nothing is sent.
            if (listBean.getType() == 1 || listBean.getType() == 10 || listBean.getType() == 11) {//图片 视频 文件 判断过期情况
                if (DateUtil.isExpireFile(String.valueOf(listBean.getCreateTime()), 90)) {
                    maxSelectDialog("提示", "所选内容包含已过期的文件，无法批量转发。请取消勾选过期条目后，再继续操作。");
                    return;
                }
            }
        }
        // The picker only receives the first item's content, extra and type; after a single chat
        // is chosen, nextTarget sends every item in the list, one request at a time.
        ForwardMsgFragment forwardMsgFragment = new ForwardMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", list.get(0).getContent());
        bundle.putString("extra", list.get(0).getExtra());
        bundle.putString("fromUserId", User.userId);
        bundle.putInt("msgType", list.get(0).getType());
        forwardMsgFragment.setArguments(bundle);
        forwardMsgFragment.show(getSupportFragmentManager(), "forwardMsgFragment");
        forwardMsgFragment.setDataCallback(new ForwardMsgFragment.DialogSelectChatCallback() {

            @Override
            public void forward(String userid, String username, String photo) {
                // Starts the send chain at index 0; each request's callback moves it on to the
                // next item.
                nextTarget(userid, username, photo, 0, list);
            }

            @Override
            public void forward(List<friendList.ResultBean.CommonBean> list) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // In selection mode the back key leaves that mode, exactly like the cancel button, instead
        // of closing the screen.
        if (cancelTv.getVisibility() == View.VISIBLE) {
            backBtn.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            adapter.resetAdapter();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends item k of the list to the picked chat. Ids beginning with "gp" go through sendMsg as a
     * group message, all others through leaveWordSend as a direct message. Those callbacks call
     * back here with k + 1, so items go out strictly one after another and the chain ends when k
     * reaches the list size. Example: for three items the calls run with k = 0, 1, 2, and the call
     * with k = 3 returns without sending.
     */
    private void nextTarget(String userid, String username, String photo, int k, List<MyCollectionBean.DataBean.ListBean> list) {
        int count = list.size();
        if (k >= count) {
            return;
        }
        // The loop only acts when i equals k, so each call sends exactly one item.
        for (int i = 0; i < list.size(); i++) {
            if (k == i) {
                if (userid.startsWith("gp")) {
                    sendMsg(k, count, list, userid);
                } else {
                    leaveWordSend(k, count, list, userid, username, photo);
                }
            }
        }
    }

    /**
     * Finds the views, sets up paging, and creates the adapter with its tap, long-press and
     * per-type click handlers; adapter and the bottom-bar views are null until this runs.
     */
    private void initView() {
        refreshLayout = findViewById(R.id.smart_refresh);
        xRecyclerView = findViewById(R.id.xRecyclerView);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        recycler_view_empty = findViewById(R.id.recycler_view_empty);
        bottomLayout = findViewById(R.id.collection_chat_bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        targetTv = findViewById(R.id.collection_chat_bottom_target_tv);
        deleteTv = findViewById(R.id.collection_chat_bottom_delete_tv);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Stops paging once the loaded rows reach the server total. Example: with
                // countWait 25, pulls fetch page 2 (20 rows) and page 3 (25 rows); the next pull
                // sees 25 >= 25 and reports no more data.
                if (adapter == null || adapter.getData().size() >= countWait) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    // The page is raised before the request; finishLoadFailed lowers it again if
                    // the request fails.
                    pageWait++;
                    getBodyData(2);
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh clears the no-more-data flag set by load-more and restarts at page 1
                // with a replace load, so the adapter contents are rebuilt from scratch.
                refreshlayout.resetNoMoreData();
                pageWait = 1;
                getBodyData(1);
            }
        });
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        adapter = new MyCollectionAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In chat mode a tap opens the send preview. In manage mode it only toggles the
                // check while selection mode is on, and outside that mode a plain row tap does
                // nothing here.
                MyCollectionBean.DataBean.ListBean listBean = CollectionActivity.this.adapter.getData().get(position);
                if ("chat".equals(from)) {
                    sendMsgDialog(listBean.getContent(), listBean.getType(), listBean.getExtra(), listBean, position);
                } else {//管理模式
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        // Checking a new item is refused at the limit; unchecking is always
                        // allowed because of the !isCheck() test.
                        if (getCheckCount() >= maxSelectCount && !listBean.isCheck()) {
                            maxSelectDialog("已达到选择上限", "最多可选择" + maxSelectCount + "条内容");
                            return;
                        }
                        listBean.setCheck(!listBean.isCheck());
                        CollectionActivity.this.adapter.notifyItemChanged(position);
                    }
                }
            }
        });
        adapter.setOnChatTypeClickListener(new MyCollectionAdapter.MyItemClickListener() {
            @Override
            public void onItemLongClick(View v, final int position) {
                // The long-press menu is offered only in manage mode and outside selection mode.
                if (!"chat".equals(from) && bottomLayout.getVisibility() != View.VISIBLE) {
                    // Moves the adapter's highlight to the pressed row and refreshes both the old
                    // and the new position; the popup's dismiss listener sets selectPos back to
                    // -1.
                    int pos = adapter.selectPos;
                    adapter.selectPos = position;
                    adapter.notifyItemChanged(pos);
                    adapter.notifyItemChanged(position);
                    // The menu view is inflated anew on every long press, and its three handlers
                    // close over this press's position.
                    View popView = inflate.inflate(R.layout.block_alert_collection_layout, null);
                    TextView targetTv = popView.findViewById(R.id.collection_target_tv);
                    targetTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            MyCollectionBean.DataBean.ListBean listBean = adapter.getData().get(position);
                            // A single expired image, video or file offers deletion through
                            // expireDialog instead of forwarding; otherwise the item is forwarded
                            // as a one-element list.
                            if (listBean.getType() == 1 || listBean.getType() == 10 || listBean.getType() == 11) {//图片 视频 文件 判断过期情况
                                if (DateUtil.isExpireFile(String.valueOf(listBean.getCreateTime()), 90)) {
                                    expireDialog(listBean, position);
                                    return;
                                }
                            }
                            List<MyCollectionBean.DataBean.ListBean> list = new ArrayList<>();
                            list.add(listBean);
                            goTarget(list);
                        }
                    });
                    TextView deleteTv = popView.findViewById(R.id.collection_delete_tv);
                    deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            MyCollectionBean.DataBean.ListBean listBean = adapter.getData().get(position);
                            // A single delete passes the bean and its row with select=false, so
                            // only that row is removed on success.
                            createDelMsg(listBean, position, false);
                        }
                    });
                    TextView selectTv = popView.findViewById(R.id.collection_select_tv);
                    selectTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // Enters selection mode: radio buttons appear on the rows, the bottom
                            // bar shows, and the back button is swapped for cancel.
                            adapter.setShowRadioBtn(true);
                            //出现底部行数和取消按钮
                            bottomLayout.setVisibility(View.VISIBLE);
                            backBtn.setVisibility(View.GONE);
                            cancelTv.setVisibility(View.VISIBLE);

                        }
                    });
                    popupShow(v, popView);
                }
            }

            @Override
            public void onItemShowTextClick(View v, MyCollectionBean.DataBean.ListBean listBean, int position) {
                // Chat mode previews the item; manage mode toggles a check in selection mode,
                // otherwise opens the full text.
                if ("chat".equals(from)) {
                    sendMsgDialog(listBean.getContent(), listBean.getType(), listBean.getExtra(), listBean, position);
                } else {
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        if (getCheckCount() >= maxSelectCount && !listBean.isCheck()) {
                            maxSelectDialog("已达到选择上限", "最多可选择" + maxSelectCount + "条内容");
                            return;
                        }
                        listBean.setCheck(!listBean.isCheck());
                        CollectionActivity.this.adapter.notifyItemChanged(position);
                        return;
                    }
                    // Only type 0 with non-empty content opens CollectionDetailActivity; the
                    // creation time is passed formatted as yyyy-MM-dd.
                    if (listBean.getType() == 0) {
                        if (!TextUtils.isEmpty(listBean.getContent())) {
                            Intent intent = new Intent(CollectionActivity.this, CollectionDetailActivity.class);
                            intent.putExtra("isEn", isEn);
                            intent.putExtra("time", DateUtils.parseToStringStyle(listBean.getCreateTime(), "yyyy-MM-dd"));
                            intent.putExtra("content", listBean.getContent());
                            intent.putExtra("nick", listBean.getNick());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onItemShowImageClick(View v, MyCollectionBean.DataBean.ListBean listBean, int position) {
                if ("chat".equals(from)) {
                    sendMsgDialog(listBean.getContent(), listBean.getType(), listBean.getExtra(), listBean, position);
                } else {
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        if (getCheckCount() >= maxSelectCount && !listBean.isCheck()) {
                            maxSelectDialog("已达到选择上限", "最多可选择" + maxSelectCount + "条内容");
                            return;
                        }
                        listBean.setCheck(!listBean.isCheck());
                        CollectionActivity.this.adapter.notifyItemChanged(position);
                        return;
                    }
                    // An expired image offers deletion; otherwise the image content is opened in
                    // the full-screen viewer.
                    if (DateUtil.isExpireFile(String.valueOf(listBean.getCreateTime()), 90)) {
                        expireDialog(listBean, position);
                    } else {
                        createImageDialog(listBean.getContent());
                    }
                }
            }

            @Override
            public void onItemShowVideoClick(View v, MyCollectionBean.DataBean.ListBean listBean, int position) {
                if ("chat".equals(from)) {
                    sendMsgDialog(listBean.getContent(), listBean.getType(), listBean.getExtra(), listBean, position);
                } else {
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        if (getCheckCount() >= maxSelectCount && !listBean.isCheck()) {
                            maxSelectDialog("已达到选择上限", "最多可选择" + maxSelectCount + "条内容");
                            return;
                        }
                        listBean.setCheck(!listBean.isCheck());
                        CollectionActivity.this.adapter.notifyItemChanged(position);
                        return;
                    }
                    // Works out the video cover. The extra is parsed only if it mentions
                    // "videoface", and a parse failure falls back to an empty cover.
                    extra extra = new extra();
                    if (listBean.getExtra() != null && listBean.getExtra().contains("videoface")) {
                        try {
                            extra = JSON.parseObject(listBean.getExtra(), extra.class);
                        } catch (Exception e) {
                            extra = new extra();
                            extra.setVideoface("");
                        }
                    }
                    String videoface = "";
                    // Three cases: a videoface from the extra goes through getVideoImgPath; an
                    // http content URL gets a snapshot query string appended to it; any other
                    // content goes through getVideoImgPath itself.
                    if (!TextUtils.isEmpty(extra.getVideoface())) {
                        videoface = MyString.getVideoImgPath(extra.getVideoface());
                    } else {
                        if (listBean.getContent().startsWith("http")) {//后缀补充
                            videoface = listBean.getContent() + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                        } else {
                            videoface = MyString.getVideoImgPath(listBean.getContent());
                        }
                    }
                    // The expiry test comes after the cover is computed; an expired video offers
                    // deletion, otherwise the player opens with sharing and saving enabled.
                    if (DateUtil.isExpireFile(String.valueOf(listBean.getCreateTime()), 90)) {
                        expireDialog(listBean, position);
                    } else {
                        Intent intent = new Intent(x.app(), VideoPlayActivity.class);
                        intent.putExtra("videoUrl", MyString.getVideoImgPath(listBean.getContent()));
                        intent.putExtra("showShareAndSave", true);
                        intent.putExtra("videoFace", videoface);
                        CollectionActivity.this.startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemShowFileClick(View v, MyCollectionBean.DataBean.ListBean listBean, int position) {
                if ("chat".equals(from)) {
                    sendMsgDialog(listBean.getContent(), listBean.getType(), listBean.getExtra(), listBean, position);
                } else {
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        if (getCheckCount() >= maxSelectCount && !listBean.isCheck()) {
                            maxSelectDialog("已达到选择上限", "最多可选择" + maxSelectCount + "条内容");
                            return;
                        }
                        listBean.setCheck(!listBean.isCheck());
                        CollectionActivity.this.adapter.notifyItemChanged(position);
                        return;
                    }
                    // File items need a parseable extra. For type 11, a parse failure builds a
                    // fallback with the content as title and the info "点击查看"; any other type with
                    // a bad extra leaves it null and the tap does nothing.
                    extra extra = null;
                    try {
                        extra = JSON.parseObject(listBean.getExtra(), extra.class);
                    } catch (Exception e) {
                        if (listBean.getType() == 11) {
                            extra = new extra();
                            extra.setTitle(listBean.getContent());
                            extra.setInfo("点击查看");
                        }
                    }
                    if (extra == null) {
                        return;
                    }
                    if (DateUtil.isExpireFile(String.valueOf(listBean.getCreateTime()), 90)) {
                        expireDialog(listBean, position);
                    } else {
                        SendFileFragment.getExtensionName(extra.getFileName());
                        // Opens the file's remote path, built by UploadVoiceUtils.getChatFilePath,
                        // with ACTION_VIEW and FLAG_ACTIVITY_NEW_TASK, leaving it to whichever app
                        // handles that URI.
                        Uri url = Uri.parse(UploadVoiceUtils.getChatFilePath(extra.getFilePath()));
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(url);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }

            @Override
            public void onItemShowMapClick(View v, MyCollectionBean.DataBean.ListBean listBean, int position) {
                if ("chat".equals(from)) {
                    sendMsgDialog(listBean.getContent(), listBean.getType(), listBean.getExtra(), listBean, position);
                } else {
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        if (getCheckCount() >= maxSelectCount && !listBean.isCheck()) {
                            maxSelectDialog("已达到选择上限", "最多可选择" + maxSelectCount + "条内容");
                            return;
                        }
                        listBean.setCheck(!listBean.isCheck());
                        CollectionActivity.this.adapter.notifyItemChanged(position);
                        return;
                    }
                    // Only extras containing "latitude" open the map. The coordinates are sent
                    // twice, as lon/lat and as longitude/latitude, together with zoom "19" and the
                    // shop fields read from the same JSON.
                    if (listBean.getExtra() != null && listBean.getExtra().contains("latitude")) {
                        JSONObject jsonObject = JSONObject.parseObject(listBean.getExtra());
                        String latitude = jsonObject.getString("latitude");
                        String longitude = jsonObject.getString("longitude");
                        String subfloor = jsonObject.getString("subfloor");
                        String boothno = jsonObject.getString("boothno");
                        String market = jsonObject.getString("marketInfo");
                        String shopId = jsonObject.getString("shopId");
                        String nick = jsonObject.getString("shopName");
                        Intent intent = new Intent(CollectionActivity.this, WebMap.class);
                        intent.putExtra("shichang", "yiwu");
                        intent.putExtra("lon", longitude);
                        intent.putExtra("lat", latitude);
                        intent.putExtra("zom", "19");
                        intent.putExtra("isMap", false);
                        intent.putExtra("shopName", nick);
                        intent.putExtra("shopboothId", boothno);
                        intent.putExtra("marketInfo", market);
                        intent.putExtra("subfloor", subfloor);
                        intent.putExtra("shopID", shopId);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("latitude", latitude);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }

            @Override
            public void onCopyClick(View v, MyCollectionBean.DataBean.ListBean listBean, int position) {
                if ("chat".equals(from)) {
                    sendMsgDialog(listBean.getContent(), listBean.getType(), listBean.getExtra(), listBean, position);
                } else {
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        if (getCheckCount() >= maxSelectCount && !listBean.isCheck()) {
                            maxSelectDialog("已达到选择上限", "最多可选择" + maxSelectCount + "条内容");
                            return;
                        }
                        listBean.setCheck(!listBean.isCheck());
                        CollectionActivity.this.adapter.notifyItemChanged(position);
                        return;
                    }

                    // Only text (0) and image (1) items can be copied. An image is copied as its
                    // content with "_jallatix_img" appended, and text is copied as is.
                    if (listBean.getType() == 0 || listBean.getType() == 1) {
                        // An empty text or image content is reported as a wrong message type and
                        // nothing is copied.
                        if (TextUtils.isEmpty(listBean.getContent())) {
                            DefaultToast.shortToast(x.app(), "此条消息类型有误");
                            return;
                        }
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        //创建一个 ClipData，并设置复制内容
                        ClipData clipData = ClipData.newPlainText(null, listBean.getType() == 1 ? listBean.getContent() + "_jallatix_img" : listBean.getContent());
                        // Exceptions from setPrimaryClip are ignored, and the success toast is
                        // shown either way.
                        try {
                            cmb.setPrimaryClip(clipData);
                        } catch (Exception e) {

                        }
                        DefaultToast.longToast(CollectionActivity.this, "复制成功");
                    } else {
                        DefaultToast.shortToast(x.app(), "此条消息类型有误");
                        return;
                    }
                }
            }
        });
        // The adapter is attached only after all its listeners are set.
        xRecyclerView.setAdapter(adapter);
    }

    //文件过期弹窗
    private void expireDialog(final MyCollectionBean.DataBean.ListBean listBean, int pos) {
        // Asks whether to delete an expired item. The dialog is 4/5 of the screen width (a 1080 px
        // screen gives 864 px) and ignores touches outside it. Confirming calls delMsgforApi with
        // select=false, so only the row at pos is removed.
        final Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater inflaterdl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflaterdl.inflate(R.layout.dialog_file_expire_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = dialog_exit.getWindow().getAttributes();
        dialog_exit.getWindow().setAttributes(localLayoutParams);
        dialog_exit.setContentView(layout, params);
        dialog_exit.getWindow().setGravity(Gravity.CENTER);
        dialog_exit.setCanceledOnTouchOutside(false);
        ImageView closeImg = layout.findViewById(R.id.close_dialog_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });
        Button dialog_cancel = layout.findViewById(R.id.dialog_cancel);
        Button dialog_sure = layout.findViewById(R.id.dialog_sure);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });
        dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
                delMsgforApi(listBean.getId(), pos, false);
            }
        });
        dialog_exit.show();
    }

    //最大选择弹窗
    private void maxSelectDialog(String title, String content) {
        // Shows a centred notice with the given title and text; it closes on OK or on its own 2000
        // ms after being posted to the OK button.
        final Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater inflaterdl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflaterdl.inflate(R.layout.dialog_file_max_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = dialog_exit.getWindow().getAttributes();
        dialog_exit.getWindow().setAttributes(localLayoutParams);
        dialog_exit.setContentView(layout, params);
        dialog_exit.getWindow().setGravity(Gravity.CENTER);
        dialog_exit.setCanceledOnTouchOutside(false);
        TextView titleTv = layout.findViewById(R.id.dialog_toast_title_tv);
        titleTv.setText(title);
        TextView contentTv = layout.findViewById(R.id.dialog_toast_content_tv);
        contentTv.setText(content);
        Button okBtn = layout.findViewById(R.id.dialog_toast_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });
        okBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_exit.dismiss();
            }
        }, 2000);
        dialog_exit.show();
    }

    /**
     * Fetches page pageWait of ten items. type 1 replaces the adapter data and ends a refresh; any
     * other value appends and ends a load-more.
     */
    private void getBodyData(final int type) {
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/message/favorite/list.htm";
        //集合参数
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("cpage", pageWait + "");
        params.put("pageSize", "10");
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadingView.setVisibility(View.GONE);
                // A response containing "sessionId参数" is treated as an expired session: the user
                // is sent to LoginActivity and the refresh or load-more indicator is left as it
                // is.
                if (s.contains("sessionId参数")) {
                    //重新登录
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    MyCollectionBean bean = JSON.parseObject(s, MyCollectionBean.class);
                    // Only code 0 updates countWait and the list; any other code, or a null bean,
                    // goes through finishLoadFailed.
                    if (bean!=null&&bean.getCode() == 0) {
                        countWait = bean.getData().getTotalCount();
                        if (type == 1) {
                            // The empty placeholder appears only when a first-page list is present
                            // but empty; a null list hides it.
                            if (bean.getData().getList() != null && bean.getData().getList().isEmpty()) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            adapter.setNewData(bean.getData().getList());
                        } else {
                            adapter.addData(bean.getData().getList());
                        }
                        if (type == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        finishLoadFailed(type);
                    }
                } catch (Exception e) {
                    // A parse or data error also rolls back the page number for a load-more and
                    // shows the retry toast.
                    e.printStackTrace();
                    finishLoadFailed(type);
                    DefaultToast.shortToast(CollectionActivity.this, getResources().getString(R.string.chucuoqingchongshi));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // loadingView is null-checked before hiding it and showing the error toast; the
                // refresh state is closed in either case.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    DefaultToast.shortToast(CollectionActivity.this, getResources().getString(R.string.chucuoqingchongshi));
                }
                finishLoadFailed(type);
            }
        });
    }

    /**
     * Closes the pending refresh or load-more. For a load-more it also steps pageWait back, so a
     * failed page 3 is fetched again as page 3.
     */
    private void finishLoadFailed(int type) {
        if (type == 1) {
            refreshLayout.finishRefresh();
        } else {
            pageWait--;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Opens the full-screen viewer with a one-element URL list, a remote (non-SD-card) source,
     * sharing allowed, and tap-to-close.
     */
    private void createImageDialog(String thisPicUrl) {
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(thisPicUrl);
        Intent intent = new Intent(this, ImageDetailShow.class);
        intent.putExtra("thisPicUrl", urlList);
        intent.putExtra("isSDCard", false);
        intent.putExtra("canShare", true);
        intent.putExtra("clickClose", true);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Chat-mode preview of one item, addressed to the nick and avatar passed in. Expired image,
     * video and file items divert to the delete dialog. Confirming puts content, msgType and extra
     * into the result and finishes the activity.
     */
    private void sendMsgDialog(String content, int type, String extra, MyCollectionBean.DataBean.ListBean listBean, int position) {
        if (listBean.getType() == 1 || listBean.getType() == 10 || listBean.getType() == 11) {//图片 视频 文件 判断过期情况
            if (DateUtil.isExpireFile(String.valueOf(listBean.getCreateTime()), 90)) {
                expireDialog(listBean, position);
                return;
            }
        }
        final Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater inflaterdl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflaterdl.inflate(R.layout.alterdialog_layout_send_collection, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = dialog_exit.getWindow().getAttributes();
        dialog_exit.getWindow().setAttributes(localLayoutParams);
        dialog_exit.setContentView(layout, params);
        dialog_exit.getWindow().setGravity(Gravity.CENTER);
        dialog_exit.setCanceledOnTouchOutside(false);
        TextView nameTv = (TextView) layout.findViewById(R.id.textView250);
        nameTv.setText(nick);
        ImageView faceImg = (ImageView) layout.findViewById(R.id.imageView43);
        Glide.with(x.app()).load(MyString.getGlideUrl(avater)).centerCrop().error(R.drawable.userinfo_faceimg_bg).into(faceImg);
        // Every preview part starts hidden, and exactly one branch below shows the part matching
        // the type: image, video cover, map card, file icon, or text.
        final TextView textView = (TextView) layout.findViewById(R.id.textView251);
        textView.setVisibility(View.GONE);
        final TextView detailTv = layout.findViewById(R.id.textView305);
        detailTv.setVisibility(View.GONE);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.imageView45);
        imageView.setVisibility(View.GONE);
        FrameLayout linearLayout = layout.findViewById(R.id.linearLayout2);
        TextView mapNameTv = layout.findViewById(R.id.map_name_tv);
        TextView mapAddressTv = layout.findViewById(R.id.map_address_tv);
        linearLayout.setVisibility(View.GONE);
        if (type == 1) {//图片
            imageView.setVisibility(View.VISIBLE);
            Glide.with(x.app()).load(MyString.getGlideUrl(content)).centerCrop().placeholder(R.drawable.default_pic_loading).into(imageView);
        } else if (type == 10) {
            extra extra1 = new extra();
            // The same video-cover rules as the list's video click: videoface from the extra,
            // otherwise a snapshot URL for http content, otherwise getVideoImgPath of the content.
            if (extra != null && extra.contains("videoface")) {
                try {
                    extra1 = JSON.parseObject(extra, extra.class);
                } catch (Exception e) {
                    extra1 = new extra();
                    extra1.setVideoface("");
                }
            }
            String videoface = "";
            if (!TextUtils.isEmpty(extra1.getVideoface())) {
                videoface = MyString.getVideoImgPath(extra1.getVideoface());
            } else {
                if (content.startsWith("http")) {//后缀补充
                    videoface = content + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                } else {
                    videoface = MyString.getVideoImgPath(content);
                }
            }
            imageView.setVisibility(View.VISIBLE);
            Glide.with(x.app()).load(MyString.getGlideUrl(videoface)).centerCrop().placeholder(R.drawable.default_pic_loading).into(imageView);
        } else if (type == 17) {//地图
            linearLayout.setVisibility(View.VISIBLE);
            String shopName = "";
            // The map card uses shopName as its title, falls back to the content when shopName is
            // empty, and puts marketInfo underneath; an extra without "latitude" leaves the card
            // empty.
            if (extra != null && extra.contains("latitude")) {
                JSONObject jsonObject = JSONObject.parseObject(extra);
                shopName = jsonObject.getString("shopName");
                if (mapNameTv != null) {
                    if (TextUtils.isEmpty(shopName)) {
                        mapNameTv.setText(content);
                    } else {
                        mapNameTv.setText(shopName);
                    }
                }
                String marketInfo = jsonObject.getString("marketInfo");
                if (mapAddressTv != null) {
                    mapAddressTv.setText(marketInfo);
                }
            }
        } else if (type == 11) {//文件
            imageView.setVisibility(View.VISIBLE);
            extra extra1 = new extra();
            // A file extra that fails to parse becomes an empty file name, which falls through to
            // the default placeholder image below.
            if (extra != null) {
                try {
                    extra1 = JSON.parseObject(extra, extra.class);
                } catch (Exception e) {
                    extra1 = new extra();
                    extra1.setFileName("");
                }
            }
            if (extra1 != null) {
                String extension = SendFileFragment.getExtensionName(extra1.getFileName());
                // Picks the preview by lower-cased extension: image types load the file itself,
                // video types load a 240x240 snapshot of the file, known document and archive
                // types show a fixed icon, and anything else shows the loading placeholder.
                switch (extension.toLowerCase()) {
                    case "jpg":
                    case "png":
                    case "gif":
                    case "tiff":
                    case "jpeg":
                    case "swf": {
                        String url = UploadVoiceUtils.getChatFilePath(extra1.getFilePath());
                        Glide.with(x.app()).load(MyString.getGlideUrl(url)).centerCrop().into(imageView);
                        break;
                    }
                    case "doc":
                    case "docx":
                        Glide.with(x.app()).load(R.drawable.icon_chat_file_doc).into(imageView);
                        break;
                    case "txt":
                        Glide.with(x.app()).load(R.drawable.icon_chat_file_txt).into(imageView);
                        break;
                    case "pdf":
                        Glide.with(x.app()).load(R.drawable.icon_chat_file_pdf).into(imageView);
                        break;
                    case "ppt":
                    case "pptx":
                        Glide.with(x.app()).load(R.drawable.icon_chat_file_ppt).into(imageView);
                        break;
                    case "rar":
                        Glide.with(x.app()).load(R.drawable.icon_chat_file_rar).into(imageView);
                        break;
                    case "xlsx":
                    case "xls":
                        Glide.with(x.app()).load(R.drawable.icon_chat_file_excel).into(imageView);
                        break;
                    case "zip":
                        Glide.with(x.app()).load(R.drawable.icon_chat_file_zip).into(imageView);
                        break;
                    case "mp3":
                    case "wma":
                        Glide.with(x.app()).load(R.drawable.icon_chat_file_audio).into(imageView);
                        break;
                    case "flv":
                    case "mvb":
                    case "mp4":
                    case "rmvb":
                    case "mov": {
                        String url = UploadVoiceUtils.getChatFilePath(extra1.getFilePath()) + "?x-oss-process=video/snapshot,t_4000,f_jpg,w_240,h_240,m_fast,ar_auto";
                        Glide.with(x.app()).load(MyString.getGlideUrl(url)).centerCrop().into(imageView);
                        break;
                    }
                    default:
                        imageView.setImageResource(R.drawable.default_pic_loading);
                }
            }
        } else {
            // Any other type, including text, is shown as emotion-rendered text.
            textView.setVisibility(View.VISIBLE);
            textView.setText(SpanStringUtils.getEmotionContent(1, x.app(), textView, content));
            // Posted so it runs after layout; getLayout() is null before the first layout pass, in
            // which case nothing changes.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = textView.getLayout();
                    if (layout == null) {
                        return;
                    }
                    int lines = layout.getLineCount();
                    // Text longer than two lines is cut to two and the "more" link appears.
                    // Example: a five-line message shows two lines plus the link, which opens
                    // showTextMoreDialog.
                    if (lines > 2) {
                        detailTv.setVisibility(View.VISIBLE);
                        textView.setMaxLines(2);
                    } else {
                        detailTv.setVisibility(View.GONE);
                    }
                }
            });
        }
        detailTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showTextMoreDialog(listBean);
            }
        });
        // The Intent is only used as result data for the caller; the activity named in it is not
        // started here.
        TextView sureButton = layout.findViewById(R.id.textView255);
        sureButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog_exit.dismiss();
                Intent intent = new Intent(CollectionActivity.this, OtherChatListActivity.class);//收藏-选择好友
                intent.putExtra("content", content);
                intent.putExtra("msgType", type);
                intent.putExtra("extra", extra);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        TextView cancelButton = layout.findViewById(R.id.textView254);
        cancelButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog_exit.dismiss();
            }
        });
        dialog_exit.show();
    }

    /**
     * Shows the whole text with its sender line "来自：" plus the nick and the date as yyyy-MM-dd;
     * unlike the other dialogs, it closes on an outside touch.
     */
    private void showTextMoreDialog(MyCollectionBean.DataBean.ListBean listBean) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflaterdl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflaterdl.inflate(R.layout.dialog_layout_text_more, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(localLayoutParams);
        dialog.setContentView(layout, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        TextView sourceTv = layout.findViewById(R.id.textView303);
        sourceTv.setText(MessageFormat.format("来自：{0}", listBean.getNick()));
        TextView timeTv = layout.findViewById(R.id.textView301);
        timeTv.setText(DateUtils.parseToStringStyle(listBean.getCreateTime(), "yyyy-MM-dd"));
        TextView contentTv = layout.findViewById(R.id.textView304);
        contentTv.setText(com.jallatix.chatGroup.keyboard.SpanStringUtils.getEmotionContent(1, contentTv.getContext(), contentTv, listBean.getContent()));
        dialog.show();
    }


    //删除收藏确认弹窗
    public void createDelMsg(final MyCollectionBean.DataBean.ListBean listBean, final int position, final boolean select) {

        // Delete confirmation. With select=true the bean and position are ignored and the checked
        // items are deleted; otherwise only the given bean at position is.
        final Dialog delmsg = new Dialog(this, R.style.dialog);
        LayoutInflater inflaterdl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflaterdl.inflate(R.layout.alterdialog_layout, null);
        delmsg.setContentView(layout);
        delmsg.setCanceledOnTouchOutside(true);
        Button cancelButton = layout.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = layout.findViewById(R.id.alterDialog_sureButton);
        TextView dialog_title = layout.findViewById(R.id.alter_dialog_title);
        final TextView dialog_content = layout.findViewById(R.id.alter_dialog_content);
        dialog_title.setText(getResources().getString(R.string.tishi));
        dialog_content.setText("确定删除吗？");
        cancelButton.setText(getResources().getString(R.string.quxiao));
        sureButton.setText(getResources().getString(R.string.queding));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delmsg.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delmsg.dismiss();
                if (select) {
                    // Batch deletion starts from the highest checked index and sends one request;
                    // delMsgforApi picks the next checked item after each success.
                    for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                        if (adapter.getData().get(i).isCheck()) {
                            delMsgforApi(adapter.getData().get(i).getId(), i, select);
                            break;
                        }
                    }
                } else {
                    delMsgforApi(listBean.getId(), position, select);//删除消息
                }
            }
        });
        delmsg.show();
    }

    /**
     * Deletes one saved item on the server and removes its row on success. In batch mode
     * (select=true) each success removes the row and then starts the next request for the next
     * checked row, scanning from the end again, until none is left. The loading view stays up for
     * the whole batch.
     */
    private void delMsgforApi(long id, int position, boolean select) {
        // Without a session uuid the user is sent to login and no request is made.
        if (User.uuid.length() == 0) {
            toIntent(new Intent(x.app(), LoginActivity.class), true, true);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", id);
        String url = MyString.APP_SERVER_PATH + "login/message/delete/favorite.htm";
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // An expired session hides the loading view and opens login; no row is removed and
                // a batch stops here.
                if (s.contains("sessionId参数")) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DefaultResultBean defaultResultBean = JSON.parseObject(s, DefaultResultBean.class);
                if (defaultResultBean.getCode() == 0) {
                    if (select) {
                        // Removing the highest checked row first keeps the indexes of lower
                        // checked rows valid. Example: with rows 1 and 4 checked, row 4 is deleted
                        // and removed, then the rescan finds row 1; after that nothing is checked
                        // and the mode is closed.
                        adapter.remove(position);
                        boolean hasClick = false;
                        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                            if (adapter.getData().get(i).isCheck()) {
                                delMsgforApi(adapter.getData().get(i).getId(), i, true);
                                hasClick = true;
                                break;
                            }
                        }
                        // No checked row is left, so the batch is finished: toast, loading view
                        // hidden, selection mode closed.
                        if (!hasClick) {
                            DefaultToast.shortToast(x.app(), "删除成功");
                            loadingView.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            backBtn.setVisibility(View.VISIBLE);
                            cancelTv.setVisibility(View.GONE);
                            adapter.resetAdapter();
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), "删除成功");
                        adapter.remove(position);
                    }
                    // The empty placeholder is updated after every successful removal.
                    if (adapter != null && adapter.getData().isEmpty()) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                } else {
                    // A failed code stops a batch: its message is shown, the loading view hidden
                    // and the adapter reset; rows already deleted stay removed.
                    DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                    loadingView.setVisibility(View.GONE);
                    adapter.resetAdapter();
                }
                // In batch mode the loading view is hidden only when the batch ends or fails.
                if (!select) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error shows a failure toast and ends a batch; rows already removed are
                // not restored.
                DefaultToast.shortToast(x.app(), "删除失败");
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    adapter.resetAdapter();
                }
            }
        });
    }

    /**
     * Shows the long-press menu centred above the pressed row. Example: if dp2px gives 570 px for
     * 190, a row at x = 100 with width 400 gets x1 = 100 + 200 - 285 = 15, and y1 is the row top
     * minus the pixels for 55. A negative x1 is clamped to the left edge.
     */
    private void popupShow(View v, View view) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        int width = DensityUtils.dp2px(x.app(), 190);//填入自定义布局的宽度(单位像素)
        x1 = x1 + v.getWidth() / 2 - width / 2;
        y1 = y1 - DensityUtils.dp2px(x.app(), 55);//填入自定义布局与控件的间距
        if (x1 < 0) {
            x1 = 0;
        }
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background together with setOutsideTouchable lets a tap outside the menu
        // dismiss it.
        ColorDrawable drawable = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(drawable);//改变弹出框以外区域的透明色
        popupWindow.update();
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, x1, y1);
        // Dismissal, by a menu choice or an outside tap, clears the long-press highlight.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                int pos = adapter.selectPos;
                adapter.selectPos = -1;
                adapter.notifyItemChanged(pos);
            }
        });
    }

    /**
     * Sends item k as a direct message to one user, then continues the chain with k + 1. The item
     * at k + 1 == count is the last one, which gets the success toast, exits selection mode and
     * broadcasts a chat refresh.
     */
    private void leaveWordSend(final int k, final int count, final List<MyCollectionBean.DataBean.ListBean> list, final String userid, final String username, final String photo) {
        //参数
        if (TextUtils.isEmpty(User.uuid)) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        String url = MyString.APP_SERVER_PATH + "login/message/ajaxInsert.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("type", list.get(k).getType());
        map.put("content", list.get(k).getContent());
        map.put("fromUserid", User.userId);
        map.put("fromPhoto", User.avatar);
        map.put("extra", list.get(k).getExtra());
        // An empty nick falls back to the user id as the sender name.
        String fromNick = Objects.equals(User.nick, "") ? User.userId : User.nick;
        map.put("fromNick", fromNick);
        map.put("toUserid", userid);
        map.put("toNick", username);
        map.put("toPhoto", photo);
        map.put("uuid", User.uuid);
        map.put("version", "2");
        map.put("autoReply", "0");
        if (isEn) {
            map.put("lcolumn", "en");
        }
        initXutils.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // An expired session opens login and returns before the chain continues, so the
                // remaining items are not sent.
                if (result.contains("sessionId参数")) {
                    if (isEn) {
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    loadingView.setVisibility(View.GONE);
                    return;
                }
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    // The server reports success with the boolean "access"; a failure shows
                    // "message", then "info", then an empty toast, and the chain still moves on to
                    // the next item.
                    if (object.getBoolean("access")) {
                        if (k + 1 >= count) {
                            DefaultToast.shortToast(x.app(), "转发成功");
                        }
                    } else {
                        if (object.has("message")) {
                            DefaultToast.shortToast(x.app(), object.getString("message"));
                        } else if (object.has("info")) {
                            DefaultToast.shortToast(x.app(), object.getString("info"));
                        } else {
                            DefaultToast.shortToast(x.app(), object.optString("info", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse error. Only the last item clears the loading view,
                    // resets the selection mode and broadcasts the refresh.
                    if (loadingView != null && k + 1 >= count) {
                        loadingView.setVisibility(View.GONE);
                        adapter.resetAdapter();
                        bottomLayout.setVisibility(View.GONE);
                        backBtn.setVisibility(View.VISIBLE);
                        cancelTv.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                        intent.putExtra("isFresh", true);
                        //发送广播
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    }
                }
                // Sent whether this item succeeded or failed, so one failure does not stop the
                // rest.
                nextTarget(userid, username, photo, k + 1, list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error also moves on to the next item. The last one does the same
                // wrap-up as a success, and every error hides the loading view, which the next
                // request shows again.
                if (loadingView != null) {
                    if (k + 1 >= count) {
                        loadingView.setVisibility(View.GONE);
                        adapter.resetAdapter();
                        bottomLayout.setVisibility(View.GONE);
                        backBtn.setVisibility(View.VISIBLE);
                        cancelTv.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                        intent.putExtra("isFresh", true);
                        //发送广播
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    }
                    loadingView.setVisibility(View.GONE);
                }
                nextTarget(userid, username, photo, k + 1, list);
            }
        });
    }

    /**
     * Sends item k to a group with a GET request, then continues the chain with k + 1; the group
     * id is passed back to nextTarget with empty name and photo.
     */
    private void sendMsg(final int k, final int count, final List<MyCollectionBean.DataBean.ListBean> list, final String groupId) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("uuid", User.uuid);
        parameterMap.put("extra", list.get(k).getExtra());
        parameterMap.put("type", list.get(k).getType());
        parameterMap.put("content", list.get(k).getContent());
        parameterMap.put("toUserid", groupId);

        String url = MyString.APP_SERVER_PATH + "login/group/addMessage.htm";

        XUtilsHttp.Get(url, parameterMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // An expired session opens login and the chain stops here.
                if (s.indexOf("sessionId参数") >= 0) {//会话过期，需要重新登录

                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultResultBean defaultResultBean = JSON.parseObject(s, DefaultResultBean.class);
                    if (defaultResultBean.getCode() == 0) {
                        if (k + 1 >= count) {
                            DefaultToast.shortToast(x.app(), "转发成功");
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                    }
                    // After the last item, a refresh broadcast is sent and selection mode is
                    // closed, even if that last send returned an error code.
                    if (k + 1 >= count) {
                        //发送广播使某些界面刷新
                        Intent intent = new Intent();
                        intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                        intent.putExtra("isFresh", true);
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                            adapter.resetAdapter();
                            bottomLayout.setVisibility(View.GONE);
                            backBtn.setVisibility(View.VISIBLE);
                            cancelTv.setVisibility(View.GONE);
                        }
                    }
                    nextTarget(groupId, "", "", k + 1, list);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the chain continues only while the activity is not finishing.
                if (!isFinishing()) {
                    nextTarget(groupId, "", "", k + 1, list);
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
