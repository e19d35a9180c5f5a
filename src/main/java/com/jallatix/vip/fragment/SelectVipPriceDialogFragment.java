/*
 * Collects a per-specification quote in a dialog: each row holds a specification name, a base
 * price, up to four further level prices, a barcode and an optional uploaded picture. initView
 * wires the row, add and submit handlers and seeds the rows from the host VipUploadProActivity's
 * priceBean, so the dialog must be shown from that activity. initData then loads the VIP levels,
 * and only after they arrive is the adapter attached, because every row reads the level list when
 * it binds. Row edits flow back into the shared list through TextWatchers. On submit, named rows
 * are validated and handed to the registered listener before the dialog dismisses.
 */
package com.jallatix.vip.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;
import com.jallatix.vip.activity.VipUploadProActivity;
import com.jallatix.vip.bean.VipGradeBean;
import com.jallatix.vip.bean.VipSellPropertyRequestBean;
import com.jallatix.vip.util.EditUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

//vip按规格报价弹窗
public class SelectVipPriceDialogFragment extends BaseDialogFragment {

    private TextView submitBtn;
    private TextView addSpeciBtn;

    private RecyclerView recyclerView;

    /**
     * Binds rows from list and writes edits back into it; it is attached to the RecyclerView only
     * once the levels have loaded.
     */
    private SpecificationsAdapter specificationsAdapter = new SpecificationsAdapter();
    /**
     * Paths returned by the picker; only the first one is previewed and uploaded.
     */
    private List<String> path = new ArrayList<>();
    /**
     * Row whose picture is being chosen, set when the empty picture is tapped and read again when
     * the upload response arrives.
     */
    private int pic_position;//第几张图片
    private ImageView iv_pic_pos;
    /**
     * VIP levels from the server, filled and reordered by getData; the first five decide how many
     * price columns each row shows.
     */
    public List<VipGradeBean.DataBean.LevelListBean> leveList = new ArrayList<>();

    /**
     * Row data shared by the adapter, the text watchers, the picture upload and the submit check;
     * it is created in initView and seeded from the host activity.
     */
    List<VipSellPropertyRequestBean.ValuesBean> list;

    /**
     * Must be set through setOnItemClickListener before submit is tapped, since the submit handler
     * calls it with no null check.
     */
    private OnItemClickListener mOnItemClickListener;

    //是否正在删除item，删除期间不回写输入数据
    private boolean isDeleteItem = false;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select_vip_price;
    }

    /**
     * Sent with each picture upload; it stays empty unless setNewProductId is called first.
     */
    private String newProductId = "";//产品id；

    public void setNewProductId(String newProductId) {
        this.newProductId = newProductId;
    }

    @Override
    protected void initView() {
        TextView titleText = mRootView.findViewById(R.id.layout_top_title);
        titleText.setText("按产品规格报价");

        ImageButton imageButton = mRootView.findViewById(R.id.layout_top_btn);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });

        // Created here before any handler can run, because the add, submit and picture handlers
        // all read it.
        list = new ArrayList<>();
        recyclerView = mRootView.findViewById(R.id.select_vip_price_type_3_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        specificationsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The close, picture and picture-delete views each get a click listener in
                // convert, so each row reports its taps here with its adapter position.
                if (view.getId() == R.id.fragment_dialog_select_close) {
                    //删除期间屏蔽输入回调，避免其余item数据被改写
                    isDeleteItem = true;
                    // Each row's watchers keep the position captured when it was bound, so after a
                    // removal shifts the rows below, they would write into the wrong entry until
                    // rebound; the flag pauses all write-backs for one second.
                    specificationsAdapter.remove(position);
                    //延迟重置删除标记位
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDeleteItem = false;
                        }
                    }, 1000);
                } else if (view.getId() == R.id.iv_pic) {
                    // An empty picture starts picking and uploading; a set picture opens the
                    // full-screen viewer instead.
                    String picture = list.get(position).getPicture();
                    if (TextUtils.isEmpty(picture)) {
                        pic_position = position;
                        // Kept so the picker callback can show the chosen file in this row's view
                        // before the upload finishes.
                        iv_pic_pos = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.iv_pic);
                        path.clear();
                        //targetSdk 33 读取相册所需权限
                        String[] READ_PERMISSION_ARRAY = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofAll());
                        // If read access is missing, the system request goes out with code 2000
                        // and an explanation dialog is shown alongside it; when access is already
                        // held, picking starts at once.
                        if (!PermissionUtils.checkPermissionsGroup(getContext(), READ_PERMISSION_ARRAY)) {
                            //Fragment需要实现onRequestPermissionsResult的方法
                            PermissionFragment videoPermissionFragment = new PermissionFragment(
                                    "义乌购需要申请访问相册权限", "从相册中选取图片并发送。拒绝或取消授权不影响使用其他服务",
                                    "您拒绝了授权访问相册权限，将不能正常使用发送图片功能", READ_PERMISSION_ARRAY,
                                    new PermissionFragment.OnDialogListener() {
                                        @Override
                                        public void onAccess() {
                                            clickPhoto();
                                        }

                                        @Override
                                        public void onClose() {
                                        }
                                    }
                            );
                            //动态申请相册读取权限
                            PermissionUtils.requestPermissions(getActivity(), READ_PERMISSION_ARRAY, 2000);
                            videoPermissionFragment.show(getChildFragmentManager(), "permissionFragment");
                        } else {
                            clickPhoto();
                        }
                    } else {
                        // The viewer takes a list, so the single picture URL is wrapped in a
                        // one-element list and flagged as remote rather than on the SD card.
                        List<String> list = new ArrayList<>();
                        list.add(picture);
                        Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) list);
                        intent.putExtra("isSDCard", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else if (view.getId() == R.id.iv_delete) {
                    //清除item图片并刷新item
                    list.get(position).setPicture("");
                    // Rebinding the row makes convert show the upload placeholder again and hide
                    // the delete badge.
                    specificationsAdapter.notifyItemChanged(position);
                }
            }
        });
        addSpeciBtn = mRootView.findViewById(R.id.select_vip_price_type_3_add_btn);
        addSpeciBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps a quote at 50 specifications; a row added while 49 exist is allowed, and
                // the next tap shows the limit toast.
                if (list.size() < 50) {
                    specificationsAdapter.addData(new VipSellPropertyRequestBean.ValuesBean());
                    // Scrolls to the last index so the new blank row, appended at the end, comes
                    // into view.
                    recyclerView.smoothScrollToPosition(list.size() - 1);
                } else {
                    DefaultToast.shortToast(x.app(), "规格数量已达上限！");
                }
            }
        });

        submitBtn = mRootView.findViewById(R.id.submit_vip_price_btn);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only rows with a non-empty specification name are kept; unnamed rows are dropped
                // silently instead of failing validation.
                List<VipSellPropertyRequestBean.ValuesBean> list_ = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.isEmpty(list.get(i).getProperty())) {
                        list_.add(list.get(i));
                    }
                }
                for (int i = 0; i < list_.size(); i++) {
                    // The base price is rejected when empty or exactly the string "0"; the first
                    // failing row shows the toast and stops submission.
                    if (TextUtils.isEmpty(list_.get(i).getPrice()) || list_.get(i).getPrice().equals("0")) {
                        DefaultToast.shortToast(getContext(), "价格不能为0");
                        return;
                    }

                    // Per-level prices are checked only when there is more than one level; with a
                    // single level only the base price matters.
                    if (leveList.size() > 1) {
                        if (list_.get(i).getCustomVIPPrice() == null
                                || list_.get(i).getCustomVIPPrice().size() == 0) {
                            DefaultToast.shortToast(getContext(), "价格不能为0");
                            return;
                        } else {
                            for (int j = 0; j < list_.get(i).getCustomVIPPrice().size(); j++) {
                                // The map must hold no "0" or empty value and at least min(levels,
                                // 5) - 1 entries, one per shown level column after the first. With
                                // 3 levels it needs 2 entries; with 7 levels min(7, 5) - 1 = 4,
                                // matching edit_1 to edit_4.
                                if (list_.get(i).getCustomVIPPrice().containsValue("0") ||
                                        list_.get(i).getCustomVIPPrice().containsValue("")
                                        || list_.get(i).getCustomVIPPrice().size() < Math.min(leveList.size(), 5) - 1) {
                                    DefaultToast.shortToast(getContext(), "价格不能为0");
                                    return;
                                }
                            }
                        }
                    }
                }

                // The title string, the filtered rows and the reordered levels go to the caller
                // together, so it can match map keys to level ids.
                mOnItemClickListener.onItemClick("按产品规格报价", list_, leveList);

                getDialog().dismiss();
            }
        });

        list.clear();
        // Starts from the host activity's current quote so an earlier edit can be reopened; the
        // cast fails if the dialog is hosted by any other activity.
        list.addAll(((VipUploadProActivity) getActivity()).priceBean);
        specificationsAdapter.setNewData(list);
    }

    /**
     * 选择图片并上传
     */
    private void clickPhoto() {
        // Opens the picker in single-select mode with the camera offered; the chosen file is
        // previewed in iv_pic_pos and uploaded for row pic_position.
        new UploadSelectUtils.Builder().setShowCamera(true)
                .setMaxSize(5)
                .setMultiSelect(false)
                .build().setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> path_) {
                        // A cancelled pick returns no paths, and the row keeps its current state.
                        if (path_ == null || path_.size() == 0) {
                            return;
                        }
                        if (path_ != null && path_.size() > 0) {
                            path.clear();
                            path.addAll(path_);
                            // Shows the local file at once, before the server URL exists; the
                            // row's stored picture stays empty until upLoad succeeds.
                            Glide.with(x.app()).load(path.get(0)).into(iv_pic_pos);
                            upLoad(new File(path.get(0)));
                        }
                    }
                });
    }

    /**
     * Registers the receiver of the validated rows; it has to be set before submit is tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the title string, the named and validated rows, and the level list in the order
     * that the price columns used.
     */
    public interface OnItemClickListener {
        void onItemClick(String title, List<VipSellPropertyRequestBean.ValuesBean> list, List<VipGradeBean.DataBean.LevelListBean> leveList);
    }


    /**
     * Binds one specification row: picture, name, up to five level prices and a barcode. Every
     * field writes its changes back into the matching entry of list.
     */
    public class SpecificationsAdapter extends BaseQuickAdapter<VipSellPropertyRequestBean.ValuesBean, BaseViewHolder> {

        /**
         * Scratch map shared by the four level-price watchers; each write loads it from the row,
         * updates it and stores it back on the row.
         */
        Map<String, String> fcMap = new HashMap<>();

        public SpecificationsAdapter() {
            super(R.layout.fragment_dialog_select_vip_spec);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipSellPropertyRequestBean.ValuesBean item) {
            // Captured once per bind and used by every watcher below, so a watcher stays tied to
            // this index until the row is bound again.
            int position = helper.getLayoutPosition();

            ImageView iv_pic = (ImageView) helper.getView(R.id.iv_pic);
            if (!TextUtils.isEmpty(item.getPicture())) {
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(item.getPicture()))
                        .error(R.drawable.default_pic_loading)
                        .into(iv_pic);
                // The delete badge shows only while the row has a picture, so tapping the picture
                // opens the viewer and the badge clears it.
                helper.setGone(R.id.iv_delete, true);
            } else {
                Glide.with(x.app()).load(R.drawable.upload_guige).into(iv_pic);
                helper.setGone(R.id.iv_delete, false);
            }
            helper.addOnClickListener(R.id.iv_pic);
            helper.addOnClickListener(R.id.iv_delete);
            helper.addOnClickListener(R.id.fragment_dialog_select_close);

            EditText nameEdit = helper.getView(R.id.fragment_dialog_select_spec_name);

            TextView text_0 = helper.getView(R.id.tv_vip_spec_text0);
            TextView text_1 = helper.getView(R.id.tv_vip_spec_text1);
            TextView text_2 = helper.getView(R.id.tv_vip_spec_text2);
            TextView text_3 = helper.getView(R.id.tv_vip_spec_text3);
            TextView text_4 = helper.getView(R.id.tv_vip_spec_text4);

            EditText edit_0 = helper.getView(R.id.ed_vip_spec_edit0);
            EditText edit_1 = helper.getView(R.id.ed_vip_spec_edit1);
            EditText edit_2 = helper.getView(R.id.ed_vip_spec_edit2);
            EditText edit_3 = helper.getView(R.id.ed_vip_spec_edit3);
            EditText edit_4 = helper.getView(R.id.ed_vip_spec_edit4);

            EditText barcodeEdit = helper.getView(R.id.fragment_dialog_select_spec_num);

            // Each of the five price fields gets the same EditUtils input filter.
            edit_0.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});
            edit_1.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});
            edit_2.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});
            edit_3.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});
            edit_4.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});
            // Columns are revealed for as many levels as exist, up to five, each labelled with
            // that level's name; column 0 is the level that getData moved to the front.
            if (leveList.size() > 0) {
                text_0.setVisibility(View.VISIBLE);
                edit_0.setVisibility(View.VISIBLE);
                text_0.setText(leveList.get(0).getLevelName().toString());
            }
            if (leveList.size() > 1) {
                text_1.setVisibility(View.VISIBLE);
                edit_1.setVisibility(View.VISIBLE);
                text_1.setText(leveList.get(1).getLevelName().toString());
            }
            if (leveList.size() > 2) {
                text_2.setVisibility(View.VISIBLE);
                edit_2.setVisibility(View.VISIBLE);
                text_2.setText(leveList.get(2).getLevelName().toString());
            }
            if (leveList.size() > 3) {
                text_3.setVisibility(View.VISIBLE);
                edit_3.setVisibility(View.VISIBLE);
                text_3.setText(leveList.get(3).getLevelName().toString());
            }
            if (leveList.size() > 4) {
                text_4.setVisibility(View.VISIBLE);
                edit_4.setVisibility(View.VISIBLE);
                text_4.setText(leveList.get(4).getLevelName().toString());
            }
            // The watcher from the previous bind is kept in the view tag and removed before
            // setText, so filling in the stored value does not write back into list; the new
            // watcher is attached only after the text is set.
            if (nameEdit.getTag() instanceof TextWatcher) {
                nameEdit.removeTextChangedListener((TextWatcher) nameEdit.getTag());
            }
            nameEdit.setText(item.getProperty());
            TextWatcher propertyWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem) {
                        // Column 0 writes the name into the row's property; the next watcher
                        // stores the base price in the row's price, not in the level map.
                        list.get(position).setProperty(s.toString());
                    }
                }
            };
            nameEdit.addTextChangedListener(propertyWatcher);
            nameEdit.setTag(propertyWatcher);

            if (edit_0.getTag() instanceof TextWatcher) {
                edit_0.removeTextChangedListener((TextWatcher) edit_0.getTag());
            }
            edit_0.setText(item.getPrice());
            TextWatcher priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem) {
                        list.get(position).setPrice(s.toString());
                    }
                }
            };
            edit_0.addTextChangedListener(priceWatcher);
            edit_0.setTag(priceWatcher);

            if (edit_1.getTag() instanceof TextWatcher) {
                edit_1.removeTextChangedListener((TextWatcher) edit_1.getTag());
            }

            edit_1.setText("");
            // Columns 1 to 4 are cleared first, then filled from the row's map entry whose key
            // equals that level's id as a string. A column with no entry stays empty.
            if ((item.customVIPPrice != null) && (leveList.size() > 1)) {
                for (String obj : item.customVIPPrice.keySet()) {
                    if (obj.equals(leveList.get(1).getLevelId() + "")) {
                        edit_1.setText(item.customVIPPrice.get(obj));
                    }
                }
            }
            TextWatcher vipPriceWatcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem) {
                        // Whichever branch runs, the typed text ends up stored under the level id
                        // as a string key. For example, level id 12 and input "8.5" give {"12":
                        // "8.5"}, and clearing the field stores "" under "12".
                        fcMap = list.get(position).getCustomVIPPrice();
                        if (fcMap == null) {
                            fcMap = new HashMap<>();
                            fcMap.put(leveList.get(1).getLevelId() + "", s.toString());
                        } else {
                            if (fcMap.containsKey(leveList.get(1).getLevelId())) {
                                fcMap.replace(leveList.get(1).getLevelId() + "", s.toString());
                            } else {
                                fcMap.put(leveList.get(1).getLevelId() + "", s.toString());
                            }
                        }
                        // Stores the map back on the row so that a freshly created map becomes the
                        // row's own.
                        list.get(position).setCustomVIPPrice(fcMap);
                    }
                }
            };
            edit_1.addTextChangedListener(vipPriceWatcher1);
            edit_1.setTag(vipPriceWatcher1);

            if (edit_2.getTag() instanceof TextWatcher) {
                edit_2.removeTextChangedListener((TextWatcher) edit_2.getTag());
            }
            edit_2.setText("");
            if ((item.customVIPPrice != null) && (leveList.size() > 2)) {
                for (String obj : item.customVIPPrice.keySet()) {
                    if (obj.equals(leveList.get(2).getLevelId() + "")) {
                        edit_2.setText(item.customVIPPrice.get(obj));
                    }
                }
            }

            TextWatcher vipPriceWatcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem) {
                        fcMap = list.get(position).getCustomVIPPrice();
                        if (fcMap == null) {
                            fcMap = new HashMap<>();
                            fcMap.put(leveList.get(2).getLevelId() + "", s.toString());
                        } else {
                            if (fcMap.containsKey(leveList.get(2).getLevelId())) {
                                fcMap.replace(leveList.get(2).getLevelId() + "", s.toString());
                            } else {
                                fcMap.put(leveList.get(2).getLevelId() + "", s.toString());
                            }
                        }
                        list.get(position).setCustomVIPPrice(fcMap);
                    }
                }
            };
            edit_2.addTextChangedListener(vipPriceWatcher2);
            edit_2.setTag(vipPriceWatcher2);

            if (edit_3.getTag() instanceof TextWatcher) {
                edit_3.removeTextChangedListener((TextWatcher) edit_3.getTag());
            }
            edit_3.setText("");
            if ((item.customVIPPrice != null) && (leveList.size() > 3)) {
                for (String obj : item.customVIPPrice.keySet()) {
                    if (obj.equals(leveList.get(3).getLevelId() + "")) {
                        edit_3.setText(item.customVIPPrice.get(obj));
                    }
                }
            }
            TextWatcher vipPriceWatcher3 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem) {
                        fcMap = list.get(position).getCustomVIPPrice();
                        if (fcMap == null) {
                            fcMap = new HashMap<>();
                            fcMap.put(leveList.get(3).getLevelId() + "", s.toString());
                        } else {
                            if (fcMap.containsKey(leveList.get(3).getLevelId())) {
                                fcMap.replace(leveList.get(3).getLevelId() + "", s.toString());
                            } else {
                                fcMap.put(leveList.get(3).getLevelId() + "", s.toString());
                            }
                        }
                        list.get(position).setCustomVIPPrice(fcMap);
                    }
                }
            };
            edit_3.addTextChangedListener(vipPriceWatcher3);
            edit_3.setTag(vipPriceWatcher3);

            if (edit_4.getTag() instanceof TextWatcher) {
                edit_4.removeTextChangedListener((TextWatcher) edit_4.getTag());
            }
            edit_4.setText("");
            if ((item.customVIPPrice != null) && (leveList.size() > 4)) {
                for (String obj : item.customVIPPrice.keySet()) {
                    if (obj.equals(leveList.get(4).getLevelId() + "")) {
                        edit_4.setText(item.customVIPPrice.get(obj));
                    }
                }
            }
            TextWatcher vipPriceWatcher4 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem) {
                        fcMap = list.get(position).getCustomVIPPrice();
                        if (fcMap == null) {
                            fcMap = new HashMap<>();
                            fcMap.put(leveList.get(4).getLevelId() + "", s.toString());
                        } else {
                            if (fcMap.containsKey(leveList.get(4).getLevelId())) {
                                fcMap.replace(leveList.get(4).getLevelId() + "", s.toString());
                            } else {
                                fcMap.put(leveList.get(4).getLevelId() + "", s.toString());
                            }
                        }
                        list.get(position).setCustomVIPPrice(fcMap);
                    }
                }
            };
            edit_4.addTextChangedListener(vipPriceWatcher4);
            edit_4.setTag(vipPriceWatcher4);

            // The barcode field follows the same remove, set, then reattach order as the other
            // fields, so rebinding never copies one row's text into another.
            if (barcodeEdit.getTag() instanceof TextWatcher) {
                barcodeEdit.removeTextChangedListener((TextWatcher) barcodeEdit.getTag());
            }
            barcodeEdit.setText(item.getBarcode());
            TextWatcher barcodeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem) {
                        list.get(position).setBarcode(s.toString());
                    }
                }
            };
            barcodeEdit.addTextChangedListener(barcodeWatcher);
            barcodeEdit.setTag(barcodeWatcher);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Uploads the picked picture as multipart form data along with the product id, user uuid and a
     * fixed type, then records the returned URL on the row chosen last.
     */
    private void upLoad(File file) {
        Map<String, Object> map = new HashMap<>();
        String url = MyString.getNewUploadUrl() + "upload/product_img";

        map.put("file", file);//直接传入File
        map.put("productId", newProductId);

        map.put("uuid", User.uuid);
        map.put("type", "vip");
        map.put("waterflag", "");
        // Only onSuccess acts; errors, cancels and progress events leave the row showing the local
        // preview with no stored picture.
        XUtilsHttp.UpLoadFile(url, map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean r = JSON.parseObject(result, DefaultResultBean.class);
                // A code of 1 means success and data holds the picture URL; rebinding the row then
                // loads that URL and shows the delete badge.
                if (r.getCode() == 1) {
                    String urlSuccess = r.getData();
                    list.get(pic_position).setPicture(urlSuccess);
                    specificationsAdapter.notifyItemChanged(pic_position);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Sends a cancel through the same path as an error.
                onError(null, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //上传失败
            }

            @Override
            public void onFinished() {
                //不管成功失败都走这一步
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }


    /**
     * Loads the VIP levels for the current user, moves a status-0 level to the front, then
     * attaches the adapter so rows bind with the level columns known.
     */
    public void getData() {
        // With no logged-in uuid nothing is requested and the adapter is never attached, so no
        // rows appear.
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/level/list.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    VipGradeBean addressListBean = JSON.parseObject(result, VipGradeBean.class);
                    leveList.clear();
                    leveList.addAll(addressListBean.getData().getLevelList());

                    // Each status-0 entry is swapped to index 0. Levels [A(1), B(0), C(1)] become
                    // [B, A, C]; when several entries have status 0, the last one ends up first.
                    for (int i = 0; i < leveList.size(); i++) {
                        if (leveList.get(i).getStatus() == 0) {
                            Collections.swap(leveList, i, 0);
                        }
                    }
                    // Attached only now, because convert reads leveList for the labels and map
                    // keys of every column.
                    recyclerView.setAdapter(specificationsAdapter);
                    // Ensures the dialog opens with at least one blank row when the host activity
                    // supplied none.
                    if (list.size()==0){
                        list.add(new VipSellPropertyRequestBean.ValuesBean());
                    }
                    specificationsAdapter.setNewData(list);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    /**
     * Level loading starts here; rows show only after it succeeds.
     */
    @Override
    protected void initData() {
        getData();

    }


    /**
     * 动态权限申请结果
     */
    @Override
    public void requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.requestPermissionsResult(requestCode, permissions, grantResults);
        // Starts as granted, so an empty result array counts as all granted.
        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        // Picking resumes only for the album request code 2000 and only when every permission was
        // granted.
        if (isAllGranted && requestCode == 2000) {
            clickPhoto();
        }
        // The grant outcome is broadcast locally under "permission_change" for every request code,
        // whether or not it was granted.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

}
