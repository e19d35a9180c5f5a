/*
 * Shows a bottom-sheet list of the user's saved text templates and lets them pick one, add a new
 * one, edit one or delete one. Every server call first checks that the user has a uuid and
 * otherwise sends them to the login screen. The list, save and delete requests all hide the shared
 * loading view when they finish, and a successful save or delete calls getData to reload the whole
 * list. Adding and editing share one popup, built by addContentD, whose text box is capped at 100
 * characters by the shared textWatcher. Tapping a row closes the sheet and hands that row's
 * content to the registered DialogFragmentCallback.
 */
package com.jallatix.chat.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.model.ShortcutContentBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class ShortcutContentFragment extends BaseDialogFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    ProductListAdapter productListAdapter;
    int cpage = 1;
    /**
     * Receives the content of the tapped template; while it is null, tapping a row does nothing.
     */
    private DialogFragmentCallback dataCallback;
    public interface DialogFragmentCallback{
        void selectText(String s);
    }
    private Button addBtn;
    private LinearLayout loadingView;
    /**
     * Holds the most recently built add/edit popup, so a successful save or delete can close it if
     * it is still showing.
     */
    private Dialog addContentDialog;

    @Override
    protected void initView() {
        addBtn=(Button)mRootView.findViewById(R.id.add_shortcut_btn);
        recyclerView=(RecyclerView)mRootView.findViewById(R.id.select_pro_recycle);
        productListAdapter=new ProductListAdapter(R.layout.adapter_shortcut_content);
        productListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The sheet is dismissed before the callback runs, so the caller gets the text
                // after the list is already closing.
                if(dataCallback!=null){
                    dismiss();
                    dataCallback.selectText(productListAdapter.getData().get(position).getContent());
                }
            }
        });
        productListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position){
                // Edit opens the popup filled with this row's id and content; delete only sends
                // its request after the user confirms the alert.
                if(view.getId()==R.id.shortcut_coutent_edit_iv){
                    addContentD(productListAdapter.getData().get(position).getId(),productListAdapter.getData().get(position).getContent());
                }else if(view.getId()==R.id.shortcut_coutent_delete_iv){
                    new AlertDialog.Builder(getActivity()).setMessage("确定删除？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteData(productListAdapter.getData().get(position).getId());
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();

                }
            }
        });
        refreshLayout = mRootView.findViewById(R.id.select_pro_refresh);
        loadingView = (LinearLayout) mRootView.findViewById(R.id.loading_view);
        // The loading view stays hidden until a request starts, and each request's success or
        // error path hides it again.
        loadingView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(x.app(),DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(productListAdapter);
        // Load-more is switched off and onLoadMore only ends in the no-more-data state, because
        // one request returns the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh resets the page counter and the no-more-data flag, then fetches
                // the full list again.
                cpage = 1;
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        addBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //添加新的模版
                addContentD("","");
            }
        });
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.bottomstyle);
        // The height is four fifths of mWidthAndHeight[1], multiplied before dividing; for example
        // 2000 gives 1600, and 1999 gives 7996 / 5 = 1599 in integer math.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mWidthAndHeight[1] * 4 / 5);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_shortcut_content_dialog;
    }
    public void setDataCallback(DialogFragmentCallback dataCallback){
        this.dataCallback=dataCallback;
    }
    /**
     * With no uuid, this shows a toast, opens LoginActivity and returns without sending a request,
     * so the loading view never appears.
     */
    private void getData() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/commonTemplate/commonTemplatelist.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // The refresh is ended on every success, whether the load came from a pull or from
                // the first load in initView.
                refreshLayout.finishRefresh();
                // The raw response is scanned for the session marker text before any JSON parsing;
                // if the marker is found, the user is sent to login and the current list is left
                // as it is.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent it = new Intent(x.app(), LoginActivity.class);
                    startActivity(it);
                } else {
                    ShortcutContentBean bean = JSON.parseObject(result, ShortcutContentBean.class);
                    if (bean.getCode() == 0) {
                        // A code of 0 replaces the whole list through setNewData; any other code
                        // only shows the server's message and keeps the old rows.
                        productListAdapter.setNewData(bean.getData());
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }
                if(refreshLayout!=null){
                    // finishRefresh(false) ends the pull indicator in its failed state, and the
                    // current list is kept.
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }
    /**
     * These fields are reassigned every time addContentD builds a popup, and textWatcher reads
     * them, so the watcher always acts on the views of the newest popup.
     */
    private EditText contentEt;
    private TextView inputCountTv;
    /**
     * Builds a new popup on every call: id is empty for a new entry or the row's id for an edit,
     * and text is the starting content.
     */
    private void addContentD(final String id,String text){
        addContentDialog=new Dialog(getActivity(),R.style.dialog);
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addContebtView= mLayoutInflater.inflate(R.layout.dialog_shortcut_add_content, null);
        addContentDialog.setContentView(addContebtView);
        Window dialogWindow = addContentDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity= Gravity.CENTER;
            // The popup has a fixed size of 320 by 230 dp, converted to pixels with DensityUtil.
            lp.width = DensityUtil.dip2px(x.app(),320);
            lp.height = DensityUtil.dip2px(x.app(),230);
            dialogWindow.setAttributes(lp);
        }
        addContentDialog.setCanceledOnTouchOutside(true);
        ImageView closeDialog = (ImageView) addContebtView.findViewById(R.id.imageView39);
        closeDialog.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                addContentDialog.dismiss();
            }
        });
        Button button22=(Button)addContebtView.findViewById(R.id.button22);
        Button button21=(Button)addContebtView.findViewById(R.id.button21);
        inputCountTv=(TextView)addContebtView.findViewById(R.id.textView188);
        contentEt=(EditText)addContebtView.findViewById(R.id.editTextTextPersonName4);

        // The starting text is cut to 100 characters to match the watcher's limit; for example,
        // 120 characters become the first 100, the counter reads 100/100 and the cursor goes to
        // the end. The add button passes "", which also takes this branch and shows 0/100.
        if(text!=null){
            if(text.length()>100){
                text=text.substring(0,100);
            }
            contentEt.setText(text);
            inputCountTv.setText(String.format("%s/100",text.length()));
            contentEt.setSelection(text.length());
        }else{
            contentEt.setText("");
            inputCountTv.setText(String.format("%s/100","0"));
        }
        // The watcher is attached only after the starting text is set, so filling the box does not
        // trigger it.
        contentEt.addTextChangedListener(textWatcher);

        button22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addContentDialog.dismiss();
            }
        });
        button21.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text that is blank once trimmed is refused, but the text that is saved is the
                // untrimmed original.
                if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                    DefaultToast.shortToast(x.app(), "请输入内容");
                    return;
                }
                //保存数据
                saveData(id,contentEt.getText().toString());

            }
        });
        addContentDialog.show();
        // This listener is set after show(), yet it still runs on every later dismissal, whether
        // from the close icon, the cancel button, an outside tap or a successful save.
        addContentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboard();
            }
        });
    }
    /**
     * Hides the soft keyboard using the window token of the activity's focused view, and does
     * nothing when no view has focus.
     */
    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            View focusView = getActivity().getCurrentFocus();
            if (im.isActive() && focusView != null) {
                im.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }
    /**
     * Binds each template to a row showing its number and content, with edit and delete icons.
     */
    public class ProductListAdapter extends BaseQuickAdapter<ShortcutContentBean.DataBean, BaseViewHolder> {
        public ProductListAdapter(int layoutResId) {
            super(layoutResId);
        }
        @Override
        protected void convert(BaseViewHolder helper, ShortcutContentBean.DataBean item) {
            // Registering these ids sends taps on the icons to onItemChildClick instead of the
            // row's item click.
            helper.addOnClickListener(R.id.shortcut_coutent_edit_iv);
            helper.addOnClickListener(R.id.shortcut_coutent_delete_iv);
            // Row numbers start at 1, so the item at position 0 is labelled "1".
            helper.setText(R.id.shortcut_number_tv,String.valueOf(helper.getAdapterPosition()+1));
            helper.setText(R.id.shortcut_coutent_tv,item.getContent());
        }
    }
    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            if(s!=null){

                // For example, pasting to reach 105 characters keeps the first 100, shows a toast
                // and moves the cursor to the end; the counter below then reads 100/100.
                if(s.length()>100){
                    // 截断时先移除监听，避免重复触发
                    contentEt.removeTextChangedListener(textWatcher);
                    contentEt.setText(s.toString().substring(0,100));
                    DefaultToast.shortToast(x.app(),"请输入少于100字。");
                    contentEt.setSelection(contentEt.length());
                    contentEt.addTextChangedListener(textWatcher);
                }
                // The counter is refreshed after every edit, including after a cut to 100
                // characters.
                inputCountTv.setText(String.format("%s/100",contentEt.length()));
            }
        }
    };
    /**
     * Uses the same login guard as getData, then posts uuid and content, adding id only when it is
     * not empty.
     */
    private void saveData(String id,String content) {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("content",content);
        if(!TextUtils.isEmpty(id)){
            map.put("id",id);
        }
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/commonTemplate/addorupdate.htm",map,new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent it = new Intent(x.app(), LoginActivity.class);
                    startActivity(it);
                } else {
                    DefaultResultBean defaultResultBean=JSON.parseObject(result,DefaultResultBean.class);
                    // On success the popup is closed, the message is shown and the list is
                    // reloaded so the new or edited entry appears; on failure the popup stays open
                    // with the text kept for another try.
                    if(defaultResultBean.getCode()==0){
                        if (addContentDialog!=null&&addContentDialog.isShowing()) {
                            addContentDialog.dismiss();
                        }
                        DefaultToast.shortToast(x.app(),defaultResultBean.getMessage());
                        getData();
                    }else{
                        DefaultToast.shortToast(x.app(),defaultResultBean.getMessage());
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Sends a GET with uuid, adding id only when it is not empty, and handles the response the
     * same way saveData does.
     */
    private void deleteData(String id) {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        if(!TextUtils.isEmpty(id)){
            map.put("id",id);
        }
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/commonTemplate/commonTemplateDelete.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent it = new Intent(x.app(), LoginActivity.class);
                    startActivity(it);
                } else {
                    DefaultResultBean defaultResultBean=JSON.parseObject(result,DefaultResultBean.class);
                    if(defaultResultBean.getCode()==0){
                        if (addContentDialog!=null&&addContentDialog.isShowing()) {
                            addContentDialog.dismiss();
                        }
                        DefaultToast.shortToast(x.app(),defaultResultBean.getMessage());
                        // After a successful delete, the list is reloaded so the removed row
                        // disappears.
                        getData();
                    }else{
                        DefaultToast.shortToast(x.app(),defaultResultBean.getMessage());
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
}
