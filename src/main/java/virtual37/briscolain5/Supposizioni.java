/*
 * Serializable holder for a list of cards, starting empty.
 */
package virtual37.briscolain5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Supposizioni implements Serializable{
    public List<Card> carteMancanti=new ArrayList<>();
}
