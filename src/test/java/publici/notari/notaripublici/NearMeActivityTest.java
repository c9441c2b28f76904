/*
 * Robolectric tests of NearMeActivity feed it simulated location fixes through the shadow
 * LocationManager and check the listed notaries against their great-circle distance from the fix.
 * They also cover the permission request and its answers, the radius seek bar and its lower bound,
 * stopping location updates and delayed work on leaving, and the no-results and disabled-GPS
 * paths. Each test reaches the activity through MainActivity's nearby button, so it runs with the
 * intent the app itself builds.
 */
package publici.notari.notaripublici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearMeActivityTest {
    /**
     * Both location permissions; the tests grant them before start, or in answer to the activity's
     * own request.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Clicks the nearby search on a set-up MainActivity and builds NearMeActivity from the intent
     * that click started.
     */
    private NearMeActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnSearchNearby).performClick();
        return Robolectric.buildActivity(NearMeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Gives the shadow of the application's LocationManager, which the tests use to switch
     * providers, deliver fixes and count update listeners.
     */
    private static ShadowLocationManager gps() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    private static void fix(double lat, double lng) {
        fix(LocationManager.GPS_PROVIDER, lat, lng);
    }

    /**
     * Enables the provider, hands the location to its listeners and idles the main looper, so the
     * activity has finished reacting before the caller checks the list.
     */
    private static void fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        gps().setProviderEnabled(provider, true);
        gps().simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The listed names; each row's distance must agree with the great-circle distance from the fix. */
    private static List<String> listed(NearMeActivity activity, double lat, double lng) {
        ListView list = activity.findViewById(R.id.lvNotari);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Notari notar = (Notari) list.getAdapter().getItem(i);
            float[] meters = new float[1];
            Location.distanceBetween(lat, lng, Double.parseDouble(notar.getLatitude()), Double.parseDouble(notar.getLongitude()), meters);
            String shown = ((TextView) list.getChildAt(i).findViewById(R.id.tvDistance)).getText().toString();
            // The shown "x km" must lie within 0.1 km of the computed distance, for example 2345 m
            // gives 2.345 and a shown "2.3 km" is off by 0.045, which passes.
            assertEquals(meters[0] / 1000, Double.parseDouble(shown.replace(" km", "")), 0.1);
            names.add(notar.getNume());
        }
        assertEquals(list.getAdapter().getCount(), names.size());
        return names;
    }

    /**
     * setProgress does not call onStopTrackingTouch, so the release is invoked by hand; the idle
     * of one second lets delayed work after the release run.
     */
    private static void letGo(NearMeActivity activity, int km) {
        SeekBar seekBar = activity.findViewById(R.id.seekBar1);
        seekBar.setProgress(km);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void fixListsNotariesWithinRadius() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        NearMeActivity activity = start();
        fix(44.4268, 26.1025);
        // At the starting radius these three are within reach, in this order.
        assertEquals(Arrays.asList("Popescu Maria", "Ionescu Andrei", "Dumitrescu Elena"), listed(activity, 44.4268, 26.1025));
        assertEquals("(3) rezultate in apropiere", ((TextView) activity.findViewById(R.id.tvResultsNearby)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnSeekBar).getVisibility());

        // A 20 km radius adds a fourth, farther notary at the end of the list.
        letGo(activity, 20);
        assertEquals(Arrays.asList("Popescu Maria", "Ionescu Andrei", "Dumitrescu Elena", "Stan Mihai"), listed(activity, 44.4268, 26.1025));
        letGo(activity, 5);
        // A request for 5 km is raised to 10, and the list returns to the same three notaries.
        assertEquals(10, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());
        assertEquals(3, listed(activity, 44.4268, 26.1025).size());
    }

    @Test
    public void asksForPermissionsThenSearches() {
        NearMeActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks for location with request code 10, the code the answers below must
        // carry.
        assertEquals(10, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(LOCATION)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Imitates the user's answer: the permissions are granted in the shadow application and
        // reported as granted to the activity.
        activity.onRequestPermissionsResult(10, request.requestedPermissions, granted);
        fix(46.7712, 23.6236);
        assertEquals(Arrays.asList("Georgescu Ana"), listed(activity, 46.7712, 23.6236));
    }

    @Test
    public void coarseOnlyAnswerLocatesByNetwork() {
        NearMeActivity activity = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(10, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        fix(LocationManager.NETWORK_PROVIDER, 46.7712, 23.6236);
        assertEquals(Arrays.asList("Georgescu Ana"), listed(activity, 46.7712, 23.6236));
    }

    @Test
    public void leavingStopsUpdatesAndLateResults() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        NearMeActivity waiting = start();
        // Leaves while still waiting for a fix.
        waiting.findViewById(R.id.ivBack).performClick();
        NearMeActivity seeking = start();
        fix(44.4268, 26.1025);
        SeekBar seekBar = seeking.findViewById(R.id.seekBar1);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Leaves right after a seek-bar release, before its delayed work; the following idle must
        // not disturb the finished activity.
        seeking.findViewById(R.id.ivBack).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(seeking.isFinishing());

        ActivityController<NearMeActivity> left = Robolectric.buildActivity(NearMeActivity.class).setup();
        // Only the new activity's listener is registered, so the two back clicks above must have
        // removed theirs.
        assertEquals(1, gps().getLocationUpdateListeners().size());
        left.pause().stop().destroy();
        // Destroying the activity through its lifecycle removes its listener as well.
        assertTrue(gps().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void farFixShowsNoResultsAndDisabledGpsOpensSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        NearMeActivity activity = start();
        // A fix far from every notary must show the no-results panel.
        fix(44.1598, 28.6348);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnNoResults).getVisibility());

        NearMeActivity other = start();
        // Turning GPS off while the activity waits must send the user to the location settings
        // screen.
        gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(other).getNextStartedActivity().getAction());
    }
}
