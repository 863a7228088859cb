package com.talrolia.intelligenceportal.activity.pronunciation;

/**
 * 协议页面 (使用协议, 隐私协议): the page of the "url" extra under the "title" extra, shown the
 * way WebActivity shows it.
 */
public class MyWebViewActivity extends WebActivity {
}
