/*
 * Shows the list of online tables for a five-player card game and gates play behind a rewarded
 * video, using state shared through Globals. On start it reuses an existing Firebase user or runs
 * Google Play Games sign-in. Sign-in is exchanged for a Firebase credential and the Play Games
 * display name is copied into the profile. From there, and from the other branch, control reaches
 * checkAppVersion, which reads "appSettings" once and, unless an update is forced or the game is
 * blocked, calls updateUI. updateUI keeps a live listener on "tables" that tidies empty and stale
 * seats and redraws the list. playOnline opens the game screen for a result, and on return
 * abbandona frees the seat before the check runs again.
 */
package virtual37.briscolain5;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.ironsource.mediationsdk.IronSource;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PlayOnline extends AppCompatActivity implements MaxRewardedAdListener{

    /**
     * Request code that marks the sign-in result in onActivityResult; it must differ from
     * PLAY_ONLINE (11).
     */
    private int RC_SIGN_IN = 33333;
    private TextView nickName_txt=null;
    private String TAG="BRISCOLA LOG";
    LinearLayout pb;
    TextView pbText;
    private RewardedAd rewardedAd;
    /**
     * Set when the user asks for the video before it has loaded; onAdLoaded clears it and shows
     * the ad, and a failed load leaves it set for the next successful load.
     */
    private boolean tried_to_watch_but_not_ready=false;
    boolean is_user_subscribed=false;
    /**
     * Rebuilt from scratch on every "tables" snapshot in updateUI.
     */
    private List<Tavolo> tavoli;
    /**
     * Keyed by idTable; filled once when the list is first drawn, after which snapshots only
     * update these existing rows.
     */
    private Map<Integer,TavoloLayout> tavoliLayouts;
    private int PLAY_ONLINE=11;


    /**
     * Asks for Games sign-in with a server auth code for the web client id, which
     * firebaseAuthWithPlayGames later exchanges for a Firebase credential.
     */
    private void startSignInIntent() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestServerAuthCode(getString(R.string.default_web_client_id))
                        .build());
        Intent intent = signInClient.getSignInIntent();
        safedk_PlayOnline_startActivityForResult(PlayOnline.this,intent, RC_SIGN_IN);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // On failure the status message is shown, falling back to "sign-in error" when it is
            // null or empty.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount signInAccount = result.getSignInAccount();
                firebaseAuthWithPlayGames(signInAccount);
            } else {
                String message = result.getStatus().getStatusMessage();
                if (message == null || message.isEmpty()) {
                    message = "sign-in error";
                }
                showErrorMessage(message);
            }
        }else if(requestCode==PLAY_ONLINE){
            //potrebbe essere premuto il pulsante back dal menu di gioco online...
            abbandona();
            checkAppVersion();
        }
    }

    /**
     * Detaches the settings, log, chat, five nickname and kicked-out listeners, then frees this
     * user's seat in the database. It needs Globals.myChosenTable set and onlineMyChosenSit in
     * 1..5 to build the seat key.
     */
    private void abbandona(){
        Globals.onlineGameStarted = false;
        Globals.mDatabase.child("appSettings").removeEventListener(Globals.appSettings_Listener);
        Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey).child("LogEntries").removeEventListener(Globals.gameLog_Listener);
        Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey).child("Chat").removeEventListener(Globals.chat_Listener);
        Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo).child("player1").child("nickName").removeEventListener(Globals.myTable_pl1UserName_Listener);
        Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo).child("player2").child("nickName").removeEventListener(Globals.myTable_pl2UserName_Listener);
        Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo).child("player3").child("nickName").removeEventListener(Globals.myTable_pl3UserName_Listener);
        Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo).child("player4").child("nickName").removeEventListener(Globals.myTable_pl4UserName_Listener);
        Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo).child("player5").child("nickName").removeEventListener(Globals.myTable_pl5UserName_Listener);
        // Seat number to database child, e.g. seat 3 gives "player3".
        final String playerKey="player"+String.valueOf(Globals.onlineMyChosenSit);
        Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo).child(playerKey).child("userKey").removeEventListener(Globals.myTable_kickedOut_Listener);
        //imposto che il posto è vuoto
        Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo).child(playerKey).child("nickName").setValue("unknown", new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // The table is read only after the nickname write succeeds, so this seat already
                // counts as "unknown" in the emptiness check below.
                if(databaseError==null) {
                    //se la stanza è vuota, allora cancello il log della partita
                    Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            Tavolo myTable_db = dataSnapshot.getValue(Tavolo.class);
                            if (
                                    myTable_db.player1.nickName.equals("unknown")
                                            && myTable_db.player2.nickName.equals("unknown")
                                            && myTable_db.player3.nickName.equals("unknown")
                                            && myTable_db.player4.nickName.equals("unknown")
                                            && myTable_db.player5.nickName.equals("unknown")
                            ) {
                                //se c'erano altre persone, il log me lo tengo da parte!
                                Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo).child("logKey").setValue("null");
                            }
                            // The table and seat (-1 meaning none) are reset whether or not the
                            // log was cleared, but only if this read returns data.
                            Globals.myChosenTable = null;
                            Globals.onlineMyChosenSit = -1;
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }
        });
        // Issued straight after the nickname write, while Globals.myChosenTable is still set; the
        // read callback above clears it afterwards.
        Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo).child(playerKey).child("userKey").setValue("0");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        hidePb();
        if(tried_to_watch_but_not_ready) {
            tried_to_watch_but_not_ready = false;
            show_rewarded();
        }
    }
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d(TAG,error.toString());
        hidePb();
    }
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        //rilancio una richiesta di carico con il video
        Globals.mRewardedAd.loadAd();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Globals.isVideoRewarded=true;
        visualizzaListaTavoli();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    private void loadRewardedVideo() {
        Globals.mRewardedAd.loadAd();
    }

    private void show_rewarded(){
        Globals.mRewardedAd.showAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_online);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar)
            actionBar.hide();

        // The extra is read as a Boolean; subscribers are counted as already rewarded, so they
        // never see the video panel.
        is_user_subscribed=(Boolean)getIntent().getSerializableExtra("is_user_subscribed");
        if(is_user_subscribed)
            Globals.isVideoRewarded=true;
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0xFF002500);
        pb = findViewById(R.id.llProgressBar);
        pbText = findViewById(R.id.pbText);
        //inizializzo i servizi di AppLovin Max
        Globals.mRewardedAd = MaxRewardedAd.getInstance( "YOUR_MAX_REWARDED_AD_UNIT_ID", this );
        // This activity receives the ad callbacks, which drive the video gate above.
        Globals.mRewardedAd.setListener(this);

        nickName_txt=(TextView)findViewById(R.id.txtNickName);
        // The spinner stays until the list is drawn, an error is shown, the game is blocked or an
        // update is required.
        showPb("connessione...");


        // An existing Firebase session skips sign-in and goes straight to the settings check.
        Globals.user = Globals.mAuth.getCurrentUser();
        if (Globals.user == null) {
            // The user is signed out, then start the sign-in intent
            // as soon as possible.
            this.startSignInIntent();
        } else {
            checkAppVersion();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }


    /**
     * Posts to the UI thread so database and ad callbacks can call it.
     */
    private void showPb(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbText.setText(message);
                pb.setVisibility(View.VISIBLE);
            }});
    }

    /**
     * First call, or an empty map, builds one vertical layout of TavoloLayout rows sorted by
     * idTable and replaces the ScrollView content. Later calls only hand each new Tavolo to the
     * row already stored under its idTable. The video panel is shown or hidden from
     * Globals.isVideoRewarded each time.
     */
    private void visualizzaListaTavoli(){
        LinearLayout videoLayout=(LinearLayout)findViewById(R.id.videoLayout);
        if(Globals.isVideoRewarded)
            videoLayout.setVisibility(View.GONE);
        else
            videoLayout.setVisibility(View.VISIBLE);
        if(tavoliLayouts==null || (tavoliLayouts!=null && tavoliLayouts.size()==0)) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            param.topMargin=20;

            layout.setLayoutParams(param);
            // param is a single shared object, so this 50 replaces the earlier 20 for the
            // container and for every row.
            param.topMargin=50;
            tavoliLayouts=new HashMap<>();
            // Ascending by idTable, e.g. tables with ids 3, 1, 2 are shown as 1, 2, 3.
            Collections.sort(this.tavoli, new Comparator<Tavolo>() {
                @Override
                public int compare(Tavolo t1, Tavolo t2) {
                    int result;
                    if(t1.idTable>t2.idTable)
                        result=1;
                    else
                        result=-1;
                    return result;
                }
            });
            for (Tavolo t : this.tavoli) {
                TavoloLayout tavoloLayout=new TavoloLayout(this,t,this);
                tavoliLayouts.put(tavoloLayout._tavolo.idTable,tavoloLayout);
                tavoloLayout.setLayoutParams(param);
                layout.addView(tavoloLayout);
            }
            ScrollView sv=(ScrollView)findViewById(R.id.tables);
            sv.removeAllViews();
            sv.addView(layout);
            hidePb();
        }else{
            //aggiorno i layout
            for(Tavolo t:this.tavoli){
                tavoliLayouts.get(t.idTable).updateTavolo(t);
            }
        }
    }

    /**
     * INVISIBLE keeps the spinner's space in the layout, unlike GONE.
     */
    private void hidePb(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.INVISIBLE);
            }});
    }

    /**
     * Drops any previous settings listener reference, then reads "appSettings" once. If
     * minAppVersion is greater than APP_VERSION (e.g. 12 against 11) only the update dialog
     * appears. Otherwise a non-empty server message is shown, and updateUI runs unless blockGame
     * is set, in which case the spinner is simply hidden.
     */
    private void checkAppVersion(){
        if(Globals.appSettings_Listener!=null) {
            Globals.mDatabase.child("appSettings").removeEventListener(Globals.appSettings_Listener);
        }
        Globals.appSettings_Listener=new ValueEventListener(){
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                AppSettings_db newSettings=dataSnapshot.getValue(AppSettings_db.class);
                // Logging is only ever switched on here, never off.
                if(newSettings.loggingEnabled){
                    Globals.LOGGING_ENABLED=true;
                }
                if(newSettings.minAppVersion>Globals.APP_VERSION){
                    downloadNewVersion();
                }else{
                    if(!newSettings.messageFromServer.isEmpty()){
                        showErrorMessage(newSettings.messageFromServer);
                    }
                    //controlla se è stato bloccato il gioco dall'admin
                    if(!newSettings.blockGame)
                        updateUI();
                    else
                       hidePb();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                hidePb();
                showErrorMessage(databaseError.getMessage());
            }
        };
        Globals.mDatabase.child("appSettings").addListenerForSingleValueEvent(Globals.appSettings_Listener);
    }

    //verifica se il giocatore è rimasto connesso in background senza giocare, in tal caso lo disconnette
    private boolean userShouldBeDisconnected(DbPlayer player){
        // Empty seats ("unknown") are never dropped. Otherwise the whole minutes since
        // lastActivity must exceed 20: 21 minutes gives true, while 20 minutes 59 seconds
        // truncates to 20 and gives false.
        boolean shouldBeDisconnected=false;
        if(player.nickName.equals("unknown"))
            shouldBeDisconnected=false;
        else{
            Date currentDate=Calendar.getInstance().getTime();
            long currentDateMsInt=currentDate.getTime();
            long diff=currentDateMsInt-player.lastActivity;
            long diffMinutes= TimeUnit.MILLISECONDS.toMinutes(diff);
            if(diffMinutes>20)
                shouldBeDisconnected=true;
        }
        return shouldBeDisconnected;

    }

    /**
     * Shows the signed-in name and replaces the "tables" listener with a persistent one. Each
     * snapshot rebuilds tavoli, resets empty tables, vacates stale seats and then redraws.
     */
    private void updateUI () {
        nickName_txt.setText(Globals.user.getDisplayName());
        if(Globals.listaTavoliListener!=null){
            Globals.mDatabase.child("tables").removeEventListener(Globals.listaTavoliListener);
        }
        Globals.listaTavoliListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                tavoli = new ArrayList<Tavolo>();
                for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()) {
                    Tavolo t = singleSnapshot.getValue(Tavolo.class);
                    tavoli.add(t);
                    //se il tavolo è vuoto, ne azzero log, stato della partita e punteggio
                    if(t.player1.nickName.equals("unknown") &&
                            t.player2.nickName.equals("unknown") &&
                            t.player3.nickName.equals("unknown") &&
                            t.player4.nickName.equals("unknown") &&
                            t.player5.nickName.equals("unknown")){
                        // An all-empty table gets logKey "null", no game in progress and every
                        // score set to 0.
                        Globals.mDatabase.child("tables").child(t.nomeTavolo).child("logKey").setValue("null");
                        Globals.mDatabase.child("tables").child(t.nomeTavolo).child("partitaInCorso").setValue(false);
                        Punteggio p=new Punteggio();
                        p.puntiPlayer1=0;
                        p.puntiPlayer2=0;
                        p.puntiPlayer3=0;
                        p.puntiPlayer4=0;
                        p.puntiPlayer5=0;
                        Globals.mDatabase.child("tables").child(t.nomeTavolo).child("punteggio").setValue(p);
                    }
                    // Template for a vacated seat; idPlayer is 1 whichever of the five seats it
                    // replaces.
                    DbPlayer newPlayerValue=new DbPlayer();
                    newPlayerValue.nickName="unknown";
                    newPlayerValue.lastActivity=0;
                    newPlayerValue.away=false;
                    newPlayerValue.idPlayer=1;
                    newPlayerValue.userKey="0";
                    newPlayerValue.inChat=false;
                    // A stale seat is overwritten as a whole node, not field by field.
                    if(userShouldBeDisconnected(t.player1)){
                        Globals.mDatabase.child("tables").child(t.nomeTavolo).child("player1").setValue(newPlayerValue);
                    }
                    if(userShouldBeDisconnected(t.player2)){
                        Globals.mDatabase.child("tables").child(t.nomeTavolo).child("player2").setValue(newPlayerValue);
                    }
                    if(userShouldBeDisconnected(t.player3)){
                        Globals.mDatabase.child("tables").child(t.nomeTavolo).child("player3").setValue(newPlayerValue);
                    }
                    if(userShouldBeDisconnected(t.player4)){
                        Globals.mDatabase.child("tables").child(t.nomeTavolo).child("player4").setValue(newPlayerValue);
                    }
                    if(userShouldBeDisconnected(t.player5)){
                        Globals.mDatabase.child("tables").child(t.nomeTavolo).child("player5").setValue(newPlayerValue);
                    }
                }
                // The redraw uses the snapshot as read; the reset and vacate writes above are not
                // reflected in this pass.
                visualizzaListaTavoli();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                hidePb();
                showErrorMessage(databaseError.getMessage());
            }
        };
        // Stays attached until replaced by the next updateUI or removed in onDestroy.
        Globals.mDatabase.child("tables").addValueEventListener(Globals.listaTavoliListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePb();
        // Only the tables listener is removed here; the game listeners are handled in abbandona.
        if(Globals.mDatabase!=null){
            if(Globals.listaTavoliListener!=null){
                Globals.mDatabase.child("tables").removeEventListener(Globals.listaTavoliListener);
            }
        }
    }

    /**
     * Exchanges the server auth code for a Play Games credential in Firebase. On success it
     * fetches the current Play Games player and sets that name as the Firebase display name, then
     * calls checkAppVersion whether or not the profile update succeeded. On failure it hides the
     * spinner and shows "sign-in error".
     */
    private void firebaseAuthWithPlayGames(GoogleSignInAccount acct) {
        Log.d("Briscola in 5 - ", "firebaseAuthWithPlayGames:" + acct.getId());
        AuthCredential credential = PlayGamesAuthProvider.getCredential(acct.getServerAuthCode());

        Globals.mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("Briscola in 5 - ", "signInWithCredential:success");
                            Globals.user = Globals.mAuth.getCurrentUser();

                            Games.getPlayersClient(PlayOnline.this, acct)
                                    .getCurrentPlayer()
                                    .addOnSuccessListener(new OnSuccessListener<Player>() {
                                        @Override
                                        public void onSuccess(Player p) {
                                            UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                                                    .setDisplayName(p.getDisplayName())
                                                    .build();
                                            Globals.user.updateProfile(profileUpdates)
                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                Log.d("Briscola in 5 - ", "User profile updated.");
                                                            }
                                                            //start multiplayer
                                                            checkAppVersion();
                                                        }
                                                    });

                                        }
                                    });
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("Briscola in 5 - ", "signInWithCredential:failure", task.getException());
                            hidePb();
                            showErrorMessage("sign-in error");
                        }
                    }
                });
    }

    /**
     * Non-cancelable dialog with a single OK button, built on the UI thread so background
     * callbacks can use it.
     */
    void showErrorMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(PlayOnline.this)
                        .setMessage(msg)
                        .setNeutralButton(android.R.string.ok, null)
                        .setCancelable(false).show();
            }
        });
    }

    /**
     * Non-cancelable, so the user must choose. Update opens the store page for this package and
     * leaves this activity open, while Cancel finishes it.
     */
    private void downloadNewVersion(){
        hidePb();
        new AlertDialog.Builder(this)
                .setMessage("Per giocare online e' necessario aggiornare l'app all'ultima versione.")
                .setPositiveButton("Aggiorna dal PlayStore", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=virtual37.briscolain5"));
                        safedk_PlayOnline_startActivity(PlayOnline.this,intent);
                    }
                })
                .setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Click handler for the video button: shows the ad if it is ready, otherwise flags the
     * request, shows the spinner and loads, leaving onAdLoaded to show it.
     */
    public void guardaVideo(View view){
        if(Globals.mRewardedAd.isReady()) {
            show_rewarded();
        }else{
            this.tried_to_watch_but_not_ready=true;
            showPb("loading video...");
            //nella callback dell'evento carico
            loadRewardedVideo();
        }
    }

    /**
     * Passes the subscription flag on; the return arrives in onActivityResult under PLAY_ONLINE.
     */
    public void playOnline(Tavolo t){
        Intent intent=new Intent(this,OnlineMainActivity.class);
        intent.putExtra("is_user_subscribed",is_user_subscribed);
        safedk_PlayOnline_startActivityForResult(this,intent, PLAY_ONLINE);
    }



    /**
     * Logs the call, silently skips a null intent, then starts the activity for a result.
     */
    public static void safedk_PlayOnline_startActivityForResult(PlayOnline playOnline, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lvirtual37/briscolain5/PlayOnline;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }

        playOnline.startActivityForResult(intent,requestCode);
    }

    /**
     * Same as the wrapper above, but starts the activity with no result expected.
     */
    static void safedk_PlayOnline_startActivity(PlayOnline playOnline, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lvirtual37/briscolain5/PlayOnline;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        playOnline.startActivity(intent);
    }
}
