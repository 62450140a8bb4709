/*
 * Reads a status and a lane code from XML attributes and renders them as object text for two rows
 * of lanes.
 */
package com.obrinex.ecorodovias.models;

import org.simpleframework.xml.Attribute;

public class Operacao {
    @Attribute
    public String pistas;
    @Attribute
    public String status;


    public Operacao() {
    }

    /**
     * status must contain a lowercase x: "6x4" gives 6x4 // 6 litoral x 4 capital. Without an x,
     * capital throws on split[1].
     */
    public String name(){
        return status + " // "+this.litoral()+" litoral x "+this.capital()+" capital";
    }

    private String capital(){
        String[] split = status.split("x");
        return split[1].trim();
    }

    private String litoral(){
        String[] split = status.split("x");
        return split[0].trim();
    }

    /**
     * The first line takes lane characters 0-2 and 3-5 as its two columns; the second line takes
     * 6-7 and 8-9.
     */
    public String firstLine() {
        return "{'col1':"+col1First()+",'col2':"+col2First()+"}";
    }

    private String col1First(){
        return "[" + description(0) + "," + description(1) + "," + description(2) + "]";
    }

    private String col2First(){
        return "[" + description(3) + "," + description(4) + "," + description(5) + "]";
    }

    public String secondLine() {
        return "{'col1':"+col1Second()+",'col2':"+col2Second()+"}";
    }

    private String col1Second(){
        return "[" + description(6) + "," + description(7) + "]";
    }

    private String col2Second(){
        return "[" + description(8) + "," + description(9) + "]";
    }

    /**
     * pistas needs at least ten characters. D gives 'down', S gives 'up', and any other character
     * gives 'close', ignoring case.
     */
    private String description(int position){
        String returnValue = "";
        char aChar = pistas.charAt(position);
        String stringChar = String.valueOf(aChar);
        if(stringChar.equalsIgnoreCase("D")){
            returnValue = "'down'";
        }
        else if(stringChar.equalsIgnoreCase("S")){
            returnValue = "'up'";
        } else {
            returnValue = "'close'";
        }
        return returnValue;
    }
}
