/*
 * A playing card whose identity is its seed and id, while Value starts at the id and is raised
 * during play to rank cards within a trick.
 */
package virtual37.briscolain5;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Card implements Serializable, Comparable<Card> {


    private Seed Seed;
    private short Id;

    public Bitmap Image;

    public short Value;

    public Card(Seed seed, short id) {

        Seed = seed;
        Id = id;
        Value = id;

    }

    public Seed Seed()
    {
        return this.Seed;
    }

    public short Id()
    {
        return this.Id;
    }

    /**
     * Orders cards by Value alone, so two different cards can compare as 0.
     */
    @Override
    public int compareTo(Card o) {

        if (this.Value == o.Value)
        {
            return 0;
        }
        else {
            return this.Value < o.Value ? -1 : 1;
        }

    }


    /**
     * Equal when the seed ids and card ids match; the hash uses the seed name plus the id.
     */
    @Override
    public boolean equals(Object obj) {

        Card other = (Card) obj;

        return this.Seed.Id() == other.Seed.Id() && this.Id() == other.Id();
    }

    @Override
    public int hashCode() {
        return Seed().Name().hashCode() + Id();
    }

    public boolean isEqual(Card card) {

        return (Seed().compareTo(card.Seed()) == 0 && Id() == card.Id());
    }
}
