/*
 * Model for a road event with optional XML attributes, five of them bound from differently cased
 * names such as Latitude_Inicial. alertFormat wraps natureza, rodovia and the start and end km in
 * single quotes so the result can be embedded as one quoted string.
 */
package com.obrinex.ecorodovias.models;

import org.simpleframework.xml.Attribute;

public class Evento {

	@Attribute(name = "Condicao", required = false)
	public String condicao;

	@Attribute(name = "Latitude_Inicial", required = false)
	public String latitude_inicial;
	
	@Attribute(name = "Latitude_Final", required = false)
	public String latitude_final;

	@Attribute(name = "Longitude_Inicial", required = false)
	public String longitude_inicial;

	@Attribute(name = "Longitude_Final", required = false)
	public String longitude_final;

	@Attribute(required = false)
	public String km_Inicial;

	@Attribute(required = false)
	public String km_Final;

	@Attribute(required = false)
	public String natureza;

	@Attribute(required = false)
	public String rodovia;

	@Attribute(required = false)
	public String sentido;

	/**
	 * Absent attributes print as null; with km_Inicial "10" and km_Final "12" the text ends
	 * "Inicio: 10km Fim: 12km'".
	 */
	public String alertFormat(){
		return "'" + this.natureza + " na " + this.rodovia + " - Inicio: " + this.km_Inicial + "km Fim: " + this.km_Final + "km'";
	}

}
