/*
 * A fixed pair of a player and their declaration, held as an Integer that may be null; first
 * returns the player and second returns the declaration.
 */
package virtual37.briscolain5;

import java.io.Serializable;

public class PairPlayerDichiarazione implements Serializable {
    private PlayerBriscolaIn5 player;
    private Integer dichiarazione;
    public PairPlayerDichiarazione(PlayerBriscolaIn5 p, Integer c) {
        player = p;
        dichiarazione = c;
    }
    public PlayerBriscolaIn5 first() {
        return player;
    }
    public Integer second() { return dichiarazione; }
}
