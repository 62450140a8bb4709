/*
 * Maps the MINUTOS and VELOCIDADE XML attributes to string fields through Simple XML.
 */
package com.obrinex.ecorodovias.models;

import org.simpleframework.xml.Attribute;

public class Referencia {
    @Attribute(name = "MINUTOS")
    public String minutos;
    @Attribute(name = "VELOCIDADE")
    public String velocidade;

    public Referencia() {
    }
}
