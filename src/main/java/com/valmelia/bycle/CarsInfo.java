/*
 * Holder for one vehicle, with every field a String declared in one statement. state and
 * electricity are codes held as text, so they are compared with equals on values like "0" rather
 * than parsed.
 */
package com.valmelia.bycle;

/**
 * 车辆信息；state："0"撤防，"1"设防，其他为报警中；electricity："0"电量正常
 */
public class CarsInfo {
	private String carName, ownerNam, carNumber, carPhoto, typeId, carColor, brand, rfidNo, lastLocation, lastTime, state,
			describe, electricity;

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public void setOwnerNam(String ownerNam) {
		this.ownerNam = ownerNam;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCarPhoto() {
		return carPhoto;
	}

	public void setCarPhoto(String carPhoto) {
		this.carPhoto = carPhoto;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getRfidNo() {
		return rfidNo;
	}

	public void setRfidNo(String rfidNo) {
		this.rfidNo = rfidNo;
	}

	/**
	 * lastLocation and lastTime are stored exactly as received, with no parsing or formatting
	 * here.
	 */
	public String getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(String lastLocation) {
		this.lastLocation = lastLocation;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getState() {
		return state;
	}

	/**
	 * The value is kept as given; nothing here checks it against the known codes.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getElectricity() {
		return electricity;
	}

	public void setElectricity(String electricity) {
		this.electricity = electricity;
	}
}
