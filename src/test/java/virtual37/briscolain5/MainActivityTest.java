/*
 * Opens the main screen with the fresh test setup and signs in. It then checks the default seat
 * names, zero scores, and the two start buttons on the table. It also checks that unpaid billing
 * shows the subscription price and the consent panel, and that the signed-in user's display name
 * is set.
 */
package virtual37.briscolain5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;

public class MainActivityTest extends BriscolaRobolectric {

    @Test
    public void siApreIlTavoloInProva() {
        MainActivity activity = avviaMainActivity();

        assertEquals("Player1", testo(activity, R.id.Player1));
        assertEquals("Raffaele", testo(activity, R.id.Player2));
        assertEquals("Giancarlo", testo(activity, R.id.Player3));
        assertEquals("Marco", testo(activity, R.id.Player4));
        assertEquals("Giuseppe", testo(activity, R.id.Player5));
        for (int id : new int[]{R.id.txtPointsPlayer1, R.id.txtPointsPlayer2, R.id.txtPointsPlayer3, R.id.txtPointsPlayer4, R.id.txtPointsPlayer5})
            assertEquals("0", testo(activity, id));
        View table = activity.findViewById(R.id.table);
        assertNotNull(bottone(table, "Inizia nuova partita"));
        assertNotNull(bottone(table, "Gioca Online"));

        // billing answers unpaid: the subscription is offered and the consent panel of the trial shows
        assertEquals("Abbonati a\n€1,99/mese", testo(activity, R.id.btn_subscribe));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.customConsent).getVisibility());
        assertEquals("mario.rossi", Globals.user.getDisplayName());
    }
}
