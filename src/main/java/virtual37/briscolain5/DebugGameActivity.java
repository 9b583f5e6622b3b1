/*
 * Lets a user deal cards by hand. onCreate collects 40 ImageView placeholders, and drawCards shows
 * every card of a new MazzoBriscola in them. Tapping a card moves it to the player whose radio
 * button is checked, up to 10 cards per player. A second radio group sets
 * gameData.giocatoreDiMano. onGiocaClick returns gameData as the "gameData" extra with RESULT_OK
 * and finishes.
 */
package virtual37.briscolain5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class DebugGameActivity extends AppCompatActivity {

    /**
     * Created after drawCards has run; this works because selezionaCarta only reads it on a later
     * tap.
     */
    DebugGame gameData;
    /**
     * Ordered card1 to card40. drawCards fills them by position, so the deck must hold no more
     * than 40 cards, or get(counter) throws.
     */
    List<ImageView> placeHolders;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_game);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        placeHolders= new ArrayList<>();
        placeHolders.add(findViewById(R.id.placeHoldercard1));
        placeHolders.add(findViewById(R.id.placeHoldercard2));
        placeHolders.add(findViewById(R.id.placeHoldercard3));
        placeHolders.add(findViewById(R.id.placeHoldercard4));
        placeHolders.add(findViewById(R.id.placeHoldercard5));
        placeHolders.add(findViewById(R.id.placeHoldercard6));
        placeHolders.add(findViewById(R.id.placeHoldercard7));
        placeHolders.add(findViewById(R.id.placeHoldercard8));
        placeHolders.add(findViewById(R.id.placeHoldercard9));
        placeHolders.add(findViewById(R.id.placeHoldercard10));
        placeHolders.add(findViewById(R.id.placeHoldercard11));
        placeHolders.add(findViewById(R.id.placeHoldercard12));
        placeHolders.add(findViewById(R.id.placeHoldercard13));
        placeHolders.add(findViewById(R.id.placeHoldercard14));
        placeHolders.add(findViewById(R.id.placeHoldercard15));
        placeHolders.add(findViewById(R.id.placeHoldercard16));
        placeHolders.add(findViewById(R.id.placeHoldercard17));
        placeHolders.add(findViewById(R.id.placeHoldercard18));
        placeHolders.add(findViewById(R.id.placeHoldercard19));
        placeHolders.add(findViewById(R.id.placeHoldercard20));
        placeHolders.add(findViewById(R.id.placeHoldercard21));
        placeHolders.add(findViewById(R.id.placeHoldercard22));
        placeHolders.add(findViewById(R.id.placeHoldercard23));
        placeHolders.add(findViewById(R.id.placeHoldercard24));
        placeHolders.add(findViewById(R.id.placeHoldercard25));
        placeHolders.add(findViewById(R.id.placeHoldercard26));
        placeHolders.add(findViewById(R.id.placeHoldercard27));
        placeHolders.add(findViewById(R.id.placeHoldercard28));
        placeHolders.add(findViewById(R.id.placeHoldercard29));
        placeHolders.add(findViewById(R.id.placeHoldercard30));
        placeHolders.add(findViewById(R.id.placeHoldercard31));
        placeHolders.add(findViewById(R.id.placeHoldercard32));
        placeHolders.add(findViewById(R.id.placeHoldercard33));
        placeHolders.add(findViewById(R.id.placeHoldercard34));
        placeHolders.add(findViewById(R.id.placeHoldercard35));
        placeHolders.add(findViewById(R.id.placeHoldercard36));
        placeHolders.add(findViewById(R.id.placeHoldercard37));
        placeHolders.add(findViewById(R.id.placeHoldercard38));
        placeHolders.add(findViewById(R.id.placeHoldercard39));
        placeHolders.add(findViewById(R.id.placeHoldercard40));
        drawCards();

        gameData = new DebugGame();

        RadioGroup player_di_mano = findViewById(R.id.playerSelectionDiMano);
        // Maps player1dimano to player5dimano onto seats 0 to 4; any other checked id leaves the
        // current value unchanged.
        player_di_mano.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                switch (checkedId) {
                    case R.id.player1dimano:
                        gameData.giocatoreDiMano = 0;
                        break;
                    case R.id.player2dimano:
                        gameData.giocatoreDiMano = 1;
                        break;
                    case R.id.player3dimano:
                        gameData.giocatoreDiMano = 2;
                        break;
                    case R.id.player4dimano:
                        gameData.giocatoreDiMano = 3;
                        break;
                    case R.id.player5dimano:
                        gameData.giocatoreDiMano = 4;
                        break;
                }
            }
        });


    }
    /**
     * Clears the image, click listener and tag of every placeholder so no card from an earlier
     * draw stays visible or selectable.
     */
    private void cleanPlaceHolders(){
        for (ImageView placeholder : placeHolders) {
            placeholder.setImageBitmap(null);
            placeholder.setOnClickListener(null);
            placeholder.setTag(null);
        }

    }

    /**
     * Builds the drawable name as "Napoletane" + the seed's Name() + "_" + the card's Id,
     * lowercased. For example, a seed named "X" with Id 7 gives "napoletanex_7". Each
     * placeholder's tag carries its Card for selezionaCarta.
     */
    private void drawCards() {
        cleanPlaceHolders();
        MazzoBriscola cards = new MazzoBriscola();
        int counter = 0;
        for (Card card : cards.Cards()){
            String mCardCode = "";
            Integer valore = (int) card.Id();
            mCardCode = "Napoletane" + card.Seed().Name() + "_" + valore.toString();

            int imageResource = getResources().getIdentifier(mCardCode.toLowerCase(), "drawable", getPackageName());
            Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), imageResource);
            placeHolders.get(counter).setImageBitmap(imageBitmap);
            placeHolders.get(counter).setTag(card);
            placeHolders.get(counter).setVisibility(View.VISIBLE);
            counter++;
        }
        for (final ImageView placeholder : placeHolders) {
            placeholder.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The tap is passed on only when the clicked view is the one findViewById
                    // returns for this placeholder's id.
                    if (v == findViewById(placeholder.getId()))
                        selezionaCarta(placeholder);
                }
            });
        }
    }

    /**
     * Checks the five player radio buttons in order and acts for the first checked one. If that
     * player already holds 10 cards, nothing changes and the card stays on screen. Otherwise the
     * card is added and the label shows the new count, e.g. "Pl.2 (4)" after a fourth card. The
     * placeholder's image, tag and listener are then cleared so the same card can't be picked
     * twice. If no button is checked, nothing happens.
     */
    private void selezionaCarta(ImageView placeholder){
        Card myCard = (Card) placeholder.getTag();
        RadioButton rb;
        rb = findViewById(R.id.debugGamePlayer1);
        if (rb.isChecked()) {
            if (gameData.cartePlayer1.size() == 10) return;
            gameData.cartePlayer1.add(myCard);
            ((TextView) findViewById(R.id.debugGamePlayer1)).setText("Pl.1 (" + gameData.cartePlayer1.size() + ")");
            placeholder.setImageBitmap(null);
            placeholder.setTag(null);
            placeholder.setOnClickListener(null);
            return;
        }
        rb = findViewById(R.id.debugGamePlayer2);
        if (rb.isChecked()) {
            if (gameData.cartePlayer2.size() == 10) return;
            gameData.cartePlayer2.add(myCard);
            ((TextView) findViewById(R.id.debugGamePlayer2)).setText("Pl.2 (" + gameData.cartePlayer2.size() + ")");
            placeholder.setImageBitmap(null);
            placeholder.setTag(null);
            placeholder.setOnClickListener(null);
            return;
        }
        rb = findViewById(R.id.debugGamePlayer3);
        if (rb.isChecked()) {
            if (gameData.cartePlayer3.size() == 10) return;
            gameData.cartePlayer3.add(myCard);
            ((TextView) findViewById(R.id.debugGamePlayer3)).setText("Pl.3 (" + gameData.cartePlayer3.size() + ")");
            placeholder.setImageBitmap(null);
            placeholder.setTag(null);
            placeholder.setOnClickListener(null);
            return;
        }
        rb = findViewById(R.id.debugGamePlayer4);
        if (rb.isChecked()) {
            if (gameData.cartePlayer4.size() == 10) return;
            gameData.cartePlayer4.add(myCard);
            ((TextView) findViewById(R.id.debugGamePlayer4)).setText("Pl.4 (" + gameData.cartePlayer4.size() + ")");
            placeholder.setImageBitmap(null);
            placeholder.setTag(null);
            placeholder.setOnClickListener(null);
            return;
        }
        rb = findViewById(R.id.debugGamePlayer5);
        if(rb.isChecked()){
            if (gameData.cartePlayer5.size()==10) return;
            gameData.cartePlayer5.add(myCard);
            ((TextView) findViewById(R.id.debugGamePlayer5)).setText("Pl.5 (" + gameData.cartePlayer5.size() + ")");
            placeholder.setImageBitmap(null);
            placeholder.setTag(null);
            placeholder.setOnClickListener(null);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_debug_game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * gameData is Serializable, so the whole deal travels back to the caller inside the result
     * Intent.
     */
    public void onGiocaClick(View v){
            Intent resultIntent = new Intent();
            resultIntent.putExtra("gameData", gameData);
            setResult(RESULT_OK, resultIntent);
            finish();
    }
}
