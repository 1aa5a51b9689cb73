/*
 * Shows the scanned junk groups in an expandable sticky-header list, where tapping a header
 * collapses or expands it. A ScanResult on the event bus, as sent by postRefreshEvent, starts the
 * cleanup sequence. It scrolls to the first checked item and disables the list. It then stores the
 * group check flags, saves a timestamp and posts a mode-1 JunkHolder for each checked item.
 * Finally it slides the checked rows off to the left and asks JCActivity to finish. setData must
 * run before onCreateView because the adapter is built from junkGroups. Bus registration lasts
 * only from onResume to onPause.
 */
package com.crystal.psp.cc.clean.junk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.animation.ValueAnimator;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.junk.model.BaseJunk;
import com.crystal.psp.cc.clean.junk.model.JunkHolder;
import com.crystal.psp.cc.clean.junk.model.JunkItem;
import com.crystal.psp.cc.clean.junk.model.JunkMergeList;
import com.crystal.psp.cc.clean.junk.model.ScanResult;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JCResultFragment extends Fragment {
	
	private ExpandableStickyListHeadersListView listView;
	private String launchSource;
	/**
	 * Created in onCreateView. Flat list positions are turned back into items through getItem, and
	 * item rows are looked up through findViewByItem.
	 */
	JunkAdapter adapter;
	public ArrayList<BaseJunk> junkGroups;
	/**
	 * One flag per group, all unchecked at first. After a ScanResult it points at the adapter's
	 * own groupChecked array rather than a copy.
	 */
	public static boolean[] selectedFlags = new boolean[] { false, false, false, false, false };
	
	/**
	 * Walks the groups in order while keeping a running flat position, so this relies on the
	 * adapter listing the group items back to back in junkGroups order. It selects the first
	 * checked item and stops. For example, with groups of sizes 3 and 2, the second item of group
	 * 2 is position 4.
	 */
	public void scrollToFirstSelected() {
		int num = 0;
		for (int i = 0; i < junkGroups.size(); i++) {
			JunkMergeList group = (JunkMergeList) junkGroups.get(i);
			for (int j = 0; j < group.items.size(); j++) {
				BaseJunk junk = (BaseJunk) adapter.getItem(num + j);
				JunkItem junkItem = (JunkItem) junk.getValue();
				Boolean selected = adapter.isItemChecked(junkItem);
				// A null check state counts as unchecked.
				if (selected != null && selected) {
					listView.setSelection(num + j);
			        return;
				}
			}
			num += group.items.size();
		}
	}
	
	/**
	 * The list is kept by reference, not copied. The adapter created later reads this same list.
	 */
	public void setData(ArrayList<BaseJunk> data, String launchSource) {
		junkGroups = data;
		this.launchSource = launchSource;
	}
	
	/**
	 * The event reaches onEvent only while the fragment is registered, that is, between onResume
	 * and onPause.
	 */
	public void postRefreshEvent() {
		EventBus.getDefault().post(new ScanResult());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_footer, null);
		getActivity().getPackageManager();
		View rootView = inflater.inflate(R.layout.fragment_junk_scan_result, container, false);
		listView = rootView.findViewById(R.id.list);
		adapter = new JunkAdapter(getActivity(), (List) junkGroups);
		if (listView != null) {
			listView.setAdapter(adapter);
            listView.addFooterView(footerView);
			// Tapping a header flips its group between collapsed and expanded.
			listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
				
				@Override
				public void onHeaderClick(StickyListHeadersListView list, View header, int position, long headerId, boolean sticky) {
					if (!listView.isHeaderCollapsed(headerId)) {
						listView.collapse(headerId);
					} else {
						listView.expand(headerId);
				    }
				}
			});
		}
		try {
			Log.e(StringDecoder.decode(""), "" + AdSettings.getState());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}
	
	@Subscribe
	public void onEvent(ScanResult result) {
		// Scrolls first, then disables the list so the selection cannot change while rows are
		// being removed.
		scrollToFirstSelected();
		listView.setEnabled(false);
		// The rest runs later on the UI thread, after the scroll request above has been queued.
		listView.post(new Runnable() {

			@Override
			public void run() {
				selectedFlags = adapter.groupChecked;
				Activity activity = getActivity();
				if (activity != null) {
					AppUtils.saveTimestamp(activity, System.currentTimeMillis());
				}
				animateSelectedItems();
			}
			
			// Slides the checked rows out to the left one after another.
			private void animateSelectedItems() {
				// Uses the same flat-position walk as scrollToFirstSelected. It posts a JunkHolder
				// for every checked item, but only collects rows the adapter can return a view
				// for.
				final ArrayList<View> views = new ArrayList<View>();
				int num = 0;
				for (int i = 0; i < junkGroups.size(); i++) {
					JunkMergeList group = (JunkMergeList) junkGroups.get(i);
					for (int j = 0; j < group.items.size(); j++) {
						BaseJunk junk = (BaseJunk) adapter.getItem(num + j);
						JunkItem junkItem = (JunkItem) junk.getValue();
						Boolean selected = adapter.isItemChecked(junkItem);
						if (selected != null && selected) {
							JunkHolder holder = new JunkHolder();
							holder.setMode(1);
							holder.setJunk(junk);
							EventBus.getDefault().post(holder);
							View view = adapter.findViewByItem(junkItem);
							// Several items may share a row view, and each view must be animated
							// only once.
							if (view != null && !views.contains(view)) {
								views.add(view);
							}
						}
					}
					num += group.items.size();
				}
				
				final int DELAY = 200;
				int width;
				Activity activity = getActivity();
				// Once the fragment is detached, the screen width is read through the application
				// context instead.
				if (activity == null) {
					width = ((WindowManager) CrystalCleanApplication.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
				} else {
					width = activity.getWindowManager().getDefaultDisplay().getWidth();
				}
				// Each row starts 200 offset units after the one before it, so the last row has
				// moved a full width at the end. For example, 3 rows on a 1080-wide screen give
				// 2*200+1080 = 1480.
				final int maxOffset = (views.size() - 1) * DELAY + width;
				final ValueAnimator animator = ValueAnimator.ofInt(0, maxOffset);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                	@Override
                	public void onAnimationUpdate(ValueAnimator animation) {
						int offset = ((Integer) animation.getAnimatedValue()).intValue();
						for (int i = 0; i < views.size(); i++) {
							// Row i stays in place until the offset passes i*200. After that it
							// moves left by the excess.
							int adjusted = offset - i * DELAY;
							if (adjusted > 0) {
								View v = views.get(i);
								if (v != null) {
					                v.setTranslationX(-adjusted);
								}
							}
						}
						// The final frame carries the end value, so the screen finishes once,
						// after every row is off screen.
						if (offset >= maxOffset) {
							animator.cancel();
							finishActivity();
						}
					}
				});
                // The duration grows with the row count and shrinks on wider screens. For example,
                // 3 rows at width 1080 give 500+92.6*3 ≈ 777 ms.
                animator.setDuration((long) (500 + 100000f / width * views.size()));
                animator.start();
			}
			
			private void finishActivity() {
				JCActivity.postFinishActivity(false);
			}
			
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.e(StringDecoder.decode(""), "" + AdSettings.getState());
		MobclickAgent.onPause(getActivity());
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(StringDecoder.decode(""), "" + AdSettings.getState());
		MobclickAgent.onResume(getActivity());
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

}
