/*
 * Shows a bottom dialog that lists levels fetched from the server and lets the user pick one for
 * the buyer whose "userId" comes from the fragment arguments. onCreateDialog builds the views,
 * attaches LevelAdapter and starts levelList, which fills the adapter. Tapping a row leaves only
 * that row checked, and the save button sends the first checked level's id through saveData. On a
 * zero result code saveData notifies the callback set through setDataCallback and closes the
 * dialog. The loading view is shown before each request and hidden again in both the success and
 * error callbacks.
 */
package com.jallatix.vip.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.vip.bean.VipGradeBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class VipLevelSelectFragment extends DialogFragment {

    /**
     * Read from the "userId" argument in onCreate and stays null when no arguments are set;
     * saveData puts it into the request as buyerUserId whatever its value.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateDialog, so this width replaces the MATCH_PARENT width set there,
        // while the height keeps whatever the window attributes already hold.
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽、高用
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置Dialog的宽与屏幕宽相等
        getDialog().getWindow().setLayout(dm.widthPixels,
                getDialog().getWindow().getAttributes().height);
        // 设置Window背景为纯色，不带边框
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.WHITE));
    }

    /**
     * Optional. saveData checks it for null before calling toSetSucc, so the dialog also works
     * with no callback set.
     */
    private DialogFragmentRecommendCallback dataCallback;

    // 当前这个界面需要执行的操作的回调
    public void setDataCallback(DialogFragmentRecommendCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    private RecyclerView recyclerView;
    private LevelAdapter levelAdapter;
    private LinearLayout loadingView;
    private Button saveBtn;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dg = new Dialog(getActivity(), R.style.map_switch_anim1);
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.setContentView(R.layout.fragment_vip_level_select);// 设置弹窗的布局
        dg.setCanceledOnTouchOutside(true);// 点击周围关闭
        Window window = dg.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors the window to the bottom edge, and both sizes fill the screen until onStart
            // resets the width to the display width.
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // 关闭按钮
        ((ImageButton) dg.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        ((TextView) dg.findViewById(R.id.layout_top_title)).setText("设置客户等级");
        // 保存按钮
        saveBtn = (Button) dg.findViewById(R.id.button20);
        saveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveData();
            }
        });

        loadingView = (LinearLayout) dg.findViewById(R.id.loading_view);

        // RecyclerView布局
        recyclerView = (RecyclerView) dg.findViewById(R.id.level_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        levelAdapter = new LevelAdapter();
        recyclerView.setAdapter(levelAdapter);

        // Single choice: the loop checks the tapped position and clears every other row, so
        // tapping position 2 in a list of 4 leaves only index 2 true. setNewData is then given the
        // same list so the radio images are drawn again.
        levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                List<VipGradeBean.DataBean.LevelListBean> list = levelAdapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    if (pos == i) {
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                levelAdapter.setNewData(list);
            }
        });
        // Starts the request at once. It uses loadingView and levelAdapter, which is why it runs
        // only after both are assigned above.
        levelList();

        return dg;
    }

    // 获取客户等级列表
    private void levelList() {
        // With an empty uuid no request is made and the loading view is never shown, so the list
        // stays empty.
        if (User.uuid.length() == 0) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/level/list.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                try {
                    VipGradeBean bean = JSON.parseObject(reString, VipGradeBean.class);
                    // Any nonzero code shows the server message and leaves the adapter as it was.
                    if (bean.getCode() != 0) {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    } else {
                        // 寻找第一个已选的，以便作为第一个显示
                        int stationOneCheck = -1;
                        // Marks only the first level whose status is 0 as checked and then stops.
                        // If no level has status 0, nothing is preselected.
                        for (int i = 0; i < bean.getData().getLevelList().size(); i++) {
                            if(bean.getData().getLevelList().get(i).getStatus() == 0) {
                                bean.getData().getLevelList().get(i).setCheck(true);
                                stationOneCheck = i;
                                break;
                            }
                        }
                        // Moves the preselected level to the top. For example, if it is found at
                        // index 3 it swaps with index 0, and the old first item moves to index 3.
                        // Index 0 needs no swap, and -1 means nothing was found.
                        if(stationOneCheck > 0) {
                            Collections.swap(bean.getData().getLevelList(), stationOneCheck, 0);
                        }
                        levelAdapter.setNewData(bean.getData().getLevelList());
                    }
                } catch (Exception ex) {
                    // Parse errors and null data end here; the loading view is still hidden by the
                    // lines below.
                    ex.printStackTrace();
                }
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
            }
        });
    }

    // 保存客户等级数据
    private void saveData() {
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/customer/doAddByUserId.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("buyerUserId", userId);
        // -1 marks that no row is checked. Otherwise the first checked row in adapter order
        // supplies the id.
        int levelId = -1;
        for(int i = 0; i < levelAdapter.getData().size(); i++) {
            if(levelAdapter.getData().get(i).isCheck()) {
                levelId = levelAdapter.getData().get(i).getLevelId();
                break;
            }
        }
        // When nothing is checked, the levelId key is left out of the request rather than sent as
        // -1.
        if (levelId >= 0) {
            params.put("levelId", levelId);
        }

        // Posts through initXutils with the com.jallatix.utils callback type, unlike the
        // XUtilsHttp GET used in levelList.
        initXutils.Post(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                DefaultResultBean bean = JSON.parseObject(reString, DefaultResultBean.class);
                // Only code 0 counts as success. The callback fires before dismiss, and the
                // loading view is hidden after either branch.
                if (bean.getCode() == 0) {
                    DefaultToast.longToast(x.app(), "设置成功！");
                    if (dataCallback != null) {
                        dataCallback.toSetSucc();
                    }
                    dismiss();
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void shopNotCart() {
        new AlertDialog.Builder(getActivity()).setTitle("访问受限").setMessage("当前功能不对商铺账号开放").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Implemented by the host and passed to setDataCallback. toSetSucc is called after a save
     * returns code 0, just before the dialog dismisses itself.
     */
    public interface DialogFragmentRecommendCallback {
        public void toSetSucc();
    }

    public class LevelAdapter extends BaseQuickAdapter<VipGradeBean.DataBean.LevelListBean, BaseViewHolder> {
        public LevelAdapter() {
            super(R.layout.fragment_dialog_rv_level);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipGradeBean.DataBean.LevelListBean item) {
            ImageView imgView = helper.getView(R.id.level_check_img);
            if (item.isCheck()) {
                imgView.setImageResource(R.drawable.radiobutton_yuan_on);
            } else {
                imgView.setImageResource(R.drawable.radiobutton_yuan_off);
            }
            helper.setText(R.id.level_check_text, item.getLevelName());
        }
    }
}
