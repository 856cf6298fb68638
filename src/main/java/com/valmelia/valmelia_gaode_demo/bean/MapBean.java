/*
 * Getter/setter holder for one shop entry; it does no checking or conversion, so every value comes
 * out exactly as it was set.
 */
package com.valmelia.valmelia_gaode_demo.bean;

/**
 * 寻宝地图上的一个红包商家；ShopInfoStr是它的原始JSON
 */
public class MapBean {
	/**
	 * The text fields stay null until set, including numeric-looking ones such as aMOUNT, mAXMOMEY
	 * and mINMOMEY, which are kept as strings.
	 */
	private String aDDRESS;
	private String aMOUNT;
	private String bDATE;
	private String bUSINESSNAME;
	private String bUSINESSNO;
	private String cAMPAIGNID;
	private String eDATE;
	private String iMAGEURL;
	private String mAXMOMEY;
	private String mINMOMEY;
	/**
	 * lAT and lNG are primitives, so a bean whose setters were never called reports 0.0 rather
	 * than null.
	 */
	private double lAT;
	private double lNG;
	/**
	 * pARTTYPE is an int and likewise reads 0 when never set.
	 */
	private int pARTTYPE;
	/**
	 * ShopInfoStr starts with a capital letter, unlike the other fields; its accessors are
	 * getShopInfoStr and setShopInfoStr.
	 */
	private String ShopInfoStr;

	public String getaDDRESS() {
		return aDDRESS;
	}

	public void setaDDRESS(String aDDRESS) {
		this.aDDRESS = aDDRESS;
	}

	public String getaMOUNT() {
		return aMOUNT;
	}

	public void setaMOUNT(String aMOUNT) {
		this.aMOUNT = aMOUNT;
	}

	public String getbDATE() {
		return bDATE;
	}

	public void setbDATE(String bDATE) {
		this.bDATE = bDATE;
	}

	public String getbUSINESSNAME() {
		return bUSINESSNAME;
	}

	public void setbUSINESSNAME(String bUSINESSNAME) {
		this.bUSINESSNAME = bUSINESSNAME;
	}

	public String getbUSINESSNO() {
		return bUSINESSNO;
	}

	public void setbUSINESSNO(String bUSINESSNO) {
		this.bUSINESSNO = bUSINESSNO;
	}

	public String getcAMPAIGNID() {
		return cAMPAIGNID;
	}

	public void setcAMPAIGNID(String cAMPAIGNID) {
		this.cAMPAIGNID = cAMPAIGNID;
	}

	public String geteDATE() {
		return eDATE;
	}

	public void seteDATE(String eDATE) {
		this.eDATE = eDATE;
	}

	public String getiMAGEURL() {
		return iMAGEURL;
	}

	public void setiMAGEURL(String iMAGEURL) {
		this.iMAGEURL = iMAGEURL;
	}

	public String getmAXMOMEY() {
		return mAXMOMEY;
	}

	public void setmAXMOMEY(String mAXMOMEY) {
		this.mAXMOMEY = mAXMOMEY;
	}

	public String getmINMOMEY() {
		return mINMOMEY;
	}

	public void setmINMOMEY(String mINMOMEY) {
		this.mINMOMEY = mINMOMEY;
	}

	public double getlAT() {
		return lAT;
	}

	public void setlAT(double lAT) {
		this.lAT = lAT;
	}

	public double getlNG() {
		return lNG;
	}

	public void setlNG(double lNG) {
		this.lNG = lNG;
	}

	public int getpARTTYPE() {
		return pARTTYPE;
	}

	public void setpARTTYPE(int pARTTYPE) {
		this.pARTTYPE = pARTTYPE;
	}

	public String getShopInfoStr() {
		return ShopInfoStr;
	}

	public void setShopInfoStr(String ShopInfoStr) {
		this.ShopInfoStr = ShopInfoStr;
	}
}
