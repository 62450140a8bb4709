/*
 * Deserialized by Simple XML from a condicoes root, it holds places, fees, weather and operation
 * data and turns them into lists and script text. Each category getter filters lugares by tipo
 * once, caches the result in its own field and records it in showingPoints. hotspot then searches
 * showingPoints, so a getter must run before it. getPedagios also attaches matching fees to each
 * toll through tarifasFor, while weather and operacaoJson build strings from tempos and the first
 * Operacao.
 */
package com.obrinex.ecorodovias.models;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "condicoes")
public class Operacoes {
    @ElementList(inline = false, required = false)
    public List<Operacao> operacoes;
    @ElementList(inline = false, name = "Lugares", required = false)
    public List<Lugar> lugares;
    @ElementList(inline = false, name = "Tarifas", required = false)
    public  List<Tarifa> tarifas;
    @ElementList(inline = false, required = false)
    public  List<Evento> eventos;
    @Element(required = false)
    public Site site;
    @ElementList(inline = false, required = false)
    public  List<Rodovia> rodovias;
    @Element(required = false)
    public  Atualizacao atualizacao;
    @ElementList(inline = false, required = false)
    public  List<Tempo> tempos;
    /**
     * Holds the list from the most recent category getter; hotspot searches only that list, and
     * it stays null until one getter has been called.
     */
    public ArrayList<Lugar> showingPoints;

    /**
     * Lazy caches built on the first call of their getter; once a cache exists, later changes to
     * lugares do not reach it.
     */
    private ArrayList<Lugar> balancas;
    private ArrayList<Lugar> policia;
    private ArrayList<Lugar> obras;
    private ArrayList<Lugar> pedagios;
    private ArrayList<Lugar> postosServico;

    public Operacoes() {
    }

    /**
     * lugares must be set on the first call, because its element is optional and the loop throws
     * on a null list.
     */
    public List<Lugar> getBalancas(){

        if(balancas == null){
            balancas = new ArrayList<Lugar>();
            for(Lugar lugar : this.lugares){
                if(lugar.tipo.equalsIgnoreCase("Balança")){
                    balancas.add(lugar);
                }
            }
        }
        showingPoints = balancas;
        return balancas;
    }

    public List<Lugar> getPostosServico(){
        if(postosServico == null){
            postosServico = new ArrayList<Lugar>();
            for(Lugar lugar : this.lugares){
                // Checks the same four type names that Lugar renders as 'service', so this list
                // holds those points.
                if(lugar.tipo.equalsIgnoreCase("Posto de Serviço") || lugar.tipo.equalsIgnoreCase("Base Operacional") || lugar.tipo.equalsIgnoreCase("Pátio de Descanso") || lugar.tipo.equalsIgnoreCase("SAU")){
                    postosServico.add(lugar);
                }
            }

        }
        showingPoints = postosServico;
        return postosServico;
    }

    public List<Lugar> getObras(){
        if(obras == null){
            obras = new ArrayList<Lugar>();
            for(Lugar lugar : this.lugares){
                if(lugar.tipo.equalsIgnoreCase("OBRA")){
                    obras.add(lugar);
                }
            }
        }
        showingPoints = obras;
        return obras;
    }

    public List<Lugar> getPolicia(){

        if(policia == null){
            policia = new ArrayList<Lugar>();
            for(Lugar lugar : this.lugares){
                if(lugar.tipo.equalsIgnoreCase("Polícia Rodoviária")){
                    policia.add(lugar);
                }
            }
        }

        Log.d("tag1",""+policia);
        showingPoints = policia;
        return policia;
    }

    public List<Lugar> getPedagios(){

        Log.d("tag1","getPedagios()");

        if(pedagios == null){
            pedagios = new ArrayList<Lugar>();
            for(Lugar lugar : this.lugares){
                if(lugar.tipo.equalsIgnoreCase("Pedágio")){
                    pedagios.add(lugar);
                    // Fees are attached only while the cache is built, so later calls return the
                    // same list without searching tarifas again.
                    lugar.tarifas = tarifasFor(lugar);
                }
            }
        }
        showingPoints = pedagios;
        return pedagios;
    }

    /**
     * Compares getNumero of each shown place with the argument, ignoring case, and returns the
     * first match or null.
     */
    public  Lugar hotspot(String number){
        Lugar returnValue = null;
        for(Lugar lugar : showingPoints){
            if(lugar.getNumero().equalsIgnoreCase(number)){
                returnValue = lugar;
                break;
            }
        }
        return returnValue;
    }

    private ArrayList<Tarifa> tarifasFor(Lugar lugar) {
        Log.d("tag1","tarifasFor("+lugar.getPedagio()+")");
        ArrayList<Tarifa> tempTarifas = new ArrayList<Tarifa>();

        for(Tarifa tarifa: this.tarifas){
            Log.d("tag1","tarifa == ("+tarifa.pedagio+")");

            // Matches fees by the label from Lugar.getPedagio, ignoring case; tarifas must be set
            // and each fee needs a non-null pedagio.
            if(tarifa.pedagio.equalsIgnoreCase(lugar.getPedagio())){
                tempTarifas.add(tarifa);
            }

        }
        return tempTarifas;
    }

    public  String weather(){
        String returnValue = "";
        ArrayList<String> arrayTemposStr = new ArrayList<String>();
        for(Tempo tempo:tempos){
            arrayTemposStr.add(tempo.toJson());
        }
        String strTempo = TextUtils.join(",", arrayTemposStr);
        // Produces a key and an array separated by a comma rather than an object: two entries give
        // 'weather',[a,b].
        returnValue = "'weather',["+strTempo+"]";
        return returnValue;
    }

    /**
     * Only the first Operacao is used, and a null or empty list gives {}.
     */
    public String operacaoJson(){
        String returnValue = "";

        if(this.operacoes != null && this.operacoes.size() > 0){
            Operacao operacao = this.operacoes.get(0);
            returnValue = "{'name': '"+operacao.name()+"','firstLine':"+operacao.firstLine()+",'secondLine':"+operacao.secondLine()+"}";
        } else {
            returnValue = "{}";
        }



        return returnValue;
    }
}
