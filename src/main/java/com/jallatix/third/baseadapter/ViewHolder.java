/*
 * Wraps one inflated row and looks its child views up by id on first use, keeping each found view
 * in a SparseArray so later binds skip findViewById. The setters all go through getView and return
 * the holder, so calls can be chained while filling a row.
 */
package com.jallatix.third.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that finds a row's views once and keeps them by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Id-to-view cache; an id that is not found is stored as null and so is searched again on the
     * next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    /**
     * Inflates with attachToRoot false: parent only supplies layout params, and RecyclerView
     * attaches the view itself.
     */
    public static ViewHolder create(Context context, int layoutId, ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public static ViewHolder create(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException where the
     * result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Hidden uses GONE, so the view also gives up its space in the layout.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
