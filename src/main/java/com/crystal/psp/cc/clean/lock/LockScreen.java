/*
 * Shows a full-screen system window over other apps that holds a clock, shortcut buttons and ad
 * slots, using a single lazily built instance. show creates the instance, builds the two-page
 * pager, and adds it as a window when the static enabled flag allows. While the window is shown,
 * register starts a broadcast receiver and a once-a-second main-thread task that refreshes ad
 * slots 7 and 2001. hide and unregister undo all of that and release both slots. initViewPager
 * must run before showWindow, because showWindow adds rootLayout and register uses views bound in
 * initViews.
 */
package com.crystal.psp.cc.clean.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.ads.relodsp.cache.OnAdEventListener;
import com.crystal.psp.cc.clean.ads.relodsp.service.ACService;
import com.crystal.psp.cc.clean.junk.JCActivity;
import com.crystal.psp.cc.clean.lock.view.MySildingLayout;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.GActivity;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.softwarman.UserActivity;
import com.crystal.psp.cc.clean.tsbo.PBActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LockScreen {

  /**
   * Used as the analytics page name and the screen-view name.
   */
  private static final String TAG = LockScreen.class.getSimpleName();

  /**
   * Content page inflated by inflateLayout; findView searches only this view, so it returns
   * nothing useful before initViews runs.
   */
  private View pageView;

  private static LockScreen instance;

  /**
   * Returns null until show has been called once.
   */
  public static LockScreen getInstance() {
    return instance;
  }

  /**
   * Only the first call builds the instance and its views, so the context from that first call is
   * kept for the instance's lifetime. The request event is logged on every call, even when the
   * window stays hidden.
   */
  public static void show(Context context, String tag) {

    if (instance == null) {
      instance = new LockScreen(context);
      instance.initViewPager();
    }

    if (enabled) {
      instance.showWindow();
    }

    LocationInfoBean locationInfo = new LocationInfoBean(context);
    HashMap<String, String> eventValues = new HashMap<>();
    eventValues.put(StringDecoder.decode(""), locationInfo.getLocation());
    MobclickAgent.onEvent(context, AppConstants.EVENT_LOCK_SCREEN_REQUEST, eventValues);
  }

  private LinearLayout rootLayout;

  private View spacePageView;

  private WindowManager windowManager;

  private WindowManager.LayoutParams layoutParams;

  private MySildingLayout slidingLayout;

  private FrameLayout adContainer;

  private TextView hourMinuteText;

  private TextView weekMonthdayText;

  /**
   * Set in initViews: it defaults to 120000 ms, or is the server value in seconds times 1000 when
   * that value is positive.
   */
  private long intervalMillis;

  /**
   * Set to true by hide, and to false only after showWindow attaches and registers successfully.
   */
  public static boolean dismissed = false;

  /**
   * Moves forward only in register and the receiver, and only once intervalMillis has passed since
   * its last value.
   */
  private long lastShowTime = 0L;

  private long currentTime = 0L;

  /**
   * True between register and unregister; the receiver checks it before advancing lastShowTime.
   */
  public static boolean shown = false;

  private boolean paused = false;

  /**
   * Posted by register on the main-looper handler, it re-posts itself every 1000 ms until
   * unregister removes it. Each run places slot 7 in adContainer again and re-attaches a close
   * listener that records the time and hides the window.
   */
  public Runnable refreshTask = new Runnable() {
    @Override public void run() {

      ACService.showAdInView(7, adContainer);

      ACService.getAdManager().setClosedListener(7, new OnAdEventListener() {
        @Override public void onAdEvent() {

          recordLastShow();
          hide();

        }
      });

      // The message badge appears only when the ad interval has elapsed and slot 2001 actually
      // rendered into msgAdContainer.
      if (shouldShowAd() && ACService.showAdInView(2001, msgAdContainer)) {
        newMessageNotify.setVisibility(View.VISIBLE);
        ACService.getAdManager().setClosedListener(2001, new OnAdEventListener() {
          @Override public void onAdEvent() {

            recordLastShow();
            hide();
            newMessageNotify.setVisibility(View.GONE);
            msgAdContainer.setVisibility(View.GONE);
            // Storing the last ad time keeps shouldShowAd false until the ad interval has passed
            // again.
            AdSettings.setLastAdShowTime(context, System.currentTimeMillis());
          }
        });
      }

      handler.postDelayed(this, 1000);
    }
  };

  private View newMessageNotify;

  private FrameLayout msgAdContainer;

  /**
   * Called before each hide caused by a button or an ad close, so AdSettings holds the time of the
   * last user-driven dismissal.
   */
  private void recordLastShow() {

    AdSettings.setLastShowTime(context, System.currentTimeMillis());
  }

  private Context context;

  /**
   * Leaves context and layoutParams unset, so this instance cannot show a window.
   */
  public LockScreen() {
  }

  public View findView(int viewId) {

    return pageView.findViewById(viewId);
  }

  /**
   * Builds the window parameters once: a full-screen, non-focusable, translucent window anchored
   * top-left. TYPE_SYSTEM_ERROR places it above ordinary app windows.
   */
  public LockScreen(final Context context) {

    this.context = context;

    layoutParams = new WindowManager.LayoutParams();

    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

    layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    }

    // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;

    layoutParams.format = PixelFormat.TRANSLUCENT;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
  }

  /**
   * The flag is read by show. Disabling also hides the current window, and the exception from a
   * missing instance is ignored.
   */
  public static void setEnabled(boolean enable) {

    enabled = enable;

    if (!enabled) {
      try {
        getInstance().hide();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Inflated without a parent, so the page gets no layout params from a root.
   */
  private View inflateLayout(int resourceId) {

    pageView = LayoutInflater.from(context).inflate(resourceId, null);
    return pageView;
  }

  /**
   * Runs on every successful showWindow. When ads are allowed, it requests slot 2001, starts the
   * badge and the message container hidden, and makes a tap on the badge toggle the container.
   */
  private void initMessageNotify() {

    if (shouldShowAd()) {

      ACService.requestAd(2001);

      newMessageNotify = findView(R.id.new_message_notify);
      msgAdContainer = (FrameLayout) findView(R.id.ad_container_for_msg);

      msgAdContainer.setVisibility(View.GONE);
      newMessageNotify.setVisibility(View.GONE);

      newMessageNotify.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          msgAdContainer.setVisibility(
              msgAdContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
      });
    }
  }

  /**
   * Uses a strict comparison. For example, with an interval of 60 s (60000 ms), last ad at 100000
   * and now 170000, the difference is 70000 > 60000, so the result is true if ads are enabled.
   */
  private boolean shouldShowAd() {

    boolean adEnabled = AdSettings.isAdEnabled(context);
    int adIntervalMillis = AdSettings.getAdIntervalSeconds(context) * 1000;
    long lastAdTime = AdSettings.getLastAdTime(context);
    return adEnabled && (System.currentTimeMillis() - lastAdTime > adIntervalMillis);
  }

  private static boolean enabled = true;

  /**
   * Blank page at pager index 0; selecting it triggers the unlock path.
   */
  private void initSpacePage() {

    spacePageView = LayoutInflater.from(context).inflate(R.layout.item_lock_space_page, null);
  }

  /**
   * Uses the same window setup as the constructor, plus flags that let touches pass through to
   * windows below and keep the screen on while this overlay exists.
   */
  private WindowManager.LayoutParams createOverlayParams() {

    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

    layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    }

    layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;

    layoutParams.format = PixelFormat.TRANSLUCENT;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

    return layoutParams;
  }

  /**
   * Bound to the main looper, so refreshTask and its view changes run on the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  public void handleIntent(Intent intent) {

    // The extras are read but not used further.
    int adPosition = intent.getIntExtra(StringDecoder.decode(""), 0);
    int subPosition = intent.getIntExtra(StringDecoder.decode(""), 0);
    int network = intent.getIntExtra(StringDecoder.decode(""), 0);

    long[] publicIds = { 0, 0 };

  }

  public void onCleanClick(View v) {

    openActivity(JCActivity.class.getSimpleName());
  }

  /**
   * Does not start the activity itself. It broadcasts ACTION_OPEN_ACTIVITY carrying a GActivity
   * intent with the target name, and leaves starting it to the receiver of that broadcast.
   * NEW_TASK is needed because context need not be an activity. Afterwards it hides, so the window
   * does not cover the opened screen.
   */
  private void openActivity(String name) {

    Intent intent = new Intent(AppConstants.ACTION_OPEN_ACTIVITY);
    Intent target = new Intent(context, GActivity.class);
    target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    target.putExtra(StringDecoder.decode(""),
        StringDecoder.decode(""));
    target.putExtra(StringDecoder.decode(""), name);
    intent.putExtra(AppConstants.EXTRA_TARGET_INTENT, target);
    context.sendBroadcast(intent);

    recordLastShow();
    hide();
  }

  /**
   * Builds the content page, then the space page, then the adapter that needs both, and opens on
   * page 1 so that a swipe back to page 0 unlocks.
   */
  public void initViewPager() {

    rootLayout = (LinearLayout) LayoutInflater.from(context)
        .inflate(R.layout.layout_viewpagers, null);

    final ViewPager viewPager = (ViewPager) rootLayout.findViewById(R.id.container);

    initViews();
    initSpacePage();

    final LockPagerAdapter adapter = new LockPagerAdapter(pageView, spacePageView);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {

        // Swiping to the space page broadcasts lockAction and hides. It then returns to page 1, so
        // the next show starts on the content page.
        if (position == 0) {

          Intent intent = new Intent(LockScreenManager.lockAction);

          context.sendBroadcast(intent);

          hide();
          viewPager.setCurrentItem(1);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

    viewPager.setAdapter(adapter);

    viewPager.setCurrentItem(1);

    try {
      Log.e(StringDecoder.decode(""), AdSettings.getDebugInfo() + "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The intent is ignored; register calls this with null. Falls back to English if there is no
   * default locale, then formats the current time twice for the two clock fields.
   */
  public void updateTime(Intent intent) {

    Locale locale = Locale.getDefault();

    if (locale == null) {
      locale = Locale.ENGLISH;
    }

    String fmt = StringDecoder.decode("");
    SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(fmt, locale);

    Date date = new Date(System.currentTimeMillis());
    hourMinuteText.setText(hourMinuteFormat.format(date));

    hourMinuteText.getTextSize();

    SimpleDateFormat weekMonthdayFormat = new SimpleDateFormat(StringDecoder.decode(""), locale);
    weekMonthdayText.setText(weekMonthdayFormat.format(date));
    weekMonthdayText.getTextSize();
  }

  public void onSpeedClick(View v) {

    openActivity(PBActivity.class.getSimpleName());
  }

  /**
   * Any exception from adding the window, setting up the badge or registering ends the method
   * early. dismissed then keeps its old value and no show event is logged. Adding rootLayout while
   * it is already attached throws and lands here.
   */
  public void showWindow() {

    windowManager = context.getApplicationContext()
        .getSystemService(WindowManager.class);

    try {
      windowManager.addView(rootLayout, layoutParams);
      initMessageNotify();
      register();
    } catch (Exception e) {
      return;
    }

    dismissed = false;

    // Uses the application's context for the location and the event, not the instance's stored
    // context.
    LocationInfoBean locationInfo = new LocationInfoBean(CrystalCleanApplication.appContext);
    HashMap<String, String> eventValues = new HashMap<>();
    eventValues.put(StringDecoder.decode(""), locationInfo.getLocation());
    MobclickAgent.onEvent(CrystalCleanApplication.appContext, AppConstants.EVENT_LOCK_SCREEN_SHOW, eventValues);
  }

  public void onAppManagerClick(View v) {

    openActivity(UserActivity.class.getSimpleName());
  }

  /**
   * Inflates the content page, derives intervalMillis (for example, a server value of 30 gives
   * 30000 ms), binds the views and click handlers, and requests slot 7 in advance so refreshTask
   * can display it. turnOffView must be bound here before register hides it.
   */
  protected void initViews() {

    inflateLayout(R.layout.activity_keyguard);

    intervalMillis = 120000L;
    long intervalSecondsFromServer = AdSettings.getIntervalSeconds(context, 4);
    if (intervalSecondsFromServer > 0) {
      intervalMillis = intervalSecondsFromServer * 1000;
    }

    hourMinuteText = (TextView) findView(R.id.hour_minute);
    hourMinuteText.post(new Runnable() {
      @Override public void run() {

      }
    });
    weekMonthdayText = (TextView) findView(R.id.week_monthday);
    adContainer = (FrameLayout) findView(R.id.advertisement);
    slidingLayout = (MySildingLayout) findView(R.id.background);

    findView(R.id.clean).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        onCleanClick(v);
      }
    });

    findView(R.id.speed).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        onSpeedClick(v);
      }
    });

    findView(R.id.appmanager).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        onAppManagerClick(v);
      }
    });

    slidingLayout.setOnSlidingFinishListener(new MySildingLayout.OnSlidingFinishListener() {
      @Override public void onSlidingFinish() {

        hide();
      }
    });
    // The sliding layout handles its own touches; finishing a slide hides the window.
    slidingLayout.setOnTouchListener(slidingLayout);

    findView(R.id.clean).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        onCleanClick(v);
      }
    });

    findView(R.id.hiding_action).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        onHidingActionClick(v);
      }
    });

    findView(R.id.tv_turnoff).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        onTurnOffClick(v);
      }
    });

    turnOffView = (TextView) findView(R.id.tv_turnoff);

    ACService.requestAd(7);
  }

  /**
   * flashOverlay and removeView share one try block, so a failure in the first skips the removal
   * silently. unregister and the ad releases still run. Calling it when nothing is shown only hits
   * caught exceptions.
   */
  public void hide() {

    dismissed = true;

    try {
      flashOverlay(windowManager);
      windowManager.removeView(rootLayout);
    } catch (Exception e) {
    }

    unregister();

    ACService.releaseAd(7);
    ACService.releaseAd(2001);

    if (msgAdContainer != null) {
      msgAdContainer.setVisibility(View.GONE);
    }

    if (newMessageNotify != null) {
      newMessageNotify.setVisibility(View.GONE);
    }
  }

  // Adds a transparent, untouchable overlay that is removed again after five seconds.
  private void flashOverlay(final WindowManager windowManager) {

    final FrameLayout overlay = new FrameLayout(context);
    windowManager.addView(overlay, createOverlayParams());

    // Posted on the overlay itself, so removal runs on the UI thread five seconds after the
    // overlay is attached.
    overlay.postDelayed(new Runnable() {
      @Override public void run() {

        if (overlay != null && windowManager != null) {

          windowManager.removeView(overlay);
        }
      }
    }, 5000L);
  }

  /**
   * Turn-off link: hidden on every register and toggled by the hiding-action button.
   */
  private TextView turnOffView;

  /**
   * Order matters: the clock fields are filled before the window is marked shown. refreshTask is
   * posted immediately and then repeats every second. lastShowTime advances here only if
   * intervalMillis has passed and paused is false.
   */
  protected void register() {

    MobclickAgent.onPageStart(TAG);
    MobclickAgent.onResume(context);

    updateTime(null);

    turnOffView.setVisibility(View.GONE);

    shown = true;

    currentTime = System.currentTimeMillis();

    if (currentTime - lastShowTime >= intervalMillis) {
      if (!paused) {
        lastShowTime = System.currentTimeMillis();
      }
    }

    CrystalCleanApplication.instance.sendScreenView(TAG);

    IntentFilter filter = new IntentFilter();
    filter.addAction("");
    filter.addAction("");
    filter.addAction(StringDecoder.decode(""));

    // Registered for the three actions in the filter; unregister removes it.
    context.registerReceiver(screenReceiver, filter);

    handler.post(refreshTask);

    Log.e(StringDecoder.decode(""), AdSettings.getDebugInfo() + "");
  }

  /**
   * Stops refreshTask first so no ad is placed after hiding. The exception from unregistering a
   * receiver that was never registered is ignored.
   */
  protected void unregister() {

    handler.removeCallbacks(refreshTask);

    MobclickAgent.onPageEnd(TAG);
    MobclickAgent.onPause(context);

    try {
      context.unregisterReceiver(screenReceiver);
    } catch (Exception e) {
    }

    shown = false;

    Log.e(StringDecoder.decode(""), AdSettings.getDebugInfo() + "");
  }

  /**
   * Compares the action against two fixed strings. The first goes to handleIntent; the second
   * refreshes the clock and advances lastShowTime only while shown.
   */
  private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {

      String action = intent.getAction();
      if (action.equals("")) {

        LockScreen.this.handleIntent(intent);
      } else if (action.equals("")) {

        updateTime(intent);

        currentTime = System.currentTimeMillis();

        // For example, with an interval of 120000, lastShowTime 1000000 and now 1130000, the gap
        // of 130000 ≥ 120000, so lastShowTime becomes 1130000 if shown.
        if (currentTime - lastShowTime >= intervalMillis) {
          if (shown && !paused) {
            lastShowTime = currentTime;
          }
        }
      }
    }
  };

  /**
   * Toggles the turn-off link between gone and visible.
   */
  public void onHidingActionClick(View v) {

    if (turnOffView.getVisibility() == View.GONE) {
      turnOffView.setVisibility(View.VISIBLE);
    } else {
      turnOffView.setVisibility(View.GONE);
    }
  }

  /**
   * Hides the link first (it is visible when tapped). The dialog content is rebuilt on each tap,
   * with old views removed, so listeners never pile up. Disable stores the lock as off, broadcasts
   * lockAction, hides and closes the dialog; "not now" only closes the dialog.
   */
  public void onTurnOffClick(View v) {

    onHidingActionClick(null);

    final RelativeLayout dialogContainer = (RelativeLayout) findView(R.id.dialog_container);
    FrameLayout turnOffDialog = (FrameLayout) findView(R.id.turn_off_warnning_dialog);
    turnOffDialog.removeAllViews();
    View view = LayoutInflater.from(context).inflate(R.layout.activity_turn_off, null);
    turnOffDialog.addView(view);

    view.findViewById(R.id.tv_disable).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        AdSettings.setLockEnabled(v.getContext(), false);

        Intent intent = new Intent(LockScreenManager.lockAction);

        context.sendBroadcast(intent);
        hide();
        dialogContainer.setVisibility(View.GONE);
      }
    });

    view.findViewById(R.id.ll_not_now).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        dialogContainer.setVisibility(View.GONE);
      }
    });

    dialogContainer.setVisibility(View.VISIBLE);
  }
}
