/*
 * Plays offline games through MainActivity under Robolectric, pressing the same dialogs, buttons
 * and card views a person would, then checks the score dialog, the bidding and call dialogs, and
 * the game state behind them. Every wait polls ShadowDialog.getLatestDialog between attendi pauses
 * instead of relying on fixed timings. The static helpers giocaFinoAlPunteggio, attendiDialogo and
 * testo are also called from RegoleGiocoTest and RegoleOnlineTest. Settings are committed to
 * "myAppPrefs" before avviaMainActivity, so they are in place when the activity starts.
 */
package virtual37.briscolain5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class PartitaOfflineTest extends BriscolaRobolectric {

    /**
     * Result fields of the five seats in seat order, read after a hand to check each player's
     * running total.
     */
    private static final int[] PUNTI = {R.id.txtPointsPlayer1, R.id.txtPointsPlayer2, R.id.txtPointsPlayer3, R.id.txtPointsPlayer4, R.id.txtPointsPlayer5};

    // plays until the score shows: player 1 passes and plays the first card it can; when all pass, a new deal
    static Dialog giocaFinoAlPunteggio(MainActivity activity) {
        // Each pass answers at most one dialog, clicks at most one card and the new-game button if
        // shown, then waits 500 ms. After 600 passes without a score dialog the method gives up
        // and returns null, which the callers assert against.
        for (int i = 0; i < 600; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            // The score dialog is checked before any click, so a finished hand is returned
            // untouched.
            if (d instanceof visualizza_punteggio && d.isShowing())
                return d;
            // Only a dialog that carries btnPasso is answered; any other dialog is left alone and
            // checked again on the next pass.
            if (d != null && d.isShowing() && d.findViewById(R.id.btnPasso) != null)
                d.findViewById(R.id.btnPasso).performClick();
            for (ImageView carta : activity.placeHolders) {
                // A card view counts as playable only if it has a click listener and a Card tag.
                // The break plays at most one card per pass, so the game can react before the next
                // click.
                if (carta.hasOnClickListeners() && carta.getTag() != null) {
                    carta.performClick();
                    break;
                }
            }
            // bottone finds a button by its text and returns null when none is shown, in which
            // case nothing is clicked.
            View nuova = bottone(activity.findViewById(R.id.table), "Inizia nuova partita");
            if (nuova != null)
                nuova.performClick();
            attendi(500);
        }
        return null;
    }

    @Test
    public void unaManoConIlGiocatore1CPUSiGiocaSenzaInput() {
        // The CPU flag is committed before the activity starts, so player 1 is already a CPU when
        // the first deal begins.
        RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE).edit().putBoolean("player1isCPU", true).commit();
        MainActivity activity = avviaMainActivity();

        visualizza_punteggio punteggio = (visualizza_punteggio) giocaFinoAlPunteggio(activity);
        assertNotNull(punteggio);
        // Eight tricks of one card from each of five players must leave every hand empty, as the
        // loop below checks.
        assertEquals(8, activity.game.mani().size());
        for (PlayerBriscolaIn5 p : activity.game._players)
            assertEquals(0, p.cards().size());

        // i punti delle due squadre fanno 120, i totali dei giocatori si compensano
        int chiamanti = Integer.parseInt(testo(punteggio, R.id.txtPointsChiamanteChiamato));
        // Both team totals are parsed from the score dialog, while the per-player totals below
        // come from the table itself.
        int avversari = Integer.parseInt(testo(punteggio, R.id.txtPointsAvversari));
        assertEquals(120, chiamanti + avversari);
        // diversiDaZero counts the seats whose total moved. The test expects all five, so no seat
        // may end the hand at zero.
        int somma = 0, diversiDaZero = 0;
        for (int id : PUNTI) {
            int p = Integer.parseInt(testo(activity, id));
            somma += p;
            if (p != 0) diversiDaZero++;
        }
        assertEquals(0, somma);
        assertEquals(5, diversiDaZero);

        // After the score the table must offer these three buttons, each looked up by its text.
        View table = activity.findViewById(R.id.table);
        assertNotNull(bottone(table, "Inizia nuova mano"));
        assertNotNull(bottone(table, "Visualizza Log"));
        assertNotNull(bottone(table, "Abbandona partita"));
    }

    /**
     * Polls up to 200 times, 100 ms apart, for a showing dialog that contains the requested view,
     * and returns null if none appears. For any id other than btnDichiara, a dialog that also
     * holds btnDichiara is skipped. This keeps a bidding dialog still on screen from being taken
     * for, say, the call dialog that holds placeHoldercard1.
     */
    static Dialog attendiDialogo(int id) {
        for (int i = 0; i < 200; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(id) != null && (id == R.id.btnDichiara || d.findViewById(R.id.btnDichiara) == null))
                return d;
            attendi(100);
        }
        return null;
    }

    @Test
    public void ilGiocatoreDichiaraChiamaEGiocaDaiDialoghi() {
        MainActivity activity = avviaMainActivity();
        bottone(activity.findViewById(R.id.table), "Inizia nuova partita").performClick();

        Dialog dichiarazione = attendiDialogo(R.id.btnDichiara);
        ((NumberPicker) dichiarazione.findViewById(R.id.numberPicker1)).setValue(120);
        // The picker is set to 120 before btnDichiara is pressed, so the bid shown for player 1
        // must read "120". The test then expects the call dialog for player 1.
        dichiarazione.findViewById(R.id.btnDichiara).performClick();
        assertEquals("120", testo(activity, R.id.txtAstaPlayer1));

        Dialog chiama = attendiDialogo(R.id.placeHoldercard1);
        // The card is read from the view's tag before the click. Afterwards the game's called card
        // must equal it, and the briscola must be its suit (compareTo returns 0).
        Card chiamata = (Card) chiama.findViewById(R.id.placeHoldercard1).getTag();
        chiama.findViewById(R.id.placeHoldercard1).performClick();
        assertTrue(chiamata.isEqual(activity.game._cartaChiamata));
        assertEquals(0, activity.game._briscola.compareTo(chiamata.Seed()));

        // player 1 leads: each turn a click on a card, the last card goes by itself
        int click = 0;
        // The cap of 10 clicks ends the loop if the score never shows. Exactly 7 clicks are
        // expected, because the eighth card goes without a click, yet mani still counts eight
        // tricks.
        while (!(ShadowDialog.getLatestDialog() instanceof visualizza_punteggio) && click < 10) {
            for (ImageView carta : activity.placeHolders) {
                if (carta.hasOnClickListeners() && carta.getTag() != null) {
                    carta.performClick();
                    click++;
                    break;
                }
            }
            attendi(500);
        }
        assertEquals(7, click);
        assertEquals(8, activity.game.mani().size());
    }

    @Test
    public void nonSiDichiaraUnRangoDiCuiSiHannoTutteLeQuattroCarte() {
        // TipoAsta 0 is the setting that SchermateTest maps to TIPO_ASTA_CARTA_E_PUNTEGGIO, where
        // a bid can name a rank.
        RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE).edit().putInt("TipoAsta", 0).commit();
        MainActivity activity = avviaMainActivity();
        bottone(activity.findViewById(R.id.table), "Inizia nuova partita").performClick();
        // The returned dialog is not used; the call only waits until the cards are dealt and
        // bidding has begun.
        attendiDialogo(R.id.btnDichiara);

        // player 1 takes the four Dues
        List<Card> mano = activity.giocatore.cards();
        for (PlayerBriscolaIn5 p : activity.game._players) {
            // Each card with Id 2 in another player's hand is swapped with the first card of
            // player 1 that is not Id 2. Swapping keeps every hand the same size, and afterwards
            // player 1 holds every Id 2 card.
            for (int i = 0; p != activity.giocatore && i < p.cards().size(); i++) {
                if (p.cards().get(i).Id() == 2) {
                    for (int j = 0; j < mano.size(); j++) {
                        if (mano.get(j).Id() != 2) {
                            Card c = mano.set(j, p.cards().get(i));
                            p.cards().set(i, c);
                            break;
                        }
                    }
                }
            }
        }

        // hoDichiarato(1) bids rank 1, which idRango in RegoleGiocoTest maps to Id 2, the rank
        // whose four cards player 1 now holds. The bid must be refused with the alert, and seat
        // 0's declaration must still be 60.
        activity.hoDichiarato(1);
        assertEquals("Chiamata non valida, hai gia' tutte e quattro le carte.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(60, activity.game._asta.getDichiarazione(0));
    }

    /**
     * The view is cast straight to TextView, so a missing or non-text id throws instead of
     * returning null.
     */
    static String testo(Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }
}
