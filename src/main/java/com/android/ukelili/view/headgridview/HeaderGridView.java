package com.android.ukelili.view.headgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above its items. Each header takes a whole row: its cell is measured
 * at the grid's full width and the other cells of that row hold empty placeholders of the same
 * height. Headers may be added before or after setAdapter.
 */
public class HeaderGridView extends GridView {
	private final List<FrameLayout> headers = new ArrayList<FrameLayout>();
	private ListAdapter innerAdapter;
	private HeaderAdapter headerAdapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View view) {
		HeaderContainer container = new HeaderContainer(getContext());
		container.addView(view);
		headers.add(container);
		if (headerAdapter != null) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (innerAdapter != null && headerAdapter != null) {
			innerAdapter.unregisterDataSetObserver(headerAdapter.observer);
		}
		innerAdapter = adapter;
		headerAdapter = adapter == null ? null : new HeaderAdapter();
		if (adapter != null) {
			adapter.registerDataSetObserver(headerAdapter.observer);
		}
		super.setAdapter(headerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int before = columns();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known only after measuring; header rows depend on it.
		if (headerAdapter != null && !headers.isEmpty() && columns() != before) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	private int columns() {
		return Math.max(1, getNumColumns());
	}

	/** Header cell: as wide as the grid's content area, whatever the column width. */
	private class HeaderContainer extends FrameLayout {
		HeaderContainer(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			if (width <= 0) {
				width = MeasureSpec.getSize(widthMeasureSpec);
			}
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** Empty cell beside a header, as tall as that header. */
	private static class Placeholder extends View {
		private final View header;

		Placeholder(Context context, View header) {
			super(context);
			this.header = header;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		private int headerCells() {
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + innerAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			int cells = headerCells();
			return position < cells ? null : innerAdapter.getItem(position - cells);
		}

		@Override
		public long getItemId(int position) {
			int cells = headerCells();
			return position < cells ? -1 : innerAdapter.getItemId(position - cells);
		}

		@Override
		public boolean hasStableIds() {
			return innerAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int cells = headerCells();
			return position >= cells && innerAdapter.isEnabled(position - cells);
		}

		@Override
		public int getViewTypeCount() {
			return innerAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int cells = headerCells();
			// Header cells are never recycled, so each header keeps its own view and state.
			return position < cells ? ITEM_VIEW_TYPE_IGNORE : innerAdapter.getItemViewType(position - cells);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int cells = headerCells();
			if (position >= cells) {
				return innerAdapter.getView(position - cells, convertView, parent);
			}
			FrameLayout header = headers.get(position / columns());
			if (position % columns() == 0) {
				return header;
			}
			Placeholder placeholder = new Placeholder(getContext(), header);
			placeholder.setVisibility(View.INVISIBLE);
			return placeholder;
		}
	}
}
