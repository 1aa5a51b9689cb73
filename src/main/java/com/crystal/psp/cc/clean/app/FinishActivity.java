/*
 * Shows the shared result screen after a task finishes: subclasses supply the title, a numeric
 * result type and an analytics event name, and this class builds the screen from them. onCreate
 * reads an origin string from the launching intent into fromSource, binds the views (which starts
 * a two-second shrink-and-fade of the completion layout), fills in the result text, requests the
 * ad slots and sends one analytics event. When the animation ends, the slot 11 ad may be shown,
 * depending on a server switch and the origin, and the completion layout is hidden. Back and the
 * return controls open MActivity and may show the slot 13 exit ad, and onDestroy releases the
 * slots that onCreate requested.
 */
package com.crystal.psp.cc.clean.app;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.posdu.cache.AnalyticsReporter;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.service.ACService;
import com.crystal.psp.cc.clean.junk.JCActivity;
import com.crystal.psp.cc.clean.lock.manager.LockManager;
import com.crystal.psp.cc.clean.tsbo.AnimationEndListener;
import com.crystal.psp.cc.clean.tsbo.PBActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 综合结果显示界面
 */
public abstract class FinishActivity extends Activity implements View.OnClickListener {

    private ImageView finishIcon;
    private TextView junkSizeText;
    private TextView junkSizeDescText;
    private TextView cleanTipText;
    private TextView totalSizeText;
    private TextView boostTipText;
    private TextView phoneTotalSizeText;



    private ImageView returnButton;
    private TextView returnHomeText;
    private LinearLayout completedMoveLayout;
    private LinearLayout junkCleanLayout;
    private LinearLayout phoneBoostLayout;
    private RelativeLayout completedLayout;
    private FrameLayout adContainer;

    /**
     * Origin string read from the launch intent in onCreate; it stays null if there is no intent
     * or no such extra, and isNotFromSource compares it against two fixed values.
     */
    private String fromSource;

    /**
     * A boolean extra picks the text: when it is set, the description shows a fixed string
     * resource and the size line is set to GONE so it takes no space; otherwise the size line
     * shows a string extra exactly as passed.
     */
    private void showTip(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
            junkSizeDescText.setText(R.string.justcleaned_tip);
            junkSizeText.setVisibility(View.GONE);
        } else {
            junkSizeText.setText(getIntent().getStringExtra(StringDecoder.decode("")));
        }
    }

    /**
     * True when the server charge switch is on but LockManager reports the lock as not enabled;
     * loadExitAds requires this to be false before it shows the exit ad in its non-uninstall
     * branch.
     */
    private boolean isChargeLockPending(Context context) {
        return ServerSwitches.isChargeEnabled(getApplicationContext())
                && !LockManager.getInstance().isLockEnabled(getApplicationContext());
    }


    /**
     * Must run after setContentView, because every findViewById here looks in the inflated
     * activity_finish layout; the return controls and both feature layouts send their clicks to
     * onClick.
     */
    private void bindViews() {
        TextView title = (TextView) findViewById(R.id.txtTitle);
        // getTitleRes must return a string resource id, since setText(int) looks it up as a
        // resource rather than printing the number.
        title.setText(getTitleRes());

        finishIcon = (ImageView) findViewById(R.id.finish_icon);
        junkSizeText = (TextView) findViewById(R.id.scan_junk_size);
        junkSizeDescText = (TextView) findViewById(R.id.scan_junk_size_description);
        totalSizeText = (TextView) findViewById(R.id.total_size);
        phoneTotalSizeText = (TextView) findViewById(R.id.phone_total_size);

        cleanTipText = (TextView) findViewById(R.id.text_view1);
        boostTipText = (TextView) findViewById(R.id.text_view2);
        returnHomeText = (TextView) findViewById(R.id.return_home_page);
        returnButton = (ImageView) findViewById(R.id.imgReturn);

        returnHomeText.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        cleanTipText.setOnClickListener(this);
        boostTipText.setOnClickListener(this);

        completedMoveLayout = (LinearLayout) findViewById(R.id.completed_move);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        junkCleanLayout = (LinearLayout) findViewById(R.id.junk_clean_finish_layout);
        junkCleanLayout.setOnClickListener(this);
        phoneBoostLayout = (LinearLayout) findViewById(R.id.phone_boost_layout);
        phoneBoostLayout.setOnClickListener(this);
        completedLayout = (RelativeLayout) findViewById(R.id.completed_layout);

        // Result type 4 hides the junk-clean entry, type 3 hides the phone-boost entry, and any
        // other value keeps both; getResultType is called twice, so it must return the same value
        // each time.
        if (getResultType() == 4) {
            junkCleanLayout.setVisibility(View.GONE);
        } else if (getResultType() == 3) {
            phoneBoostLayout.setVisibility(View.GONE);
        }
        // Started last, so completedLayout, the animation target, is already assigned when the
        // animator is built.
        startCompletedAnimation();
    }

    //完成后的缩放淡出动画
    private void startCompletedAnimation() {

        // Alpha stays at 1 for the first 30% of the run, then fades to 0.1; with the 2000 ms
        // duration the layout is fully opaque until 600 ms.
        Keyframe keyframeAlpha0 = Keyframe.ofFloat(0, 1);
        Keyframe keyframeAlpha1 = Keyframe.ofFloat(0.3f, 1);
        Keyframe keyframeAlpha2 = Keyframe.ofFloat(1, 0.1f);
        PropertyValuesHolder animAlpha =
                PropertyValuesHolder.ofKeyframe(View.ALPHA, keyframeAlpha0, keyframeAlpha1, keyframeAlpha2);

        // Both scale axes share one curve, so the layout keeps its proportions: 1.1 at 20% (400
        // ms), 1.0 at 30% (600 ms), 0.4 at 70% (1400 ms) and 0.1 at the end (2000 ms).
        Keyframe keyframeWidth0 = Keyframe.ofFloat(0, 1.0f);
        Keyframe keyframeWidth1 = Keyframe.ofFloat(0.2f, 1.1f);
        Keyframe keyframeWidth2 = Keyframe.ofFloat(0.3f, 1f);
        Keyframe keyframeWidth3 = Keyframe.ofFloat(0.7f, 0.4f);
        Keyframe keyframeWidth4 = Keyframe.ofFloat(1, 0.1f);
        PropertyValuesHolder animWidth = PropertyValuesHolder.ofKeyframe(View.SCALE_X, keyframeWidth0, keyframeWidth1, keyframeWidth2, keyframeWidth3, keyframeWidth4);

        Keyframe keyframeHeight0 = Keyframe.ofFloat(0, 1.0f);
        Keyframe keyframeHeight1 = Keyframe.ofFloat(0.2f, 1.1f);
        Keyframe keyframeHeight2 = Keyframe.ofFloat(0.3f, 1.0f);
        Keyframe keyframeHeight3 = Keyframe.ofFloat(0.7f, 0.4f);
        Keyframe keyframeHeight4 = Keyframe.ofFloat(1, 0.1f);
        PropertyValuesHolder animHeight = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, keyframeHeight0, keyframeHeight1, keyframeHeight2, keyframeHeight3, keyframeHeight4);


        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(completedLayout, animAlpha, animWidth, animHeight);
        animator.setDuration(2000);
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // With the float switch on, the slot 11 ad is shown whatever the origin; with it
                // off, the ad is shown only when isNotFromSource is false. If neither applies, the
                // layout is simply hidden.
                if (ServerSwitches.isFloatEnabled(getApplicationContext())) {
                    ACService.showAd(11, getApplicationContext(), new AdManager.OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            // Releases the ad that was just shown and requests a new one for the
                            // same slot, then hides the layout in case the delayed hide has not
                            // run yet.
                            ACService.releaseAd(11);
                            ACService.requestAd(11);
                            completedLayout.setVisibility(View.GONE);
                        }
                    });

                    // Hides the layout 500 ms after the show call whether or not an ad appeared,
                    // so the screen never depends on the close callback firing.
                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    }, 500);

                } else if (!isNotFromSource()) {
                    ACService.showAd(11, getApplicationContext(), new AdManager.OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            ACService.releaseAd(11);
                            ACService.requestAd(11);
                            completedLayout.setVisibility(View.GONE);
                        }
                    });

                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    // post defers hiding to the view's message queue, so it runs after this end
                    // callback returns.
                    completedLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        animator.start();
    }


    public abstract int getTitleRes();

    /**
     * Used as the ad slot for the inline ad, to pick the hidden feature entry in bindViews and to
     * choose the analytics label; every caller expects the same value.
     */
    public abstract int getResultType();

    /**
     * Event id passed to the analytics agent in onCreate together with the location and
     * result-type label.
     */
    public abstract String getEventName();

    /**
     * When the uninstall switch is on, the slot 13 ad is shown unconditionally. Otherwise it is
     * shown only if all of these hold: isNotFromSource is true; for each of the five server
     * switches, the value is not 2 or the matching AdSettings tip is marked as applied; and no
     * charge lock is pending. Example: if the notify switch is 2 and the event tip is not applied,
     * no ad is shown.
     */
    private void loadExitAds() {
        if (ServerSwitches.isUninstallEnabled(getApplicationContext())) {
            ACService.showAd(13, getApplicationContext(), new AdManager.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    ACService.releaseAd(13);
                    ACService.requestAd(13);
                }
            });
        } else {
            if (isNotFromSource() && (ServerSwitches.getChargeSwitch(getApplicationContext()) != 2 || AdSettings.isLockTipApplied(getApplicationContext())) &&
                    (ServerSwitches.getUnlockSwitch(getApplicationContext()) != 2 || AdSettings.isThirdTipApplied(getApplicationContext())) &&
                    (ServerSwitches.getAppNameSwitch(getApplicationContext()) != 2 || AdSettings.isShortcutTipApplied(getApplicationContext())) &&
                    (ServerSwitches.getNotifySwitch(getApplicationContext()) != 2 || AdSettings.isEventTipApplied(getApplicationContext())) &&
                    (ServerSwitches.getInstallSwitch(getApplicationContext()) != 2 || AdSettings.isFifthTipApplied(getApplicationContext())) &&
                    !isChargeLockPending(getApplicationContext())) {

                ACService.showAd(13, getApplicationContext(), new AdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        ACService.releaseAd(13);
                        ACService.requestAd(13);

                    }
                });
            }
        }
    }


    /**
     * Starts MActivity, tries the exit ad, then lets super finish this activity; both return
     * controls in onClick come through here as well.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(FinishActivity.this, MActivity.class));
        loadExitAds();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The feature entries open the clean or boost screen with a string extra and finish this
        // one directly, skipping the home screen and the exit ad that back uses.
        switch (v.getId()) {
            case R.id.return_home_page:
            case R.id.imgReturn:
                onBackPressed();
                break;
            case R.id.junk_clean_finish_layout:
                Intent cleanIntent = new Intent(this, JCActivity.class);
                cleanIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(cleanIntent);
                finish();
                break;
            case R.id.phone_boost_layout:
                Intent boostIntent = new Intent(this, PBActivity.class);
                boostIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(boostIntent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * fromSource has to be set before the ad requests below, because isNotFromSource decides
     * whether slot 11 is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);

        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra(StringDecoder.decode(""));
        }

        bindViews();
        showTip(savedInstanceState);

        // The inline ad uses the result type as its slot number and is shown in onResume; slot 11
        // is requested only when the origin matches, and slot 13 always. These match the releases
        // in onDestroy.
        ACService.requestAd(getResultType());
        if (!isNotFromSource()) {
            ACService.requestAd(11);
        }

        ACService.requestAd(13);

        // Analytics parameters: a location string from LocationInfoBean and a label that
        // AnalyticsReporter maps from the result type, sent under the subclass's event name.
        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        map.put(StringDecoder.decode(""), AnalyticsReporter.getEventName(getResultType()));
        MobclickAgent.onEvent(this, getEventName(), map);


        // Wrapped so that an exception from AdSettings.getDebugInfo only prints a stack trace
        // instead of failing onCreate.
        try {
            Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same isNotFromSource test as onCreate, so slot 11 is released under the same
        // condition under which it was requested.
        ACService.releaseAd(getResultType());
        if (!isNotFromSource()) {
            ACService.releaseAd(11);
        }
        ACService.releaseAd(13);

        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the resume and page-start calls in onResume, keyed by the runtime subclass's
        // simple name, so each result screen is tracked as its own page.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Places the result-type ad in adContainer on every resume, so it is shown again when the
        // user comes back to this screen.
        ACService.showAdInView(getResultType(), adContainer);

        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            try {
                Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * True when fromSource equals neither of the two fixed origin strings, and also when it is
     * null, because String.equals(null) returns false.
     */
    private boolean isNotFromSource() {
        return !StringDecoder.decode("").equals(fromSource) && !StringDecoder.decode("").equals(fromSource);
    }

}
