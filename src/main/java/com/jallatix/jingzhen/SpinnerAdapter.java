package com.jallatix.jingzhen;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * @描述 spinner适配器
 */
public class SpinnerAdapter<T> extends ArrayAdapter<T> {
    private String selectedColor;
    /**
     * Defaults to 0, so the first row counts as selected until setSelectedPostion is called.
     */
    private int selectedPostion;

    public void setSelectedPostion(int selectedPostion) {
        this.selectedPostion = selectedPostion;
    }

    public SpinnerAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    /**
     * 选中字体颜色
     */
    public void setSelectedTextColor(String color) {
        this.selectedColor = color;
    }

    /**
     * @param position 当前位置
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The cast holds only when the textViewResId layout is itself a TextView.
        TextView textView = (TextView) view;
        // Every other row is repainted grey on each call, so a recycled view carries no highlight
        // over.
        if (selectedPostion == position) {
            if (!TextUtils.isEmpty(selectedColor)) {
                // parseColor throws IllegalArgumentException for text it cannot read.
                textView.setTextColor(Color.parseColor(selectedColor));
            }
        } else {
            textView.setTextColor(Color.parseColor("#ababab"));

        }
        return view;
    }

    /**
     * Creates a new SpinnerAdapter from a TextView resource id and a string array resource id.
     *
     * @param context         The application's environment.
     * @param textArrayResId  The id of the array of CharSequences to use as the data source for
     *                        the adapter.
     * @param textViewResId   the layout resource defining the TextView to use to display the
     *                        objects inside the adapter.
     * @return An SpinnerAdapter for displaying the strings.
     */

    public static SpinnerAdapter<CharSequence> createFromResource(Context context, int textArrayResId, int textViewResId) {
        CharSequence[] strings = context.getResources().getTextArray(textArrayResId);
        return new SpinnerAdapter<CharSequence>(context, textViewResId, strings);
    }
}
