/*
 * Rebuilds a game log read from the database into a serializable LogManager, opens LogActivity to
 * show it, then detaches itself. For each stored entry, cards saved as a seed index and id are
 * looked up in a fresh MazzoBriscola. Entries of type CartePossedute also replace one of the
 * per-player debug hand lists on the MainActivity this listener was built with. After one delivery
 * the listener removes itself from the appSettings node of both prodDB and testDB.
 */
package virtual37.briscolain5;

import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

class DebugLogListener implements ValueEventListener {
    /**
     * Activity whose debug hand lists, database references and error display this listener uses.
     */
    final MainActivity activity;

    DebugLogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        LogManager_db logManager_db = dataSnapshot.getValue(LogManager_db.class);

        //riconverto in LogManager
        LogManager logManager = new LogManager();

        // Used only as a lookup table to turn stored seed and id pairs back into Card objects.
        MazzoBriscola mazzoBriscola = new MazzoBriscola();

        for (LogEntry_db logEntry_db : logManager_db.logEntries) {
            List<Card> carte = new ArrayList<>();
            for (Carta_db carta_db : logEntry_db.carte) {
                try {
                    // seme indexes SeedsEnum.values() in declaration order, e.g. seme 1 with id 3
                    // gives the Coppe card with id 3. A bad index or an id with no card throws;
                    // the error is printed and that card is skipped, so the list can be shorter
                    // than the stored one.
                    Card c = mazzoBriscola.GetCard(MazzoBriscola.SeedsEnum.values()[carta_db.seme], (short) carta_db.id);
                    carte.add(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //se impostate le carte possedute da un player, le associo a quel player
            if (logEntry_db.tipo == LogManager.LogType.CartePossedute) {
                // The player name picks the list to replace: "Player1" goes to carteDebugPl1 and
                // the four other fixed names go to lists 2 to 5; any other name sets none.
                if (logEntry_db.giocatore.equals("Player1")) {
                    activity.carteDebugPl1 = new ArrayList<>();
                    activity.carteDebugPl1.addAll(carte);
                }
                if (logEntry_db.giocatore.equals("Raffaele")) {
                    activity.carteDebugPl2 = new ArrayList<>();
                    activity.carteDebugPl2.addAll(carte);
                }
                if (logEntry_db.giocatore.equals("Giancarlo")) {
                    activity.carteDebugPl3 = new ArrayList<>();
                    activity.carteDebugPl3.addAll(carte);
                }
                if (logEntry_db.giocatore.equals("Marco")) {
                    activity.carteDebugPl4 = new ArrayList<>();
                    activity.carteDebugPl4.addAll(carte);
                }
                if (logEntry_db.giocatore.equals("Giuseppe")) {
                    activity.carteDebugPl5 = new ArrayList<>();
                    activity.carteDebugPl5.addAll(carte);
                }
            }

            // The single-card field is passed as null; only the card list, text and image id carry
            // over.
            LogEntry logEntry = new LogEntry(logEntry_db.tipo, logEntry_db.giocatore, null, carte, logEntry_db.testo, logEntry_db.cartaGiocataImg);
            logManager.logEntries.add(logEntry);
        }


        // "log" is the extra key LogActivity reads back.
        Intent resultsIntent = new Intent(activity, LogActivity.class);
        resultsIntent.putExtra("log", logManager);
        activity.startActivity(resultsIntent);

        activity.prodDB.child("appSettings").removeEventListener(this);
        activity.testDB.child("appSettings").removeEventListener(this);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // On a cancelled read only the message is shown and no log screen is opened.
        activity.showErrorMessage(databaseError.getMessage());
    }
}
