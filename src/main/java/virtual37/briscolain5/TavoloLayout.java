/*
 * A row view for one online table that shows its five seats and lets the user sit in a free one.
 * The constructor inflates the layout, fills it with updateTavolo, and then wires five buttons
 * that each call sieditiAlTavolo with seat 1 to 5. Sitting writes the player under
 * tables/<name>/playerN and, on the first sit-down, a new game-log key. It posts a join message
 * into that log's Chat node and hands the table to the parent activity's playOnline. State is
 * shared through Globals: the user, the database root, the chosen table and seat, the game key,
 * the table-list listener and the rewarded-video flag.
 */
package virtual37.briscolain5;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TavoloLayout extends LinearLayout {
    /**
     * Table currently shown; replaced on every updateTavolo and read by sieditiAlTavolo when a
     * seat button is clicked.
     */
    public Tavolo _tavolo;

    /**
     * Receives playOnline once the user is seated, or showErrorMessage when the first-player write
     * fails.
     */
    private PlayOnline parentActivity;

    public TavoloLayout(Context context, Tavolo tavolo, PlayOnline parentActivityParam) {
        super(context);
        parentActivity = parentActivityParam;
        _tavolo = tavolo;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(R.layout.tavolo_layout, null);
        // The inflated view must be attached before updateTavolo, since every findViewById in this
        // class searches this layout's children.
        this.addView(child);

        // Besides filling the labels, this frees any seat the current user still holds at this
        // table.
        updateTavolo(tavolo);

        // imposta gli onClickListener dei pulsanti
        setOnClickListeners();
    }
    /**
     * Seat buttons map in order to seats 1 to 5; exceptions from sitting down are caught and
     * printed so they never leave the click handler.
     */
    private void setOnClickListeners(){

        Button btnPl1 = findViewById(R.id.pl1btn);
        Button btnPl2 = findViewById(R.id.pl2btn);
        Button btnPl3 = findViewById(R.id.pl3btn);
        Button btnPl4 = findViewById(R.id.pl4btn);
        Button btnPl5 = findViewById(R.id.pl5btn);

        btnPl1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    sieditiAlTavolo(1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        btnPl2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    sieditiAlTavolo(2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        btnPl3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    sieditiAlTavolo(3);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        btnPl4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    sieditiAlTavolo(4);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        btnPl5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    sieditiAlTavolo(5);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * prenota is the seat number 1 to 5. The method records the choice in Globals, stops the
     * table-list listener, writes the player, posts a chat notice, and opens the game. The branch
     * depends on whether the table already has a log key.
     */
    private void sieditiAlTavolo(int prenota) {
        // registra il tavolo scelto dall'utente
        Globals.myChosenTable = _tavolo;
        // Set before building the key below: seat 3 gives "player3".
        Globals.onlineMyChosenSit = prenota;

        String key;
        Map<String, Object> childUpdates = new HashMap<>();

        // rimuovi il listener della lista tavoli
        Globals.mDatabase.child("tables").removeEventListener(Globals.listaTavoliListener);

        // chiave per il player
        String iDplayer = "player" + Globals.onlineMyChosenSit;

        // imposta il player
        String nomeplayer = Globals.user.getDisplayName();
        DbPlayer player = new DbPlayer();
        player.nickName = nomeplayer;
        player.userKey = Globals.user.getUid();
        player.inChat = false;
        player.away = false;
        player.idPlayer = Globals.onlineMyChosenSit;
        // Milliseconds since the epoch, taken from the current Date.
        player.lastActivity = Calendar.getInstance().getTime().getTime();

        // An empty table is marked by the literal string "null" in logKey, not by a Java null.
        if (Globals.myChosenTable.logKey.equals("null")) {      // primo giocatore al tavolo
            // genera una nuova chiave per il log
            Globals.onlineGameKey = Globals.mDatabase.child("gamesLog").push().getKey();
            // Stored in the local table copy so the chat writes in the callbacks below can read it
            // from Globals.myChosenTable.
            Globals.myChosenTable.logKey = Globals.onlineGameKey;

            // aggiorna giocatore scelto e log
            childUpdates.put("/tables/" + _tavolo.nomeTavolo + "/" + iDplayer, player);      // player scelto
            // Both paths go in one updateChildren call, so the seat and the log key are applied
            // together or not at all.
            childUpdates.put("/tables/" + _tavolo.nomeTavolo + "/logKey", Globals.onlineGameKey);     // chiave univoca per il log e la chat
            Globals.mDatabase.updateChildren(childUpdates, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError error, DatabaseReference ref) {
                    if (error == null) {
                        // The Chat node is first overwritten with a placeholder string. The join
                        // message is pushed only in this write's callback, so the placeholder
                        // cannot replace it.
                        Globals.mDatabase.child("gamesLog").child(Globals.onlineGameKey).child("Chat").setValue(" - Chat begin - ", new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError error, DatabaseReference ref) {
                                // This callback runs whatever the placeholder write's outcome; its
                                // error parameter is not examined.
                                String key = Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey).child("Chat").push().getKey();
                                ChatMessage notification = new ChatMessage();
                                String messaggio = "'" + Globals.user.getDisplayName() + "' si e' seduto al tavolo";
                                notification._messaggio = messaggio;
                                // Same fixed sender value as the join notice in the other branch.
                                notification._giocatore = "...___...";
                                notification._idPlayer = Globals.onlineMyChosenSit;
                                Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey).child("Chat").child(key).setValue(notification);
                            }
                        });
                        // The game opens as soon as the seat write succeeds, without waiting for
                        // the chat writes.
                        parentActivity.playOnline(_tavolo);
                    } else {
                        parentActivity.showErrorMessage(error.getMessage());
                        // The table-list listener removed at the start is attached again, so the
                        // list refreshes after a failed sit-down.
                        Globals.mDatabase.child("tables").addValueEventListener(Globals.listaTavoliListener);
                    }

                }
            });
        } else {

            // se ci sono già giocatori al tavolo aggiorna solo il giocatore scelto usando la chiave già esistente
            Globals.onlineGameKey = Globals.myChosenTable.logKey;
            // Only this player node is written, and no completion listener is given. The code
            // below runs without waiting for the write.
            Globals.mDatabase.child("tables").child(_tavolo.nomeTavolo).child(iDplayer).setValue(player);   // aggiorna il giocatore selezionato

            // notifica tutti i player nella chat
            key = Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey).child("Chat").push().getKey();
            ChatMessage notification = new ChatMessage();

            String messaggio = "'" + Globals.user.getDisplayName() + "' si e' seduto al tavolo";
            notification._messaggio = messaggio;
            notification._giocatore = "...___...";
            notification._idPlayer = Globals.onlineMyChosenSit;
            Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey).child("Chat").child(key).setValue(notification);
            // In this branch the game opens immediately; the table-list listener stays removed.
            parentActivity.playOnline(_tavolo);
        }
    }

    /**
     * Redraws the row from tavolo. It sets the name, nicknames and auction and CPU labels, frees
     * any seat held by the current user both locally and in the database, then picks button or
     * label for each seat. Every player1..player5 must be non-null, because their fields are read
     * directly.
     */
    public void updateTavolo(Tavolo tavolo) {
        _tavolo = tavolo;
        TextView txviev_nome = findViewById(R.id.nomeTavolo);
        txviev_nome.setText(tavolo.nomeTavolo);

        TextView txNome1 = findViewById(R.id.pl1Nickname);
        TextView txNome2 = findViewById(R.id.pl2Nickname);
        TextView txNome3 = findViewById(R.id.pl3Nickname);
        TextView txNome4 = findViewById(R.id.pl4Nickname);
        TextView txNome5 = findViewById(R.id.pl5Nickname);

        Button btnPl1 = findViewById(R.id.pl1btn);
        Button btnPl2 = findViewById(R.id.pl2btn);
        Button btnPl3 = findViewById(R.id.pl3btn);
        Button btnPl4 = findViewById(R.id.pl4btn);
        Button btnPl5 = findViewById(R.id.pl5btn);

        // Nicknames are set before the seat reset below, so a freed seat keeps its old text until
        // it is hidden or replaced with "CPU".
        txNome1.setText(tavolo.player1.nickName);
        txNome2.setText(tavolo.player2.nickName);
        txNome3.setText(tavolo.player3.nickName);
        txNome4.setText(tavolo.player4.nickName);
        txNome5.setText(tavolo.player5.nickName);

        TextView txviwTipoAsta = findViewById(R.id.tipoAsta);
        TextView txviwNoCPU = findViewById(R.id.noCPUlabel);

        // Only TIPO_ASTA_CARTA_E_PUNTEGGIO shows "Carta e punteggio"; every other value shows
        // "Solo punteggio".
        if (tavolo.tipoAsta == Asta.TipoAsta.TIPO_ASTA_CARTA_E_PUNTEGGIO.getValue()) {
            txviwTipoAsta.setText("Asta: Carta e punteggio");
        } else {
            txviwTipoAsta.setText("Asta: Solo punteggio");
        }

        if (tavolo.noCPU == true) {
            txviwNoCPU.setTextColor(Color.parseColor("#00ff00"));
            txviwNoCPU.setText("No CPU");
        } else {
            // Copies the auction label's colors to undo the green set for "No CPU" when this view
            // is refreshed.
            txviwNoCPU.setTextColor(txviwTipoAsta.getTextColors());
            txviwNoCPU.setText("anche CPU");
        }

        String userKey = Globals.user.getUid();

        // controllo se il player sono io
        if (tavolo.player1.userKey.equals(userKey)) {
            tavolo.player1.userKey = "0";       // svuota e oblitera il mio player
            tavolo.player1.nickName = "unknown"; // svuota e oblitera il mio player
            Globals.mDatabase.child("tables").child(tavolo.nomeTavolo).child("player1").child("userKey").setValue("0");
            Globals.mDatabase.child("tables").child(tavolo.nomeTavolo).child("player1").child("nickName").setValue("unknown");
        }
        if (tavolo.player2.userKey.equals(userKey)) {
            tavolo.player2.userKey = "0";       // svuota e oblitera il mio player
            tavolo.player2.nickName = "unknown"; // svuota e oblitera il mio player
            Globals.mDatabase.child("tables").child(tavolo.nomeTavolo).child("player2").child("userKey").setValue("0");
            Globals.mDatabase.child("tables").child(tavolo.nomeTavolo).child("player2").child("nickName").setValue("unknown");
        }
        if (tavolo.player3.userKey.equals(userKey)) {
            tavolo.player3.userKey = "0";       // svuota e oblitera il mio player
            tavolo.player3.nickName = "unknown"; // svuota e oblitera il mio player
            Globals.mDatabase.child("tables").child(tavolo.nomeTavolo).child("player3").child("userKey").setValue("0");
            Globals.mDatabase.child("tables").child(tavolo.nomeTavolo).child("player3").child("nickName").setValue("unknown");
        }
        if (tavolo.player4.userKey.equals(userKey)) {
            tavolo.player4.userKey = "0";       // svuota e oblitera il mio player
            tavolo.player4.nickName = "unknown"; // svuota e oblitera il mio player
            Globals.mDatabase.child("tables").child(tavolo.nomeTavolo).child("player4").child("userKey").setValue("0");
            Globals.mDatabase.child("tables").child(tavolo.nomeTavolo).child("player4").child("nickName").setValue("unknown");
        }
        if (tavolo.player5.userKey.equals(userKey)) {
            tavolo.player5.userKey = "0";       // svuota e oblitera il mio player
            tavolo.player5.nickName = "unknown"; // svuota e oblitera il mio player
            Globals.mDatabase.child("tables").child(tavolo.nomeTavolo).child("player5").child("userKey").setValue("0");
            Globals.mDatabase.child("tables").child(tavolo.nomeTavolo).child("player5").child("nickName").setValue("unknown");
        }

        // A seat counts as taken only when userKey is not "0" and nickName is not "unknown". For
        // example, userKey "abc" with nickName "unknown" is free. A free seat shows its button
        // while no game is running, and "CPU" once a game is in progress.
        if (tavolo.player1.userKey.equals("0") == false
                && tavolo.player1.nickName.equals("unknown") == false) {
            btnPl1.setVisibility(View.INVISIBLE);
            txNome1.setVisibility(View.VISIBLE);
        } else {
            if (tavolo.partitaInCorso == false) {
                btnPl1.setVisibility(View.VISIBLE);
                txNome1.setVisibility(View.INVISIBLE);
            } else {
                btnPl1.setVisibility(View.INVISIBLE);
                txNome1.setText("CPU");
                txNome1.setVisibility(View.VISIBLE);
            }
        }

        if (tavolo.player2.userKey.equals("0") == false
                && tavolo.player2.nickName.equals("unknown") == false) {
            btnPl2.setVisibility(View.INVISIBLE);
            txNome2.setVisibility(View.VISIBLE);
        } else {
            if (tavolo.partitaInCorso == false) {
                btnPl2.setVisibility(View.VISIBLE);
                txNome2.setVisibility(View.INVISIBLE);
            } else {
                btnPl2.setVisibility(View.INVISIBLE);
                txNome2.setText("CPU");
                txNome2.setVisibility(View.VISIBLE);
            }
        }

        if (tavolo.player3.userKey.equals("0") == false
                && tavolo.player3.nickName.equals("unknown") == false) {
            btnPl3.setVisibility(View.INVISIBLE);
            txNome3.setVisibility(View.VISIBLE);
        } else {
            if (tavolo.partitaInCorso == false) {
                btnPl3.setVisibility(View.VISIBLE);
                txNome3.setVisibility(View.INVISIBLE);
            } else {
                btnPl3.setVisibility(View.INVISIBLE);
                txNome3.setText("CPU");
                txNome3.setVisibility(View.VISIBLE);
            }
        }

        if (tavolo.player4.userKey.equals("0") == false
                && tavolo.player4.nickName.equals("unknown") == false) {
            btnPl4.setVisibility(View.INVISIBLE);
            txNome4.setVisibility(View.VISIBLE);
        } else {
            if (tavolo.partitaInCorso == false) {
                btnPl4.setVisibility(View.VISIBLE);
                txNome4.setVisibility(View.INVISIBLE);
            } else {
                btnPl4.setVisibility(View.INVISIBLE);
                txNome4.setText("CPU");
                txNome4.setVisibility(View.VISIBLE);
            }

        }

        if (tavolo.player5.userKey.equals("0") == false
                && tavolo.player5.nickName.equals("unknown") == false) {
            btnPl5.setVisibility(View.INVISIBLE);
            txNome5.setVisibility(View.VISIBLE);
        } else {
            if (tavolo.partitaInCorso == false) {
                btnPl5.setVisibility(View.VISIBLE);
                txNome5.setVisibility(View.INVISIBLE);
            } else {
                btnPl5.setVisibility(View.INVISIBLE);
                txNome5.setText("CPU");
                txNome5.setVisibility(View.VISIBLE);
            }
        }

        // se la pubblicità non è ancora stata visualizzata disabilita i pulsanti del tavolo
        enableTavolo();

        // ridisegna l'oggetto
        invalidate();
    }

    /**
     * Enables or disables all five seat buttons from Globals.isVideoRewarded, leaving their
     * visibility as updateTavolo set it.
     */
    public void enableTavolo() {
        Button btnPl1 = findViewById(R.id.pl1btn);
        Button btnPl2 = findViewById(R.id.pl2btn);
        Button btnPl3 = findViewById(R.id.pl3btn);
        Button btnPl4 = findViewById(R.id.pl4btn);
        Button btnPl5 = findViewById(R.id.pl5btn);

        // se la pubblicità non è ancora stata visualizzata disabilita i pulsanti del tavolo
        btnPl1.setEnabled(Globals.isVideoRewarded);
        btnPl2.setEnabled(Globals.isVideoRewarded);
        btnPl3.setEnabled(Globals.isVideoRewarded);
        btnPl4.setEnabled(Globals.isVideoRewarded);
        btnPl5.setEnabled(Globals.isVideoRewarded);
    }

}
