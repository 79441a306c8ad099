/*
 * Plain Robolectric tests of the static reply parsers in DataController and the mail body builder
 * in Consts. The free reply is read from sentences[0].trans and the paid one from
 * data.translations[0].translatedText. An empty list, a missing field or non-JSON input gives an
 * empty string, not an exception.
 */
package com.galronor.dictionary.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galronor.dictionary.Controllers.DataController;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.DataModel.WordDefinationModel;
import com.galronor.dictionary.DataModel.WordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void translationRepliesAreReadOrGiveNothing() {
        assertEquals("بيت", DataController.getData("{\"sentences\":[{\"trans\":\"بيت\",\"orig\":\"house\"}]}"));
        assertEquals("", DataController.getData("{\"sentences\":[]}"));
        assertEquals("", DataController.getData("<html>error</html>"));
        assertEquals("house", DataController.getPaiedData("{\"data\":{\"translations\":[{\"translatedText\":\"house\"}]}}"));
        assertEquals("", DataController.getPaiedData("{\"data\":{}}"));
    }

    /**
     * Builds a WordModel with the given name and its definitions in a mutable list.
     */
    static WordModel word(String name, WordDefinationModel... defs) {
        WordModel word = new WordModel();
        word.setName(name);
        word.setDefinitions(new ArrayList<WordDefinationModel>(Arrays.asList(defs)));
        return word;
    }

    @Test
    public void theMailBodyListsTheMeaningsInTheWordsDirection() {
        // The definition with an empty type is left out: the check expects "- كتاب" to be followed
        // directly by the link.
        String english = Consts.getMailBody(word("book", new WordDefinationModel("noun", "كتاب"),
                new WordDefinationModel("", "skipped")));
        assertTrue(english.startsWith("Hey,"));
        assertTrue(english.contains("Original text:</b></u>book<br><br><b><u>Translation:</b></u> <p><br> - كتاب<br><a"));
        String arabic = Consts.getMailBody(word("كتاب", new WordDefinationModel("اسم", "book")));
        // A word with Arabic letters gets a body wrapped in an rtl div.
        assertTrue(arabic.startsWith("<div dir='rtl'>"));
        assertTrue(arabic.contains("كتاب") && arabic.contains("<br> - book"));
    }
}
