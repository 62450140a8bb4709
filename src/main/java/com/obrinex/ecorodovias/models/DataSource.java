/*
 * Keeps one shared, process-wide record of the selected highway concession and fills it from that
 * concession's XML feeds. A loader such as load(String) or loadEcosul sets the base URL, display
 * name, Twitter user and id, then calls load(). load() starts separate threads for the operations,
 * flows and cameras feeds, plus a DownloadTwitterTask, and two loaders also fetch travel times.
 * Each thread downloads one file with Apache HttpClient and parses it with Simple XML into a
 * public current* field. Callers poll notDone() until the flows and operations fetches have
 * finished, then read those fields or the strings built by institutional() and jsonNoticias().
 */
package com.obrinex.ecorodovias.models;

import android.util.Log;

import com.obrinex.ecorodovias.helpers.DownloadTwitterTask;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.ResponseHandler;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class DataSource {
    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * selection and parsed data.
     */
    private static DataSource instance = null;
    /**
     * Base feed address ending in "/Xml/"; each fetch thread appends a file name to it, and
     * getBaseUrl strips the "/Xml" segment.
     */
    public String url;
    /**
     * Starts as "" rather than null so the isX checks, which call equalsIgnoreCase on it, return
     * false instead of throwing before any loader has run.
     */
    public String rodovia = "";
    public String rodovia_userTwitter;
    /**
     * Numeric string key that load(String) and institutional() switch on; it is null until a
     * loader sets it.
     */
    public String rodId;
    /**
     * Each current* field stays null until its first parse succeeds, and after a failed parse it
     * keeps whatever value it held before.
     */
    public Cameras currentCameras;
    public Fluxos currentFluxos;
    public Operacoes currentOperacao;
    public TempoViagem currentTempoViagem;

    public DownloadTwitterTask twitter;
    /**
     * Raw bodies from the most recent downloads; each fetch thread overwrites its own field and
     * then parses it.
     */
    String responseOperacao;
    String responseFluxos;
    String responseCameras;
    String responseTempoViagem;

    /**
     * Covers only the flows fetch, while loadingOperacoes covers only the operations fetch; load()
     * sets both and notDone() reads both.
     */
    private boolean loading;
    private boolean loadingOperacoes;

    /**
     * Protected so that callers obtain the shared object through getInstance, while a subclass can
     * still call it.
     */
    protected DataSource() {

    }

    /**
     * No lock is taken, so the instance is created lazily on whichever thread calls first.
     */
    public static DataSource getInstance() {
        if (instance == null) {
            instance = new DataSource();
        }
        return instance;
    }

    public String getBaseUrl() {
        return url.replaceAll("/Xml", "");
    }

    /**
     * All four fields are assigned before load(), because the fetch threads read url and
     * isEcoponte() only when they run.
     */
    public void loadEco101() {

        this.url = "http://www.eco101.com.br/Xml/";
        this.rodovia = "Eco101";
        this.rodovia_userTwitter = "_eco101";
        this.rodId = "101";

        // carrega xml
        this.load();
    }

    /**
     * Compares case-insensitively, so this matches the "Eco101" that loadEco101 stores.
     */
    public boolean isEco101() {
        return rodovia.equalsIgnoreCase("eco101");
    }

    public void loadEcocataratas() {

        this.url = "http://www.ecocataratas.com.br/Xml/";
        this.rodovia = "Ecocataratas";
        this.rodovia_userTwitter = "ecocataratas";
        this.rodId = "180";

        // carrega xml
        this.load();
    }

    public boolean isEcocataratas() {
        return rodovia.equalsIgnoreCase("ecocataratas");
    }


    public void loadEcopistas() {

        this.url = "http://www.ecopistas.com.br/Xml/";
        this.rodovia = "Ecopistas";
        this.rodovia_userTwitter = "ecopistas";
        this.rodId = "179";

        // carrega xml
        this.load();
    }

    public boolean isEcopistas() {
        return rodovia.equalsIgnoreCase("ecopistas");
    }


    public void loadEcosul() {

        this.url = "http://www.ecosul.com.br/Xml/";
        this.rodovia = "Ecosul";
        this.rodovia_userTwitter = "ecosul";
        this.rodId = "181";

        // carrega xml
        this.load();
    }

    public boolean isEcosul() {
        return rodovia.equalsIgnoreCase("ecosul");
    }

    public void loadEcovia() {

        this.url = "http://www.ecovia.com.br/Xml/";
        this.rodovia = "Ecovia";
        this.rodovia_userTwitter = "ecovia";
        this.rodId = "178";

        // carrega xml
        this.load();
    }

    public boolean isEcovia() {
        return rodovia.equalsIgnoreCase("ecovia");
    }


    /**
     * This loader and loadEcoponte are the only ones that also fetch travel times; other
     * concessions keep whatever currentTempoViagem held before.
     */
    public void loadEcovias() {

        this.url = "http://www.ecovias.com.br/Xml/";
        this.rodovia = "Ecovias";
        this.rodovia_userTwitter = "_ecovias";
        this.rodId = "177";

        // carrega xml
        this.load();
        // Started after load(), so it runs alongside the other fetches, and notDone() does not
        // wait for it.
        this.loadTempoViagem();
    }

    public boolean isEcovias() {
        return rodovia.equalsIgnoreCase("ecovias");
    }


    /**
     * Several fetch threads call this to pick different file names for this concession.
     */
    public boolean isEcoponte(){
        return rodovia.equalsIgnoreCase("ecoponte");
    }

    /**
     * Same steps as loadEcovias, but with id "1000"; because of isEcoponte(), the operations,
     * flows and travel-time threads request their alternate file names.
     */
    public void loadEcoponte(){
        this.url = "http://www.ecoponte.com.br/Xml/";
        this.rodovia = "Ecoponte";
        this.rodovia_userTwitter = "_ecoponte";
        this.rodId = "1000";

        // carrega xml
        this.load();
        this.loadTempoViagem();
    }

    /**
     * Both flags are set before any thread starts, so notDone() reports true from the moment this
     * returns. loading is cleared at the end of parseFluxos, and loadingOperacoes in parseOperacao,
     * or each when its request fails.
     */
    public void load() {
        loading = true;
        loadingOperacoes = true;
        Log.d("tag1", "load");
        // Cleared so callers cannot see the previous concession's operations while the new fetch
        // is pending. Flows, cameras and travel times are not cleared and keep old values until
        // they are replaced.
        currentOperacao = null;
        // The order of these calls does not matter for the results: each starts independent work
        // and returns at once, and none waits for another.
        loadOperacao();
        loadFluxos();
        loadCameras();
        loadTwitter();
    }

    /**
     * A new task is created on every load, replacing the reference that jsonNoticias reads.
     */
    private void loadTwitter() {
        twitter = new DownloadTwitterTask();
        twitter.execute(rodovia_userTwitter);
    }

    /**
     * Unlike the other fetches, this one reads the entity directly and cleans the text before
     * parsing. Its outcome never touches the loading flags.
     */
    private void loadCameras() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This local name hides the field; the qualified DataSource.this.url is the
                    // concession base URL set by the loader.
                    String url = DataSource.this.url + "Cameras.xml";
                    Log.d("tag1", "loadCameras:" + url);

                    HttpClient httpclient = new DefaultHttpClient();

                    HttpGet httpget = new HttpGet(url);

                    ResponseHandler<String> responseHandler=new BasicResponseHandler();

                    try{
                        HttpResponse httpResponse = httpclient.execute(httpget);
                        HttpEntity resEntity = httpResponse.getEntity();


                        // EntityUtils uses the charset declared by the response, with UTF-8 only
                        // as the fallback when none is declared.
                        DataSource.this.responseCameras = EntityUtils.toString(resEntity,"UTF-8");
                        // Drops code points that XML 1.0 forbids, so that Persister does not
                        // reject the document. The next step discards everything up to and
                        // including the first newline; if there is none, indexOf returns -1 and
                        // the whole text is kept.
                        DataSource.this.responseCameras = removeInvalidXMLCharacters(DataSource.this.responseCameras);
                        // descarta a primeira linha
                        DataSource.this.responseCameras = DataSource.this.responseCameras.substring(DataSource.this.responseCameras.indexOf('\n')+1);
                        // Removes a fixed sequence wherever it appears. The following replaceAll
                        // calls each turn a two-character sequence into the accented letter shown;
                        // none of these patterns contains regex metacharacters.
                        DataSource.this.responseCameras = DataSource.this.responseCameras.replaceAll("ï»¿",""); // fixme: ver acentuacao
                        DataSource.this.responseCameras = DataSource.this.responseCameras.replaceAll("Ã§", "ç");
                        DataSource.this.responseCameras = DataSource.this.responseCameras.replaceAll("Ã¡", "á");
                        DataSource.this.responseCameras = DataSource.this.responseCameras.replaceAll("Ã£", "ã");
                        DataSource.this.responseCameras = DataSource.this.responseCameras.replaceAll("Ã©", "é");
                        DataSource.this.responseCameras = DataSource.this.responseCameras.replaceAll("Ã³", "ó");
                        DataSource.this.responseCameras = DataSource.this.responseCameras.replaceAll("Ã¢", "â");


                        // Runs on this background thread, so currentCameras is assigned off the
                        // caller's thread.
                        DataSource.this.parseCameras(DataSource.this.responseCameras);
                    }catch (Exception e){
                        // A failure here is only logged; no flag depends on the cameras feed.
                        Log.e("RESPONSE","is " + e.getLocalizedMessage());
                        e.printStackTrace();

                        Log.e("RESPONSE","also " + e.getCause());
                    }
                    // Reached after success or after a caught request or parse failure, so the
                    // connection manager is shut down in both cases.
                    httpclient.getConnectionManager().shutdown();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        th.start();
    }

    /**
     * On a parse failure the exception is printed and currentCameras keeps its previous value.
     */
    private void parseCameras(String responseCameras) {

        Log.d("tag1", responseCameras);

        Serializer serializer = new Persister();

        try {
            currentCameras = serializer.read(Cameras.class, responseCameras);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadTempoViagem() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = DataSource.this.url + "TempoViagem.xml";
                    // This concession uses a different upper-case file name for its travel-time
                    // feed.
                    if (isEcoponte())
                        url = DataSource.this.url + "TEMPODEVIAGEM.XML";


                    Log.e("tag1", "loadTempoViagem:" + url);

                    HttpClient httpclient = new DefaultHttpClient();

                    HttpGet httpget = new HttpGet(url);
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();

                    try{

                        // BasicResponseHandler returns the body as a string and throws for status
                        // 300 or higher, which sends control to the catch below. This body is not
                        // cleaned the way the camera feed is.
                        DataSource.this.responseTempoViagem = httpclient.execute(httpget, responseHandler);

                        DataSource.this.parseTempoViagem(DataSource.this.responseTempoViagem);
                    }catch (Exception e){
                        Log.e("RESPONSE","is " + e.getLocalizedMessage());
                        e.printStackTrace();

                        Log.e("RESPONSE","also " + e.getCause());
                    }
                    httpclient.getConnectionManager().shutdown();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        th.start();
    }

    /**
     * The whole response is logged before parsing. A failed parse leaves currentTempoViagem
     * unchanged.
     */
    protected void parseTempoViagem(String responseTempoViagem) {

        Log.e("tag1", "parseTempoViagem");
        Log.e("JSON", responseTempoViagem);

        Serializer serializer = new Persister();

        try {
            currentTempoViagem = serializer.read(TempoViagem.class, responseTempoViagem);

            Log.e("Ecoponte", currentTempoViagem + ""); // fixme: tirar sysout


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and callable alone, but only load() sets loadingOperacoes to true, so calling this
     * directly does not make notDoneOperacoes() report true.
     */
    public void loadOperacao() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String url = DataSource.this.url + "Operacao.xml";
                    Log.d("tag1", "loadOperacao:" + url);

                    // Replaces the default file name for this concession; the line logged above
                    // still shows the default name.
                    if (isEcoponte())
                        url = DataSource.this.url + "Operacao_novo.xml";


                    HttpClient httpclient = new DefaultHttpClient();

                    HttpGet httpget = new HttpGet(url);
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();

                    try{

                        DataSource.this.responseOperacao = httpclient.execute(httpget, responseHandler);

                        DataSource.this.parseOperacao(DataSource.this.responseOperacao);
                    }catch (Exception e){
                        Log.e("RESPONSE","is " + e.getLocalizedMessage());
                        e.printStackTrace();

                        Log.e("RESPONSE","also " + e.getCause());
                        // Clearing the flag on a failed request lets pollers of notDone() stop
                        // waiting, even though no operations were loaded.
                        loadingOperacoes = false;
                    }
                    httpclient.getConnectionManager().shutdown();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        th.start();
    }

    /**
     * The flag is cleared in both branches. After a failed parse, currentOperacao stays null
     * because load() cleared it.
     */
    private void parseOperacao(String responseOperacao) {

        Log.d("tag1", "parseOperacao");
        Serializer serializer = new Persister();

        try {
            currentOperacao = serializer.read(Operacoes.class, responseOperacao);

            loadingOperacoes = false;

        } catch (Exception e) {
            e.printStackTrace();
            loadingOperacoes = false;
        }
    }

    /**
     * Like loadOperacao, this does not set its flag itself; load() sets loading before starting
     * it.
     */
    public void loadFluxos() {
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String url = DataSource.this.url + "Fluxos.xml";
                    Log.d("tag1", "loadFluxos:" + url);

                    if (isEcoponte())
                        url = DataSource.this.url + "Fluxos_novo.xml";
                    HttpClient httpclient = new DefaultHttpClient();

                    HttpGet httpget = new HttpGet(url);
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();

                    try{
                        // The same status rule applies: BasicResponseHandler throws for status 300
                        // or higher.
                        DataSource.this.responseFluxos = httpclient.execute(httpget, responseHandler);
                        Log.e("XML",DataSource.this.responseFluxos);
                        DataSource.this.parseFluxos(DataSource.this.responseFluxos);
                    }catch (Exception e){
                        Log.e("RESPONSE","is " + e.getStackTrace());
                        // Clears only the flows flag on a failed request; the operations thread
                        // clears its own flag.
                        loading = false;
                    }
                    httpclient.getConnectionManager().shutdown();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        th.start();
    }

    /**
     * loading is cleared here after the parse attempt, whether that attempt succeeded or not, and
     * in loadFluxos when the request fails.
     */
    private void parseFluxos(String responseFluxos) {

        Log.d("tag1", "parseFluxos");
        Serializer serializer = new Persister();

        try {
            // If this throws, currentFluxos keeps the previous concession's flows, because load()
            // does not clear it.
            currentFluxos = serializer.read(Fluxos.class, responseFluxos);
            Log.e("SERIALIZE",currentFluxos+"" ); // fixme: Remover Sysout

        } catch (Exception e) {
            Log.e("SERIALIZE","catch");
            e.printStackTrace();
        }

        // Placed after the try/catch so the flag is cleared whether parsing succeeded or failed.
        loading = false;
    }

    /**
     * Maps each id to its loader, for example "181" to loadEcosul. An unknown id does nothing, so
     * flags and fields keep their values. A null id throws NullPointerException.
     */
    public void load(String rodId) {
        if (rodId.equalsIgnoreCase("177")) {
            loadEcovias();
        } else if (rodId.equalsIgnoreCase("178")) {
            loadEcovia();
        } else if (rodId.equalsIgnoreCase("179")) {
            loadEcopistas();
        } else if (rodId.equalsIgnoreCase("180")) {
            loadEcocataratas();
        } else if (rodId.equalsIgnoreCase("181")) {
            loadEcosul();
        } else if (rodId.equalsIgnoreCase("101")) {
            loadEco101();
        }else if (rodId.equalsIgnoreCase("1000")) {
            loadEcoponte();
        }
    }

    /**
     * Chooses descriptive HTML by rodId, appends a three-item disclaimer that names rodovia four
     * times, and wraps the result as a two-element bracketed list.
     */
    public String institutional() {
        String html = null;

        if (rodId.equalsIgnoreCase("177")) {
            html = "Em operação desde 1998, a Ecovias dos Imigrantes é a concessionária que opera o Sistema Anchieta-Imigrantes, ligação entre a região metropolitana de São Paulo e o Porto de Santos - o maior da América Latina - o Pólo Petroquímico de Cubatão, as indústrias do ABCD e a Baixada Santista. " +
                    "Com 176,8 km de extensão e movimento anual superior a 30 milhões de veículos pedagiados, é de vital importância para a economia brasileira, pois atende ao mais importante corredor de exportação da América Latina, além de área turística na Baixada Santista. " +
                    "<br/><br/>" +
                    "Trechos que compõe o SAI: " +
                    "<br/>- SP 150 - Rodovia Anchieta, do KM 9, mais 700 metros, até o km 65, mais 600 metros. <br/>Um total de 55,90 quilômetros;" +
                    "<br/>- SP 160 - Rodovia dos Imigrantes, do KM 11, mais 460 metros, até o KM 70.<br/>Um total de 58,54 quilômetros;" +
                    "<br/>- SP 040/150 – Interligação Planalto. Tem 8 km de extensão, ligando as rodovias Anchieta e Imigrantes no alto da Serra, altura do KM 40;" +
                    "<br/>- SP 059/150 - Interligação Baixada. Tem 1,8 quilômetros de extensão, ligando as rodovias Anchieta, altura do KM 59, com a Imigrantes, altura do KM 62;" +
                    "<br/>- SP 248/55 – Rodovia Cônego Domênico Rangoni, mais conhecida como Piaçaguera-Guarujá, com 30,6 quilômetros – do KM 270 ao KM 248 de Cubatão e do KM 1 ao KM 8, no Guarujá;" +
                    "<br/>- SP 055 – Rodovia Padre Manoel da Nóbrega, com 21,60 quilômetros<br/>do KM 270 de Cubatão ao KM 292 da Praia Grande.";
        } else if (rodId.equalsIgnoreCase("178")) {
            html = "A Concessionária Ecovia Caminho do Mar S/A mantêm sobre sua administração 175,1 quilômetros de estradas entre a Capital Curitiba e as cidades litorâneas paranaenses. " +
                    "O trecho de operação e manutenção sob responsabilidade corresponde a BR 277 – rodovia de grande importância comercial e turística na Região Sul, por ligar Curitiba ao Porto de Paranaguá, numa extensão de 84 km em pista dupla, além dos segmentos rodoviários PR 508 – Alexandra Matinhos e PR 407 – Praia de Leste, de acesso à cidade de Matinhos e Pontal do Paraná, respectivamente, além de prestar manutenção nas rodovias de oferta que ligam a BR 277 às cidades de Morretes e Antonina. " +
                    "Neste trecho, trafegam 5,5 milhões de veículos por ano, sendo que 35% deste movimento refere-se ao transporte de cargas.";
        } else if (rodId.equalsIgnoreCase("179")) {
            html = "A rodovia Ayrton Senna, antiga rodovia dos Trabalhadores, foi inaugurada em 1982. Com um traçado inicial de 50 quilômetros. A nova estrada passou a interligar a capital à cidade de Guararema, na região do Alto Tietê. Juntamente com o trecho, foi inaugurada, em Guarulhos, uma ligação entre a rodovia e o Aeroporto Internacional. Com um traçado paralelo à Rodovia Presidente Dutra, a Ayrton Senna cruza, ainda em seu início, na divisa entre São Paulo e Guarulhos, o Parque Ecológico do Tietê. Em 1990, começou a ser construída a continuação da então Rodovia dos Trabalhadores. " +
                    "<br/><br/>" +
                    "Inaugurada em 1994, já sob o nome de Rodovia Carvalho Pinto e com 70 quilômetros de extensão, a estrada liga Guararema a Taubaté." +
                    " A rodovia tornou-se uma das mais importantes vias para a distribuição da produção industrial das cerca de duas mil empresas instaladas na região do Vale do Paraíba, com destaque para a forte presença das indústrias do setor automobilístico, como Volkswagen, GM e Ford, e siderúrgico, como a Usiminas. " +
                    "Além do papel econômico, o complexo cumpre importante função turística no Estado de São Paulo. As duas estradas fazem a ligação entre a região Metropolitana de São Paulo e o Vale do Paraíba, as praias do Litoral Norte e a região serrana de Campos do Jordão, cidade que atrai milhares de turistas nos meses de inverno e é conhecida como a Suíça brasileira." +
                    "Com 134,9 quilômetros de extensão, o lote do Corredor Ayrton Senna/Carvalho Pinto recebe cerca de 150 mil veículos pedagiados por dia, nos dois sentidos, e faz parte do Corredor de Exportação Campinas " +
                    "<br/><br/>" +
                    "– Vale do Paraíba Litoral Norte.";
        } else if (rodId.equalsIgnoreCase("180")) {
            html = "A Ecocataratas é empresa responsável pela administração de 387,1 quilômetros da rodovia BR-277 entre os municípios paranaenses de Guarapuava e Foz do Iguaçu. A rodovia é um dos mais importantes corredores de escoamento agrícola do Oeste do Paraná e Mato Grosso do Sul até o porto de Paranaguá. Além disso, a BR-277 é um dos principais caminhos para as Cataratas do Iguaçu e para o restante da América Latina, através da fronteira do Paraná com Paraguai e Argentina. São cerca de 11 milhões de veículos por ano, sendo que aproximadamente 55% referem-se ao transporte de cargas." +
                    "<br/> Além da BR-277, a Ecocataratas também realiza a conservação de 71,84 quilômetros de rodovias estaduais:" +
                    "<br/>- PR 874 - 13,59 km até o Terminal Turístico de Santa Terezinha de Itaipu;" +
                    "<br/>- PR 590 – 13,58 km até Ramilândia;" +
                    "<br/>- PR 180 - 37,03 até Juvinópolis;" +
                    "<br/>- PR 474 - 7,64 km até Campo Bonito";
        } else if (rodId.equalsIgnoreCase("181")) {
            html = "Ecosul - Rodovias do Sul A Ecosul administra uma das maiores malhas rodoviárias do Brasil, conhecida como Polo Rodoviário de Pelotas (RS), com 509,1 km de vias federais. A concessão reúne trechos vitais para as economias regional e nacional, sendo o maior deles o “corredor do Mercosul” (BR 116). Grande parte dos veículos que trafega anualmente pelas rodovias administradas pela concessionária é de carga, com destino ao porto do Rio Grande. Além disso, a Ecosul é o principal acesso para turistas uruguaios e argentinos em direção ao litoral brasileiro.";
        } else if (rodId.equalsIgnoreCase("101")) {
            html = "A <strong>Eco101</strong> administra trecho de 475,9 quilômetros da BR-101 no estado do Espírito Santo, passando por mais de 20 municípios, desde a divisa com o Rio de Janeiro até a Bahia. A rodovia leva a cinco importantes portos: o de Vitória e o de Tubarão, na capital, o do Açu (ainda em construção), no Rio de Janeiro, o de Ilhéus, na Bahia, e o da Barra do Riacho. E ainda dá acesso às principais praias capixabas, como as de Guarapari e Vila Velha, destino de milhões de turistas durante todo o ano.";
        }else if (rodId.equalsIgnoreCase("1000")) {
            html = "A <strong>Ecoponte</strong> é a principal ligação entre as cidades do Rio de Janeiro, Niterói e interior do Estado, sobretudo com a região dos Lagos e litoral norte Fluminense." +
                    "<br/><br/>" +
                    "Desde 1° de junho de 2015, o trecho é administrado pelo Grupo EcoRodovias, sob o edital de concessão N° 01/2015 - Concessão da rodovia federal BR-101/RJ, trecho Acesso à Ponte Presidente Costa e Silva (Niterói) - Entr. RJ-071 (Linha Vermelha).  A partir disto, cabe à empresa a exploração e manutenção do sistema rodoviário de 13,2 km de extensão e 10 quilômetros de acessos, além da prestação de serviço aos mais de 150 mil veículos recebidos na Ecoponte diariamente." +
                    "<br/><br/>" +
                    "A Ponte Rio-Niterói é um marco da capacitação da engenharia nacional. Inaugurada em 1974, ela ainda detém alguns recordes importantes:" +
                    "<br/><br/>" +
                    "• A maior ponte do Hemisfério Sul;" +
                    "<br/><br/>" +
                    "• O maior vão em viga reta contínua do mundo: o vão central de 300 metros de comprimento e 72 metros de altura;" +
                    "<br/><br/>" +
                    "• A mais importante estrutura protendida das Américas, com mais de 2.150 km de cabos no interior de sua estrutura;" +
                    "<br/><br/>" +
                    "• Uma das maiores pontes do mundo em volume espacial (área construída), por conta de seu comprimento, largura e a altura dos pilares e das fundações submersas cravadas na rocha do fundo da Baía de Guanabara." +
                    "<br/><br/>" +
                    "";
        }

        // If rodId matched none of the branches, html is still null here, and the concatenation
        // produces text that starts with "null".
        html = html + "<br/><br/>";

        html = html + "1 - A " + rodovia + " não garante que o conteúdo, os instrumentos e os materiais contidos, utilizados e oferecidos neste aplicativo estejam precisamente atualizados ou " +
                "completos, e não se responsabiliza por danos causados por eventuais erros de conteúdo ou falhas de equipamento. <br/><br/>" +
                "2 - A " + rodovia + " não se responsabiliza, expressa ou tacitamente, pelo uso indevido das informações, dos instrumentos, dos materiais disponibilizados e/ou dos equipamentos utilizados por este aplicativo, para quaisquer que " +
                "sejam os fins, feito por qualquer usuário, sendo de inteira responsabilidade desse as eventuais lesões a direito próprio ou de terceiros, causadas ou não por esse uso inadequado.<br/><br/>" +
                "3 - Em nenhuma circunstância, a " + rodovia + ", seus diretores ou funcionários serão responsáveis por quaisquer danos diretos ou indiretos, especiais, incidentais ou de consequência, perdas ou despesas oriundos da conexão com este aplicativo ou uso da sua " +
                "parte ou incapacidade de uso por qualquer parte, ou com relação a qualquer falha de desempenho, erro, omissão, interrupção ou defeito, mesmo se a " + rodovia + " ou seus representantes estejam avisados da possibilidade de tais danos, perdas ou despesas.";

        // Both values go inside single quotes without escaping. For example, with rodovia "Ecosul"
        // the result is "['Ecosul','<text>']".
        return "['"+rodovia+"','"+html+"']";
    }

    /**
     * This method ensures that the output String has only
     * valid XML unicode characters as specified by the
     * XML 1.0 standard.
     *
     * @param in The String whose non-valid characters we want to remove.
     * @return The in String, stripped of non-valid characters.
     */
    public static String removeInvalidXMLCharacters(String in) {
        StringBuilder out = new StringBuilder(); // Used to hold the output.
        int codePoint; // Used to reference the current character.

        // Advancing by charCount steps over both halves of a surrogate pair at once. A lone
        // surrogate yields a code point between 0xD800 and 0xDFFF, which no range below accepts,
        // so it is dropped.
        for (int i = 0; i < in.length(); i += Character.charCount(codePoint)) {
            codePoint = in.codePointAt(i); // This is the unicode code of the character.
            if ((codePoint == 0x9) ||
                    (codePoint == 0xA) ||
                    (codePoint == 0xD) ||
                    ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                    ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                    ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))) {
                // toChars gives back two chars for code points above 0xFFFF, so a kept
                // supplementary character stays whole.
                out.append(Character.toChars(codePoint));
            }
        }

        return out.toString();
    }

    /**
     * Returns "" until the task exists and its twits field is set. Otherwise it returns the
     * concession name followed by the twits' own JSON inside brackets.
     */
    public String jsonNoticias() {
        return twitter != null && twitter.twits != null ?
                "['" + rodovia+"', " + twitter.twits.json() + " ]"
                : "";
    }

    /**
     * True while either the flows feed or the operations feed has neither been parsed nor failed.
     * The cameras, Twitter and travel-time fetches do not affect this value.
     */
    public boolean notDone() {
        // Logs both flags and their OR on every call, so a polling loop writes one line per check.
        Log.d("tag1", "notdone() ? " + loading + "||" + loadingOperacoes + "=" +(loading || loadingOperacoes));
        return loading || loadingOperacoes;
    }

    /**
     * Reports only the operations fetch, so callers can use the operations while the flows fetch
     * is still running.
     */
    public boolean notDoneOperacoes() {
        return loadingOperacoes;
    }


}
