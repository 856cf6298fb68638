package com.valmelia.news.utils;

/**
 * 新闻服务器的接口路径，前面加上新闻服务器地址
 */
public class UrlTools {
	/** 栏目列表 */
	public static String URL_CHANNEL = "/Interface/Recodrd/channelList.do";
	/** 栏目的新闻，后接 "key=栏目&pageNum=页码&getSize=每页条数" */
	public static String URL_NEWSINFO = "/Interface/Recodrd/recodList.do?";
}
