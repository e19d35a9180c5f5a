/*
 * Runs a full-screen dialog that edits up to MAX_NUMBER (20) custom name/value attribute rows and
 * returns the finished pairs through OnDialogAttributesListener. The caller may seed rows with
 * setGoodAttributesBean before the view is built. initView then hands the same list to the
 * adapter, so the text watchers set up in convert write each edit straight into list by row index.
 * The add and delete controls change the row count, switch the shared isDeleteItem flag and show
 * or hide the add button. On submit, the rows are checked and the complete pairs are copied out.
 */
package com.jallatix.enmangment.fragment;

import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.bean.RequestGoodAttributesBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ENSelectGoodAttributesDialogFragment extends BaseDialogFragment {


    private TextView titleTv;
    private LinearLayout loading_view;
    private RecyclerView recyclerView;
    /**
     * Its data is the list field itself, because setNewData keeps the list passed to it. That lets
     * the watchers in convert and the submit handler read the same row objects.
     */
    GoodAttributesAdapter goodAttributesAdapter;
    private LinearLayout llAttributesGoodsAdd;
    private TextView submitGoodAttributesBtn;
    private String selectString;
    List<GoodAtteributesList> list = new ArrayList<>();
    public OnDialogAttributesListener mAttributeslistener;

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    /**
     * Replaces all rows with copies of each bean's name and value. A null argument leaves the
     * current rows as they are. Changes made after initView do not notify the adapter.
     */
    public void setGoodAttributesBean(List<RequestGoodAttributesBean> attributesBeans) {
        if (attributesBeans != null) {
            list.clear();
            for (RequestGoodAttributesBean attributesBean : attributesBeans) {
                list.add(new GoodAtteributesList(attributesBean.getName(), attributesBean.getValue()));
            }
        }
    }

    @Override
    protected void initView() {
        titleTv = mRootView.findViewById(R.id.layout_top_title);
        loading_view = mRootView.findViewById(R.id.loading_view);
        titleTv.setText("自定义商品属性");
        ImageButton backBtn = mRootView.findViewById(R.id.layout_top_btn);
        backBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        recyclerView = mRootView.findViewById(R.id.recy_attributes_goods);
        llAttributesGoodsAdd = mRootView.findViewById(R.id.ll_attributes_goods_add);
        submitGoodAttributesBtn = mRootView.findViewById(R.id.submit_good_attributes_btn);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        goodAttributesAdapter = new GoodAttributesAdapter();
        recyclerView.setAdapter(goodAttributesAdapter);
        // An empty list gets one blank row so there is always something to fill in. Delete icons
        // appear only when there are at least two rows, so the last remaining row cannot be
        // removed.
        if (this.list.size() == 0) {
            list.add(new GoodAtteributesList());
        } else if (1 < this.list.size()) {
            isDeleteItem = true;
        }
        goodAttributesAdapter.setNewData(list);
        // With 20 or more rows the add button is hidden, so the UI cannot grow past MAX_NUMBER.
        if (list.size() >= MAX_NUMBER) {
            llAttributesGoodsAdd.setVisibility(View.GONE);
        } else {
            llAttributesGoodsAdd.setVisibility(View.VISIBLE);
        }
        goodAttributesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.image_good_attributes_name_del) {
                    // If removal leaves exactly one row, isDeleteItem is cleared and row 0 is
                    // redrawn so its delete icon disappears. For example, 2 rows minus 1 leaves 1
                    // row with no icon.
                    goodAttributesAdapter.remove(position);
                    if (1 == goodAttributesAdapter.getData().size()) {
                        isDeleteItem = false;
                        goodAttributesAdapter.notifyItemChanged(0);
                    }
                    // Redraws whatever row now sits at the removed index, so it binds again with
                    // the current position.
                    goodAttributesAdapter.notifyItemChanged(position);
                    if (goodAttributesAdapter.getData().size() >= MAX_NUMBER) {
                        llAttributesGoodsAdd.setVisibility(View.GONE);
                    } else {
                        llAttributesGoodsAdd.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        llAttributesGoodsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New rows bind with the current isDeleteItem value. When the count reaches 2 (1
                // row plus 1 added), only row 0 was drawn without an icon, so it is redrawn once
                // after the flag turns on.
                goodAttributesAdapter.addData(new GoodAtteributesList());

                if (2 == goodAttributesAdapter.getData().size()) {
                    isDeleteItem = true;
                    goodAttributesAdapter.notifyItemChanged(0);
                }
                if (goodAttributesAdapter.getData().size() >= MAX_NUMBER) {
                    llAttributesGoodsAdd.setVisibility(View.GONE);
                } else {
                    llAttributesGoodsAdd.setVisibility(View.VISIBLE);
                }
            }
        });
        submitGoodAttributesBtn.setOnClickListener(new View.OnClickListener() {//提交属性事件
            @Override
            public void onClick(View v) {

                // A backstop against more than 20 rows: the submit shows a toast and stops before
                // anything is collected.
                if (list.size() > MAX_NUMBER) {
                    DefaultToast.shortToast(x.app(), "最多添加" + MAX_NUMBER + "组属性");
                    return;
                }
                List<RequestGoodAttributesBean> beanList = new ArrayList<>();
                for (GoodAtteributesList attributesList : list) {
                    // Any row with only one of name or value filled aborts the whole submit with a
                    // toast, and nothing is sent. For example, name "Color" with an empty value
                    // blocks the submit. Rows where both are empty or null pass through here and
                    // are skipped below.
                    if ((!TextUtils.isEmpty(attributesList.getName()) && TextUtils.isEmpty(attributesList.getValue())) ||
                            (TextUtils.isEmpty(attributesList.getName()) && (!TextUtils.isEmpty(attributesList.getValue())))) {
                        DefaultToast.shortToast(x.app(), "请将商品属性补充完整后再提交");
                        return;
                    }
                    if ((!TextUtils.isEmpty(attributesList.getName())) && (!TextUtils.isEmpty(attributesList.getValue()))) {
                        RequestGoodAttributesBean goodAttributesBean = new RequestGoodAttributesBean();
                        goodAttributesBean.setName(attributesList.getName());
                        goodAttributesBean.setValue(attributesList.getValue());
                        beanList.add(goodAttributesBean);
                    }
                }
                // listener传值
                if (mAttributeslistener != null) {
                    // The message is always an empty string. beanList may be empty when every row
                    // was blank.
                    mAttributeslistener.onDialogAttributesClick("", beanList);
                }

                // The dialog closes after a valid submit whether or not a listener is set.
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the match-parent size after a rotation or other configuration change, because
        // the window may otherwise return to a smaller layout.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * One editable row. The no-argument constructor leaves name and value null, which
     * TextUtils.isEmpty treats the same as empty text.
     */
    private class GoodAtteributesList {
        public GoodAtteributesList() {
        }

        private String name;
        private String value;
        private boolean showDel;


        public GoodAtteributesList(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isShowDel() {
            return showDel;
        }

        public void setShowDel(boolean showDel) {
            this.showDel = showDel;
        }
    }


    /**
     * listener结果值传递
     */
    public void setOnDialogAttributesListener(OnDialogAttributesListener dialogAttributesListener) {
        mAttributeslistener = dialogAttributesListener;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_good_attributes_dialog_select;
    }


    /**
     * fragment通信
     */

    public interface OnDialogAttributesListener {
        /**
         * Called once per successful submit with the complete name/value pairs, in row order.
         */
        public void onDialogAttributesClick(String msg, List<RequestGoodAttributesBean> list);
    }

    /**
     * A single flag for all rows, not per row: it decides whether every delete icon is shown, and
     * it is true exactly while more than one row exists.
     */
    private boolean isDeleteItem = false;


    public class GoodAttributesAdapter extends BaseQuickAdapter<GoodAtteributesList, BaseViewHolder> {

        public GoodAttributesAdapter() {
            super(R.layout.item_fragment_good_attributes_dialog_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, GoodAtteributesList item) {
            // Captured at bind time. Both watchers write into list at this index, so a row whose
            // place changes has to be bound again to update it.
            final int position = holder.getLayoutPosition();
            ImageView imageView = holder.getView(R.id.image_good_attributes_name_del);
            holder.addOnClickListener(R.id.image_good_attributes_name_del);
            if (isDeleteItem) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            EditText nameEd = holder.getView(R.id.edit_good_attributes_name);
            EditText valueEd = holder.getView(R.id.edit_good_attributes_value);

            //复用的EditText上仍挂着之前绑定时添加的TextWatcher，不移除会叠加
            //解决错乱，先移除就好啦
            if (nameEd.getTag() instanceof TextWatcher) {
                nameEd.removeTextChangedListener((TextWatcher) nameEd.getTag());
            }
            // The text is set after the old watcher is removed and before the new one is added.
            // This way, filling a recycled EditText does not write this item's text into the row
            // the view showed before.
            nameEd.setText(item.getName());
            //创建TextWatcher
            TextWatcher nameTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get(position).setName(s.toString());
                }
            };
            nameEd.addTextChangedListener(nameTextWatcher);
            // Keeping the watcher in the view's tag is what lets the next bind of this recycled
            // view find it and remove it.
            nameEd.setTag(nameTextWatcher);

            if (valueEd.getTag() instanceof TextWatcher) {
                valueEd.removeTextChangedListener((TextWatcher) valueEd.getTag());
            }
            // The same remove, fill, then attach order as the name field, so a recycled value
            // field does not overwrite another row's value.
            valueEd.setText(item.getValue());
            //创建TextWatcher
            TextWatcher valueTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get(position).setValue(s.toString());
                }
            };
            valueEd.addTextChangedListener(valueTextWatcher);
            valueEd.setTag(valueTextWatcher);

        }
    }


    /**
     * Caps the row count. It is used to hide the add button and to reject a submit with more rows
     * than this.
     */
    private final int MAX_NUMBER = 20;
}
