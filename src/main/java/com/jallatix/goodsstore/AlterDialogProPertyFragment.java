/*
 * A page inside a property quantity dialog that lists the sub-properties of one selected property,
 * each with a title, its stock, minus and plus buttons and an editable count. The caller must
 * supply the full list through setM_properList and pass index, unitConversion and
 * isSaleMethodBatch as arguments before the view is created. Buttons change a count by
 * unitConversion steps within zero and the stock, and typed values are clamped to stock and, in
 * batch mode, rounded to a multiple of the step. Counts are written into the same bean objects
 * held in m_properList, and each change sends a local "property_count_rf" broadcast so listeners
 * can re-read them.
 */
package com.jallatix.goodsstore;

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
import com.jallatix.models.PropertyListBean;
import com.jallatix.models.PropertyMaxListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性数量选择的页面
 */

public class AlterDialogProPertyFragment extends Fragment {
    private View mainview;
    private RecyclerView recy_frag_property_list;
    PropertyMaxAdapter propertyMaxAdapter;
    private List<PropertyMaxListBean> m_properList = new ArrayList<PropertyMaxListBean>();
    /**
     * Position in m_properList of the property whose sub-property list this page shows.
     */
    private int index;//选中的属性下标
    List<PropertyListBean> proList = new ArrayList<PropertyListBean>();

    /**
     * Step added or removed per button press and the multiple used to round typed counts in batch
     * mode; the argument read in onCreate replaces the default of 1.
     */
    private int unitConversion = 1;//用来判断加减按钮 一次的加减递增数量
    private boolean isSaleMethodBatch;//是否是 按件销售的方式
    /**
     * Keeps the touch listener from being added twice when onViewCreated runs again on the cached
     * RecyclerView.
     */
    private boolean itemTouchListenerAdded;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; index must be a valid position in m_properList.
        index = getArguments().getInt("index");
        unitConversion = getArguments().getInt("unitConversion");
        isSaleMethodBatch = getArguments().getBoolean("isSaleMethodBatch");
    }

    public void setM_properList(List<PropertyMaxListBean> m_properList) {
        this.m_properList = m_properList;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads from the cached mainview, which is the same view onCreateView returned.
        recy_frag_property_list = mainview.findViewById(R.id.recy_frag_property_list);
        recy_frag_property_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        propertyMaxAdapter = new PropertyMaxAdapter(R.layout.alterdialog_property_num_max_item, null);
        recy_frag_property_list.setAdapter(propertyMaxAdapter);
        proList.clear();
        // addAll copies references, so proList holds the same beans as m_properList and count
        // changes reach the caller's data.
        proList.addAll(m_properList.get(index).getPropertyListBean());
        propertyMaxAdapter.setNewData(proList);
        if (!itemTouchListenerAdded)
        recy_frag_property_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                //用来立即失掉所有焦点，重新失焦点重新点加减从0加,从 proList 中取值
                EditText mEditText = (EditText) adapter.getViewByPosition(recy_frag_property_list, position, R.id.ed_property_num_max_item);
                mEditText.clearFocus();
                switch (view.getId()) {
                    case R.id.btn_property_num_item_max_add:
                        // Adding is refused when one more step would exceed the stock.
                        // saleNumber must parse as a long.
                        if (proList.get(position).getCount() + unitConversion * 1 > Long.parseLong(proList.get(position).getSaleNumber())) {
                            DefaultToast.shortToast(getActivity(), "库存不足！");
                            return;
                        }
                        // Example: count 4, step 3, stock "10" gives 7, then 10; the next press
                        // would make 13, which exceeds the stock and is refused.
                        proList.get(position).setCount(proList.get(position).getCount() + unitConversion * 1);
                        // Re-binding every row makes each count field show the updated bean value.
                        propertyMaxAdapter.setNewData(proList);
                        break;
                    case R.id.btn_property_num_item_max_del:
                        if (proList.get(position).getCount() == 0L) {
                            return;
                        }
                        // Math.max keeps the count at zero when less than one step remains, e.g.
                        // count 2 with step 3 becomes 0.
                        proList.get(position).setCount(Math.max(0, proList.get(position).getCount() - unitConversion * 1));
                        propertyMaxAdapter.setNewData(proList);
                        break;
                    default:
                        break;
                }
                // 发送出去
                Intent intent = new Intent();
                intent.setAction("property_count_rf");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });
        itemTouchListenerAdded = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and reused, keeping its RecyclerView and listener across
        // view recreation.
        if (mainview == null)
            mainview = inflater.inflate(R.layout.fragment_alterdialog_property, container, false);

        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard hides, the root view asks for focus so the count field can
                // lose it, which runs its focus-change listener.
                mainview.requestFocus();
            }

        });
        ViewGroup parent = (ViewGroup) mainview.getParent();
        // The cached view may still be attached to an old container, and a view can have only one
        // parent.
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }


    private class PropertyMaxAdapter extends BaseQuickAdapter<PropertyListBean, BaseViewHolder> {
        public PropertyMaxAdapter(int layoutResId, @Nullable List<PropertyListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PropertyListBean item) {
            helper.setText(R.id.tv_property_num_item_max_title, item.getTitle());
            helper.setText(R.id.tv_property_num_item_max_rep, "库存:" + item.getSaleNumber());
            helper.addOnClickListener(R.id.btn_property_num_item_max_del);
            helper.addOnClickListener(R.id.btn_property_num_item_max_add);
            // Listeners are replaced on every bind, so a recycled field always acts on the bean of
            // the row it currently shows.
            EditText ed_text = helper.getView(R.id.ed_property_num_max_item);
            ed_text.setText(item.getCount() + "");
            //监听数量输入框的焦点，失去焦点时读取输入的数量
            ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs only while the fragment is attached, since the toast and the broadcast
                    // need getActivity.
                    if (isAdded() && !hasFocus) {
                        if (TextUtils.isEmpty(ed_text.getText().toString().trim())) {
                            ed_text.setText("0");
                        }

                        // A typed value above the stock is replaced by the stock value before any
                        // rounding.
                        if (Long.parseLong(ed_text.getText().toString().trim()) > Long.parseLong(item.getSaleNumber())) {
                            DefaultToast.shortToast(getActivity(), "库存不足");
                            ed_text.setText(item.getSaleNumber());
                        }
                        //2、点按件的手动设置数量，设置成最与设为按件数量最接近的数量
                        if (isSaleMethodBatch) {
                            if (Long.parseLong(ed_text.getText().toString().trim()) % unitConversion == 0) {
                                ed_text.setText(ed_text.getText().toString().trim());
                            } else {
                                long rounded = (Long.parseLong(ed_text.getText().toString().trim()) / unitConversion + 1) * unitConversion;
                                ed_text.setText((rounded > Long.parseLong(item.getSaleNumber()) ? rounded - unitConversion : rounded) + "");
                            }
                        }

                        // The final text is stored in the bean and written back, so the field
                        // shows exactly the stored count.
                        long count = Long.parseLong(ed_text.getText().toString().trim());
                        item.setCount(count);
                        ed_text.setText(item.getCount() + "");

                        // 发送出去
                        Intent intent = new Intent();
                        intent.setAction("property_count_rf");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                    }

                }
            });
            ed_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done clears focus, which commits the typed count through the focus listener,
                    // then hides the keyboard; true is returned for every action, so the event is
                    // always consumed.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        ed_text.clearFocus();
                        SoftInputUtils.HideSoftKeyBoardDialog(getActivity());
                    }
                    return true;
                }
            });
        }
    }
}
