/*
 * Holds the player who won a hand and the winning card; both are set only in the constructor and
 * read through two getters.
 */
package virtual37.briscolain5;

public class VincitoreMano {
    private PlayerBriscolaIn5 _vincitoreMano;
    private Card _cartaVincente;

    public VincitoreMano(PlayerBriscolaIn5 vincitoreMano, Card cartaVincente) {
        this._vincitoreMano = vincitoreMano;
        this._cartaVincente = cartaVincente;
    }

    public PlayerBriscolaIn5 vincitoreMano() { return _vincitoreMano;}
    public Card cartaVincente() { return _cartaVincente;}
}
