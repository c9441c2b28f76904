/*
 * Runs the SQL query passed in the "query" intent extra against the notari database and lists the
 * rows with ResultsListAdapter. Without the extra, the activity closes at once. Rows are trimmed
 * and built with an empty distance, so the adapter hides the distance line. The back button drops
 * the list fields and finishes.
 */
package publici.notari.notaripublici;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResultsActivity extends AppCompatActivity {
    private ResultsListAdapter adapter;
    private ListView lvNotari;
    private List<Notari> mNotariList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        AdsManager adsManager = new AdsManager(this);
        LinearLayout nativeAdContainer = findViewById(R.id.appSearchBottom);

        adsManager.ShowMobileAd(nativeAdContainer, getString(R.string.appSearchBottom));

        lvNotari =findViewById(R.id.lvNotari);

        //Back button
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvNotari = null;
                mNotariList = null;
                adapter = null;
                finish();
            }
        });

        Intent intent = getIntent();
        String query = intent.getStringExtra("query");

        // finish only schedules the close and does not end onCreate, so the else branch is what
        // keeps the query from running.
        if (query == null){
            finish();
        }else{
            mNotariList = new ArrayList<Notari>();

            // Columns are read by position 0 to 7, so the query must select name, locality,
            // county, address, phone/fax, email, lat and lng in that order.
            Cursor cursor = GetData(query);

            if (cursor != null && cursor.getCount() > 0){
                if (cursor.moveToFirst()) {
                    do {
                        Notari notari = new Notari(
                                cursor.getString(0).replace(',', '\n').replace("\n ", "\n").trim(),
                                cursor.getString(1).trim(),
                                cursor.getString(2).trim(),
                                cursor.getString(3).trim(),
                                cursor.getString(4).trim(),
                                cursor.getString(5).trim(),
                                cursor.getString(6).trim(),
                                cursor.getString(7).trim(),
                                ""
                                );

                        mNotariList.add(notari);
                    } while(cursor.moveToNext());
                }
                cursor.close();
                adapter = new ResultsListAdapter(getApplicationContext(),this,mNotariList, lvNotari);
                lvNotari.setScrollingCacheEnabled(false);
                lvNotari.setAdapter(adapter);
            }
            else {
                // A null cursor from a database error also ends up here.
                LinearLayout lnNoResults = findViewById(R.id.lnNoResults);
                lnNoResults.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    /**
     * Creates, checks and opens the database in that order, then returns the query cursor. An
     * IOException is printed and yields null, which shows the no-results panel.
     */
    public Cursor GetData(String query){
        DataBaseHelper myDbHelper = new DataBaseHelper(getApplicationContext());

        try {
            myDbHelper.createDataBase();
            myDbHelper.checkDataBase();
            myDbHelper.openDataBase();

            return myDbHelper.getQueryFromDB(query);


        }catch(IOException e){
            e.printStackTrace();
        }finally {
            if (myDbHelper != null) myDbHelper.close();
        }
        return null;
    }
}
