/*
 * Maps the TEMPOVIAGEM root, with its ATUALIZACAO and SENTIDO attributes and up to three optional
 * route elements, each parsed as a Via. toJson emits a bracketed list with one named object per
 * route present. Each object embeds that Via's distances fragment, and the whole text is logged at
 * error level.
 */
package com.obrinex.ecorodovias.models;

import android.util.Log;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="TEMPOVIAGEM")
public class TempoViagem {
	
	@Attribute(name="ATUALIZACAO")
	public String atualizacao;

    @Attribute(name="SENTIDO")
    public String sentido;

    @Element(name="ANCHIETA",required=false)
	public Via anchieta;
	
	@Element(name="IMIGRANTES",required=false)
	public Via imigrantes;

    @Element(name="PONTE_RIO_NITEROI",required=false)
    public Via rioNiteroi;

    /**
     * Output looks like [{ "name": "ANCHIETA","distances": [...]}]. The PONTE_RIO_NITEROI element
     * is labelled RIODEJANEIRO here.
     */
    public String toJson() {
        StringBuilder myData = new StringBuilder();
        myData.append("[");

        if(anchieta != null) {
            myData.append("{ \"name\": \"ANCHIETA\"," + anchieta.toJson() + "}");
        }

        if(imigrantes != null) {
            myData.append(", ");
            myData.append("{ \"name\": \"IMIGRANTES\"," + imigrantes.toJson() + "}");
        }

        if (rioNiteroi != null) {
            myData.append("{ \"name\": \"RIODEJANEIRO\"," + rioNiteroi.toJson() + "}");
        }

        myData.append("]");

        Log.e("JSON", myData.toString());

        return myData.toString();
    }
}
