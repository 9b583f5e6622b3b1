/*
 * Holds one chat line: the sender nick, the text and the seat id; it is Serializable so lists of
 * it can travel as Intent extras.
 */
package virtual37.briscolain5;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    public String _giocatore;
    public String _messaggio;
    public Integer _idPlayer;
}
