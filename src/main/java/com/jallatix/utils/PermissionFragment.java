/*
 * Shows a permission dialog with two layouts: a request layout while permissions are missing, and
 * a refusal layout that can open the app's system settings. Title, texts and permissions travel in
 * the fragment arguments, so onCreate restores them after recreation. The listener is not stored
 * there, so a recreated dialog has none unless permissionCallBack is set again. The view checks
 * the permissions once after creation and then reacts to "permission_change" local broadcasts,
 * which are registered in onCreateView and unregistered in onDestroyView. onAccess fires when the
 * permissions pass; onClose fires when the user cancels from the refusal layout.
 */
package com.jallatix.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.base.R;

/**
 * 权限提示框的弹窗
 */
public class PermissionFragment extends DialogFragment {
    public View mRootView;
    /**
     * Set in onAttach and used for the permission checks, the broadcast manager and the package
     * name in the settings intent.
     */
    public Activity mActivity;
    /**
     * 广播的使用
     */
    LocalBroadcastManager localBroadcastManager;
    /**
     * 标题
     */
    private String titleString;
    /**
     * 普通请求状态下的文案
     */
    private String contentString;
    /**
     * 拒绝后的弹框文案
     */
    private String refuseString;
    /**
     * 申请的权限
     */
    private String[] permissions;
    /**
     * 权限申请的回调
     */
    public OnDialogListener permissionCallBack;
    /**
     * 申请中的显示布局和拒绝权限之后的显示布局
     */
    LinearLayout shenqingLayout, jujueLayout;
    /**
     * Text view inside the refusal layout; it shows refuseString.
     */
    TextView jujueInfo;

    public PermissionFragment() {
        // The system re-creates the fragment through this after a configuration change or process
        // restore; onCreate then takes its texts and permissions back from the arguments.
    }

    /**
     * @param title      标题（拍摄权限、录像权限等）
     * @param content    文案
     * @param refuse     拒绝后的文案（通常是 去开启）
     * @param mlistener  回调
     * @param permission 所需的权限（通过哪些权限判断是否有权限，如果是多权限，则回调是全部通过后才会通过）
     */
    public PermissionFragment(String title, String content, String refuse, String[] permission, OnDialogListener mlistener) {
        this.titleString = title;
        this.contentString = content;
        this.refuseString = refuse;
        this.permissions = permission;
        this.permissionCallBack = mlistener;
        // The same values go into the arguments so that an instance re-created through the
        // no-argument constructor can recover them in onCreate.
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("content", content);
        arguments.putString("refuse", refuse);
        arguments.putStringArray("permissions", permission);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host must be an Activity; attaching to any other Context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When present, the arguments overwrite the fields; with the five-argument constructor,
        // both hold the same values.
        if (getArguments() != null) {
            titleString = getArguments().getString("title");
            contentString = getArguments().getString("content");
            refuseString = getArguments().getString("refuse");
            permissions = getArguments().getStringArray("permissions");
        }
        // The style has to be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.permission_fragment_dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so broadcasts stop once the view is gone
        // and the receiver no longer touches destroyed layouts.
        localBroadcastManager.unregisterReceiver(broadcastReceiver_permission);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != getDialog()) {
            // Removing the title bar and using a transparent window background leaves only the
            // inflated layout visible.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        mRootView = inflater.inflate(R.layout.dialog_permission_info_new, container, false);

        localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("permission_change");
        // Registering here ties the receiver's lifetime to the view's, matching the unregistration
        // in onDestroyView.
        localBroadcastManager.registerReceiver(broadcastReceiver_permission, intentFilter);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initView must run first, because checkPermission changes the visibility of the layouts
        // that initView looks up.
        checkPermission();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 判断权限通过情况
     */
    public void checkPermission() {
        if (PermissionUtils.checkPermissionsGroup(mActivity, permissions)) {
            // The dialog is dismissed before onAccess is called; if the permissions already pass
            // at creation, the dialog closes straight away.
            dismiss();
            if (permissionCallBack != null) permissionCallBack.onAccess();
        } else {
            // Missing permissions start on the request layout; the refusal layout only appears
            // through the broadcast handler.
            shenqingLayout.setVisibility(View.VISIBLE);
            jujueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化页面
     */
    public void initView() {
        ((TextView) mRootView.findViewById(R.id.quanxian_title)).setText(titleString);
        ((TextView) mRootView.findViewById(R.id.quanxian_info)).setText(contentString);

        shenqingLayout = mRootView.findViewById(R.id.quanxian_request_layout);
        jujueLayout = mRootView.findViewById(R.id.quanxian_jujue_layout);
        jujueInfo = mRootView.findViewById(R.id.quanxian_jujue_info);
        jujueInfo.setText(refuseString);
        Button jujue = mRootView.findViewById(R.id.quanxian_jujue_quxiao);
        jujue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionFragment.this.dismiss();
                // Only this cancel button calls onClose; the settings button and the broadcast
                // handler dismiss the dialog without calling it.
                if (permissionCallBack != null) permissionCallBack.onClose();
            }
        });
        Button kaiqi = mRootView.findViewById(R.id.quanxian_jujue_kaiqi);
        kaiqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens this app's detail page in system settings. FLAG_ACTIVITY_NEW_TASK starts
                // it in its own task, and the dialog is dismissed right after.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                PermissionFragment.this.dismiss();
            }
        });
    }

    /**
     * 权限变化的广播接收
     */
    protected BroadcastReceiver broadcastReceiver_permission = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A switch on a null String throws NullPointerException, so a missing action is mapped
            // to the empty string, which matches no case.
            if (action == null) {
                action = "";
            }
            switch (action) {
                case "permission_change":
                    if (PermissionUtils.checkPermissionsGroup(mActivity, permissions)) {
                        PermissionFragment.this.dismiss();
                        // onAccess is called only when the broadcast lacks isAllGranted or carries
                        // false; when it carries true, the dialog just closes.
                        if (!intent.getBooleanExtra("isAllGranted", false)) {
                            if (permissionCallBack != null) permissionCallBack.onAccess();
                        }
                    } else {
                        // PermissionUtils.isRefuse decides between switching to the refusal layout
                        // and closing the dialog with no callback.
                        if (PermissionUtils.isRefuse(mActivity, permissions)) {
                            shenqingLayout.setVisibility(View.GONE);
                            jujueLayout.setVisibility(View.VISIBLE);
                        } else {
                            PermissionFragment.this.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment dialogFragment = manager.findFragmentByTag(tag);
        // An existing fragment under the same tag is removed and this one is not added, so calling
        // show with a tag that is already showing closes the dialog instead of stacking a second
        // one.
        if (dialogFragment != null) {
            manager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // commitAllowingStateLoss lets the dialog be shown even after the host's state has
            // been saved, though that transaction is then not restored.
            ft.commitAllowingStateLoss();
        }
    }

    public interface OnDialogListener {
        /**
         * 权限全部获得了是走的回调
         */
        void onAccess();

        /**
         * 拒绝弹框
         */
        void onClose();
    }
}
