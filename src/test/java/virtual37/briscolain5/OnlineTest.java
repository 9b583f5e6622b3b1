/*
 * Drives the online flow end to end through the real screens: the main screen starts the table
 * list, a rewarded video unlocks the seats, and clicking a seat starts the online table from the
 * intent it launches. The tests also write seat records, log entries and chat messages directly
 * into the database, so that the screens react as if another client had written them. This covers
 * a full round with CPU seats, a second human's bid, chat in both directions, and a player leaving
 * and freeing the seat.
 */
package virtual37.briscolain5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnlineTest extends BriscolaRobolectric {

    static PlayOnline apriPlayOnline() {
        MainActivity main = avviaMainActivity();
        bottone(main.findViewById(R.id.table), "Gioca Online").performClick();
        PlayOnline playOnline = Robolectric.buildActivity(PlayOnline.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return playOnline;
    }

    static TavoloLayout tavolo(PlayOnline playOnline, String nome) {
        // The tables sit inside the first child of `R.id.tables`. Every child of that list is
        // expected to be a `TavoloLayout`, and the method returns null when no table has the name.
        ViewGroup lista = (ViewGroup) ((ViewGroup) playOnline.findViewById(R.id.tables)).getChildAt(0);
        for (int i = 0; i < lista.getChildCount(); i++) {
            TavoloLayout t = (TavoloLayout) lista.getChildAt(i);
            if (t._tavolo.nomeTavolo.equals(nome))
                return t;
        }
        return null;
    }

    static OnlineMainActivity siediti(PlayOnline playOnline, int posto) {
        // Seat buttons stay disabled until the video reward is granted, so it is granted first.
        // `posto` is 1-based.
        playOnline.guardaVideo(null);
        idle();
        int[] posti = {R.id.pl1btn, R.id.pl2btn, R.id.pl3btn, R.id.pl4btn, R.id.pl5btn};
        tavolo(playOnline, "Tavolo1").findViewById(posti[posto - 1]).performClick();
        idle();
        Intent intent = shadowOf(playOnline).getNextStartedActivityForResult().intent;
        OnlineMainActivity online = Robolectric.buildActivity(OnlineMainActivity.class, intent).setup().get();
        idle();
        return online;
    }

    @Test
    public void iTavoliSiSbloccanoConIlVideo() {
        PlayOnline playOnline = apriPlayOnline();
        TavoloLayout tavolo = tavolo(playOnline, "Tavolo2");
        assertEquals("Asta: Carta e punteggio", ((TextView) tavolo.findViewById(R.id.tipoAsta)).getText().toString());
        assertNotNull(tavolo(playOnline, "Tavolo3"));
        // Disabled until the video reward is granted.
        assertFalse(tavolo.findViewById(R.id.pl1btn).isEnabled());

        playOnline.guardaVideo(null);
        idle();
        assertTrue(Globals.isVideoRewarded);
        assertTrue(tavolo.findViewById(R.id.pl1btn).isEnabled());
        assertEquals(View.GONE, playOnline.findViewById(R.id.videoLayout).getVisibility());
    }

    @Test
    public void unGiroOnlineConQuattroPostiDellaCPU() {
        OnlineMainActivity online = siediti(apriPlayOnline(), 1);
        assertEquals(Globals.user.getUid(), leggi("tables/Tavolo1/player1/userKey").getValue(String.class));
        assertEquals("mario.rossi", testo(online, R.id.Player1));
        assertEquals("CPU", testo(online, R.id.Player2));

        assertNotNull(PartitaOfflineTest.giocaFinoAlPunteggio(online));
        // Starting play marks the table as having a game in progress.
        assertTrue(leggi("tables/Tavolo1/partitaInCorso").getValue(Boolean.class));
        Punteggio punteggio = leggi("tables/Tavolo1/punteggio").getValue(Punteggio.class);
        assertEquals(testo(online, R.id.txtPointsPlayer1), String.valueOf(punteggio.puntiPlayer1));
        assertEquals(testo(online, R.id.txtPointsPlayer4), String.valueOf(punteggio.puntiPlayer4));
        // Besides matching the labels, the stored totals of all five seats add up to zero.
        assertEquals(0, punteggio.puntiPlayer1 + punteggio.puntiPlayer2 + punteggio.puntiPlayer3 + punteggio.puntiPlayer4 + punteggio.puntiPlayer5);

        // a new hand deals again
        bottone(online.findViewById(R.id.table), "Inizia nuova mano").performClick();
        idle();
        // After the redeal, the local player's cards still in hand plus the cards already played
        // in the current hand come to eight.
        assertEquals(8, online.giocatore.cards().size() + online.game.manoCorrente().getGiocate().size());
    }

    static void scriviVoce(GameLogEntry_db voce) {
        db("gamesLog/" + Globals.myChosenTable.logKey + "/LogEntries").push().setValue(voce);
        idle();
    }

    static GameLogEntry_db dichiarazione(int posto, int valore) {
        GameLogEntry_db voce = new GameLogEntry_db();
        voce.type = Globals.LogEntryType.DICHIARAZIONE.getValue();
        voce.logEntry_dichiarazione = new Dichiarazione_db();
        voce.logEntry_dichiarazione.idPlayer = posto;
        voce.logEntry_dichiarazione.dichiarazione = valore;
        return voce;
    }

    /**
     * The user key built from the name differs from this client's own uid, so writing another seat
     * never triggers the kicked-out check.
     */
    static void siedeUnAltro(int posto, String nome) {
        DbPlayer altro = new DbPlayer();
        altro.idPlayer = posto;
        altro.nickName = nome;
        altro.userKey = "uid-" + nome;
        db("tables/Tavolo1/player" + posto).setValue(altro);
        idle();
    }

    @Test
    public void unSecondoGiocatoreSiVedeEGiocaLeSueMosse() {
        OnlineMainActivity online = siediti(apriPlayOnline(), 1);
        siedeUnAltro(2, "luigi");
        assertEquals("luigi", testo(online, R.id.Player2));

        bottone(online.findViewById(R.id.table), "Inizia nuova partita").performClick();
        idle();
        // the auction waits for luigi (seat 2), then follows his bid
        assertEquals(1, online.game._currentPlayerIndex);
        assertFalse(online.game._players.get(1).isCPU());
        scriviVoce(dichiarazione(2, 70));
        assertEquals(70, online.game._asta.getDichiarazione(1));
        assertEquals("70", testo(online, R.id.txtAstaPlayer2));
        // 2000 ms passes the 1700 ms delayed task, so the auction moves on after the bid.
        attendi(2000);
        assertTrue(online.game._currentPlayerIndex != 1);
    }

    @Test
    public void laChatNeiDueSensi() {
        OnlineMainActivity online = siediti(apriPlayOnline(), 1);
        bottone(online.findViewById(R.id.mainLayout), "Chat").performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(online).getNextStartedActivity()).setup().get();
        idle();
        LinearLayout righe = chat.findViewById(R.id.layoutChat);
        assertEquals(1, righe.getChildCount());   // the greeting of who sat down

        ((EditText) chat.findViewById(R.id.editmsg)).setText("ciao a tutti");
        chat.onSendMessage(null);
        idle();
        assertEquals(2, righe.getChildCount());
        // Chat rows show the message text with a leading space, which is why the match includes
        // it.
        assertTrue(bottone(righe, " ciao a tutti") != null);

        ChatMessage arrivato = new ChatMessage();
        arrivato._giocatore = "luigi";
        arrivato._messaggio = "buona partita";
        arrivato._idPlayer = 2;
        db("gamesLog/" + Globals.myChosenTable.logKey + "/Chat").push().setValue(arrivato);
        idle();
        assertEquals(3, righe.getChildCount());
        assertTrue(bottone(righe, " buona partita") != null);
    }

    @Test
    public void chiEsceLiberaIlPosto() {
        PlayOnline playOnline = apriPlayOnline();
        OnlineMainActivity online = siediti(playOnline, 3);
        online.onBackPressed();
        // Feeds `PlayOnline` the cancelled result that the closed online screen would return.
        // `PlayOnline` then resets the seat and the table's log key to the values asserted below.
        shadowOf(playOnline).receiveResult(new Intent(playOnline, OnlineMainActivity.class), Activity.RESULT_CANCELED, null);
        idle();

        assertEquals("unknown", leggi("tables/Tavolo1/player3/nickName").getValue(String.class));
        assertEquals("0", leggi("tables/Tavolo1/player3/userKey").getValue(String.class));
        assertEquals("null", leggi("tables/Tavolo1/logKey").getValue(String.class));
        assertTrue(tavolo(playOnline, "Tavolo1").findViewById(R.id.pl3btn).getVisibility() == View.VISIBLE);
    }
}
