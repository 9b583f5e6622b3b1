/*
 * An ordered list of LogEntry objects plus the LogType enum that entries and LogActivity switch
 * on; it is Serializable so the whole log passes in an Intent.
 */
package virtual37.briscolain5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogManager implements Serializable {
    public List<LogEntry> logEntries = new ArrayList<>();

    public enum LogType {
        Giocata,
        InizioMano,
        Dichiarazione,
        Buongioco,
        DettagliStrategia,
        CartePossedute
    }
}
