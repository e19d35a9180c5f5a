/*
 * Lets a logged-in user edit their goods categories. It fetches the list from the server and shows
 * each category as an editable row that can be renamed, deleted, moved or dragged. New categories
 * are posted to the server at once and the list is reloaded. Renames, deletions and the new order
 * stay local until save. Deleted ids are kept in a comma-terminated string that filters every
 * reload and goes with the final batch post. That post carries each remaining row with its 1-based
 * position as its sort number, and a successful save closes the screen.
 */
package com.jallatix.enmangment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.bean.UploadSortListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.NewHttpUtils;
import com.jallatix.utils.SoftKeyboardTool;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品分类设置
 */

public class GoodsTypeSetActivity extends MBaseActivity {

    private EditText et_content;
    private TextView tv_save;
    private TextView tv_add;
    private RecyclerView recycler;
    /**
     * The same list object is handed to TypeAdapter and later to setNewData, so swaps, removals
     * and drags on it change what the adapter shows once it is notified.
     */
    private List<UploadSortListBean.DataBean> list = new ArrayList<>();
    private TypeAdapter typeAdapter;
    private LinearLayout loading_view;
    /**
     * Type ids of rows deleted locally but not yet saved, each followed by a comma, e.g. "12,34,".
     * Reloads skip these ids, and saveSort sends the string as classDel.
     */
    private StringBuilder delBuilder = new StringBuilder();
    /**
     * Used by the title rows' editor action to hide the keyboard on DONE.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_type_set);
        TextView title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("设置分类");
        loading_view = (LinearLayout) findViewById(R.id.loading_view);

        et_content = (EditText) findViewById(R.id.et_content);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSort();
            }
        });
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加分类
                addType();
            }
        });

        recycler = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new TypeAdapter(R.layout.item_goods_set_type, list);
        recycler.setAdapter(typeAdapter);

        // 获得InputMethodManager对象
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //开启拖拽
        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        };
        // The library callback moves rows inside list while dragging. ll_root is the drag handle,
        // and the last argument turns on drag by long press; the listener above leaves every drag
        // event unhandled.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(typeAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recycler);
        typeAdapter.enableDragItem(itemTouchHelper,R.id.ll_root,true);
        typeAdapter.setOnItemDragListener(onItemDragListener);
        // Dispatches by the clicked child's id. position is the tapped row's adapter position,
        // which equals its index in list.
        typeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        //删除
                        deleteSort(position);
                        break;
                    case R.id.tv_modify:
                        //修改
                        EditText tv_name = (EditText) typeAdapter.getViewByPosition(recycler,position,R.id.tv_title);
                        // Row titles are EditTexts. Enabling, focusing and moving the cursor to
                        // the end lets the name be edited in place, and the row's TextWatcher
                        // copies each change back into its item.
                        tv_name.setEnabled(true);
                        tv_name.requestFocus();
                        tv_name.setSelection(tv_name.getText().toString().length());
                        //弹出键盘
                        SoftKeyboardTool.showSoftKeyboard(tv_name);
                        break;
                    case R.id.tv_zhiding:
                        //置顶
                        if (position == 0){
                            return;
                        }
                        zhiding_zhidi(position,true);

                        break;
                    case R.id.tv_shangyi:
                        //上移
                        if (position == 0){
                            return;
                        }
                        // Swaps with the row above, e.g. position 2 in [A,B,C] gives [A,C,B], then
                        // redraws all rows.
                        Collections.swap(list,position,position-1);
                        typeAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_xiayi:
                        //下移
                        if (position == (list.size()-1)){
                            return;
                        }
                        // Swaps with the row below, e.g. position 0 in [A,B,C] gives [B,A,C].
                        Collections.swap(list,position,position+1);
                        typeAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_zhidi:
                        //置底
                        if (position == (list.size()-1)){
                            return;
                        }
                        zhiding_zhidi(position,false);
                        break;
                }
            }
        });

        //获取所有分类
        getAllSort(false);
    }

    /**
     * Moves the row at position to the top when isZhiding is true, otherwise to the bottom. For
     * [A,B,C], position 2 to the top gives [C,A,B], and position 0 to the bottom gives [B,C,A].
     * The moved row is rebuilt as a new DataBean holding only its name and id.
     */
    private void zhiding_zhidi(int position,boolean isZhiding){
        UploadSortListBean.DataBean item = list.get(position);
        UploadSortListBean.DataBean data = new UploadSortListBean.DataBean();
        data.setTypeName(item.getTypeName());
        data.setTypeId(item.getTypeId());

        list.remove(position);

        if (isZhiding){
            list.add(0,data);
        }else {
            list.add(data);
        }
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * On code 0 this replaces list with the server's categories, less those pending deletion in
     * delBuilder, dropping unsaved moves and renames. Any other code leaves the list as it was.
     * isToBottom scrolls to the last row and is
     * used after adding, since the new category is numbered last.
     */
    private void getAllSort(final boolean isToBottom){
        // An empty User.uuid means no session. The user is sent to LoginActivity and no request is
        // made; addType, deleteSort and saveSort open with the same check.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/productUserSort/list.htm";
        XUtilsHttp.Get(url, param, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                UploadSortListBean bean = JSON.parseObject(result,UploadSortListBean.class);
                if (bean.getCode() == 0){
                    list.clear();
                    // A leading comma puts a comma on both sides of every pending id, so only
                    // whole ids match. With delBuilder "12,34," the string is ",12,34,", so id 4
                    // is kept and 34 is dropped. With nothing pending it is "," and every row is
                    // kept.
                    String pending = "," + delBuilder.toString();
                    for (UploadSortListBean.DataBean row : bean.getData()) {
                        if (!pending.contains("," + row.getTypeId() + ",")) {
                            list.add(row);
                        }
                    }
                    // list itself is passed back, so the adapter keeps sharing the activity's
                    // list.
                    typeAdapter.setNewData(list);
                    if (isToBottom){
                        recycler.scrollToPosition(list.size()-1);
                    }
                }
                // The spinner is hidden whatever code came back; a nonzero code leaves the rows
                // untouched.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the typed name with serialNum one past the current row count, e.g. 5 when four rows
     * are shown. On code 0 the list is reloaded and scrolled to the end. Otherwise the server's
     * data text is shown, or its message when data is empty.
     */
    private void addType(){
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // An empty name is refused before any request is made.
        if (TextUtils.isEmpty(et_content.getText().toString())){
            DefaultToast.shortToast(this,"请输入分类名称");
            return;
        }
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("catName", et_content.getText().toString());
        param.put("serialNum", list.size()+1);
        param.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/productUserSort/add.htm";
        XUtilsHttp.Get(url, param, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean bean = JSON.parseObject(result,DefaultResultBean.class);
                if (bean.getCode() == 0){
                    DefaultToast.shortToast(x.app(),"添加成功");
                    getAllSort(true);
                }else {
                    // The error text may come back in data or in message, so data is tried first.
                    if (!TextUtils.isEmpty(bean.getData())){
                        DefaultToast.shortToast(x.app(),bean.getData());
                    }else {
                        DefaultToast.shortToast(x.app(),bean.getMessage());
                    }
                }
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 从列表中删除
     */
    private void deleteSort(final int position) {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Deletion waits for confirmation in a dialog and sends nothing to the server. On confirm
        // the id is only recorded for saveSort.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        Button alterDialog_cancelButton = (Button) mView.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) mView.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) mView.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) mView.findViewById(R.id.alter_dialog_content);

        alter_dialog_title.setText("提示");
        alter_dialog_content.setText("确定删除该条分类？");

        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //先记下id，保存时一并提交删除
                delBuilder.append(list.get(position).getTypeId()+",");
                // The adapter removes from its data, which is list, so every later row's position
                // shifts down by one.
                typeAdapter.remove(position);
            }
        });
        dialog.show();
    }

    /**
     * 保存分类
     */
    private void saveSort() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Duplicate names block the save before any request is built.
        if (isHaveRepeatData()){
            DefaultToast.shortToast(x.app(), "分类名称不能相同");
            return;
        }

        // One batch post carries both the deletions and the full ordered list, so all unsaved
        // renames, moves and deletions reach the server together.
        String url = MyString.APP_SERVER_PATH + "login/productUserSort/batch.htm";
        RequestParams entity = new RequestParams(url);
        entity.setConnectTimeout(25 * 1000);
        entity.addBodyParameter("uuid", User.uuid);
        //删除分类的id，用","分割（里面包含最后的“，”）
        entity.addBodyParameter("classDel", delBuilder.toString());

        // Each row adds typeId, typeName and typeNo again, so the body holds parallel repeated
        // fields in list order. An empty list sends only uuid and classDel.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                UploadSortListBean.DataBean dataBean = list.get(i);
                // Checks run inside the loop, so the first bad name returns before anything is
                // posted. A name such as "a[]b" stops the save, but a single bracket is allowed,
                // since only the pairs "[]" and "{}" are refused.
                if (TextUtils.isEmpty(dataBean.getTypeName())){
                    DefaultToast.shortToast(x.app(), "分类名称不能为空");
                    return;
                }else if (dataBean.getTypeName().contains("[]")){
                    DefaultToast.shortToast(x.app(), "分类名称不能包含[]");
                    return;
                }else if (dataBean.getTypeName().contains("{}")){
                    DefaultToast.shortToast(x.app(), "分类名称不能包含{}");
                    return;
                }
                // The id is sent as text. typeNo below is the row's 1-based position, e.g. 3 for
                // the third row.
                entity.addBodyParameter("typeId", dataBean.getTypeId() + "");
                entity.addBodyParameter("typeName", dataBean.getTypeName());
                //以item的位置作为排序号上传
                entity.addBodyParameter("typeNo", (i + 1) + "");
            }
        }
        NewHttpUtils.CustomPost(10 * 1000, entity, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
            super.onSuccess(result);
            DefaultResultBean bean =JSON.parseObject(result,DefaultResultBean.class);
            // Only code 0 closes the screen. On any other code the edits stay in place and the
            // server message is shown.
            if (bean.getCode() == 0){
                DefaultToast.shortToast(x.app(),"保存成功");
                finish();
            }else {
                DefaultToast.shortToast(x.app(),bean.getMessage());
            }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request also keeps the screen open with its edits.
                DefaultToast.shortToast(x.app(),"保存失败");
            }
        });

    }

    /**
     * 判断是否有重复数据
     */
    private boolean isHaveRepeatData(){
        // Names are compared exactly and case-sensitively. Each name seen goes into findList, and
        // the first name met twice returns true. For [Tea, Milk, Tea] this stops at the third
        // entry, while "Tea" and "tea " count as different.
        List<String> names = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            names.add(list.get(i).getTypeName());
        }
        List<String> findList = new ArrayList<>();
        for(String name : names){
            if(findList.contains(name)){
                return true;
            } else {
                findList.add(name);
            }
        }
        return false;
    }

    /**
     * The top bar's back action leaves at once without confirmation, so unsaved renames, moves and
     * deletions are not sent.
     */
    @Override
    public void goBack(View v) {
        finish();
    }

    /**
     * The back key also finishes directly, with the same loss of unsaved edits.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 离开
     */
    private void showBackDialog(){
        // Builds a confirmation that warns edits will not be saved. Only the sure button closes
        // the activity; cancel or a touch outside just dismisses the dialog.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        Button alterDialog_cancelButton = (Button) mView.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) mView.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) mView.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) mView.findViewById(R.id.alter_dialog_content);

        alter_dialog_title.setText("确认离开吗？");
        alter_dialog_title.setVisibility(View.VISIBLE);
        alter_dialog_content.setText("您操作的数据不会被保存");

        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Binds each category to a row whose title is an EditText and registers the six action buttons
     * as child-click targets, which onCreate handles.
     */
    private class TypeAdapter extends BaseItemDraggableAdapter<UploadSortListBean.DataBean,BaseViewHolder>{

        public TypeAdapter(int layoutResId, List<UploadSortListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UploadSortListBean.DataBean item) {
            final EditText tv_title = helper.getView(R.id.tv_title);
            // The item is stored as the tag on every bind, and the watcher reads the tag when the
            // text changes. Edits therefore go to whichever item the recycled row shows at that
            // moment.
            tv_title.setTag(item);
            tv_title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Renames are written straight into the shared item, so saveSort sends them
                    // without reading the views.
                    UploadSortListBean.DataBean data = (UploadSortListBean.DataBean) tv_title.getTag();
                    data.setTypeName(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tv_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any editor action moves focus to the next view below, so the enter key steps
                    // through the titles. DONE also hides the keyboard, and returning true
                    // consumes the action.
                    View nextView = v.focusSearch(View.FOCUS_DOWN);
                    if (null != nextView) {
                        nextView.requestFocus(View.FOCUS_DOWN);
                    }
                    //监听下一项，点击完成关闭键盘
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (imm != null)
                            imm.hideSoftInputFromWindow(getWindow()
                                    .getDecorView().getWindowToken(), 0);
                    }
                    return true;
                }
            });
            // The text is set after the watcher is attached, so this call also runs onTextChanged
            // and writes the same name back into item.
            tv_title.setText(item.getTypeName());
            helper.addOnClickListener(R.id.tv_modify);
            helper.addOnClickListener(R.id.tv_delete);
            helper.addOnClickListener(R.id.tv_zhiding);
            helper.addOnClickListener(R.id.tv_shangyi);
            helper.addOnClickListener(R.id.tv_xiayi);
            helper.addOnClickListener(R.id.tv_zhidi);

        }
    }
}
