/*
 * Tests the online table against the database fake used by OnlineTest. Moves that other seats
 * write as log entries must be applied in turn order. The local seat's own bid must be logged only
 * once. A seat left empty must pass to a CPU, and losing one's own seat must end the activity.
 * partitaCon seats the local player at seat 1, adds the named players from seat 2, and starts a
 * game. Other seats' moves are injected with OnlineTest.scriviVoce.
 */
package virtual37.briscolain5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.NumberPicker;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegoleOnlineTest extends BriscolaRobolectric {

    private static OnlineMainActivity partitaCon(String... altri) {
        // Seats are numbered from 1 while game indexes start at 0, so seat 2 is player index 1.
        OnlineMainActivity online = OnlineTest.siediti(OnlineTest.apriPlayOnline(), 1);
        for (int i = 0; i < altri.length; i++)
            OnlineTest.siedeUnAltro(i + 2, altri[i]);
        bottone(online.findViewById(R.id.table), "Inizia nuova partita").performClick();
        idle();
        return online;
    }

    /**
     * Builds the log entry for a card. For CARTA_CHIAMATA the card goes into
     * logEntry_cartaChiamata and logEntry_cartaGiocata is cleared, so only one card field is set.
     */
    private static GameLogEntry_db carta(Globals.LogEntryType tipo, int posto, Card c) {
        GameLogEntry_db voce = new GameLogEntry_db();
        voce.type = tipo.getValue();
        Carta_db carta = new Carta_db();
        carta.idPlayer = posto;
        carta.id = c.Id();
        carta.seme = c.Seed().Id();
        voce.logEntry_cartaGiocata = carta;
        if (tipo == Globals.LogEntryType.CARTA_CHIAMATA) {
            voce.logEntry_cartaGiocata = null;
            voce.logEntry_cartaChiamata = new CartaChiamata_db();
            voce.logEntry_cartaChiamata.idPlayer = posto;
            voce.logEntry_cartaChiamata.id = c.Id();
            voce.logEntry_cartaChiamata.seme = c.Seed().Id();
        }
        return voce;
    }

    @Test
    public void leMosseDegliAltriSiGiocanoInOrdineAlLoroTurno() throws Exception {
        OnlineMainActivity online = partitaCon("luigi", "anna");
        BriscolaIn5 g = online.game;

        // luigi's bid and anna's pass arrive together: anna's waits until the game reaches her turn
        OnlineTest.scriviVoce(OnlineTest.dichiarazione(2, 120));
        OnlineTest.scriviVoce(OnlineTest.dichiarazione(3, 0));
        // The bid of 120 from seat 2 is applied at once, at index 1. The pass from seat 3 is held
        // back, so index 2 still shows 60 until the 2 s wait lets its turn come.
        assertEquals(120, g._asta.getDichiarazione(1));
        assertEquals(60, g._asta.getDichiarazione(2));
        attendi(2000);
        assertEquals(0, g._asta.getDichiarazione(2));

        // seats 4 and 5 (CPU) pass, then the local seat passes in its dialog
        Dialog dialogo = PartitaOfflineTest.attendiDialogo(R.id.btnDichiara);
        dialogo.findViewById(R.id.btnPasso).performClick();
        attendi(3500);
        // After everyone else passes, index 1 (seat 2) wins with 120.
        assertEquals(1, g._asta.vincitoreAsta());

        // luigi calls a card he does not hold, then leads with his first card
        PlayerBriscolaIn5 luigi = g._players.get(1);
        // The first card of a new deck that the winner does not hold serves as a legal call.
        Card chiamata = null;
        for (Card c : new MazzoBriscola().Cards())
            if (chiamata == null && !luigi.hasCarta(c.Seed(), c.Id()))
                chiamata = c;
        OnlineTest.scriviVoce(carta(Globals.LogEntryType.CARTA_CHIAMATA, 2, chiamata));
        assertTrue(chiamata.isEqual(g._cartaChiamata));
        attendi(2000);
        Card giocata = luigi.cards().get(0);
        OnlineTest.scriviVoce(carta(Globals.LogEntryType.CARTA_GIOCATA, 2, giocata));
        // One card leaves the 8-card hand, and it must be the first card played in the current
        // trick.
        assertEquals(7, luigi.cards().size());
        assertTrue(giocata.isEqual(g.manoCorrente().getGiocate().get(0).second()));
    }

    @Test
    public void leMieMosseSiGiocanoUnaVolta() {
        OnlineMainActivity online = partitaCon();
        Dialog dialogo = PartitaOfflineTest.attendiDialogo(R.id.btnDichiara);
        NumberPicker picker = dialogo.findViewById(R.id.numberPicker1);
        // The highest value the picker offers is bid; the game is then expected to record 120 for
        // index 0.
        picker.setValue(picker.getMaxValue());
        dialogo.findViewById(R.id.btnDichiara).performClick();
        attendi(8000);

        int mie = 0;
        // Counts the DICHIARAZIONE entries from seat 1 (the local seat) in this table's log; a
        // move applied twice would show up as two entries.
        for (DataSnapshot voce : leggi("gamesLog/" + Globals.myChosenTable.logKey + "/LogEntries").getChildren()) {
            GameLogEntry_db e = voce.getValue(GameLogEntry_db.class);
            if (e.type == Globals.LogEntryType.DICHIARAZIONE.getValue() && e.logEntry_dichiarazione.idPlayer == 1)
                mie++;
        }
        assertEquals(1, mie);
        assertEquals(120, online.game._asta.getDichiarazione(0));
        assertTrue(online.game._asta.astaFinita());
        assertEquals(0, online.game._asta.vincitoreAsta());
    }

    @Test
    public void unPostoLasciatoVuotoLoPrendeLaCPU() {
        OnlineMainActivity online = partitaCon("luigi");
        // Before the seat is freed, index 1 is a human whose declaration is still 60.
        assertEquals(60, online.game._asta.getDichiarazione(1));
        assertFalse(online.game._players.get(1).isCPU());

        // Writing "unknown" as the nickname of seat 2 frees it. Index 1 must become a CPU, make a
        // bid (so its declaration leaves 60), and show "CPU" as its name.
        db("tables/Tavolo1/player2/nickName").setValue("unknown");
        idle();
        assertTrue(online.game._players.get(1).isCPU());
        assertTrue(online.game._asta.getDichiarazione(1) != 60);
        assertEquals("CPU", testo(online, R.id.Player2));
    }

    @Test
    public void seUnAltroPrendeIlMioPostoLaPartitaFinisce() {
        OnlineMainActivity online = OnlineTest.siediti(OnlineTest.apriPlayOnline(), 1);
        assertFalse(online.isFinishing());
        // Another player sitting at seat 1 must close the activity and show the toast.
        OnlineTest.siedeUnAltro(1, "intruso");
        assertTrue(online.isFinishing());
        assertEquals("Il tuo posto e' stato preso da un altro giocatore.", ShadowToast.getTextOfLatestToast());
    }
}
