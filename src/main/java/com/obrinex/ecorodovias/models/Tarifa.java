/*
 * Parsed toll fare whose toJson writes the category list and the trimmed value as single-quoted
 * text.
 */
package com.obrinex.ecorodovias.models;

import android.text.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class Tarifa {
	
	@Attribute
	public String sentido;

	@Attribute
	public String categoria;

    @Attribute
    public String categoria_descricao; //Descricao da categoria
	
	@Attribute
	public String valor;

    @Attribute
    public String pedagio;

    public String toJson() {
        return "{'type':['" + getTipos() + "'],'fee':'R$ " + valor.trim() + "'}";
    }

    /**
     * Splits on tabs and joins with ',' so that toJson's surrounding ['...'] yields ['A','B'] for
     * a description with a tab between A and B.
     */
    private String getTipos() {
        String[] lista = categoria_descricao.split("\t");
        return TextUtils.join("','", lista);
    }

}
