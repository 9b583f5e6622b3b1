/*
 * A standalone enum with the same six log entry types as LogManager.LogType, in the same order.
 */
package virtual37.briscolain5;

import java.io.Serializable;

public enum LogType implements Serializable {
    Giocata,
    InizioMano,
    Dichiarazione,
    Buongioco,
    DettagliStrategia,
    CartePossedute
}
