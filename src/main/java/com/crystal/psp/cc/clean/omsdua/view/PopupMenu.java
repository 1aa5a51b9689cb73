/*
 * Full-screen popup menu. The constructor inflates the popmenu layout and fills its ListView
 * through a PopupMenuAdapter built over a copy of the given items, then wraps it all in a
 * PopupWindow. Choosing an item reports its position to the listener and dismisses. Tapping the
 * blank view, or pressing the menu key while isShowing is set, also dismisses. isShowing is
 * cleared by dismiss() and by the window's own dismiss callback.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.tsbo.PopupMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu implements AdapterView.OnItemClickListener {
	/**
	 * This is filled by addAll into its own list, so later changes to the caller's list are not
	 * seen.
	 */
	public List items = new ArrayList();
	private boolean isShowing = false;
	private Context context;
	private PopupWindow popupWindow;
	private PopupMenuAdapter adapter = null;
	private View contentView = null;
	private LayoutInflater inflater;
	private ListView listView;
	private PopupItemListener listener;

	public PopupMenu(Context context, List items) {
		this.context = context;
		this.items.addAll(items);
		this.inflater = context.getSystemService(LayoutInflater.class);
		this.contentView = this.inflater.inflate(R.layout.popmenu, null);
		// Key listeners fire only on a focused view, so the content must be focusable in touch
		// mode for the menu-key handling to work.
		this.contentView.setFocusableInTouchMode(true);
		this.contentView.setOnKeyListener(new KeyListener(this));
		this.listView = (ListView) this.contentView.findViewById(R.id.listView);
		this.adapter = new PopupMenuAdapter(this, this.context, this.items);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);

		this.contentView.findViewById(R.id.blank_view).setOnClickListener(new BlankClickListener(this));
		this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.popupWindow.setOnDismissListener(new DismissListener(this));
	}

	public final void dismiss() {
		this.popupWindow.dismiss();
		this.isShowing = false;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener is optional; with none set, a selection just dismisses.
		if (this.listener != null)
			this.listener.onItemSelected(position);
		dismiss();
	}

	final class BlankClickListener implements View.OnClickListener {
		final PopupMenu owner;

		BlankClickListener(PopupMenu owner) {
			this.owner = owner;
		}

		@Override
		public final void onClick(View v) {
			owner.dismiss();
		}
	}

	final class DismissListener implements PopupWindow.OnDismissListener {
		final PopupMenu owner;

		DismissListener(PopupMenu owner) {
			this.owner = owner;
		}

		@Override
		public final void onDismiss() {
			// This clears the flag whenever the window reports it closed, whichever path closed
			// it.
			owner.isShowing = false;
		}
	}

	final class KeyListener implements View.OnKeyListener {
		final PopupMenu owner;

		KeyListener(PopupMenu owner) {
			this.owner = owner;
		}

		@Override
		public final boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the menu key is handled, and only while the flag is set; returning true
			// consumes it, while other keys return false and go on to normal handling.
			if ((keyCode == KeyEvent.KEYCODE_MENU) && (owner.isShowing)) {
				owner.isShowing = false;
				owner.dismiss();
				return true;
			}
			return false;
		}
	}
}
