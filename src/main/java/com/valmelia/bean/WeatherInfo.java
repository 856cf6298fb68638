/*
 * Holder for current weather, filled field by field. Every value is a String, so temperature,
 * visibility and code reach a caller unparsed. The upper-case ADDURL field gives the accessors
 * getADDURL and setADDURL.
 */
package com.valmelia.bean;

/**
 * 当前天气：温度、天气、城市、能见度、天气代码，背景图和点击后打开的地址
 */
public class WeatherInfo {
	private String ADDURL;
	private String tmp;
	private String txt;
	private String city;
	private String vis;
	private String pic;
	private String code;

	public String getADDURL() {
		return ADDURL;
	}

	public void setADDURL(String aDDURL) {
		ADDURL = aDDURL;
	}

	public String getTmp() {
		return tmp;
	}

	public void setTmp(String tmp) {
		this.tmp = tmp;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getVis() {
		return vis;
	}

	public void setVis(String vis) {
		this.vis = vis;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
