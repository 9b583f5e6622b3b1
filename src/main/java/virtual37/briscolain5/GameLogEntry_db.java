/*
 * One game-log record for Firebase: type defaults to -1, four logEntry_ fields hold payloads of
 * different kinds, and extra stored keys are ignored.
 */
package virtual37.briscolain5;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class GameLogEntry_db {

    public int type = -1;
    public CarteGiocatori_db logEntry_carteGiocatori;
    public Dichiarazione_db logEntry_dichiarazione;
    public CartaChiamata_db logEntry_cartaChiamata;
    public Carta_db logEntry_cartaGiocata;


}
