/*
 * Serializable value holding an id, a name and a total card count, fixed at construction.
 * compareTo orders by id alone, so two seeds with the same id compare as equal even if their names
 * differ.
 */
package virtual37.briscolain5;

import java.io.Serializable;

public class Seed implements Serializable,Comparable<Seed> {

    private short Id;
    private String Name;
    private short TotalAmountOfCards;

    public Seed(short id, String name,short amount)
    {
        this.Id = id;
        this.Name = name;
        this.TotalAmountOfCards = amount;
    }

    public short Id()
    {
        return this.Id;
    }

    public String Name() {
        return this.Name;
    }

    public short TotalAmountOfCards()
    {
        return this.TotalAmountOfCards;
    }

    @Override
    public int compareTo(Seed s) {
        if (this.Id == s.Id) {
            return 0;
        } else if (this.Id < s.Id) {
            return -1;
        } else {
            return 1;
        }
    }
}
