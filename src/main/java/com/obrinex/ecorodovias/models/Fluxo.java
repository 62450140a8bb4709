/*
 * Model for a flow reading whose condicao, sentido and valor attributes are all optional and stay
 * null when absent.
 */
package com.obrinex.ecorodovias.models;

import org.simpleframework.xml.Attribute;

public class Fluxo {

	@Attribute(required = false)
	public String condicao;

	@Attribute(required = false)
	public String sentido;

	@Attribute(required = false)
	public String valor;

}
