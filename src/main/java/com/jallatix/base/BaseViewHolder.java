package com.jallatix.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of BaseRecyclerAdapter: finds its views once and sets texts by view id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> views = new SparseArray<>();

	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = itemView.findViewById(id);
			views.put(id, view);
		}
		return (V) view;
	}

	/** Sets the text of the row's TextView with the id. */
	public BaseViewHolder text(int id, CharSequence text) {
		TextView view = getView(id);
		view.setText(text);
		return this;
	}
}
