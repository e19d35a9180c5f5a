/*
 * Lets the user edit the VIP price of each spec of a one-piece delivery product. The host hands in
 * a list of SellPropertyObj through setList, and initView binds that same list to the adapter.
 * Each row's edit box writes the typed amount straight back into its list item as a long, and a
 * per-row button copies the first row's price to every row. When the user taps done, the nonzero
 * prices are reduced to a single price or a min-max range string, passed to the listener with the
 * edited list, and the dialog closes.
 */
package com.jallatix.onepiecedelivery;

import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.onepiecedelivery.model.SettingDeliveryGoodsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.x;

/**
 * 一件代发编辑规格价格弹框
 */
public class SetDeliveryPriceDialogFragment extends BaseDialogFragment {
    private RecyclerView recyclerView;
    private Button select_delivery_spec_done;
    SelectDeliveryGoodsAdapter selectDeliveryGoodsAdapter;
    /**
     * Defaults to an empty list, so tapping done without a prior setList only closes the dialog.
     */
    List<SettingDeliveryGoodsBean.SellPropertyObj> list = new ArrayList<>();

    /**
     * Stores the caller's list by reference, so edits made in the dialog change the caller's own
     * objects. Call this before initView runs, because the adapter receives the list there.
     */
    public void setList(List<SettingDeliveryGoodsBean.SellPropertyObj> list) {
        this.list = list;
    }

    @Override
    protected void initView() {
        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("编辑");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closes the dialog without calling the listener, but any prices already typed
                // stay written into the list items.
                SetDeliveryPriceDialogFragment.this.getDialog().dismiss();
            }
        });

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_recycle_spec_view);
        select_delivery_spec_done = (Button) mRootView.findViewById(R.id.select_delivery_spec_done);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectDeliveryGoodsAdapter = new SelectDeliveryGoodsAdapter(R.layout.item_dialog_set_delivery_price);
        recyclerView.setAdapter(selectDeliveryGoodsAdapter);
        // The adapter and the done handler read the same list, so row edits are visible to the
        // done handler without any copying.
        selectDeliveryGoodsAdapter.setNewData(list);

        select_delivery_spec_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list nothing is reported and the dialog just closes.
                if (list.size() > 0) {
                    long maxPrice;
                    long minPrice;

                    List<Long> vipPriceList = new ArrayList<>();

                    // A VIP price of 0 means unset, so it is left out of the min and max.
                    for (int i = 0; i < list.size(); i++) {
                        if (0 != list.get(i).getVipPrice()) {
                            vipPriceList.add(list.get(i).getVipPrice());
                        }
                    }
                    if (vipPriceList.size() > 0) {
                        maxPrice = Collections.max(vipPriceList);
                        minPrice = Collections.min(vipPriceList);
                        // Prices are held in hundredths; 99999999 matches the 999999.99 in the
                        // toast. Only the max needs checking, and returning here keeps the dialog
                        // open for correction.
                        if (maxPrice > 99999999) {
                            DefaultToast.shortToast(x.app(), "价格最多为999999.99");
                            return;
                        }
                    } else {
                        maxPrice = 0;
                        minPrice = 0;
                    }


                    // Equal nonzero prices give one value, and all unset gives "". For prices 1000
                    // and 2500 the result is changeF2Y(1000) + "-" + changeF2Y(2500).
                    String vipPriceStr = maxPrice == minPrice ? (0 == minPrice ? "" : AmountUtils.changeF2Y(minPrice)) :
                            (AmountUtils.changeF2Y(minPrice) + "-" + AmountUtils.changeF2Y(maxPrice));

                    if (mPricelistener != null) {
                        mPricelistener.onDialogPriceClick(vipPriceStr, list);
                    }

                }
                // Reached for both empty and non-empty lists; only the over-limit case above skips
                // it.
                SetDeliveryPriceDialogFragment.this.getDialog().dismiss();
            }
        });

        selectDeliveryGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    // This button only shows on rows after the first. It copies row 0's price to
                    // every row, and the full rebind refreshes every edit box.
                    case R.id.tv_ty_price:
                        //统一单价
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setVipPrice(list.get(0).getVipPrice());
                        }
                        selectDeliveryGoodsAdapter.notifyDataSetChanged();
                        break;

                }
            }
        });

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies a full-screen window size after a configuration change such as rotation.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_set_delivery_price;
    }

    /**
     * 价格回调
     */
    public OnDialogPriceListener mPricelistener;

    /**
     * 给对话框设置价格回调
     */
    public void setOnDialogVipPriceListener(OnDialogPriceListener dialogListener) {
        mPricelistener = dialogListener;
    }

    /**
     * 定义接口 用于回调
     */
    public interface OnDialogPriceListener {
        //修改价格或则全是一个价格
        void onDialogPriceClick(String price, List<SettingDeliveryGoodsBean.SellPropertyObj> list);
    }

    /**
     * Declared as an inner class so that its text watchers can write into the fragment's list.
     */
    public class SelectDeliveryGoodsAdapter extends BaseQuickAdapter<SettingDeliveryGoodsBean.SellPropertyObj, BaseViewHolder> {


        public SelectDeliveryGoodsAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final SettingDeliveryGoodsBean.SellPropertyObj delivePricelBean) {
            // The position is captured at bind time and used later by this row's watcher to pick
            // which list item to update.
            final int position = viewHolder.getLayoutPosition();
            final EditText edit_dialog_delivery_price = viewHolder.getView(R.id.edit_dialog_delivery_price);
            // Limits input to two decimals and 9 characters.
            edit_dialog_delivery_price.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});

            Glide.with(x.app())
                    .load(MyString.getGlideUrl(delivePricelBean.getPicture()))
                    .centerCrop()
                    .error(R.drawable.default_pic_loading).into((ImageView) viewHolder.getView(R.id.image_dialog_delivery_pic));

            TextView titleTextView = (TextView) viewHolder.getView(R.id.tv_dialog_delivery_title);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleTextView.setText(delivePricelBean.getPropertyValues());


            // 按规格文字的字节长度缩小标题字号
            byte[] propertyValuesBytes = delivePricelBean.getPropertyValues().getBytes();
            // Uses the platform default charset, which is UTF-8 on Android, where a CJK character
            // takes 3 bytes. For example, 16 CJK characters give 48 bytes and a 12sp title, while
            // 24 characters give 72 bytes and 6sp.
            if (propertyValuesBytes.length >= 72) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
            } else if (propertyValuesBytes.length >= 60) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            } else if (propertyValuesBytes.length >= 54) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else if (propertyValuesBytes.length >= 48) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            viewHolder.setText(R.id.tv_dialog_delivery_pf_price_and_stock, "批发价：" + AmountUtils.changeF2Y(delivePricelBean.getPrice())
                            + "     总库存：" + delivePricelBean.getStock()
            );


            if (position == 0) {
                // The first row is the source for the copy, so its copy button is hidden.
                viewHolder.setGone(R.id.tv_ty_price, true);
            } else {
                viewHolder.setGone(R.id.tv_ty_price, false);
            }
            viewHolder.addOnClickListener(R.id.tv_ty_price);
            // 复用的输入框先移除旧的监听，避免回填时改写其他行
            if (edit_dialog_delivery_price.getTag() instanceof TextWatcher) {
                edit_dialog_delivery_price.removeTextChangedListener((TextWatcher) edit_dialog_delivery_price.getTag());
            }

            // The old watcher has been removed and the new one is not yet added, so filling the
            // box here writes nothing back into the list. A price of 0 shows as an empty box.
            if (0 == delivePricelBean.getVipPrice()) {
                edit_dialog_delivery_price.setText("");
            } else {
                edit_dialog_delivery_price.setText(AmountUtils.changeF2Y(delivePricelBean.getVipPrice()));
            }

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit immediately replaces the VIP price of the item at the captured
                    // position with the converted long.
                    list.get(position).setVipPrice(Long.parseLong(AmountUtils.changeY2F(s.toString())));
                }
            };
            edit_dialog_delivery_price.addTextChangedListener(textWatcher);
            // The watcher is kept in the tag so the next bind of this recycled view can remove it.
            edit_dialog_delivery_price.setTag(textWatcher);

        }
    }

}
