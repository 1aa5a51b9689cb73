/*
 * Hosts a two-page ViewPager with a main fragment and a settings fragment, plus two buttons that
 * act as tabs. A button click moves the pager and sets the selected state; a swipe fires
 * onPageSelected, which sets the same state, so the buttons follow the page either way.
 */
package com.crystal.psp.cc.clean.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 主Activity
 */
public class MActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ImageView homeButton;
    private ImageView settingButton;

    private FragmentListAdapter pagerAdapter;
    private List<Fragment> fragments;


    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        homeButton = (ImageView) findViewById(R.id.main_home);
        homeButton.setOnClickListener(MActivity.this);
        settingButton = (ImageView) findViewById(R.id.setting_pager);
        settingButton.setOnClickListener(MActivity.this);

        // List order fixes the page indexes used by the listener and onClick: 0 is MainFragment
        // and 1 is SettingFragment.
        fragments = new ArrayList<>();
        fragments.add(new MainFragment());
        fragments.add(new SettingFragment());

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Set by hand because setCurrentItem(0) runs before the listener is added, so
        // onPageSelected does not fire for the first page.
        homeButton.setSelected(true);
        settingButton.setSelected(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 selects the setting button, which matches only while
                // there are exactly two pages.
                if (position == 0) {
                    homeButton.setSelected(true);
                    settingButton.setSelected(false);
                } else {
                    homeButton.setSelected(false);
                    settingButton.setSelected(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The selected state is also set here directly, because setCurrentItem on the page already
        // shown does not fire onPageSelected.
        switch (v.getId()) {
            case R.id.main_home:
                viewPager.setCurrentItem(0);
                homeButton.setSelected(true);
                settingButton.setSelected(false);
                break;
            case R.id.setting_pager:
                viewPager.setCurrentItem(1);
                homeButton.setSelected(false);
                settingButton.setSelected(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initViews();

        // Logs the AdSettings debug info at error level each time the activity is created.
        Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());

    }

}
