/*
 * Shows the activity_contattaci layout with the support action bar hidden.
 */
package virtual37.briscolain5;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Contattaci extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contattaci);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar gives null when the theme has no action bar, so the check is needed
        // before hiding it.
        if (null != actionBar)
            actionBar.hide();
    }
}
