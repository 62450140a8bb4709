/*
 * Describes one map point read from XML attributes and renders it as object-literal text with
 * single-quoted keys. The type string tipo drives every private helper: each checks it against the
 * same type names and returns a text fragment or an empty string. toJson gives the short marker
 * form, and toJsonFullDesc concatenates the helpers' fragments into the detail form. tarifas is
 * not read from XML, so it must be filled before a toll's detail form is built;
 * Operacoes.getPedagios does this.
 */
package com.obrinex.ecorodovias.models;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class Lugar {
    @Attribute
    public String numero;
    @Attribute
    public String sentido;
    @Attribute
    public String endereco;
    @Attribute
    public String descricao;
    @Attribute
    public String tipo;
    @Attribute
    public String latitude;
    @Attribute
    public String longitude;
    /**
     * Has no annotation, so Simple XML leaves it unset; getJsonTarifas loops over it for tolls and
     * throws while it is null.
     */
    public ArrayList<Tarifa> tarifas;


    public String toJson(){
        // latitude and longitude are inserted unquoted, so they read as numbers, and the id comes
        // from getNumero. A point of type SAU gets type 'service' and icon
        // img/marker_servicos.png.
        return "{'type':'"+getTipo()+"', 'position': { lat:"+ latitude+",lng:"+longitude+ "}, 'id':"+getNumero()+", 'icon':'"+getImage()+"'}";
    }

    public String toJsonFullDesc(){

        // No separators are added between fragments, so any comma comes from a fragment itself.
        // After the closing brace the first part of numero follows, so numero "12,5" gives text
        // ending in },12.
        return "{'type':'"+getTipo()+"', " + getCategory() +getDistance()+ getIcon()+getName()+ getAddress() +getTelephone() + getCategories() + getTarifas()+"}," + getNumero();
    }

    private String getCategories() {
        String result = "";
        if(tipo.equalsIgnoreCase("Balança")){
            result = "'categories':[]";
        }
        return result;
    }

    private String getTelephone() {
        String result = "";
        if(tipo.equalsIgnoreCase("Posto de Serviço") || tipo.equalsIgnoreCase("Base Operacional") || tipo.equalsIgnoreCase("Pátio de Descanso") || tipo.equalsIgnoreCase("SAU")){
            result = "'telephone': ''";
        }
        return result;
    }

    /**
     * Types outside the four branches fall back to police, so "Polícia Rodoviária" and any unknown
     * type both land here.
     */
    private String getTipo() {
        String result = "police";

        if(tipo.equalsIgnoreCase("Balança")){
            result= "scale";
        }else if(tipo.equalsIgnoreCase("Posto de Serviço") || tipo.equalsIgnoreCase("Base Operacional") || tipo.equalsIgnoreCase("Pátio de Descanso") || tipo.equalsIgnoreCase("SAU")){
            result = "service";
        }else if(tipo.equalsIgnoreCase("OBRA")){
            result = "work";
        } else if(tipo.equalsIgnoreCase("Pedágio")){
            result = "toll";
        }
        return result;
    }

    /**
     * Uses the same branch order and fallback as getTipo, so a point's icon file matches its type
     * label.
     */
    private String getImage() {
        String result = "img/marker_policia.png";

        if(tipo.equalsIgnoreCase("Balança")){
            result= "img/marker_balanca.png";
        }else if(tipo.equalsIgnoreCase("Posto de Serviço") || tipo.equalsIgnoreCase("Base Operacional") || tipo.equalsIgnoreCase("Pátio de Descanso") || tipo.equalsIgnoreCase("SAU")){
            result = "img/marker_servicos.png";
        }else if(tipo.equalsIgnoreCase("OBRA")){
            result = "img/marker_obras.png";
        } else if(tipo.equalsIgnoreCase("Pedágio")){
            result = "img/marker_pedagio.png";
        }
        return result;

    }

    /**
     * Keeps only the part before the first comma. For "12,5" it gives "12". This is the id used by
     * hotspot.
     */
    public String getNumero() {
        String returnValue = numero.split(",")[0];
        return returnValue;
    }

    /**
     * Scales and tolls get no category. Works use descricao, and the service types and any other
     * type use tipo itself.
     */
    private String getCategory() {
        String result = "";
        if(tipo.equalsIgnoreCase("Balança")){
            // scales carry no category
        }else if(tipo.equalsIgnoreCase("Posto de Serviço") || tipo.equalsIgnoreCase("Base Operacional") || tipo.equalsIgnoreCase("Pátio de Descanso") || tipo.equalsIgnoreCase("SAU")){
            result = "'category':'"+tipo+"',";
        }else if(tipo.equalsIgnoreCase("OBRA")){
            result = "'category':'"+ descricao+"',";
        } else if(tipo.equalsIgnoreCase("Pedágio")){
            result = "";
        } else {
            result = "'category':'"+tipo+"',";
        }
        return result;
    }

    /**
     * Uses the full numero rather than getNumero, so "12,5" appears as KM 12,5. The police branch
     * omits the trailing comma because no later fragment is present for that type.
     */
    private String getAddress() {
        String result = "";
        if(tipo.equalsIgnoreCase("Posto de Serviço") || tipo.equalsIgnoreCase("Base Operacional") || tipo.equalsIgnoreCase("Pátio de Descanso") || tipo.equalsIgnoreCase("SAU")){
            result = "'address':'"+endereco + " - KM "+numero+" - "+sentido+"',";
        }else if(tipo.equalsIgnoreCase("Polícia Rodoviária")){
            result = "'text':'"+endereco + " - KM "+numero+" - "+sentido+"'";
        }else if(tipo.equalsIgnoreCase("OBRAS")){
            result = "'text':'"+endereco + " - KM "+numero+" - "+sentido+"'";
        } else {
            result = "'text':'"+endereco + " - KM "+numero+" - "+sentido+"',";
        }
        return result;
    }

    private String getName() {
        String result = "";
        if(tipo.equalsIgnoreCase("Posto de Serviço") || tipo.equalsIgnoreCase("Base Operacional") || tipo.equalsIgnoreCase("Pátio de Descanso") || tipo.equalsIgnoreCase("SAU")){
            result = "'name':'',";
        }
        return result;
    }

    private String getIcon() {
        String result = "";
        if(tipo.equalsIgnoreCase("Posto de Serviço") || tipo.equalsIgnoreCase("Base Operacional") || tipo.equalsIgnoreCase("Pátio de Descanso") || tipo.equalsIgnoreCase("SAU")){
            result = "'icon':'mechanic',";
        }else if(tipo.equalsIgnoreCase("OBRA")){
            result = "'icon':'works',";
        }
        return result;
    }

    /**
     * Tolls show KM followed by the full numero, police shows the fixed text PMR, and unknown
     * types show descricao.
     */
    private String getDistance() {
        String result = "";

        if(tipo.equalsIgnoreCase("Posto de Serviço") || tipo.equalsIgnoreCase("Base Operacional") || tipo.equalsIgnoreCase("Pátio de Descanso") || tipo.equalsIgnoreCase("SAU")){
            result = "'distance':'',";
        }
        else if(tipo.equalsIgnoreCase("Polícia Rodoviária")){
            result = "'distance':'PMR',";
        }
        else if(tipo.equalsIgnoreCase("OBRA")){
            result= "'distance':'" + "" + "'," ;
        }
        else if(tipo.equalsIgnoreCase("Pedágio")){
            result= "'distance':'KM " + numero + "'," ;
        } else {
            result= "'distance':'" + descricao + "'," ;
        }


        return result;
    }

    /**
     * Produces the label that Operacoes.tarifasFor compares with Tarifa.pedagio, so changing a
     * label here changes which fees a toll receives. Listed descriptions match ignoring case. Any
     * other description is trimmed and every "Pedágio " is removed, so " Pedágio Centro " gives
     * "Centro".
     */
    public String getPedagio(){
        String result = "";

        if(descricao.equalsIgnoreCase("Pedágio São Miguel do Iguaçu")){
            result = "P1 - S.Miguel Iguaçu";
        } else if(descricao.equalsIgnoreCase("Pedágio Céu Azul")){
            result = "P2 - Céu Azu";
        } else if(descricao.equalsIgnoreCase("Pedágio Cascavel")){
            result = "P3 - Cascavel";
        } else if(descricao.equalsIgnoreCase("Pedágio Laranjeiras do Sul")){
            result = "P4 - Laranjeiras Sul";
        } else if(descricao.equalsIgnoreCase("Pedágio Candói")){
            result = "P5 - Candói";
        } else if(descricao.equalsIgnoreCase("Pedágio")){
            result = "São José dos Pinhais";
        } else if(descricao.equalsIgnoreCase("Pedágio São José dos Campos")){
            result = "São José";
        } else if(descricao.equalsIgnoreCase("P2 - São Mateus")){
            result = "P2- São Mateus";
        } else if(descricao.equalsIgnoreCase("P3 - Aracruz")){
            result = "P3- Aracruz";
        } else if(descricao.equalsIgnoreCase("P4 - Serra")){
            result = "P4- Serra";
        } else if(descricao.equalsIgnoreCase("P5 - Guarapari")){
            result = "P5- Guarapari";
        } else if(descricao.equalsIgnoreCase("P6 - Itapemirim")){
            result = "P6- Itapemirim";
        } else if(descricao.equalsIgnoreCase("P7 - Mimoso do Sul")){
            result = "P7- Mimoso do Sul";
        }
        else {
            result = descricao.trim().replace("Pedágio ","");
        }

        return result;
    }

    private String getTarifas() {
        String result = "";
        if(tipo.equalsIgnoreCase("Pedágio")){
            // Only tolls get a title and a fees array, and the fees come from tarifas, so
            // getPedagios must have run first.
            result = "'title':'"+this.descricao+"','fees':[" + getJsonTarifas() + "]";
        }
        return result;
    }

    /**
     * A comma goes only before the second and later items, so two fees give a,b and an empty list
     * gives an empty array body.
     */
    private String getJsonTarifas() {
        String result = "";

        for(Tarifa tarifa : tarifas){
            if(result.length() > 0){
                result = result.concat(",");
            }
            result = result.concat(tarifa.toJson());
        }

        return result;
    }
}
