/*
 * Shows one group of property lines, picked by the "index" argument from the serialized
 * "m_properList", as a list where each row has a quantity field with minus and plus buttons.
 * Counts are written into the PropertyListBean objects the list holds, either by the child-click
 * handler attached to the RecyclerView or by a row field's focus-loss handler. After a count
 * changes, the local broadcast "property_count_rf" is sent. In batch-sale mode, button steps and
 * typed values follow multiples of unitConversion. onCreate must read the arguments before
 * onViewCreated builds the list from them.
 */
package com.jallatix.yudan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.models.PropertyListBean;
import com.jallatix.models.PropertyMaxListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

public class YudanProPertyFragment extends Fragment {
    private View mainview;
    /**
     * Position in m_properList of the group this fragment shows.
     */
    private int index;
    PropertyMaxAdapter propertyMaxAdapter;
    private RecyclerView recy_frag_property_list;
    private boolean isSaleMethodBatch;
    /**
     * Step used by the minus and plus buttons, and the rounding unit for typed values in batch
     * mode.
     */
    private int unitConversion = 1;
    /**
     * Kept on the fragment instance, so a rebuilt view does not add the child-click listener a
     * second time.
     */
    private boolean itemTouchListenerAdded;
    private List<PropertyMaxListBean> m_properList = new ArrayList<>();
    /**
     * Backing list of the adapter; it holds the same bean objects that getPropertyListBean
     * returned, so count changes land in those beans.
     */
    List<PropertyListBean> proList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four argument keys are read here, so whoever creates this fragment has to put each
        // of them into its arguments Bundle.
        index = getArguments().getInt("index");
        unitConversion = getArguments().getInt("unitConversion");
        isSaleMethodBatch = getArguments().getBoolean("isSaleMethodBatch");
        m_properList = (List<PropertyMaxListBean>) getArguments().getSerializable("m_properList");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mainview is set by onCreateView, which the fragment lifecycle runs before this method.
        recy_frag_property_list = (RecyclerView) mainview.findViewById(R.id.recy_frag_property_list);
        recy_frag_property_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; setNewData below fills it from proList.
        propertyMaxAdapter = new PropertyMaxAdapter(R.layout.yudan_property_num_max_item, null);
        recy_frag_property_list.setAdapter(propertyMaxAdapter);

        // Clearing first keeps a rebuilt view from showing the group's lines twice.
        proList.clear();
        proList.addAll(m_properList.get(index).getPropertyListBean());
        propertyMaxAdapter.setNewData(proList);

        // Only the first call attaches the listener; later calls reuse the existing one on the
        // cached RecyclerView.
        if (!itemTouchListenerAdded)
        recy_frag_property_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Clearing focus first fires the row field's focus-loss handler, so a typed but
                // uncommitted value is stored in the bean before the button reads getCount.
                EditText ed_propertyNum = (EditText) adapter.getViewByPosition(recy_frag_property_list, position, R.id.ed_property_num_max_item);
                ed_propertyNum.clearFocus();
                long mCount;
                switch (view.getId()) {
                    case R.id.btn_property_num_item_max_del:
                        // A row already at 0 is left alone and no broadcast is sent.
                        if (proList.get(position).getCount() == 0) {
                            return;
                        }
                        // Steps down by one unit of unitConversion, and no further than 0.
                        proList.get(position).setCount(Math.max(0, proList.get(position).getCount() - unitConversion * 1));
                        propertyMaxAdapter.setNewData(proList);
                        break;
                    case R.id.btn_property_num_item_max_add:
                        // Example: count 999995 with unitConversion 10 gives 1000005, above the
                        // 999999 cap, so the count stays and nothing is broadcast.
                        mCount = proList.get(position).getCount() + unitConversion * 1;
                        if (mCount > 999999) {
                            return;
                        }
                        proList.get(position).setCount(mCount);
                        propertyMaxAdapter.setNewData(proList);
                        break;
                }
                // Reached only when a button changed a count, because both early returns above
                // skip it.
                Intent intent4 = new Intent();
                intent4.setAction("property_count_rf");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent4);
            }
        });
        itemTouchListenerAdded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the view is rebuilt.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.fragment_alterdialog_property, container, false);

        }
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {


            }

            @Override
            public void keyBoardHide(int height) {
                // Asks for focus on the root; if the root takes it, a focused quantity field loses
                // focus, and its handler commits the typed value.
                if (mainview != null) {
                    mainview.requestFocus();
                }
            }
        });


        return mainview;
    }

    /**
     * Binds one PropertyListBean per row and wires its quantity field.
     */
    private class PropertyMaxAdapter extends BaseQuickAdapter<PropertyListBean, BaseViewHolder> {

        public PropertyMaxAdapter(int layoutResId, List<PropertyListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PropertyListBean item) {
            helper.setText(R.id.tv_property_num_item_max_title, item.getTitle());
            helper.setText(R.id.tv_property_num_item_max_rep, "库存:" + item.getSaleNumber());
            // Registers both buttons as child-click targets, which is how the listener in
            // onViewCreated receives their taps.
            helper.addOnClickListener(R.id.btn_property_num_item_max_del);
            helper.addOnClickListener(R.id.btn_property_num_item_max_add);
            final EditText ed_text = (EditText) helper.getView(R.id.ed_property_num_max_item);
            ed_text.setText("" + item.getCount());
            ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Skips the commit once the fragment is detached, because the broadcast below
                    // needs getActivity().
                    if (!isAdded()) {
                        return;
                    }
                    if (!hasFocus) {
                        // An empty field is taken as 0.
                        if (TextUtils.isEmpty(ed_text.getText().toString().trim())) {
                            ed_text.setText("0");
                        }
                        if (isSaleMethodBatch) {
                            // Rounds up to a whole multiple; typing 25 with unitConversion 12
                            // gives 25 % 12 = 1, then 25 / 12 + 1 = 3, and the field shows 36.
                            if (Long.parseLong(ed_text.getText().toString().trim()) % unitConversion == 0) {
                                //没有超出一手 直接输入对应值
                                ed_text.setText(ed_text.getText().toString().trim());
                            } else {
                                //超出一手 输入值不能被一手整除
                                long count = Long.parseLong(ed_text.getText().toString().trim()) / unitConversion + 1;
                                ed_text.setText(String.valueOf(unitConversion * count));
                            }
                        }
                        long mCount = Long.parseLong(ed_text.getText().toString().trim());
                        // The bean stores the final value, and the field is then redrawn from the
                        // bean.
                        item.setCount(mCount);
                        ed_text.setText("" + item.getCount());

                        Intent intent4 = new Intent();
                        intent4.setAction("property_count_rf");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent4);
                    }

                }
            });
            ed_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        ed_text.clearFocus();
                        SoftInputUtils.HideSoftKeyBoardDialog(getActivity());
                    }
                    // Returning true marks every editor action as handled, not only Done.
                    return true;
                }
            });
        }
    }
}
