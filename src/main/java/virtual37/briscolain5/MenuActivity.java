/*
 * A menu screen that applies the saved orientation, relabels one text view for subscribed users
 * and shows the app version name. Each button handler puts a code in the "clickedMenu" extra, sets
 * RESULT_OK and closes the screen, leaving the caller to act on it: 0 quit, 1 settings, 2 log, 3
 * contact us, 4 rules, 5 GDPR. The result reaches only a caller that started this activity for a
 * result.
 */
package virtual37.briscolain5;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class MenuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        if(prefs.getBoolean("screenOrientationVerticale", true)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.activity_menu);

        //gestione se abbonato
        Boolean isUserSubscribed = (Boolean) getIntent().getSerializableExtra("is_user_subscribed");
        // Subscribed users see this label read as subscription status instead of its layout text.
        if(isUserSubscribed) {
            TextView txt_btn_gdpr = findViewById(R.id.txt_btn_gdpr);
            txt_btn_gdpr.setText("stato abbonamento");
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        //app version:
        final PackageInfo packageInfo;
        try {
            // If the package lookup fails, the error is printed and the version label keeps its
            // layout text.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;

            TextView textViewNomeApp = findViewById(R.id.txtVersione2);
            textViewNomeApp.setText("Briscola in 5 versione " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public with a View parameter so a layout onClick attribute can bind it; the other handlers
     * follow the same pattern with their own codes.
     */
    public void onQuit(View view) {
        Intent data = new Intent();
        data.putExtra("clickedMenu", 0);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onSettings(View view) {
        Intent data = new Intent();
        data.putExtra("clickedMenu", 1);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onLog(View view) {
        Intent data = new Intent();
        data.putExtra("clickedMenu", 2);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onContactUs(View view) {
        Intent data = new Intent();
        data.putExtra("clickedMenu", 3);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onRules(View view) {
        Intent data = new Intent();
        data.putExtra("clickedMenu", 4);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onGDPR(View view) {
        Intent data = new Intent();
        data.putExtra("clickedMenu", 5);
        setResult(RESULT_OK, data);
        finish();
    }
}
