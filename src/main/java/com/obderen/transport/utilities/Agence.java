/*
 * Holds one agency or airport office row: name, address, phone, fax, coordinates and city, all as
 * strings. DatabaseHandler fills one per result row through the setters.
 */
package com.obderen.transport.utilities;

/**
 * An agency or airport office as stored in the database. tel may hold several numbers separated
 * by "/".
 */
public class Agence {

	String name;
	String adresse;
	String tel;
	String fax;
	/**
	 * Coordinates stay text as read from the table; callers parse them before use.
	 */
	String latitude;
	String longitude;
	String ville;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAdresse() {
		return adresse;
	}
	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setVille(String ville) {
		this.ville = ville;
	}
}
