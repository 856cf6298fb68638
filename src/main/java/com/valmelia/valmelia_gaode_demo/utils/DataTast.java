/*
 * Supplies the fixed question-and-answer text for the help list and the FAQ list as InfoTast
 * items.
 */
package com.valmelia.valmelia_gaode_demo.utils;

import java.util.ArrayList;

/**
 * 红包攻略和常见问题
 */
public class DataTast {
	public static ArrayList<InfoTast> getData_Help() {
		// A fresh list is built on every call, so callers can change it without affecting later
		// calls; the item order is the display order, and the numbers are part of the titles.
		ArrayList<InfoTast> list = new ArrayList<InfoTast>();
		list.add(new InfoTast("1. 怎样找到红包？", "打开寻宝地图，地图上的红包图标就是有红包的商家，点一下可以看到去商家的步行路线。"));
		list.add(new InfoTast("2. 怎样领红包？", "到了商家附近，点地图上的扫一扫，扫商家店里的二维码，就能拆开红包。离商家太远时不能领。"));
		list.add(new InfoTast("3. 萌宝是什么？", "地图上的萌宝图标是萌宝活动的商家，扫码可以收集萌宝，每天收集的个数有上限。"));
		list.add(new InfoTast("4. 红包金额是多少？", "每个红包的金额在商家设定的范围内随机产生，拆开后自动存入红包余额。"));
		return list;
	}

	public static ArrayList<InfoTast> getData_MoreQustion() {
		ArrayList<InfoTast> list = new ArrayList<InfoTast>();
		list.add(new InfoTast("1. 余额多少可以提现？", "红包余额满10元即可提现到支付宝。"));
		list.add(new InfoTast("2. 提现多久到账？", "提现申请提交后会在3个工作日内处理，处理完成后明细里显示提现成功。"));
		list.add(new InfoTast("3. 为什么扫码提示请在商家附近扫码？", "领红包需要在商家设定的范围内，请打开定位并走到商家附近再扫码。"));
		list.add(new InfoTast("4. 同一个商家的红包可以领几次？", "同一个商家的红包每人每天只能领一次。"));
		return list;
	}
}
