/*
 * Plain data record of one online table as stored in Firebase: five seats, name, flags, score, log
 * key and auction type, with unknown database properties ignored.
 */
package virtual37.briscolain5;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Tavolo {
    public DbPlayer player1;
    public DbPlayer player2;
    public DbPlayer player3;
    public DbPlayer player4;
    public DbPlayer player5;
    public int idTable;
    public String nomeTavolo;
    public int ranking;
    public boolean partitaInCorso;
    public boolean noCPU;
    public Punteggio punteggio;
    public String logKey;
    public int tipoAsta;
    public int lastActivity;
}
