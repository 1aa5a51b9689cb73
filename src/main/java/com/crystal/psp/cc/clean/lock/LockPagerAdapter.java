/*
 * Supplies a ViewPager with exactly two ready-made pages: index 0 is the space view and index 1 is
 * the page view. Each page's key object is the view itself.
 */
package com.crystal.psp.cc.clean.lock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LockPagerAdapter extends PagerAdapter {

  private View spaceView;
  private View pageView;

  public LockPagerAdapter(View pageView, View spaceView) {

    this.pageView = pageView;
    this.spaceView = spaceView;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {

    container.removeView((View) object);
  }

  @Override public int getCount() {

    return 2;
  }

  /**
   * Attaches the stored view for the position and returns it as its key. Any position other than 0
   * or 1 attaches nothing and returns null.
   */
  @Override public Object instantiateItem(ViewGroup container, int position) {

    View view = null;
    switch (position) {
      case 0:
        container.addView(spaceView);
        view = spaceView;
        break;
      case 1:
        container.addView(pageView);
        view = pageView;
        break;
      default:
        break;
    }

    return view;
  }

  /**
   * Matching by identity works because instantiateItem returns the view itself as the key.
   */
  @Override public boolean isViewFromObject(View view, Object object) {

    return view == object;
  }
}
