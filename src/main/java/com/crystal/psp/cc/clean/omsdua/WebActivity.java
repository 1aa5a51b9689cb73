/*
 * Shows a web page in a WebView under a title bar whose settings button is hidden and whose back
 * image closes the screen. onCreate reads the page type from an intent extra, builds the views,
 * then picks the page: when the type equals the privacy-policy value, it loads PRIVACY_POLICY_URL
 * and sets the matching title. onPause and onResume pair the Umeng session and page-timing calls
 * under the class name.
 */
package com.crystal.psp.cc.clean.omsdua;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends BaseActivity {
    private static final String TAG = WebActivity.class.getSimpleName();
    private ImageView backView;
    private WebView webView;
    private ImageButton settingButton;
    private String pageType;
    private TextView titleView;

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.wb_privacy);
        settingButton = (ImageButton) findViewById(R.id.ib_setting);
        settingButton.setVisibility(View.GONE);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.this.finish();
            }
        });
    }

    private void loadPage() {
        // Because && short-circuits, equals is called only when isEmpty returns false.
        if (!StringUtils.isEmpty(pageType) && pageType.equals(StringDecoder.decode("")))
        {
            webView.loadUrl(UrlConstants.PRIVACY_POLICY_URL);
            titleView.setText(R.string.Privacy_Policy);
        }
        else if (!StringUtils.isEmpty(pageType) && pageType.equals(StringDecoder.decode(""))) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        if (intent != null) {
            // pageType stays null when the intent is missing or has no such extra.
            pageType = intent.getStringExtra(StringDecoder.decode(""));
        }

        // initViews must run before loadPage, which writes to webView and titleView.
        initViews();
        loadPage();
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(WebActivity.this);
        MobclickAgent.onPageEnd(TAG);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(WebActivity.this);
        MobclickAgent.onPageStart(TAG);
    }
}
