/*
 * Maps a required faleconosco child element onto a FaleConosco object.
 */
package com.obrinex.ecorodovias.models;

import org.simpleframework.xml.Element;

public class Site {
    @Element
    public FaleConosco faleconosco;
}
