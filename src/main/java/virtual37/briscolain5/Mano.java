/*
 * Records the plays of one hand in the order they are made, as player and card pairs. getGiocate
 * returns the live list, so callers see later additions.
 */
package virtual37.briscolain5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Mano implements Serializable {
    private List<PairGiocata> _giocate = new ArrayList<>();

    List<PairGiocata> getGiocate() {
        return _giocate;
    }
    void addGiocata(PlayerBriscolaIn5 p, Card c) {
        _giocate.add(new PairGiocata(p, c));
    }

}
