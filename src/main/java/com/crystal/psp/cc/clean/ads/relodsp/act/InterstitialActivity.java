/*
 * Shows a pending native ad full-screen in its own activity. A caller first stores the ad with
 * setAdSource and then calls start. onCreate takes the ad's view from that static slot, moves it
 * into the ad container and wires the close button. When there is no ad or no view, it opens the
 * main screen instead. The static slot is shared by every instance and is cleared in onDestroy,
 * which also reports the slot as closed when the ad was actually shown.
 */
package com.crystal.psp.cc.clean.ads.relodsp.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.NativeAdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.app.MActivity;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.umeng.analytics.MobclickAgent;

public class InterstitialActivity extends Activity implements
		View.OnClickListener{
    
	 public static final String extraKeyOne =StringDecoder.decode("");
	 public static final String extraKeyTwo =StringDecoder.decode("");
	 public static final String extraKeyThree =StringDecoder.decode("");
	 public static final String extraKeyFour =StringDecoder.decode("");
	  
	 private static final String TAG = InterstitialActivity.class.getSimpleName();
	  
	  private FrameLayout adContainer;
	  /**
	   * Static so the ad outlives the gap between setAdSource and the activity's creation; only
	   * one ad can be pending, and a later setAdSource replaces it.
	   */
	  private static NativeAdRenderer pendingAd = null; 
	 
	  // Falls back to the main screen when there is no ad to show.
	 private void launchMain(){
		 startActivity(new Intent(this, MActivity.class));
		 finish();
	 }
	 
	  public static void start(final Context context) {
		   Intent intent = new Intent(context, InterstitialActivity.class);
		   // NEW_TASK lets start be called with a non-activity context; CLEAR_TOP closes any
		   // activities stacked above an existing instance of this one.
		   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		   context.startActivity(intent);
	  }
	  
	  public static void setAdSource(final NativeAdRenderer ad) {
		  pendingAd  = ad;
	  }
 
	 @Override
	  public void finish() {
	   super.finish();
	  }

	  @Override
	  public void onClick(final View v) {
	   switch (v.getId()) {
	    case R.id.close: {
	     finish();
	     break;
	    }
	   }
	  }

	  @Override
	  protected void onCreate(final Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);

	   boolean success = false;
	   View view = null;
	   if(pendingAd != null){
		   setContentView(R.layout.activity_interstitial);
		   findViewById(R.id.close).setOnClickListener(this);
		   view = pendingAd.getNativeView();
		   if(view != null){
			   success = true;
		   }
	   }  
	      
	   if (success) {
		 // A view can have only one parent, so it is detached from any earlier container before
		 // addView, which would otherwise throw.
		 if (view.getParent() != null) {
			 ((ViewGroup)view.getParent()).removeView(view);
		 }
		 adContainer = (FrameLayout)findViewById(R.id.ad_container);
		 adContainer.addView(view);
		 
		 try{
			 Log.e(StringDecoder.decode(""), ""+ AdSettings.describeState());
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 
		}else {
		
			launchMain();
		
		}
	  }

	  @Override
	  protected void onDestroy() {
	   super.onDestroy();
	   // Skipping this during a configuration change keeps the ad for the recreated activity.
	   // adContainer is set only on the success path, so closure is reported only for an ad that
	   // was displayed.
	   if (pendingAd != null && !isChangingConfigurations()) {
		   if (adContainer != null) {
			   AdManager.reportClosed(pendingAd.slot);
		   }
		   pendingAd = null;
	   }
	   Log.e(StringDecoder.decode(""), ""+ AdSettings.describeState());
	  }

	  @Override
	  protected void onPause() {
	   super.onPause();
	   
	   // Analytics session and page tracking, paired with the matching calls in onResume.
	   MobclickAgent.onPause(this);
	   MobclickAgent.onPageEnd(TAG);

	   Log.e(StringDecoder.decode(""), ""+ AdSettings.describeState());
	  }

	  @Override
	  protected void onResume() {
	   super.onResume();
	   
	   MobclickAgent.onResume(this);
       MobclickAgent.onPageStart(TAG);
	  
	   Log.e(StringDecoder.decode(""), ""+ AdSettings.describeState());
	  }
}
