/*
 * A fixed pair linking a player to the card they played; first returns the player and second
 * returns the card.
 */
package virtual37.briscolain5;

import java.io.Serializable;

public class PairGiocata implements Serializable {
    private PlayerBriscolaIn5 player;
    private Card carta;
    public PairGiocata(PlayerBriscolaIn5 p, Card c) {
        player = p;
        carta = c;
    }
    public PlayerBriscolaIn5 first() {
        return player;
    }
    public Card second() { return carta; }
}
