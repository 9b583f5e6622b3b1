/*
 * Firebase-mapped record of all five hands plus dealer and new-trick flags; extra properties in
 * stored data are ignored when mapping.
 */
package virtual37.briscolain5;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class CarteGiocatori_db {

    public CarteGiocatore_db cartePlayer1 = new CarteGiocatore_db();
    public CarteGiocatore_db cartePlayer2 = new CarteGiocatore_db();
    public CarteGiocatore_db cartePlayer3 = new CarteGiocatore_db();
    public CarteGiocatore_db cartePlayer4 = new CarteGiocatore_db();
    public CarteGiocatore_db cartePlayer5 = new CarteGiocatore_db();

    /**
     * -1 until a dealer is recorded, matching the no-game value used in BriscolaIn5.
     */
    public int mazziere = -1;

    public boolean isNuovaMano = false;
}
