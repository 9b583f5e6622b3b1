/*
 * Drives the screens around the table: each menu entry, the saved options, the log screen,
 * consent, ad gating by TCF strings, the subscription, interstitial frequency and the internet
 * check. apriMenu clicks btnMenu and builds MenuActivity from the intent that MainActivity started
 * for a result. torna hands the menu's result back, which is how each menu choice reaches the
 * table. Screens opened from the table are checked by the class name of the next intent
 * MainActivity started. Game options are read from "myAppPrefs", and TCF strings from the default
 * shared preferences.
 */
package virtual37.briscolain5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SchermateTest extends BriscolaRobolectric {

    /**
     * Same preference file that PartitaOfflineTest writes before starting a game.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
    }

    private static MenuActivity apriMenu(MainActivity main) {
        main.findViewById(R.id.btnMenu).performClick();
        // getNextStartedActivityForResult takes the recorded intent off the shadow's queue, so
        // each call must follow exactly one btnMenu click.
        return Robolectric.buildActivity(MenuActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void torna(MainActivity main, MenuActivity menu) {
        // Delivers the menu's result code and data as if the menu had finished; idle then runs the
        // work the table posts in response.
        shadowOf(main).receiveResult(new Intent(main, MenuActivity.class), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        idle();
    }

    private static String avviata(MainActivity main) {
        // Takes the next intent that MainActivity started with startActivity and returns the class
        // name of its target.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ogniVoceDelMenuTornaAlTavolo() {
        MainActivity main = avviaMainActivity();
        MenuActivity menu = apriMenu(main);
        assertEquals("Briscola in 5 versione 3.41", testo(menu, R.id.txtVersione2));

        // No game has been played yet, so choosing Log must show the empty-log alert.
        menu.onLog(null);
        torna(main, menu);
        assertEquals("Il log e' ancora vuoto, gioca una partita.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        menu = apriMenu(main);
        menu.onSettings(null);
        torna(main, menu);
        // Settings is started for a result, so it is read with getNextStartedActivityForResult,
        // unlike the contact and rules screens below.
        assertEquals(tabbedOptions.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        menu = apriMenu(main);
        menu.onContactUs(null);
        torna(main, menu);
        assertEquals(Contattaci.class.getName(), avviata(main));
        // Each target screen is also built on its own to check that it sets up.
        assertNotNull(Robolectric.buildActivity(Contattaci.class).setup().get().findViewById(android.R.id.content));

        menu = apriMenu(main);
        menu.onRules(null);
        torna(main, menu);
        assertEquals(Regole.class.getName(), avviata(main));
        assertNotNull(Robolectric.buildActivity(Regole.class).setup().get().findViewById(android.R.id.content));

        // The banner is hidden first, so the GDPR entry is shown to be what makes it visible
        // again.
        main.findViewById(R.id.customConsent).setVisibility(View.INVISIBLE);
        menu = apriMenu(main);
        menu.onGDPR(null);
        torna(main, menu);
        assertEquals(View.VISIBLE, main.findViewById(R.id.customConsent).getVisibility());

        // abandon: confirm, then the table is reset
        bottone(main.findViewById(R.id.table), "Inizia nuova partita").performClick();
        // A game is started first so there is something to abandon. Confirming must set game to
        // null and bring back the new-game button.
        menu = apriMenu(main);
        menu.onQuit(null);
        torna(main, menu);
        AlertDialog conferma = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vuoi abbandonare la partita corrente?", shadowOf(conferma).getMessage().toString());
        conferma.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(main.game);
        assertNotNull(bottone(main.findViewById(R.id.table), "Inizia nuova partita"));
    }

    @Test
    public void leOpzioniSiSalvanoEValgonoPerLaPartitaSeguente() {
        MainActivity main = avviaMainActivity();
        MenuActivity menu = apriMenu(main);
        menu.onSettings(null);
        torna(main, menu);
        Intent richiesta = shadowOf(main).getNextStartedActivityForResult().intent;
        tabbedOptions opzioni = Robolectric.buildActivity(tabbedOptions.class, richiesta).setup().get();
        idle();
        // The options screen has three tabs. Controls on the later tabs are looked up only after
        // their tab is selected and idle has run. The choices made: deck position 2, speed
        // position 2 (stored as 400), auction position 0 (stored as 0, which is card and score),
        // landscape, card size 2, the name of seat 2, and player 1 as CPU.
        ActionBar barra = opzioni.getSupportActionBar();
        assertEquals(3, barra.getTabCount());

        ((Spinner) opzioni.findViewById(R.id.cmbTipoMazzo)).setSelection(2);
        ((Spinner) opzioni.findViewById(R.id.cmbVelocita)).setSelection(2);
        ((Spinner) opzioni.findViewById(R.id.cmbTipoAsta)).setSelection(0);
        opzioni.findViewById(R.id.rbOrizzontale).performClick();
        idle();
        barra.selectTab(barra.getTabAt(1));
        idle();
        ((Spinner) opzioni.findViewById(R.id.cmbDimensioneCarte)).setSelection(2);
        idle();
        barra.selectTab(barra.getTabAt(2));
        idle();
        ((EditText) opzioni.findViewById(R.id.txtNomePl2)).setText("Ugo");
        opzioni.findViewById(R.id.chkIsCPU).performClick();
        // The preference checks come only after leaving the screen with onBackPressed.
        opzioni.onBackPressed();

        assertEquals(2, prefs().getInt("DeckType", 0));
        assertEquals(400, prefs().getInt("VelocitaAnimazione", 600));
        assertEquals(0, prefs().getInt("TipoAsta", 1));
        assertFalse(prefs().getBoolean("screenOrientationVerticale", true));
        assertEquals(2, prefs().getInt("DimensioneCarte", 0));
        assertTrue(prefs().getBoolean("player1isCPU", false));

        // The result is delivered with code 0 and no data. The table must still show the new name,
        // and the next game must use deck type 2, the chosen auction type and a CPU player 1.
        shadowOf(main).receiveResult(richiesta, 0, null);
        assertEquals("Ugo", testo(main, R.id.Player2));
        bottone(main.findViewById(R.id.table), "Inizia nuova partita").performClick();
        attendi(1500);
        assertEquals(2, main.game.TipoMazzo());
        assertEquals(Asta.TipoAsta.TIPO_ASTA_CARTA_E_PUNTEGGIO, main.game._asta.tipoAsta());
        assertTrue(main.game._players.get(0).isCPU());

        // Card size is checked on a fresh MainActivity: the width is 38 dp × 2.0, rounded by
        // adding 0.5 before the int cast (at density 1.5, 114.5 becomes 114).
        MainActivity dopo = Robolectric.buildActivity(MainActivity.class).setup().get();
        float densita = dopo.getResources().getDisplayMetrics().density;
        assertEquals((int) (38 * densita * 2.0f + 0.5f), dopo.findViewById(R.id.placeHoldercard1).getLayoutParams().width);
    }

    @Test
    public void ilLogMostraLUltimaPartita() {
        // The ServerTest helpers return a table after its first hand with player 1 as CPU, so the
        // log has entries.
        MainActivity main = ServerTest.dopoLaPrimaMano(ServerTest.avviaConPlayer1CPU());
        MenuActivity menu = apriMenu(main);
        menu.onLog(null);
        torna(main, menu);
        // The log screen is built from the intent the table started; it carries the LogManager
        // under "log", and each entry must become one row.
        LogActivity log = Robolectric.buildActivity(LogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        LinearLayout righe = log.findViewById(R.id.layoutLog);
        LogManager voci = (LogManager) log.getIntent().getSerializableExtra("log");
        assertEquals(voci.logEntries.size(), righe.getChildCount());
        assertNotNull(bottone(righe, " --- iniziata mano 1 ---"));
        // Rows for Giocata entries hold an ImageView as their second child, which must have a card
        // drawable.
        for (int i = 0; i < voci.logEntries.size(); i++) {
            if (voci.logEntries.get(i).tipo == LogManager.LogType.Giocata)
                assertNotNull(((android.widget.ImageView) ((ViewGroup) righe.getChildAt(i)).getChildAt(1)).getDrawable());
        }
    }

    @Test
    public void ilConsensoSiChiedeFinoAllaVersioneCorrente() {
        MainActivity main = avviaMainActivity();
        assertEquals(View.VISIBLE, main.findViewById(R.id.customConsent).getVisibility());
        // Accepting the custom consent stores 2 under user_consent_ver_1 and hides the banner.
        main.hideCustomConsent(null);
        idle();
        assertEquals(2, prefs().getInt("user_consent_ver_1", -1));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.customConsent).getVisibility());
        // no TCF consent yet: the consent form is offered again
        assertEquals(View.VISIBLE, main.findViewById(R.id.accept_consent).getVisibility());
        // Without TCF strings no interstitial is created.
        assertNull(Globals.mInterstitialAd);

        // the form, once answered, leaves the TCF strings: ads start
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("IABTCF_PurposeConsents", "1111111111")
                .putString("IABTCF_VendorConsents", "1".repeat(800)).commit();
        // After the purpose and vendor strings are written, retrying the consent must create the
        // interstitial.
        main.retry_accept_consent(null);
        idle();
        assertNotNull(Globals.mInterstitialAd);
    }

    private static boolean tcf(MainActivity main, String scopi, String scopiLI, String fornitori, String fornitoriLI) {
        // All four strings are written in one commit, so each case fully replaces the one before
        // it.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("IABTCF_PurposeConsents", scopi).putString("IABTCF_PurposeLegitimateInterests", scopiLI)
                .putString("IABTCF_VendorConsents", fornitori).putString("IABTCF_VendorLegitimateInterests", fornitoriLI).commit();
        return main.canShowAds(main);
    }

    @Test
    public void canShowAdsSegueLeStringheTCF() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // google is 755 characters with a '1' only at the last position (index 754); nessuno is
        // 755 zeros.
        String google = "0".repeat(754) + "1";
        String nessuno = "0".repeat(755);
        // Empty strings grant nothing, so ads are refused.
        assertFalse(tcf(main, "", "", "", ""));
        assertTrue(tcf(main, "1111111111", "", google, ""));
        // purposes 1, 3, 4 need consent and vendor 755
        assertFalse(tcf(main, "1101111111", "", google, ""));
        // Legitimate interest from the vendor alone does not replace its consent, so the answer is
        // false.
        assertFalse(tcf(main, "1111111111", "", nessuno, google));
        // purposes 2, 7, 9, 10 by legitimate interest too, with the vendor's legitimate interest
        assertTrue(tcf(main, "1011000000", "0100001011", google, google));
        // The purposes are covered, but the vendor lacks legitimate interest, so ads are refused.
        assertFalse(tcf(main, "1011000000", "0100001011", google, nessuno));
        // Position 10 of the legitimate-interest string is 0, so purpose 10 is not covered and ads
        // are refused.
        assertFalse(tcf(main, "1011000000", "0100001010", google, google));
    }

    @Test
    public void lAbbonamentoTogliePubblicitaEStato() {
        MainActivity main = avviaMainActivity();
        ViewGroup layout = main.findViewById(R.id.mainLayout);
        // Before any purchase, subscribing leaves the ad view in the layout.
        main.subscribe(null);
        idle();
        assertNotNull(layout.findViewById(R.id.adView));

        // Once the test purchase is added and idle runs, the ad view must be gone and the consent
        // banner hidden.
        BillingClient.addTestPurchase("community_membership", BillingClient.ProductType.SUBS);
        idle();
        assertNull(layout.findViewById(R.id.adView));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.customConsent).getVisibility());

        MenuActivity menu = apriMenu(main);
        // With a subscription, the GDPR menu entry reads "stato abbonamento" and opens the
        // subscription status panel.
        assertEquals("stato abbonamento", testo(menu, R.id.txt_btn_gdpr));
        menu.onGDPR(null);
        torna(main, menu);
        assertEquals(View.VISIBLE, main.findViewById(R.id.subscription_status).getVisibility());
        main.cancel_subscription(null);
        idle();
        // Cancelling opens the store's subscription page for this package and hides the status
        // panel.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=community_membership&package=virtual37.briscolain5", shadowOf(main).getNextStartedActivity().getData().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.subscription_status).getVisibility());
    }

    /**
     * An interstitial that always reports ready and counts showAd calls instead of showing
     * anything.
     */
    private static class AnnuncioContato extends MaxInterstitialAd {
        int mostrati;

        AnnuncioContato() {
            super("test", RuntimeEnvironment.getApplication());
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void showAd() {
            mostrati++;
        }
    }

    // the rounds in which the interstitial shows, over ten rounds
    private static String giri(MainActivity main, AnnuncioContato annuncio) throws Exception {
        // Builds a fresh game of five human players in which only index 0 declares 61, with no
        // tricks. Each of ten rounds runs countPoints and presses ok on the score dialog, and the
        // round number is recorded when the count rose. The result is space-separated with a
        // trailing space.
        main.game = new BriscolaIn5(main, 0);
        for (short i = 0; i < 5; i++)
            main.game.addPlayer(i, "p" + i, false);
        main.game._asta = new Asta(Asta.TipoAsta.TIPO_ASTA_PUNTEGGIO);
        for (int i = 0; i < 5; i++)
            main.game._asta.setDichiarazione(i, i == 0 ? 61 : 0);
        main.game.startGame();
        main.game.mani().clear();
        StringBuilder giri = new StringBuilder();
        for (int giro = 1; giro <= 10; giro++) {
            int prima = annuncio.mostrati;
            main.countPoints();
            ((visualizza_punteggio) ShadowDialog.getLatestDialog()).ok.performClick();
            if (annuncio.mostrati > prima)
                giri.append(giro).append(' ');
        }
        return giri.toString();
    }

    @Test
    public void lInterstitialOgniNGiriSoloInProva() throws Exception {
        MainActivity main = avviaMainActivity();
        // With the counter factor at 3, the counted ad must show in rounds 2, 3, 5, 7 and 9 out of
        // ten.
        assertEquals(3, Globals.interstitialCounterFactor);
        AnnuncioContato annuncio = new AnnuncioContato();
        Globals.mInterstitialAd = annuncio;
        assertEquals("2 3 5 7 9 ", giri(main, annuncio));

        BillingClient.addTestPurchase("community_membership", BillingClient.ProductType.SUBS);
        idle();
        // After the subscription purchase, the same ten rounds must show no interstitial at all.
        assertEquals("", giri(main, annuncio));
    }

    @Test
    public void ilControlloDellaConnessioneAvvisaUnaVolta() throws Exception {
        // The server the check connects to is closed. Thread.sleep waits in real time for the
        // check, and idle then runs what it posted to the main thread.
        server.close();
        MainActivity main = avviaMainActivity();
        Thread.sleep(8500);
        idle();
        AlertDialog avviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("connessione non riuscita", shadowOf(avviso).getTitle().toString());
        // The flag stays true while the alert is up and is cleared by its positive button.
        assertTrue(Globals.isInternetFailureMessageShown);
        avviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Globals.isInternetFailureMessageShown);

        // an address that answers: nothing more
        server = new java.net.ServerSocket(0);
        // A ServerSocket on port 0 gets a free port, and checkInternetPort points the check at it.
        // The check now connects, so the same alert must still be the latest one and the flag must
        // stay false.
        Globals.checkInternetPort = server.getLocalPort();
        Thread.sleep(8500);
        idle();
        assertTrue(avviso == ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Globals.isInternetFailureMessageShown);
    }
}
