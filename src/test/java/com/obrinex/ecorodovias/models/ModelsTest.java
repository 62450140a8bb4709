/*
 * Tests the model classes with no network: each test either sets fields directly or parses an
 * inline XML string with Simple XML's Persister, then compares the JSON-like strings the models
 * build against exact expected text. The Lugar, Fluxos and Camera helpers below fix every field a
 * test doesn't vary, so each expected string changes only where the tested input does. Operacoes
 * needs getPedagios called before hotspot can find a toll, and the test checks that order.
 */
package com.obrinex.ecorodovias.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * Fixed numero "12,5", endereco "Av" and sentido "Sul" give the id 12 (the part before the
     * comma) and the text "Av - KM 12,5 - Sul" seen in every expectation below.
     */
    private static Lugar lugar(String tipo, String descricao) {
        Lugar lugar = new Lugar();
        lugar.numero = "12,5";
        lugar.sentido = "Sul";
        lugar.endereco = "Av";
        lugar.descricao = descricao;
        lugar.tipo = tipo;
        lugar.latitude = "-23.1";
        lugar.longitude = "-46.2";
        return lugar;
    }

    @Test
    public void placeMarkerAndTooltipPerKind() {
        Lugar service = lugar("SAU", "Socorro");
        assertEquals("{'type':'service', 'position': { lat:-23.1,lng:-46.2}, 'id':12, 'icon':'img/marker_servicos.png'}", service.toJson());
        assertEquals("{'type':'service', 'category':'SAU','distance':'','icon':'mechanic','name':'','address':'Av - KM 12,5 - Sul','telephone': ''},12",
                service.toJsonFullDesc());
        // For Balança the descricao "Fixa" goes into the distance slot and the categories list is
        // empty.
        assertEquals("{'type':'scale', 'distance':'Fixa','text':'Av - KM 12,5 - Sul','categories':[]},12", lugar("Balança", "Fixa").toJsonFullDesc());
        // The Polícia Rodoviária entry shows "PMR" as its distance even though the descricao here
        // is "Posto", so descricao does not feed that slot.
        assertEquals("{'type':'police', 'category':'Polícia Rodoviária','distance':'PMR','text':'Av - KM 12,5 - Sul'},12",
                lugar("Polícia Rodoviária", "Posto").toJsonFullDesc());
        // For OBRA the descricao "Pavimento" becomes the category and the icon is "works".
        assertEquals("{'type':'work', 'category':'Pavimento','distance':'','icon':'works','text':'Av - KM 12,5 - Sul',},12",
                lugar("OBRA", "Pavimento").toJsonFullDesc());
        Lugar toll = lugar("Pedágio", "Pedágio Cascavel");
        // An empty tarifas list gives 'fees':[]; the descricao appears as the title and "KM 12,5"
        // as the distance.
        toll.tarifas = new ArrayList<>();
        assertEquals("{'type':'toll', 'distance':'KM 12,5','text':'Av - KM 12,5 - Sul','title':'Pedágio Cascavel','fees':[]},12", toll.toJsonFullDesc());
        // A tipo with no kind of its own, "Outro", still gets the police marker.
        assertEquals("{'type':'police', 'position': { lat:-23.1,lng:-46.2}, 'id':12, 'icon':'img/marker_policia.png'}", lugar("Outro", "x").toJson());
        // The regex keeps only the icon path, showing that a lower-case "obra" gets the same obras
        // icon as "OBRA".
        assertEquals("img/marker_obras.png", lugar("obra", "x").toJson().replaceAll(".*'icon':'(.*)'}", "$1"));
    }

    @Test
    public void operationsFilterPlacesPerKindAndMatchTollFees() throws Exception {
        // The tab entity in categoria_descricao becomes a real tab in the parsed value, which
        // toJson later splits into two type names.
        Operacoes operacoes = new Persister().read(Operacoes.class, "<condicoes><Lugares>"
                + "<lugar numero='1,0' sentido='S' endereco='e' descricao='d' tipo='Posto de Serviço' latitude='1' longitude='2'/>"
                + "<lugar numero='2,0' sentido='S' endereco='e' descricao='d' tipo='Base Operacional' latitude='1' longitude='2'/>"
                + "<lugar numero='3,0' sentido='S' endereco='e' descricao='d' tipo='Balança' latitude='1' longitude='2'/>"
                + "<lugar numero='4,0' sentido='S' endereco='e' descricao='d' tipo='Polícia Rodoviária' latitude='1' longitude='2'/>"
                + "<lugar numero='5,0' sentido='S' endereco='e' descricao='Pedágio Céu Azul' tipo='Pedágio' latitude='1' longitude='2'/>"
                + "<lugar numero='6,0' sentido='S' endereco='e' descricao='d' tipo='OBRA' latitude='1' longitude='2'/>"
                + "</Lugares><Tarifas>"
                + "<tarifa sentido='S' categoria='1' categoria_descricao='Carro&#9;Moto' valor='5,00' pedagio='p2 - céu azu'/>"
                + "<tarifa sentido='S' categoria='2' categoria_descricao='Ônibus' valor='9,00' pedagio='P3 - Cascavel'/>"
                + "</Tarifas></condicoes>");

        // Both "Posto de Serviço" and "Base Operacional" count here, giving 2.
        assertEquals(2, operacoes.getPostosServico().size());
        assertEquals(1, operacoes.getBalancas().size());
        assertEquals(1, operacoes.getPolicia().size());
        assertEquals(1, operacoes.getObras().size());
        // Before getPedagios runs, hotspot finds nothing for id 5; after it, hotspot returns the
        // same toll object.
        assertNull(operacoes.hotspot("5"));
        List<Lugar> tolls = operacoes.getPedagios();
        assertSame(tolls.get(0), operacoes.hotspot("5"));
        // Only the fee for "p2 - céu azu" is attached: it matches, ignoring case, "P2 - Céu Azu",
        // the name getPedagio gives for "Pedágio Céu Azul", while "P3 - Cascavel" matches no toll.
        assertEquals(1, tolls.get(0).tarifas.size());
        assertEquals("{'type':['Carro','Moto'],'fee':'R$ 5,00'}", tolls.get(0).tarifas.get(0).toJson());
    }

    @Test
    public void tollNamesAreMappedToTheFeeTable() {
        // Each descricao maps to the name used in the fee table; leading and trailing spaces and a
        // lower-case "pedágio" are handled, and "P7 - Mimoso do Sul" loses the space before the
        // dash.
        assertEquals("P2 - Céu Azu", lugar("Pedágio", "Pedágio Céu Azul").getPedagio());
        assertEquals("São José dos Pinhais", lugar("Pedágio", "pedágio").getPedagio());
        assertEquals("P7- Mimoso do Sul", lugar("Pedágio", "P7 - Mimoso do Sul").getPedagio());
        assertEquals("Riacho Grande", lugar("Pedágio", " Pedágio Riacho Grande ").getPedagio());
    }

    @Test
    public void trafficStateReadsThreeLevelsOnlyForEcoviaAndEcocataratas() {
        // The third constructor argument shows up as the trailing id 3 in toJsonFullDesc; nome and
        // regiao stay null, which prints as "null/null".
        Rodovia rodovia = new Rodovia("1", "2", "3");
        rodovia.condicao = "Parcial";
        // For 178 the levels read Parcial yellow, Alto red, baixo green, while 180 swaps them to
        // Parcial red, Alto yellow; 177 and 181 give red for both Parcial and baixo, and "Normal"
        // gives green for 1000.
        assertEquals("#FFFF00", rodovia.cor("178"));
        assertEquals("#FF0000", rodovia.cor("180"));
        assertEquals("#FF0000", rodovia.cor("177"));
        rodovia.condicao = "Alto";
        assertEquals("#FFFF00", rodovia.cor("180"));
        assertEquals("#FF0000", rodovia.cor("178"));
        rodovia.condicao = "baixo";
        assertEquals("#339900", rodovia.cor("178"));
        assertEquals("#FF0000", rodovia.cor("181"));
        rodovia.condicao = "Normal";
        assertEquals("#339900", rodovia.cor("1000"));
        assertEquals("{'type': 'car_traffic','highway':'null/null', 'patch':'null','state':'GREEN','lbl_state':'Normal'},3", rodovia.toJsonFullDesc());

        rodovia.nome = "BR101";
        rodovia.regiao = "ACESSO RIO";
        rodovia.sentido = "Norte";
        rodovia.condicao = "Lento";
        // With regiao "ACESSO RIO" and sentido "Norte", staticBuildEcoponte gives the fixed
        // position and id 4, and "Lento" picks the red "_inv" icon.
        rodovia.staticBuildEcoponte();
        assertEquals("{'type': 'car_traffic', 'position':{lat:-22.8683564,lng:-43.1859958}, 'id':4, 'icon':'img/marker_car_red_inv.png'}", rodovia.toJson("1000"));
    }

    @Test
    public void operationNameAndLaneLines() {
        Operacao operacao = new Operacao();
        operacao.status = "5 x 5";
        // Letters map without regard to case, d to down, s to up, x to close: "dSx" and "DSD" make
        // the first line's two columns and "sD" and "SX" make the second.
        operacao.pistas = "dSxDSDsDSX";
        assertEquals("5 x 5 // 5 litoral x 5 capital", operacao.name());
        assertEquals("{'col1':['down','up','close'],'col2':['down','up','down']}", operacao.firstLine());
        assertEquals("{'col1':['up','down'],'col2':['up','close']}", operacao.secondLine());
    }

    @Test
    public void weatherTextAndImagePerCode() {
        String[] texts = {"Bom", "Chuva", "Garoa", "Neblina", "Sol", "Encoberto", "Encoberto"};
        String[] images = {"sunny", "raining", "raining", "raining", "sunny", "raining", "raining"};
        // Code 7 stands for condicao "0", which the arrays expect to give the same text and image
        // as code 6.
        for (int code = 1; code <= 7; code++) {
            Tempo tempo = new Tempo();
            tempo.local = "Serra";
            tempo.condicao = "" + (code == 7 ? 0 : code);
            assertEquals("{'place':'Serra','status':'" + images[code - 1] + "','text':'" + texts[code - 1] + "'}", tempo.toJson());
        }
    }

    @Test
    public void tripTimesGiveValidJson() throws Exception {
        TempoViagem ecovias = new Persister().read(TempoViagem.class, "<TEMPOVIAGEM ATUALIZACAO='a' SENTIDO='s'>"
                + "<ANCHIETA><DESCIDA><LITORALSUL MINUTOS='50' VELOCIDADE='1'/><SANTOS MINUTOS='40' VELOCIDADE='1'/></DESCIDA>"
                + "<SUBIDA><LITORALSUL MINUTOS='55' VELOCIDADE='1'/></SUBIDA></ANCHIETA>"
                + "<IMIGRANTES><DESCIDA><LITORALSUL MINUTOS='30' VELOCIDADE='1'/><GUARUJA MINUTOS='60' VELOCIDADE='1'/></DESCIDA></IMIGRANTES>"
                + "</TEMPOVIAGEM>");
        // Roads keep their XML order, so IMIGRANTES is the second entry; "40 Min" is SANTOS, the
        // second destination in ANCHIETA's first direction.
        JsonArray roads = JsonParser.parseString(ecovias.toJson()).getAsJsonArray();
        assertEquals("IMIGRANTES", roads.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals("40 Min", roads.get(0).getAsJsonObject().getAsJsonArray("distances").get(0).getAsJsonObject()
                .getAsJsonArray("list").get(1).getAsJsonObject().get("distance").getAsString());

        TempoViagem ecoponte = new Persister().read(TempoViagem.class, "<TEMPOVIAGEM ATUALIZACAO='a' SENTIDO='s'><PONTE_RIO_NITEROI>"
                + "<RIODEJANEIRO><NITEROI MINUTOS='12' VELOCIDADE='1'/></RIODEJANEIRO>"
                + "<NITEROI><RIODEJANEIRO MINUTOS='18' VELOCIDADE='1'/></NITEROI></PONTE_RIO_NITEROI></TEMPOVIAGEM>");
        // In the NITEROI direction the RIODEJANEIRO destination gets the title "RIO", while the
        // other direction keeps "NITEROI".
        assertEquals("[{\"name\":\"RIODEJANEIRO\",\"distances\":[{\"name\":\"RIODEJANEIRO\",\"list\":[{\"title\":\"NITEROI\",\"distance\":\"12 Min\"}]},"
                + "{\"name\":\"NITEROI\",\"list\":[{\"title\":\"RIO\",\"distance\":\"18 Min\"}]}]}]", JsonParser.parseString(ecoponte.toJson()).toString());
    }

    /**
     * Each Rodovia gets only regiao, with the same sentido and condicao, so the tests depend only
     * on the regions and the highway id.
     */
    private static Fluxos fluxos(String... regioes) {
        Fluxos fluxos = new Fluxos();
        fluxos.rodovias = new ArrayList<>();
        for (String regiao : regioes) {
            Rodovia rodovia = new Rodovia();
            rodovia.regiao = regiao;
            rodovia.sentido = "Leste";
            rodovia.condicao = "Normal";
            fluxos.rodovias.add(rodovia);
        }
        return fluxos;
    }

    @Test
    public void trafficPerHighwayId() {
        Fluxos ecopistas = fluxos("GUARULHOS", "CAÇAPAVA");
        List<Rodovia> points = ecopistas.getTraffic("179");
        // Two regions for 179 expand to 12 points, and the first four ids come in the order 5, 17,
        // 7, 8; hotspot("17") returns the second of them.
        assertEquals(12, points.size());
        assertEquals(Arrays.asList("5", "17", "7", "8"), Arrays.asList(points.get(0).id, points.get(1).id, points.get(2).id, points.get(3).id));
        assertSame(points.get(1), ecopistas.hotspot("17"));

        Fluxos eco101 = fluxos("SERRA", "SUL");
        assertEquals(2, eco101.getTraffic("101").size());
        assertEquals("", eco101.toJson("101"));
        // The "180" id gives the combo call with the letter A, while the unknown id 999 gives null
        // from getTraffic, toJson and customCombo alike.
        assertEquals("ECO.i.customCombo.createEcoViaPoints('A');", eco101.customCombo("180"));
        assertNull(eco101.getTraffic("999"));
        assertNull(eco101.toJson("999"));
        assertNull(eco101.customCombo("999"));
    }

    private static Camera camera(String id) {
        Camera camera = new Camera();
        camera.id = id;
        camera.rodovia = "SP 150";
        camera.trecho = "Serra";
        camera.kmExibe = "40,5";
        return camera;
    }

    @Test
    public void cameraHotspotTakesTheLastMatch() {
        Cameras cameras = new Cameras();
        cameras.cameras = Arrays.asList(camera("a"), camera("B"), camera("b"));
        // hotspot("b") returns the entry at index 2, an unknown id gives null, and neither lookup
        // sets currentCamera.
        assertSame(cameras.cameras.get(2), cameras.hotspot("b"));
        assertNull(cameras.hotspot("z"));
        assertNull(cameras.currentCamera);
    }

    @Test
    public void cameraCaptionWithAGoodABadAndAMissingDate() {
        Camera camera = camera("1");
        camera.data = "2014-05-02T10:30:00.0";
        // A parsable date is rewritten as day/month/year and hour:minute; text that doesn't parse,
        // or null, leaves only the separator before the highway.
        assertEquals("02/05/2014 10:30 - SP 150 - Serra / Km 40,5", camera.getText());
        camera.data = "ontem";
        assertEquals(" - SP 150 - Serra / Km 40,5", camera.getText());
        camera.data = null;
        assertEquals(" - SP 150 - Serra / Km 40,5", camera.getText());
    }
}
