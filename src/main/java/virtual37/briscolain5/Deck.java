/*
 * Base for card decks over _cards, a list the subclasses fill. Shuffle runs a swap pass
 * mischiateNumber times; each pass swaps every position with an index drawn from the whole list.
 * GiveMeRandomCard removes a random card from the list and returns it.
 */
package virtual37.briscolain5;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public abstract class Deck implements Serializable {
    protected List<Card> _cards;
    private void shuffleOnce() {
        Random rand;
        rand = new Random();
        for (int i = 0; i < _cards.size(); i++) {
            int randomIndex = rand.nextInt(_cards.size());
            Card temp = _cards.get(i);

            _cards.set(i, _cards.get(randomIndex));
            _cards.set(randomIndex, temp);
        }
    }
    public void Shuffle(int mischiateNumber){
        for (int i = 0; i < mischiateNumber; i++){
            shuffleOnce();
        }
    }
    /**
     * An empty list makes nextInt(0) throw IllegalArgumentException.
     */
    public Card GiveMeRandomCard(){
        Random rand = new Random();
        Card mycard = _cards.get(rand.nextInt(_cards.size()));
        _cards.remove(mycard);
        return mycard;
    }
}
