package com.valmelia.reporter.activity;

import com.valmelia.activity.BaseActivity;

/**
 * 市民记者：入口先到，界面随市民记者（issue 11）补全
 */
public class MainActivity extends BaseActivity {
}
