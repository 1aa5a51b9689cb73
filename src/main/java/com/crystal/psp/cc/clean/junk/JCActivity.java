/*
 * Runs a junk-scan screen that collects scan events from EventBus, turns them into numbered
 * Messages for JunkMessageHandler, and then shows the result list. onCreate builds five empty
 * result groups, registers for events and a package receiver, and either jumps to the finish page
 * or starts a background thread. That thread keeps posting scan requests until both the app-list
 * and process-list ready events arrive. Five static checked flags record which category has
 * finished. When all five are set, or after a 15 second fallback, a done message (code 6) is sent,
 * and showResultFragment swaps in the result fragment and stores the grouped results on the
 * application object.
 */
package com.crystal.psp.cc.clean.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.ads.relodsp.service.ACService;
import com.crystal.psp.cc.clean.junk.model.BaseJunk;
import com.crystal.psp.cc.clean.junk.model.ByteCount;
import com.crystal.psp.cc.clean.junk.model.CleanResult;
import com.crystal.psp.cc.clean.junk.model.CleanTask;
import com.crystal.psp.cc.clean.junk.model.ProcessScanStart;
import com.crystal.psp.cc.clean.junk.model.JunkDetail;
import com.crystal.psp.cc.clean.junk.model.ProcessScanRequest;
import com.crystal.psp.cc.clean.junk.model.JunkItem;
import com.crystal.psp.cc.clean.junk.model.JunkListener;
import com.crystal.psp.cc.clean.junk.model.JunkMergeList;
import com.crystal.psp.cc.clean.junk.model.JunkReport;
import com.crystal.psp.cc.clean.junk.model.JunkScanner;
import com.crystal.psp.cc.clean.junk.model.ProcessScanReady;
import com.crystal.psp.cc.clean.junk.model.JunkStats;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.MActivity;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.BaseActivity;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;
import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;
import com.crystal.psp.cc.clean.core.event.BeanHolder;
import com.crystal.psp.cc.clean.core.event.IndexHolder;
import com.crystal.psp.cc.clean.core.event.JunkItemHolder;
import com.crystal.psp.cc.clean.core.event.StringHolder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.DeviceStateHelper;
import com.crystal.psp.cc.clean.storage.util.StoragePaths;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = JCActivity.class.getSimpleName();
    public static List<String> whiteListPaths = new ArrayList<String>();
    public static List<String> scanPaths = new ArrayList<String>();

    public static List<String> residuePaths = new ArrayList<String>();
    /**
     * Static, so a later instance of this activity overwrites it. onCreate sets it from the launch
     * intent, and the static postFinishActivity, both back paths and the result fragment all read
     * it.
     */
    private static String launchSource;
    /**
     * These five completion flags are static and outlive an instance, so restoreFlagsAndScan
     * resets or restores all of them on every onCreate before scanning starts. The IndexHolder
     * subscriber sets one per event and fires the done message once all five are true.
     */
    public static boolean clipboardChecked;
    public static boolean cacheChecked;
    public static boolean residualChecked;
    public static boolean adChecked;
    public static boolean memoryChecked;
    /**
     * Both colors are parsed from string resources when the class initializes, so the application
     * context must already exist. A malformed color string would make Color.parseColor throw and
     * fail class initialization.
     */
    private static final int startColor = Color.parseColor(CrystalCleanApplication.getAppContext().getString(R.string.main_start_color));
    private static final int orangeColor = Color.parseColor(CrystalCleanApplication.getAppContext().getString(R.string.main_orange));
    private static int pendingCount = 0;

    // views
    private LinearLayout resultBox;
    private ImageView scanImage;
    private RelativeLayout radarLayout;
    private LinearLayout catchCountLayout;
    private LinearLayout junkSizeLayout;
    private TextView catchKbText;
    private TextView junkSizeText;
    private TextView unitText;
    private JCScanFragment scanFragment;
    private JCResultFragment resultFragment;
    private FrameLayout adBannerLayout;
    private FrameLayout adBannerClickLayout;
    private View clearButton;

    private LocationInfoBean locationInfo;

    // result list items
    ArrayList<BaseJunk> junkGroups = new ArrayList<BaseJunk>();

    /**
     * Byte count formatted by updateJunkSizeText; the ByteCount subscriber formats its own value
     * and does not update this field.
     */
    public long junkSize;
    private CrystalCleanApplication app;
    private JunkMessageHandler handler;
    private PackageReceiver packageReceiver;
    private int entryPoint;
    private int pageIndex;
    private int scanMode;

    // scanning process
    private boolean appListReady;
    private boolean processListReady;
    private boolean scanAborted;

    /**
     * While true, StringHolder and JunkItemHolder events are dropped instead of being forwarded to
     * the handler.
     */
    private boolean eventsPaused;
    private Boolean processEventSeen;
    /**
     * Holds the process list carried by the most recent JunkItemHolder of item type 2.
     */
    private List runningProcesses;

    private DeviceStateHelper deviceStateHelper;
    /**
     * While this is false and StoragePaths.busy is false, each BeanHolder event is turned into a
     * memory-boost item.
     */
    private Boolean dataReady = new Boolean(false);
    private Boolean appJunkFound = new Boolean(false);
    private BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Both default to false. showResultFragment uses them to decide whether to store the new
     * results on the application and stamp the sync time, clear them, or leave them alone.
     */
    private boolean fromCachedResult;
    private boolean cacheSkipped;

    /**
     * Runs the action once the view animation ends. On API 16 and later it uses withEndAction;
     * older devices use a listener instead, and setListener replaces any listener already set on
     * that animator.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void animateThenRun(ViewPropertyAnimator animator, final Runnable action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            animator.withEndAction(action);
        } else {
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    action.run();
                }
            });
        }
    }

    /**
     * The FinishPageRequest subscriber of any registered instance handles this request by opening
     * the finish activity with the current size text. The launch source passed along is the static
     * one, from the most recent onCreate.
     */
    public static void postFinishActivity(boolean justCleaned) {
        EventBus.getDefault().post(new FinishPageRequest(JCFinishActivity.class, justCleaned, launchSource));
    }

    /**
     * Returns true when the path lies under any storage root and the first segment of its
     * remainder is a key in the application's cache map. For each root, the prefix is the root
     * plus a decoded separator, and the remainder is cut at the first decoded delimiter, so a
     * remainder "a<d>b" checks key "a". Once set, found stays true while the loop goes on. Any
     * exception ends the check and leaves the result as it stood, false if nothing matched yet.
     */
    private boolean isJunkPath(String path) {
        boolean found = false;
        try {
            for (String storagePath : deviceStateHelper.getStoragePaths()) {
                String prefix = storagePath + StringDecoder.decode("");
                if (path.startsWith(prefix) && path.length() > prefix.length()) {
                    // If the delimiter occurs in the remainder, only the text before it is used as
                    // the key; otherwise the whole remainder is the key. A path equal to the
                    // prefix is skipped by the length check above.
                    if (app.getCacheMap().containsKey(path.substring(prefix.length()).indexOf(StringDecoder.decode("")) != -1 ? path.substring(prefix.length()).substring(0, path.substring(prefix.length()).indexOf(StringDecoder.decode(""))) : path.substring(prefix.length()))) {
                        found = true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return found;
    }

    /**
     * Posts a byte count that the ByteCount subscriber formats into the size and unit labels.
     */
    public static void postJunkSize(long byteCount) {
        EventBus.getDefault().post(new ByteCount(byteCount));
    }

    /**
     * Must run after launchSource and junkGroups are prepared, since both fragments receive them
     * here. Only the scan fragment is committed; the result fragment created here is replaced by a
     * fresh one in showResultFragment. The bottom clean bar stays unclickable until results are
     * shown.
     */
    private void bindViews() {
        resultBox = findViewById(R.id.jc_result_box);
        radarLayout = findViewById(R.id.rl_radar_layout);
        catchCountLayout = findViewById(R.id.junk_catch_count);
        catchKbText = findViewById(R.id.scan_finish_catch_kb);
        scanImage = findViewById(R.id.clean_scan_img);
        junkSizeLayout = findViewById(R.id.junk_size_layout);
        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        findViewById(R.id.ll_clean_bottom).setOnClickListener(this);
        findViewById(R.id.ll_clean_bottom).setClickable(false);

        FragmentManager fm = this.getFragmentManager();
        scanFragment = new JCScanFragment();
        resultFragment = new JCResultFragment();
        scanFragment.setData(junkGroups);
        resultFragment.setData(junkGroups, launchSource);
        FragmentTransaction transaction = fm.beginTransaction();
        if (!scanFragment.isAdded()) {
            transaction.add(R.id.content, scanFragment).commit();
        }
        junkSizeText = findViewById(R.id.junk_size_text);
        unitText = findViewById(R.id.unit);

        //去掉上方的星星点点
        findViewById(R.id.stars).setVisibility(View.GONE);
    }

    /**
     * Ads 28 and 29 are requested up front so they are ready later. showBannerAd shows 28 on every
     * resume, and the clean click shows 29.
     */
    private void bindAdViews() {
        adBannerLayout = findViewById(R.id.ad_banner_layout);
        adBannerClickLayout = findViewById(R.id.ad_banner_layout_click);
        ACService.requestAd(28);
        ACService.requestAd(29);
    }

    private void showBannerAd() {
        ACService.showAdInView(28, adBannerLayout);
    }

    /**
     * Releases both ad ids requested in bindAdViews; called from onDestroy.
     */
    private void hideBannerAd() {
        ACService.releaseAd(28);
        ACService.releaseAd(29);
    }

    /**
     * Rebuilds the five result groups in the fixed slot order other code depends on. Each starts
     * with zero total size and selected. The first four are enabled, while the memory-boost group
     * is closed.
     */
    private void initJunkGroups() {
        junkGroups.clear();
        long duration = System.currentTimeMillis() - app.getLastSyncTime();
        JunkScanFlags.enableLogging = false;
        JunkMergeList cacheList = new JunkMergeList();
        JunkStats cacheStats = new JunkStats();
        cacheStats.titleRes = R.string.cache_junk;
        cacheStats.totalSize = 0;
        cacheList.setValue(cacheStats);
        cacheList.setSelected(true);
        cacheList.enable();
        junkGroups.add(cacheList);

        JunkMergeList apkList = new JunkMergeList();
        JunkStats apkStats = new JunkStats();
        apkStats.titleRes = R.string.obsolete_apks;
        apkStats.totalSize = 0;
        apkList.setValue(apkStats);
        apkList.setSelected(true);
        apkList.enable();
        junkGroups.add(apkList);

        JunkMergeList residualList = new JunkMergeList();
        JunkStats residualStats = new JunkStats();
        residualStats.titleRes = R.string.redisual_junk_files;
        residualStats.totalSize = 0;
        residualList.setValue(residualStats);
        residualList.setSelected(true);
        residualList.enable();
        junkGroups.add(residualList);

        JunkMergeList advertList = new JunkMergeList();
        JunkStats advertStats = new JunkStats();
        advertStats.titleRes = R.string.ad_cache;
        advertStats.totalSize = 0;
        advertList.setValue(advertStats);
        advertList.setSelected(true);
        advertList.enable();
        junkGroups.add(advertList);

        JunkMergeList systemProcessesList = new JunkMergeList();
        JunkStats systemProcessesStats = new JunkStats();
        systemProcessesStats.titleRes = R.string.memory_boost;
        systemProcessesStats.totalSize = 0;
        systemProcessesList.setValue(systemProcessesStats);
        systemProcessesList.setSelected(true);
        systemProcessesList.close();
        junkGroups.add(systemProcessesList);
    }

    /**
     * Message code 6 marks the scan as finished. It can be sent twice: once when all five flags
     * are set and once more by the 15 second fallback in restoreFlagsAndScan.
     */
    private void sendScanDone() {
        handler.sendEmptyMessage(6);
    }

    /**
     * Copies the size number into the clear button's text and the unit into the catch label.
     * Nothing happens until showResultFragment has assigned clearButton, and only when that view
     * is a TextView.
     */
    private void updateSizeText() {
        if (null != junkSizeText && null != unitText && null != clearButton) {
            if (clearButton instanceof TextView) {
                StringBuffer b = new StringBuffer(256);
                b.append(junkSizeText.getText().toString());
                ((TextView) clearButton).setText(b.toString());
                catchKbText.setText(unitText.getText());
            }
        }
    }

    /**
     * Reads the clipboard through the older text ClipboardManager before Honeycomb and through the
     * content ClipboardManager from Honeycomb on. Any exception is swallowed, and the result is
     * always trimmed, so an empty or failing read gives "".
     */
    private String readClipboardText() {
        String text = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService("");
                if (null != clipboardManager && clipboardManager.hasText()) {
                    text = String.valueOf(clipboardManager.getText());
                    if (null == text) {
                        text = "";
                    }
                }
            } else {
                android.content.ClipboardManager clipboardManager = getSystemService(android.content.ClipboardManager.class);
                if (null != clipboardManager && clipboardManager.hasText()) {
                    text = String.valueOf(clipboardManager.getText());
                }
                if (null == text) {
                    text = "";
                }
            }
        } catch (Exception e) {
        }
        return text.trim();
    }

    /**
     * Multiplies by the display density and adds 0.5 so the int cast rounds to nearest: 10 dp at
     * density 2.0 gives 20.5, which becomes 20, and at 1.5 it gives 15.5, which becomes 15.
     */
    public int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Slides the result box down by its own height over 300 ms and hides it only after the slide
     * ends, so it does not vanish mid-animation. It then shows the tip and starts the spinners.
     */
    public void hideResultBox() {
        findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        float height = getResources().getDimension(R.dimen.jc_result_box_height);
        ViewPropertyAnimator animator = resultBox.animate().translationYBy(height).setDuration(300);
        animateThenRun(animator, new Runnable() {
            @Override
            public void run() {
                resultBox.setVisibility(View.GONE);
            }
        });
        startIconAnimations();
    }

    /**
     * Message code 1 carries the size boxed as a Long for the handler.
     */
    public void sendSizeMessage(long size) {
        Message message = Message.obtain(null, 1);
        message.obj = size;
        handler.sendMessage(message);
    }

    /**
     * Starts two endless linear rotations: the scan image turns forward once every 800 ms and the
     * slide view turns backward once every 1000 ms. Neither animator is kept, so this code never
     * stops them.
     */
    public void startIconAnimations() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(scanImage, StringDecoder.decode(""), 0f, 360f);
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        animator = ObjectAnimator.ofFloat(findViewById(R.id.junk_click_slid), StringDecoder.decode(""), 0, -360f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * Makes the clear button visible via post, so the change runs later on the UI thread. It then
     * posts a JunkScanner event, swaps in a fresh result fragment unless the activity is
     * finishing, and reorders the cache group. Finally it publishes the results to the
     * application. Any exception aborts the rest without a message.
     */
    void showResultFragment() {
        clearButton = findViewById(R.id.junk_clear_bottom_button);
        clearButton.post(new Runnable() {
            @Override
            public void run() {
                clearButton.setVisibility(View.VISIBLE);
            }
        });
        try {
            EventBus.getDefault().post(new JunkScanner());
            resultFragment = new JCResultFragment();
            resultFragment.setData(junkGroups, launchSource);
            FragmentManager fm = getFragmentManager();
            if (!resultFragment.isAdded() && !this.isFinishing()) {
                FragmentTransaction transaction = fm.beginTransaction().replace(R.id.content, resultFragment);
                transaction.commit();
                TextView cleanTextView = findViewById(R.id.clean_text_view);
                cleanTextView.setBackgroundResource(R.drawable.shape_blue);
                cleanTextView.setText(getString(R.string.junk_clean));
                findViewById(R.id.ll_clean_bottom).setClickable(true);
            }
            try {
                // Regroup the cache items by category: 1 and 7 first, then 41, then 0, then the rest.
                final Map<Integer, List<BaseJunk>> map = new HashMap<Integer, List<BaseJunk>>();
                // Buckets slot 0's items by their JunkItem kind and then refills the group in
                // priority order. For example, kinds [0, 41, 7, 3, 1] come out as the 1s and 7s,
                // then 41, then 0, then 3. Items keep their original order within one kind, but
                // the order between kinds in the same tier follows HashMap iteration.
                if (junkGroups != null && junkGroups.get(0) != null) {
                    List<BaseJunk> resources = ((JunkMergeList) junkGroups.get(0)).getItems();
                    if (resources != null) {
                        for (final BaseJunk bj : resources) {
                            if (map.keySet().contains(((JunkItem) bj.getValue()).kind)) {
                                map.get(((JunkItem) bj.getValue()).kind).add(bj);
                            } else {
                                map.put(((JunkItem) bj.getValue()).kind, new ArrayList<BaseJunk>() {{
                                    add(bj);
                                }});
                            }
                        }
                    }
                }
                // The group is cleared next, so its total and selected sizes are captured first
                // and written back into its stats after the refill, together with enabled and
                // selected state.
                long totalSize = ((JunkMergeList) junkGroups.get(0)).getTotalSize();
                Long selectedSize = ((JunkMergeList) junkGroups.get(0)).getSelectedSize();
                ((JunkMergeList) junkGroups.get(0)).clear();
                for (int kind : map.keySet()) {
                    if (kind == 1 || kind == 7) {
                        ((JunkMergeList) junkGroups.get(0)).getItems().addAll(map.get(kind));
                    }
                }
                for (int kind : map.keySet()) {
                    if (kind == 41) {
                        ((JunkMergeList) junkGroups.get(0)).getItems().addAll(map.get(kind));
                    }
                }
                for (int kind : map.keySet()) {
                    if (kind == 0) {
                        ((JunkMergeList) junkGroups.get(0)).getItems().addAll(map.get(kind));
                    }
                }
                for (int kind : map.keySet()) {
                    if (kind != 0 && kind != 1 && kind != 41 && kind != 7) {
                        ((JunkMergeList) junkGroups.get(0)).getItems().addAll(map.get(kind));
                    }
                }

                ((JunkStats) ((JunkMergeList) junkGroups.get(0)).getValue()).totalSize = totalSize;
                ((JunkStats) ((JunkMergeList) junkGroups.get(0)).getValue()).selectedSize = selectedSize;
                ((JunkMergeList) junkGroups.get(0)).enable();
                ((JunkMergeList) junkGroups.get(0)).selected = true;
            } catch (Exception e) {

            }

            // With fresh results, the groups are stored on the application, the sync time is
            // stamped and StoragePaths.busy is set. Setting busy also stops further BeanHolder
            // events from adding memory items. With cached results, the stored items and sync time
            // are cleared instead.
            if (!cacheSkipped) {
                if (fromCachedResult) {
                    app.onItemsChanged(null);
                    app.setLastSyncTime(0);
                } else {
                    app.onItemsChanged(junkGroups);
                    app.setLastSyncTime(System.currentTimeMillis());
                    StoragePaths.busy = true;
                }
            }
        } catch (Exception e) {

        }
    }

    protected void refreshResultFragment() {
        if (null != resultFragment) {
            resultFragment.postRefreshEvent();
        }
    }

    /**
     * Picks the largest unit whose threshold is reached (2^30, 2^20, 2^10 bytes) and shifts right,
     * which truncates. For example, 5,000,000 bytes is at least 1,048,576, so it shows 5,000,000
     * >> 20 = 4, and 1,610,612,736 bytes shows 1, not 1.5.
     */
    public void updateJunkSizeText() {
        if (junkSize >= 1073741824L) {
            junkSizeText.setText("" + (junkSize >> 30));
            unitText.setText(StringDecoder.decode(""));
        } else if (junkSize >= 1048576L) {
            junkSizeText.setText("" + (junkSize >> 20));
            unitText.setText(StringDecoder.decode(""));
        } else if (junkSize >= 1024L) {
            junkSizeText.setText("" + (junkSize >> 10));
            unitText.setText(StringDecoder.decode(""));
        } else {
            junkSizeText.setText(junkSize + "");
            unitText.setText(StringDecoder.decode(""));
        }
        updateSizeText();
    }

    /**
     * If launchSource matches none of the three decoded sources, including when it is null, the
     * normal back runs. Otherwise the main activity is brought forward with CLEAR_TOP and an extra
     * before this one finishes.
     */
    @Override
    public void onBackPressed() {
        if (!StringDecoder.decode("").equals(launchSource) && !StringDecoder.decode("").equals(launchSource) && !StringDecoder.decode("").equals(launchSource)) {
            super.onBackPressed();
            finish();
        } else {
            Intent intent = new Intent(this, MActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Both clean controls take the same path: they hide the size views and result box, show the
     * spinner and ad 29, and log an analytics event. Only the clicked view is disabled, for 3
     * seconds, so the other control stays clickable. The result fragment is asked to refresh 5
     * seconds later.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.junk_clear_bottom_button:
            case R.id.ll_clean_bottom:
                catchCountLayout.setVisibility(View.GONE);
                junkSizeLayout.setVisibility(View.GONE);
                adBannerLayout.setVisibility(View.GONE);
                hideResultBox();
                scanImage.setVisibility(View.VISIBLE);
                ACService.showAdInView(29, adBannerClickLayout);
                findViewById(R.id.junk_click_bg).setVisibility(View.VISIBLE);
                findViewById(R.id.junk_click_huan).setVisibility(View.VISIBLE);
                findViewById(R.id.junk_click_slid).setVisibility(View.VISIBLE);
                v.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 3 * 1000);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshResultFragment();
                    }
                }, 5 * 1000);
                Map<String, String> m = new HashMap<String, String>();
                m.put(StringDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_JUNK_CLEAN_CLICK, m);
                break;
            // Same source check and navigation as onBackPressed, but without calling the default
            // back handling.
            case R.id.ll_title:
                if (!StringDecoder.decode("").equals(launchSource) && !StringDecoder.decode("").equals(launchSource) && !StringDecoder.decode("").equals(launchSource)) {
                    finish();
                } else {
                    Intent intent = new Intent(this, MActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. launchSource is reset first because it is static. The handler and the
     * result groups exist before EventBus registration lets events arrive. bindViews runs after
     * both, because the fragments receive launchSource and the groups. The receiver registered
     * here is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clear);
        bindAdViews();
        launchSource = null;
        if (getIntent() != null) {
            launchSource = getIntent().getStringExtra(StringDecoder.decode(""));
        }
        locationInfo = new LocationInfoBean(this);
        app = (CrystalCleanApplication) getApplication();
        handler = new JunkMessageHandler(this);
        try {
            Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        entryPoint = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        pageIndex = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        scanMode = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        initJunkGroups();
        deviceStateHelper = new DeviceStateHelper(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addDataScheme(StringDecoder.decode(""));
        packageReceiver = new PackageReceiver();
        registerReceiver(packageReceiver, filter);
        if (StringDecoder.decode("").equals(launchSource)) {
            long currentTime = System.currentTimeMillis();
            AppUtils.savePreference(this, AppConstants.PREFS_NAME, StringDecoder.decode(""), currentTime);
        }
        Map<String, String> m = new HashMap<String, String>();
        m.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, AppConstants.EVENT_JUNK_SCAN_OPEN, m);
        bindViews();
        long lastScanTime = AppUtils.getLongSetting(this);
        // 5 * 60 * 1000 = 300,000 ms, so a scan finished within the last five minutes with saved
        // selection flags reuses those flags instead of starting from scratch.
        if (System.currentTimeMillis() - lastScanTime < 5 * 60 * 1000 && JCResultFragment.selectedFlags != null) {
            if (JCResultFragment.selectedFlags != null) {
                int count = 0;
                for (int j = 0; j < JCResultFragment.selectedFlags.length; j++) {
                    if (JCResultFragment.selectedFlags[j]) {
                        count++;
                    }
                }
                // All five flags set means every category was already handled, so the screen goes
                // straight to the finish page as just cleaned and closes. This relies on the array
                // having five entries, which restoreFlagsAndScan also indexes.
                if (count == 5) {
                    postFinishActivity(true);
                    this.finish();
                } else {
                    this.startService(new Intent(this, CrystalCleanLocalService.class));
                    restoreFlagsAndScan(JCResultFragment.selectedFlags);
                }
            }
        } else {
            JCResultFragment.selectedFlags = null;
            this.startService(new Intent(this, CrystalCleanLocalService.class));
            restoreFlagsAndScan(null);
        }
    }

    /**
     * scanAborted stops the polling thread on its next pass, and removing the handler's queued
     * messages keeps stale scan updates from reaching the destroyed views. The 15 second fallback
     * uses a separate main-looper Handler and is not removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanAborted = true;
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(packageReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideBannerAd();
    }

    /**
     * Uses the default thread mode, so it runs on the poster's thread. It passes the shown size
     * text, the request's source (or "" when empty) and the just-cleaned flag to the requested
     * activity, then finishes this one.
     */
    @Subscribe
    public void onEventMainThread(FinishPageRequest request) {
        Intent intent = new Intent(this, request.getActivityClass());
        intent.putExtra(StringDecoder.decode(""), junkSizeText.getText().toString() + unitText.getText().toString());
        intent.putExtra(StringDecoder.decode(""), TextUtils.isEmpty(request.getSource()) ? "" : request.getSource());
        intent.putExtra(StringDecoder.decode(""), request.isJustCleaned());
        startActivity(intent);
        finish();
    }

    /**
     * Marks the app list as ready, which is one of the two conditions the scan thread waits for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanResult msg) {
        appListReady = true;
    }

    /**
     * Marks the process list as ready, which is the second condition the scan thread waits for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProcessScanReady msg) {
        processListReady = true;
    }

    /**
     * Formats the same way as updateJunkSizeText, using the event's bytes instead of junkSize. It
     * uses the default thread mode, so it runs on whichever thread posted it.
     */
    @Subscribe
    public void onEventMainThread(ByteCount byteCount) {
        StringDecoder.decode("");
        long size;
        String unit;
        if (byteCount.bytes >= 1073741824L) {
            size = byteCount.bytes >> 30;
            unit = StringDecoder.decode("");
        } else if (byteCount.bytes >= 1048576L) {
            size = byteCount.bytes >> 20;
            unit = StringDecoder.decode("");
        } else if (byteCount.bytes >= 1024L) {
            size = byteCount.bytes >> 10;
            unit = StringDecoder.decode("");
        } else {
            size = byteCount.bytes;
            unit = StringDecoder.decode("");
        }
        junkSizeText.setText(size + "");
        unitText.setText(unit);
        updateSizeText();
    }

    /**
     * Forwards the event's value to the handler as message code 5 unless events are paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder event) {
        if (!eventsPaused) {
            Message message = Message.obtain(null, 5);
            message.obj = event.getValue();
            handler.sendMessage(message);
        }
    }

    /**
     * Indexes 1 to 5 stand for clipboard, cache, residual, ad and memory. Each case sets its own
     * flag and sends done if the other four are already true. Because restoreFlagsAndScan may have
     * preset flags, one event can be enough to finish. Unknown indexes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexHolder event) {
        switch (event.getIndex()) {
            case 1:
                String clipboardText = readClipboardText();
                if (!TextUtils.isEmpty(clipboardText)) {
                    // The clipboard item's size is the text length in characters. The text itself
                    // is kept in tag, and the item goes to the handler as message code 7.
                    JunkItem junkItem = new JunkItem(4, null, clipboardText.length(), getString(R.string.clipboard), 2, true, "", getString(R.string.clipboard), null, null);
                    junkItem.fromClipboard = true;
                    junkItem.tag = clipboardText;
                    Message message = Message.obtain(null, 7);
                    message.obj = junkItem;
                    handler.sendMessage(message);
                }
                clipboardChecked = true;
                if (cacheChecked && residualChecked && adChecked && memoryChecked) {
                    sendScanDone();
                }
                break;
            case 2:
                if (memoryChecked) {

                }
                cacheChecked = true;
                if (clipboardChecked && residualChecked && adChecked && memoryChecked) {
                    sendScanDone();
                }
                break;
            case 3:
                residualChecked = true;
                if (cacheChecked && clipboardChecked && adChecked && memoryChecked) {
                    sendScanDone();
                }
                break;
            case 4:
                adChecked = true;
                if (cacheChecked && residualChecked && clipboardChecked && memoryChecked) {
                    sendScanDone();
                }
                break;
            case 5:
                if (cacheChecked) {

                }
                memoryChecked = true;
                if (cacheChecked && residualChecked && clipboardChecked && adChecked) {
                    sendScanDone();
                }
                break;
        }
    }

    /**
     * Maps the scan item type to a handler message code: 1→3, 2→2 (also keeping its process list),
     * 3→4, 5→8, 8→12 and 10→16. Any other type sends code 0. The seen flag is set even when events
     * are paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkItemHolder event) {
        processEventSeen = true;
        if (!eventsPaused) {
            int junkType = 0;
            switch (event.getItem().itemType) {
                case 1:
                    junkType = 3;
                    break;
                case 2:
                    junkType = 2;
                    runningProcesses = event.getItem().runningProcesses;
                    break;
                case 3:
                    junkType = 4;
                    break;
                case 5:
                    // A type-5 item whose package path falls under a cached top-level folder, as
                    // checked by isJunkPath, is dropped without any message.
                    if (event.getItem().packageName != null && isJunkPath(event.getItem().packageName)) {
                        return;
                    }
                    junkType = 8;
                    break;
                case 8:
                    junkType = 12;
                    break;
                case 10:
                    junkType = 16;
                    break;
            }
            Message message = Message.obtain(null, junkType);
            message.obj = event.getItem();
            handler.sendMessage(message);
        }
    }

    /**
     * Each bean sends two messages: code 5 with the package name for progress, and code 7 with a
     * memory item. The float memory is truncated to long for the size. The item's checked state is
     * the inverse of the bean's selected flag, and scanned carries its important flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BeanHolder event) {
        if (!dataReady && !StoragePaths.busy) {
            appJunkFound = true;
            float memory = event.getBean().getMemory();
            String description = event.getBean().getLabel();
            String packageName = event.getBean().getPackageName();
            boolean important = event.getBean().isImportant();
            Message message = Message.obtain(null, 5);
            message.obj = packageName;
            handler.sendMessage(message);
            JunkItem ji = new JunkItem(4, null, (long) memory, description, 2, true, "", packageName, null, null);
            ji.scanned = important;
            ji.pid = event.getBean().getPid();
            ji.checked = !event.getBean().isSelected();
            Message message2 = Message.obtain(null, 7);
            message2.obj = ji;
            handler.sendMessage(message2);
        }
    }

    /**
     * The flag array is indexed as cache, ad, residual, memory, clipboard, which differs from the
     * IndexHolder numbering. A null array clears all five. The stored items and sync time on the
     * application are reset before the scan starts.
     */
    private void restoreFlagsAndScan(boolean[] flags) {
        if (null != flags) {
            if (flags[0]) {
                cacheChecked = true;
            } else {
                cacheChecked = false;
            }
            if (flags[1]) {
                adChecked = true;
            } else {
                adChecked = false;
            }
            if (flags[2]) {
                residualChecked = true;
            } else {
                residualChecked = false;
            }
            if (flags[3]) {
                memoryChecked = true;
            } else {
                memoryChecked = false;
            }
            if (flags[4]) {
                clipboardChecked = true;
            } else {
                clipboardChecked = false;
            }
        } else {
            clipboardChecked = false;
            cacheChecked = false;
            residualChecked = false;
            adChecked = false;
            memoryChecked = false;
        }
        app.onItemsChanged(null);
        app.setLastSyncTime(0);
        // Every 200 ms the thread restarts the local service and reposts CleanTask and
        // ProcessScanRequest until both ready flags are set. It then posts JunkReport, and
        // ProcessScanStart only when the clipboard flag is still false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keep requesting the scan until both the app list and the process list have arrived.
                while (!appListReady || !processListReady) {
                    if (scanAborted) {
                        return;
                    }
                    SystemClock.sleep(200);
                    startService(new Intent(JCActivity.this, CrystalCleanLocalService.class));
                    EventBus.getDefault().post(new CleanTask());
                    EventBus.getDefault().post(new ProcessScanRequest());
                }
                EventBus.getDefault().post(new JunkReport());
                if (!clipboardChecked) {
                    EventBus.getDefault().post(new ProcessScanStart());
                }
            }
        }).start();
        // The fallback fires 15 s after the scan starts and posts JunkListener and the done
        // message whether or not all categories reported.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new JunkListener());
                sendScanDone();
            }
        }, 15 * 1000);
    }

    /**
     * Ends the analytics page and session for this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
    }

    /**
     * Shows banner ad 28 on every resume and starts the analytics page and session, then sends the
     * screen view and an update event through the application.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showBannerAd();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        CrystalCleanApplication.instance.sendScreenView(TAG);
        CrystalCleanApplication.postUpdateEvent();
        try {
            Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in onCreate for a decoded action and data scheme and unregistered in onDestroy;
     * its onReceive does nothing.
     */
    private class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }


    /**
     * Builds a visible JunkDetail from a running process: its size comes from txBytes, its path
     * from the display name and its title from the package name.
     */
    public static JunkDetail toProcessJunk(RunningProcessBean process) {
        JunkDetail junkDetail = new JunkDetail();
        junkDetail.visible = true;
        junkDetail.size = process.txBytes;
        junkDetail.path = process.displayName;
        junkDetail.title = process.packageName;
        return junkDetail;
    }

}
