/*
 * Fragment screen for composing a post with text and images: the user picks images into `path`,
 * can drag them to reorder, and on submit each image is uploaded on its own before one publish
 * request carries the text and the uploaded image addresses. `path` holds local image paths with
 * an "add" entry kept at the end as the picker tile. Each image upload callback records its result
 * in `postMap`, and whichever callback brings the entry count to the number of real images
 * triggers `upLoadData`. On a successful publish it broadcasts the "qz" action, opens
 * `OneSelfCirActivity` and closes the host activity. Every resume checks login and nickname, and
 * can send the user to login or to a blocking rename dialog.
 */
package com.jallatix.stock.viewpagerfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.activity.MyInfoActivity;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.DTImageAdapter;
import com.jallatix.stock.ui.OneSelfCirActivity;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class PublishingDyFragment extends MBaseFragment {
    private View mainview;
    private LinearLayout no_login, loading_view, layout_top_layout;
    private TextView tipTextView, submit_btn;
    private EditText publishdy_edt;
    private LayoutInflater inflate;
    private DTImageAdapter dtImageAdapter;
    private RecyclerView image_show_recyclerView;


    /**
     * Local image paths in display order, with "add" last as the picker tile; e.g. two picks give
     * [a, b, "add"].
     */
    private ArrayList<String> path;

    private String uploadUrl;
    private boolean fromList;
    /**
     * Form fields for the publish request; cleared and refilled on each `upLoadData` call. The
     * `map` declared inside `upLoad` is a separate local.
     */
    HashMap<String, String> map;

    {
        path = new ArrayList<String>();
        havaPic = true;
        map = new HashMap<String, String>();
    }

    /**
     * False when the post has no images, so `upLoadData` skips copying `postMap` into the request.
     */
    private boolean havaPic = true;

    /**
     * Upload results keyed "picture1", "picture2", … by list position plus one; the value is the
     * server address, or "error" for a failed upload so the completion count still reaches its
     * target.
     */
    private HashMap<String, String> postMap = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and all init steps are built only once; a later `onCreateView` reuses the
        // cached view and keeps the picked images and text.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.publishdy_layout, container, false);
            init();
            initView();
            initData();
            initListener();
        }
        // 缓存的mainView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个mainview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    InputMethodManager mInputManager;

    /**
     * Reads the host activity's window and intent, so it must run after the fragment is attached.
     */
    private void init() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        HideKeyUtil.init(getActivity());
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        fromList = getActivity().getIntent().getBooleanExtra("fromList", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    /**
     * Needs `initView` to have set `publishdy_edt`.
     */
    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(publishdy_edt.getWindowToken(), 0);
    }

    public void initView() {
        submit_btn = (TextView) mainview.findViewById(R.id.submit_btn);
        tipTextView = (TextView) mainview.findViewById(R.id.tipTextView);
        no_login = (LinearLayout) mainview.findViewById(R.id.no_login);
        image_show_recyclerView = (RecyclerView) mainview.findViewById(R.id.image_show_recyclerView);


        dtImageAdapter = new DTImageAdapter(x.app());

        // Three-column grid whose own vertical scrolling is switched off.
        GridLayoutManager layoutManager = new GridLayoutManager(x.app(), 3) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        image_show_recyclerView.setLayoutManager(layoutManager);
        image_show_recyclerView.setAdapter(dtImageAdapter);
        //拖动实现
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // Only dragging is enabled; swipe flags are zero in both branches.
            @Override//设置偏移方向
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {//grid下让recyclerview支持四个方向拖动
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {//（linear下）让recyclerview支持两个方向移动
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adapter positions of the dragged tile and of the tile it is over.
                int from = viewHolder.getAdapterPosition();//拖动的目标position
                int to = target.getAdapterPosition();//拖动到了哪个position,所在的viewHolder

                // Dragging the "add" tile is consumed without moving anything.
                if (dtImageAdapter.datas.get(from).equals("add")) {
                    return true;
                }
                if (dtImageAdapter.datas.get(from).length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先上传图片再移动");
                    return true;
                }
                if (dtImageAdapter.datas.get(to).length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先上传需要交换位置的图片！");
                    return true;
                }
                // Adjacent swaps move the dragged path one slot at a time; e.g. from 0 to 2 swaps
                // (0,1) then (1,2), so the first image lands third and the next two shift up one
                // place.
                if (from < to) {
                    //向下拖，依次换位置
                    for (int i = from; i < to; i++) {
                        Collections.swap(path, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(path, i, i - 1);
                    }
                }

                dtImageAdapter.notifyItemMoved(from, to);

                return true;
            }

            @Override//左右滑动事件
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

        });
        itemTouchHelper.attachToRecyclerView(image_show_recyclerView);

        loading_view = (LinearLayout) mainview.findViewById(R.id.loading_view);
        layout_top_layout = (LinearLayout) mainview.findViewById(R.id.layout_top_layout);
        publishdy_edt = (EditText) mainview.findViewById(R.id.publishdy_edt);

    }

    public void initData() {
        // With no uuid the "no_login" panel shows and `path` is never seeded with "add".
        if (User.uuid.equals("")) {
            no_login.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing first keeps a repeated call from adding a second "add" entry.
        path.clear();  //防止重复
        path.add("add");
        dtImageAdapter.setData(path);
        dtImageAdapter.notifyDataSetChanged();
    }

    public void initListener() {
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (publishdy_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请填写动态");
                    return;
                }
                // A size of one means only the "add" tile is present, so the text is published
                // directly.
                if (path.size() == 1) {
                    havaPic = false;
                    upLoadData();
                } else {
                    havaPic = true;
                    // One upload per real image; `upLoad` returns at once for the "add" entry, so
                    // e.g. [a, b, "add"] starts two uploads at positions 0 and 1.
                    for (int i = 0; i < path.size(); i++) {
                        upLoad(i, path.get(i));
                    }
                }
            }
        });
        dtImageAdapter.setOnItemClickListener(new DTImageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The "add" tile opens the picker when image read permission is granted; otherwise
                // it only requests permission with request code 1000.
                if (path.get(postion).equals("add")) {
                    String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    if (!PermissionUtils.checkPermissionsGroup(PublishingDyFragment.this.getActivity(), permissionArray)) {
                        PermissionUtils.requestPermissions(PublishingDyFragment.this.getActivity(), permissionArray, 1000);
                    } else {
                        setRequestPermission();
                    }
                } else {
                    // Because "add" is always last, the tapped position also indexes this filtered
                    // list, so it can be passed as "number" directly.
                    ArrayList<String> thisPicUrl = new ArrayList<String>();
                    for (int i = 0; i < path.size(); i++) {
                        if (!path.get(i).equals("add")) {
                            thisPicUrl.add(path.get(i));
                        }
                    }
                    Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                    intent.putExtra("thisPicUrl", thisPicUrl);
                    intent.putExtra("number", postion);
                    intent.putExtra("isSDCard", true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemDeleteClick(View view, int postion) {
                // Resets the adapter with the whole list, not the nine-item cap used after
                // picking.
                path.remove(postion);
                dtImageAdapter.setData(path);
                dtImageAdapter.notifyDataSetChanged();
            }
        });
    }

    // 图片拍照或选择
    public void setRequestPermission() {
        // Caps the picker at ten minus the current list size; e.g. three images plus "add" leave
        // room for six more.
        new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(10 - path.size()).setMultiSelect(true)
                .build().setSelectCallBack(PublishingDyFragment.this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {
                        if (pathList == null || pathList.size() == 0) {
                            return;
                        }
                        // Walking the picks backwards while inserting at index 0 keeps their
                        // picked order at the front; picks [a, b] become [a, b, …older images,
                        // "add"]. Paths already in the list are skipped.
                        for (int i = pathList.size() - 1; i >= 0; i--) {
                            if (!path.contains(pathList.get(i)))
                                path.add(0, pathList.get(i));
                        }
                        // The adapter shows at most nine entries, so with nine images the "add"
                        // tile falls outside the view.
                        dtImageAdapter.setData(path.subList(0, Math.min(9, path.size())));
                        dtImageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    // 图片上传
    private void upLoad(final int postion, String srcimgurl) {
        // The "add" tile has no file to send.
        if (srcimgurl.equals("add")) {
            return;
        }
        String imgurl = "";
        // The file sent is the one at the path returned by `PictureUtil.saveSmall`, not the picked
        // source path.
        imgurl = PictureUtil.saveSmall(srcimgurl);
        tipTextView.setText("图片上传中...");
        Logger.getLogger(this.getClass()).d("upLoad imgurl=%s", imgurl);
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("file", new File(imgurl));
        map.put("uuid", User.uuid);
        map.put("type", "circle");
        // The submit button is greyed and disabled until `upLoadData` ends in a failure or a
        // reply, which blocks a second submit during upload.
        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.spritefont));
        submit_btn.setEnabled(false);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long l, long current, boolean b) {

            }

            @Override
            public void onSuccess(String obj) {
                DefaultResultBean defaultResultBean = JSON.parseObject(obj, DefaultResultBean.class);
                // A code of 1 means success; the returned address is stored under this image's
                // key.
                if (defaultResultBean.getCode() == 1) {
                    //上传成功
                    uploadUrl = defaultResultBean.getData();
                    postMap.put("picture" + (postion + 1), uploadUrl);
                    // Completion is counted rather than ordered: e.g. with three images plus
                    // "add", whichever callback adds the third entry starts the publish.
                    if (postMap.size() == path.size() - 1) {
                        upLoadData();
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                    loading_view.setVisibility(View.GONE);
                    // A non-success reply goes through the same path as a network error, so it is
                    // still counted.
                    onError(null, false);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                loading_view.setVisibility(View.GONE);
                // Storing "error" keeps the count able to reach its target; `upLoadData` later
                // drops this value by its length.
                postMap.put("picture" + (postion + 1), "error");
                if (postMap.size() == path.size() - 1) {
                    upLoadData();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // Cancellation is counted like an error for the same reason.
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 发布
     */
    private void upLoadData() {
        // Without a connection the collected upload results are discarded, so the next submit
        // uploads every image again.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
            postMap.clear();
            loading_view.setVisibility(View.GONE);
            submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.yellowbg));
            submit_btn.setEnabled(true);
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/circle/publishcirclemessage.htm";

        map.clear();
        map.put("title", publishdy_edt.getText().toString());
        map.put("uuid", User.uuid);
        // Only values longer than ten characters are sent, which excludes the five-character
        // "error" placeholder; an image that failed is left out while the text and other images
        // still post.
        if (havaPic) {
            //有图片的
            for (Map.Entry<String, String> entry : postMap.entrySet()) {
                com.jallatix.utils.Logger.getLogger(this.getClass()).d(entry.getValue());
                if (entry.getValue().length() > 10) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }

        tipTextView.setText("数据上传中");
        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.spritefont));
        loading_view.setVisibility(View.VISIBLE);
        submit_btn.setEnabled(false);
        // The `map` field is sent as the request parameters.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, map,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String str) {

                        //获取原始json，判断请求结果
                        postMap.clear();
                        // Upload results are cleared and the button re-enabled before the reply is
                        // parsed, so a failed publish can be resubmitted from scratch.
                        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.yellowbg));
                        submit_btn.setEnabled(true);
                        loading_view.setVisibility(View.GONE);
                        boolean resultFlag = false;
                        // A reply containing this text opens login
                        // instead of being parsed.
                        if (str.indexOf("sessionId参数") >= 0) {
                            // The reply can arrive after the fragment has left its activity;
                            // without this check `startActivity` and the transition call would
                            // fail.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        try {
                            JSONObject jt = new JSONObject(str);
                            // The flag is compared as the string "true"; a missing key throws
                            // `JSONException` and shows the failure toast.
                            if (jt.getString("resultFlag").equals("true"))
                                resultFlag = true;
                            else
                                resultFlag = false;

                            // On success the "qz" local broadcast goes out, the image list is
                            // cleared, the user's own circle page opens and this activity
                            // finishes.
                            if (resultFlag) {
                                Intent intent = new Intent();
                                intent.setAction("qz");
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                DefaultToast.shortToastImage(x.app(), "发布成功!", 1);
                                path.clear();
                                if (getActivity() == null) {
                                    return;
                                }
                                Intent intent2 = new Intent(x.app(), OneSelfCirActivity.class);
                                intent2.putExtra("userId", User.userId);
                                startActivity(intent2);
                                getActivity().finish();
                                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            } else {
                                DefaultToast.shortToastImage(x.app(), jt.getString("info"), 2);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToastImage(x.app(), "发布失败", 2);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Restores the idle state in the same way as a parsed reply, then shows
                        // the generic server error text.
                        loading_view.setVisibility(View.GONE);
                        postMap.clear();
                        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.yellowbg));
                        submit_btn.setEnabled(true);
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.longToast(x.app(), x.app().getString(R.string.server_error));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or from the profile screen checks again.
        checkUserNick();
    }

    /**
     * A user with no userId is sent to login; a nickname with a generated prefix gets the rename
     * dialog.
     */
    private void checkUserNick() {
        if (User.userId.length() == 0) {
            DefaultToast.shortToastImage(x.app(), "请先登录", 0);
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
        // Nicks starting with "wx_" or "jallatix_" must be changed before posting.
        if (User.nick.startsWith("wx_") || User.nick.startsWith("jallatix_")) {
            DefaultToast.shortToast(x.app(), "请先修改昵称");
            createDialog_setNick("请先修改昵称");
        }
    }

    /**
     * Dialog that back presses and outside taps cannot close, so the user must pick one of its two
     * buttons.
     */
    public void createDialog_setNick(String content) {
        final Dialog dialog_setNick = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog_setNick.setContentView(view);
        dialog_setNick.setCanceledOnTouchOutside(false);
        dialog_setNick.setCancelable(false);
        Button alterDialog_cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) view.findViewById(R.id.alter_dialog_content);
        alter_dialog_title.setText("通知");
        alter_dialog_content.setText(content);
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves the compose screen entirely instead of letting the user post
                // with the old nickname.
                dialog_setNick.dismiss();
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        alterDialog_sureButton.setText("去修改");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the profile screen returns, `onResume` checks the nickname again and shows
                // the dialog again if it was not changed.
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog_setNick.dismiss();
            }
        });
        dialog_setNick.show();
    }
}
