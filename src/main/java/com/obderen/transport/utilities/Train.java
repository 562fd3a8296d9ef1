/*
 * Holds one train connection as six strings: departure station, arrival station, date, departure
 * time, arrival time and connection station, each with a getter and a setter.
 */
package com.obderen.transport.utilities;

public class Train {
	
	String HDept;
	String HArr;
	String Date;
	String garreCor;
	String garreDept;
	String garreArr;
	
	public String getGarreDept() {
		return garreDept;
	}
	public void setGarreDept(String garreDept) {
		this.garreDept = garreDept;
	}
	public String getGarreArr() {
		return garreArr;
	}
	public void setGarreArr(String garreArr) {
		this.garreArr = garreArr;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getHDept() {
		return HDept;
	}
	public void setHDept(String hDept) {
		HDept = hDept;
	}
	public String getHArr() {
		return HArr;
	}
	public void setHArr(String hArr) {
		HArr = hArr;
	}
	public String getGarreCor() {
		return garreCor;
	}
	public void setGarreCor(String garreCor) {
		this.garreCor = garreCor;
	}
	/**
	 * The argument order differs from the field order: the two stations come first, then the date,
	 * the two times and last the connection station.
	 */
	public Train(String garreDept, String garreArr, String date, String hDept,
			String hArr, String garreCor) {
		super();
		this.garreDept = garreDept;
		this.garreArr = garreArr;
	Date = date;
	HDept = hDept;
	HArr = hArr;
	this.garreCor = garreCor;
}
	/**
	 * Leaves every field null until the setters fill it.
	 */
	public Train() {
		super();
	}
	
}
