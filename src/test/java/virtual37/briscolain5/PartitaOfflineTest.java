package virtual37.briscolain5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PartitaOfflineTest extends BriscolaRobolectric {

    private static final int[] PUNTI = {R.id.txtPointsPlayer1, R.id.txtPointsPlayer2, R.id.txtPointsPlayer3, R.id.txtPointsPlayer4, R.id.txtPointsPlayer5};

    // gioca finche' compare il punteggio; se tutti passano si ridistribuisce
    static Dialog giocaFinoAlPunteggio(MainActivity activity) {
        View table = activity.findViewById(R.id.table);
        for (int i = 0; i < 400; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof visualizza_punteggio && d.isShowing())
                return d;
            View nuova = bottone(table, "Inizia nuova partita");
            if (nuova != null)
                nuova.performClick();
            attendi(500);
        }
        return null;
    }

    @Test
    public void unaManoConIlGiocatore1CPUSiGiocaSenzaInput() {
        RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE).edit().putBoolean("player1isCPU", true).commit();
        MainActivity activity = avviaMainActivity();

        visualizza_punteggio punteggio = (visualizza_punteggio) giocaFinoAlPunteggio(activity);
        assertNotNull(punteggio);
        assertEquals(8, activity.game.mani().size());
        for (PlayerBriscolaIn5 p : activity.game._players)
            assertEquals(0, p.cards().size());

        // i punti delle due squadre fanno 120, i totali dei giocatori si compensano
        int chiamanti = Integer.parseInt(testo(punteggio, R.id.txtPointsChiamanteChiamato));
        int avversari = Integer.parseInt(testo(punteggio, R.id.txtPointsAvversari));
        assertEquals(120, chiamanti + avversari);
        int somma = 0, diversiDaZero = 0;
        for (int id : PUNTI) {
            int p = Integer.parseInt(testo(activity, id));
            somma += p;
            if (p != 0) diversiDaZero++;
        }
        assertEquals(0, somma);
        assertEquals(5, diversiDaZero);

        View table = activity.findViewById(R.id.table);
        assertNotNull(bottone(table, "Inizia nuova mano"));
        assertNotNull(bottone(table, "Visualizza Log"));
        assertNotNull(bottone(table, "Abbandona partita"));
    }

    static String testo(Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }
}
