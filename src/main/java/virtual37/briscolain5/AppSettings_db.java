/*
 * Holds public settings fields with no logic; only forceUpdate, checkInternetConnection and
 * interstitialCounterFactor get defaults here (false, true, 1).
 */
package virtual37.briscolain5;

public class AppSettings_db {

    public int minAppVersion;
    public boolean loggingEnabled;
    public boolean blockGame;
    public String messageFromServer;
    public String adsFramework;

    public boolean forceUpdate = false;
    public boolean checkInternetConnection = true;
    public int interstitialCounterFactor = 1;
}
