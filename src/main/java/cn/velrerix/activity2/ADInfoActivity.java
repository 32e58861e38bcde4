/*
 * Shows the web page whose address arrives in the starting intent's "url" extra; initID must run
 * before initData, because loadUrl uses the WebView found there.
 */
package cn.velrerix.activity2;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;

/**
 * 广告详情：用 WebView 打开广告链接（String extra "url"）
 */
public class ADInfoActivity extends BaseActivity {
	private WebView ad_web;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.ad_info_activity);
	}

	@Override
	protected void initID() {
		ad_web = (WebView) findViewById(R.id.ad_web);
		// 页内链接仍在本页打开
		ad_web.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra("url");
		ad_web.loadUrl(url);
	}

}
