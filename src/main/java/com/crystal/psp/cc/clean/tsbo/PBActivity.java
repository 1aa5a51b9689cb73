/*
 * Runs a memory-boost screen that lists running processes reported over the EventBus, lets the
 * user pick some, and plays a boost animation before opening PBFinishActivity. In onStart a
 * polling thread starts CrystalCleanLocalService and posts ProcessScanRequest until a
 * ProcessScanReady event arrives. Each BeanHolder event then adds a bean to scannedProcesses, and
 * the displayed list is refreshed from it in batches. An IntHolder value of 2 completes the list:
 * it sorts it, puts checked entries first and sets listReady, which startBoost requires.
 * sumSelectedMemory and the boost runnable both lock PBActivity.class and feed uiHandler; the end
 * of the 5-second rocket spin calls finishBoost.
 */
package com.crystal.psp.cc.clean.tsbo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.ads.relodsp.service.ACService;
import com.crystal.psp.cc.clean.junk.model.ProcessScanReady;
import com.crystal.psp.cc.clean.junk.model.ProcessScanRequest;
import com.crystal.psp.cc.clean.junk.model.ProcessScanStart;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.MActivity;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.BaseActivity;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;
import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;
import com.crystal.psp.cc.clean.core.event.BeanHolder;
import com.crystal.psp.cc.clean.core.event.IntHolder;
import com.crystal.psp.cc.clean.core.event.ProgressHolder;
import com.crystal.psp.cc.clean.core.event.ScanResult;
import com.crystal.psp.cc.clean.core.event.TaggedCounter;
import com.crystal.psp.cc.clean.core.event.TextBean;
import com.crystal.psp.cc.clean.core.event.UnusedHolder;
import com.crystal.psp.cc.clean.core.event.ValueHolder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.ByteSizeFormat;
import com.crystal.psp.cc.clean.storage.util.DeviceStateHelper;
import com.crystal.psp.cc.clean.storage.util.MemoryUtil;
import com.crystal.psp.cc.clean.storage.util.PreferenceHelper;
import com.crystal.psp.cc.clean.storage.util.RunningProcessComparator;
import com.crystal.psp.cc.clean.omsdua.view.PopupMenu;
import com.crystal.psp.cc.clean.tsbo.bean.ProcessFlags;
import com.crystal.psp.cc.clean.tsbo.bean.ProcessInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PBActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PBActivity.class.getSimpleName();
	private View ramCleanView;
	public int screenWidth;
	private ProcessListAdapter adapter;
	private LayoutInflater inflater;
	private ListView processList;
	private TextView runningCountText;
	private TextView loadingText;
	private Drawable defaultIcon;
	private PackageManager packageManager;
	private DeviceStateHelper processChecker;
	private Intent serviceIntent;
	private TextView memorySizeText;
	private TextView memorySizeText2;
	private TextView unitText;
	private TextView unitText2;
	private ImageView otherIcon;
	private TextView boostButton, progressText;
	private RelativeLayout boostCleanLayout, topPanel, finishLayout;
	private LinearLayout headerLayout,headerWaver, titleLayout;
	private ImageView rocketIcon, rocketIcon2;
	private ObjectAnimator rocketAnimator, spinAnimator, spinAnimator2,
			spinAnimator3, rocketAnimator2;
	private FrameLayout adBannerLayout;
	private FrameLayout adBannerClickLayout;
	private int fromType;
	private SharedPreferences preferences;
	private CrystalCleanApplication app;
	private PopupMenu popupMenu;
	private LinearLayout waverLayout;
	/**
	 * Main-thread handler for code 101, sent by sumSelectedMemory with a running memory total per
	 * list entry, and for code 102, sent once per selected entry by the boost runnable.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Both senders always set obj, so a message with a null obj is dropped without effect.
			if (msg.obj != null) {
				switch (msg.what) {
				case 101:
					// param: bean, rounded selected memory, list position, selected memory
					Object[] param = (Object[]) msg.obj;
					// The array is checked element by element before casting, because it arrives
					// as an untyped Object[] built in sumSelectedMemory.
					if ((param[0] instanceof RunningProcessBean)
							&& (param[1] instanceof Number)
							&& (param[2] instanceof Number)
							&& (param[3] instanceof Number)) {
						// The cast from Number to Integer only works because the sender boxes an
						// int list index into this slot.
						final int position = (Integer) param[2];
						updateMemoryText((Integer) param[1], position);

						// The message for the last index of the current list closes a summing
						// pass; half a second later the header animation gives way to the enabled
						// boost button. The null checks cover views that are not bound yet.
						if (position == processes.size() - 1) {
							postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if (boostButton != null && headerWaver != null) {								
										boostButton.setVisibility(View.VISIBLE);
										headerWaver.setVisibility(View.GONE);
										finishLayout.setVisibility(View.VISIBLE);
										boostButton.setBackgroundResource(R.drawable.shape_blue);
										boostButton.setText(getString(R.string.boost));
										boostButton.setClickable(true);
									}
								}
							}, 500);
						}
					}
					break;

				case 102:
					// arg1 holds the list index set by the boost loop; the pre-increment below
					// changes only this local copy.
					int position = msg.arg1;
					if (initialCheckedCount != 0
							&& ++position > initialCheckedCount) {
						return;
					}
				}
			}
		}
	};
	/**
	 * Default radius, replaced in onCreate by the zoom_radius integer resource.
	 */
	private int zoomRadius = 178;
	private LocationInfoBean locationInfo;
	private long totalMemory = 0L;
	/**
	 * Filled by the boost runnable with checked, non-hidden entries; finishBoost copies it into
	 * the application-wide list and passes it in the final ScanResult.
	 */
	ArrayList<RunningProcessBean> selectedProcesses = new ArrayList<RunningProcessBean>();
	private int checkedCount = 0;
	private String sourceFrom;
	protected ArrayList<String> whitelistedPackages = new ArrayList<String>();
	protected int percentLimit = 21;
	/**
	 * Incremented by every startBoost pass and never reset, so a second pass counts on top of the
	 * first.
	 */
	private int initialCheckedCount = 0;
	int scanIndex = 0;
	private int maxProgress = 0;

	/**
	 * List backing the adapter; it is rebuilt from scannedProcesses on each batch refresh and when
	 * the scan completes.
	 */
	private ArrayList<RunningProcessBean> processes = null;
	/**
	 * Every distinct package seen during the scan; beans with a repeated package name are merged
	 * into their entry instead.
	 */
	private ArrayList<RunningProcessBean> scannedProcesses = null;

	/**
	 * batchCount is checked against batchSize before it is incremented, so the displayed list is
	 * refreshed on the 8th new bean and then on every 7th after that (15th, 22nd, ...).
	 */
	private int batchCount = 0;
	private int batchSize = 7;
	/**
	 * Set in onDestroy; it stops the polling thread started in onStart.
	 */
	private boolean destroyed = false;
	/**
	 * Set once the scan start has been posted or the list has completed, so a later onStart does
	 * not post ProcessScanStart again.
	 */
	private boolean scanFinished = false;
	/**
	 * Becomes true only when the scan-completion event arrives; startBoost does nothing until
	 * then.
	 */
	private boolean listReady = false;
	/**
	 * Written on an EventBus background thread and read by the polling loop in onStart.
	 */
	private boolean scanReady = false;

	private int selectedMemoryRounded = 0;
	/**
	 * Written by the summing thread and read by finishBoost as the amount reported as freed; it is
	 * reset to 0 at the start of every pass.
	 */
	private long selectedMemory = 0L;
	private ProcessInfo currentInfo = null;
	/**
	 * Value of the last IntHolder event: 1 empties the displayed list and 2 completes it.
	 */
	private int scanMode = 0;
	private Boolean firstLoad = false;
	private boolean hasUpdates = false;
	private boolean hasRemovals = false;
	private int percent = 0;
	private View footerView = null;
	private CrystalCleanApplication appContext = null;
	private int fromMode = 0;
	/**
	 * Taken from the launch intent; when true, the boost starts on its own after the list
	 * completes and manual boost taps are ignored.
	 */
	private boolean autoBoost = false;
	
	private Handler mainHandler=new Handler();
	/**
	 * Posted after each new scanned bean, so the running count and selected-memory total follow
	 * the scan.
	 */
	private Runnable refreshRunnable =new Runnable(){
		@Override
		public final void run() {
			PBActivity.this.loadingText.setVisibility(View.GONE);
			PBActivity.this.sumSelectedMemory();
			PBActivity.this.updateRunningCount();
		}
};



	/**
	 * One full turn over five seconds. Its end listener is what leaves this screen through
	 * finishBoost, which is why cancelAnimations removes listeners before cancelling.
	 */
	private ObjectAnimator createSpinAnimator(View target) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.ROTATION,
				new float[] { 0.0F, 360.0F });
		animator.setDuration(5000L);
		animator.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animation) {
				PBActivity.this.finishBoost();
			}
		});
		return animator;
	}

	// Adds the memory of a bean to an already scanned one with the same name.
	private boolean mergeProcess(RunningProcessBean bean) {
		boolean found = false;
		// Matching uses packageName only and stops at the first hit. The text uses megabytes above
		// about 1,048,500 bytes and kilobytes otherwise, rounded to two decimals: 3,145,728 gives
		// 3.0 and 512,000 gives 500.0. A false result tells the caller to add the bean as a new
		// entry.
		for (RunningProcessBean existingBean : scannedProcesses) {
			if (!existingBean.packageName.equals(bean.packageName)) {
				continue;
			}
			existingBean.setMemory(existingBean.getMemory() + bean.getMemory());
			float ram = existingBean.getMemory();
			if (ram > 1.0485E06) {
				existingBean.setMemoryText((float) ((float) Math.round(ram / 1.048576E06 / 0.01) * 0.01)
						+ StringDecoder.decode(""));
			} else {
				existingBean.setMemoryText((float) ((float) Math.round(ram / 1024.0 / 0.01) * 0.01)
						+ StringDecoder.decode(""));
			}
			found = true;
			break;
		}
		return found;
	}

	/**
	 * Linear rotation once every 800 ms that repeats forever; it has no end listener and stops
	 * only in cancelAnimations.
	 */
	private ObjectAnimator createLoopAnimator(View target) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.ROTATION,
				new float[] { 0.0F, 360.0F });
		animator.setDuration(800L);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		return animator;
	}
 
	/**
	 * Creates the location helper on first use and sends the event key to the analytics agent with
	 * one location attribute.
	 */
	private void reportEvent(String key) {
		if (locationInfo == null)
			locationInfo = new LocationInfoBean(this);
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(StringDecoder.decode(""),
				locationInfo.getLocation());
		MobclickAgent.onEvent(this, key, values);
	}

	/**
	 * Works only after the scan-completion event has set listReady. It scrolls to the first
	 * visible checked entry, shows ad slot 31 and queues the boost on the list view's message
	 * queue so it runs on the UI thread.
	 */
	private void startBoost() {
		if (listReady) {
			scrollToFirstChecked();
			ACService.showAdInView(31, adBannerClickLayout);
			Runnable r = new Runnable() {
				public void boostCheckedProcesses() {
					int first = processList.getFirstVisiblePosition();
					int last = processList.getLastVisiblePosition();
					// A first pass counts the checked entries and a second pass collects them.
					for (int i = 0; i < processes.size(); i++) {
						if (processes.get(i).checked) {
							++initialCheckedCount;
						}
					}
					for (int i = 0; i < processes.size(); i++) {
						if (processes.get(i).checked) {
							// Hidden entries (clipboard or text rows) are not collected; a checked
							// one clears the system clipboard instead.
							if (processes.get(i).hidden) {
								clearClipboard();
								continue;
							}
							RunningProcessBean bean = processes.get(i);
							selectedProcesses.add(bean);

							// Announces each collected process with result type 0.
							EventBus.getDefault().post(new ScanResult(bean.getProcessName(), 0));
							// A package is added to whitelistedPackages only when a value is
							// stored for it and it is not a system app.
							if (!TextUtils.isEmpty(AppUtils.getStoredValue(
									PBActivity.this.getApplicationContext(), bean.packageName))
									&& (!AppUtils.isSystemApp(bean.packageName))) {
								whitelistedPackages.add(bean.packageName);
							}
							Message msg = uiHandler.obtainMessage();
							msg.obj = bean;
							msg.arg1 = i;
							msg.what = 102;
							// Only index 0 goes out at once; every later message uses the same
							// 1000 ms delay, so they all arrive together about a second later.
							if (i == 0)
								uiHandler.sendMessage(msg);
							else
								uiHandler.sendMessageDelayed(msg, 1000);
						}
					}
					// The 5-second spin started here ends in finishBoost, closing the screen.
					startRocketAnimations();
					finishLayout.setVisibility(View.VISIBLE);		
					headerLayout.setVisibility(View.GONE);
					boostCleanLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void run() {
					// Uses the same class lock as sumSelectedMemory, so collection waits until a
					// summing pass has queued all its messages. Any exception silently skips the
					// boost.
					synchronized (PBActivity.class) {
						try {
							if (processList != null) {
								// Disabling the list keeps the checked state fixed while entries
								// are collected.
								processList.setEnabled(false);
								boostCheckedProcesses();
							}
						} catch (Exception ignore) {
						}
					}
				}
			};
			processList.post(r);
			return;
		}
	}

	/**
	 * Requests both ad slots early: slot 30 is shown in onResume and slot 31 in startBoost.
	 */
	private void bindViews() {
		adBannerLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);
		adBannerClickLayout = (FrameLayout) findViewById(R.id.ad_banner_layout_click);
		ACService.requestAd(30);
		ACService.requestAd(31);
	}

	private void resumeAd() {
		ACService.showAdInView(30, adBannerLayout);
	}

	/**
	 * Called from onDestroy; it releases both slots requested in bindViews.
	 */
	private void pauseAd() {
		ACService.releaseAd(30);
		ACService.releaseAd(31);
	}
 
	private void updateRunningCount() {
		if (processes != null) {
			runningCountText.setText("" + processes.size());
		}
	}

	/**
	 * Runs only when hasUpdates or hasRemovals is set. It drops every entry whose package has
	 * neither a running app nor a running service, and posts result type 0 for each one dropped.
	 */
	private synchronized void removeStoppedProcesses() {
		if ((processes != null) && ((hasUpdates || hasRemovals))) {
			// Removing through the iterator avoids a ConcurrentModificationException while walking
			// the list.
			Iterator<RunningProcessBean> iter = processes.iterator();
			while (iter.hasNext()) {
				RunningProcessBean bean = iter.next();
				if ((!processChecker.isAppRunning(bean.packageName))
						&& (!processChecker.isServiceRunning(bean.packageName))) {
					EventBus.getDefault().post(new ScanResult(bean.getProcessName(), 0));
					iter.remove();
					adapter.notifyDataSetChanged();
					try {
						// If the launch intent names the removed package in its extra, hasRemovals
						// is cleared; an exception skips only that check.
						if (getIntent().hasExtra(StringDecoder.decode(""))) {
							String stringExtra = getIntent().getStringExtra(
									StringDecoder.decode(""));
							if (!TextUtils.isEmpty(stringExtra)
									&& stringExtra.equals(bean.packageName))
							hasRemovals = false;
						}
					} catch (Exception ignore) {
						continue;
					}
				}
			}
			hasUpdates = false;
		}
	}

	/**
	 * Uses the text-only clipboard before Honeycomb and the platform clipboard after it. It
	 * returns the trimmed text, or an empty string when there is no text or any call fails, so
	 * callers never get null.
	 */
	@SuppressLint("NewApi")
	private String readClipboardText() {
		String text = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService("");
				if (clipboard.hasText()) {
					if (clipboard.getText() != null)
						text = clipboard.getText().toString();
				}
			} else {
				android.content.ClipboardManager clipboard = getSystemService(android.content.ClipboardManager.class);
				if (clipboard.hasText()) {
					if (clipboard.getText() != null)
						text = clipboard.getText().toString();
				}
			}
		} catch (Exception e) {
		}
		return text.trim();
	}

	/**
	 * Used memory as a rounded percentage of total: a total of 4,000,000,000 with 1,000,000,000
	 * available gives 75. A total of 0 produces NaN, which Math.round turns into 0.
	 */
	private void computeMemoryPercent() {
		this.percent = ((int) Math.round((float) (MemoryUtil.getTotalMemory() - MemoryUtil
				.getAvailableMemory(this)) / MemoryUtil.getTotalMemory() * 1.0D * 100.0D));
	}

	private void startRocketAnimations() {
		this.rocketAnimator = createSpinAnimator(this.rocketIcon);
		this.rocketAnimator2 = createLoopAnimator(this.rocketIcon2);
		this.rocketAnimator.start();
		this.rocketAnimator2.start();
	}

	/**
	 * Listeners are removed before cancelling because cancel() also fires onAnimationEnd, which on
	 * the rocket spin would start finishBoost during destruction. Null animators are skipped.
	 */
	private void cancelAnimations() {
		for (ObjectAnimator animator : new ObjectAnimator[] { rocketAnimator,
				spinAnimator, spinAnimator2, spinAnimator3, rocketAnimator2 }) {
			if (animator != null) {
				animator.removeAllListeners();
				animator.cancel();
			}
		}
	}

	/**
	 * Falls back to defaultIcon for an empty package name, a failed lookup or an OutOfMemoryError.
	 */
	public Drawable getAppIcon(String packageName) {
		Drawable icon = null;
		if (TextUtils.isEmpty(packageName))
			icon = defaultIcon;
		else {
			try {
				icon = packageManager.getApplicationIcon(packageName);
			} catch (Exception e) {

			} catch (OutOfMemoryError error) {
				error.printStackTrace();
				icon = null;
			}
			if (icon == null)
				icon = defaultIcon;
		}
		return icon;
	}

	/**
	 * Selects the first entry that is checked and not hidden, so the boost starts where the first
	 * collected process is.
	 */
	public void scrollToFirstChecked() {
		for (int i = 0; i < processes.size(); i++)
			if ((processes.get(i)).checked && !(processes.get(i)).hidden) {
				processList.setSelection(i);
				break;
			}
	}

	/**
	 * Unit labels are chosen from ByteSizeFormat's unit level (2, 3 or any other level). The
	 * percentage only rises: with 10 entries, position 3 gives 40, and an older message with a
	 * lower value cannot lower it.
	 */
	protected void updateMemoryText(int memorySize, int position) {
		TextView unitText = (TextView) ramCleanView.findViewById(R.id.unit);
		TextView unitText2 = (TextView) findViewById(R.id.unit2);
		int unitLevel = ByteSizeFormat.sizeUnitLevel(memorySize);
		switch (unitLevel) {
		case 2:
			unitText.setText(StringDecoder.decode(""));
			unitText2.setText(StringDecoder.decode(""));
			break;
		case 3:
			unitText.setText(StringDecoder.decode(""));
			unitText2.setText(StringDecoder.decode(""));
			break;
		default:
			unitText.setText(StringDecoder.decode(""));
			unitText2.setText(StringDecoder.decode(""));
			break;
			
		}
		((TextView) ramCleanView.findViewById(R.id.memory_size_text))
				.setText(ByteSizeFormat.formatSize(memorySize));
		memorySizeText2.setText(ByteSizeFormat.formatSize(memorySize));
		if (processes.size() != 0 && progressText != null) {
			// maxProgress is never reset, so a later summing pass updates the percentage only once
			// it exceeds the earlier maximum.
			if ((position + 1) * 100 / processes.size() > maxProgress) {
				progressText.setText((position + 1) * 100 / processes.size()
						+ StringDecoder.decode(""));
				maxProgress = (position + 1) * 100 / processes.size();
			}
		}
	}

	/**
	 * Stable partition: checked entries keep their comparator order ahead of unchecked ones, so [A
	 * checked, B, C checked] becomes [A, C, B].
	 */
	public void sortCheckedFirst() {
		Collection<RunningProcessBean> sorted = new ArrayList<RunningProcessBean>();
		for (RunningProcessBean info : processes) {
			if (info.checked)
				sorted.add(info);
		}
		for (RunningProcessBean info : processes) {
			if (!info.checked)
				sorted.add(info);
		}
		processes.clear();
		processes.addAll(sorted);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies the list on the calling thread so later changes do not affect the pass. A background
	 * thread then sends one message per non-null bean carrying the running total of checked
	 * memory.
	 */
	public void sumSelectedMemory() {
		final ArrayList<RunningProcessBean> list = new ArrayList<RunningProcessBean>(processes);
		new Thread() {
			@Override
			public void run() {
				synchronized (PBActivity.class) {
					try {
						long totalRamUsedByApps = 0;
						// Both fields restart at 0, so a reader during a pass sees a partial
						// total.
						selectedMemoryRounded = 0;
						selectedMemory = 0;
						for (int i = 0; i < list.size(); i++) {
							RunningProcessBean bean = list.get(i);
							if (bean != null) {
								if (bean.checked) {
									totalRamUsedByApps += bean.getMemory();
								}
								selectedMemory = totalRamUsedByApps;
								// Example: checked 100, unchecked 50, checked 200 give totals of
								// 100, 100 and 300 in the three messages.
								selectedMemoryRounded = Math
										.round(totalRamUsedByApps);
								Message msg = uiHandler.obtainMessage();
								msg.what = 101;
								msg.obj = new Object[] { bean,
										selectedMemoryRounded, i,
										totalRamUsedByApps };
								// The first total goes out immediately and the rest after one
								// second, matching the boost loop's timing.
								if (i == 0) {
									uiHandler.sendMessage(msg);
								} else {
									uiHandler.sendMessageDelayed(msg, 1000);
								}
							}
						}

						return;
					} catch (Exception ignore) {

					}
				}
			}
		}.start();

	}

	/**
	 * Called when the rocket spin ends and from onActivityResult. It replaces the application-wide
	 * process list with the selection, updates stored counters and a timestamp, then opens the
	 * finish screen with the freed amount and launch details.
	 */
	public void finishBoost() {
		if (CrystalCleanApplication.runningProcessList == null) {
			CrystalCleanApplication.runningProcessList = new ArrayList<RunningProcessBean>();
		} else {
			CrystalCleanApplication.runningProcessList.clear();
		}
		CrystalCleanApplication.runningProcessList.addAll(selectedProcesses);
		CrystalCleanApplication.instance.getFirstInstallTime();

		Locale lang = getResources().getConfiguration().locale;
		// The stored counter rises only when PreferenceHelper reports expiry and the device
		// language differs from the decoded code.
		if ((PreferenceHelper.isExpired(this))
				&& (!lang.getLanguage().equals(StringDecoder.decode("")))) {
			int times = PreferenceHelper.getStoredInt(this);
			PreferenceHelper.storeInt(this, ++times);
		}
		SharedPreferences.Editor editor = this.appContext.getPreferences().edit();
		editor.putLong(StringDecoder.decode(""),
				System.currentTimeMillis());
		editor.commit();
		SharedPreferences pref = this.appContext.getPreferences();
		// The counter is read, incremented and written back in one step; a missing key starts it
		// at 0, so the first boost stores 1.
		int num = pref.getInt(StringDecoder.decode(""),0);		
		pref.edit()
				.putInt(StringDecoder.decode(""), ++num)
				.commit();
		Intent intent = new Intent(PBActivity.this, PBFinishActivity.class);
		intent.putExtra(StringDecoder.decode(""), 1);
		intent.putExtra(StringDecoder.decode(""),
				selectedMemory);
		intent.putExtra(StringDecoder.decode(""), fromMode);
		intent.putExtra(StringDecoder.decode(""), fromType);
		intent.putExtra(StringDecoder.decode(""),
				ByteSizeFormat.formatSizeWithUnit(selectedMemory));
		intent.putExtra(StringDecoder.decode(""), autoBoost);
		intent.putExtra(StringDecoder.decode(""),
				!TextUtils.isEmpty(sourceFrom) ? sourceFrom : "");
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing finish-screen instance in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		// Result type 1 carries the whole selection, unlike the per-process type 0 posts.
		EventBus.getDefault().post(new ScanResult(selectedProcesses,
				1));
		finish();
	}

	/**
	 * Uses the same API split as readClipboardText; it returns false only when a call throws.
	 */
	@SuppressLint("NewApi")
	public boolean clearClipboard() {
		boolean done = true;
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService("");
				clipboard.setText("");
			} else {
				android.content.ClipboardManager clipboard = getSystemService(android.content.ClipboardManager.class);
				clipboard.setPrimaryClip(ClipData.newPlainText("",
						""));
			}
			done = true;
		} catch (Exception e) {
			done = false;
		}
		return done;
	}

	/**
	 * The Handler binds to the calling thread's looper; the only shown caller runs on the main
	 * thread.
	 */
	public void delayedBoost() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startBoost();
			}
		}, 500);
	}

	/**
	 * Every returning activity ends the boost here, whatever the request or result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finishBoost();
	}

	/**
	 * A null or unmatched sourceFrom takes the normal back path; the three decoded sources instead
	 * go to MActivity with CLEAR_TOP and an extra before finishing.
	 */
	@Override
	public void onBackPressed() {
		if (!StringDecoder.decode("").equals(sourceFrom)
				&& !StringDecoder.decode("").equals(sourceFrom)
				&& !StringDecoder.decode("").equals(sourceFrom)) {
			super.onBackPressed();
			onReturn(null);
		} else {
			Intent main = new Intent(this, MActivity.class);
			main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			main.putExtra(StringDecoder.decode(""),
					StringDecoder.decode(""));
			startActivity(main);
			onReturn(null);
			finish();
		}

	}

	/**
	 * Ignored in autoBoost mode, where delayedBoost starts the boost itself.
	 */
	public void onBoost(View v) {
		if (!autoBoost)
			startBoost();
	}

	/**
	 * The title row repeats the back-key routing without super.onBackPressed. The boost button
	 * hides the top panel, logs the click and hides itself even when autoBoost ignores the tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title2:
			if (!StringDecoder.decode("").equals(sourceFrom)
					&& !StringDecoder.decode("").equals(sourceFrom)
					&& !StringDecoder.decode("").equals(sourceFrom))
				onReturn(v);
			else {
				Intent main = new Intent(this, MActivity.class);
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				main.putExtra(StringDecoder.decode(""),
						StringDecoder.decode(""));
				startActivity(main);
				onReturn(v);
			}
			break;
		case R.id.speedupBoost:
			if (topPanel != null)
				topPanel.setVisibility(View.GONE);
			reportEvent(AppConstants.EVENT_BOOST_CLICK);
			onBoost(v);
			v.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * setContentView has to come before every findViewById call. The summing pass started here
	 * runs on an empty list and so sends no messages.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory_boost);
		bindViews();
		if (getIntent() != null)
			sourceFrom = getIntent().getStringExtra(StringDecoder.decode(""));
		// Registered here, and again in onStart only if onReturn has unregistered it in between.
		EventBus.getDefault().register(this);

		reportEvent(AppConstants.EVENT_BOOST_SHOW);

		zoomRadius = getResources().getInteger(R.integer.zoom_radius);
		appContext = (CrystalCleanApplication) getApplication();
		fromMode = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		fromType = getIntent().getIntExtra(StringDecoder.decode(""), 0);

		processes = new ArrayList<RunningProcessBean>();
		scannedProcesses = new ArrayList<RunningProcessBean>();
		if (getIntent() != null) {
			autoBoost = getIntent().getBooleanExtra(
					StringDecoder.decode(""), false);
		}

		hasUpdates = false;
		hasRemovals = false;
		topPanel = (RelativeLayout) findViewById(R.id.rl_top_panel);
		titleLayout = (LinearLayout) findViewById(R.id.ll_title2);
		titleLayout.setOnClickListener(this);
		otherIcon = (ImageView) findViewById(R.id.otherIcon);
		progressText = (TextView) findViewById(R.id.progress);
		memorySizeText = (TextView) findViewById(R.id.memory_size_text);
		memorySizeText2 = (TextView) findViewById(R.id.memory_size_text2);
		unitText = (TextView) findViewById(R.id.unit);
		unitText2 = (TextView) findViewById(R.id.unit2);
		boostCleanLayout = (RelativeLayout) findViewById(R.id.boost_clean);
		finishLayout = (RelativeLayout) findViewById(R.id.san_finish);
		headerLayout = (LinearLayout) findViewById(R.id.relativeLayout5);
		rocketIcon = (ImageView) findViewById(R.id.boost_rocket);
		rocketIcon2 = (ImageView) findViewById(R.id.boost_rocket2);
		headerWaver = (LinearLayout) findViewById(R.id.ly_headerWaver);

		// The task footer stays invisible until the scan-completion event shows it.
		footerView = getSystemService(LayoutInflater.class).inflate(
				R.layout.task_footer_layout, null);
		footerView.setVisibility(View.INVISIBLE);
		List<ValueHolder> values = new ArrayList<ValueHolder>();
		ValueHolder setting = new ValueHolder();
		setting.setValue(getString(R.string.task_auto_kill_setting));
		values.add(setting);
		ValueHolder setting2 = new ValueHolder();
		setting2.setValue(getString(R.string.task));
		values.add(setting2);
		ValueHolder setting3 = new ValueHolder();
		setting3.setValue(getString(R.string.create_widget_title));
		values.add(setting3);
		popupMenu = new PopupMenu(this, values);
		boostButton = (TextView) findViewById(R.id.speedupBoost);
		// Posted so that it runs after the first layout; the button becomes clickable again when a
		// summing pass ends or the header animator ends.
		boostButton.post(new Runnable() {

			@Override
			public void run() {
				boostButton.setClickable(false);
			}
		});
		boostButton.setOnClickListener(this);
		processChecker = new DeviceStateHelper(this);
		loadingText = (TextView) findViewById(R.id.tv_loadingProcessView);
		ramCleanView = findViewById(R.id.iv_ramToBeClean);
		inflater = getSystemService(LayoutInflater.class);
		sumSelectedMemory();

		View commonFooterView = LayoutInflater.from(this).inflate(
			    R.layout.layout_common_footer, null);
		
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.header_mem_boost, null);
		runningCountText = (TextView) headerView
				.findViewById(R.id.tv_runningProcessCount);
		processList = (ListView) findViewById(R.id.swipProcessList);

		adapter = new ProcessListAdapter(this, this, processes);
		processList.addHeaderView(headerView);
		processList.addFooterView(footerView);
		processList.addFooterView(commonFooterView);
		processList.setAdapter(adapter);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		packageManager = getPackageManager();
		firstLoad = false;
		serviceIntent = new Intent(this, CrystalCleanLocalService.class);
		computeMemoryPercent();

		app = ((CrystalCleanApplication) this.getApplication());
		preferences = app.getPreferences();
		waverLayout = (LinearLayout) findViewById(R.id.ly_headerWaver);

		// Only the one decoded source stores the current time under BOOST_PREFS_NAME.
		if (StringDecoder.decode("")
				.equals(this.sourceFrom)) {
			AppUtils.savePreference(
					this,
					AppConstants.BOOST_PREFS_NAME,
					StringDecoder.decode(""),
					System.currentTimeMillis());
		}
		
		// Rotates otherIcon from 0 to 359 degrees every second, forever.
		ObjectAnimator animator = ObjectAnimator.ofFloat(otherIcon,
				StringDecoder.decode(""),
				new float[] { 0.0F, 359.0F });
		animator.setDuration(1000);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		// An infinitely repeating animator reaches onAnimationEnd only when it is ended or
		// cancelled.
		animator.addListener(new AnimationEndListener() {
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				boostButton.setVisibility(View.VISIBLE);
				headerWaver.setVisibility(View.GONE);
				finishLayout.setVisibility(View.VISIBLE);		
				boostButton.setBackgroundResource(R.drawable.shape_blue);
				boostButton.setText(getString(R.string.boost));
				boostButton.setClickable(true);
			}
		});
		animator.start();
		spinAnimator = animator;
	}

	/**
	 * The destroyed flag ends the polling thread. The lists are cleared and animations cancelled
	 * before super.onDestroy, and the ads are released after it.
	 */
	@Override
	protected void onDestroy() {
		destroyed = true;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (processes != null) {
			processes.clear();
		}
		if (scannedProcesses != null) {
			scannedProcesses.clear();
		}
		cancelAnimations();
		super.onDestroy();
		pauseAd();
	}

	/**
	 * Delivered on a background thread; setting scanReady ends the polling loop in onStart.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(ProcessScanReady ready) {
		this.scanReady = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProgressHolder holder) {
		if (!this.listReady) {
			int progress = holder.progress;
		}
	}

	/**
	 * Adds a hidden, checked text row straight to the displayed list; the next batch refresh or
	 * completion rebuilds that list from scannedProcesses.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TextBean event) {
		RunningProcessBean info = new RunningProcessBean();
		info.hidden = true;
		info.tagText = event.getText();
		info.checked = true;
		info.appType = ProcessFlags.USER_APP;

		this.processes.add(info);

	}

	/**
	 * Only a count of 0 acts; it checks the first entry whose package equals the tag.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TaggedCounter counter) {
		String packageName;
		if (counter.count == 0) {
			packageName = counter.getTag();
			for (RunningProcessBean proc : processes) {
				if (proc.packageName.equals(packageName)) {
					proc.checked = true;
					break;
				}

			}
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Turns each scanned ProcessInfo into a list bean; firstLoad records that at least one has
	 * arrived.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BeanHolder event) {
		this.firstLoad = true;
		this.currentInfo = event.getBean();
		if (this.currentInfo != null) {
			RunningProcessBean bean = new RunningProcessBean();
			// The selection is inverted: a selected ProcessInfo becomes an unchecked gray row and
			// an unselected one a checked row.
			if (this.currentInfo.isSelected()) {
				bean.checked = false;
				bean.setTextColor(getResources().getColor(R.color.gray));
			} else {
				bean.checked = true;
				bean.setTextColor(getResources().getColor(R.color.textgray));
			}
			// Important processes are marked as system apps, all others as user apps.
			if (this.currentInfo.isImportant())
				bean.appType = ProcessFlags.SYSTEM_APP;
			else
				bean.appType = ProcessFlags.USER_APP;
			bean.pid = this.currentInfo.getPid();
			bean.packageName = this.currentInfo.getPackageName();
			// CPU is rounded to two decimals: 3.456 becomes 346 hundredths, so 3.46.
			bean.setCpu((float) (Math
					.round(this.currentInfo.getCpu() / 0.01D) * 0.01D));
			bean.setMemory(this.currentInfo.getMemory());
			float ram = this.currentInfo.getMemory();
			if (ram > 1.0485E06) {
				bean.setMemoryText((float) ((float) Math.round(ram / 1.048576E06 / 0.01D) * 0.01D)
						+ StringDecoder.decode(""));
			} else {
				bean.setMemoryText((float) ((float) Math.round(ram / 1024.0 / 0.01D) * 0.01D)
						+ StringDecoder.decode(""));
			}
			bean.displayName = this.currentInfo.getLabel();
			if (!mergeProcess(bean)) {
				// New beans are kept in scannedProcesses at once, but the displayed list only
				// follows at batch boundaries and at completion.
				this.scannedProcesses.add(bean);
				// Refresh the visible list once per batch of scanned processes
				if (this.batchCount == this.batchSize) {
					this.batchCount = 0;
					this.processes.clear();
					this.processes.addAll(this.scannedProcesses);
					this.adapter.notifyDataSetChanged();
				}
				this.batchCount += 1;
				// Only new packages queue a refresh; merged ones change memory without updating
				// the count or total.
				mainHandler.post(refreshRunnable);
			}
		}
	}

	/**
	 * The second memory views receive the current text before the mode is handled.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IntHolder event) {
	    memorySizeText2.setText(memorySizeText.getText().toString());
        unitText2.setText(unitText.getText().toString());
		this.scanMode = event.getValue();

		if (this.scanMode == 1)
			this.processes.clear();
		// Completion: the scanned beans are sorted by the comparator and partitioned
		// checked-first, and the footer is shown.
		if (this.scanMode == 2) {
			this.processes.clear();
			this.processes.addAll(this.scannedProcesses);
			Collections.sort(this.processes, new RunningProcessComparator());
			sortCheckedFirst();
			this.scanFinished = true;
			this.listReady = true;
			long usedMemory = MemoryUtil.getTotalMemory()
					- MemoryUtil.getAvailableMemory(this);
			String readableUsed = ByteSizeFormat.formatSizeWithUnit(usedMemory);
			// The summing snapshot is taken before the clipboard row is inserted, so that row is
			// left out of this total.
			sumSelectedMemory();
			updateRunningCount();
			// Clipboard content is listed as an extra entry to be cleaned
			String clipboardText = readClipboardText();
			// A non-empty clipboard becomes a hidden, checked first row whose memory is the text
			// length, so 12 characters count as 12.
			if (!TextUtils.isEmpty(clipboardText)) {

				RunningProcessBean info = new RunningProcessBean();
				info.hidden = true;
				info.tagText = clipboardText;
				info.checked = true;
				info.appType = ProcessFlags.USER_APP;
				info.setTextColor(getResources().getColor(R.color.textgray));
				info.setMemory(clipboardText.length());
				this.processes.add(0, info);
			}
			this.footerView.setVisibility(View.VISIBLE);

			adapter.notifyDataSetChanged();

			// Auto mode starts the boost 500 ms after the list is complete.
			if (this.autoBoost)
				delayedBoost();
		}
	}

	/**
	 * Closes the analytics page opened in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows ad slot 30 and records analytics. It then posts an application update event and prunes
	 * stopped processes; an exception from the label lookup skips both.
	 */
	@Override
	public void onResume() {
		super.onResume();
		resumeAd();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		CrystalCleanApplication.instance.sendScreenView(TAG);

		try {
			PackageManager packageManager = getPackageManager();
			ActivityInfo activityInfo = packageManager.getActivityInfo(getComponentName(),
					0);
			String label = activityInfo.loadLabel(packageManager).toString();
			String appname = getResources().getString(
					R.string.app_name);
			if (label == null || "".equals(label) || appname.equals(label)) {
				CrystalCleanApplication.postUpdateEvent();
				removeStoppedProcesses();
			}
			CrystalCleanApplication.postUpdateEvent();
			removeStoppedProcesses();
		} catch (Exception ignore) {
		}

	}

	/**
	 * Posts UnusedHolder and unregisters before finishing; both fromMode branches finish the
	 * activity.
	 */
	public void onReturn(View view) {
		EventBus.getDefault().post(new UnusedHolder());
		if (EventBus.getDefault().isRegistered(PBActivity.this)) {
			EventBus.getDefault().unregister(PBActivity.this);
		}
		if (fromMode == 1) {
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Clears the flags a previous stop or destroy may have set, so polling can resume.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		this.destroyed = false;
		this.scanReady = false;
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		// Keep asking the service for a scan until it answers
		new Thread(new Runnable() {
			// Waits 200 ms before each attempt, then starts the service and asks again, until the
			// service reports ready or the activity is destroyed.
			public final void run() {
				while ((!PBActivity.this.scanReady)
						&& (!PBActivity.this.destroyed)) {
					SystemClock.sleep(200L);

					startService(new Intent(PBActivity.this,
							CrystalCleanLocalService.class));
					EventBus.getDefault().post(new ProcessScanRequest());
				}
				// The scan start is posted once, and only if completion has not already been
				// handled.
				if ((!PBActivity.this.scanFinished)
						&& (!PBActivity.this.destroyed)) {
					PBActivity.this.scanFinished = true;
					EventBus.getDefault().post(new ProcessScanStart());
				}
			}
		}).start();
	}
}
