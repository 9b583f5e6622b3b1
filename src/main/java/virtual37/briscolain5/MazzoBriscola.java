/*
 * Builds a deck of four seeds, each created with a card count of 10, and numbers cards from 1 up
 * to each seed's TotalAmountOfCards. Cards with id 1 get Value 12 and id 3 get Value 11, so both
 * outrank every other id. GetCard finds a card by seed and id.
 */
package virtual37.briscolain5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MazzoBriscola extends Deck {

    public enum TipoDiMazzo {
        Napoletane,
        Piacentine,
        Siciliane,
        Toscane
    }

    /**
     * Each seed carries a fixed short id that is stored in its Seed and compared in GetCard;
     * DebugLogListener indexes values() by declaration order, which matches these ids.
     */
    public enum SeedsEnum {
        Bastoni((short)0),
        Coppe((short)1),
        Denari((short)2),
        Spade((short)3);
        private final short value;
        SeedsEnum(short value){
            this.value = value;
        }
        public short getValue() {
            return value;
        }
    }

    private Map<SeedsEnum, Seed> _seeds = new HashMap<>();

    public MazzoBriscola() {
        _seeds.put(SeedsEnum.Bastoni, new Seed(SeedsEnum.Bastoni.getValue(), "Bastoni", (short)10));
        _seeds.put(SeedsEnum.Coppe, new Seed(SeedsEnum.Coppe.getValue(), "Coppe", (short)10));
        _seeds.put(SeedsEnum.Denari, new Seed(SeedsEnum.Denari.getValue(), "Denari", (short)10));
        _seeds.put(SeedsEnum.Spade, new Seed(SeedsEnum.Spade.getValue(), "Spade", (short)10));

        _cards = new ArrayList<>();
        // HashMap iteration order is unspecified, so the order of seed groups in _cards is not
        // fixed; look cards up with GetCard instead of by position.
        for(Map.Entry<SeedsEnum, Seed> pair : _seeds.entrySet()) {
            for(short cardId = 1; cardId <= pair.getValue().TotalAmountOfCards(); cardId++) {
                Card c = new Card(pair.getValue(), cardId);
                if(cardId == 1) {
                    c.Value = 12;
                } else if(cardId == 3) {
                    c.Value = 11;
                } else {
                    c.Value = cardId;
                }
                _cards.add(c);
            }
        }
    }

    public List<Card> Cards() { return _cards; }

    /**
     * A linear scan that returns the first card matching both seed id and card id; with no match
     * it throws a checked Exception.
     */
    public Card GetCard(SeedsEnum seedName, short cardId) throws Exception {
        for (Card c : _cards) {
            if(c.Seed().Id() == seedName.getValue()  && c.Id() == cardId)
                return c;
        }
        throw new Exception("carta non trovata");
    }
}
