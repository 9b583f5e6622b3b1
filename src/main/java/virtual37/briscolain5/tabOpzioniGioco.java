/*
 * Game-options tab with three spinners (deck, animation speed, auction type) filled from string
 * arrays, plus two orientation radio buttons. Every choice is written to myAppPrefs at once
 * through the private store and save helpers. The stored values are read back to set the initial
 * selections. The speed is kept as an animation time in milliseconds, and storeVelocita and the
 * switch in onCreateView convert between that time and the spinner position.
 */
package virtual37.briscolain5;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

public class tabOpzioniGioco extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_opzioni_gioco, container, false);

        // Select the spinner for deck
        Spinner spinnerDecks = view.findViewById(R.id.cmbTipoMazzo);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.mazzi, R.layout.spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerDecks.setAdapter(adapter);

        spinnerDecks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                // For an ArrayAdapter the row id equals the position, so DeckType stores the
                // spinner position.
                storeDeckType(id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Select the spinner for speed
        Spinner spinnerVelocita = view.findViewById(R.id.cmbVelocita);

        ArrayAdapter<CharSequence> adapterVelocita = ArrayAdapter.createFromResource(getActivity(), R.array.velocita, R.layout.spinner_item);

        adapterVelocita.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerVelocita.setAdapter(adapterVelocita);

        spinnerVelocita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                // As with the deck, id is the position, which storeVelocita turns into
                // milliseconds.
                storeVelocita(id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Select the spinner for Asta
        Spinner spinnerTipoAsta = view.findViewById(R.id.cmbTipoAsta);

        ArrayAdapter<CharSequence> adapterTipoAsta = ArrayAdapter.createFromResource(getActivity(), R.array.tipoasta, R.layout.spinner_item);

        adapterTipoAsta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipoAsta.setAdapter(adapterTipoAsta);

        spinnerTipoAsta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                // TipoAsta stores the spinner position as is.
                storeTipoAsta(id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // The listeners are already attached, so the setSelection calls below can reach the store
        // helpers and write back the values just read.
        SharedPreferences settings;
        settings =  getActivity().getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);

        // seleziona tipo mazzo..
        int deckType = settings.getInt("DeckType", 0);
        // The stored value is used directly as a position; 0 selects the first entry.
        spinnerDecks.setSelection(deckType);

        // seleziona velocita..
        int velocita_animazione = settings.getInt("VelocitaAnimazione", 600);
        // Inverse of storeVelocita: 800 gives position 0, 600 gives 1, 400 gives 2, and any other
        // stored time falls back to position 1.
        switch (velocita_animazione) {
            case 800:
                spinnerVelocita.setSelection(0);
                break;

            case 600:
                spinnerVelocita.setSelection(1);
                break;

            case 400:
                spinnerVelocita.setSelection(2);
                break;

            default:
                spinnerVelocita.setSelection(1);
                break;
        }


        // seleziona Tipo Asta..
        int tipoAsta = settings.getInt("TipoAsta", 1);
        spinnerTipoAsta.setSelection(tipoAsta);

        // imposta il flag "screenOrientationVerticale"
        RadioButton radioBtnScreenOrientVerticale = view.findViewById(R.id.rbVerticale);
        radioBtnScreenOrientVerticale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScreenOrientation(true);
            }
        });

        RadioButton radioBtnScreenOrientOrizzontale = view.findViewById(R.id.rbOrizzontale);
        radioBtnScreenOrientOrizzontale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScreenOrientation(false);
            }
        });

        // Defaults to true, so portrait is checked when no value has been stored.
        boolean isScreenOrientationVerticale = settings.getBoolean("screenOrientationVerticale",true);

        if (isScreenOrientationVerticale == true) {
            radioBtnScreenOrientVerticale.setChecked(true);
        } else {
            radioBtnScreenOrientOrizzontale.setChecked(true);
        }

        return view;
    }

    /**
     * The long position is narrowed to int before storing.
     */
    private void storeDeckType(long p_deckType){
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings =  getActivity().getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt("DeckType", (int) p_deckType);
        editor.apply();
        editor.commit();
    }

    private void storeTipoAsta(long p_tipoAsta){
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings =  getActivity().getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt("TipoAsta", (int) p_tipoAsta);
        editor.apply();
        editor.commit();
    }

    private void storeVelocita(long p_velocita){
        int iVel;
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings =  getActivity().getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        editor = settings.edit();

        // converte la posizione dello spinner nella durata dell'animazione
        switch ((int) p_velocita){
            case 0:
                iVel = 800;
                break;

            case 1:
                iVel = 600;
                break;

            case 2:
                iVel = 400;
                break;

            default:
                iVel = 600;
                break;
        }

        editor.putInt("VelocitaAnimazione", iVel);
        editor.apply();
        editor.commit();
    }

    /**
     * The stored flag is read by tabbedOptions and by this tab to pick the orientation and the
     * checked button.
     */
    private void saveScreenOrientation(boolean screenOrientationVerticale){
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings =  getActivity().getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean("screenOrientationVerticale", screenOrientationVerticale);
        editor.apply();
        editor.commit();
    }

}
