/*
 * Holds one player's database record; @IgnoreExtraProperties makes Firebase skip stored keys that
 * have no matching field here.
 */
package virtual37.briscolain5;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class DbPlayer {
    public int idPlayer;
    public String nickName;
    public long lastActivity;
    public boolean away;
    public boolean inChat;
    public String userKey;
}
