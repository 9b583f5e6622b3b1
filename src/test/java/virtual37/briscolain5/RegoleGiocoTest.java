/*
 * Tests the game rules on BriscolaIn5 objects built directly, mostly without the table UI: auction
 * turns and outcomes, trick winners, scoring of a hand, and that CPU players only make legal
 * moves. partita builds a game with five players indexed 0 to 4, carta takes single cards from a
 * new MazzoBriscola, and mano builds a trick from a leader in seat order. Several tests set fields
 * such as _asta, _briscola, the caller indexes or _currentPlayerIndex by hand, skipping the steps
 * that would normally fill them. The scoring test attaches the game to a real MainActivity so that
 * countPoints can write to its views.
 */
package virtual37.briscolain5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class RegoleGiocoTest extends BriscolaRobolectric {

    /**
     * The constructor gets 0 as its second argument. Players get short indexes 0 to 4, names p1 to
     * p5, and all share the same CPU flag.
     */
    private static BriscolaIn5 partita(Activity activity, boolean cpu) {
        BriscolaIn5 g = new BriscolaIn5(activity, 0);
        for (short i = 0; i < 5; i++)
            g.addPlayer(i, "p" + (i + 1), cpu);
        return g;
    }

    private static BriscolaIn5 partita(boolean cpu) {
        // A bare Activity is enough for games that never touch MainActivity's views.
        return partita(Robolectric.buildActivity(Activity.class).setup().get(), cpu);
    }

    /**
     * Each call builds a new deck and looks the card up by suit and Id, so cards from separate
     * calls are separate objects; tests compare them with isEqual.
     */
    private static Card carta(MazzoBriscola.SeedsEnum seme, int id) throws Exception {
        return new MazzoBriscola().GetCard(seme, (short) id);
    }

    @Test
    public void lAstaPassaAiGiocatoriRimastiEFinisceConQuattroPassi() throws Exception {
        BriscolaIn5 g = partita(false);
        g.daiCarte();
        // After daiCarte, a score auction must start with index 1 on turn.
        g.startAsta(Asta.TipoAsta.TIPO_ASTA_PUNTEGGIO, false);
        assertEquals(1, g._currentPlayerIndex);
        // Bids run in turn order from index 1, and 0 means pass: index 1 bids 61, index 2 passes,
        // index 3 raises to 65, and indexes 4 and 0 pass.
        int[] mosse = {61, 0, 65, 0, 0};
        for (int i = 1; i <= 5; i++)
            g._players.get(i % 5).dichiara(mosse[i - 1]);
        // player 2 and 5 and 1 passed: the turn goes back to player 2 (index 1)
        assertEquals(1, g._currentPlayerIndex);
        assertFalse(g._asta.astaFinita());
        assertEquals(65, g._asta.dichiarazioneCorrenteAsta());
        // When index 1 passes as well, four players have passed and the auction ends. Index 3, the
        // holder of the last bid of 65, wins and takes the turn.
        g._players.get(1).dichiara(0);
        assertTrue(g._asta.astaFinita());
        assertEquals(3, g._asta.vincitoreAsta());
        assertEquals(3, g._currentPlayerIndex);
        assertEquals(65, g._asta.dichiarazioneFinaleAsta());

        // carta e punteggio: the lowest card wins, and counts as 61
        g.startAsta(Asta.TipoAsta.TIPO_ASTA_CARTA_E_PUNTEGGIO, false);
        // Each bid goes to whoever holds the turn. 7 replaces 10 as the current bid because in
        // this auction type a lower card bid is the stronger one, and the four passes that follow
        // close the auction.
        g._players.get(g._currentPlayerIndex).dichiara(10);
        g._players.get(g._currentPlayerIndex).dichiara(7);
        assertEquals(7, g._asta.dichiarazioneCorrenteAsta());
        for (int i = 0; i < 4; i++)
            g._players.get(g._currentPlayerIndex).dichiara(0);
        assertTrue(g._asta.astaFinita());
        assertEquals(7, g._asta.dichiarazioneFinaleAstaCarta());
        assertEquals(61, g._asta.dichiarazioneFinaleAsta());

        // all pass
        g.startAsta(Asta.TipoAsta.TIPO_ASTA_PUNTEGGIO, false);
        // Five passes from the start of a fresh auction leave no winner, which tuttiPassano
        // reports.
        for (int i = 0; i < 5; i++)
            g._players.get(g._currentPlayerIndex).dichiara(0);
        assertTrue(g._asta.tuttiPassano());
    }

    @Test
    public void laManoLaPrendeLaBriscolaPiuAltaOLaCartaPiuAltaDelSemeDiUscita() throws Exception {
        BriscolaIn5 g = partita(false);
        // Calling Denari Id 1 makes Denari the briscola for both tricks below.
        g._cartaChiamata = carta(MazzoBriscola.SeedsEnum.Denari, 1);
        g._briscola = g._cartaChiamata.Seed();
        List<PlayerBriscolaIn5> p = g._players;

        // No Denari is played, so only the led suit, Coppe, can win. Index 2's Coppe Id 1 must
        // beat Coppe Id 3 and Id 10.
        Mano senzaBriscola = mano(p, 0, carta(MazzoBriscola.SeedsEnum.Coppe, 3), carta(MazzoBriscola.SeedsEnum.Spade, 1), carta(MazzoBriscola.SeedsEnum.Coppe, 1), carta(MazzoBriscola.SeedsEnum.Coppe, 10), carta(MazzoBriscola.SeedsEnum.Bastoni, 2));
        assertEquals(2, g.determinaVincitoreMano(senzaBriscola).vincitoreMano().index());

        // Two Denari are played; the test expects index 2's Denari Id 4 to beat index 1's Denari
        // Id 2, while the led Coppe card loses.
        Mano conBriscola = mano(p, 0, carta(MazzoBriscola.SeedsEnum.Coppe, 1), carta(MazzoBriscola.SeedsEnum.Denari, 2), carta(MazzoBriscola.SeedsEnum.Denari, 4), carta(MazzoBriscola.SeedsEnum.Coppe, 3), carta(MazzoBriscola.SeedsEnum.Spade, 3));
        assertEquals(2, g.determinaVincitoreMano(conBriscola).vincitoreMano().index());
    }

    private static Mano mano(List<PlayerBriscolaIn5> p, int primo, Card... carte) {
        Mano m = new Mano();
        // Card i goes to player (primo + i) % 5, so with primo 3 the order is indexes 3, 4, 0, 1,
        // 2.
        for (int i = 0; i < carte.length; i++)
            m.addGiocata(p.get((primo + i) % 5), carte[i]);
        return m;
    }

    @Test
    public void iPuntiDelGiroSecondoLaDichiarazioneELaSquadra() throws Exception {
        // A real MainActivity is needed because countPoints belongs to it and writes both the
        // score dialog and the table's TextViews.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BriscolaIn5 g = partita(activity, false);
        activity.game = g;
        g._cartaChiamata = carta(MazzoBriscola.SeedsEnum.Denari, 5);
        g._briscola = g._cartaChiamata.Seed();
        // Index 0 is the caller and index 2 the called partner. They are set by hand, so no
        // auction is run.
        g._indexGiocatoreChiamante = 0;
        g._indexGiocatoreChiamato = 2;
        g._asta = new Asta(Asta.TipoAsta.TIPO_ASTA_PUNTEGGIO);
        // startGame runs first, and its tricks are then replaced by four fixed ones whose cards
        // give the callers 92 points.
        g.startGame();

        // the callers (1 and 3) take 92 points, the others 28
        List<PlayerBriscolaIn5> p = g._players;
        g.mani().clear();
        // The leaders 0, 2, 1 and 3 spread the cards across the seats; the winner of each trick is
        // left to the game's own rules.
        g.mani().add(mano(p, 0, carta(MazzoBriscola.SeedsEnum.Denari, 1), carta(MazzoBriscola.SeedsEnum.Coppe, 1), carta(MazzoBriscola.SeedsEnum.Spade, 1), carta(MazzoBriscola.SeedsEnum.Bastoni, 1), carta(MazzoBriscola.SeedsEnum.Coppe, 3)));
        g.mani().add(mano(p, 2, carta(MazzoBriscola.SeedsEnum.Denari, 3), carta(MazzoBriscola.SeedsEnum.Spade, 3), carta(MazzoBriscola.SeedsEnum.Bastoni, 3), carta(MazzoBriscola.SeedsEnum.Coppe, 10), carta(MazzoBriscola.SeedsEnum.Spade, 10)));
        g.mani().add(mano(p, 1, carta(MazzoBriscola.SeedsEnum.Denari, 10), carta(MazzoBriscola.SeedsEnum.Denari, 9), carta(MazzoBriscola.SeedsEnum.Denari, 8), carta(MazzoBriscola.SeedsEnum.Coppe, 9), carta(MazzoBriscola.SeedsEnum.Coppe, 8)));
        g.mani().add(mano(p, 3, carta(MazzoBriscola.SeedsEnum.Bastoni, 10), carta(MazzoBriscola.SeedsEnum.Bastoni, 9), carta(MazzoBriscola.SeedsEnum.Bastoni, 8), carta(MazzoBriscola.SeedsEnum.Spade, 9), carta(MazzoBriscola.SeedsEnum.Spade, 8)));

        // 85 declared and made: x3
        for (int i = 0; i < 5; i++)
            g._asta.setDichiarazione(i, i == 0 ? 85 : 0);
        // Only index 0 has a declaration (85); every other seat is set to 0.
        activity.countPoints();
        Dialog punteggio = ShadowDialog.getLatestDialog();
        assertEquals("92", PartitaOfflineTest.testo(punteggio, R.id.txtPointsChiamanteChiamato));
        assertEquals("28", PartitaOfflineTest.testo(punteggio, R.id.txtPointsAvversari));
        int[] ids = {R.id.txtPointsPlayer1, R.id.txtPointsPlayer2, R.id.txtPointsPlayer3, R.id.txtPointsPlayer4, R.id.txtPointsPlayer5};
        // Worked example for a made 85, with a multiplier of 3: caller +6 (double share), partner
        // +3, each opponent −3, so 6 + 3 − 9 = 0.
        int[] attesi = {6, -3, 3, -3, -3};
        for (int i = 0; i < 5; i++)
            assertEquals(String.valueOf(attesi[i]), testo(activity, ids[i]));

        // 95 declared and missed: x4, the other way round
        g._asta.setDichiarazione(0, 95);
        // The tricks are unchanged, so 92 now misses 95: the multiplier is 4 and the signs flip,
        // giving caller −8, partner −4 and each opponent +4. These amounts add to the totals
        // already shown, which is why dopo starts from the first result.
        activity.countPoints();
        int[] dopo = {6 - 8, -3 + 4, 3 - 4, -3 + 4, -3 + 4};
        for (int i = 0; i < 5; i++)
            assertEquals(String.valueOf(dopo[i]), testo(activity, ids[i]));
    }

    /**
     * Maps a rank used in a card bid to a card Id: 1 → 2, 10 → 1, 9 → 3, and any other rank r → r
     * + 2 (for example 7 → 9).
     */
    private static short idRango(int rango) {
        return (short) (rango == 1 ? 2 : rango == 10 ? 1 : rango == 9 ? 3 : rango + 2);
    }

    @Test
    public void laCPUNonFaMaiUnaMossaNonValida() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // For every auction type, 40 deals with all-CPU players check each bid, the called card
        // and every card played in all eight tricks.
        for (Asta.TipoAsta tipo : Asta.TipoAsta.values()) {
            for (int n = 0; n < 40; n++) {
                BriscolaIn5 g = partita(activity, true);
                g.daiCarte();
                g._asta = new Asta(tipo);
                // Suppositions are reset and turn index 1 is set by hand, because startAsta is not
                // called here.
                for (PlayerBriscolaIn5 p : g._players)
                    p.cleanSupposizioni();
                g._currentPlayerIndex = 1;
                while (!g._asta.astaFinita()) {
                    PlayerBriscolaIn5 p = g._players.get(g._currentPlayerIndex);
                    // The current bid is read before the move, so the new bid is judged against
                    // the bid it had to beat. A 0 is a pass and skips the checks.
                    int corrente = g._asta.dichiarazioneCorrenteAsta();
                    p.dichiara();
                    int d = g._asta.getDichiarazione(p.index());
                    if (d == 0)
                        continue;
                    // A score bid applies in a score auction, or once the current bid is 1 or
                    // above 60. It must beat the current bid, stay at most 120, and in the mixed
                    // type be at least 62. Otherwise the move is a card bid: from 1 up to below
                    // both the current bid and 11 (a current 7 allows 1 to 6).
                    if (tipo == Asta.TipoAsta.TIPO_ASTA_PUNTEGGIO || corrente == 1 || corrente > 60) {
                        assertTrue(d > corrente && d <= 120 && (tipo == Asta.TipoAsta.TIPO_ASTA_PUNTEGGIO || d >= 62));
                    } else {
                        assertTrue(d >= 1 && d < Math.min(corrente, 11));
                        // A card bid is also refused for a rank whose four cards, counted by Id
                        // through idRango, are all in the bidder's hand.
                        int stesse = 0;
                        for (Card c : p.cards())
                            if (c.Id() == idRango(d)) stesse++;
                        assertTrue(stesse < 4);
                    }
                }
                // A deal where everyone passed has no caller, so the loop moves straight to the
                // next deal.
                if (g._asta.tuttiPassano())
                    continue;

                PlayerBriscolaIn5 chiamante = g._players.get(g._asta.vincitoreAsta());
                chiamante.chiamaCarta();
                // The caller must not hold the card it calls. In the mixed type the called Id must
                // also match the final card bid, with rank 1 used when the final bid is a score
                // above 60.
                assertFalse(chiamante.hasCarta(g._cartaChiamata.Seed(), g._cartaChiamata.Id()));
                int finale = g._asta.dichiarazioneFinaleAstaCarta();
                if (tipo == Asta.TipoAsta.TIPO_ASTA_CARTA_E_PUNTEGGIO)
                    assertEquals(idRango(finale > 60 ? 1 : finale), g._cartaChiamata.Id());

                // The dealer is fixed at 0 before startGame. The loop counts eight tricks, calling
                // manoFinita whenever five cards are down. Otherwise the player on turn plays, and
                // exactly one card must leave that hand.
                g._mazziere = 0;
                g.startGame();
                for (int prese = 0; prese < 8; ) {
                    if (g.manoCorrente().getGiocate().size() == 5) {
                        g.manoFinita();
                        prese++;
                        continue;
                    }
                    PlayerBriscolaIn5 p = g._players.get(g._currentPlayerIndex);
                    int carte = p.cards().size();
                    p.play();
                    assertEquals(carte - 1, p.cards().size());
                }
            }
        }
    }
}
