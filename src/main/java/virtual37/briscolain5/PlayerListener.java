/*
 * Callbacks that receive a player's bid value, called card or played card; the played-card
 * callback may throw.
 */
package virtual37.briscolain5;

interface PlayerListener {
    public void ricevutaDichiarazioneAsta(PlayerBriscolaIn5 player, int valoreAsta);
    public void ricevutaChiamataCarta(PlayerBriscolaIn5 player, Card cartaChiamata);
    public void ricevutoGiocata(PlayerBriscolaIn5 player, Card card)throws Exception;
}
