package com.valmelia.bycle;

/**
 * 本地设置的入口（安全防盗还没有要保存的设置）
 */
public class SharedPreferenceHandle {
}
