/*
 * Base for header views filled from an entity: fillView rejects null or empty-list data, otherwise
 * stores the entity in mEntity and hands it with the XRecyclerView to the subclass's getView.
 */
package com.jallatix.index.view;

import android.app.Activity;
import android.view.LayoutInflater;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public abstract class HeaderViewInterface<T> {
	protected LayoutInflater mInflate;
	protected Activity mActivity;
	protected T mEntity;// 实体

	public HeaderViewInterface(Activity activity) {
		this.mActivity = activity;
		this.mInflate = LayoutInflater.from(activity);
	}

	/**
	 * Returns false without changing mEntity when there is nothing to show, and true only after
	 * getView has run.
	 */
	public boolean fillView(T entity, XRecyclerView listView) {
		if (entity == null) {
			return false;
		}
		if (entity instanceof List && ((List) entity).size() == 0) {
			return false;
		}
		mEntity = entity;
		getView(entity, listView);
		return true;
	}

	/**
	 * 填充数据
	 */
	protected abstract void getView(T entity, XRecyclerView listView);
}
