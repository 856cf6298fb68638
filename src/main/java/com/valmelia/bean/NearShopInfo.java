/*
 * Serializable holder for one nearby place, filled field by field. Every value, including
 * distance, rating and coordinates, is a String.
 */
package com.valmelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 附近商家：推荐商家和地图搜索到的地点共用；ShopInfoStr是地图标记上带的商家JSON（键名与字段名相同）
 */
public class NearShopInfo implements Serializable {
	private String Title;
	private String Url;
	/**
	 * Distance is text, so sorting or comparing it needs parsing first.
	 */
	private String Distance;
	private String Picture;
	private String Add;
	private String Tel;
	private String Direction;
	/**
	 * LatLonPoint holds the point as one string, while ShopLat and ShopLng hold it as two; nothing
	 * here keeps them in step.
	 */
	private String LatLonPoint;
	private String Snippet;
	private String Pingfen;
	private String ShopLat;
	private String ShopLng;
	private String ShopInfoStr;
	/**
	 * Typed ArrayList rather than List, and ArrayList is Serializable, so this field serializes
	 * with the rest of the object. It holds several picture addresses beside the single Picture.
	 */
	private ArrayList<String> List_picture;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public String getAdd() {
		return Add;
	}

	public void setAdd(String add) {
		Add = add;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public String getLatLonPoint() {
		return LatLonPoint;
	}

	public void setLatLonPoint(String latLonPoint) {
		LatLonPoint = latLonPoint;
	}

	public String getSnippet() {
		return Snippet;
	}

	public void setSnippet(String snippet) {
		Snippet = snippet;
	}

	public String getPingfen() {
		return Pingfen;
	}

	public void setPingfen(String pingfen) {
		Pingfen = pingfen;
	}

	public String getShopLat() {
		return ShopLat;
	}

	public void setShopLat(String shopLat) {
		ShopLat = shopLat;
	}

	public String getShopLng() {
		return ShopLng;
	}

	public void setShopLng(String shopLng) {
		ShopLng = shopLng;
	}

	public String getShopInfoStr() {
		return ShopInfoStr;
	}

	public void setShopInfoStr(String shopInfoStr) {
		ShopInfoStr = shopInfoStr;
	}

	public ArrayList<String> getList_picture() {
		return List_picture;
	}

	/**
	 * Stored as given, so the caller's list is shared with this object.
	 */
	public void setList_picture(ArrayList<String> list_picture) {
		List_picture = list_picture;
	}
}
