/*
 * A display-ready log entry holding type, player, cards, text and the drawable id of the played
 * card; it is Serializable so a LogManager holding it can travel in an Intent extra.
 */
package virtual37.briscolain5;

import java.io.Serializable;
import java.util.List;

public class LogEntry implements Serializable {
    public LogManager.LogType tipo; //tipo di messaggio (giocata, mano iniziata, chiamata ecc.)
    public String giocatore;
    public Card carta;
    public List<Card> carte;
    public String testo;
    /**
     * Drawable resource id that LogActivity shows for Giocata entries.
     */
    public int cartaGiocataImg;


    public LogEntry(LogManager.LogType tipo, String giocatore, Card carta, List<Card> carte, String testo, int img) {
        this.tipo = tipo;
        this.giocatore = giocatore;
        this.carta = carta;
        this.carte = carte;
        this.testo = testo;
        this.cartaGiocataImg = img;
    }
}
