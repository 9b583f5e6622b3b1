/*
 * Shows the game log passed in the "log" extra as a vertical list of rows, one per entry, after
 * applying the saved orientation preference. InizioMano entries show their text. Giocata entries
 * show the player name in a fixed-width label, followed by the card image taken from the entry's
 * stored drawable id. Dichiarazione entries show the player's declaration. getCardImage builds a
 * drawable name from the saved deck type, seed name and card id and resolves it at run time.
 */
package virtual37.briscolain5;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class LogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        // A missing preference counts as true, so portrait is the default.
        if(prefs.getBoolean("screenOrientationVerticale", true)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.activity_log);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        LogManager log = (LogManager) getIntent().getSerializableExtra("log");
        // Without a log extra the list stays empty.
        if (log == null) return;

        LinearLayout logLayout = findViewById(R.id.layoutLog);
        for (LogEntry logEntry : log.logEntries) {
            LinearLayout riga = new LinearLayout(this);
            riga.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams Params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            riga.setLayoutParams(Params3);

            // Each entry adds exactly one row, whatever its type.
            switch (logEntry.tipo) {
                case InizioMano: {
                    TextView etichettaTesto = new TextView(this);
                    etichettaTesto.setText(logEntry.testo);
                    etichettaTesto.setTextColor(Color.LTGRAY);

                    FrameLayout.LayoutParams Params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    etichettaTesto.setLayoutParams(Params1);

                    riga.addView(etichettaTesto);
                    break;
                }
                case Giocata: {
                    TextView etichettaGiocatore = new TextView(this);
                    etichettaGiocatore.setText(" " + logEntry.giocatore + ": ");
                    etichettaGiocatore.setTextColor(Color.WHITE);
                    float scale = getResources().getDisplayMetrics().density;
                    // dp to pixels, rounded to nearest: 100 dp at density 2.0 gives (int) 200.5 =
                    // 200 px. The fixed width makes the card images line up across rows.
                    int dpAsPixels = (int) (100 * scale + 0.5f);
                    FrameLayout.LayoutParams Params1 = new FrameLayout.LayoutParams(dpAsPixels, FrameLayout.LayoutParams.WRAP_CONTENT);
                    etichettaGiocatore.setLayoutParams(Params1);

                    riga.addView(etichettaGiocatore);

                    ImageView imgCarta = new ImageView(this);
                    imgCarta.setImageResource(logEntry.cartaGiocataImg);

                    float scale2 = getResources().getDisplayMetrics().density;
                    // The card image is 30 by 50 dp; at density 1.5 that is 45 by 75 px.
                    int dpAsPixels2 = (int) (30 * scale2 + 0.5f);
                    int dpAsPixels3 = (int) (50 * scale2 + 0.5f);
                    FrameLayout.LayoutParams Params2 = new FrameLayout.LayoutParams(dpAsPixels2, dpAsPixels3);
                    imgCarta.setLayoutParams(Params2);

                    riga.addView(imgCarta);

                    break;
                }
                case Dichiarazione: {
                    TextView etichettaTesto = new TextView(this);
                    etichettaTesto.setText(logEntry.giocatore + " dichiara: " + logEntry.testo);
                    etichettaTesto.setTextColor(Color.LTGRAY);

                    FrameLayout.LayoutParams Params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    etichettaTesto.setLayoutParams(Params1);

                    riga.addView(etichettaTesto);
                    break;
                }
                // Other types, such as Buongioco, DettagliStrategia and CartePossedute, still add
                // a row, but it is empty.
                default:
                    break;
            }
            logLayout.addView(riga);
        }
        final ScrollView sw = findViewById(R.id.scroll);
        // Uses the scroll view's own top offset within its parent as the vertical scroll position.
        sw.scrollTo(0, sw.getTop());
    }

    /**
     * Restituisce l'id dell'immagine della carta di briscola
     *
     * @return l'id della risorsa drawable della carta
     */
    private int getCardImage(Card c) {
        // The resource name is deck prefix + seed name + "_" + id, lowercased; deck type 1, seed
        // "Coppe" and id 3 give "piacentinecoppe_3". getIdentifier returns 0 when no drawable has
        // that name.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);

        /*
         * 0 - Napoletane
         * 1 - Piacentine
         * 2 - Siciliane
         * 3 - Toscane
         */

        String nomeMazzo = getNomeMazzo(prefs.getInt("DeckType", 0));   //napoletane

        // Boxed only so toString can be called; the value is the card's short id.
        Integer posCartaInt = (int) c.Id();
        String nomeRisorsa = nomeMazzo + c.Seed().Name() + "_" + posCartaInt.toString();
        int resourceId = getResources().getIdentifier(nomeRisorsa.toLowerCase(), "drawable", getPackageName());

        return resourceId;
    }

    /**
     * Deck types 0 to 3 map to a name prefix; any other value gives "", so the name starts
     * directly with the seed.
     */
    private String getNomeMazzo(int deckType) {
        switch (deckType) {
            case 0:
                return "napoletane";
            case 1:
                return "piacentine";
            case 2:
                return "siciliane";
            case 3:
                return "toscane";
            default:
                return "";
        }
    }
}
