/*
 * Runs the screen from which a shop account prepares live broadcasts. It asks the server whether
 * the account may go live, shows any scheduled or unfinished room, lists past broadcasts page by
 * page, and opens the publish, streaming, playback, statistics and pinning screens. The response
 * of getLiveEnable is kept in enableLiveBean; the start, publish, statistics, pinning and
 * exception handlers read it, so they do nothing or stay disabled until that request has
 * succeeded. Room changes go through statusLive or deleteData, and both end by reloading:
 * statusLive through the local "yiwugo_live_update" broadcast that onCreate registers, deleteData
 * by calling the loaders directly. History pages build up in historyListAdapter under the cpage
 * counter, and every full reload resets that counter to 1.
 */
package com.jallatix.zhibo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.zhibo.play.LiveMediaPlayerActivity;
import com.jallatix.zhibo.stream.LiveStreamingActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.x;

public class YWGStreamActivity extends ShareBaseActivity {
    private RecyclerView recyclerView, historyRecyclerView;
    private PreListAdapter preListAdapter;
    private HistoryListAdapter historyListAdapter;
    LinearLayout liveShowBtn, livePublishBtn, showEnableLayout;
    TextView showEnableTv, wodeyugao_tv;
    /**
     * Last parsed response of the hasRight request. It is null until the first successful response
     * and is replaced, not merged, on each later one. Most click handlers check it for null data
     * and for a zero getHasRight before they act.
     */
    EnableLiveBean enableLiveBean;
    private LinearLayout exceptionLayout;
    private TextView exceptionTitleTv, exceptionTimeTv;
    private ImageView exceptionImg;
    private Button exceptionGoOnBtn, exceptionCancelBtn;
    private SmartRefreshLayout refreshLayout;
    /**
     * Forwarded as the "top_time" extra from all three places that open PublishLiveInfoActivity:
     * the schedule button, the go-live button and the status "5" branch of statusLive.
     */
    private String top_time;
    /**
     * Shown while a getLiveEnable or statusLive request is in flight; both the success and error
     * callbacks of those requests hide it again.
     */
    private LinearLayout loadingView;
    LinearLayout zhibohuifang_layout;
    //直播推流广播
    BroadcastReceiver broadcastReceiver;

    /**
     * One-based page number for the history list. onLoadMore increments it, and every full reload
     * sets it back to 1 before fetching, which makes getHistoryLiveData replace the list rather
     * than append to it.
     */
    int cpage = 1;
    TextView tv_live_rule;//直播规则

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_prepare);
        initView();
        getLiveEnable();
        // Any local sender of "yiwugo_live_update" triggers a reload of rights, room state and the
        // first history page. statusLive here is one of those senders.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A null action is mapped to an empty string so the equals call cannot throw.
                if ((action == null ? "" : action).equals("yiwugo_live_update")) {
                    getLiveEnable();
                    cpage = 1;
                    getHistoryLiveData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("yiwugo_live_update");
        // Registered with the application-wide LocalBroadcastManager, so only broadcasts sent
        // inside this process arrive. The anonymous receiver holds this activity, so it must be
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance that onCreate registered.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
    }

    private void initView() {
        TextView textView = findViewById(R.id.layout_top_title);
        loadingView = findViewById(R.id.loading_view);
        // The feedback button is set to GONE here, yet its handler is still wired. Users cannot
        // tap it while it stays hidden.
        Button compliantBtn = findViewById(R.id.layout_top_compalin);
        compliantBtn.setVisibility(View.GONE);
        compliantBtn.setText("直播反馈");
        compliantBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Confirming the dialog opens a system content picker for the log location, and
                // cancelling does nothing.
                new AlertDialog.Builder(YWGStreamActivity.this)
                        .setMessage("直播过程中出现问题，我要提交日志给客服")
                        .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String path = getExternalFilesDir(null).getPath();
                                Fchlutils.getChannelName(YWGStreamActivity.this);
                                File file = new File(path + "Pili");
                                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(YWGStreamActivity.this, "com.jallatix.shopapp.fileprovider", file) : Uri.fromFile(file);
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setDataAndType(uri, "*/*");
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                // Request code 2000 has no branch in onActivityResult, so the
                                // picker's result is not acted on.
                                startActivityForResult(intent, 2000);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

            }
        });
        textView.setText("开直播");
        ((TextView) findViewById(R.id.live_per_shopname_tv)).setText(User.shopName);
        ((TextView) findViewById(R.id.live_per_number_tv)).setText("房间号 " + User.shopId);
        ImageView userimg = findViewById(R.id.user_live_image);
        // The avatar is requested through MyString.getGlideUrl at size 300, and a default drawable
        // is shown if the load fails.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(User.avatar, 300))
                .error(R.drawable.userinfo_faceimg_bg)
                .into(userimg);
        userimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((LinearLayout) findViewById(R.id.ll_tongji))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Statistics open only after hasRight has loaded and granted the right.
                        // Before that, or when hasRight is zero, the tap is ignored.
                        if (enableLiveBean == null || enableLiveBean.getData() == null) {
                            return;
                        }
                        if (enableLiveBean.getData().getHasRight() == 0) {
                            return;
                        }
                        Intent intent = new Intent(YWGStreamActivity.this, LiveRecordActivity.class);
                        startActivity(intent);
                    }
                });
        wodeyugao_tv = findViewById(R.id.wodeyugao_tv);
        zhibohuifang_layout = findViewById(R.id.zhibohuifang_layout);
        ((LinearLayout) findViewById(R.id.ll_zhiding))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same gate as the statistics entry: no loaded data or a zero hasRight
                        // makes the tap a no-op.
                        if (enableLiveBean == null || enableLiveBean.getData() == null) {
                            return;
                        }
                        if (enableLiveBean.getData().getHasRight() == 0) {
                            return;
                        }
                        Intent intent = new Intent(YWGStreamActivity.this, LiveTopActivity.class);
                        startActivity(intent);
                    }
                });
        showEnableLayout = findViewById(R.id.activity_enable_live_layout);
        showEnableTv = findViewById(R.id.activity_enable_live_info);
        //直播规则
        tv_live_rule = (TextView) findViewById(R.id.tv_live_rule);
        tv_live_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the rules page in the in-app web view, which reads its target from the
                // "targetid" extra.
                Intent intent = new Intent(YWGStreamActivity.this, AdvertWebView.class);
                intent.putExtra("targetid", "https://bbs.shop.example/thread-390106-1-1.html");
                startActivity(intent);
            }
        });
        refreshLayout = findViewById(R.id.list_history_refresh);
        recyclerView = findViewById(R.id.live_per_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Holds the scheduled room, if there is one. getLiveEnable either clears it or fills it
        // with exactly one item.
        preListAdapter = new PreListAdapter(R.layout.item_live_pre_adapter, 0);
        recyclerView.setAdapter(preListAdapter);
        preListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Preview and history rows share child ids, so the branch is chosen by the tapped
                // view's id. Play hands the whole LiveInfoBean to the streamer as a Serializable
                // extra, delete asks for confirmation first, and share opens the share sheet.
                if (view.getId() == R.id.item_live_pre_play) {
                    Intent intent = new Intent(YWGStreamActivity.this, LiveStreamingActivity.class);
                    intent.putExtra("liveBean", (Serializable) preListAdapter.getData().get(position));
                    toIntent(intent, false, true);
                } else if (view.getId() == R.id.item_live_pre_delete) {
                    new AlertDialog.Builder(YWGStreamActivity.this)
                            .setMessage("确定删除记录？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position was captured when the row was tapped. Passing
                                    // true sends deleteData to the trailer endpoint and makes it
                                    // reload rights afterwards.
                                    deleteData(preListAdapter.getData().get(position).getId(), true);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                } else if (view.getId() == R.id.item_live_pre_share) {
                    // Share text for a scheduled room uses the room's shop id as the live id.
                    String title = getShareContent(preListAdapter.getData().get(position).getShopName(), preListAdapter.getData().get(position).getShopId());
                    OpenSharePopWindow(view, "", "live", title, title, "", null, true);
                }
            }
        });
        historyRecyclerView = findViewById(R.id.live_history_recy);
        LinearLayoutManager history = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecyclerView.setLayoutManager(history);
        // History rows reuse the preview row layout; the adapter decides which buttons and texts
        // appear.
        historyListAdapter = new HistoryListAdapter(R.layout.item_live_pre_adapter, 1);
        historyRecyclerView.setAdapter(historyListAdapter);
        historyRecyclerView.setNestedScrollingEnabled(false);
        historyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A row with a null or empty replay URL only shows a toast. Otherwise the player
                // receives the URL as the "livePath" extra.
                if (historyListAdapter.getData().get(position).getHistoryUrl() == null || historyListAdapter.getData().get(position).getHistoryUrl().length() == 0) {
                    DefaultToast.shortToast(x.app(), "没有存储回放记录！");
                } else {
                    Intent intent = new Intent(YWGStreamActivity.this, LiveMediaPlayerActivity.class);
                    intent.putExtra("livePath", historyListAdapter.getData().get(position).getHistoryUrl());
                    toIntent(intent, false, true);
                }
            }
        });
        historyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The play button repeats the row-click behaviour, including the toast when no
                // replay URL is stored.
                if (view.getId() == R.id.item_live_pre_play) {
                    if (historyListAdapter.getData().get(position).getHistoryUrl() == null || historyListAdapter.getData().get(position).getHistoryUrl().length() == 0) {
                        DefaultToast.shortToast(x.app(), "没有存储回放记录！");
                    } else {
                        Intent intent = new Intent(YWGStreamActivity.this, LiveMediaPlayerActivity.class);
                        intent.putExtra("livePath", historyListAdapter.getData().get(position).getHistoryUrl());
                        toIntent(intent, false, true);
                    }
                } else if (view.getId() == R.id.item_live_pre_delete) {
                    new AlertDialog.Builder(YWGStreamActivity.this)
                            .setMessage("确定删除记录？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passing false sends the deletion to the live-record endpoint
                                    // and makes history restart at page 1.
                                    deleteData(historyListAdapter.getData().get(position).getId(), false);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                } else if (view.getId() == R.id.item_live_pre_share) {
                    // Unlike previews, history shares pass the record id rather than the shop id
                    // as the live id.
                    String title = getShareContent(historyListAdapter.getData().get(position).getShopName(), historyListAdapter.getData().get(position).getId());
                    OpenSharePopWindow(view, "", "live", title, title, "", null, true);
                }
            }
        });
        //预告直播
        liveShowBtn = findViewById(R.id.live_per_start_layout);
        // Schedules a broadcast, and the room status decides what happens. Status 0 (already
        // scheduled) and status 4 (unfinished) only show a toast. Status 1 (live now) asks for
        // confirmation and then calls statusLive("5"). Any other status, or no room at all, falls
        // through to PublishLiveInfoActivity with type 0 and request code 210.
        liveShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enableLiveBean == null || enableLiveBean.getData() == null) {
                    return;
                }
                if (enableLiveBean.getData().getRoomBo() != null) {
                    if (enableLiveBean.getData().getRoomBo().getLiveStatus() == 0) {
                        DefaultToast.shortToast(x.app(), "您当前有预告的直播了");
                        return;
                    } else if (enableLiveBean.getData().getRoomBo().getLiveStatus() == 1) {
                        //如果当前正在直播，则在预告前先下线，再预告
                        new androidx.appcompat.app.AlertDialog.Builder(YWGStreamActivity.this)
                                .setMessage("您当前正在直播中，如果切换设备，会导致当前直播下线！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The publish screen is opened from statusLive's success
                                        // callback, not here. A failed status change therefore
                                        // leaves the user on this screen.
                                        statusLive("5");
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                        return;
                    } else if (enableLiveBean.getData().getRoomBo().getLiveStatus() == 4) {//有异常记录
                        DefaultToast.shortToast(x.app(), "上次直播未正常结束，请您继续操作");
                        return;
                    }
                }
                Intent intent = new Intent(YWGStreamActivity.this, PublishLiveInfoActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("top_time", top_time);
                startActivityForResult(intent, 210);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Both start buttons stay disabled until getLiveEnable reports a right.
        liveShowBtn.setEnabled(false);
        //立即直播
        livePublishBtn = findViewById(R.id.live_per_send_layout);
        // Starts a broadcast at once. Status 0, 1 and 4 are all refused with a toast; unlike
        // scheduling, no option is offered to end a running broadcast first.
        livePublishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enableLiveBean == null || enableLiveBean.getData() == null) {
                    return;
                }
                if (enableLiveBean.getData().getRoomBo() != null) {
                    if (enableLiveBean.getData().getRoomBo().getLiveStatus() == 0) {
                        //已有预告，不可以再直播
                        DefaultToast.shortToast(x.app(), "您当前有预告的直播了");
                        return;
                    } else if (enableLiveBean.getData().getRoomBo().getLiveStatus() == 1) {
                        //上次的直播还未完全结束 不可以再继续新加直播了
                        DefaultToast.shortToast(x.app(), "您当前正在直播中");
                        return;
                    } else if (enableLiveBean.getData().getRoomBo().getLiveStatus() == 4) {//有异常记录
                        DefaultToast.shortToast(x.app(), "上次直播未正常结束，请您继续操作");
                        return;
                    }
                }
                // Type 1 with request code 200. On return, onActivityResult reloads the rights for
                // this code only.
                Intent intent = new Intent(YWGStreamActivity.this, PublishLiveInfoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("top_time", top_time);
                startActivityForResult(intent, 200);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        livePublishBtn.setEnabled(false);
        // Pull-to-refresh is switched off and onRefresh is empty. Reloads come only from
        // getLiveEnable, the broadcast and deletes, while load-more fetches the next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // cpage is incremented before the request, so getHistoryLiveData takes the append
                // branch for any page above 1.
                cpage++;
                getHistoryLiveData();
            }
        });
        //异常直播
        exceptionLayout = findViewById(R.id.excption_live_pre_layout);
        exceptionTitleTv = findViewById(R.id.excption_live_pre_title);
        exceptionTimeTv = findViewById(R.id.excption_live_pre_time);
        exceptionImg = findViewById(R.id.excption_live_pre_img);
        exceptionGoOnBtn = findViewById(R.id.excption_live_pre_play);
        exceptionCancelBtn = findViewById(R.id.excption_live_pre_delete);
        // Ending an unfinished room sends status "2". On success, statusLive also tells the stream
        // side to quit through sendMsgToTag.
        exceptionCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将直播状态改为2
                new androidx.appcompat.app.AlertDialog.Builder(YWGStreamActivity.this)
                        .setMessage("确定结束直播")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                statusLive("2");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });
        exceptionGoOnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is only visible while the exception panel shows a status 4 room, so
                // getRoomBo is non-null here unless a reload has failed since.
                if (enableLiveBean.getData() == null) {
                    return;
                }
                // Resumes the unfinished room by handing its stored LiveInfoBean to the streaming
                // screen.
                Intent intent = new Intent(YWGStreamActivity.this, LiveStreamingActivity.class);
                intent.putExtra("liveBean", enableLiveBean.getData().getRoomBo());
                toIntent(intent, true, true);
            }
        });
    }

    /**
     * 删除直播预告或直播记录
     *
     * @param liveId
     */
    private void deleteData(String liveId, final boolean pre) {
        // An empty uuid means no login, so the user is sent to LoginActivity before any request is
        // made.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", liveId);
        // pre picks the endpoint: true deletes a trailer and false deletes a live record. Both
        // send uuid and id as parameters.
        XUtilsHttp.Get(pre ? MyString.APP_SERVER_PATH + "login/live/deleteTrailer.htm" : MyString.APP_SERVER_PATH + "login/live/deletelive.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A response that mentions the sessionId parameter is treated as a lost login. It
                // is not parsed and the user is sent to log in.
                if (s.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                DefaultResultBean defaultResultBean = JSON.parseObject(s, DefaultResultBean.class);
                // On code 0 only the affected list is reloaded. A deleted trailer needs
                // getLiveEnable because the preview row comes from the room state; a deleted
                // record needs history from page 1 so the removed row disappears.
                if (defaultResultBean.getCode() == 0) {
                    if (pre) {
                        getLiveEnable();
                    } else {
                        cpage = 1;
                        getHistoryLiveData();
                    }
                    DefaultToast.shortToast(x.app(), "删除成功！");
                } else {
                    DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200, the go-live flow, triggers a reload. Neither the scheduling flow
        // (210) nor the log picker (2000) is handled here.
        if (requestCode == 200) {
            getLiveEnable();
        }
    }

    /**
     * Fetches one page of the shop's finished broadcasts (liveStatus 2, ten per page), using cpage
     * as the page number.
     */
    private void getHistoryLiveData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("pageSize", 10);
        map.put("shopId", User.shopId);
        map.put("liveStatus", 2);
        map.put("cpage", cpage);
        map.put("key", 0);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "live/getLiveHistoryList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                HistoryLiveBean bean = JSON.parseObject(s, HistoryLiveBean.class);
                // An empty page hides the replay section and a non-empty one shows it, whichever
                // page number was fetched.
                if (bean.getCode() == 0 && bean.getData().getHistoryList().size() >= 0) {
                    if (bean.getData().getHistoryList().size() == 0) {
                        zhibohuifang_layout.setVisibility(View.GONE);
                    } else {
                        zhibohuifang_layout.setVisibility(View.VISIBLE);
                    }
                    // Pages above 1 are appended and page 1 replaces the list. Each branch closes
                    // its own refresh-layout state.
                    if (cpage > 1) {
                        historyListAdapter.addData(bean.getData().getHistoryList());
                        historyListAdapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore();
                    } else {
                        historyListAdapter.setNewData(bean.getData().getHistoryList());
                        historyListAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                    }
                    // Paging stops when the loaded count equals the server's total. Example: with
                    // a total of 23 the loads give 10, then 20, then 23, and only the third load
                    // disables load-more.
                    if (historyListAdapter.getData().size() == bean.getData().getLiveTotalNum()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On a non-zero code, a failed load-more also disables further loading, while
                    // a failed page 1 only ends the refresh.
                    if (cpage > 1) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                if (refreshLayout != null) {
                    // Network errors end paging the same way server errors do.
                    if (cpage > 1) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }
        });
    }

    /**
     * 获取开播权限及房间信息
     */
    private void getLiveEnable() {
        // The loading view stays visible until this request answers; both callbacks hide it.
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/live/hasRight.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The field is replaced even when the code is non-zero, so handlers afterwards see
                // the failed response and its data.
                enableLiveBean = JSON.parseObject(s, EnableLiveBean.class);
                if (enableLiveBean.getCode() == 0) {
                    //hasRight==0 无权限，显示提示
                    if (enableLiveBean.getData().getHasRight() == 0) {
                        showEnableLayout.setVisibility(View.VISIBLE);
                        showEnableTv.setText(enableLiveBean.getData().getMsg());
                    } else {
                        // With a right, this enables both start buttons, clears the preview list
                        // and its label, and reloads history from page 1. It then chooses what the
                        // room state shows.
                        showEnableLayout.setVisibility(View.GONE);
                        liveShowBtn.setEnabled(true);
                        livePublishBtn.setEnabled(true);
                        preListAdapter.setNewData(new ArrayList<LiveInfoBean>());
                        preListAdapter.notifyDataSetChanged();
                        wodeyugao_tv.setVisibility(View.GONE);
                        cpage = 1;
                        getHistoryLiveData();
                        //有预告记录
                        if (enableLiveBean.getData().getRoomBo() != null && enableLiveBean.getData().getRoomBo().getLiveStatus() == 0) {
                            // Status 0: the room is a scheduled broadcast and becomes the only
                            // preview row, with its label shown.
                            exceptionLayout.setVisibility(View.GONE);
                            List<LiveInfoBean> temp = new ArrayList<>();
                            temp.add(enableLiveBean.getData().getRoomBo());
                            preListAdapter.setNewData(temp);
                            preListAdapter.notifyDataSetChanged();
                            wodeyugao_tv.setVisibility(View.VISIBLE);
                        } else if (enableLiveBean.getData().getRoomBo() != null &&
                                enableLiveBean.getData().getRoomBo().getLiveStatus() == 4) {
                            // Status 4: an unfinished broadcast fills the exception panel, whose
                            // buttons either resume it or end it with status 2.
                            exceptionLayout.setVisibility(View.VISIBLE);
                            exceptionTitleTv.setText(enableLiveBean.getData().getRoomBo().getTitle());
                            // createTime is read as a yyyyMMddHHmmss number. A zero or negative
                            // value leaves the time text as it was.
                            if (enableLiveBean.getData().getRoomBo().getCreateTime() > 0) {
                                exceptionTimeTv.setText(DateUtils.parseToStringStyle(String.valueOf(enableLiveBean.getData().getRoomBo().getCreateTime()), "yyyyMMddHHmmss", "MM月dd日 HH点mm分") + "创建");
                            }
                            GlideRoundTransform glideRoundTransform = new GlideRoundTransform(x.app(), 10);
                            glideRoundTransform.setExceptCorner(false, true, false, true);
                            Glide.with(x.app())
                                    .load(MyString.getGlideUrl(enableLiveBean.getData().getRoomBo().getPicture(), 500))
                                    .transform(
                                            new CenterCrop(),
                                            glideRoundTransform
                                    )
                                    .placeholder(R.drawable.default_pic_loading)
                                    .into(exceptionImg);
                        } else {
                            // Any other status, or no room, hides the exception panel.
                            exceptionLayout.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // A non-zero code only shows the server's message. The buttons keep whatever
                    // enabled state they already had.
                    DefaultToast.shortToast(x.app(), enableLiveBean.getMessage());
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Builds share text from the shop name and a live id, with the id appearing twice. For shop
     * "A" and id "7", the text contains "A" and the token "[LIVE:7]" and ends with "7".
     */
    public static String getShareContent(String shopname, String liveid) {
        return "【义乌购】"+shopname + "正在直播，快来围观！复制 *[LIVE:" + liveid + "]*，打开【义乌购APP】查看：https://wap.shop.example/live/" + liveid;
    }

    /**
     * Binds finished-broadcast rows. It registers the three child buttons that the activity's
     * listener dispatches on, labels play as a view action, and shows start and end times.
     */
    public class HistoryListAdapter extends BaseQuickAdapter<LiveInfoBean,
            BaseViewHolder> {
        private int type;

        public HistoryListAdapter(int layoutResId, int t) {
            super(layoutResId);
            type = t;
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveInfoBean item) {
            // Null items skip binding entirely.
            if (item == null) return;
            // The share button's visibility flag is set the opposite way from PreListAdapter,
            // while its click listener is still registered.
            helper.setGone(R.id.item_live_pre_share, false);
            helper.addOnClickListener(R.id.item_live_pre_play);
            helper.addOnClickListener(R.id.item_live_pre_delete);
            helper.addOnClickListener(R.id.item_live_pre_share);
            helper.setText(R.id.item_live_pre_play, "查看");
            helper.setText(R.id.item_live_pre_title, item.getTitle());
            helper.setGone(R.id.item_live_history_content, true);
            ImageView imageView = helper.getView(R.id.item_live_pre_img);
            // A new rounded-corner transform with radius 10 is built on each bind and applied
            // after CenterCrop.
            GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, 10);
            glideRoundTransform.setExceptCorner(false, true, false, true);
            helper.setTextColor(R.id.item_live_pre_time, ContextCompat.getColor(x.app(), R.color.deffont));
            // The time text depends on which timestamps are positive. Both give a start line and
            // an end line, only createTime gives the start line, and neither clears the text so a
            // recycled row shows no stale time.
            if (item.getCreateTime() > 0 && item.getEndTime() > 0) {
                helper.setText(R.id.item_live_pre_time,
                        DateUtils.secondToDate(item.getCreateTime(), "MM月dd日 HH点mm分") + "开始\n"
                                + DateUtils.secondToDate(item.getEndTime(), "MM月dd日 HH点mm分结束"));
            } else if (item.getCreateTime() > 0) {
                helper.setText(R.id.item_live_pre_time,
                        DateUtils.secondToDate(item.getCreateTime(), "MM月dd日 HH点mm分") + "开始");
            } else {
                helper.setText(R.id.item_live_pre_time, "");

            }
            // The picture is requested at size 500 through getGlideUrl, with a loading
            // placeholder.
            Glide.with(x.app())
                    .load(MyString.getGlideUrl(item.getPicture(), 500))
                    .transform(
                            new CenterCrop(),
                            glideRoundTransform

                    )
                    .placeholder(R.drawable.default_pic_loading)
                    .into(imageView);
        }
    }

    /**
     * Binds the scheduled-room row. Its time is the trailer time, parsed from yyyyMMddHHmmss text.
     */
    public class PreListAdapter extends BaseQuickAdapter<LiveInfoBean,
            BaseViewHolder> {
        private int type;

        public PreListAdapter(int layoutResId, int t) {
            super(layoutResId);
            type = t;
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveInfoBean item) {
            if (item == null) return;
            helper.setGone(R.id.item_live_pre_share, true);
            helper.addOnClickListener(R.id.item_live_pre_delete);
            helper.addOnClickListener(R.id.item_live_pre_share);
            helper.addOnClickListener(R.id.item_live_pre_play);
            helper.setText(R.id.item_live_pre_title, item.getTitle());
            // A null trailer time leaves the time view unchanged.
            if (item.getTrailerTime() != null) {
                helper.setText(R.id.item_live_pre_time,
                        DateUtils.parseToStringStyle(item.getTrailerTime(), "yyyyMMddHHmmss", "MM月dd日 HH点mm分") + "开播");
            }
            ImageView imageView = helper.getView(R.id.item_live_pre_img);
            GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, 10);
            glideRoundTransform.setExceptCorner(false, true, false, true);
            Glide.with(x.app())
                    .load(MyString.getGlideUrl(item.getPicture(), 500))
                    .transform(
                            new CenterCrop(),
                            glideRoundTransform

                    )
                    .placeholder(R.drawable.default_pic_loading)
                    .into(imageView);
        }
    }

    /**
     * Sends a new liveStatus for the room as a JSON body, with uuid in a header. It reads the shop
     * id from enableLiveBean's room, so it is only called from dialogs offered while such a room
     * is shown.
     */
    private void statusLive(final String status) {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }
        // The loading view covers the request and is hidden in both callbacks.
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("liveStatus", status);
        map.put("shopId", enableLiveBean.getData().getRoomBo().getShopId());
        String url = MyString.APP_SERVER_PATH + "login/live/updatelive.htm";
        Map<String, Object> header = new HashMap<>();
        header.put("uuid", User.uuid);
        XUtilsHttp.Json(url, header, JSON.toJSONString(map), new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Logger.getLogger(this.getClass()).d("setstuts=%s", s);
                DefaultResultBean defaultResultBean = JSON.parseObject(s, DefaultResultBean.class);
                if (defaultResultBean.getCode() == 0) {
                    if (showEnableLayout != null) {
                        showEnableLayout.setVisibility(View.GONE);
                    }
                    // Success broadcasts the update action. This activity's own receiver also gets
                    // it, which reloads rights and history.
                    Intent intent = new Intent();
                    intent.setAction("yiwugo_live_update");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    // Then, by status: "2" notifies the stream side with a quit message, and "5"
                    // continues the scheduling flow the user confirmed.
                    if ("2".equals(status)) {
                        //退出直播 通知推流端直播过程中结束了
                        sendMsgToTag("4", "quit", "");
                    } else if ("5".equals(status)) {
                        Intent intent1 = new Intent(YWGStreamActivity.this, PublishLiveInfoActivity.class);
                        intent1.putExtra("type", 0);
                        intent1.putExtra("top_time", top_time);
                        startActivityForResult(intent1, 210);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else {
                    // A non-zero code only shows the server's message, and no reload or follow-up
                    // happens.
                    DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 直播发送消息
     */
    private void sendMsgToTag(String type, String content, String pid) {
        // TreeMap keeps the parameters sorted by key name: content, pid, tag, type, uuid.
        Map<String, Object> map = new TreeMap<>();
        map.put("uuid", User.uuid);
        // The room's shop id is the tag. An empty content is replaced by that id, so statusLive's
        // call, which passes "quit", sends "quit" unchanged.
        map.put("tag", enableLiveBean.getData().getRoomBo().getShopId());
        map.put("type", type);
        map.put("content", content.length() > 0 ? content : enableLiveBean.getData().getRoomBo().getShopId());
        map.put("pid", pid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/live/sendMessageForLive.htm", map,
                new XutilsCallBack<String>() {
                    // Both callbacks only defer to the base class, so the user sees no result for
                    // this message.
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                    }
                });
    }
}
