/*
 * Shows a modal list of tips, each with a checkbox and an expandable description, and applies the
 * checked ones when the user taps the footer's apply button. TipsDialog registers itself as its
 * own cancel and dismiss listener and keeps the caller's listeners in fields, so it can forward
 * each event and then clear the list. TipsAdapter owns the TipItem list and re-renders rows when a
 * checkbox toggles a flag. Applying reads each item's numeric type and checked flag, and for each
 * checked type it records the choice in AdSettings or triggers a side effect. Closing the dialog
 * by any route empties the list, and show() does nothing while the list is empty.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.lock.manager.LockManager;
import com.crystal.psp.cc.clean.core.event.BooleanHolder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TipsDialog extends Dialog implements OnCancelListener,
		OnDismissListener, OnClickListener {
	/**
	 * Caller-supplied listeners; the real Dialog listeners are this object, set in initViews,
	 * which forwards to these.
	 */
	private OnCancelListener cancelListener;
	private OnDismissListener dismissListener;
	private TipsAdapter adapter;

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
		// Clearing here as well as in cancel() is harmless, because resetAdapter does nothing once
		// the list is empty.
		resetAdapter();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
		resetAdapter();
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		this.cancelListener = listener;
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	@Override
	public void show() {
		// An empty or missing adapter means there is nothing to show, so the dialog is not opened
		// at all.
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		getWindow().setWindowAnimations(R.style.mystyle);
		super.show();
		// Dialog spans the screen width minus a 40dp margin
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = getScreenSize(true) - toPx(40);
		getWindow().setAttributes(p);
	}

	private int toPx(int dp) {
		DisplayMetrics displayMetrics = getContext().getResources()
				.getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 40dp at density 2.625
		// gives 105.5, which becomes 105.
		return (int) (dp * displayMetrics.density + 0.5f);
	}

	private int getScreenSize(boolean isWidth) {
		WindowManager w = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		int realWidth = 0;
		int realHeight = 0;
		// From API 13 the size comes from DisplayMetrics; older releases fall back to the Display
		// width and height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			DisplayMetrics dm = new DisplayMetrics();
			d.getMetrics(dm);
			realWidth = dm.widthPixels;
			realHeight = dm.heightPixels;
		} else {
			realWidth = d.getWidth();
			realHeight = d.getHeight();
		}
		if (isWidth) {
			return realWidth;
		} else {
			return realHeight;
		}
	}

	public TipsDialog(Context context, int theme) {
		super(context, theme);
		// The title feature has to be requested before setContentView runs in initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View parent = inflater.inflate(R.layout.layout_main_tips_dialog, null);
		ImageView cancel = (ImageView) parent.findViewById(R.id.bt_cancle);
		ScrollDisabledListView lvTips = (ScrollDisabledListView) parent
				.findViewById(R.id.lv_tips_content);
		View footer = inflater.inflate(R.layout.layout_main_tips_footer, null);
		// The footer is not selectable, so only the apply button inside it reacts to taps; it is
		// added before setAdapter, which older ListView releases require.
		lvTips.addFooterView(footer, null, false);
		TextView apply = (TextView) footer.findViewById(R.id.bt_apply);
		adapter = new TipsAdapter(getContext());
		lvTips.setAdapter(adapter);
		cancel.setOnClickListener(this);
		apply.setOnClickListener(this);
		setContentView(parent);
		super.setOnDismissListener(this);
		super.setOnCancelListener(this);
	}

	private void resetAdapter() {
		// The count check skips the notify call when the list is already empty.
		if (adapter != null && adapter.getCount() > 0) {
			adapter.clearItems();
			adapter.notifyDataSetChanged();
		}
	}

	private void applySelections() {
		// Types 1 to 5 are handled in turn; an unchecked item, or a type outside 1 to 5, changes
		// nothing.
		if (adapter != null) {
			List<TipItem> items = adapter.getItems();
			for (TipItem item : items) {
				int type = item.type;
				boolean isChecked = item.checked;
				if (type == 1 && isChecked) {
					AdSettings.setLockTipApplied(getContext(), true);
					LockManager.getInstance().enableLock(getContext());
				}
				if (type == 2 && isChecked) {
					AppUtils.createQuickIconOnce(getContext());
					AdSettings.setShortcutTipApplied(getContext(), true);
				}
				if (type == 3 && isChecked) {
					AdSettings.setThirdTipApplied(getContext(), true);
				}
				
				if (type == 4 && isChecked) {
					// Subscribers on the default EventBus receive a BooleanHolder whose enabled
					// flag is true.
					BooleanHolder event = new BooleanHolder();
					event.setEnabled(true);
					EventBus.getDefault().post(event);
					
					AdSettings.setEventTipApplied(getContext(), true);
				}

				if (type == 5 && isChecked) {
					AdSettings.setFifthTipApplied(getContext(), true);
				}
			}
		}
	}

	@Override
	public void cancel() {
		// Clears before super.cancel(), which then fires onCancel and onDismiss; those find the
		// list empty and skip the reset.
		resetAdapter();
		super.cancel();
	}

	@Override
	public void dismiss() {
		resetAdapter();
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancle:
			cancel();
			break;

		case R.id.bt_apply:
			// Selections must be applied before cancel(), because cancel() clears the items and
			// would leave nothing to read.
			applySelections();
			cancel();
			break;

		default:
			break;
		}
	}

	private static class TipsAdapter extends BaseAdapter {
		private List<TipItem> items = new ArrayList<TipItem>();
		private LayoutInflater inflater;

		public TipsAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public List<TipItem> getItems() {
			return items;
		}

		/**
		 * The same TipItem object is usually passed back, so the main effect is
		 * notifyDataSetChanged re-binding the visible rows.
		 */
		void setItem(int position, TipItem item) {
			items.set(position, item);
			notifyDataSetChanged();
		}

		void clearItems() {
			items.clear();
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

		private static class ViewHolder {
			CheckBox checkBox;
			TextView titleView;
			ImageView icon;
			CheckBox showCheckBox;
			TextView contentView;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_layout_main_tips, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_selected);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.iv_title);
				viewHolder.showCheckBox = (CheckBox) convertView
						.findViewById(R.id.cb_show);
				viewHolder.contentView = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final TipItem item = this.items.get(position);
			viewHolder.checkBox.setChecked(item.checked);
			viewHolder.titleView.setText(item.title);
			// A resource id of 0 marks an item without an icon, so the image view is hidden rather
			// than left showing a recycled row's image.
			if (item.iconRes == 0) {
				viewHolder.icon.setVisibility(View.GONE);
			} else {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(item.iconRes);
			}
			viewHolder.showCheckBox.setChecked(item.expanded);
			viewHolder.contentView.setText(item.content);
			viewHolder.contentView
					.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
			// Listeners are set again on every bind because rows are recycled; each one must
			// capture the current position and item.
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list may have been cleared while the row was still visible; this check
					// stops set() from throwing IndexOutOfBoundsException.
					if (getCount() > position) {
						item.checked = !item.checked;
						setItem(position, item);
					}
				}
			});
			viewHolder.showCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getCount() > position) {
						item.expanded = !item.expanded;
						setItem(position, item);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Row model: type selects the action in applySelections, checked marks it for applying, and
	 * expanded controls whether content is shown.
	 */
	private static class TipItem {
		int iconRes;
		String title;
		String content;
		boolean checked;
		boolean expanded;
		int type;
	}
}
