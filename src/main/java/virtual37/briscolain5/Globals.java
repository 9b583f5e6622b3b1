/*
 * Holds static state shared across the app: ad objects, Firebase auth and database handles,
 * listeners for the online table, the chosen table and seat, and connectivity-check settings.
 * isOnline tests reachability by opening a TCP connection with a five-second timeout.
 * sendLastActivityTime writes the current time under the chosen seat's node of the table. Fields
 * start unset and must be assigned elsewhere before the methods that read them run:
 * sendLastActivityTime needs mDatabase and myChosenTable whenever a seat from 1 to 5 is chosen.
 */
package virtual37.briscolain5;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Calendar;
import java.util.Timer;

public class Globals {

    public static MaxInterstitialAd mInterstitialAd;

    public static boolean isVideoRewarded = false;

    public static MaxRewardedAd mRewardedAd;
    public static int APP_VERSION                        = 20;
    public static boolean LOGGING_ENABLED                = false;

    public static boolean blockGame                     = false;
    public static int interstitialCounterFactor                = 1;

    public static FirebaseUser user;
    public static FirebaseAuth mAuth;
    public static DatabaseReference mDatabase;

    public static ValueEventListener listaTavoliListener;
    public static ChildEventListener chat_Listener;
    public static ChildEventListener gameLog_Listener;
    public static String onlineGameKey = "";
    public static Tavolo myChosenTable;
    /**
     * Seat 1 to 5 at the chosen table; -1 means none, and sendLastActivityTime then writes
     * nothing.
     */
    public static int onlineMyChosenSit = -1;

    public static ValueEventListener appSettings_Listener;
    public static ValueEventListener myTable_pl1UserName_Listener;
    public static ValueEventListener myTable_pl2UserName_Listener;
    public static ValueEventListener myTable_pl3UserName_Listener;
    public static ValueEventListener myTable_pl4UserName_Listener;
    public static ValueEventListener myTable_pl5UserName_Listener;
    public static ValueEventListener myTable_kickedOut_Listener;
    public static boolean onlineGameStarted = false;

    public static boolean checkInternetConnection = true;
    public static Timer checkInternet;
    public static boolean isInternetFailureMessageShown = false;
    // the address dialled by the connectivity check: a setting, so that runs and tests can point it at this machine
    public static String checkInternetHost = System.getProperty("checkInternetHost", "8.8.8.8");
    /**
     * Integer.getInteger falls back to 53 when the property is absent or not a valid integer.
     */
    public static int checkInternetPort = Integer.getInteger("checkInternetPort", 53);


    public static boolean isOnline() {
        try {
            Socket sock = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(checkInternetHost, checkInternetPort);

            // Blocks for at most 5000 ms; a refused connection, an unresolvable host and a timeout
            // all raise IOException and give false.
            sock.connect(socketAddress, 5000);
            sock.close();

            return true;
        } catch (IOException e) {
            return false; }
    }

    public static void sendLastActivityTime() {
        Calendar cal = Calendar.getInstance();
        // Milliseconds since the epoch.
        long now = cal.getTime().getTime();
        // At most one branch matches; e.g. seat 3 on a table named "T" writes
        // tables/T/player3/lastActivity.
        if(onlineMyChosenSit == 1) mDatabase.child("tables").child(myChosenTable.nomeTavolo).child("player1").child("lastActivity").setValue(now);
        if(onlineMyChosenSit == 2) mDatabase.child("tables").child(myChosenTable.nomeTavolo).child("player2").child("lastActivity").setValue(now);
        if(onlineMyChosenSit == 3) mDatabase.child("tables").child(myChosenTable.nomeTavolo).child("player3").child("lastActivity").setValue(now);
        if(onlineMyChosenSit == 4) mDatabase.child("tables").child(myChosenTable.nomeTavolo).child("player4").child("lastActivity").setValue(now);
        if(onlineMyChosenSit == 5) mDatabase.child("tables").child(myChosenTable.nomeTavolo).child("player5").child("lastActivity").setValue(now);
    }

    /**
     * Seats 1 to 5 map to their digit; any other value, including -1, gives "error".
     */
    public static String getPostoText(int posto) {
        switch (posto) {
            case 1: return "1";
            case 2: return "2";
            case 3: return "3";
            case 4: return "4";
            case 5: return "5";
            default: return "error";
        }
    }

    /**
     * Each constant carries a fixed int from getValue, 0 to 3 here, so the number stays the same
     * even if the constants are reordered.
     */
    public enum LogEntryType {
        DAI_CARTE(0),
        CARTA_GIOCATA(1),
        DICHIARAZIONE(2),
        CARTA_CHIAMATA(3);

        private final int id;

        LogEntryType(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }
    }

}
