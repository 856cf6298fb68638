package com.valmelia.activity;

/**
 * 商城页面（home.do）的浏览器
 */
public class WebShopActivity extends WebActivity {
}
