package com.valmelia.activity;

/**
 * 扫一扫（二维码）：入口先到，界面随寻宝红包（issue 10）补全
 */
public class CaptureActivity extends BaseActivity {
}
