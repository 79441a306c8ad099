/*
 * Calls DBController directly on the database that the splash copies in. It checks which table a
 * query's first letter picks, how search drops characters that are not letters, lists that hold a
 * word once along with all of its definitions, and the removal of a list once it is empty.
 */
package com.galronor.dictionary.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.galronor.dictionary.Act_Splash;
import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.DataModel.CatModel;
import com.galronor.dictionary.DataModel.WordDefinationModel;
import com.galronor.dictionary.DataModel.WordModel;
import com.galronor.dictionary.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class DBControllerTest extends AppTestBase {

    @Before
    public void openDatabase() {
        // Only create() is run, which is enough to put the database in place without starting the
        // main screen.
        splash = Robolectric.buildActivity(Act_Splash.class).create().get();
    }

    private static WordModel word(String name) {
        // Takes the first match, so it throws if the search finds nothing.
        return (WordModel) DBController.searchForWord(name).get(0);
    }

    private static String firstLetters(String input) {
        Cursor c = DBController.getSql(input);
        StringBuilder letters = new StringBuilder();
        while (c.moveToNext()) {
            // Only the first character of each row's first column is kept, so the result shows
            // which letter the rows begin with.
            letters.append(c.getString(0).charAt(0));
        }
        c.close();
        return letters.toString();
    }

    @Test
    public void theTableIsChosenByTheFirstLetter() {
        // A lone "z" gives 25 rows, and every one of them starts with z.
        assertEquals("z".repeat(25), firstLetters("z"));
        String arabic = "اأإآبتثجحخدذرزسشصضطظعغفقكلمنهوي";
        for (char letter : arabic.toCharArray()) {
            String found = firstLetters(String.valueOf(letter));
            // Each listed Arabic letter must give at least three rows, and all of them must start
            // with that same letter.
            assertTrue(letter + " found " + found, found.length() >= 3 && found.replace("" + letter, "").isEmpty());
        }
        // A letter outside that set makes getSql throw instead of returning an empty cursor.
        assertThrows(SQLiteException.class, () -> DBController.getSql("ة"));
    }

    @Test
    public void searchStripsAllButLetters() {
        // Hyphens, punctuation and guillemets are dropped before the lookup, so the bare word is
        // still found.
        assertEquals("house", word("h-o-u-s-e!").getName());
        assertEquals("بيت", word("«بيت»").getName());
        assertEquals(0, DBController.searchForWord("42 !").size());
    }

    @Test
    public void aListHoldsAWordOnceWithJustItsDefinitions() {
        assertTrue(DBController.addToFavosWithList(word("book"), 1));
        // A second add of the same word to the same list returns false.
        assertFalse(DBController.addToFavosWithList(word("book"), 1));
        assertTrue(DBController.createNreListWithName("Verbs"));
        assertFalse(DBController.createNreListWithName("Verbs"));
        // The same word may still go into a second list. List 2 is the one just created, since the
        // default list is 1.
        assertTrue(DBController.addToFavosWithList(word("book"), 2));
        WordModel saved = DBController.getFavosForCatID(2).get(0);
        assertEquals(2, saved.getDefinitions().size());
        assertEquals("verb يحجز", saved.getDefinitions().get(1).getKey() + " " + saved.getDefinitions().get(1).getValue());

        ArrayList<CatModel> cats = DBController.getCats();
        assertEquals(splash.getString(R.string.defult_list), cats.get(0).getCat_name());
        assertEquals("Verbs 1", cats.get(1).getCat_name() + " " + cats.get(1).getCat_count());

        WordDefinationModel[] defs = new WordDefinationModel[5];
        for (int x = 0; x < defs.length; x++) {
            defs[x] = new WordDefinationModel("key" + (x + 1), "value" + (x + 1));
        }
        DBController.addToFavosWithList(ParsersTest.word("five", defs), 1);
        // Index 2 is the third favourite, "five", after book in list 1 and book in list 2. All
        // five of its definitions are kept.
        WordModel listed = (WordModel) DBController.getFavos().get(2);
        assertEquals(5, listed.getDefinitions().size());
        assertEquals("key5 value5", listed.getDefinitions().get(4).getKey() + " " + listed.getDefinitions().get(4).getValue());
    }

    @Test
    public void aListGoesWithItsLastWord() {
        DBController.createNreListWithName("Verbs");
        DBController.addToFavosWithList(word("book"), 2);
        // While list 2 still holds a word, the delete call leaves both lists in place.
        DBController.deleteCatIfHaseNoWords(2);
        assertEquals(2, DBController.getCats().size());
        DBController.removeFromFavos(DBController.getFavosForCatID(2).get(0));
        // Once its last word is removed, the same call deletes the list.
        DBController.deleteCatIfHaseNoWords(2);
        assertEquals(1, DBController.getCats().size());
    }
}
