/*
 * Shows a single search card and turns its inputs into an SQL query for the results screen.
 * onCreateViewHolder inflates the card, keeps its two text fields in adapter fields, and wires the
 * search button, the nearby button and the Enter key listener. makeSearch reads those fields, so
 * it works only after a holder has been created. The query text travels to ResultsActivity as the
 * query extra.
 */
package publici.notari.notaripublici;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	static final int TYPE_HEADER = 0;
    static final int TYPE_CELL = 1;

    /**
     * Set by the latest onCreateViewHolder call; with one item, that is the only card.
     */
    EditText etNumeNotar;
    EditText etOrasNotar;

    Activity activity;

    List<Object> contents = new ArrayList<Object>() {{ add(new Object()); }};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The same card layout is used whatever viewType is passed.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_single, parent, false);

        Button btnSearch = v.findViewById(R.id.btnSearch);
        Button btnSearchNearby = v.findViewById(R.id.btnSearchNearby);
        etNumeNotar = v.findViewById(R.id.etNumeNotar);
        etOrasNotar = v.findViewById(R.id.etOrasNotar);

        etNumeNotar.setOnKeyListener(listenToEnter);
        etOrasNotar.setOnKeyListener(listenToEnter);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSearch();
            }
        });

        btnSearchNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the nearby-search screen without passing any data.
                Intent i=new Intent(activity.getApplicationContext(), NearMeActivity.class);

                activity.startActivity(i);
            }
        });

        return new RecyclerView.ViewHolder(v) {
        };
    }

    // doubles single quotes so the input stays inside the SQL string literal
    private String escapeSql(CharSequence text) {
        return text.toString().replace("'", "''");
    }

    public void makeSearch(){

        // verific daca furnizat ceva in campurile de cautare
        if (etNumeNotar.getText().length() == 0 && etOrasNotar.getText().length() == 0){
            Toast.makeText(activity.getApplicationContext(),"Nu ati completat nici un camp!", Toast.LENGTH_LONG).show();
            return;
        }

        // verific daca nu sunt doar spatii pe campuri
        if (etNumeNotar.getText().toString().trim().isEmpty() && etOrasNotar.getText().toString().trim().isEmpty()){
            Toast.makeText(activity.getApplicationContext(),"Va rugam sa introduceti valori valide!", Toast.LENGTH_LONG).show();
            return;
        }

        // After the guards at least one field is non-empty, so one of the branches below always
        // replaces this placeholder.
        String SQL_select = "SELECT nume, localitate, judet, adresa, tel_fax, email, lat, lng FROM notari where " ;

        if (etNumeNotar.getText().length() > 0 && etOrasNotar.getText().length() == 0) {
            // Name only: typing ion gives ...where lower(nume) like '%ion%'.
            SQL_select = "SELECT nume, localitate, judet, adresa, tel_fax, email, lat, lng FROM notari where lower(nume) like '%" + escapeSql(etNumeNotar.getText()) + "%'";
        }

        else if (etNumeNotar.getText().length() > 0 && etOrasNotar.getText().length() > 0) {
            // Both fields: the name and locality patterns are joined with AND, each a substring
            // match. Lengths are untrimmed, so a field holding only spaces still counts as filled
            // and becomes part of its pattern.
            SQL_select = "SELECT nume, localitate, judet, adresa, tel_fax, email, lat, lng FROM notari where lower(nume) like '%" + escapeSql(etNumeNotar.getText()) + "%' AND lower(localitate) like '%" + escapeSql(etOrasNotar.getText()) + "%'";
        }

        else if (etNumeNotar.getText().length() == 0 && etOrasNotar.getText().length() > 0) {
            SQL_select = "SELECT nume, localitate, judet, adresa, tel_fax, email, lat, lng FROM notari where lower(localitate) like '%" + escapeSql(etOrasNotar.getText()) + "%'";
        }

        Intent i=new Intent(activity.getApplicationContext(), ResultsActivity.class);
        i.putExtra("query", SQL_select);
        activity.startActivity(i);
    }

    public MainRecyclerViewAdapter(Activity activity){
	    this.activity = activity;
    }

    public View.OnKeyListener listenToEnter = new View.OnKeyListener()
    {
        // Consumes only the key-down of the Enter-like keys, so the search fires once per press.
        // Every other key returns false and reaches the text field normally.
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // If the event is a key-down event on the "enter" button
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER ||
                            keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                            keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                            keyCode == KeyEvent.KEYCODE_BUTTON_SELECT)) {
                // Perform action on key press
                makeSearch();
                return true;

            }
            return false;
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one card. Position 0 maps to the header type, so TYPE_CELL is
        // never returned while the count stays 1.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_CELL;
    }

}
