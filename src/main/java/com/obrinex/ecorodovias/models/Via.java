/*
 * Groups up to four optional Trafego directions for one route. toJson turns them into a
 * "distances": [...] property fragment. Each entry names its direction and carries that Trafego's
 * list, and TempoViagem.toJson embeds the fragment after the route name.
 */
package com.obrinex.ecorodovias.models;

import android.util.Log;

import org.simpleframework.xml.Element;

public class Via {
	
	@Element(name="DESCIDA",required=false)
	public Trafego descida;
	
	@Element(name="SUBIDA",required=false)
	public Trafego subida;

    @Element(name="RIODEJANEIRO",required=false)
    public Trafego rio;

    @Element(name="NITEROI",required=false)
    public Trafego niteroi;

	public Via() {
	}

    /**
     * Entries follow the order DESCIDA, SUBIDA, RIODEJANEIRO, NITEROI. The finished text is also
     * logged at error level under the VIA tag.
     */
    public String toJson() {
        StringBuilder myData = new StringBuilder();
        myData.append("\"distances\": [");

        if(descida != null) {
            myData.append("{ \"name\": \"DESCIDA\"," + descida.toJson() + "}");
        }

        if(subida != null) {
            myData.append(", ");
            myData.append("{ \"name\": \"SUBIDA\"," + subida.toJson() + "}");
        }

        if (rio != null) {
            myData.append("{ \"name\": \"RIODEJANEIRO\"," + rio.toJson() + "}");
        }

        if (niteroi != null) {
            myData.append(", ");
            myData.append("{ \"name\": \"NITEROI\"," + niteroi.toJson() + "}");
        }

        myData.append("]");

        Log.e("VIA", myData.toString());

        return myData.toString();
    }
}
