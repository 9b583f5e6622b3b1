/*
 * Database record pairing a player id with that player's dichiarazione value.
 */
package virtual37.briscolain5;

public class Dichiarazione_db {
    public int idPlayer;
    public int dichiarazione;

}
