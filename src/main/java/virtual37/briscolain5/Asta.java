/*
 * Tracks a five-player auction as one int slot per player, reached by index 0 to 4 through
 * setDichiarazione and getDichiarazione. The other methods read the slots as a whole: 60 marks a
 * slot still open and 0 marks a pass. astaFinita decides whether bidding is over. The winner and
 * final-bid methods answer only once astaFinita is true. dichiarazioneCorrenteAsta picks the live
 * bid, and the auction type chosen in the constructor changes how that bid and the final bid are
 * read.
 */
package virtual37.briscolain5;

public class Asta {

    /**
     * The two auction modes, each carrying a short code (0 or 1) returned by getValue.
     */
    public enum TipoAsta {
        TIPO_ASTA_CARTA_E_PUNTEGGIO((short)0),
        TIPO_ASTA_PUNTEGGIO((short)1);


        private final short value;
        TipoAsta(short value){
            this.value = value;
        }

        public short getValue(){
            return this.value;
        }
    }

    public TipoAsta tipoAsta() {
        return _tipoAsta;
    }
    /**
     * Slot n holds the declaration of the player at index n-1; 60 means not yet declared and 0
     * means passed, as the methods below read them.
     */
    private int dichiarazioneGiocatore1;
    private int dichiarazioneGiocatore2;
    private int dichiarazioneGiocatore3;
    private int dichiarazioneGiocatore4;
    private int dichiarazioneGiocatore5;
    private TipoAsta _tipoAsta;

    /**
     * Every slot starts at 60, so astaFinita stays false until each player has set a value other
     * than 60.
     */
    public Asta(TipoAsta asta) {
        _tipoAsta = asta;
        dichiarazioneGiocatore1 = 60;
        dichiarazioneGiocatore2 = 60;
        dichiarazioneGiocatore3 = 60;
        dichiarazioneGiocatore4 = 60;
        dichiarazioneGiocatore5 = 60;
    }

    /**
     * Indexes outside 0 to 4 match no case and change nothing.
     */
    public void setDichiarazione(int index, int dichiarazione)
    {
        switch (index) {
            case 0:
                dichiarazioneGiocatore1 = dichiarazione;
                break;
            case 1:
                dichiarazioneGiocatore2 = dichiarazione;
                break;
            case 2:
                dichiarazioneGiocatore3 = dichiarazione;
                break;
            case 3:
                dichiarazioneGiocatore4 = dichiarazione;
                break;
            case 4:
                dichiarazioneGiocatore5 = dichiarazione;
                break;
        }
    }

    /**
     * Any index outside 0 to 4 gives -1.
     */
    public int getDichiarazione(int index)
    {
        switch (index) {
            case 0:
                return dichiarazioneGiocatore1;
            case 1:
                return dichiarazioneGiocatore2;
            case 2:
                return dichiarazioneGiocatore3;
            case 3:
                return dichiarazioneGiocatore4;
            case 4:
                return dichiarazioneGiocatore5;
            default:
                return -1;
        }
    }

    /**
     * Finished only when no slot is still 60 and at least four slots are 0; five passes also count
     * as finished.
     */
    public boolean astaFinita() {
        if(dichiarazioneGiocatore1 == 60 ||
            dichiarazioneGiocatore2 == 60 ||
            dichiarazioneGiocatore3 == 60 ||
            dichiarazioneGiocatore4 == 60 ||
            dichiarazioneGiocatore5 == 60)
            return false;

        int passate = (dichiarazioneGiocatore1 == 0 ? 1 : 0) +
                (dichiarazioneGiocatore2 == 0 ? 1 : 0) +
                (dichiarazioneGiocatore3 == 0 ? 1 : 0) +
                (dichiarazioneGiocatore4 == 0 ? 1 : 0) +
                (dichiarazioneGiocatore5 == 0 ? 1 : 0);

        if(passate >= 4)
            return true;

        return false;
    }

    /**
     * True only when all five slots are 0, a case astaFinita also treats as finished.
     */
    public boolean tuttiPassano()
    {
        final int NUM_GIOCATORI = 5;
        int passate = (dichiarazioneGiocatore1 == 0 ? 1 : 0) +
                (dichiarazioneGiocatore2 == 0 ? 1 : 0) +
                (dichiarazioneGiocatore3 == 0 ? 1 : 0) +
                (dichiarazioneGiocatore4 == 0 ? 1 : 0) +
                (dichiarazioneGiocatore5 == 0 ? 1 : 0);

        return (passate == NUM_GIOCATORI);
    }

    /**
     * Before the end, returns a negative number, so callers can tell it apart from a player index.
     * For example, slot 1 at 70 with two passes gives -140.
     */
    public int vincitoreAsta() {
        int sottrazione;

        if(!astaFinita()) {
            int dich_corrente = dichiarazioneGiocatore1;

            //Asta non finita: si restituisce l'opposto di dich_corrente sommata una volta per ogni giocatore che ha passato
            sottrazione = 0;
            if(dichiarazioneGiocatore1 == 0)
                sottrazione += dich_corrente;
            if(dichiarazioneGiocatore2 == 0)
                sottrazione += dich_corrente;
            if(dichiarazioneGiocatore3 == 0)
                sottrazione += dich_corrente;
            if(dichiarazioneGiocatore4 == 0)
                sottrazione += dich_corrente;
            if(dichiarazioneGiocatore5 == 0)
                sottrazione += dich_corrente;

            return -sottrazione;
        }

        // After the end, the first non-zero slot is the winner's index, and -1 means everyone
        // passed.
        if(dichiarazioneGiocatore1 != 0)
            return 0;
        else if(dichiarazioneGiocatore2 != 0)
            return 1;
        else if(dichiarazioneGiocatore3 != 0)
            return 2;
        else if(dichiarazioneGiocatore4 != 0)
            return 3;
        else if(dichiarazioneGiocatore5 != 0)
            return 4;

        return -1;
    }

    /**
     * Returns -1 while bidding is still open.
     */
    public int dichiarazioneFinaleAsta() {
        if(astaFinita()) {
            int ret = 0;

            // Later slots overwrite earlier ones, so ret ends as the last non-zero slot, or 0 if
            // all passed.
            if(dichiarazioneGiocatore1 != 0)
                ret = dichiarazioneGiocatore1;
            if(dichiarazioneGiocatore2 != 0)
                ret = dichiarazioneGiocatore2;
            if(dichiarazioneGiocatore3 != 0)
                ret = dichiarazioneGiocatore3;
            if(dichiarazioneGiocatore4 != 0)
                ret = dichiarazioneGiocatore4;
            if(dichiarazioneGiocatore5 != 0)
                ret = dichiarazioneGiocatore5;

            // In the card-and-score mode a final value below 60 becomes 61. For example, a lone
            // remaining bid of 8 gives 61, and so does an all-pass 0; in score-only mode the 0
            // stays.
            if(_tipoAsta == TipoAsta.TIPO_ASTA_CARTA_E_PUNTEGGIO && ret < 60)
                ret = 61;

            return ret;
        }

        return -1;
    }

    /**
     * Unlike dichiarazioneFinaleAsta, returns the first non-zero slot as it stands, with no raise
     * to 61, or -1 if the auction is open or everyone passed.
     */
    public int dichiarazioneFinaleAstaCarta() {
        if(astaFinita()) {
            if(dichiarazioneGiocatore1 != 0)
                return dichiarazioneGiocatore1;
            if(dichiarazioneGiocatore2 != 0)
                return dichiarazioneGiocatore2;
            if(dichiarazioneGiocatore3 != 0)
                return dichiarazioneGiocatore3;
            if(dichiarazioneGiocatore4 != 0)
                return dichiarazioneGiocatore4;
            if(dichiarazioneGiocatore5 != 0)
                return dichiarazioneGiocatore5;
        }

        return -1;
    }

    /**
     * Determina la dichiarazione corrente dell'asta
     *
     * E' necessario capire se i giocatori stanno dichiarando i punti
     * o la carta.
     * Se l'asta è solo a punteggio o qualcuno ha dichiarato più di 60,
     * si restituisce la dichiarazione più alta; altrimenti la più bassa diversa da 0.
     */
    public int dichiarazioneCorrenteAsta() throws Exception {
        int currentDichiarazione;
        // Score-only mode, or any slot above 60, switches to the highest-bid rule.
        boolean fasePunteggioAstaCarta =
                _tipoAsta == TipoAsta.TIPO_ASTA_PUNTEGGIO || (dichiarazioneGiocatore1 > 60 || dichiarazioneGiocatore2 > 60 || dichiarazioneGiocatore3 > 60 || dichiarazioneGiocatore4 > 60 || dichiarazioneGiocatore5 > 60);

        if(fasePunteggioAstaCarta) {
            currentDichiarazione = dichiarazioneGiocatore1;
            if(dichiarazioneGiocatore2 > currentDichiarazione)
                currentDichiarazione = dichiarazioneGiocatore2;
            if(dichiarazioneGiocatore3 > currentDichiarazione)
                currentDichiarazione = dichiarazioneGiocatore3;
            if(dichiarazioneGiocatore4 > currentDichiarazione)
                currentDichiarazione = dichiarazioneGiocatore4;
            if(dichiarazioneGiocatore5 > currentDichiarazione)
                currentDichiarazione = dichiarazioneGiocatore5;

            // Reachable only if some slot was set below 60 and none is left at 60 or higher.
            if(currentDichiarazione < 60)
                throw new Exception("dichiarazione minore di 61??");
        }
        else {
            // Starts from the first non-zero slot; this stays 0 if all five passed.
            currentDichiarazione = dichiarazioneGiocatore1;
            if(currentDichiarazione == 0)
                currentDichiarazione = dichiarazioneGiocatore2;
            if(currentDichiarazione == 0)
                currentDichiarazione = dichiarazioneGiocatore3;
            if(currentDichiarazione == 0)
                currentDichiarazione = dichiarazioneGiocatore4;
            if(currentDichiarazione == 0)
                currentDichiarazione = dichiarazioneGiocatore5;

            // Then keeps the lowest non-zero value. For example, slots 60, 0, 5, 8, 60 give 5.
            if(dichiarazioneGiocatore2 != 0 && dichiarazioneGiocatore2 < currentDichiarazione)
                currentDichiarazione = dichiarazioneGiocatore2;
            if(dichiarazioneGiocatore3 != 0 && dichiarazioneGiocatore3 < currentDichiarazione)
                currentDichiarazione = dichiarazioneGiocatore3;
            if(dichiarazioneGiocatore4 != 0 && dichiarazioneGiocatore4 < currentDichiarazione)
                currentDichiarazione = dichiarazioneGiocatore4;
            if(dichiarazioneGiocatore5 != 0 && dichiarazioneGiocatore5 < currentDichiarazione)
                currentDichiarazione = dichiarazioneGiocatore5;

        }
        return currentDichiarazione;

    }
}
