/*
 * Shows the scan progress screen: five size labels plus four endlessly rotating progress views.
 * Every ScanTask on the event bus is posted by postScanEvent, which JunkMessageHandler calls after
 * each message it handles. Each ScanTask refreshes label i from group i of junkGroups through
 * JunkSizeFormatter. setRetainInstance keeps the instance, and the list given to setData, across
 * activity recreation. Bus registration lasts from onResume to onStop.
 */
package com.crystal.psp.cc.clean.junk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.junk.model.BaseJunk;
import com.crystal.psp.cc.clean.junk.model.JunkMergeList;
import com.crystal.psp.cc.clean.junk.model.ScanTask;
import com.crystal.psp.cc.clean.storage.util.JunkSizeFormatter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCScanFragment extends Fragment {
	
	private View rootView;
	/**
	 * In order: cache, spare APK, residual files, ad files and memory boost cache. Index i
	 * displays junkGroups entry i.
	 */
	private TextView[] sizeViews = new TextView[5];
	private ArrayList<BaseJunk> junkGroups;
	
	/**
	 * Valid only after onCreateView has inflated rootView.
	 */
	private View findView(int id) {
		return rootView.findViewById(id);
	}
	
	/**
	 * Static so the message handler can trigger a label refresh without holding this fragment.
	 */
	static void postScanEvent() {
		EventBus.getDefault().post(new ScanTask());
	}
	
	private void bindSizeViews() {
		sizeViews[0] = (TextView) findView(R.id.cache_size);
		sizeViews[1] = (TextView) findView(R.id.spare_apk_size);
		sizeViews[2] = (TextView) findView(R.id.residual_files_size);
		sizeViews[3] = (TextView) findView(R.id.ad_files_size);
		sizeViews[4] = (TextView) findView(R.id.mem_boost_cache_size);
		// The spinners start as soon as the views are bound, with no separate call.
		startProgressAnimations();
	}
	
	public void setData(ArrayList<BaseJunk> data) {
		junkGroups = data;
	}
	
	/**
	 * Creates four animators, for the cache, APK, residual and memory-cache progress views. Each
	 * turns from 0 to 360 over 600 ms at linear speed and restarts without end. No reference is
	 * kept, so nothing here stops them.
	 */
	public void startProgressAnimations() {
		ObjectAnimator animator;
		animator = ObjectAnimator.ofFloat(findView(R.id.scan_cache_progress), StringDecoder.decode(""), new float[] { 0f, 360f });
		animator.setDuration(600L);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.start();
		animator = ObjectAnimator.ofFloat(findView(R.id.scan_apk_progress), StringDecoder.decode(""), new float[] { 0f, 360f });
		animator.setDuration(600L);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.start();
		animator = ObjectAnimator.ofFloat(findView(R.id.scan_residual_progress), StringDecoder.decode(""), new float[] { 0f, 360f });
		animator.setDuration(600L);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.start();
		animator = ObjectAnimator.ofFloat(findView(R.id.scan_mem_cache_progress), StringDecoder.decode(""), new float[] { 0f, 360f });
		animator.setDuration(600L);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.start();
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setRetainInstance(true);
		rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
		bindSizeViews();
		if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
			Log.e(StringDecoder.decode(""), "" + AdSettings.getState());
		}
		return rootView;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ScanTask task) {
		// Events arriving before setData are ignored.
		if (junkGroups != null) {
			for (int i = 0; i < sizeViews.length; i++) {
				final TextView sizeView = sizeViews[i];
				// Stops at the first label that has no matching group. For example, with three
				// groups only labels 0 to 2 are updated.
				if (junkGroups.size() <= i) {
					return;
				}
				final JunkMergeList group = (JunkMergeList) junkGroups.get(i);
				// Posting to the label defers the text change to that view's UI thread turn.
				sizeView.post(new Runnable() {
					
					@Override
					public void run() {
						// The formatter receives the group and the label's current text.
						sizeView.setText(JunkSizeFormatter.format(group, sizeView.getText().toString(), getActivity()));
					}
				});
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e(StringDecoder.decode(""), "" + AdSettings.getState());
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.e(StringDecoder.decode(""), "" + AdSettings.getState());
		// Unregisters at onStop rather than onPause, so labels keep updating while the screen is
		// paused but still visible.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

}
