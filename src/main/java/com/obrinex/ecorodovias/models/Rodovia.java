/*
 * Holds one highway stretch's traffic reading, parsed by Simple XML from optional attributes and
 * an optional fluxos list, and gives it a map position and marker id for rendering as JSON-like
 * text. A staticBuild method looks up latitude, longitude and id in a fixed table keyed on regiao,
 * sentido and sometimes nome. The three-argument constructor or updatePosition can set them
 * instead. One of these must run before toJson, because getPosition only joins those fields.
 * trafficState turns condicao into 0, 1 or 2 for a given rodId. getIcon, cor and getStateName turn
 * that state into an icon path, a hex colour or a label.
 */
package com.obrinex.ecorodovias.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Rodovia {

    /**
     * Copy of the rodId last passed to toJson or cor. getStateName reads it because toJsonFullDesc
     * takes no argument, so it stays null until one of those runs.
     */
    public String rodId;
    /**
     * Makes getIcon pick the _inv variant of each marker. It starts false and is only ever set to
     * true, by staticBuildEcoponte for the non-Sul directions (ids 2 and 4).
     */
    public boolean inv = false;

    /**
     * Optional attributes stay null when absent from the XML. staticBuildEcovias and
     * staticBuildEcoponte call equalsIgnoreCase on nome directly, so those two need it present.
     */
    @Attribute(required = false)
    public String nome;

    @Attribute(required = false)
    public String regiao;

    /**
     * Direction text compared case-insensitively by the staticBuild methods. Any value other than
     * the one tested falls into the else branch, so every other direction string gets the second
     * id of the pair.
     */
    @Attribute(required = false)
    public String sentido;

    @Attribute(required = false)
    public String interferencia;

    /**
     * Classified by trafficState. It must be non-null whenever toJson, cor or toJsonFullDesc runs,
     * since equalsIgnoreCase is called on it directly.
     */
    @Attribute(required = false)
    public String condicao;

    /**
     * Wrapped (not inline) list of Fluxo elements; it stays null when the element is absent.
     */
    @ElementList(required = false, inline = false)
    public List<Fluxo> fluxos;

    // Extra Fields
    public String latitude;
    /**
     * Not mapped from XML. These are filled by a constructor, updatePosition or a staticBuild
     * method, and are written verbatim into getPosition and toJson.
     */
    public String longitude;
    public String id;

    /**
     * No-argument constructor for Simple XML to build the object. Position fields stay null until
     * a staticBuild method or updatePosition sets them.
     */
    public Rodovia() {
    }

    /**
     * Builds a placed entry without XML. condicao defaults to "Normal", so for rodIds other than
     * 178 and 180 trafficState returns 0 and the marker is green. nome, regiao and sentido stay
     * null.
     */
    public Rodovia(String latitude, String longitude, String id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
        this.condicao = "Normal";
    }

    /**
     * Replaces only the position and id. Unlike the constructor, it leaves condicao and inv as
     * they are.
     */
    public void updatePosition(String latitude, String longitude, String id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
    }

    /**
     * regiao and sentido must both be non-null. Each region gives an odd id for "Leste" and the
     * next even id for anything else. For example, regiao "cascavel" with sentido "Oeste" matches
     * CASCAVEL case-insensitively, falls to the else branch and yields id "6". An unmatched region
     * leaves latitude, longitude and id as they were.
     */
    public void staticBuildEcocataratas() {
        if (regiao.equalsIgnoreCase("CANDÓI")) {
            if (sentido.equalsIgnoreCase("Leste")) {
                this.latitude = "-25.45435799330846";
                this.longitude = "-51.94092509116661";
                this.id = "1";
            } else {
                this.latitude = "-25.45435799330846";
                this.longitude = "-51.94092509116661";
                this.id = "2";
            }
        } else if (regiao.equalsIgnoreCase("LARANJEIRAS DO SUL")) {
            if (sentido.equalsIgnoreCase("Leste")) {
                this.latitude = "-25.31057605799178";
                this.longitude = "-52.53088262655711";
                this.id = "3";
            } else {
                this.latitude = "-25.37611727965307";
                this.longitude = "-52.39468310505741";
                this.id = "4";
            }
        } else if (regiao.equalsIgnoreCase("CASCAVEL")) {
            if (sentido.equalsIgnoreCase("Leste")) {
                this.latitude = "-24.98256700624511";
                this.longitude = "-53.37685801957379";
                this.id = "5";
            } else {
                this.latitude = "-25.08017675641181";
                this.longitude = "-53.19665288595579";
                this.id = "6";
            }
        } else if (regiao.equalsIgnoreCase("CÉU AZUL")) {
            if (sentido.equalsIgnoreCase("Leste")) {
                this.latitude = "-25.15122871515679";
                this.longitude = "-53.84376044355191";
                this.id = "7";
            } else {
                this.latitude = "-25.02743034810373";
                this.longitude = "-53.55840998265747";
                this.id = "8";
            }
        } else if (regiao.equalsIgnoreCase("SÃO MIGUEL DO IGUAÇU")) {
            if (sentido.equalsIgnoreCase("Leste")) {
                this.latitude = "-25.47723540631063";
                this.longitude = "-54.47694328685458";
                this.id = "9";
            } else {
                this.latitude = "-25.35748222016019";
                this.longitude = "-54.25072662169548";
                this.id = "10";
            }
        }
    }

    /**
     * Keys on regiao alone and never reads sentido, mapping five named stretches to ids 1 to 5.
     * regiao must be non-null, and an unknown stretch leaves the position fields unchanged.
     */
    public void staticBuildEcosul() {
        if (regiao.equalsIgnoreCase("CAMAQUA - PELOTAS")) {
            this.latitude = "-30.87389856850";
            this.longitude = "-51.81168387120";
            this.id = "1";
        } else if (regiao.equalsIgnoreCase("PELOTAS - JAGUARAO")) {
            this.latitude = "-31.72519366590";
            this.longitude = "-52.38455519240";
            this.id = "2";
        } else if (regiao.equalsIgnoreCase("RIO GRANDE - PELOTAS")) {
            this.latitude = "-32.04497174150";
            this.longitude = "-52.07520346850";
            this.id = "3";
        } else if (regiao.equalsIgnoreCase("PELOTAS - SANTANA")) {
            this.latitude = "-31.72443354550";
            this.longitude = "-52.38502490090";
            this.id = "4";
        } else if (regiao.equalsIgnoreCase("PELOTAS - BAGE")) {
            this.latitude = "-31.75587136280";
            this.longitude = "-52.43261589850";
            this.id = "5";
        }
    }

    /**
     * Returns without changes when regiao or sentido is null, or when the region is not listed.
     * Most regions split on "Leste", but AEROPORTO splits on "Norte" and SÃO JOSÉ DOS CAMPOS on
     * "Sul". The matching direction takes the lower id of each pair.
     */
    public void staticBuildEcopistas() {
        if ( regiao != null && sentido != null) {
            if (regiao.equalsIgnoreCase("AEROPORTO")) {
                if (sentido.equalsIgnoreCase("Norte")) {
                    this.latitude = "-23.47154203888890";
                    this.longitude = "-46.49188287500000";
                    this.id = "1";
                } else {
                    this.latitude = "-23.47086964166670";
                    this.longitude = "-46.49191816388890";
                    this.id = "2";
                }
            } else if (regiao.equalsIgnoreCase("PQ. ECOLÓGICO DO TIETÊ")) {
                if (sentido.equalsIgnoreCase("Leste")) {
                    this.latitude = "-23.50400028611110";
                    this.longitude = "-46.54161689722220";
                    this.id = "3";
                } else {
                    this.latitude = "-23.49793857777780";
                    this.longitude = "-46.54402007222220";
                    this.id = "4";
                }
            } else if (regiao.equalsIgnoreCase("GUARULHOS")) {
                if (sentido.equalsIgnoreCase("Leste")) {
                    this.latitude = "-23.47776635555560";
                    this.longitude = "-46.47313348055560";
                    this.id = "5";
                } else {
                    this.latitude = "-23.47388008611110";
                    this.longitude = "-46.47859671944440";
                    this.id = "6";
                }
            } else if (regiao.equalsIgnoreCase("MOGI DAS CRUZES")) {
                if (sentido.equalsIgnoreCase("Leste")) {
                    this.latitude = "-23.43820486111110";
                    this.longitude = "-46.24401440833330";
                    this.id = "9";
                } else {
                    this.latitude = "-23.43974160000000";
                    this.longitude = "-46.25258976666670";
                    this.id = "10";
                }
            } else if (regiao.equalsIgnoreCase("GUARAREMA")) {
                if (sentido.equalsIgnoreCase("Leste")) {
                    this.latitude = "-23.37546824444440";
                    this.longitude = "-46.14141421388890";
                    this.id = "11";
                } else {
                    this.latitude = "-23.36777348888890";
                    this.longitude = "-46.13353748888890";
                    this.id = "12";
                }
            } else if (regiao.equalsIgnoreCase("JACAREÍ")) {
                if (sentido.equalsIgnoreCase("Leste")) {
                    this.latitude = "-23.34395966388890";
                    this.longitude = "-46.04368700555560";
                    this.id = "13";
                } else {
                    this.latitude = "-23.34325659166670";
                    this.longitude = "-46.03790424722220";
                    this.id = "14";
                }
            } else if (regiao.equalsIgnoreCase("SÃO JOSÉ DOS CAMPOS")) {
                if (sentido.equalsIgnoreCase("Sul")) {
                    this.latitude = "-23.28709733611110";
                    this.longitude = "-45.86524743611110";
                    this.id = "15";
                } else {
                    this.latitude = "-23.28633215277780";
                    this.longitude = "-45.86464947222220";
                    this.id = "16";
                }
            } else if (regiao.equalsIgnoreCase("CAÇAPAVA")) {
                if (sentido.equalsIgnoreCase("Leste")) {
                    this.latitude = "-23.18199665277780";
                    this.longitude = "-45.72800307500000";
                    this.id = "17";
                } else {
                    this.latitude = "-23.16494233055560";
                    this.longitude = "-45.70476894166670";
                    this.id = "18";
                }
            }
        }
    }

    /**
     * regiao and sentido must be non-null. Most regions split on sentido "Curitiba", but MATINHOS
     * and PONTAL DO PARANÁ split on "Alexandra". The matching direction takes the odd id and
     * anything else the even one.
     */
    public void staticBuildEcovia() {
        if (regiao.equalsIgnoreCase("SERRA")) {
            if (sentido.equalsIgnoreCase("Curitiba")) {
                this.latitude = "-25.55576533007769";
                this.longitude = "-48.80278329595724";
                this.id = "1";
            } else {
                this.latitude = "-25.59231724993222";
                this.longitude = "-48.91536683626504";
                this.id = "2";
            }
        } else if (regiao.equalsIgnoreCase("MORRETES")) {
            if (sentido.equalsIgnoreCase("Curitiba")) {
                this.latitude = "-25.53517353375415";
                this.longitude = "-48.70072214131572";
                this.id = "3";
            } else {
                this.latitude = "-25.59231724993222";
                this.longitude = "-48.91536683626504";
                this.id = "4";
            }
        } else if (regiao.equalsIgnoreCase("PARANAGUÁ")) {
            if (sentido.equalsIgnoreCase("Curitiba")) {
                this.latitude = "-25.55251399141242";
                this.longitude = "-48.55572714848226";
                this.id = "5";
            } else {
                this.latitude = "-25.54241556179413";
                this.longitude = "-48.68665150324622";
                this.id = "6";
            }
        } else if (regiao.equalsIgnoreCase("CURITIBA")) {
            if (sentido.equalsIgnoreCase("Curitiba")) {
                this.latitude = "-25.48919597764095";
                this.longitude = "-49.17749151186501";
                this.id = "7";
            } else {
                this.latitude = "-25.44447046000443";
                this.longitude = "-49.23338144812194";
                this.id = "8";
            }
        } else if (regiao.equalsIgnoreCase("MATINHOS")) {
            if (sentido.equalsIgnoreCase("Alexandra")) {
                this.latitude = "-25.72873861999939";
                this.longitude = "-48.58744653683608";
                this.id = "9";
            } else {
                this.latitude = "-25.81200267965072";
                this.longitude = "-48.55129737445137";
                this.id = "10";
            }
        } else if (regiao.equalsIgnoreCase("PONTAL DO PARANÁ")) {
            if (sentido.equalsIgnoreCase("Alexandra")) {
                this.latitude = "-25.67075392132614";
                this.longitude = "-48.51486033544992";
                this.id = "11";
            } else {
                this.latitude = "-25.69283415430076";
                this.longitude = "-48.48254336571232";
                this.id = "12";
            }
        } else if (regiao.equalsIgnoreCase("S. J. DOS PINHAIS")) {
            if (sentido.equalsIgnoreCase("Curitiba")) {
                this.latitude = "-25.58952165993346";
                this.longitude = "-48.93427115697067";
                this.id = "13";
            } else {
                this.latitude = "-25.49038147199728";
                this.longitude = "-49.17681919673475";
                this.id = "14";
            }
        }
    }

    /**
     * Three-level lookup: nome picks the road, regiao the stretch and sentido the direction,
     * giving ids 1 to 16. For example, IMIGRANTES with SERRA and "Norte" falls to the else branch
     * and yields id "14". All three fields must be non-null, and a miss at any level leaves the
     * position fields unchanged.
     */
    public void staticBuildEcovias() {

        if (nome.equalsIgnoreCase("ANCHIETA")) {
            if (regiao.equalsIgnoreCase("PLANALTO")) {
                if (sentido.equalsIgnoreCase("Sul")) {
                    this.latitude = "-23.8640762027";
                    this.longitude = "-46.4969597943";
                    this.id = "1";
                } else {
                    this.latitude = "-23.8646111358";
                    this.longitude = "-46.4962407947";
                    this.id = "2";
                }
            } else if (regiao.equalsIgnoreCase("SERRA")) {
                if (sentido.equalsIgnoreCase("Sul")) {
                    this.latitude = "-23.8648326695";
                    this.longitude = "-46.4961797744";
                    this.id = "3";
                } else {
                    this.latitude = "-23.88766673390001";
                    this.longitude = "-46.43906012179999";
                    this.id = "4";
                }
            } else if (regiao.equalsIgnoreCase("BAIXADA")) {
                if (sentido.equalsIgnoreCase("Sul")) {
                    this.latitude = "-23.8897203002";
                    this.longitude = "-46.43875896000001";
                    this.id = "5";
                } else {
                    this.latitude = "-23.9298115298";
                    this.longitude = "-46.35584282690001";
                    this.id = "6";
                }
            }
        } else if (nome.equalsIgnoreCase("CÔNEGO DOMÊNICO RANGONI")) {
            // This road and the next have only a BAIXADA entry, and they split on "Oeste" rather
            // than "Sul".
            if (regiao.equalsIgnoreCase("BAIXADA")) {
                if (sentido.equalsIgnoreCase("Oeste")) {
                    this.latitude = "-23.9844873548";
                    this.longitude = "-46.2641370948";
                    this.id = "7";
                } else {
                    this.latitude = "-23.9147063345";
                    this.longitude = "-46.2898238562";
                    this.id = "8";
                }
            }
        } else if (nome.equalsIgnoreCase("PADRE MANOEL DA NOBREGA")) {
            if (regiao.equalsIgnoreCase("BAIXADA")) {
                if (sentido.equalsIgnoreCase("Oeste")) {
                    this.latitude = "-23.9106339868";
                    this.longitude = "-46.2923105154";
                    this.id = "9";
                } else {
                    this.latitude = "-24.0398475621";
                    this.longitude = "-46.5216604248";
                    this.id = "10";
                }
            }
        } else if (nome.equalsIgnoreCase("IMIGRANTES")) {
            if (regiao.equalsIgnoreCase("PLANALTO")) {
                if (sentido.equalsIgnoreCase("Sul")) {
                    this.latitude = "-23.7856907398";
                    this.longitude = "-46.59551069140001";
                    this.id = "11";
                } else {
                    this.latitude = "-23.8924773596";
                    this.longitude = "-46.564465547";
                    this.id = "12";
                }
            } else if (regiao.equalsIgnoreCase("SERRA")) {
                if (sentido.equalsIgnoreCase("Sul")) {
                    this.latitude = "-23.9022665843";
                    this.longitude = "-46.4591455925";
                    this.id = "13";
                } else {
                    this.latitude = "-23.8929614145";
                    this.longitude = "-46.56392449509999";
                    this.id = "14";
                }
            } else if (regiao.equalsIgnoreCase("BAIXADA")) {
                if (sentido.equalsIgnoreCase("Sul")) {
                    this.latitude = "-23.9026046265";
                    this.longitude = "-46.4598682802";
                    this.id = "15";
                } else {
                    this.latitude = "-23.98855987";
                    this.longitude = "-46.4003395848";
                    this.id = "16";
                }
            }
        }
    }

    public void staticBuildEco101() {
    }

    /**
     * Only nome "BR101" with one of two regiao values is mapped. The non-Sul direction also sets
     * inv, so its marker uses the _inv icon.
     */
    public void staticBuildEcoponte() {
        if (nome.equalsIgnoreCase("BR101")) {
            if (regiao.equalsIgnoreCase("ACESSOS NITERÓI")) {
                if (sentido.equalsIgnoreCase("Sul")) {
                    this.latitude = "-22.8735325";
                    this.longitude = "-43.1279513";
                    this.id = "1";
                } else {
                    this.latitude = "-22.8727581";
                    this.longitude = "-43.1377199";
                    inv = true;
                    this.id = "2";
                }
            } else if (regiao.equalsIgnoreCase("ACESSO RIO")) {
                if (sentido.equalsIgnoreCase("Sul")) {
                    this.latitude = "-22.8691448";
                    this.longitude = "-43.1762191";
                    this.id = "3";
                } else {
                    this.latitude = "-22.8683564";
                    this.longitude = "-43.1859958";
                    inv = true;
                    this.id = "4";
                }
            }
        }
    }

    /**
     * Yields single-quoted, JSON-like text with id unquoted. For example, position -22.87/-43.13,
     * id 2, inv true and condicao Normal with a rodId other than 178 or 180 give {'type':
     * 'car_traffic', 'position':{lat:-22.87,lng:-43.13}, 'id':2,
     * 'icon':'img/marker_car_green_inv.png'}. Through getIcon, it also stores rodId for
     * toJsonFullDesc.
     */
    public String toJson(String rodId) {
        return "{'type': 'car_traffic', 'position':" + getPosition() +
                ", 'id':" + id + ", 'icon':'" + getIcon(rodId) + "'}";
    }

    /**
     * Stores rodId in the field before classifying, which is what lets getStateName work later.
     * State 0 maps to green, 1 to yellow and any other value to red, each with an _inv variant.
     */
    private String getIcon(String rodId) {
        String icon;
        this.rodId = rodId;
        switch (trafficState(rodId)) {
            case 0:
                icon = inv ? "img/marker_car_green_inv.png" : "img/marker_car_green.png";
                break;
            case 1:
                icon = inv ? "img/marker_car_yellow_inv.png" : "img/marker_car_yellow.png";
                break;
            default:
                icon = inv ? "img/marker_car_red_inv.png" : "img/marker_car_red.png";
                break;
        }
        return icon;
    }

    /**
     * The lat and lng keys are unquoted and the field values are concatenated as-is, so a null
     * field prints as the text null.
     */
    private String getPosition() {
        return "{lat:" + this.latitude + ",lng:" + this.longitude + "}";
    }

    /**
     * Same three-way split as getIcon, but to hex colours. It also stores rodId, so calling either
     * one lets toJsonFullDesc run.
     */
    public String cor(String rodId) {
        String cor;
        this.rodId = rodId;
        switch (trafficState(rodId)) {
            case 0:
                cor = "#339900";
                break;
            case 1:
                cor = "#FFFF00";
                break;
            default:
                cor = "#FF0000";
                break;
        }
        return cor;
    }

    /**
     * rodId and condicao must be non-null, and all comparisons ignore case. For rodId "178",
     * Normal or Baixo give 0, Parcial gives 1 and anything else 2. For "180", Normal or Baixo give
     * 0, Alto gives 1 and anything else 2. For any other rodId only Normal gives 0 and everything
     * else gives 2, so Baixo there becomes red.
     */
    private int trafficState(String rodId) {
        // This starting 1 is always overwritten, since every branch below assigns state.
        int state = 1;
        if (rodId.equalsIgnoreCase("178")) {
            if (condicao.equalsIgnoreCase("Normal") || condicao.equalsIgnoreCase("Baixo")) {
                state = 0;
            } else if (condicao.equalsIgnoreCase("Parcial")) {
                state = 1;
            } else {
                state = 2;
            }
        } else if (rodId.equalsIgnoreCase("180")) {
            if (condicao.equalsIgnoreCase("Normal") || condicao.equalsIgnoreCase("Baixo")) {
                state = 0;
            } else if (condicao.equalsIgnoreCase("Alto")) {
                state = 1;
            } else {
                state = 2;
            }
        } else if (condicao.equalsIgnoreCase("Normal")) {
            state = 0;
        } else {
            state = 2;
        }

        return state;
    }

    /**
     * The result is an object followed by a comma and the id, for example
     * {...,'lbl_state':'Parcial'},3. It needs rodId stored by an earlier toJson or cor call on
     * this object, because getStateName passes that field to trafficState.
     */
    public String toJsonFullDesc() {
        return "{'type': 'car_traffic','highway':'" + nome +
                "/" + sentido + "', 'patch':'" + regiao + "','state':'" + getStateName() +
                "','lbl_state':'" + condicao + "'}," + id;
    }

    /**
     * Reads the stored rodId field instead of taking a parameter. The labels follow the same 0, 1
     * and other split as getIcon and cor.
     */
    private String getStateName() {
        String state;
        switch (trafficState(rodId)) {
            case 0:
                state = "GREEN";
                break;
            case 1:
                state = "YELLOW";
                break;
            default:
                state = "RED";
                break;
        }
        return state;
    }
}
