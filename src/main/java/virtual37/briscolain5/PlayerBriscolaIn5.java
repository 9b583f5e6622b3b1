/*
 * Models one seat at the card table, played by a person or by the CPU. Each seat holds its hand
 * and a set of cards it has not yet seen, and passes bids, called cards and plays on to its
 * registered PlayerListeners. A person's moves arrive through dichiara(int), chiamaCarta(Card) and
 * play(Card). The CPU versions take no arguments: they pick a move from the hand and the shared
 * BriscolaIn5 state (auction, trump, caller indexes, current trick) and then go through those same
 * methods. cleanSupposizioni must run after the deal and ascoltaGiocata after each play, so that
 * scegliCarta works from the right unseen cards.
 */
package virtual37.briscolain5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayerBriscolaIn5 {

    public String _name;
    private short _index;
    private boolean _isCPU;
    private BriscolaIn5 _game;
    private List<Card> _cards = new ArrayList<>();
    private List<PlayerListener> _listeners = new ArrayList<>();
    /**
     * Cards not seen in this hand or on the table; scegliCarta checks them to decide whether a
     * partner's trick can still be beaten.
     */
    private Supposizioni _supposizioni = new Supposizioni();

    public PlayerBriscolaIn5(short index, String name, boolean isCPU, BriscolaIn5 game) {
        _index = index;
        _name = name;
        _isCPU = isCPU;
        _game = game;
    }

    public short index() { return _index; }

    public boolean isCPU() { return _isCPU; }

    public void setIsCPU(boolean isCPU) { _isCPU = isCPU; }

    public void addListener(PlayerListener listener) { _listeners.add(listener); }

    public void removeListener(PlayerListener listener) { _listeners.remove(listener); }

    public List<Card> cards() { return _cards; }

    public void gotCard(Card card) { _cards.add(card); }

    public boolean hasCarta(Seed seme, short id) {
        // Matches by seed and id, so a different Card object with the same values counts as held.
        return getCarta(seme, id) != null;
    }

    public Card getCarta(Seed seme, short id) {
        for (Card c : _cards) {
            if (c.Seed().compareTo(seme) == 0 && c.Id() == id)
                return c;
        }
        return null;
    }

    // le carte non ancora viste: tutto il mazzo meno le proprie
    public void cleanSupposizioni() {
        // Built from the hand as it is at call time, so calling this before the deal would leave
        // the player's own cards in the set.
        _supposizioni = new Supposizioni();
        for (Card c : mazzo()) {
            if (!_cards.contains(c))
                _supposizioni.carteMancanti.add(c);
        }
    }

    public void ascoltaGiocata(PlayerBriscolaIn5 player, Card card) {
        // Removing a card that is not in the set, such as one of the player's own cards, changes
        // nothing.
        _supposizioni.carteMancanti.remove(card);
    }

    // una carta per seme, mai una carta posseduta
    public List<Card> getCarteDaChiamare() {
        List<Card> carte = new ArrayList<>();
        for (Card c : mazzo()) {
            // mazzo() runs seed by seed from the strongest card down, so comparing with the last
            // card added keeps only the strongest callable card of each seed that the player does
            // not hold.
            if (!hasCarta(c.Seed(), c.Id()) && chiamabile(c) && (carte.isEmpty() || carte.get(carte.size() - 1).Seed().compareTo(c.Seed()) != 0))
                carte.add(c);
        }
        return carte;
    }

    // ---- mosse del giocatore umano ----

    public void dichiara(int dichiarazione) {
        for (PlayerListener listener : _listeners) {
            listener.ricevutaDichiarazioneAsta(this, dichiarazione);
        }
    }

    public void chiamaCarta(Card carta) {
        for (PlayerListener listener : _listeners) {
            listener.ricevutaChiamataCarta(this, carta);
        }
    }

    public boolean play(Card carta) throws Exception {
        // A play out of turn, or of a card not in the hand, returns false and notifies nobody;
        // otherwise remove also takes the card out of the hand.
        if (_game._currentPlayerIndex != _index || !_cards.remove(carta))
            return false;

        for (PlayerListener listener : _listeners) {
            listener.ricevutoGiocata(this, carta);
        }
        return true;
    }

    // ---- mosse della CPU ----

    public void dichiara() throws Exception {
        Asta asta = _game._asta;
        int corrente = asta.dichiarazioneCorrenteAsta();
        int forza = forzaMano();
        // Example: a hand strength of 30 allows promises up to 80, and strengths of 50 or more
        // reach the cap of 120.
        int limite = Math.min(120, 20 + 2 * forza);    // i punti che la mano puo' promettere
        int dichiarazione = 0;

        if (asta.tipoAsta() == Asta.TipoAsta.TIPO_ASTA_PUNTEGGIO) {
            // Raise by one while under the limit; otherwise dichiarazione stays 0, which is the
            // pass.
            if (corrente < limite)
                dichiarazione = corrente + 1;
        } else if (corrente == 1 || corrente > 60) {
            // dopo il Due si dichiarano i punti, da 62
            int punti = corrente == 1 ? 62 : corrente + 1;
            if (punti <= limite && contaCarteRango(1) < 4)
                dichiarazione = punti;
        } else {
            // Ranks go downward: corrente 60 starts from rank 10 (Asso), and otherwise the bid is
            // one rank below the current one. rangoMinimo uses integer division: strength 30 gives
            // 2, strength 14 gives 10, and strength 10 gives 12, which stops any bid.
            int rango = corrente == 60 ? 10 : corrente - 1;
            int rangoMinimo = Math.max(1, 10 - (forza - 14) / 2);
            // A rank whose four cards are all in the hand is skipped.
            while (rango >= rangoMinimo && contaCarteRango(rango) == 4) {
                rango--;
            }
            if (rango >= rangoMinimo)
                dichiarazione = rango;
        }

        dichiara(dichiarazione);
    }

    public void chiamaCarta() {
        Card scelta = null;
        for (Card c : getCarteDaChiamare()) {
            // The strict comparison keeps the earlier seed on a tie; if no card is callable,
            // scelta stays null and is still announced.
            if (scelta == null || forzaSeme(c.Seed()) > forzaSeme(scelta.Seed()))
                scelta = c;
        }
        chiamaCarta(scelta);
    }

    public void play() throws Exception {
        play(scegliCarta());
    }

    private Card scegliCarta() {
        List<PairGiocata> giocate = _game.manoCorrente().getGiocate();
        // The cheapest card by costo; Collections.min throws NoSuchElementException when the hand
        // is empty.
        Card liscio = Collections.min(_cards, perCosto());
        if (giocate.isEmpty())
            return liscio;

        Seed primo = giocate.get(0).second().Seed();
        PairGiocata vincente = giocate.get(0);
        int punti = 0;
        // Adds up the points already on the table and tracks the card that currently wins,
        // starting from the lead.
        for (PairGiocata pg : giocate) {
            punti += _game.getPuntiCarta(pg.second().Id());
            if (batte(pg.second(), vincente.second(), primo))
                vincente = pg;
        }

        if (amico(vincente.first())) {
            // carica la presa del compagno se nessuno dei prossimi puo' batterla
            boolean sicura = giocate.size() == _game._players.size() - 1;
            if (!sicura) {
                sicura = true;
                for (Card c : _supposizioni.carteMancanti) {
                    if (batte(c, vincente.second(), primo))
                        sicura = false;
                }
            }
            // perCarico sinks every trump by 200, so the largest card thrown on a partner's safe
            // trick is normally a non-trump card with points.
            return sicura ? Collections.max(_cards, perCarico()) : liscio;
        }

        Card presa = null;
        for (Card c : _cards) {
            // Picks the cheapest card that beats the current winner.
            if (batte(c, vincente.second(), primo) && (presa == null || perCosto().compare(c, presa) < 0))
                presa = c;
        }
        // A trump is only spent to take a trick that already holds points.
        if (presa != null && (punti > 0 || !briscola(presa)))
            return presa;
        return liscio;
    }

    // ---- regole e valutazioni ----

    private boolean amico(PlayerBriscolaIn5 p) {
        int chiamante = _game._indexGiocatoreChiamante;
        int chiamato = _game._indexGiocatoreChiamato;
        // Holding the called card makes this player the called partner even before the others know
        // it.
        if (_game._cartaChiamata != null && hasCarta(_game._cartaChiamata.Seed(), _game._cartaChiamata.Id()))
            chiamato = _index;
        if (p == this)
            return true;
        // While the partner is unknown, every other player counts as an opponent.
        if (chiamato == -1)
            return false;
        boolean ioChiamante = _index == chiamante || _index == chiamato;
        // Friends are either both in the caller's pair (caller or called) or both outside it.
        return ioChiamante == (p.index() == chiamante || p.index() == chiamato);
    }

    private boolean briscola(Card c) {
        return _game._briscola != null && c.Seed().compareTo(_game._briscola) == 0;
    }

    // a batte b, dato il seme della prima carta della mano
    private boolean batte(Card a, Card b, Seed primo) {
        // A trump beats a non-trump. In the same seed, the higher forza wins. Across two different
        // non-trump seeds, only the lead seed wins.
        if (briscola(a) != briscola(b))
            return briscola(a);
        if (a.Seed().compareTo(b.Seed()) == 0)
            return forza(a) > forza(b);
        return !briscola(a) && a.Seed().compareTo(primo) == 0;
    }

    private static int forza(Card c) {
        // Order within a seed: Asso 12, Tre 11, then the id, so a Re with id 10 ranks below a Tre.
        switch (c.Id()) {
            case 1:
                return 12;
            case 3:
                return 11;
            default:
                return c.Id();
        }
    }

    private Comparator<Card> perCosto() {
        return new Comparator<Card>() {
            @Override
            public int compare(Card c1, Card c2) {
                return costo(c1) - costo(c2);
            }
        };
    }

    private Comparator<Card> perCarico() {
        return new Comparator<Card>() {
            @Override
            public int compare(Card c1, Card c2) {
                // Worked by costo: a trump ranks 100 below the same card without trump, while a
                // non-trump card keeps 5 × points + forza.
                return (costo(c1) - (briscola(c1) ? 200 : 0)) - (costo(c2) - (briscola(c2) ? 200 : 0));
            }
        };
    }

    private int costo(Card c) {
        // The trump bonus of 100 lifts any trump above a non-trump card whose 5 × points + forza
        // is under 100; a card with no points costs just its forza.
        return (briscola(c) ? 100 : 0) + _game.getPuntiCarta(c.Id()) * 5 + forza(c);
    }

    // la forza della mano se il seme fosse briscola
    private int forzaSeme(Seed seme) {
        int f = 0;
        for (Card c : _cards) {
            if (c.Seed().compareTo(seme) == 0)
                f += 4 + forza(c) / 3;
            else if (_game.getPuntiCarta(c.Id()) >= 10)
                f += 2;
        }
        return f;
    }

    private int forzaMano() {
        int f = 0;
        for (Card c : _cards) {
            f = Math.max(f, forzaSeme(c.Seed()));
        }
        return f;
    }

    // rango dell'asta a carta: 1 Due, 2 Quattro ... 8 Dieci, 9 Tre, 10 Asso
    private static short idRango(int rango) {
        switch (rango) {
            case 1:
                return 2;
            case 9:
                return 3;
            case 10:
                return 1;
            default:
                // Example: rank 3 maps to id 5.
                return (short) (rango + 2);
        }
    }

    private int contaCarteRango(int rango) {
        int n = 0;
        for (Card c : _cards) {
            if (c.Id() == idRango(rango))
                n++;
        }
        return n;
    }

    private boolean chiamabile(Card c) {
        if (_game._asta.tipoAsta() == Asta.TipoAsta.TIPO_ASTA_PUNTEGGIO)
            return true;
        int dichiarazione = _game._asta.dichiarazioneFinaleAstaCarta();
        // In the card auction, only cards of the final rank can be called; a final value above 60
        // means the points phase was reached, so rank 1, the Due, is used.
        return c.Id() == idRango(dichiarazione > 60 ? 1 : dichiarazione);
    }

    // il mazzo per seme, dalla carta piu' forte alla piu' debole
    private static List<Card> mazzo() {
        // Sorting a copy leaves the MazzoBriscola list in its original order.
        List<Card> carte = new ArrayList<>(new MazzoBriscola().Cards());
        Collections.sort(carte, new Comparator<Card>() {
            @Override
            public int compare(Card c1, Card c2) {
                int s = c1.Seed().compareTo(c2.Seed());
                return s != 0 ? s : forza(c2) - forza(c1);
            }
        });
        return carte;
    }
}
