/*
 * Model with one required XML attribute, data, bound by Simple XML.
 */
package com.obrinex.ecorodovias.models;

import org.simpleframework.xml.Attribute;

public class Atualizacao {

	@Attribute
	public String data;

}
