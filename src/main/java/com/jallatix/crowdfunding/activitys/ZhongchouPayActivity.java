/*
 * Builds the purchase screen for a crowdfunding product passed in as the "bean" extra, then sends
 * the chosen quantities to ZhongchouPayConfirmActivity. setProperty turns the product's
 * sell-property list into widgets: every property but the last becomes a radio group of options,
 * and the last becomes one quantity editor per option (or a single "数量:" editor when the list is
 * empty). Radio choices are held in treemap; counts are held in treemapCount, keyed by the
 * ":"-joined combination of chosen values. Each quantity edit recomputes CSum and the total price,
 * and each radio change reloads every editor's count for the new combination through
 * setCountPriceReal. Submit checks CSum against the start number before passing treemapCount, the
 * bean and CSum on.
 */
package com.jallatix.crowdfunding.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.creditpayment.Views.CircleImageView;
import com.jallatix.crowdfunding.model.crowdDetail;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.MyViewGroup;
import com.jallatix.utils.SerializableMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhongchou_pay_layout)
public class ZhongchouPayActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.activity_zhongchou_pay_img)
    private CircleImageView img;
    @ViewInject(R.id.activity_zhongchou_pay_name)
    private TextView name;
    @ViewInject(R.id.activity_zhongchou_pay_price)
    private TextView price;
    @ViewInject(R.id.activity_zhongchou_pay_meritc1)
    private TextView metric1;
    @ViewInject(R.id.activity_zhongchou_pay_meritc)
    private TextView metric;
    @ViewInject(R.id.activity_zhongchou_pay_qingdan)
    private TextView qingdan;
    @ViewInject(R.id.layout_product_property)
    private LinearLayout product_property;
    @ViewInject(R.id.layout_product_property_select)
    private LinearLayout property_select;
    @ViewInject(R.id.activity_zhongchou_pay_count)
    private TextView count;
    @ViewInject(R.id.activity_zhongchou_pay_sum)
    private TextView sum;
    @ViewInject(R.id.activity_zhongchou_pay_all_money)
    private TextView all_money;
    @ViewInject(R.id.activity_zhongchou_pay_meritc2)
    private TextView metric2;
    @ViewInject(R.id.removekey)
    private RelativeLayout removekey;
    @ViewInject(R.id.removekey1)
    private LinearLayout removekey1;
    @ViewInject(R.id.activity_zhongchou_pay_submit)
    private Button submit;
    /**
     * Step for every quantity editor: typed values that are not a multiple of it are reset to it,
     * and add/del move by it. Defaults to 1.
     */
    int addRange =1;
    /**
     * Product read from the intent; when it is null, setUI never runs and the screen stays
     * unpopulated.
     */
    crowdDetail bean;
    LinearLayout.LayoutParams params_btn;
    LinearLayout.LayoutParams params_btn1;
    /**
     * Total quantity over all combinations, recomputed on each edit; submit rejects 0 and anything
     * below the start number.
     */
    int CSum = 0;
    /**
     * Every quantity EditText created, tagged with its option name, so setCountPriceReal can
     * reload them when a radio choice changes.
     */
    List<EditText> editListSet=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (crowdDetail) getIntent().getSerializableExtra("bean");
        if (bean != null)
            setUI();
    }

    /**
     * Wires the whole screen in order: layout params first, since setProperty uses them, then
     * product header fields, then property widgets, then the list toggle and submit.
     */
    private void setUI() {
        params_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_btn.setMargins(20, 10, 0, 0);
        params_btn1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_btn1.setMargins(10, 5, 10, 5);
        removekey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (immKeyboard.isActive()) {
                    immKeyboard.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(),
                            0);
                }
                // Returning false hides the keyboard without consuming the touch, so child views
                // still get the event.
                return false;
            }
        });
        removekey1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (immKeyboard.isActive()) {
                    immKeyboard.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(),
                            0);
                }
                return false;
            }
        });
        title.setText("众筹详情");
        x.image().bind(img, MyString.toSelecctImagPath(bean.getProductZc().getPicture()), imageOptions);
        name.setText(bean.getProductZc().getTitle());
        // If reading the add range throws, the step falls back to 1.
        try {
            addRange=bean.getProductZc().getAddRange();
        }catch (Exception e){
           addRange=1;
        }
        // The price string is divided by 100 and shown with two decimals, e.g. "1999" shows as
        // 19.99.
        price.setText(String.format("%.2f", Double.valueOf(bean.getProductZc().getPrice()) / 100));
        metric.setText(bean.getProductZc().getMetric());
        metric1.setText(bean.getProductZc().getMetric());
        metric2.setText(bean.getProductZc().getMetric());
        // The count field starts at the product's start number, the same value submit uses as the
        // minimum.
        count.setText(bean.getProductZc().getStartNum());

        setProperty();

        // Shows or hides the per-combination list that setCountPrice fills.
        qingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(property_select.getVisibility()==View.VISIBLE)
                    property_select.setVisibility(View.GONE);
                else
                    property_select.setVisibility(View.VISIBLE);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CSum==0){
                    DefaultToast.shortToast(ZhongchouPayActivity.this, "数量不能为0");
                    return;
                }
                // Example: start number "5" and CSum 3 gives the "below minimum" toast; CSum 5
                // goes through.
                int SSum=Integer.valueOf(bean.getProductZc().getStartNum());
                if(CSum<SSum){
                    DefaultToast.shortToast(ZhongchouPayActivity.this, "数量不能小于最小购买数量");
                    return;
                }
                // treemapCount holds only what setCountPrice or the single "数量" editor wrote;
                // entries with 0 stay in the map.
                SerializableMap map=new SerializableMap();
                map.setTreemap(treemapCount);
                Intent intent=new Intent(ZhongchouPayActivity.this,ZhongchouPayConfirmActivity.class);
                intent.putExtra("bean",bean);
                intent.putExtra("treeMap",map);
                intent.putExtra("count",CSum);
                toIntent(intent,false,true);
            }
        });
    }

    /**
     * Chooses the widgets by list size: more than one property gives radio groups plus a quantity
     * list for the last one, exactly one gives only the quantity list, and none gives a single
     * plain quantity editor.
     */
    private void setProperty() {
        List<crowdDetail.DetailBean.ProductSellPropertyListBean> ProductSellPropertyLists = bean.getDetail().getProductSellPropertyList();
        int size = ProductSellPropertyLists.size();
        if(size >1){
            for (int i = 0; i < ProductSellPropertyLists.size(); i++) {
                // Only the last property is counted; all earlier ones are single-choice selectors.
                if(i < ProductSellPropertyLists.size()-1) {
                    try {
                        TextView tv = new TextView(this);
                        tv.setLayoutParams(params_btn);
                        tv.setText(ProductSellPropertyLists.get(i).getPvalue() + ":");
                        // Options come from the value string split on ":", e.g. "red:blue" gives
                        // two radio buttons.
                        String[] txt = ProductSellPropertyLists.get(i).getCvalue().split(":");
                        // Seeds the choice with the first option so combination keys are complete
                        // before any radio is touched.
                        treemap.put(tv.getText().toString(), txt[0]);
                        MyViewGroup mv = new MyViewGroup(this);
                        for (int j = 0; j < txt.length; j++) {
                            RadioButton button = new RadioButton(this);
                            button.setBackgroundResource(R.drawable.property_radio);
                            button.setButtonDrawable(android.R.color.transparent);
                            button.setText(txt[j]);
                            button.setTextColor(getResources().getColor(R.color.orangefont));
                            button.setGravity(Gravity.CENTER);
                            mv.addView(button);
                            // The first button is checked to match the default put into treemap.
                            if (j == 0) {
                                mv.check(button.getId());
                            }

                        }
                        // A new choice replaces this label's entry in treemap and then reloads
                        // every quantity editor for the new combination.
                        mv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton tempButton = (RadioButton) product_property.findViewById(checkedId);
                                Logger.getLogger(getClass()).d("tempButton = %s  tv.getText().toString() =%s",tempButton.getText().toString(),tv.getText().toString());
                                treemap.put(tv.getText().toString(), tempButton.getText().toString());
                                setCountPriceReal(tempButton.getText().toString());
                            }
                        });
                        product_property.addView(tv);
                        product_property.addView(mv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // The last property becomes the quantity rows through setCount.
                    setCount(ProductSellPropertyLists.get(i));
                }
            }

        } else if (size == 1) {

           // With one property there are no radio groups, so treemap only ever gets that
           // property's label from setCount.
           setCount(ProductSellPropertyLists.get(0));
        } else {
            // No properties: one editor whose count is stored under the fixed key "数量", with the
            // combination list hidden.
            try {
                View view=inflate.inflate(R.layout.zhongchou_property_item_pv,null);
                final TextView name=(TextView)view.findViewById(R.id.zhongchou_property_layout_name);
                name.setText("数量:");
                final TextView range= (TextView) view.findViewById(R.id.zhongchou_property_layout_range);
                range.setText("只能按"+addRange+"的倍数购买");
                range.setVisibility(View.VISIBLE);
                final EditText edit=(EditText)view.findViewById(R.id.zhongchou_property_layout_count);
                // The tag is read by setCountPriceReal, though it is only reached when radio
                // groups exist.
                edit.setTag(name.getText().toString());
                editListSet.add(edit);
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        Logger.getLogger(getClass()).d("edit  afterTextChanged",edit.getText().toString());
                        int countNum=0;
                        try {
                            countNum=Integer.valueOf(edit.getText().toString());
                        }catch (Exception e){
                           // setText inside afterTextChanged fires this watcher again, so the
                           // nested call handles the "0" before this one goes on.
                           edit.setText("0");
                        }
                        // Example: addRange 5 and typed 7 resets the text to 5; 10 is kept.
                        if(countNum%addRange!=0){
                          edit.setText(String.valueOf(addRange));
                        }
                        // No combinations exist here, so the combination list stays hidden.
                        qingdan.setVisibility(View.GONE);
                        treemapCount.put("数量",edit.getText().toString());
                        Iterator<String> iterator=treemapCount.keySet().iterator();
                        CSum=0;
                        while (iterator.hasNext()){
                            String key= iterator.next();
                            int co=0;
                            try{
                              co=Integer.valueOf(treemapCount.get(key));

                            }catch (Exception e){

                            }


                            // Assignment rather than a sum: only the "数量" key is ever written in
                            // this branch, so CSum equals that one count.
                            CSum = co;
                        }
                        sum.setText(""+CSum);
                        // Total is price times count over 100, e.g. "1500" × 3 shows 45.00.
                        all_money.setText(String.format("%.2f", Double.valueOf(bean.getProductZc().getPrice()) * CSum / 100));

                    }
                });
                // Add sets the text to the current value plus addRange and disables itself for 200
                // ms through mHandler to damp repeated taps.
                final Button add = (Button)  view.findViewById(R.id.zhongchou_property_layout_add);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (edit.getText().toString().length() == 0)
                            edit.setText("0");
                        add.setEnabled(false);
                        edit.setText(String.valueOf( Integer.valueOf(edit.getText().toString()) + addRange));
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                add.setEnabled(true);
                            }
                        }, 200);
                    }
                });
                // Del does nothing at 0; otherwise it subtracts addRange, and the typed-value
                // check in the watcher then applies to the result.
                Button del = (Button)  view.findViewById(R.id.zhongchou_property_layout_del);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (edit.getText().toString().length() == 0)
                            edit.setText("0");
                        if (Integer.valueOf(edit.getText().toString()) == 0) {
                            return;
                        }
                        add.setEnabled(false);
                        // Del also puts the 200 ms disable on the add button.
                        edit.setText(String.valueOf((Integer.valueOf(edit.getText().toString()) - addRange)));
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                add.setEnabled(true);
                            }
                        }, 200);
                    }
                });
                product_property.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one quantity row per option of the counted property, each able to store its own count
     * for the current combination of radio choices.
     */
    private void setCount(final crowdDetail.DetailBean.ProductSellPropertyListBean bean) {
        try {
               TextView tv = new TextView(this);
            tv.setLayoutParams(params_btn);
            tv.setText(bean.getPvalue() + ":");
            // Example: "S:M:L" gives three rows named S, M and L under one label.
            String[] txt = bean.getCvalue().split(":");
            product_property.addView(tv);
            for (int i = 0; i < txt.length; i++) {
                View view=inflate.inflate(R.layout.zhongchou_property_item_pv,null);
                final TextView name=(TextView)view.findViewById(R.id.zhongchou_property_layout_name);
                name.setText(txt[i]);
                // Only the first row shows the "multiple of addRange" hint.
                if(i==0){
                    TextView range= (TextView) view.findViewById(R.id.zhongchou_property_layout_range);
                    range.setText("只能按"+addRange+"的倍数购买");
                    range.setVisibility(View.VISIBLE);
                }

                final EditText edit=(EditText)view.findViewById(R.id.zhongchou_property_layout_count);
                // The tag holds the option name so setCountPriceReal can rebuild this row's
                // combination key.
                edit.setTag(name.getText().toString());
                editListSet.add(edit);
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        Logger.getLogger(getClass()).d("edit  afterTextChanged",edit.getText().toString());
                        int countNum=0;
                        try {
                            countNum=Integer.valueOf(edit.getText().toString());
                        }catch (Exception e){
                            edit.setText("0");
                        }
                        // Same reset to addRange as the plain editor when the value is not a
                        // multiple.
                        if(countNum%addRange!=0){
                            edit.setText(String.valueOf(addRange));
                        }
                        // Puts this row's option into treemap under the counted property's label,
                        // so the combination key built next ends with the right value.
                        treemap.put(tv.getText().toString(), name.getText().toString());
                        qingdan.setVisibility(View.VISIBLE);
                        // Always follows the treemap.put above, so treemap is never empty when
                        // setCountPrice joins its values.
                        setCountPrice(edit);
                    }
                });
                final Button add = (Button)  view.findViewById(R.id.zhongchou_property_layout_add);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same 200 ms add lock as the plain editor.
                        if (edit.getText().toString().length() == 0)
                            edit.setText("0");
                        add.setEnabled(false);
                        edit.setText(String.valueOf( Integer.valueOf(edit.getText().toString()) + addRange));
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                add.setEnabled(true);
                            }
                        }, 200);
                    }
                });
                Button del = (Button)  view.findViewById(R.id.zhongchou_property_layout_del);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (edit.getText().toString().length() == 0)
                            edit.setText("0");
                        // A zero count stops del, so it cannot go below 0 from 0.
                        if (Integer.valueOf(edit.getText().toString()) == 0) {
                            return;
                        }
                        add.setEnabled(false);
                        edit.setText(String.valueOf((Integer.valueOf(edit.getText().toString()) - addRange)));
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                add.setEnabled(true);
                            }
                        }, 200);
                    }
                });
                product_property.addView(view);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Property label (with trailing ":") to chosen value; TreeMap orders the labels by string, and
     * that order decides the order of values in combination keys.
     */
    TreeMap<String, String> treemap = new TreeMap<>();
    /**
     * Combination key to count text, e.g. "red:L" to "2"; handed to the confirm screen on submit.
     */
    TreeMap<String, String> treemapCount = new TreeMap<>();
    /**
     * Reused buffer for setCountPrice; cleared at the start of each call.
     */
    StringBuilder tempSb=new StringBuilder();
    /**
     * Creates the Handler used for the delayed re-enable of the add buttons.
     */
    @Override
    public void setHandler() {
        mHandler = new Handler();
    }
    /**
     * Stores the edited row's count under the current combination, then rebuilds the combination
     * list and totals from every stored entry.
     */
    private void setCountPrice(EditText edit) {
        Iterator<String> iterator=treemap.keySet().iterator();
        // The buffer is shared across calls, so it must be emptied first.
        tempSb.delete(0,tempSb.length());
        while (iterator.hasNext()){
            String key=iterator.next();
            tempSb.append(treemap.get(key)).append(":");
        }
        // Drops the trailing ":", e.g. "red:L:" becomes "red:L".
        tempSb.delete(tempSb.length()-1,tempSb.length());
        treemapCount.put(tempSb.toString(),edit.getText().toString());

        // The whole list is rebuilt from treemapCount on each edit, not patched.
        Iterator<String> iterator1=treemapCount.keySet().iterator();
        property_select.removeAllViews();
        CSum = 0;
        while (iterator1.hasNext()){
            String key= iterator1.next();
           int co=0;
            try{
                co=Integer.valueOf(treemapCount.get(key));

            }catch (Exception e){

            }
            // Zero or unparsable counts are left out of both the list and CSum, though they stay
            // in treemapCount.
            if(co>0){
                CSum += co;
                View view=inflate.inflate(R.layout.zhongchou_property_item_select,null);
                view.setLayoutParams(params_btn1);
                ((TextView)view.findViewById(R.id.activity_zhongchou_pay_qingdan_shuxing)).setText(key);
                ((TextView)view.findViewById(R.id.activity_zhongchou_pay_qingdan_shuliang)).setText(co+metric.getText().toString());
                property_select.addView(view);
            }

        }
        sum.setText(""+CSum);
        // Example: price "1500" and CSum 4 shows 60.00.
        all_money.setText(String.format("%.2f", Double.valueOf(bean.getProductZc().getPrice()) * CSum / 100));


    }


    /**
     * 属性选择
     * @param tempValue 属性的值
     */
    private void setCountPriceReal(String tempValue) {
        // Runs after a radio change: for each quantity row, finds the count stored for the new
        // combination with that row's option, or shows 0.
        List<crowdDetail.DetailBean.ProductSellPropertyListBean> lists = bean.getDetail().getProductSellPropertyList();
        // Must match the label setCount puts into treemap, which is built the same way from the
        // last property.
        String countLabel = lists.get(lists.size() - 1).getPvalue() + ":";
        for(int i=0;i<editListSet.size();i++){
            final EditText edit = editListSet.get(i);
            boolean isExit = false;
            // A copy, so building a row's key does not change the shared choices.
            TreeMap<String, String> combo = new TreeMap<>(treemap);
            combo.put(countLabel, (String) edit.getTag());
            StringBuilder comboSb = new StringBuilder();
            for (String v : combo.values()) {
                comboSb.append(v).append(":");
            }
            comboSb.delete(comboSb.length() - 1, comboSb.length());
            String comboKey = comboSb.toString();
            Iterator<String> iterator=treemapCount.keySet().iterator();
            Logger.getLogger(getClass()).d("treemapCount = %s  ",treemapCount);
            while (iterator.hasNext()){
                String key= iterator.next();
                // The key must equal the full combination of the current choices with this
                // edit's tag as the counted value.
                if(key.equals(comboKey)) {
                    // Setting the text fires the row's watcher, which writes the count back and
                    // recomputes CSum and the total.
                    edit.setText(treemapCount.get(key));
                    isExit=true;
                    break;
                }
            }
            // A combination never counted before starts at 0, which setCountPrice then stores and
            // leaves out of the list.
            if(!isExit){
                edit.setText("0");
            }
        }
    }

}
