/*
 * Plain public-field record of one card: the owning player, the card id and the seme.
 */
package virtual37.briscolain5;

public class Carta_db {

    public int idPlayer;
    public int id;
    public int seme;
}
