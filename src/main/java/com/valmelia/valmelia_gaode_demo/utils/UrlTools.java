package com.valmelia.valmelia_gaode_demo.utils;

/**
 * 寻宝红包服务器的接口，都接在redbagIP后
 */
public class UrlTools {
	/** 区域的红包商家，后接区域编号 */
	public static String SHOPINFOS = "/sypro/campaign/shops?areaid=";
	/** 扫码的商家，后接 "BUSINESSNO=...&campaignid=...&areaid=..." */
	public static String SHOPMESSAGE = "/sypro/campaign/shopMessage?";
	/** 领红包（取金额），后接商家编号、"&customerid=...&campaignid=...&areaid=...&time=..." */
	public static String REDNUM = "/sypro/redpacket/getMoney?businessno=";
	/** 萌宝是否到了当天上限，后接 "customerid=...&businessno=...&campaignid=...&areaid=...&time=..." */
	public static String ISMAXBAGS = "/sypro/mengbao/isMax?";
	/** 萌宝动画页，后接用户编号、"&areaid=...&businessno=...&campaignid=..." */
	public static String MENGBAOANIM = "/sypro/mengbao/anim?customerid=";
	/** 萌宝详情页，后接 "&areaid=...&uuid=..." */
	public static String MENGBAODETAIL = "/sypro/mengbao/detail?type=1";
	/** 拆红包，后接 "&vsInData1=用户&vsInData2=红包编号&areaid=..." */
	public static String GETREDED = "/sypro/redpacket/open?type=1";
	/** 红包余额，后接用户编号、"&areaid=...&time=..." */
	public static String MONEYNUMS = "/sypro/customerMoney/balance?customerid=";
	/** 提现到支付宝（表单 vsInData1 用户、vsInData2 金额、vsInData3 支付宝账号、areaid、time） */
	public static String TIXIAN = "/sypro/withdraw/alipay";
	/** 红包收入和提现明细，后接用户编号、"&areaid=...&time=..." */
	public static String TIXIANDETAIL = "/sypro/redpacket/detail?customerid=";
}
