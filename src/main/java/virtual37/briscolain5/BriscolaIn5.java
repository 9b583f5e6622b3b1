/*
 * Runs a five-seat game: it maps every card to a drawable, deals, drives the bidding through an
 * Asta, handles the card call that sets _briscola, and plays eight tricks (Mano objects) per game.
 * Each step is reported to the registered BriscolaIn5Listener objects. Player objects report their
 * moves back through the PlayerListener callbacks. Those callbacks advance _currentPlayerIndex and
 * then either let a CPU seat act directly or ask the listeners to prompt a human seat. The code
 * needs startAsta before chiamaCarta or startGame, because those read _asta. It needs a card call
 * before any trick is scored, and startGame before the first ricevutoGiocata. _currentPlayerIndex
 * is shared by bidding and trick play, and every event is also appended to the LogManager.
 */
package virtual37.briscolain5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BriscolaIn5 implements PlayerListener
{
    /**
     * Used only for resource lookups: the drawable ids built in the constructor and the back
     * image.
     */
    private Activity page;
    /**
     * Notified in registration order by each fan-out method; adding or removing a listener from
     * inside a callback during that loop would modify the ArrayList while it is iterated.
     */
    private List<BriscolaIn5Listener> listeners = new ArrayList<>();
    /**
     * Dealer seat; -1 means no auction has run yet, and startAsta turns that into 0, while
     * startGame advances it with a wrap from 4 to 0.
     */
    public short _mazziere = -1;
    public List<PlayerBriscolaIn5> _players = new ArrayList<>();
    /**
     * Zero-based seat whose turn it is, for bids and for plays; each move advances it by one with
     * a wrap from the last seat back to 0.
     */
    public short _currentPlayerIndex = 0;
    /**
     * The called card object as found in the hand that holds it, compared by seed and id when
     * cards are played and printed when a trick is scored.
     */
    public Card _cartaChiamata;
    public Seed _briscola;
    /**
     * Seat that made the card call; startAsta resets it to -1.
     */
    public int _indexGiocatoreChiamante;
    /**
     * Seat whose played card matched _cartaChiamata; stays -1 until that card appears on the
     * table.
     */
    public int _indexGiocatoreChiamato;
    /**
     * Seat after _currentPlayerIndex at the moment startAsta or startGame computes the turn order.
     */
    public short _giocatoreDiManoAlProssimoGioco;
    private LogManager _log;
    private int _tipoMazzo;
    /**
     * Drawable id per card, filled once in the constructor; getIdentifier yields 0 for a name with
     * no matching drawable.
     */
    private HashMap<Card, Integer> cardsImages;
    public Bitmap dorsoImage;


    /**
     * Builds the image map from a fresh MazzoBriscola and decodes the back image once; the deck
     * type also selects the name prefix.
     */
    public BriscolaIn5 (Activity page, int tipoMazzo) {
        this.page = page;

        _tipoMazzo = tipoMazzo;
        _log = new LogManager();
        _currentPlayerIndex = -1;
        cardsImages = new HashMap<Card, Integer>();

        String nomeMazzo = getNomeMazzo(_tipoMazzo);

        MazzoBriscola mazzoBriscola = new MazzoBriscola();

        for (Card card : mazzoBriscola.Cards())
        {
            int id = card.Id();
            // For tipoMazzo 1 and a card with id 7 the name is "piacentine", then the seed name,
            // then "_7", and it is lowercased before the lookup; an unknown deck type gives an
            // empty prefix.
            String imgName = nomeMazzo + card.Seed().Name() + "_" + String.valueOf(id);
            int resID = this.page.getResources().getIdentifier(imgName.toLowerCase() , "drawable", this.page.getPackageName());
            this.cardsImages.put(card, resID);
        }

        int dorsoImageId = this.page.getResources().getIdentifier("dorso", "drawable", this.page.getPackageName());
        dorsoImage = BitmapFactory.decodeResource(this.page.getResources(), dorsoImageId);
    }

    public void addListener(BriscolaIn5Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(BriscolaIn5Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks every listener to let a human seat play a card.
     */
    public void gioca() {

        for (BriscolaIn5Listener listener : listeners) {
            listener.play();
        }

    }

    /**
     * Asks every listener to let a human auction winner pick the card to call.
     */
    public void raiseChiamaCarta() {

        for (BriscolaIn5Listener listener : listeners) {
            listener.chiamaCarta();
        }

    }

    /**
     * Asks every listener to let a human seat bid.
     */
    public void dichiara() {

        for (BriscolaIn5Listener listener : listeners) {
            listener.dichiara();
        }

    }

    public void astaFinita (PlayerBriscolaIn5 player, int dichiarazione) {

        for (BriscolaIn5Listener listener : listeners) {
            listener.ricevutoAstaFinita(player, dichiarazione);
        }

    }

    public void played (PlayerBriscolaIn5 player, Card carta, boolean isManoFinita) {

        for (BriscolaIn5Listener listener : listeners) {
            listener.giocata(player, carta, isManoFinita);
        }

    }

    public void dichiarazioneAsta (PlayerBriscolaIn5 player, int dichiarazione) {

        for (BriscolaIn5Listener listener : listeners) {
            listener.ricevutaDichiarazioneAsta(player, dichiarazione);
        }

    }

    public void chiamaCarta(PlayerBriscolaIn5 player, Card card) {

        for (BriscolaIn5Listener listener : listeners) {
            listener.ricevutaChiamataCarta(player, card);
        }

    }

    /**
     * Only the auction winner calls: a CPU winner picks its card itself, otherwise the listeners
     * are prompted.
     */
    public void chiamaCarta() {
        int indiceVincitoreAsta = _asta.vincitoreAsta();

        if (_players.get(indiceVincitoreAsta).isCPU())
            _players.get(indiceVincitoreAsta).chiamaCarta();
        else
            raiseChiamaCarta();
    }

    public int TipoMazzo() {
        return _tipoMazzo;
    }

    public LogManager getLog() {
        return this._log;
    }

    /**
     * Scans the map with isEqual, matching on seed and id rather than on the map's own lookup;
     * returns null when no card matches.
     */
    public Integer getCardImage (Card card) {

        for (HashMap.Entry<Card, Integer> entry : cardsImages.entrySet())
        {
            Card currentKey = entry.getKey();


            if (currentKey.isEqual(card))
            {
                return entry.getValue();
            }
        }

        return null;
    }

    /**
     * Registers this game as the player's listener, so the player's bids, calls and plays reach
     * the callbacks below; seats are indexed in the order they are added.
     */
    public PlayerBriscolaIn5 addPlayer(short playerIndex, String name, boolean isCPU) {

        PlayerBriscolaIn5 player = new PlayerBriscolaIn5(playerIndex, name, isCPU, this);

        _players.add(player);
        player.addListener(this);

        return player;
    }

    /**
     * Detaches this game from every player so their later events no longer reach it.
     */
    public void closeAndCleanHandlers() {

        for (PlayerBriscolaIn5 player: _players) {
            player.removeListener(this);
        }

    }

    /**
     * Deals fixed hands for testing: seat i receives list i. The log and each player's
     * supposizioni are reset first, and at least five players must exist or get(4) throws.
     */
    public void daiCarteDebug(List<Card> carte1, List<Card> carte2, List<Card> carte3, List<Card> carte4, List<Card> carte5) throws Exception {


        MazzoBriscola mazzoBriscola = new MazzoBriscola();

        mazzoBriscola.Shuffle(10);

        _log.logEntries.clear();

        for (PlayerBriscolaIn5 player: _players) {

            player.cards().clear();
            player.cleanSupposizioni();
        }

        _players.get(0).cards().addAll(carte1);
        _players.get(1).cards().addAll(carte2);
        _players.get(2).cards().addAll(carte3);
        _players.get(3).cards().addAll(carte4);
        _players.get(4).cards().addAll(carte5);

        // Each logged hand is a new ArrayList copy, so later plays do not change the recorded
        // list.
        writeLog(new LogEntry(LogManager.LogType.CartePossedute, _players.get(0)._name, null, new ArrayList<>(_players.get(0).cards()), null, -1));
        writeLog(new LogEntry(LogManager.LogType.CartePossedute, _players.get(1)._name, null, new ArrayList<>(_players.get(1).cards()), null, -1));
        writeLog(new LogEntry(LogManager.LogType.CartePossedute, _players.get(2)._name, null, new ArrayList<>(_players.get(2).cards()), null, -1));
        writeLog(new LogEntry(LogManager.LogType.CartePossedute, _players.get(3)._name, null, new ArrayList<>(_players.get(3).cards()), null, -1));
        writeLog(new LogEntry(LogManager.LogType.CartePossedute, _players.get(4)._name, null, new ArrayList<>(_players.get(4).cards()), null, -1));

    }

    /**
     * Clears the log, the hands and each player's supposizioni, then deals one random card to each
     * seat per round until the deck is empty.
     */
    public void daiCarte() throws Exception {

        MazzoBriscola mazzoBriscola = new MazzoBriscola();

        mazzoBriscola.Shuffle(10);

        _log.logEntries.clear();

        for (PlayerBriscolaIn5 player: _players) {

            player.cards().clear();
            player.cleanSupposizioni();
        }

        while (mazzoBriscola.Cards().size() > 0) {

            // The deck must divide evenly among the seats: 40 cards and 5 seats give 8 rounds,
            // while 40 cards and 3 seats leave 1 card after 13 rounds and throw.
            if (mazzoBriscola.Cards().size() < _players.size())
                throw new Exception("errore distribuzione carte");
            else {

                for (PlayerBriscolaIn5 p: _players) {

                    p.gotCard(mazzoBriscola.GiveMeRandomCard());

                }

            }
        }

        writeLog(new LogEntry(LogManager.LogType.CartePossedute, _players.get(0)._name, null, new ArrayList<>(_players.get(0).cards()), null, -1));
        writeLog(new LogEntry(LogManager.LogType.CartePossedute, _players.get(1)._name, null, new ArrayList<>(_players.get(1).cards()), null, -1));
        writeLog(new LogEntry(LogManager.LogType.CartePossedute, _players.get(2)._name, null, new ArrayList<>(_players.get(2).cards()), null, -1));
        writeLog(new LogEntry(LogManager.LogType.CartePossedute, _players.get(3)._name, null, new ArrayList<>(_players.get(3).cards()), null, -1));
        writeLog(new LogEntry(LogManager.LogType.CartePossedute, _players.get(4)._name, null, new ArrayList<>(_players.get(4).cards()), null, -1));

    }

    /**
     * Appends to the in-memory log and mirrors the text to the Android warning log, printing
     * "empty message" when the entry has no text.
     */
    public void writeLog(LogEntry entry) {
        _log.logEntries.add(entry);

        Log.w("loog", entry.testo != null ? entry.testo : "empty message" );
    }

    /**
     * Returns false unless exactly five players exist. Otherwise it resets the call, creates the
     * auction and picks the first bidder as the seat after the dealer; the dealer itself is not
     * moved here.
     */
    public boolean startAsta(Asta.TipoAsta tipo, boolean isOnline) throws Exception {

        if (_players.size() != 5)
            return false;

        _indexGiocatoreChiamante = -1;
        _indexGiocatoreChiamato = -1;

        _asta = new Asta(tipo);

        for (PlayerBriscolaIn5 player: _players) {
            player.cleanSupposizioni();
        }

        // First game: the dealer becomes seat 0, seat 1 bids first and seat 2 is recorded as the
        // seat after.
        if (_mazziere == -1) {
            _mazziere = 0;

            _currentPlayerIndex = ((short) (_mazziere + 1));
            _giocatoreDiManoAlProssimoGioco = ((short) (_currentPlayerIndex + 1));
        }
        else {

            // Dealer 4 wraps, so seat 0 bids first.
            if (_mazziere == 4) {
                _currentPlayerIndex = 0;
                _giocatoreDiManoAlProssimoGioco = ((short) (_currentPlayerIndex + 1));
            }
            else {
                _currentPlayerIndex = ((short) (_mazziere + 1));
                _giocatoreDiManoAlProssimoGioco = ((short) (_currentPlayerIndex + 1));
            }

        }

        writeLog(new LogEntry(LogManager.LogType.InizioMano, null, null, null, " --- iniziata asta  ---", -1));

        if (_players.get(_currentPlayerIndex).isCPU()) {

            _players.get(_currentPlayerIndex).dichiara();
        }
        else {

            // Online, only the seat matching this device's chosen seat is prompted; that seat
            // number is one-based, hence the minus one.
            if (!isOnline || (isOnline && _currentPlayerIndex == Globals.onlineMyChosenSit - 1)) {
                dichiara();
            }
        }

        return true;
    }

    /**
     * Takes a one-based seat number from 1 to 5; with no players added yet the call does nothing.
     */
    public void setPlayerCPU (int numberPlayer, boolean isCPU) throws Exception {

        if (numberPlayer < 1 || numberPlayer  > 5) {
            throw new Exception("index non valido");
        }

        if (_players.size() > 0)
            _players.get(numberPlayer - 1).setIsCPU(isCPU);

    }


    /**
     * Prompts the seat at _currentPlayerIndex for its next bid while the auction is still open;
     * the online rule matches startAsta.
     */
    public void dichiarare(boolean isOnline) throws Exception {


        if (!_asta.astaFinita()) {


            if (_players.get(_currentPlayerIndex).isCPU())
                _players.get(_currentPlayerIndex).dichiara();
            else {

                if (!isOnline ||
                        (isOnline && _currentPlayerIndex == Globals.onlineMyChosenSit - 1)) {
                    dichiara();
                }
            }

        }


    }

    /**
     * Starts a new game with an empty list of tricks and a first Mano, advances the dealer, then
     * gives the first lead to the auction winner.
     */
    public boolean startGame() throws Exception {

        _mani = new ArrayList<Mano>();

        _manoCorrente = new Mano();
        _mani.add(_manoCorrente);

        writeLog(new LogEntry(LogManager.LogType.InizioMano, null, null, null, " --- iniziata mano " + String.valueOf(_mani.size()) + " ---", -1));

        // Dealer 4 wraps to 0, otherwise the dealer moves up one; after the first startAsta set it
        // to 0, this makes seat 1 the dealer.
        if (_mazziere == 4) {
            _currentPlayerIndex = 0;
            _giocatoreDiManoAlProssimoGioco =  ((short) (_currentPlayerIndex + 1));
            _mazziere = 0;
        }
        else {
            _currentPlayerIndex = ((short) (_mazziere + 1));
            _giocatoreDiManoAlProssimoGioco =  ((short) (_currentPlayerIndex + 1));
            _mazziere++;
        }

        // Overrides the seat computed above, so the auction winner always leads the first trick.
        _currentPlayerIndex = (short)_asta.vincitoreAsta();

        if (_players.get(_currentPlayerIndex).isCPU()) {
            _players.get(_currentPlayerIndex).play();
        }
        else {
            gioca();
        }




        return true;
    }

    /**
     * Records the play in the current trick, marks the called seat when the called card appears,
     * notifies the players, logs the play and fires played.
     */
    @Override
    public void ricevutoGiocata(PlayerBriscolaIn5 player, Card card) throws Exception {

        _manoCorrente.addGiocata(player, card);

        // Equality here is by seed and id, so the played card does not have to be the same object
        // as _cartaChiamata.
        if (card.isEqual(_cartaChiamata)) {
            _indexGiocatoreChiamato = player.index();
        }

        // True only for the last card of the eighth trick, which ends the game's play.
        boolean isManoFinita = (_mani.size() == 8 && _manoCorrente.getGiocate().size() == _players.size());

        // On that final card the players are not told of the play and the turn does not advance.
        if (!isManoFinita) {

            for (PlayerBriscolaIn5 p: _players) {
                p.ascoltaGiocata(player, card);
            }

            if (_currentPlayerIndex == _players.size() - 1)
                _currentPlayerIndex = 0;
            else
                _currentPlayerIndex++;

        }

        int resID = getCardImage(card);

        writeLog(new LogEntry(LogManager.LogType.Giocata, player._name, null, null, "giocata: " + player._name + " - " + String.valueOf(card.Id()) + " " + card.Seed().Name(), resID));

        played(player, card, isManoFinita);
    }

    /**
     * Returns null until every seat has played in the current trick. Then it updates card values,
     * picks the winner, gives them the next lead and opens a new trick.
     */
    public PlayerBriscolaIn5 manoFinita() {

        if (_manoCorrente.getGiocate().size() == _players.size()) {
            // Values are updated for every played card before the winner is chosen, so the
            // comparison uses the updated values.
            for (PairGiocata paio : _manoCorrente.getGiocate()) {
                aggiornaValoriCarte(paio.second());
            }

            VincitoreMano vincitore = determinaVincitoreMano(_manoCorrente);


            _currentPlayerIndex = vincitore.vincitoreMano().index();

            // After the eighth trick the fresh Mano is not added, so mani() keeps exactly eight
            // entries.
            if (_mani.size() == 8) {
                _manoCorrente = new Mano();

                return vincitore.vincitoreMano();
            }
            else {
                _manoCorrente = new Mano();
                _mani.add(_manoCorrente);

                writeLog(new LogEntry(LogManager.LogType.InizioMano, null, null, null,  "iniziata mano  " + _mani.size(), -1));

                return vincitore.vincitoreMano();
            }
        }
        else
            return null;

    }

    /**
     * Moves the game forward for the seat at _currentPlayerIndex: a CPU seat plays itself, and a
     * human seat is prompted through the listeners.
     */
    public void play(boolean isOnline) throws Exception {
        if (isOnline) {
            if (_players.get(_currentPlayerIndex).isCPU()) {
                // Online the CPU move is delayed 500 ms on this thread's Looper, and the seat is
                // read again when the delayed code runs.
                Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _players.get(_currentPlayerIndex).play();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        500
                );
            }
            else {
                gioca();
            }

        }
        else {
            // Offline a human holding a single card plays it automatically instead of being
            // prompted.
            if (_players.get(_currentPlayerIndex).isCPU() || _players.get(_currentPlayerIndex).cards().size() == 1)
                _players.get(_currentPlayerIndex).play();
            else {

                gioca();
            }

        }
    }

    public List<Mano> mani() {
        return _mani;
    }

    public Mano manoCorrente() {
        return _manoCorrente;
    }


    /**
     * Picks the trick winner by walking the cards in play order and keeping the current best card
     * and its player. A trump card is one of the _briscola seed. A non-trump card never beats a
     * trump. A trump beats a non-trump. Between two trumps the higher Value wins. Needs a
     * non-empty trick and a card call already made.
     */
    public VincitoreMano determinaVincitoreMano (Mano mano) {

        PlayerBriscolaIn5 vincitore = null;
        Seed semePrimaCarta = mano.getGiocate().get(0).second().Seed();

        Card cartaMaxVincente = null;

        Log.d("determinaVincitoreMano", "---------------------------------------------------------");

        // Reads _cartaChiamata, so it must be set before a trick is scored.
        Log.d("determinaVincitoreMano", "carta chiamata: " + _cartaChiamata.Id() + " di " + _cartaChiamata.Seed().Name());
        for (PairGiocata pg : mano.getGiocate()) {

            Log.d("determinaVincitoreMano", pg.first()._name + ": " + pg.second().Id() + " di " + pg.second().Seed().Name());

        }

        for (PairGiocata paio : mano.getGiocate()) {

            if (cartaMaxVincente == null) {
                cartaMaxVincente = paio.second();
                vincitore = paio.first();

                continue;
            }

            // The continue also skips the led-seed check below.
            if (paio.second().Seed().compareTo(_briscola) != 0 && cartaMaxVincente.Seed().compareTo(_briscola) == 0) {
                // una carta non di briscola non batte mai una briscola
                continue;
            }
            else {

                if (paio.second().Seed().compareTo(_briscola) == 0 && cartaMaxVincente.Seed().compareTo(_briscola) != 0) {
                    cartaMaxVincente = paio.second();
                    vincitore = paio.first();

                }
                else {

                    if (paio.second().Seed().compareTo(_briscola) == 0 && cartaMaxVincente.Seed().compareTo(_briscola) == 0) {

                        if (paio.second().Value > cartaMaxVincente.Value) {
                            cartaMaxVincente = paio.second();
                            vincitore = paio.first();

                        }
                        else if (paio.second().Value == cartaMaxVincente.Value) {

                            // Trump tie on Value: id 1 holds or takes the lead first, then id 3,
                            // and otherwise the higher id wins.
                            if (cartaMaxVincente.Id() == 1) {

                            }
                            else {

                                if (paio.second().Id() == 1) {
                                    cartaMaxVincente = paio.second();
                                    vincitore = paio.first();

                                }
                                else {

                                    if (paio.second().Id() == 3 && cartaMaxVincente.Id() != 1) {
                                        cartaMaxVincente = paio.second();
                                        vincitore = paio.first();

                                    }
                                    else if (cartaMaxVincente.Id() == 3 && paio.second().Id() != 1) {

                                    }
                                    else {
                                        if (paio.second().Id() > cartaMaxVincente.Id()) {
                                            cartaMaxVincente = paio.second();
                                            vincitore = paio.first();

                                        }

                                    }

                                }

                            }

                        }
                    }
                }
            }


            // A card of the led seed takes the lead when its Value is higher; example: led card
            // Value 4, same seed Value 7 leads, then a trump of Value 2 leads, and a later
            // led-seed card is skipped.
            if (paio.second().Seed().compareTo(semePrimaCarta) == 0)
            {

                if (paio.second().Value > cartaMaxVincente.Value) {

                    cartaMaxVincente = paio.second();
                    vincitore = paio.first();

                }
            }

        }

        VincitoreMano ret = new VincitoreMano(vincitore, cartaMaxVincente);

        Log.d("determinaVincitoreMano", "vincitore mano: " + ret.vincitoreMano()._name + " carta: " + ret.cartaVincente().Id() + " di " + ret.cartaVincente().Seed().Name());

        return ret;
    }

    /**
     * Raises the Value of a played card and of every same-seed card that ranked below it, both on
     * the table and in any hand.
     */
    private void aggiornaValoriCarte(Card card) {

        for (PairGiocata pg : _manoCorrente.getGiocate()) {

            if (pg.second().Seed().compareTo(card.Seed()) == 0) {

                // Table cards need a Value strictly lower than the played card, so the played card
                // itself is left alone in this loop.
                if (pg.second().Value < card.Value) {

                    pg.second().Value += 1;

                }

            }

        }

        for (PlayerBriscolaIn5 pl : _players) {

            for (Card cartaP : pl.cards()) {

                if (cartaP.Seed().compareTo(card.Seed()) == 0) {

                    // Held cards are raised when their Value is lower or equal; example: played
                    // Value 5, a held 4 becomes 5, a held 7 stays, and the played card then
                    // becomes 6.
                    if (cartaP.Value <= card.Value) {
                        cartaP.Value += 1;
                    }

                }

            }

        }

        card.Value += 1;

    }


    /**
     * Stores the bid under the bidder's seat, moves the turn on past seats whose recorded bid is
     * 0, and when the auction is over schedules astaFinita for the winner.
     */
    @Override
    public void ricevutaDichiarazioneAsta(PlayerBriscolaIn5 player, int dichiarazione) {

        _asta.setDichiarazione(player.index(), dichiarazione);

        if (_currentPlayerIndex == _players.size() - 1)
            _currentPlayerIndex = 0;
        else
            _currentPlayerIndex++;

        int conta = 0;

        // A recorded 0 is logged as "passo"; at most six extra steps are taken, so the loop ends
        // even if every seat holds 0.
        while (_asta.getDichiarazione(_currentPlayerIndex) == 0) {

            if (conta > 5)
                break;

            if (_currentPlayerIndex == _players.size() - 1)
                _currentPlayerIndex = 0;
            else
                _currentPlayerIndex++;

            conta++;

        }


        // When everyone passes there is no winner, and astaFinita is not raised.
        if (_asta.astaFinita() && !_asta.tuttiPassano()) {
            _currentPlayerIndex = (short)_asta.vincitoreAsta();

            Handler handler = new Handler();

            // Define the code block to be executed
            Runnable runnableCode = new Runnable() {
                @Override
                public void run() {
                    astaFinita(player, dichiarazione);
                }
            };

            // Runs 1.3 s later on this thread's Looper, after the dichiarazioneAsta notification
            // below.
            handler.postDelayed(runnableCode, 1300);
        }


        dichiarazioneAsta(player, dichiarazione);


        String testo = dichiarazione == 0 ? "passo" : Integer.toString(dichiarazione);

        writeLog(new LogEntry(LogManager.LogType.Dichiarazione, player._name, null, null, testo, -1));
    }

    /**
     * Records the calling seat, finds the called card in whichever hand holds it, makes its seed
     * the trump seed, notifies the listeners and logs the call.
     */
    @Override
    public void ricevutaChiamataCarta(PlayerBriscolaIn5 player, Card card) {
        _indexGiocatoreChiamante = player.index();

        for (PlayerBriscolaIn5 pl : _players) {

            try {
                // The first hand holding the card wins and the search stops; an exception from one
                // hand is printed and the search continues, and if no hand matches, _cartaChiamata
                // keeps its earlier value.
                if (pl.hasCarta(card.Seed(), card.Id())) {
                    _cartaChiamata = pl.getCarta(card.Seed(), card.Id());
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        _briscola = card.Seed();

        chiamaCarta (player, card);

        // Id 1 is logged as "Asso", any other id as its number.
        String testo = card.Id() == 1 ? "Chiamo Asso di " + card.Seed().Name() : "Chiamo " + String.valueOf(card.Id()) + " di " + card.Seed().Name();

        writeLog(new LogEntry(LogManager.LogType.Dichiarazione, player._name, null, null, testo, -1));
    }


    /**
     * Maps deck type 0 to 3 to the drawable name prefix; other values give an empty prefix.
     */
    String getNomeMazzo(int tipoMazzo) {

        switch (tipoMazzo) {
            case 0:
                return "napoletane";
            case 1:
                return "piacentine";
            case 2:
                return "siciliane";
            case 3:
                return "toscane";
            default:
                return "";
        }


    }

    /**
     * Card points by id: 1 gives 11, 3 gives 10, 8 gives 2, 9 gives 3, 10 gives 4, and all others
     * give 0, so the scoring ids of one seed total 30.
     */
    public int getPuntiCarta(int id) {

        switch (id) {
            case 1:
                return 11;
            case 3:
                return 10;
            case 8:
                return 2;
            case 9:
                return 3;
            case 10:
                return 4;
            default:
                return 0;
        }

    }

    /**
     * Trick in progress; a new one is made in startGame and after each completed trick.
     */
    private Mano _manoCorrente;
    private List<Mano> _mani;

    /**
     * Auction of the current game, replaced on each startAsta.
     */
    public Asta _asta;

}
