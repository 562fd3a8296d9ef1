/*
 * Holds one flight as strings. Each constructor fills a different subset of the fields and leaves
 * the rest null until a setter is called.
 */
package com.obderen.transport.utilities;

public class Vols {

	String Hd;
	String etat;
	String numvol;

	public String getNumvol() {
		return numvol;
	}
	public void setNumvol(String numvol) {
		this.numvol = numvol;
	}
	String AED;
	String AEA;
	String date;
	/**
	 * Sets time, state and number; date, AED and AEA stay null.
	 */
	public Vols( String hd, String etat, String numvol) {
		super();
		Hd = hd;
		this.etat = etat;
		this.numvol = numvol;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * Sets AED, AEA, time, state and date; numvol stays null.
	 */
	public Vols(String aED, String aEA, String hd, String etat,String date) {
		super();
		AED = aED;
		AEA = aEA;
		Hd = hd;
		this.etat = etat;
		this.date=date;
	}
	public String getAED() {
		return AED;
	}
	public void setAED(String aED) {
		AED = aED;
	}
	public String getAEA() {
		return AEA;
	}
	public void setAEA(String aEA) {
		AEA = aEA;
	}
	public String getHd() {
		return Hd;
	}
	public void setHd(String hd) {
		Hd = hd;
	}
	public String getEtat() {
		return etat;
	}
	public void setEtat(String etat) {
		this.etat = etat;
	}
	public Vols() {
		super();
	}

}
