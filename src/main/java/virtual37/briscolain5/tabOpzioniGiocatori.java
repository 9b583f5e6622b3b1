/*
 * Player-options tab. It reads myAppPrefs to check the "player 1 is CPU" box and fill the five
 * name fields, using fixed default names when a key is absent. The checkbox is saved as soon as it
 * is clicked. The names are not saved here: tabbedOptions reads these EditTexts from this
 * fragment's view when back is pressed.
 */
package virtual37.briscolain5;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class tabOpzioniGiocatori extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_opzioni_giocatori, container, false);

        SharedPreferences settings;
        settings = getActivity().getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);

        // False when no value has been stored yet.
        boolean player1isCPU = settings.getBoolean("player1isCPU",false);

        CheckBox checkIsCPU = view.findViewById(R.id.chkIsCPU);
        checkIsCPU.setChecked(player1isCPU);
        checkIsCPU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings;
                SharedPreferences.Editor editor;
                settings = getActivity().getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
                editor = settings.edit();
                // Stores the state after the click has already toggled the box.
                editor.putBoolean("player1isCPU", ((CheckBox) v).isChecked());
                editor.apply();
                editor.commit();
            }
        });

        // Each default is used only when its key has never been stored.
        String nomePl1 = settings.getString("player1Name", "Player1");
        String nomePl2 = settings.getString("player2Name", "Raffaele");
        String nomePl3 = settings.getString("player3Name", "Giancarlo");
        String nomePl4 = settings.getString("player4Name", "Marco");
        String nomePl5 = settings.getString("player5Name", "Giuseppe");

        EditText tnomePl1 = view.findViewById(R.id.txtNomePl1);
        tnomePl1.setText(nomePl1,null);
        EditText tnomePl2 = view.findViewById(R.id.txtNomePl2);
        tnomePl2.setText(nomePl2,null);
        EditText tnomePl3 = view.findViewById(R.id.txtNomePl3);
        tnomePl3.setText(nomePl3,null);
        EditText tnomePl4 = view.findViewById(R.id.txtNomePl4);
        tnomePl4.setText(nomePl4,null);
        EditText tnomePl5 = view.findViewById(R.id.txtNomePl5);
        tnomePl5.setText(nomePl5,null);

        return view;
    }
}
