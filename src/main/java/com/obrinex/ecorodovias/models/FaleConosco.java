/*
 * Model holding one required email attribute bound by Simple XML.
 */
package com.obrinex.ecorodovias.models;

import org.simpleframework.xml.Attribute;

public class FaleConosco {

	@Attribute
	public String email;

}
