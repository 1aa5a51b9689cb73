/*
 * A list adapter that shows each item's string as one line of the platform's simple_list_item_1
 * layout. Items must be ValueHolder instances, because getView casts them.
 */
package com.crystal.psp.cc.clean.tsbo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.crystal.psp.cc.clean.core.event.ValueHolder;
import com.crystal.psp.cc.clean.omsdua.view.LabelHolder;
import com.crystal.psp.cc.clean.omsdua.view.PopupMenu;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public PopupMenuAdapter(PopupMenu menu, Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelHolder holder;
		// Rows are recycled. A new row inflates the layout once and keeps its TextView in a
		// LabelHolder tag, while a reused row takes that holder back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
			holder = new LabelHolder();
			holder.label = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (LabelHolder) convertView.getTag();
		}
		// A ValueHolder that was never given a value shows an empty row, because TextView.setText
		// treats null as empty.
		holder.label.setText(((ValueHolder) items.get(position)).getValue());
		return convertView;
	}
}
