/*
 * Database form of a log entry, with cards stored as Carta_db records. The no-argument constructor
 * and public fields let Firebase map a stored node onto it, and DebugLogListener converts each one
 * into a LogEntry.
 */
package virtual37.briscolain5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogEntry_db implements Serializable {
    public LogManager.LogType tipo = null; //tipo di messaggio (giocata, mano iniziata, chiamata ecc.)
    public String giocatore  = null;
    public Carta_db carta;
    /**
     * Starts empty rather than null, so code can loop over it without a null check.
     */
    public List<Carta_db> carte = new ArrayList<>();
    public String testo = null;
    public int cartaGiocataImg;

    public LogEntry_db() {
    }

    public LogEntry_db(LogManager.LogType tipo, String giocatore, Carta_db carta, List<Carta_db> carte, String testo, int img) {
        this.tipo = tipo;
        this.giocatore = giocatore;
        this.carta = carta;
        this.carte = carte;
        this.testo = testo;
        this.cartaGiocataImg = img;
    }
}
