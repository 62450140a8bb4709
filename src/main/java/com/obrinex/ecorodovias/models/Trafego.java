/*
 * Holds optional per-destination references, each read for its minutos value, under one traffic
 * direction. toJson does not build a full object. It builds a "list": [...] property that
 * Via.toJson places inside its own braces after the direction name.
 */
package com.obrinex.ecorodovias.models;

import org.simpleframework.xml.Element;

public class Trafego {
	
	@Element(name = "SANTOS", required=false)
	public Referencia santos;

	@Element(name = "GUARUJA", required=false)
	public Referencia guaruja;

    @Element(name = "NITEROI", required=false)
    public Referencia niteroi;

    @Element(name = "RIODEJANEIRO", required=false)
    public Referencia rio;

    @Element(name = "LITORALSUL", required=false)
    public Referencia litoralSul;

    @Element(name = "SAOVICENTE", required=false)
    public Referencia saoVicente;

	public Trafego () {

    }

    /**
     * Each destination present adds an entry in a fixed order: NITEROI, RIO, LITORAL SUL, SÃO
     * VICENTE, SANTOS, GUARUJA. For example, santos with minutos 12 adds { "title": "SANTOS",
     * "distance": "12 Min" }. Only the last three entries are preceded by a comma.
     */
    public String toJson() {

        StringBuilder myData = new StringBuilder();
        myData.append("\"list\": [");

        if(niteroi != null) {
            myData.append("{ \"title\": \"NITEROI\", \"distance\": \"" + niteroi.minutos + " Min\" }");
        }

        if(rio != null) {
            myData.append("{ \"title\": \"RIO\", \"distance\": \"" + rio.minutos + " Min\" }");
        }

        if (litoralSul != null) {
            myData.append("{ \"title\": \"LITORAL SUL\", \"distance\": \"" + litoralSul.minutos + " Min\" }");
        }

        if (saoVicente != null) {
            myData.append(",");
            myData.append("{ \"title\": \"SÃO VICENTE\", \"distance\": \"" + saoVicente.minutos + " Min\" }");
        }

        if(santos != null) {
            myData.append(",");
            myData.append("{ \"title\": \"SANTOS\", \"distance\": \"" + santos.minutos + " Min\" }");
        }

        if(guaruja != null) {
            myData.append(",");
            myData.append("{ \"title\": \"GUARUJA\", \"distance\": \"" + guaruja.minutos + " Min\" }");
        }

        myData.append("]");

        return myData.toString();
    }
}
