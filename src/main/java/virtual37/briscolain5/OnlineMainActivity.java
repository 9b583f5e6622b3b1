/*
 * Shows a five-seat online table on top of the offline table screen, keeping every client in step
 * through one shared move log in the realtime database. The dealer pushes a deal entry. Each
 * client, the dealer included, queues that entry and every later move in `_entries`, and `applica`
 * replays them in log order. The local player's bids, called cards and played cards are written
 * from the game callbacks and skipped when they come back. A remote player's move is applied only
 * after the game has asked for it through `chiamaCarta`, `play` or `attendiDichiarazione`, which
 * record the seat and move type in `_attesa`/`_tipoAttesa`. `_manoInCorso` holds back the next
 * deal until `countPoints` or an all-pass auction ends the hand.
 */
package virtual37.briscolain5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// il tavolo di MainActivity, con i cinque posti del tavolo online: le mosse passano per gamesLog/<logKey>/LogEntries
public class OnlineMainActivity extends MainActivity {

    /**
     * All three arrays are indexed by the 0-based seat. Slot 0 of `ID_NOMI_TAVOLO` holds no view
     * id and is never looked up, because `mostraNome` skips seat 0.
     */
    private static final int[] ID_NOMI = {R.id.Player1, R.id.Player2, R.id.Player3, R.id.Player4, R.id.Player5};
    private static final int[] ID_NOMI_TAVOLO = {0, R.id.nomePlayer2, R.id.nomePlayer3, R.id.nomePlayer4, R.id.nomePlayer5};
    private static final int[] ID_PUNTI = {R.id.txtPointsPlayer1, R.id.txtPointsPlayer2, R.id.txtPointsPlayer3, R.id.txtPointsPlayer4, R.id.txtPointsPlayer5};

    /**
     * Works as a FIFO queue: only the head entry is ever examined, so one entry that is not yet
     * due holds back everything queued behind it.
     */
    private List<GameLogEntry_db> _entries = new ArrayList<>();   // le mosse arrivate e non ancora giocate
    private ArrayList<ChatMessage> _chat = new ArrayList<>();
    /**
     * The string "unknown" marks an empty seat. `startNewGame` counts seats by it, seat labels
     * show it as "CPU", and a seat that becomes "unknown" mid-game is handed to the CPU.
     */
    private String[] _nomi = {"unknown", "unknown", "unknown", "unknown", "unknown"};
    /**
     * This seat index is 0-based, while log entries carry 1-based `idPlayer` values, so `applica`
     * compares it with `posto - 1`. A value of -1 means no remote move is awaited.
     */
    private int _attesa = -1;          // il posto (0..4) di cui si attende la mossa dal log
    private int _tipoAttesa = -1;      // il tipo di mossa attesa (Globals.LogEntryType)
    /**
     * Incremented on every received bid. It tells `iniziaMano` whether `startAsta` produced a bid
     * synchronously, and it lets a delayed bid task recognise that a newer bid has made it stale.
     */
    private int _mosse = 0;
    /**
     * Stays true from the moment a deal is applied until `countPoints` runs or every player
     * passes. While it is true, a queued deal entry waits at the head of the queue.
     */
    private boolean _manoInCorso = false;

    /**
     * Rebuilt from `Globals.myChosenTable` on each call, so the chosen table must be set before
     * this activity is created.
     */
    private DatabaseReference tavolo() {
        return Globals.mDatabase.child("tables").child(Globals.myChosenTable.nomeTavolo);
    }

    private DatabaseReference log() {
        return Globals.mDatabase.child("gamesLog").child(Globals.myChosenTable.logKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before `super.onCreate` runs, so the flag already holds during all of the base
        // class's setup.
        isOnline = true;
        super.onCreate(savedInstanceState);

        // Restores the table's stored running totals. When no score has been stored yet, the
        // labels keep whatever the base layout shows.
        Punteggio punteggio = Globals.myChosenTable.punteggio;
        if (punteggio != null) {
            int[] punti = {punteggio.puntiPlayer1, punteggio.puntiPlayer2, punteggio.puntiPlayer3, punteggio.puntiPlayer4, punteggio.puntiPlayer5};
            for (int i = 0; i < 5; i++) {
                ((TextView) findViewById(ID_PUNTI[i])).setText(String.valueOf(punti[i]));
            }
        }

        Button btnChat = new Button(this);
        btnChat.setText("Chat");
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apriChat();
            }
        });
        ((RelativeLayout) findViewById(R.id.mainLayout)).addView(btnChat);

        // Each listener is kept in `Globals` under its own seat. Database seats are named
        // player1..player5, while `NomeListener` takes the 0-based index.
        Globals.myTable_pl1UserName_Listener = tavolo().child("player1").child("nickName").addValueEventListener(new NomeListener(0));
        Globals.myTable_pl2UserName_Listener = tavolo().child("player2").child("nickName").addValueEventListener(new NomeListener(1));
        Globals.myTable_pl3UserName_Listener = tavolo().child("player3").child("nickName").addValueEventListener(new NomeListener(2));
        Globals.myTable_pl4UserName_Listener = tavolo().child("player4").child("nickName").addValueEventListener(new NomeListener(3));
        Globals.myTable_pl5UserName_Listener = tavolo().child("player5").child("nickName").addValueEventListener(new NomeListener(4));

        // Watches the `userKey` of this client's own seat (`onlineMyChosenSit` is 1-based).
        // Another uid appearing there closes the screen. A null value, meaning a cleared seat, is
        // ignored.
        Globals.myTable_kickedOut_Listener = tavolo().child("player" + Globals.onlineMyChosenSit).child("userKey").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String userKey = dataSnapshot.getValue(String.class);
                if (userKey != null && !userKey.equals(Globals.user.getUid())) {
                    Toast.makeText(OnlineMainActivity.this, "Il tuo posto e' stato preso da un altro giocatore.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // Messages accumulate for the whole life of the activity. `apriChat` hands over the list
        // as it stands when the chat is opened.
        Globals.chat_Listener = log().child("Chat").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
                _chat.add(snapshot.getValue(ChatMessage.class));
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {}

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {}

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {}

            @Override
            public void onCancelled(DatabaseError error) {}
        });

        // On attach, the database also delivers the entries already in the log, so a client that
        // opens mid-game queues them all. Every addition immediately tries to drain the queue.
        Globals.gameLog_Listener = log().child("LogEntries").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
                _entries.add(snapshot.getValue(GameLogEntry_db.class));
                applica();
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {}

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {}

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {}

            @Override
            public void onCancelled(DatabaseError error) {}
        });
    }

    // i nomi dei posti; un posto lasciato vuoto durante la partita passa alla CPU
    private class NomeListener implements ValueEventListener {
        private int posto;

        NomeListener(int posto) {
            this.posto = posto;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            String nome = dataSnapshot.getValue(String.class);
            _nomi[posto] = nome == null ? "unknown" : nome;
            mostraNome(posto);

            // The takeover needs a running game, a seat that is now empty, a table that allows the
            // CPU, and a player not already marked CPU. If the game was waiting on exactly that
            // seat, the wait is cleared and the CPU makes the pending move itself, choosing the
            // method by the awaited move type.
            if (game != null && _nomi[posto].equals("unknown") && !Globals.myChosenTable.noCPU && !game._players.get(posto).isCPU()) {
                PlayerBriscolaIn5 player = game._players.get(posto);
                player.setIsCPU(true);
                if (_attesa == posto) {
                    _attesa = -1;
                    try {
                        if (_tipoAttesa == Globals.LogEntryType.DICHIARAZIONE.getValue())
                            player.dichiara();
                        else if (_tipoAttesa == Globals.LogEntryType.CARTA_CHIAMATA.getValue())
                            player.chiamaCarta();
                        else
                            player.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }

    private void mostraNome(int posto) {
        // Slot 0 of the table-label array has no view, so seat 0 only updates its entry in the
        // name list.
        String nome = _nomi[posto].equals("unknown") ? "CPU" : _nomi[posto];
        ((TextView) findViewById(ID_NOMI[posto])).setText(nome);
        if (posto > 0)
            ((TextView) findViewById(ID_NOMI_TAVOLO[posto])).setText(nome);
    }

    private void apriChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("regId", Globals.user.getUid());
        intent.putExtra("idTavolo", Globals.myChosenTable.idTable);
        // The names are copied into a fresh `ArrayList`. The chat list is the live `_chat` field.
        intent.putExtra("giocatori", new ArrayList<>(Arrays.asList(_nomi)));
        intent.putExtra("chatlog", _chat);
        startActivity(intent);
    }

    @Override
    void playOnline() {
        // The online screen has no further online menu to open, so this action simply closes it.
        finish();
    }

    @Override
    void startNewGame() {
        // Example: four nicknames set and one seat "unknown" gives `seduti` = 4, which a no-CPU
        // table rejects with an error dialog.
        int seduti = 0;
        for (String nome : _nomi) {
            if (!nome.equals("unknown"))
                seduti++;
        }
        if (Globals.myChosenTable.noCPU && seduti < 5) {
            showErrorMessage("Su questo tavolo si gioca solo in cinque.");
            return;
        }
        daiCarte(false);
    }

    @Override
    void startNewRound() {
        daiCarte(true);
    }

    // chi distribuisce scrive le carte nel log: ogni client, anche il suo, gioca la mano da quella voce
    private void daiCarte(boolean isNuovaMano) {
        MazzoBriscola mazzo = new MazzoBriscola();
        mazzo.Shuffle(10);

        CarteGiocatori_db carte = new CarteGiocatori_db();
        CarteGiocatore_db[] giocatori = {carte.cartePlayer1, carte.cartePlayer2, carte.cartePlayer3, carte.cartePlayer4, carte.cartePlayer5};
        // Card i goes to seat i % 5, so seat 1 gets cards 0, 5, 10 and so on. Each card's id is
        // filed under its seed: seed ids 0, 1 and 2 go to the first three lists, and any other id
        // goes to spades.
        for (int i = 0; i < mazzo.Cards().size(); i++) {
            Card c = mazzo.Cards().get(i);
            CarteGiocatore_db g = giocatori[i % 5];
            switch (c.Seed().Id()) {
                case 0:
                    g.carteBastoni.add((int) c.Id());
                    break;
                case 1:
                    g.carteCoppe.add((int) c.Id());
                    break;
                case 2:
                    g.carteDenari.add((int) c.Id());
                    break;
                default:
                    g.carteSpade.add((int) c.Id());
                    break;
            }
        }
        // -1 is used when no game exists yet. `iniziaMano` copies the value into `_mazziere`
        // unchanged.
        carte.mazziere = game != null ? game._mazziere : -1;
        carte.isNuovaMano = isNuovaMano;

        GameLogEntry_db entry = new GameLogEntry_db();
        entry.type = Globals.LogEntryType.DAI_CARTE.getValue();
        entry.logEntry_carteGiocatori = carte;
        scrivi(entry);
        tavolo().child("partitaInCorso").setValue(true);
    }

    private void scrivi(GameLogEntry_db entry) {
        // `push()` creates a new child key that sorts after earlier pushes, which keeps the order
        // in which listeners receive entries.
        log().child("LogEntries").push().setValue(entry);
        Globals.sendLastActivityTime();
    }

    /**
     * The returned order is grouped by seed (bastoni, coppe, denari, spade), not the order in
     * which the cards were dealt.
     */
    private List<Card> carte(CarteGiocatore_db g) throws Exception {
        MazzoBriscola mazzo = new MazzoBriscola();
        List<Card> carte = new ArrayList<>();
        for (int id : g.carteBastoni) {
            carte.add(mazzo.GetCard(MazzoBriscola.SeedsEnum.Bastoni, (short) id));
        }
        for (int id : g.carteCoppe) {
            carte.add(mazzo.GetCard(MazzoBriscola.SeedsEnum.Coppe, (short) id));
        }
        for (int id : g.carteDenari) {
            carte.add(mazzo.GetCard(MazzoBriscola.SeedsEnum.Denari, (short) id));
        }
        for (int id : g.carteSpade) {
            carte.add(mazzo.GetCard(MazzoBriscola.SeedsEnum.Spade, (short) id));
        }
        return carte;
    }

    private Card carta(int seme, int id) throws Exception {
        // `seme` indexes `SeedsEnum.values()`, so the writers' `Seed().Id()` values must follow
        // the enum's declaration order.
        return new MazzoBriscola().GetCard(MazzoBriscola.SeedsEnum.values()[seme], (short) id);
    }

    private void iniziaMano(CarteGiocatori_db carte) throws Exception {
        // A deal entry that is not marked as a new hand starts a whole new match. The previous
        // game's handlers and listener are removed first so that they no longer fire into this
        // screen.
        if (game == null || !carte.isNuovaMano) {
            if (game != null) {
                game.closeAndCleanHandlers();
                game.removeListener(this);
            }
            game = new BriscolaIn5(this, getSharedPreferences("myAppPrefs", MODE_PRIVATE).getInt("DeckType", 0));
            game.addListener(this);
            for (short i = 0; i < 5; i++) {
                // Every empty seat other than this client's own starts as a CPU player. Occupied
                // seats wait for their moves from the log.
                game.addPlayer(i, _nomi[i], i != Globals.onlineMyChosenSit - 1 && _nomi[i].equals("unknown"));
            }
            giocatore = game._players.get(Globals.onlineMyChosenSit - 1);
        }
        _manoInCorso = true;
        game._mazziere = (short) carte.mazziere;
        // Every client deals the exact hands written in the log entry, so all copies of the game
        // hold the same cards.
        game.daiCarteDebug(carte(carte.cartePlayer1), carte(carte.cartePlayer2), carte(carte.cartePlayer3), carte(carte.cartePlayer4), carte(carte.cartePlayer5));

        ((FrameLayout) findViewById(R.id.table)).removeAllViews();
        gameOver = false;
        drawCards();

        // If `startAsta` already produced a bid, `_mosse` has moved on and that bid's delayed task
        // will set the next wait. Otherwise the first bidder is awaited here.
        int mossa = _mosse;
        game.startAsta(Globals.myChosenTable.tipoAsta == Asta.TipoAsta.TIPO_ASTA_CARTA_E_PUNTEGGIO.getValue() ? Asta.TipoAsta.TIPO_ASTA_CARTA_E_PUNTEGGIO : Asta.TipoAsta.TIPO_ASTA_PUNTEGGIO, true);
        if (mossa == _mosse)
            attendiDichiarazione();
    }

    // gioca le voci del log in ordine, ognuna quando la partita arriva al turno di quel giocatore
    private void applica() {
        try {
            // Any exception ends this pass. The entries still queued stay there for the next call.
            while (!_entries.isEmpty()) {
                GameLogEntry_db e = _entries.get(0);
                if (e.type == Globals.LogEntryType.DAI_CARTE.getValue()) {
                    // The deal stays at the head until the current hand is released, so it also
                    // blocks any moves queued behind it.
                    if (_manoInCorso)
                        return;
                    _entries.remove(0);
                    iniziaMano(e.logEntry_carteGiocatori);
                    continue;
                }

                int posto = e.type == Globals.LogEntryType.DICHIARAZIONE.getValue() ? e.logEntry_dichiarazione.idPlayer
                        : e.type == Globals.LogEntryType.CARTA_CHIAMATA.getValue() ? e.logEntry_cartaChiamata.idPlayer
                        : e.logEntry_cartaGiocata.idPlayer;
                // Example: with `_attesa` = 1 and a bid awaited, a bid entry from seat 2 passes
                // this check. A card played by seat 3 would stop the loop and stay at the head.
                // This client's own entries always pass.
                if (posto != Globals.onlineMyChosenSit && (_attesa != posto - 1 || _tipoAttesa != e.type))
                    return;
                _entries.remove(0);
                // Own moves were already applied locally when they were written, so reading them
                // back only removes them from the queue.
                if (posto == Globals.onlineMyChosenSit)
                    continue;   // le mie mosse sono gia' state giocate

                // The wait is cleared before the move is applied, so a new wait set while applying
                // it is not overwritten.
                _attesa = -1;
                PlayerBriscolaIn5 player = game._players.get(posto - 1);
                if (e.type == Globals.LogEntryType.DICHIARAZIONE.getValue()) {
                    player.dichiara(e.logEntry_dichiarazione.dichiarazione);
                } else if (e.type == Globals.LogEntryType.CARTA_CHIAMATA.getValue()) {
                    player.chiamaCarta(carta(e.logEntry_cartaChiamata.seme, e.logEntry_cartaChiamata.id));
                } else {
                    Card c = carta(e.logEntry_cartaGiocata.seme, e.logEntry_cartaGiocata.id);
                    player.play(player.getCarta(c.Seed(), c.Id()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void attendi(int posto, Globals.LogEntryType tipo) {
        _attesa = posto;
        _tipoAttesa = tipo.getValue();
        // The awaited entry may already be queued, so the queue is drained right away instead of
        // waiting for the next database event.
        applica();
    }

    private void attendiDichiarazione() {
        // A bid is awaited only from a remote human while the auction is still open. CPU seats bid
        // locally, and this client's own seat bids through the UI.
        if (!game._asta.astaFinita() && game._currentPlayerIndex != Globals.onlineMyChosenSit - 1 && !game._players.get(game._currentPlayerIndex).isCPU())
            attendi(game._currentPlayerIndex, Globals.LogEntryType.DICHIARAZIONE);
    }

    @Override
    public void ricevutaDichiarazioneAsta(PlayerBriscolaIn5 gioc, int dichiarazione) {
        super.ricevutaDichiarazioneAsta(gioc, dichiarazione);
        // Only the local player's own bid is written. Remote bids came from the log, and CPU bids
        // are computed by every client on its own.
        if (gioc == giocatore) {
            GameLogEntry_db entry = new GameLogEntry_db();
            entry.type = Globals.LogEntryType.DICHIARAZIONE.getValue();
            entry.logEntry_dichiarazione = new Dichiarazione_db();
            entry.logEntry_dichiarazione.idPlayer = Globals.onlineMyChosenSit;
            entry.logEntry_dichiarazione.dichiarazione = dichiarazione;
            scrivi(entry);
        }

        // dopo il turno che MainActivity fa avanzare, si attende la dichiarazione di un altro giocatore
        final int mossa = ++_mosse;
        // The 1700 ms delay comes after the base class's turn handling. If another bid arrives in
        // the meantime, `_mosse` no longer matches and this task does nothing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mossa != _mosse)
                    return;
                // A null `game` here means the hand was dropped after every player passed. The
                // hand is released, the seat labels are refreshed, and any deal already queued is
                // applied.
                if (game == null) {
                    // tutti passano: il tavolo e' pronto per una nuova distribuzione
                    _manoInCorso = false;
                    for (int i = 0; i < 5; i++) {
                        mostraNome(i);
                    }
                    applica();
                } else {
                    attendiDichiarazione();
                }
            }
        }, 1700);
    }

    @Override
    public void chiamaCarta() {
        // `vincitoreAsta()` is a 0-based seat. When it is not this client's seat, the called card
        // is awaited as a log entry from the auction winner.
        if (game._asta.vincitoreAsta() == Globals.onlineMyChosenSit - 1)
            super.chiamaCarta();
        else
            attendi(game._asta.vincitoreAsta(), Globals.LogEntryType.CARTA_CHIAMATA);
    }

    @Override
    public void ricevutaChiamataCarta(PlayerBriscolaIn5 gioc, Card card) {
        super.ricevutaChiamataCarta(gioc, card);
        if (gioc == giocatore) {
            GameLogEntry_db entry = new GameLogEntry_db();
            entry.type = Globals.LogEntryType.CARTA_CHIAMATA.getValue();
            entry.logEntry_cartaChiamata = new CartaChiamata_db();
            entry.logEntry_cartaChiamata.idPlayer = Globals.onlineMyChosenSit;
            entry.logEntry_cartaChiamata.id = card.Id();
            entry.logEntry_cartaChiamata.seme = card.Seed().Id();
            scrivi(entry);
        }
    }

    @Override
    public void play() {
        // `_currentPlayerIndex` is 0-based. On a remote turn, the card is read from the log
        // instead of being chosen on screen.
        if (game._currentPlayerIndex == Globals.onlineMyChosenSit - 1)
            super.play();
        else
            attendi(game._currentPlayerIndex, Globals.LogEntryType.CARTA_GIOCATA);
    }

    @Override
    public void giocata(PlayerBriscolaIn5 player, Card c, boolean gameFinished) {
        super.giocata(player, c, gameFinished);
        if (player == giocatore) {
            GameLogEntry_db entry = new GameLogEntry_db();
            entry.type = Globals.LogEntryType.CARTA_GIOCATA.getValue();
            entry.logEntry_cartaGiocata = new Carta_db();
            entry.logEntry_cartaGiocata.idPlayer = Globals.onlineMyChosenSit;
            entry.logEntry_cartaGiocata.id = c.Id();
            entry.logEntry_cartaGiocata.seme = c.Seed().Id();
            scrivi(entry);
        }
    }

    @Override
    void countPoints() {
        // The base method has already updated the point labels. Their text is parsed back as whole
        // totals, so a label that is not numeric would make `parseInt` throw.
        super.countPoints();

        // il punteggio del tavolo tiene i totali
        int[] punti = new int[5];
        for (int i = 0; i < 5; i++) {
            punti[i] = Integer.parseInt(((TextView) findViewById(ID_PUNTI[i])).getText().toString());
        }
        Punteggio punteggio = new Punteggio();
        punteggio.puntiPlayer1 = punti[0];
        punteggio.puntiPlayer2 = punti[1];
        punteggio.puntiPlayer3 = punti[2];
        punteggio.puntiPlayer4 = punti[3];
        punteggio.puntiPlayer5 = punti[4];
        // The whole score object is replaced with the current totals for all five seats.
        tavolo().child("punteggio").setValue(punteggio);

        // Releasing the hand lets a deal entry already waiting at the head of the queue be applied
        // immediately.
        _manoInCorso = false;
        applica();
    }
}
