/*
 * Card ids held by one player, grouped into four seed lists that start out empty, so none of them
 * is null after construction.
 */
package virtual37.briscolain5;

import java.util.ArrayList;
import java.util.List;

public class CarteGiocatore_db {

    public List<Integer> carteBastoni = new ArrayList<Integer>();
    public List<Integer> carteCoppe = new ArrayList<Integer>();
    public List<Integer> carteDenari = new ArrayList<Integer>();
    public List<Integer> carteSpade = new ArrayList<Integer>();


}
