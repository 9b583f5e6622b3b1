/*
 * Serves as the shared base for the Robolectric tests. Before each test it resets the database,
 * billing and auth singletons and every `Globals` field the app reads, and points the connectivity
 * check at a local listening socket. After each test it destroys the main screens started through
 * `avviaMainActivity`, cancels the connectivity timer and closes the socket. The static helpers
 * drive the main looper, answer the sign-in request with a fixed account, read database paths
 * synchronously and look up views by their text.
 */
package virtual37.briscolain5;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// the host's part for the tests: a fresh database, billing and sign-in, and the sign-in screen's answer
@RunWith(RobolectricTestRunner.class)
public abstract class BriscolaRobolectric {

    protected ServerSocket server;
    // the main screens started by a test, closed with it: their connectivity timers stop
    private static final List<ActivityController<MainActivity>> avviate = new ArrayList<>();

    @Before
    public void resetta() throws Exception {
        FirebaseDatabase.resetForTests();
        BillingClient.clearTestPurchases();
        // The cached `FirebaseAuth` instance is cleared through reflection so that each test
        // builds a fresh one.
        Field istanza = FirebaseAuth.class.getDeclaredField("instance");
        istanza.setAccessible(true);
        istanza.set(null, null);
        Globals.mDatabase = null;
        Globals.mAuth = null;
        Globals.user = null;
        Globals.blockGame = false;
        Globals.interstitialCounterFactor = 1;
        Globals.checkInternetConnection = true;
        Globals.isInternetFailureMessageShown = false;
        Globals.isVideoRewarded = false;
        Globals.mInterstitialAd = null;
        Globals.appSettings_Listener = null;
        Globals.listaTavoliListener = null;
        Globals.myChosenTable = null;
        Globals.onlineMyChosenSit = -1;
        // the connectivity check answers on this machine
        server = new ServerSocket(0);
        Globals.checkInternetHost = "127.0.0.1";
        Globals.checkInternetPort = server.getLocalPort();
    }

    @After
    public void chiudi() throws Exception {
        for (ActivityController<MainActivity> avviata : avviate) {
            avviata.destroy();
        }
        avviate.clear();
        // Null when no main screen started the timer during the test.
        if (Globals.checkInternet != null)
            Globals.checkInternet.cancel();
        server.close();
    }

    protected static MainActivity avviaMainActivity() {
        // `setup()` drives the activity through create, start and resume, so its sign-in request
        // has already been started when `accedi` runs.
        ActivityController<MainActivity> avviata = Robolectric.buildActivity(MainActivity.class).setup();
        avviate.add(avviata);
        MainActivity activity = avviata.get();
        accedi(activity);
        return activity;
    }

    // Play Services' answer to the sign-in screen
    protected static void accedi(Activity activity) {
        // Requires a pending started-for-result intent; if the activity started none, `signIn` is
        // null and the next line throws. The result is delivered as OK with an account extra, and
        // idling then runs the callbacks it posts.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account("mario.rossi@example.com", "com.google")));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, data);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void attendi(long millis) {
        // Advances the looper's clock by the given time, so delayed posts such as the online
        // screen's 1700 ms bid task run within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance("https://demo-cards-db.firebaseio.example/").getReference().child(path);
    }

    protected static DataSnapshot leggi(String path) {
        // A one-slot array lets the anonymous listener store its result. The method returns null
        // if the callback did not run during `idle()`.
        DataSnapshot[] letto = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                letto[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return letto[0];
    }

    protected static String messaggioDialogo() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static String testo(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // the button with that text among the views under root
    protected static View bottone(View root, String testo) {
        // Searches depth-first and returns the first match. Any `TextView`, buttons included,
        // matches when its whole text is equal to `testo`.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(testo))
            return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = bottone(((ViewGroup) root).getChildAt(i), testo);
                if (v != null)
                    return v;
            }
        }
        return null;
    }
}
