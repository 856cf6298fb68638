package com.valmelia.adapter;

/**
 * 大图片滚动的ViewPager的适配器（播放界面只声明了这个类型的字段）
 */
public class NewsViewPagerAdapter {
}
