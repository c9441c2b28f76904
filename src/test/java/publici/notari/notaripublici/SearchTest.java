/*
 * Robolectric tests of searching by name and town on MainActivity and of the resulting
 * ResultsActivity list. searchCard fills the card and returns the intent it started, or null when
 * the input was refused; results builds the activity from that intent and idles until the list is
 * in place; names reads the listed notaries. Further tests cover the row's expand and collapse,
 * its call, report and directions actions, and DataBaseHelper queried directly.
 */
package publici.notari.notaripublici;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Fills the search card, presses Search (or Enter in the town field), returns what it started. */
    private static Intent searchCard(String name, String town, boolean enter) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.etNumeNotar)).setText(name);
        EditText etOras = main.findViewById(R.id.etOrasNotar);
        etOras.setText(town);
        if (enter) {
            // Only a key-down Enter is sent; it must start the search just as the button does.
            etOras.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        } else {
            main.findViewById(R.id.btnSearch).performClick();
        }
        // Null when the input was refused and nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static ResultsActivity results(Intent intent) {
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
        // Idles so that work the activity posts, such as filling the list, has finished before
        // names are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> names(ResultsActivity activity) {
        ListView list = activity.findViewById(R.id.lvNotari);
        List<String> names = new ArrayList<>();
        // Gives an empty list when no adapter was set, as when nothing matched.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((Notari) list.getAdapter().getItem(i)).getNume());
        }
        return names;
    }

    @Test
    public void searchListsMatchingNotaries() {
        Intent byName = searchCard("pop", "", false);
        assertEquals(ResultsActivity.class.getName(), byName.getComponent().getClassName());
        // A part of a name matches regardless of case, "pop" finds both "Popescu Maria" and "Popa
        // Cristian".
        assertEquals(Arrays.asList("Popescu Maria", "Popa Cristian"), names(results(byName)));
        // A lower-case town alone matches, and with both fields filled, as in the next line, only
        // notaries matching both are listed.
        assertEquals(Arrays.asList("Popescu Maria", "Ionescu Andrei"), names(results(searchCard("", "bucuresti", false))));
        assertEquals(Arrays.asList("Ionescu Andrei"), names(results(searchCard("ion", "bucur", true))));
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Both fields empty gives one message and whitespace-only fields give another; neither
        // starts an activity.
        assertNull(searchCard("", "", false));
        assertEquals("Nu ati completat nici un camp!", ShadowToast.getTextOfLatestToast());
        assertNull(searchCard("  ", " ", false));
        assertEquals("Va rugam sa introduceti valori valide!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noMatchShowsNoResults() {
        // A name with an apostrophe must still reach the results screen and show the no-results
        // panel.
        ResultsActivity activity = results(searchCard("d'arc", "", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnNoResults).getVisibility());
        assertTrue(names(activity).isEmpty());
    }

    @Test
    public void noQueryFinishes() {
        // Without search input the results screen finishes at once.
        assertTrue(results(new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class)).isFinishing());
    }

    @Test
    public void rowShowsDetailsAndActs() {
        ResultsActivity activity = results(searchCard("dumitrescu", "", false));
        View row = ((ListView) activity.findViewById(R.id.lvNotari)).getChildAt(0);
        View details = row.findViewById(R.id.lnDetails);
        assertEquals(View.GONE, details.getVisibility());
        row.findViewById(R.id.ivMore).performClick();
        // Each toggle is followed by a one-second idle so the delayed visibility change has
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, details.getVisibility());
        row.findViewById(R.id.ivLess).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, details.getVisibility());

        LinearLayout phones = row.findViewById(R.id.lnTelephone);
        // The row's phone area has three children; the second one is checked here.
        assertEquals(3, phones.getChildCount());
        View second = phones.getChildAt(1);
        assertEquals("0733 444 555", ((TextView) second.findViewById(R.id.tvTelNumber)).getText().toString());

        second.findViewById(R.id.ivCallButton).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent keeps the number's spaces after "tel:".
        assertEquals("tel:0733 444 555", dial.getData().toString());

        second.findViewById(R.id.ivReport).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{activity.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The report mail joins name, full address and the chosen phone number with CRLF line
        // breaks.
        assertEquals("Dumitrescu Elena\r\nBd. Pipera nr. 1, Voluntari, jud. Ilfov\r\n0733 444 555", mail.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.ivDirection).performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Directions open a maps URL whose daddr is the notary's latitude and longitude joined by
        // ", ".
        assertEquals("http://maps.google.com/maps?daddr=44.4906, 26.1764", maps.getData().toString());

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lessCollapsesItsOwnRow() {
        ListView list = results(searchCard("pop", "", false)).findViewById(R.id.lvNotari);
        // Both rows are expanded before the first one is collapsed, so the check below shows that
        // "less" affects only its own row.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        first.findViewById(R.id.ivMore).performClick();
        second.findViewById(R.id.ivMore).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        first.findViewById(R.id.ivLess).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, first.findViewById(R.id.lnDetails).getVisibility());
        assertTrue(first.findViewById(R.id.ivMore).isShown());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lnDetails).getVisibility());
        assertTrue(second.findViewById(R.id.ivLess).isShown());
    }

    @Test
    public void dataBaseHelperAnswersQueries() throws Exception {
        // createDataBase and then openDataBase must run before any query.
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        helper.createDataBase();
        helper.openDataBase();
        // A query that matches no row gives null rather than an empty string.
        assertNull(helper.getQueryFromDB("SELECT nume FROM notari WHERE judet = 'Nicaieri'"));
        assertEquals("Popa Cristian", helper.getAllDataFromDB());
        helper.close();
    }
}
