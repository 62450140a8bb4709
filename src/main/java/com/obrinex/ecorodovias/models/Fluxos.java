/*
 * Deserialized by Simple XML from a condicoes root, it turns the parsed road list into data for a
 * map page. Each public entry point takes a string id and branches on it with a case-insensitive
 * chain, and an id outside that chain gives null. getTraffic prepares every Rodovia through the
 * staticBuild method for that id. toJson builds a script call string from each road's cor value,
 * and customCombo returns a fixed call string. getTraffic, toJson and hotspot read the shared
 * rodovias list, which must be set before they run because its element is optional.
 */
package com.obrinex.ecorodovias.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "condicoes")
public class Fluxos {
    /**
     * Declared with required = false, so each list stays null when its element is missing from the
     * XML; nothing in this class fills a null list.
     */
    @ElementList(inline = false, required = false)
    public List<Rodovia> rodovias;
    @ElementList(inline = false, name = "Acumulados", required = false)
    public List<String> acumulados;
    @ElementList(inline = false, required = false)
    public List<String> operacoes;
    @ElementList(inline = false, required = false)
    public List<Atualizacao> atualizacao;
    @ElementList(inline = false, required = false)
    public List<Rodovia> rodovias_fluxo;

    public Fluxos() {
    }

    /**
     * Returns the rodovias list itself after preparing it in place, so callers share those
     * changes. An id such as "200" gives null, and a null id throws because equalsIgnoreCase is
     * called on it.
     */
    public List<Rodovia> getTraffic(String id){
        List<Rodovia>returnValue = null;

        if(id.equalsIgnoreCase("177")){
            returnValue = trafficEcovias();
        } else if(id.equalsIgnoreCase("178")){
            returnValue = trafficEcovia();
        } else if (id.equalsIgnoreCase("179")){
            returnValue = trafficEcopistas();
        } else if (id.equalsIgnoreCase("180")){
            returnValue = trafficEcocataratas();
        } else if(id.equalsIgnoreCase("181")){
            returnValue = trafficEcosul();
        } else if(id.equalsIgnoreCase("101")){
            returnValue = trafficEco101();
        } else if(id.equalsIgnoreCase("1000")){
            returnValue = trafficEcoponte();
        }

        return returnValue;
    }

    /**
     * Like the other traffic methods, it calls one staticBuild method on every Rodovia in place
     * and returns the same list; a null rodovias list throws on the loop.
     */
    private List<Rodovia> trafficEco101(){
        for(Rodovia rod: this.rodovias){
            rod.staticBuildEco101();
        }
        return this.rodovias;
    }

    private List<Rodovia> trafficEcosul(){
        for(Rodovia rod: this.rodovias){
            rod.staticBuildEcosul();
        }

        return this.rodovias;
    }

    private List<Rodovia> trafficEcocataratas(){
        for(Rodovia rod: this.rodovias){
            rod.staticBuildEcocataratas();
        }

        return this.rodovias;
    }

    private List<Rodovia> trafficEcopistas(){
        for(Rodovia rod: this.rodovias){
            rod.staticBuildEcopistas();
        }

        // The ten fixed points are appended after the loop, so they do not pass through
        // staticBuildEcopistas, and each call to this method appends them again.
        this.rodovias.add(new Rodovia("-23.46556314166670", "-46.38062861666670","7"));
        this.rodovias.add(new Rodovia("-23.46524169722220", "-46.38058511666670","8"));
        this.rodovias.add(new Rodovia("-23.10172953611110", "-45.62931680444440","19"));
        this.rodovias.add(new Rodovia("-23.10070375833330", "-45.63015994722220","20"));
        this.rodovias.add(new Rodovia("-23.46488714166670", "-46.33638381944439","21"));
        this.rodovias.add(new Rodovia("-23.46450090277780", "-46.33595466666670","22"));
        this.rodovias.add(new Rodovia("-23.32787479166670", "-46.12843617777780","23"));
        this.rodovias.add(new Rodovia("-23.32783045277780", "-46.12903120833330","24"));
        this.rodovias.add(new Rodovia("-23.27590329133857", "-45.81200692140202","25"));
        this.rodovias.add(new Rodovia("-23.24339216666670", "-45.86897562222220","26"));

        return this.rodovias;
    }

    private List<Rodovia> trafficEcovia(){
        for(Rodovia rod: this.rodovias){
            rod.staticBuildEcovia();
        }

        return this.rodovias;
    }

    private List<Rodovia> trafficEcovias(){
        for(Rodovia rod: this.rodovias){
            rod.staticBuildEcovias();
        }

        return this.rodovias;
    }

    private List<Rodovia> trafficEcoponte(){
        for(Rodovia rod: this.rodovias){
            rod.staticBuildEcoponte();
        }

        return this.rodovias;
    }

    /**
     * Uses the same id chain as getTraffic; "101" gives an empty string.
     */
    public String toJson(String id) {
        String returnValue = null;

        if(id.equalsIgnoreCase("177")){
            returnValue = toJsonEcovias();
        } else if(id.equalsIgnoreCase("178")){
            returnValue = toJsonEcovia();
        } else if (id.equalsIgnoreCase("179")){
            returnValue = toJsonEcopistas();
        } else if(id.equalsIgnoreCase("180")){
            returnValue = toJsonEcocataratas();
        } else if(id.equalsIgnoreCase("181")){
            returnValue = toJsonEcosul();
        } else if(id.equalsIgnoreCase("101")){
            returnValue = toJsonEco101();
        } else if(id.equalsIgnoreCase("1000")){
            returnValue = toJsonEcoponte();
        }

        return returnValue;
    }

    /**
     * Collects item.cor(id) for every road in list order and quotes each value for a script array.
     * Values a and b join to a','b, and the wrapping gives 'a','b'. An empty list gives '' .
     */
    private String coresRodovias(String id){
        ArrayList<String> cores = new ArrayList<String>();
        for(Rodovia item : this.rodovias){
            cores.add(item.cor(id));
        }

        String strReturn = TextUtils.join("','",cores);
        return "'" +strReturn+ "'";
    }


    private String toJsonEcosul() {
        // The quoted values sit inside [ ], so the result reads as a call with one array argument.
        return "ECO.i.customCombo.createTrafficLinesEcoSul(["+coresRodovias("181")+"]);";
    }

    private String toJsonEcocataratas() {
        return "ECO.i.customCombo.createTrafficLinesEcoCataratas(["+coresRodovias("180")+"]);";
    }

    private String toJsonEcopistas() {
        return "ECO.i.customCombo.createTrafficLinesEcoPistas(["+coresRodovias("179")+"]);";
    }

    private String toJsonEcovia() {
        return "ECO.i.customCombo.createTrafficLinesEcoVia(["+coresRodovias("178")+"]);";
    }

    private String toJsonEcovias() {
        return "ECO.i.customCombo.createTrafficLinesEcoVias(["+coresRodovias("177")+"]);";
    }

    private String toJsonEco101() {
        return "";
    }

    private String toJsonEcoponte() {
        return "ECO.i.customCombo.createTrafficLinesEcoPonte(["+coresRodovias("1000")+"]);";
    }

    /**
     * Returns one fixed script string per id, each passing 'A'.
     */
    public String customCombo(String id){
        String returnValue = null;

        if(id.equalsIgnoreCase("177")){
            returnValue = "ECO.i.customCombo.createEcoViasPoints('A');";
        } else if(id.equalsIgnoreCase("178")){
            returnValue = "ECO.i.customCombo.createEcoViaPoints('A');";
        } else if (id.equalsIgnoreCase("179")){
            returnValue = "ECO.i.customCombo.createEcoPistasPoints('A');";
        } else if(id.equalsIgnoreCase("180")){
            returnValue = "ECO.i.customCombo.createEcoViaPoints('A');";
        } else if(id.equalsIgnoreCase("181")){
            returnValue = "ECO.i.customCombo.createEcoSulPoints('A');";
        } else if(id.equalsIgnoreCase("101")){
            returnValue = "ECO.i.customCombo.createEco101Points('A');";
        } else if(id.equalsIgnoreCase("1000")){
            returnValue = "ECO.i.customCombo.createEcopontePoints('A');";
        }

        return returnValue;

    }

    /**
     * Returns the first road whose id equals the argument ignoring case, skipping roads with a
     * null id; gives null when nothing matches or the list is empty.
     */
    public Rodovia hotspot(String id){
        Rodovia returnValue = null;
        for(Rodovia rod : this.rodovias){
            if(rod.id != null && rod.id.equalsIgnoreCase(id)){
                returnValue = rod;
                break;
            }
        }

        return returnValue;
    }
}
