/*
 * Builds the rows of the running-process list from RunningProcessBean items and keeps each bean's
 * checked flag in step with its check box. Hidden beans show tagText and the icon the activity
 * returns for a null package; the others show their display name and package icon. Every check
 * change writes to the bean. For a bean that is not hidden it also posts a TaggedCounter when
 * checked or a TextHolder when unchecked, and then the activity re-sums the selected memory.
 */
package com.crystal.psp.cc.clean.tsbo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.core.event.TaggedCounter;
import com.crystal.psp.cc.clean.core.event.TextHolder;
import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ProcessListAdapter extends BaseAdapter {
	private Context context;
	private PBActivity activity;
	private ArrayList<RunningProcessBean> processes;

	public ProcessListAdapter(Context context, PBActivity activity,
			ArrayList<RunningProcessBean> processes) {
		this.context = context;
		this.activity = activity;
		this.processes = processes;
	}

	@Override
	public int getCount() {
		return processes.size();
	}

	@Override
	public Object getItem(int position) {
		return processes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_process_list, parent, false);
		}
		final RunningProcessBean bean = processes.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.process_icon);
		TextView label = (TextView) convertView.findViewById(R.id.process_label);
		TextView memory = (TextView) convertView.findViewById(R.id.process_memory);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.process_check);

		icon.setImageDrawable(activity.getAppIcon(bean.hidden ? null : bean.packageName));
		label.setText(bean.hidden ? bean.tagText : bean.displayName);
		label.setTextColor(bean.getTextColor());
		memory.setText(bean.getMemoryText());
		// The listener is cleared before setChecked. Otherwise a recycled row would fire the
		// previous bean's listener and overwrite that bean's state with this bean's flag.
		check.setOnCheckedChangeListener(null);
		check.setChecked(bean.checked);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				bean.checked = isChecked;
				if (!bean.hidden) {
					EventBus.getDefault().post(isChecked ? new TaggedCounter(bean.packageName)
							: new TextHolder(bean.packageName));
				}
				activity.sumSelectedMemory();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere on the row toggles the box, and the change goes through the
				// listener above.
				check.toggle();
			}
		});
		return convertView;
	}
}
