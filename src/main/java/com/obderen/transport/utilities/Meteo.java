package com.obderen.transport.utilities;

/**
 * One day's weather for a city: highest and lowest temperature and the sky text.
 */
public class Meteo {

	String TempMax;
	String TempMin;
	String EtatCiel;

	public String getTempMax() {
		return TempMax;
	}
	public void setTempMax(String tempMax) {
		TempMax = tempMax;
	}
	public String getTempMin() {
		return TempMin;
	}
	public void setTempMin(String tempMin) {
		TempMin = tempMin;
	}
	public String getEtatCiel() {
		return EtatCiel;
	}
	public void setEtatCiel(String etatCiel) {
		EtatCiel = etatCiel;
	}
}
