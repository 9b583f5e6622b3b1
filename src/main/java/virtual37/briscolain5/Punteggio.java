/*
 * Points for each of five seats, stored as a table's "punteggio" and zeroed when the table
 * empties.
 */
package virtual37.briscolain5;

public class Punteggio {

    public int puntiPlayer1;
    public int puntiPlayer2;
    public int puntiPlayer3;
    public int puntiPlayer4;
    public int puntiPlayer5;
}
