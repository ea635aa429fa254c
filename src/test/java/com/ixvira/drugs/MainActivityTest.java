/*
 * Drives the launched app under Robolectric from end to end. Each test gets a freshly set-up
 * activity, finds a tab's fragment view, then types into the search box or taps list rows by their
 * visible label. It then asserts on rows, label text, visibility and toasts. Row labels join
 * brand, generic name and form with newlines. Some tests write to the database mid-flow through a
 * second DrugsHandller, which shows that the tabs query again rather than reuse rows they already
 * loaded.
 */
package com.ixvira.drugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs each job through the app as Robolectric launches it, on the bundled medicines.db. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so by the time a test starts onCreate has copied
        // the database and the pager has attached both tab fragments.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startCopiesDatabaseAndShowsTwoTabs() {
        // Opening the file at getDatabasePath proves the copy landed where the handler looks; the
        // bundled file holds 5 drug rows.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(
                activity.getDatabasePath("medicines.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(5, DatabaseUtils.queryNumEntries(copy, "drugs"));
        copy.close();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Drugs", pager.getAdapter().getPageTitle(0));
        assertEquals("Indications", pager.getAdapter().getPageTitle(1));
        // The expected order is the order the tab lists manufacturers, not alphabetical.
        assertEquals(Arrays.asList("Acme Pharma", "Zenith Labs", "Nova Health"),
                rows(tab(TabDrugsNew.class), R.id.departmentListView));
    }

    @Test
    public void drugsTabBrowsesByManufacturer() {
        View tab = tab(TabDrugsNew.class);
        tap(tab, R.id.departmentListView, "Zenith Labs");
        assertEquals("Zenith Labs", text(tab, R.id.textViewLbl));
        assertEquals(Arrays.asList("Amlopin\nAmlodipine\nTablet", "Ibufen\nIbuprofen\nTablet"),
                rows(tab, R.id.onDeptDrugsListView));
        // Choosing a manufacturer hides the browse list and its group layout and shows the back
        // control.
        assertEquals(View.GONE, tab.findViewById(R.id.departmentListView).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.groupLayout).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.detaillBack).getVisibility());
    }

    @Test
    public void drugsTabSearchesByBrandOrGenericName() {
        View tab = tab(TabDrugsNew.class);
        // "FEV" matches Feverol regardless of case, and gives two rows because that brand comes as
        // both Syrup and Tablet; "cillin" then matches inside the generic name Amoxicillin.
        type(tab, "FEV");
        assertEquals(Arrays.asList("Feverol\nParacetamol\nSyrup", "Feverol\nParacetamol\nTablet"),
                rows(tab, R.id.onDeptDrugsListView));
        type(tab, "cillin");
        assertEquals(Arrays.asList("Moxacil\nAmoxicillin\nCapsule"), rows(tab, R.id.onDeptDrugsListView));
        type(tab, "xyz");
        // A query with no match leaves a toast naming the query.
        assertEquals("No record found for xyz", ShadowToast.getTextOfLatestToast());
        // After typing the single character "x", the manufacturer list is visible again and the
        // result list is hidden.
        type(tab, "x");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.departmentListView).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.onDeptDrugsListView).getVisibility());
    }

    @Test
    public void drugsTabShowsDetailsAndGoesBack() {
        View tab = tab(TabDrugsNew.class);
        type(tab, "amox");
        tap(tab, R.id.onDeptDrugsListView, "Moxacil\nAmoxicillin\nCapsule");
        assertTrue(text(tab, R.id.resultView).contains("Brand name: Moxacil"));
        assertTrue(text(tab, R.id.resultView).contains("Manufacturer: Nova Health"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.detaillLayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.listLayout).getVisibility());

        // Going back clears the result and search text, resets the label and brings back all 3
        // manufacturers.
        tab.findViewById(R.id.backToTopButton).performClick();
        assertEquals("", text(tab, R.id.resultView));
        assertEquals("", text(tab, R.id.searchText));
        assertEquals("Browse drugs by Manufacturer", text(tab, R.id.textViewLbl));
        assertEquals(View.GONE, tab.findViewById(R.id.detaillLayout).getVisibility());
        assertEquals(3, rows(tab, R.id.departmentListView).size());

        // A drug whose row is gone by the time it is tapped
        tap(tab, R.id.departmentListView, "Nova Health");
        // Row 5 (Moxacil) is deleted after its list row is already shown, so the tap looks up a
        // drug that no longer exists.
        new DrugsHandller(activity).getWritableDatabase().execSQL("DELETE FROM drugs WHERE d_id = 5");
        tap(tab, R.id.onDeptDrugsListView, "Moxacil\nAmoxicillin\nCapsule");
        assertEquals("\nSorry no details found in database", text(tab, R.id.resultView));

        // A manufacturer with no drugs left shows no rows of the list before
        tab.findViewById(R.id.backToTopButton).performClick();
        // Nova Health now has no drugs, and the list shows zero rows instead of the Moxacil row
        // loaded before, which shows the list is queried again.
        tap(tab, R.id.departmentListView, "Nova Health");
        assertEquals(0, rows(tab, R.id.onDeptDrugsListView).size());
    }

    @Test
    public void indicationsTabBrowsesAndShowsDetails() {
        View tab = tab(TabIndications.class);
        assertEquals(Arrays.asList("Fever", "Hypertension", "Infection"),
                rows(tab, R.id.loadIndicationsListView));
        tap(tab, R.id.loadIndicationsListView, "Fever");
        // This label carries a leading space.
        assertEquals(" Fever", text(tab, R.id.textViewLbl));
        assertEquals(Arrays.asList("Feverol\nParacetamol\nSyrup", "Feverol\nParacetamol\nTablet",
                "Ibufen\nIbuprofen\nTablet"), rows(tab, R.id.onDeptDrugsListView));

        tap(tab, R.id.onDeptDrugsListView, "Feverol\nParacetamol\nTablet");
        // Multi-line database fields keep their line breaks in the result view.
        assertTrue(text(tab, R.id.resultView).contains("Indications: Fever\nHeadache"));
        assertTrue(text(tab, R.id.resultView).contains("Dosages: 1-2 tablets every 6 hours\nAt most 8 a day"));

        // Inserting Malaria before going back lets the later tap find it only if the indications
        // list is reloaded from the database.
        new DrugsHandller(activity).getWritableDatabase().execSQL("INSERT INTO indications VALUES ('Malaria')");
        tab.findViewById(R.id.backToTopButton).performClick();
        assertEquals("Browse drugs by Indications", text(tab, R.id.textViewLbl));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.loadIndicationsListView).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.detaillLayout).getVisibility());

        // An indication with no drugs shows no rows of the list before
        tap(tab, R.id.loadIndicationsListView, "Malaria");
        // Malaria has no drugs, so the list is emptied rather than left showing Fever's three
        // rows.
        assertEquals(0, rows(tab, R.id.onDeptDrugsListView).size());
    }

    @Test
    public void indicationsTabSearchesOneRowPerBrand() {
        View tab = tab(TabIndications.class);
        // Indications search gives one row per brand, so Feverol appears once even though it has
        // two forms; splitting keeps only the brand part of each label.
        type(tab, "fev");
        List<String> brands = new ArrayList<>();
        for (String row : rows(tab, R.id.onDeptDrugsListView)) {
            brands.add(row.split("\n")[0]);
        }
        assertEquals(Arrays.asList("Feverol", "Ibufen"), brands);
        type(tab, "xyz");
        assertEquals("No record found for xyz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handlerLooksUpByTypeAndName() {
        DrugsHandller db = new DrugsHandller(activity);
        List<String> manufacturers = new ArrayList<>();
        // By type, the handler returns one Drugs entry per drug, in this order: Acme Pharma then
        // Zenith Labs.
        for (Drugs drug : db.getAllDrugsByType("ANALGESIC")) {
            manufacturers.add(drug.getDManufacturer());
        }
        assertEquals(Arrays.asList("Acme Pharma", "Zenith Labs"), manufacturers);

        // Name lookup ignores case and gives a single entry for Feverol.
        List<Drugs> byName = db.getDrugsByName("FeveROL");
        assertEquals(1, byName.size());
        assertEquals("Hypersensitivity to paracetamol", byName.get(0).getDContraindications());
        assertEquals("Amoxicillin", db.getDrugsByName("Moxacil").get(0).getDName());

        // openDataBase reports true on the copied file; close releases the handler's connection.
        assertTrue(db.openDataBase());
        db.close();
    }

    /**
     * Searches the fragments the pager attached for one of the given class; if none is found the
     * test fails.
     */
    private View tab(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> rows(View tab, int listId) {
        ListView list = tab.findViewById(listId);
        // Idling the main looper runs pending posts first, so the count reflects the latest
        // adapter update rather than stale rows.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItemAtPosition(i));
        }
        return rows;
    }

    private static void tap(View tab, int listId, String row) {
        ListView list = tab.findViewById(listId);
        // indexOf gives -1 for a missing label, so the label must match a row exactly, newlines
        // included.
        int position = rows(tab, listId).indexOf(row);
        // A fresh row view serves as the clicked view, and the id passed equals the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * setText replaces the whole query, so each call is a new search rather than extra keystrokes.
     */
    private static void type(View tab, String text) {
        ((EditText) tab.findViewById(R.id.searchText)).setText(text);
    }

    /**
     * Works for any TextView, including the search EditText.
     */
    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }
}
