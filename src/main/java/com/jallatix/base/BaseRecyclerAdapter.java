/*
 * Binds one row layout per list item. onCreateViewHolder inflates layoutId into a BaseViewHolder;
 * the framework's onBindViewHolder then hands the item at that position to the subclass's
 * three-argument version and wires a click listener onto the row. The list is held by reference,
 * so after the caller changes it, the adapter must be notified.
 */
package com.jallatix.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter of one row layout over a list: subclasses fill a row in
 * onBindViewHolder(holder, item, position); setOnItemClickListener hears taps on rows
 * (onItemClick(null, rowView, position, position)).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

	private final List<T> list;
	private final int layoutId;
	private AdapterView.OnItemClickListener onItemClickListener;

	public BaseRecyclerAdapter(List<T> list, int layoutId) {
		this.list = list;
		this.layoutId = layoutId;
	}

	public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
		return this;
	}

	protected abstract void onBindViewHolder(BaseViewHolder holder, T model, int position);

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(final BaseViewHolder holder, int position) {
		onBindViewHolder(holder, list.get(position), position);
		// Set on every bind, replacing the listener left over from the holder's previous item.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at click time rather than using the bound position, since rows may have
				// moved after binding. NO_POSITION means the row is being removed.
				int pos = holder.getAdapterPosition();
				// The listener field is read on each click, so a listener set after binding still
				// takes effect.
				if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
					onItemClickListener.onItemClick(null, v, pos, pos);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows as empty.
		return list == null ? 0 : list.size();
	}
}
