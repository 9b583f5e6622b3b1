/*
 * Options screen with three action-bar tabs, each bound through a TabListener to a fragment
 * created once as a field. Before the layout is set, it requests portrait or landscape from the
 * stored screenOrientationVerticale flag. When back is pressed, it saves the five player names
 * typed in the players tab to myAppPrefs and closes.
 */
package virtual37.briscolain5;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class tabbedOptions extends AppCompatActivity {

    /**
     * Kept as fields so the same fragment instances are reused on every tab switch and remain
     * reachable from onBackPressed.
     */
    ActionBar.Tab Tab1, Tab2, Tab3;
    Fragment fragmentTab1 = new tabOpzioniGioco();
    Fragment fragmentTab2 = new tabOpzioniGioco2();
    Fragment fragmentTab3 = new tabOpzioniGiocatori();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // get screen Orientation preferences
        SharedPreferences settings = getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        boolean isScreenOrientationVerticale = settings.getBoolean("screenOrientationVerticale",true);

        // The orientation request comes before setContentView; true, or no stored value, means
        // portrait.
        if (isScreenOrientationVerticale == true) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.activity_tabbed_options);

        ActionBar actionbar_tabbar = getSupportActionBar();

        actionbar_tabbar.setDisplayShowHomeEnabled(false);
        actionbar_tabbar.setDisplayShowTitleEnabled(false);

        if(actionbar_tabbar != null) {
            actionbar_tabbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        }

        Tab1 = actionbar_tabbar.newTab().setText("Gioco (1)");
        Tab2 = actionbar_tabbar.newTab().setText("Gioco (2)");
        Tab3 = actionbar_tabbar.newTab().setText("Giocatori");

        Tab1.setTabListener(new TabListener(fragmentTab1));
        Tab2.setTabListener(new TabListener(fragmentTab2));
        Tab3.setTabListener(new TabListener(fragmentTab3));

        actionbar_tabbar.addTab(Tab1);
        actionbar_tabbar.addTab(Tab2);
        actionbar_tabbar.addTab(Tab3);

    }

    public void onBackPressed() {

        // memorizza i nomi dei giocatori del terzo fragment
        if (fragmentTab3.getView() != null) {
                SharedPreferences settings = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("player1Name", ((EditText) fragmentTab3.getView().findViewById(R.id.txtNomePl1)).getText().toString());
                editor.putString("player2Name", ((EditText) fragmentTab3.getView().findViewById(R.id.txtNomePl2)).getText().toString());
                editor.putString("player3Name", ((EditText) fragmentTab3.getView().findViewById(R.id.txtNomePl3)).getText().toString());
                editor.putString("player4Name", ((EditText) fragmentTab3.getView().findViewById(R.id.txtNomePl4)).getText().toString());
                editor.putString("player5Name", ((EditText) fragmentTab3.getView().findViewById(R.id.txtNomePl5)).getText().toString());
                editor.apply();
                editor.commit();
        }

        // The activity closes directly here rather than through the default back handling.
        finish();
    }

}
