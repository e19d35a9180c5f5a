/*
 * Lays out a BaseAdapter's views as a table with a fixed number of columns, each column stretched
 * to share the width. setAdapter stores the adapter and column count and rebuilds every row. The
 * last row is padded with invisible copies of the final item so each cell keeps an equal share.
 */
package com.jallatix.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * 此控件名称：网格布局
 */
public class TableBorderLayout extends TableLayout {
	/**
	 * 每行显示几列
	 */
	private int column = 0;
	/**
	 * 适配器
	 */
	private BaseAdapter mAdapter;
	private Context mContext;

	public TableBorderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// 拉伸所有列，使其充满宽度
		this.setStretchAllColumns(true);
	}

	private void drawLayout() {
		this.removeAllViews();
		View view = null;
		TableRow tableRow = null;
		// Padding example: 10 items in 4 columns gives 10 % 4 = 2, so newItemCount = 10 + 4 - 2 =
		// 12; 3 items pad up to 4. A column of zero makes the modulo throw ArithmeticException.
		int itemCount = mAdapter.getCount();

		//补齐最后一行，不足的位置用不可见的视图占位
		int newItemCount = (itemCount < column) ? column : (itemCount % column != 0) ? (itemCount + column - itemCount % column) : itemCount;
		for (int i = 0; i < newItemCount; i++) {
			if (i >= itemCount) {
				// Padding cells reuse the last real item and are hidden with INVISIBLE, which
				// still occupies space, unlike GONE.
				view = mAdapter.getView(itemCount - 1, null, null);
				view.setVisibility(View.INVISIBLE);
			} else {
				view = mAdapter.getView(i, null, null);
			}
			// A new row starts at each multiple of column and is added to the table at once; the
			// following cells are appended to that same row.
			if (i % column == 0) {
				tableRow = new TableRow(mContext);
			}
			if (tableRow != null) {
				tableRow.addView(view);
			}
			if (i % column == 0) {
				this.addView(tableRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}

		}
	}

	/**
	 * 设置适配器
	 * 
	 * @param mAdapter
	 *            适配器
	 * @param column
	 *            每行显示几列
	 */
	public void setAdapter(BaseAdapter mAdapter, int column) {
		// A null or empty adapter leaves the previous rows and settings in place.
		if (mAdapter == null || mAdapter.getCount() == 0) {// 适配器为空，直接返回。
			return;
		}
		this.mAdapter = mAdapter;
		this.column = column;
		drawLayout();
	}

	public void setAdapter(BaseAdapter mAdapter) {
		// Defaults to four columns.
		setAdapter(mAdapter, 4);
	}
}
