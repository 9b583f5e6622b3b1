/*
 * Builds the settings tab with a spinner of card sizes filled from the dimensionecarte array. It
 * preselects the index stored under DimensioneCarte in the private myAppPrefs preferences, and
 * writes the chosen entry back every time the selection changes, so the stored value and the
 * spinner position always agree.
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
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

public class tabOpzioniGioco2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_opzioni_gioco2, container, false);

        // Select the spinner for the card size
        Spinner spinnerDimensione = view.findViewById(R.id.cmbDimensioneCarte);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.dimensionecarte, R.layout.spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerDimensione.setAdapter(adapter);

        SharedPreferences settings;
        // This file name and key must match those used in storeDimensioneCarte, or the saved
        // choice will not be read back.
        settings =  getActivity().getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);

        // seleziona dimensione carte..
        spinnerDimensione.setSelection(settings.getInt("DimensioneCarte", 0));

        spinnerDimensione.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                // For an ArrayAdapter the item id equals its position, so picking the third entry
                // stores 2, the index that setSelection reads back.
                storeDimensioneCarte(id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        return view;
    }

    private void storeDimensioneCarte(long p_dimensione){
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings =  getActivity().getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt("DimensioneCarte", (int) p_dimensione);
        editor.apply();
        editor.commit();
    }
}
