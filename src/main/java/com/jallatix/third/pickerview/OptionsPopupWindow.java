/*
 * Shows one to three NumberPicker wheels whose choices depend on each other: the second wheel's
 * list is picked by the first wheel's index and the third's by the first two. Changing wheel1
 * refills wheel2 and then wheel3, changing wheel2 refills wheel3, and each refill starts at index
 * 0. A wheel with no list is hidden, and onSubmit reports 0 for any hidden wheel.
 */
package com.jallatix.third.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Bottom popup with up to three linked option wheels; "确定" hands the chosen indexes to the
 * OnOptionsSelectListener.
 */
public class OptionsPopupWindow extends PickerPopup {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private ArrayList<String> items1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> items2;
    private ArrayList<ArrayList<ArrayList<String>>> items3;
    private String[] labels = {"", "", ""};
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        // wheel() adds to wheels and uses context, both set by the super constructor, so these
        // calls must come after it; wheels appear left to right in creation order.
        wheel1 = wheel();
        wheel2 = wheel();
        wheel3 = wheel();
        wheel1.setOnValueChangedListener((p, o, n) -> refresh2(0));
        wheel2.setOnValueChangedListener((p, o, n) -> refresh3(0));
    }

    private NumberPicker wheel() {
        NumberPicker p = new NumberPicker(context);
        p.setWrapSelectorWheel(false);
        p.setVisibility(View.GONE);
        wheels.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    /**
     * Shows items with label appended to each; a null or empty list hides the wheel and leaves its
     * old range and value as they were.
     */
    private void fill(NumberPicker p, ArrayList<String> items, String label, int select) {
        if (items == null || items.isEmpty()) {
            p.setVisibility(View.GONE);
            return;
        }
        String[] shown = new String[items.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = items.get(i) + (label == null ? "" : label);
        }
        // Displayed values are cleared before the range changes so the previous array, which may
        // be shorter than the new range, is never paired with it.
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(shown.length - 1);
        p.setDisplayedValues(shown);
        // select is clamped into range, e.g. 5 with three items gives index 2, and a negative
        // value gives 0.
        p.setValue(Math.max(0, Math.min(select, shown.length - 1)));
        p.setVisibility(View.VISIBLE);
    }

    private void refresh2(int select) {
        int i1 = wheel1.getValue();
        fill(wheel2, items2 != null && i1 < items2.size() ? items2.get(i1) : null, labels[1], select);
        refresh3(0);
    }

    private void refresh3(int select) {
        int i1 = wheel1.getValue();
        int i2 = wheel2.getValue();
        // Both indexes are checked against their list sizes, so an index past a list's end hides
        // the third wheel.
        ArrayList<String> third = items3 != null && i1 < items3.size() && i2 < items3.get(i1).size() ? items3.get(i1).get(i2) : null;
        fill(wheel3, third, labels[2], select);
    }

    public void setPicker(ArrayList<String> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        items1 = options1Items == null ? new ArrayList<String>() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(wheel1, items1, labels[0], 0);
        refresh2(0);
    }

    public void setLabels(String label1, String label2, String label3) {
        labels = new String[]{label1, label2, label3};
        // Refills all wheels at their current positions so the new suffixes show at once.
        setSelectOptions(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(wheel1, items1, labels[0], option1);
        // refresh2 resets wheel3 to 0 through refresh3(0), so the following refresh3 call is what
        // applies option3.
        refresh2(option2);
        refresh3(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            // Hidden wheels may still hold an old value, so visibility decides whether it is
            // reported.
            optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0,
                    wheel3.getVisibility() == View.VISIBLE ? wheel3.getValue() : 0);
        }
    }
}
