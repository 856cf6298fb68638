/*
 * Holds the form field names, JSON keys and endpoint addresses that the bycle screens share.
 * Callers treat a reply as successful when its resCode equals resultOk.
 */
package com.valmelia.bycle;

public class HttpUrl {
	// 请求参数及返回字段名
	public static String resCode = "resCode", resDesc = "resDesc",
			resultOk = "200", resultStatus = "1", appid = "appid",
			userStatus = "userStatus", userPhone = "userPhone",
			userName = "userName", name = "name", idCard = "idCard",
			userAddress = "userAddress", operatorsId = "operatorsId",
			version = "version",rfidNo = "rfidNo",status = "status";

	// 接口地址
	public static String HTTP_IS_USER_EXIST = "http://bike-guard.example/safety/appIndex/judgeuser";
	public static String HTTP_COMPLETE_USER_INFO = "http://bike-guard.example/safety/appIndex/completionUser";
	public static String HTTP_ADD_CAR_INFO = "http://bike-guard.example/safety/appIndex/addcar";
	public static String HTTP_SELECT_MY_INFO = "http://bike-guard.example/safety/appIndex/personalInformation";
	/**
	 * Posted to with appid, rfidNo and status; a "200" resCode makes callers reload the list.
	 */
	public static String HTTP_CHANGE_CAR_STATUS = "http://bike-guard.example/safety/appIndex/changeStatus";
}
