/*
 * Robolectric tests of how the main activity deals with the server. They cover settings read at
 * startup, reporting a wrong play along with the game log, a debug game dealt with chosen cards,
 * and reloading a reported log to replay it. Each test writes or reads database paths through db
 * and leggi and starts the activity. It then runs queued work with idle or attendi before it
 * checks dialogs, views and game state.
 */
package virtual37.briscolain5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerTest extends BriscolaRobolectric {

    @Test
    public void leImpostazioniDelServerSiLeggonoAllAvvio() {
        // The settings are written before the activity starts, so they are already there when it
        // reads them at launch.
        db("appSettings/messageFromServer").setValue("Manutenzione stasera alle 22");
        db("appSettings/minAppVersion").setValue(21);
        db("appSettings/blockGame").setValue(true);
        MainActivity activity = avviaMainActivity();

        assertEquals("Manutenzione stasera alle 22", messaggioDialogo());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_new_version).getVisibility());
        // With blockGame and a minimum version set, the new-game button opens the store page
        // instead of creating a game, as the following checks show.
        bottone(activity.findViewById(R.id.table), "Inizia nuova partita").performClick();
        assertEquals("market://details?id=virtual37.briscolain5", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertEquals(null, activity.game);
    }

    static MainActivity dopoLaPrimaMano(MainActivity activity) {
        // Runs at most 200 rounds of attendi(500) and stops once the game has at least two hands.
        // Each round clicks the new-game button whenever it is showing.
        for (int i = 0; i < 200 && (activity.game == null || activity.game.mani() == null || activity.game.mani().size() < 2); i++) {
            View nuova = bottone(activity.findViewById(R.id.table), "Inizia nuova partita");
            if (nuova != null)
                nuova.performClick();
            attendi(500);
        }
        return activity;
    }

    static MainActivity avviaConPlayer1CPU() {
        // commit writes the preference before the activity is built, so the activity reads the CPU
        // setting when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE).edit().putBoolean("player1isCPU", true).commit();
        return avviaMainActivity();
    }

    @Test
    public void laSegnalazioneDiUnaGiocataSbagliataVaAlServer() {
        MainActivity activity = avviaConPlayer1CPU();
        // A report before any game exists must only show the empty-log dialog.
        activity.showSegnalazioneForm(null);
        assertEquals("Il log e' ancora vuoto, nessuna giocata da segnalare.", messaggioDialogo());
        bottone(activity.findViewById(R.id.table), "Inizia nuova partita").performClick();
        activity.showSegnalazioneForm(null);
        assertEquals("Non e' stata giocata ancora nessuna mano.", messaggioDialogo());

        dopoLaPrimaMano(activity);
        activity.showSegnalazioneForm(null);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.segnalaGiocataMainActivity).getVisibility());
        activity.sendSegnalazioneClick(null);
        assertEquals("Per favore aggiungi una descrizione della giocata sbagliata", messaggioDialogo());

        ((EditText) activity.findViewById(R.id.segnalazioneMsg)).setText("Raffaele non doveva caricare");
        // The entry count is taken before the send, so it can later be compared with the copy
        // stored on the server.
        int voci = activity.game.getLog().logEntries.size();
        activity.sendSegnalazioneClick(null);
        ((EditText) activity.findViewById(R.id.segnalazioneMsg)).setText("Raffaele non doveva caricare");
        activity.sendSegnalazioneClick(null);
        assertEquals("log per questa giocata gia' inviato.", messaggioDialogo());
        idle();
        assertEquals("Segnalazione inviata con successo, grazie!", messaggioDialogo());

        // Reports are stored under the 3_41 key and the user's uid. The first child is the one
        // just sent.
        DataSnapshot segnalazioni = leggi("erroriRiportati/3_41/" + Globals.user.getUid());
        LogManager_db inviato = segnalazioni.getChildren().iterator().next().getValue(LogManager_db.class);
        assertEquals("Raffaele non doveva caricare", inviato.segnalazioneMsg);
        assertEquals(voci, inviato.logEntries.size());
        assertEquals(LogManager.LogType.CartePossedute, inviato.logEntries.get(0).tipo);
        // The first log entry lists the cards each player holds: 8 per player, as the test
        // expects.
        assertEquals(8, inviato.logEntries.get(0).carte.size());
    }

    @Test
    public void laPartitaDiDebugSiGiocaConLeCarteScelte() throws Exception {
        MainActivity activity = avviaMainActivity();
        shadowOf(activity).clickMenuItem(R.id.action_debug_game);
        Intent richiesta = shadowOf(activity).getNextStartedActivityForResult().intent;
        DebugGameActivity debug = Robolectric.buildActivity(DebugGameActivity.class, richiesta).setup().get();

        int[] giocatori = {R.id.debugGamePlayer1, R.id.debugGamePlayer2, R.id.debugGamePlayer3, R.id.debugGamePlayer4, R.id.debugGamePlayer5};
        List<Card> scelte = new ArrayList<>();
        // i / 8 picks the player for each block of 8 cards. For example, i = 17 goes to the third
        // player button. The card's tag is read before its placeholder is clicked.
        for (int i = 0; i < 40; i++) {
            debug.findViewById(giocatori[i / 8]).performClick();
            scelte.add((Card) debug.placeHolders.get(i).getTag());
            debug.placeHolders.get(i).performClick();
        }
        // The third player leads, so the first play checked later comes from index 2.
        debug.findViewById(R.id.player3dimano).performClick();
        debug.onGiocaClick(null);
        // Hands the debug activity's result to the main activity by hand, through the shadow.
        shadowOf(activity).receiveResult(richiesta, Activity.RESULT_OK, shadowOf(debug).getResultIntent());

        // Reflection is needed to read the private guess state of each player.
        Field supposizioni = PlayerBriscolaIn5.class.getDeclaredField("_supposizioni");
        supposizioni.setAccessible(true);
        for (int i = 0; i < 5; i++) {
            PlayerBriscolaIn5 giocatore = activity.game._players.get(i);
            assertEquals(scelte.subList(i * 8, i * 8 + 8), giocatore.cards());
            // as in a dealt game, the other 32 cards are still unseen
            List<Card> nonViste = ((Supposizioni) supposizioni.get(giocatore)).carteMancanti;
            // 40 cards minus the player's own 8 leaves 32 unseen.
            assertEquals(32, nonViste.size());
            assertTrue(Collections.disjoint(nonViste, giocatore.cards()));
        }
        assertNotNull(PartitaOfflineTest.giocaFinoAlPunteggio(activity));
        assertEquals(2, activity.game.mani().get(0).getGiocate().get(0).first().index());
    }

    @Test
    public void ilLogSegnalatoSiRileggeESiRigioca() {
        MainActivity activity = dopoLaPrimaMano(avviaConPlayer1CPU());
        List<List<Card>> date = new ArrayList<>();
        // The first five log entries are taken as the five hands that were dealt.
        for (int i = 0; i < 5; i++)
            date.add(activity.game.getLog().logEntries.get(i).carte);
        ((EditText) activity.findViewById(R.id.segnalazioneMsg)).setText("rivedere la mano");
        activity.sendSegnalazioneClick(null);
        // Counted after the send, so the log reloaded from the server should have the same size.
        int voci = activity.game.getLog().logEntries.size();
        idle();

        shadowOf(activity).clickMenuItem(R.id.action_load_debug_log);
        idle();
        Intent log = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), log.getComponent().getClassName());
        assertEquals(voci, ((LogManager) log.getSerializableExtra("log")).logEntries.size());

        shadowOf(activity).clickMenuItem(R.id.action_replay_debug);
        for (int i = 0; i < 5; i++) {
            // A replay must give each player back the same 8 cards.
            assertTrue(activity.game._players.get(i).cards().containsAll(date.get(i)));
            assertEquals(8, activity.game._players.get(i).cards().size());
        }
    }
}
