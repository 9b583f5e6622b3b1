/*
 * Shows a table's chat. onCreate reads the table data from the launching Intent and attaches
 * chat_Listener to the "Chat" node under gamesLog/<logKey> of Globals.myChosenTable, limited to
 * the last N entries, where N is the size of the "chatlog" extra. Each entry the listener delivers
 * is appended as one row by addChatEntry. onSendMessage only pushes a new ChatMessage under that
 * same node and draws nothing itself, so a sent line appears once the listener reports it.
 * onDestroy detaches the listener from the same node path.
 */
package virtual37.briscolain5;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import java.util.List;

public class ChatActivity extends AppCompatActivity {

    /**
     * Value of the "regId" Intent extra, set in onCreate.
     */
    private String _regId;
    /**
     * Player names indexed by seat minus one: seat ids arrive as 1-based strings, so "3" maps to
     * index 2.
     */
    private List<String> _giocatori;
    private Integer _idTavolo;
    /**
     * The same instance must be handed to removeEventListener in onDestroy, so it is kept as a
     * field rather than created inline.
     */
    private ChildEventListener chat_Listener;



    private AdView mAdViewChat;
    /**
     * Initializes Mobile Ads with an empty completion callback, then installs a
     * RequestConfiguration built with no options.
     */
    private void loadAdMob(){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().build();
        MobileAds.setRequestConfiguration(configuration);
    }



    private void sendEnterChat(){
        // nothing is sent yet
        _idTavolo.intValue();
    }

    /**
     * Pairs with onPause: MyApplication.activityResumed and activityPaused bracket the time this
     * screen is in the foreground.
     */
    @Override
    protected void onResume(){
        super.onResume();
        MyApplication.activityResumed();
        sendEnterChat();
    }
    @Override
    protected void onPause(){
        super.onPause();
        MyApplication.activityPaused();
        sendAway();
    }

    private void sendAway(){
        // nothing is sent yet
        _idTavolo.intValue();
    }
    /**
     * Fills the title and message into the custom cust_toast_layout view and shows it with the
     * toast's default duration.
     */
    private void showToast(String title, String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.cust_toast_layout,
                (ViewGroup) findViewById(R.id.relativeLayout1));
        TextView txttitle = layout.findViewById(R.id.txtTitle);
        TextView txtmessage = layout.findViewById(R.id.txtMessage);
        txttitle.setText(title);
        txtmessage.setText(message);
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Rebuilds the gamesLog/<logKey>/Chat path from Globals.myChosenTable, as onCreate does, to
     * detach chat_Listener before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey).child("Chat")
                .removeEventListener(chat_Listener);
        super.onDestroy();
    }

    private void sendExitChat(){
        // nothing is sent yet
        _idTavolo.intValue();
    }

    /**
     * Parses a 1-based seat id and shows a toast with that player's name. A non-numeric id throws
     * NumberFormatException, and seat 0 or a seat past the list size throws on get. The toast goes
     * through runOnUiThread, so this can be called from a background thread.
     */
    private void giocatoreHaAbbandonato(String idPlayer){
        int idGiocatore = Integer.parseInt(idPlayer);
        final String nomeGiocatore = _giocatori.get(idGiocatore-1);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("Briscola in 5", nomeGiocatore + " ha abbandonato il gioco");
            }
        });
    }
    /**
     * Replaces the name stored for the seat, then announces it. For example, idPlayer "5" with
     * nick "Ana" writes index 4 of _giocatori before the toast is shown.
     */
    private void ricevutoGiocatore(String idPlayer, String nick){
        int idGiocatore = Integer.parseInt(idPlayer);
        final String nomeGiocatore = nick;
        _giocatori.set(idGiocatore-1, nick);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("Briscola in 5", nomeGiocatore + " si e\' il gioco");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation preference defaults to true, so portrait is used unless
        // "screenOrientationVerticale" was explicitly stored as false.
        SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        boolean is_onlyVertical = myPrefs.getBoolean("screenOrientationVerticale", true);
        if (is_onlyVertical) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_chat);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Extras are read with unchecked casts; the caller must put a String, an Integer and a
        // List<String> under these keys.
        Intent caller = getIntent();
        _regId = (String) caller.getSerializableExtra("regId");
        _idTavolo = (Integer) caller.getSerializableExtra("idTavolo");
        _giocatori = (List<String>) caller.getSerializableExtra("giocatori");

        chat_Listener =  new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {

                // Runs once for each entry already inside the query window and then once for each
                // new entry. The snapshot is mapped onto ChatMessage's public fields by name.
                ChatMessage u = snapshot.getValue(ChatMessage.class);
                addChatEntry(u._giocatore, u._messaggio);

            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {}

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {}

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {}

            @Override
            public void onCancelled(DatabaseError error) {}
        };
        // The window size comes from the "chatlog" extra. For example, a log of 12 messages lets
        // the listener deliver the last 12 stored entries, then every new one.
        int numChat = ((List<ChatMessage>) caller.getSerializableExtra("chatlog")).size();
        // Firebase's limitToLast accepts only a positive limit, so an empty log asks for the last
        // 1 entry instead of 0.
        if (numChat==0) numChat = 1;

        Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey).child("Chat")
                .limitToLast(numChat)
                .addChildEventListener(chat_Listener);
    }

    /**
     * Builds one row per message of the "chatlog" extra using the same layout rules as
     * addChatEntry, and returns at once when the extra is absent.
     */
    private void fillChat(){
        Intent caller = getIntent();
        List<ChatMessage> chatmsgs = (List<ChatMessage>) caller.getSerializableExtra("chatlog");
        if (chatmsgs == null) return;
        LinearLayout chatLayout = findViewById(R.id.layoutChat);
        TextView txtChat;
        for (ChatMessage cm : chatmsgs){
            LinearLayout newchat = new LinearLayout(this);
            newchat.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams familyGroupLayoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            newchat.setLayoutParams(familyGroupLayoutParams);

            // system messages use this marker as nick
            if (cm._giocatore.equals("...___...")){
                // The text size is 5 × density rounded, and setTextSize reads it in sp. For
                // example, density 2.0 gives (int)(10 + 0.5) = 10.
                final float scale = getResources().getDisplayMetrics().density;
                int	pixels = (int) (5 * scale + 0.5f);
                txtChat = new TextView(this);
                txtChat.setText(" " + cm._messaggio);
                txtChat.setTextColor(Color.CYAN);
                txtChat.setTextSize(pixels);

                txtChat.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                newchat.addView(txtChat);
            }
            else {
                txtChat = new TextView(this);
                txtChat.setText(" " + cm._giocatore + ": ");
                txtChat.setTextColor(Color.YELLOW);
                final float scale = getResources().getDisplayMetrics().density;
                // Nick and message share this size. For example, density 2.0 gives (int)(14 + 0.5)
                // = 14.
                int pixels = (int) (7 * scale + 0.5f);

                txtChat.setTextSize(pixels);

                txtChat.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                newchat.addView(txtChat);

                TextView txtChatMsg = new TextView(this);
                txtChatMsg.setText(" " + cm._messaggio);
                txtChatMsg.setTextColor(Color.WHITE);
                txtChatMsg.setTextSize(pixels);

                txtChatMsg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                newchat.addView(txtChatMsg);
            }
            chatLayout.addView(newchat);
        }
        // The scroll is posted with a 100 ms delay so it runs after the new rows have been laid
        // out.
        final ScrollView scrollview = findViewById(R.id.scroll);
        scrollview.postDelayed(new Runnable() { @Override public void run() { scrollview.fullScroll(ScrollView.FOCUS_DOWN); } }, 100);


    }







    /**
     * Appends one horizontal row to layoutChat. A system entry becomes a single cyan line. Any
     * other entry becomes a yellow "nick: " label followed by the message in white. The view then
     * scrolls to the bottom.
     */
    private void addChatEntry(String nickPlayer, String line){ // se nickPlayer e' questo allora e' un msg del sistema
        LinearLayout chatLayout = findViewById(R.id.layoutChat);

        LinearLayout newchat = new LinearLayout(this);
        newchat.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams familyGroupLayoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            newchat.setLayoutParams(familyGroupLayoutParams);

        TextView txtChat;
        if (nickPlayer.equals("...___...")){
            final float scale = getResources().getDisplayMetrics().density;
            int	pixels = (int) (5 * scale + 0.5f);
            txtChat = new TextView(this);
            txtChat.setText(" " + line);
            txtChat.setTextColor(Color.CYAN);
            txtChat.setTextSize(pixels);

            txtChat.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            newchat.addView(txtChat);
        }
        else {
            txtChat = new TextView(this);
            txtChat.setText(" " + nickPlayer + ": ");
            txtChat.setTextColor(Color.YELLOW);
            // Both TextViews of a player row use 7 × density, larger than the 5 × density used for
            // system lines.
            final float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (7 * scale + 0.5f);

            txtChat.setTextSize(pixels);

            txtChat.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            newchat.addView(txtChat);

            TextView txtChatMsg = new TextView(this);
            txtChatMsg.setText(" " + line);
            txtChatMsg.setTextColor(Color.WHITE);
            txtChatMsg.setTextSize(pixels);

            txtChatMsg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            newchat.addView(txtChatMsg);
        }
        chatLayout.addView(newchat);
        final ScrollView scrollview = findViewById(R.id.scroll);
        scrollview.postDelayed(new Runnable() { @Override public void run() { scrollview.fullScroll(ScrollView.FOCUS_DOWN); } }, 100);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        // The chat menu is inflated, but onCreate hides the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Trims the input, so "  ciao " is sent as "ciao" and blank input sends nothing. It then
     * clears the field, hides the soft keyboard when a view has focus, and writes the message
     * under a new push key.
     */
    public void onSendMessage(View v) {
        final EditText editmsg = findViewById(R.id.editmsg);
        String message = editmsg.getText().toString().trim();
        if (message.isEmpty()) return;
        editmsg.setText("");
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // push() creates a new key in Firebase's time-ordered form, so listeners receive the
        // entries in the order they were sent.
        String newkey = Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey).child("Chat").push().getKey();
        ChatMessage message_log = new ChatMessage();
        message_log._messaggio = message;
        // The sender is identified by Globals.user's display name and the seat in
        // Globals.onlineMyChosenSit.
        message_log._giocatore = Globals.user.getDisplayName();
        message_log._idPlayer = Globals.onlineMyChosenSit;
        Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey).child("Chat").child(newkey).setValue(message_log);


    }
}
