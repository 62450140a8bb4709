/*
 * Parsed weather reading for one place. toJson renders it with an icon name and a Portuguese
 * label, both derived from the numeric condicao code.
 */
package com.obrinex.ecorodovias.models;

import org.simpleframework.xml.Attribute;

public class Tempo {
	
	@Attribute
	public String local;
	
	@Attribute
	public String condicao;

    public String toJson() {
        return "{'place':'" + local + "','status':'" + getImage() + "','text':'" + getText() + "'}";
    }

    /**
     * condicao must be decimal integer text, or parseInt throws NumberFormatException. Codes
     * outside 1 to 5 read as Encoberto.
     */
    private String getText() {
        String text;

        switch (Integer.parseInt(condicao)){
            case 1:
                text = "Bom";
                break;
            case 2:
                text = "Chuva";
                break;
            case 3:
                text = "Garoa";
                break;
            case 4:
                text = "Neblina";
                break;
            case 5:
                text = "Sol";
                break;
            default:
                text = "Encoberto";
                break;
        }

        return text;
    }

    /**
     * Compares the raw text, so only exactly "1" or "5" give sunny. Everything else, non-numeric
     * text included, gives raining.
     */
    private String getImage() {
        String img;

        if (condicao.equalsIgnoreCase("1") || condicao.equalsIgnoreCase("5")) {
            img = "sunny";
        } else {
            img = "raining";
        }

        return img;
    }
}
