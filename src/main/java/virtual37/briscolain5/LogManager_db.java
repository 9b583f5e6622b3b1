/*
 * Database form of a whole log: stored entries in order plus a message string, read by
 * DebugLogListener.
 */
package virtual37.briscolain5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogManager_db implements Serializable {
    public List<LogEntry_db> logEntries = new ArrayList<>();
    public String segnalazioneMsg = null;
}
