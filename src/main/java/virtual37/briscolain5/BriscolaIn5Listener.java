/*
 * Callbacks that BriscolaIn5 fires when a human seat must play, call or bid, and after each bid,
 * call, play and auction end.
 */
package virtual37.briscolain5;

interface BriscolaIn5Listener {

    void play();
    void chiamaCarta();

    void ricevutaDichiarazioneAsta(PlayerBriscolaIn5 p, int dichiarazione);


    void giocata(PlayerBriscolaIn5 gioc, Card carta, boolean isManoFinita);
    void ricevutaChiamataCarta(PlayerBriscolaIn5 gioc, Card carta);

    void dichiara();

    void ricevutoAstaFinita(PlayerBriscolaIn5 p, int dichiarazione);


}
