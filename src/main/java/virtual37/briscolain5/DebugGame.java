/*
 * Holds a hand-built deal for debugging: one card list per player, for five players, and
 * giocatoreDiMano, a seat index from 0 to 4 set by DebugGameActivity (default 0). It is
 * Serializable so it can be returned in an Intent.
 */
package virtual37.briscolain5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DebugGame implements Serializable {

    public List<Card> cartePlayer1 = new ArrayList<Card>();
    public List<Card> cartePlayer2 = new ArrayList<Card>();
    public List<Card> cartePlayer3 = new ArrayList<Card>();
    public List<Card> cartePlayer4 = new ArrayList<Card>();
    public List<Card> cartePlayer5 = new ArrayList<Card>();
    public short giocatoreDiMano = 0;
}
