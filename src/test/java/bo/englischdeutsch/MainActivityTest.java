/*
 * Robolectric tests of MainActivity's dictionary screen, each built fresh through setup. A test
 * types into the English field en_other or the German field other_en and clicks search, then reads
 * the TextViews that the search left in outdata, in order. They cover the layout, how the two
 * fields clear each other, the banner, how results are formatted and styled, the not-found
 * message, and how the database file is built from asset pieces and kept. They also cover the cap
 * and order of results, and an apostrophe in the input. The database file in app storage outlives
 * a single activity, which the test on kept rows relies on.
 */
package bo.englischdeutsch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSQLiteConnection;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Text colour that the not-found message must carry.
     */
    private static final int NOT_FOUND_RED = Color.parseColor("#BD111F");

    /**
     * Each call builds a new activity that has been created, started and resumed.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types text into a field, presses the search button and returns the views of the result area. */
    private static List<TextView> search(MainActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        // Children are read right after the click, so the search must have filled outdata by the
        // time performClick returns.
        activity.findViewById(R.id.search).performClick();
        ViewGroup outdata = activity.findViewById(R.id.outdata);
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < outdata.getChildCount(); i++) {
            views.add((TextView) outdata.getChildAt(i));
        }
        return views;
    }

    /**
     * Keeps every view's text in order, label lines included, so one list comparison checks the
     * whole sequence of headwords, labels and translations.
     */
    private static List<String> texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    public void launcherOpensTheScreenWithFieldsButtonResultsAndBanner() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent must name MainActivity, the class that Launch ends up starting.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(activity.findViewById(R.id.en_other) instanceof EditText);
        assertTrue(activity.findViewById(R.id.other_en) instanceof EditText);
        assertTrue(activity.findViewById(R.id.search) instanceof Button);
        // Before any search the result area holds no views.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.outdata)).getChildCount());
        // The empty banner row leaves the fields, button and result area their room.
        assertTrue(((View) activity.findViewById(R.id.outdata).getParent()).getHeight() > 0);
        // Nonzero heights show that layout ran during setup.
        assertTrue(activity.findViewById(R.id.search).getHeight() > 0);
    }

    @Test
    public void typingInOneFieldEmptiesTheOther() {
        MainActivity activity = start();
        EditText english = activity.findViewById(R.id.en_other);
        EditText german = activity.findViewById(R.id.other_en);
        english.setText("house");
        german.setText("Haus");
        // Typing German after English cleared the English field.
        assertEquals("", english.getText().toString());
        english.setText("go");
        // The clearing works both ways, and the field being typed into keeps its new text.
        assertEquals("", german.getText().toString());
        assertEquals("go", english.getText().toString());
    }

    @Test
    public void bannerSitsInAdTopAndIsAskedForAnAd() {
        ViewGroup adTop = start().findViewById(R.id.adTop);
        assertEquals(1, adTop.getChildCount());
        AdView ad = (AdView) adTop.getChildAt(0);
        // Identity comparison: the activity must pass the SMART_BANNER constant itself.
        assertSame(AdSize.SMART_BANNER, ad.getAdSize());
        assertEquals("ca-app-pub-0000000000000000/0000000000", ad.getAdUnitId());
        // With the stub AdView this only shows that loadAd was called with a request.
        assertTrue(ad.isLoading());
    }

    @Test
    public void englishWordShowsHeadwordAndLabelledTranslations() {
        // Devices keep a write-ahead log beside the database unless the app asks otherwise.
        ShadowSQLiteConnection.setDefaultJournalMode("WAL");
        MainActivity activity = start();
        // "House" yields the headword "house", so English search ignores case. Each entry is a
        // headword, then a part-of-speech label before each group of translations. One group's
        // translations share a view, joined by newlines, and phrases appear as "phrase -
        // translation". The next entry, "household", follows, so only the first eight views are
        // compared.
        List<TextView> views = search(activity, R.id.en_other, "House");
        assertEquals(Arrays.asList("house", "N", "Haus\nGebäude", "V", "unterbringen", "PHRASE",
                "on the house - auf Kosten des Hauses", "household"), texts(views).subList(0, 8));
        // Headwords are 20 units and black, labels grey, and translation views get the borderbtm
        // background.
        assertEquals(20f, views.get(0).getTextSize(), 0f);
        assertEquals(Color.BLACK, views.get(0).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), views.get(1).getCurrentTextColor());
        assertEquals(R.drawable.borderbtm, shadowOf(views.get(2).getBackground()).getCreatedFromResId());
        // Closing every connection of the search folds the log back into the database file.
        assertFalse(new File(activity.getDatabasePath("fulldb") + "-wal").exists());
    }

    @Test
    public void germanWordIsFoundThroughWordAndThroughWordtl() {
        MainActivity activity = start();
        assertEquals(Arrays.asList("groß", "ADJ", "big\nlarge\ntall"), texts(search(activity, R.id.other_en, "groß")));
        // "Koenig", spelled with oe, still finds the headword "König", so German search also
        // matches an alternate spelling.
        assertEquals(Arrays.asList("König", "N", "king"), texts(search(activity, R.id.other_en, "Koenig")));
    }

    @Test
    public void emptyFieldsAndUnknownWordsShowNoTranslationFound() {
        MainActivity activity = start();
        // An empty field and an unknown word both produce one red view with the same message,
        // which ends in a newline.
        for (String text : new String[] {"", "xyzzy"}) {
            List<TextView> views = search(activity, R.id.en_other, text);
            assertEquals(Arrays.asList("No translation found.\n"), texts(views));
            assertEquals(NOT_FOUND_RED, views.get(0).getCurrentTextColor());
        }
    }

    @Test
    public void firstSearchJoinsThePiecesIntoTheDatabaseAndLaterStartsKeepIt() throws Exception {
        MainActivity activity = start();
        search(activity, R.id.en_other, "go");
        // After the first search the file must equal 01.db, 02.db and 03.db joined in that order.
        File database = activity.getDatabasePath("fulldb");
        ByteArrayOutputStream pieces = new ByteArrayOutputStream();
        for (String piece : new String[] {"01.db", "02.db", "03.db"}) {
            try (InputStream in = activity.getAssets().open(piece)) {
                in.transferTo(pieces);
            }
        }
        assertArrayEquals(pieces.toByteArray(), Files.readAllBytes(database.toPath()));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // A row written straight into the en_other table has no labels or translations, so its
        // search shows only the headword.
        db.execSQL("INSERT INTO en_other (WORD) VALUES (?)", new Object[] {"kept"});
        db.close();
        // A second activity still finds the row, so later starts do not copy the pieces over the
        // file again.
        assertEquals(Arrays.asList("kept"), texts(search(start(), R.id.en_other, "kept")));
    }

    @Test
    public void showsAtMostTwelveEntriesShortestFirst() {
        List<String> headwords = new ArrayList<>();
        for (TextView view : search(start(), R.id.en_other, "in")) {
            // Headwords are picked out by the 20-unit text size that only they get, as the
            // English-word test shows.
            if (view.getTextSize() == 20f) {
                headwords.add(view.getText().toString());
            }
        }
        // "in" matches more than can be shown: exactly 12 headwords appear, the exact match first,
        // and lengths never decrease.
        assertEquals(12, headwords.size());
        assertEquals("in", headwords.get(0));
        for (int i = 1; i < headwords.size(); i++) {
            assertTrue(headwords.get(i - 1).length() <= headwords.get(i).length());
        }
    }

    @Test
    public void quoteInTheInputIsSearchedAsText() {
        // The apostrophe is matched as a literal character and does not break the query.
        assertEquals(Arrays.asList("o'clock", "ADV", "Uhr", "PHRASE", "five o'clock - fünf Uhr"),
                texts(search(start(), R.id.en_other, "o'clock")));
    }
}
