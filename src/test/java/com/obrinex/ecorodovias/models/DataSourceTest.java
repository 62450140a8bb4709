package com.obrinex.ecorodovias.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.obrinex.ecorodovias.AppDriver;
import com.obrinex.ecorodovias.helpers.DownloadTwitterTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    private static final String[][] HIGHWAYS = {
            {"177", "http://www.ecovias.com.br/Xml/", "Ecovias", "_ecovias", "Em operação desde 1998"},
            {"178", "http://www.ecovia.com.br/Xml/", "Ecovia", "ecovia", "A Concessionária Ecovia Caminho do Mar"},
            {"179", "http://www.ecopistas.com.br/Xml/", "Ecopistas", "ecopistas", "A rodovia Ayrton Senna"},
            {"180", "http://www.ecocataratas.com.br/Xml/", "Ecocataratas", "ecocataratas", "A Ecocataratas é empresa"},
            {"181", "http://www.ecosul.com.br/Xml/", "Ecosul", "ecosul", "Ecosul - Rodovias do Sul"},
            {"101", "http://www.eco101.com.br/Xml/", "Eco101", "_eco101", "A <strong>Eco101</strong>"},
            {"1000", "http://www.ecoponte.com.br/Xml/", "Ecoponte", "_ecoponte", "A <strong>Ecoponte</strong>"}};

    @Test
    public void loadPicksTheHighwayByIdAndIgnoresAnUnknownOne() {
        DataSource dataSource = DataSource.getInstance();
        for (String[] highway : HIGHWAYS) {
            dataSource.load(highway[0]);
            assertEquals(highway[1], dataSource.url);
            assertEquals(highway[2], dataSource.rodovia);
            assertEquals(highway[3], dataSource.rodovia_userTwitter);
            assertEquals(highway[0], dataSource.rodId);
            String institutional = dataSource.institutional();
            assertTrue(institutional.startsWith("['" + highway[2] + "','" + highway[4]));
            assertTrue(institutional.contains("1 - A " + highway[2] + " não garante"));
            AppDriver.settle();
        }
        dataSource.load("999");
        assertEquals("1000", dataSource.rodId);
        assertEquals("http://www.ecoponte.com.br/Xml/", dataSource.url);
    }

    @Test
    public void notDoneUntilTheFluxosAndOperacaoFeedsAreParsedOrFail() {
        DataSource dataSource = DataSource.getInstance();
        dataSource.loadEcosul();
        AppDriver.settle();
        assertFalse(dataSource.notDone());
        assertFalse(dataSource.notDoneOperacoes());
        assertEquals(2, dataSource.currentCameras.cameras.size());

        dataSource.url = "http://www.ecosul.com.br/Missing/";
        dataSource.load();
        AppDriver.settle();
        assertFalse(dataSource.notDone());
        assertFalse(dataSource.notDoneOperacoes());
        assertNull(dataSource.currentOperacao);
    }

    @Test
    public void invalidXmlCharactersAreRemoved() {
        assertEquals("ab\uD83D\uDE00cde\t\n", DataSource.removeInvalidXMLCharacters("a\u0001b\uD83D\uDE00c\uD800d\uFFFEe\t\n"));
    }

    @Test
    public void refusedTwitterRequestLeavesNoTweets() {
        DownloadTwitterTask task = new DownloadTwitterTask();
        task.execute("nobody");
        for (int i = 0; i < 50 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            AppDriver.settle();
        }
        assertNull(task.twits);
        assertNull(task.getTweetWithId("97000"));
    }
}
