/*
 * Shows a modal score dialog with three whole numbers (the caller-and-called team's points, the
 * opponents' points and the call) and an OK button. The constructor stores the values, and
 * onCreate copies them into the layout's text views when the dialog is first shown. In trial mode,
 * each OK press counts down a stored counter before closing, and once it reaches zero, later
 * presses show the shared interstitial ad.
 */
package virtual37.briscolain5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class visualizza_punteggio extends Dialog implements
        android.view.View.OnClickListener {
    Activity ac;
    int _punteggioChiamanteChiamato;
    int _punteggioAvversari;

    public visualizza_punteggio(Activity ac, int punteggioChiamanteChiamato, int punteggioAvversari,int chiamata,boolean isTrial) {
        super(ac);
        // With cancelling disabled, back presses and outside taps cannot close the dialog, so
        // every close goes through onClick and its trial counter.
        this.setCancelable(false);
        this._punteggioAvversari=punteggioAvversari;
        this._punteggioChiamanteChiamato=punteggioChiamanteChiamato;
        this.ac = ac;
        this._chiamata=chiamata;
        this._isTrial=isTrial;
    }

    boolean _isTrial=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Punteggio");
        setContentView(R.layout.visualizza_punteggio);
        TextView txtChiamanteChiamato = findViewById(R.id.txtPointsChiamanteChiamato);
        TextView txtAvversari = findViewById(R.id.txtPointsAvversari);
        TextView txtChiamata = findViewById(R.id.txtChiamata);
        txtChiamanteChiamato.setText(Integer.valueOf(this._punteggioChiamanteChiamato).toString());
        txtAvversari.setText(Integer.valueOf(this._punteggioAvversari).toString());
        txtChiamata.setText(Integer.valueOf(this._chiamata).toString());
        ok = findViewById(R.id.btnOk);
        ok.setOnClickListener(this);
    }
    int _chiamata;
    public Button ok;

    @Override
    public void onClick(final View view) {
        if(_isTrial) {
            SharedPreferences prefs = ac.getApplication().getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
            // The counter falls back to |factor|+1 when nothing is stored yet; for example, a
            // factor of -3 gives 4, so four presses lower it to 0 before an ad is attempted.
            int interstitialCounter = prefs.getInt("interstitialCounter", Math.abs(Globals.interstitialCounterFactor)+1);
            // At zero or below, the counter is not written back, so it stays there.
            if (interstitialCounter >0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("interstitialCounter", --interstitialCounter);
                editor.apply();
                editor.commit();
            } else {
                // Show the ad if it's ready, otherwise just log it.
                if (Globals.mInterstitialAd != null) {
                    Globals.mInterstitialAd.showAd();
                }else{
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        }
        // The dialog is dismissed on every branch, whether the counter changed, the ad showed, or
        // it was not ready.
        dismiss();
    }
}
