/*
 * Shows notaries near the device: it asks for location permission, takes one fix from GPS or the
 * network, and then queries the notari table with a square latitude/longitude window sized by a
 * seek bar. Each row becomes a Notari that carries its great-circle distance in km from the fix.
 * The list is sorted nearest first and handed to ResultsListAdapter. The seek-bar task and the
 * location listener both call GetDataByLocation with the shared loc field, and the back button
 * clears the view fields before finishing.
 */
package publici.notari.notaripublici;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NearMeActivity extends AppCompatActivity {

    private LocationManager locationManager;
    private LocationListener listener;
    /**
     * Holds the last fix. onLocationChanged replaces it, and it is read both by the delayed
     * seek-bar task and by the distance calculation in GetDataByLocation.
     */
    Location loc = new Location("currentLocation");
    LinearLayout lnSearchForLocation;
    TextView tvResultsNearby;
    private ResultsListAdapter adapter;
    private ListView lvNotari;
    private List<Notari> mNotariList;
    SeekBar seekBar1 = null;
    LinearLayout lnSeekBar = null;
    TextView tvSearchForLocation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_me);

        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        AdsManager adsManager = new AdsManager(this);
        LinearLayout nativeAdContainer = findViewById(R.id.appNearbyBottom);
        adsManager.ShowMobileAd(nativeAdContainer, getString(R.string.appNearbyBottom));

        lnSearchForLocation =  findViewById(R.id.lnSearchForLocation);
        tvSearchForLocation = findViewById(R.id.tvSearchLocation);
        final TextView tvSeekbarDistance = findViewById(R.id.tvSeekbarDistance);
        lnSeekBar = findViewById(R.id.lnSeekBar);
        tvResultsNearby = findViewById(R.id.tvResultsNearby);

        seekBar1 = findViewById(R.id.seekBar1);
        // The radius starts at 10 km and can go up to 100 km.
        seekBar1.incrementProgressBy(10);
        seekBar1.setProgress(10);
        seekBar1.setMax(100);

        seekBar1.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;
            private int minimumValue = 10;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {

                // The label is rounded down to a multiple of ten, so 37 shows as "30 km". The
                // stored progress is not changed here, so the query in onStopTrackingTouch uses
                // the raw value.
                progress = (progressValue/10)*10;
                tvSeekbarDistance.setText(String.valueOf(progress) + " km");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Values under 10 are raised to 10, so the search window never covers less than 10
                // km.
                if (seekBar.getProgress() < minimumValue){
                    seekBar.setProgress(minimumValue);
                }
                // The old rows are removed first, so nothing stale shows during the 500 ms wait
                // before the new query runs.
                reInitControls();
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                GetDataByLocation(loc,kmToDegrees(seekBar1.getProgress()));
                            }
                        },
                        500);
            }
        });

        lvNotari =findViewById(R.id.lvNotari);

        //Back button
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                finish();
            }
        });

        requestLocation();

    }

    public void clearData(){
        lvNotari = null;
        mNotariList = null;
        adapter = null;

    }

    /**
     * Detaches the adapter, so the list view stays empty until GetDataByLocation sets a new one.
     */
    public void reInitControls(){
        mNotariList = new ArrayList<Notari>();
        adapter = null;
        lvNotari.setAdapter(null);
    }

    @TargetApi(23)
    void requestLocation(){
        // first check for permissions
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is requested only when neither fine nor coarse location is held. Below
            // API 23 nothing is asked and no updates start. Request code 10 is matched in
            // onRequestPermissionsResult, which calls back here.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION
                        , android.Manifest.permission.ACCESS_FINE_LOCATION
                        , android.Manifest.permission.INTERNET
                }, 10);
            }
            return;
        }

        // GPS needs fine location; with coarse location alone the network gives the fix.
        String provider = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // A minimum time and distance of 0 deliver updates as soon as they arrive. The listener is
        // kept in a field so that onDestroy can unregister it.
        locationManager.requestLocationUpdates(provider, 0, 0, listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Only the first fix is used: updates stop at once, so the list does not reload by
                // itself while the user reads it.
                locationManager.removeUpdates(this);
                tvSearchForLocation.setVisibility(TextView.GONE);
                lnSeekBar.setVisibility(LinearLayout.VISIBLE);

                loc = location;
                GetDataByLocation(loc,kmToDegrees(seekBar1.getProgress()));
            }

            @Override
            public void onProviderDisabled(String provider) {
                // When the provider is disabled, the user is sent to the system location settings.
                // The listener itself stays registered.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);

            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] belongs to the first permission asked, coarse location, which is enough
        // for the network provider.
        if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // listener stays null when permission was missing at creation, and then there is nothing
        // to unregister.
        if (listener != null) locationManager.removeUpdates(listener);
    }

    // Bounding box of +/- distance (in degrees) around the given location
    public String buildSearchQuery(Location loc, double distance){
        // The window is a square in degrees, not a circle. With 10 km the distance is about
        // 0.0904, so a fix at latitude 44.43 matches rows from 44.3396 to 44.5204, and corner rows
        // can lie farther away than the slider value.
        return "SELECT nume, localitate, judet, adresa, tel_fax, email, lat, lng " +
                "FROM notari where lat >="+ (loc.getLatitude()-distance) +
                " and lat <="+ (loc.getLatitude()+distance) +" and lng >= "+
                (loc.getLongitude()-distance) +" and lng <="+ (loc.getLongitude()+distance);
    }

    public void GetDataByLocation(Location loc, double distance) {
        // The back button clears the list view; a late fix or seek-bar task then has nowhere to show.
        if (lvNotari == null) return;
        // Each call builds a fresh list, so a second query never appends to the earlier results.
        mNotariList = new ArrayList<>();

        Cursor cursor = GetData(buildSearchQuery(loc,distance));

        // A null cursor from a database error and an empty cursor both show the no-results panel,
        // and in that case the adapter is not replaced.
        if (cursor != null && cursor.getCount() > 0){
            if (cursor.moveToFirst()) {
                do {
                    // Columns follow the SELECT order. The ninth argument is the distance in km
                    // from the loc field, turned into text by concatenation. The adapter parses it
                    // back to show one decimal.
                    Notari notari = new Notari(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            ""+distance(cursor.getDouble(6),cursor.getDouble(7),this.loc.getLatitude(), this.loc.getLongitude())
                    );

                    mNotariList.add(notari);
                } while(cursor.moveToNext());
            }
            cursor.close();
            findViewById(R.id.lnNoResults).setVisibility(LinearLayout.GONE);
            lnSearchForLocation.setVisibility(LinearLayout.GONE);
            tvResultsNearby.setText("("+mNotariList.size()+") rezultate in apropiere");

            //sort by distance
            Collections.sort(mNotariList, new Comparator<Notari>() {
                @Override
                public int compare(Notari lhs, Notari rhs) {
                    return Double.compare(lhs.getDistanceFloat(), rhs.getDistanceFloat());
                }
            });

            adapter = new ResultsListAdapter(getApplicationContext(),this,mNotariList, lvNotari);
            lvNotari.setAdapter(adapter);
        }
        else {
            LinearLayout lnNoResults = findViewById(R.id.lnNoResults);
            lnNoResults.setVisibility(LinearLayout.VISIBLE);
        }

    }

    /**
     * Creates, checks and opens the database through DataBaseHelper in that order, then returns
     * the query cursor. An IOException is printed and yields null, which callers treat as no
     * results.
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



    /**
     * Uses the spherical law of cosines. The angle between the points is in degrees, multiplied by
     * 60 nautical miles per degree, 1.1515 miles per nautical mile and 1.609344 km per mile. One
     * degree of arc gives about 111.19 km.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = radians2deg(dist);
        dist = dist * 60 * 1.1515 * 1.609344;
        return (dist);
    }
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }
    private double radians2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Treats one degree as 110.574 km, so 10 km gives about 0.0904 degrees and 100 km about 0.904.
     * buildSearchQuery applies the same value to both latitude and longitude.
     */
    public double kmToDegrees(int km){
        return km / 110.574;
    }
}
