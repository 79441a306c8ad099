/*
 * Covers sending a word to favourites from the dictionary page: to the default list, to a list
 * named on the new-list page, or to an existing list. It also covers the favourites tab, with its
 * lists, a list's words, removing words, and looking up a meaning from there.
 */
package com.galronor.dictionary.Ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.DataModel.CatModel;
import com.galronor.dictionary.DataModel.WordModel;
import com.galronor.dictionary.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class FavoritesTest extends AppTestBase {

    private static String lists() {
        // Gives every list as name, space, count and semicolon, for example "Default list
        // 1;Animals 2;".
        StringBuilder out = new StringBuilder();
        for (CatModel cat : DBController.getCats()) {
            out.append(cat.getCat_name()).append(' ').append(cat.getCat_count()).append(';');
        }
        return out.toString();
    }

    /** Looks the word up and taps its favourite button. */
    private UiFavorites1 favorite(UiDictionary dic, String word) {
        dic.ed.requestFocus();
        dic.ed.setText(word);
        // The trailing space in the check keeps a longer word that shares the same start from
        // matching.
        waitFor(() -> rows(dic.lv).size() > 0 && rows(dic.lv).get(0).startsWith(word + " "));
        click(dic.lv.getChildAt(0).findViewById(R.id.btn_favo));
        // The favourite button turns the tab's inner pager to page 1, the page where a list is
        // chosen.
        assertEquals(1, ((UiTab1) tab(0)).mPager.getCurrentItem());
        return page(tab(0), 1);
    }

    private static void toast(Fragment page, int message) {
        assertEquals(page.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWordGoesToTheDefaultANewOrAnExistingList() {
        startApp();
        UiDictionary dic = page(tab(0), 0);
        UiFavorites1 favorites = favorite(dic, "house");
        assertEquals("house", UiFavorites1.tv_word.getText().toString());
        click(favorites, R.id.btn_existing_list);
        // Before any list of its own exists, the existing-list button only shows an error.
        toast(favorites, R.string.error_empty_list);
        click(favorites, R.id.btn_defult_list);
        toast(favorites, R.string.added_to_favo);
        // A successful add returns the inner pager to the dictionary page.
        assertEquals(0, ((UiTab1) tab(0)).mPager.getCurrentItem());
        favorite(dic, "house");
        click(favorites, R.id.btn_defult_list);
        // Adding the same word to the default list a second time is refused with its own message.
        toast(favorites, R.string.added_to_favo_error);

        favorite(dic, "cat");
        click(favorites, R.id.btn_new_list);
        UiAddToNewList newList = page(tab(0), 3);
        click(newList, R.id.btn_save);
        toast(newList, R.string.cat_name_error_empty);
        // This 38-character name is refused as too long.
        newList.ed.setText("a name of more than thirty-two letters");
        click(newList, R.id.btn_save);
        toast(newList, R.string.cat_name_error);
        newList.ed.setText("Animals");
        click(newList, R.id.btn_save);
        toast(newList, R.string.added_to_favo);
        // The new list is created with cat already in it, and the default list still holds house.
        assertEquals("Default list 1;Animals 1;", lists());

        favorite(dic, "dog");
        click(favorites, R.id.btn_existing_list);
        assertEquals(2, ((UiTab1) tab(0)).mPager.getCurrentItem());
        ListView existing = UiAddToExistingList.lv;
        // Only the lists the user made are offered here, not the default list.
        assertEquals("[Animals (1)]", rows(existing).toString());
        existing.performItemClick(existing.getChildAt(0), 0, 0);
        toast(favorites, R.string.added_to_favo);
        assertEquals("Default list 1;Animals 2;", lists());
    }

    @Test
    public void theFavoritesTabShowsListsAndTheirWords() {
        startApp();
        DBController.addToFavosWithList((WordModel) DBController.searchForWord("house").get(0), 1);
        DBController.createNreListWithName("Animals");
        DBController.addToFavosWithList((WordModel) DBController.searchForWord("cat").get(0), 2);
        DBController.addToFavosWithList((WordModel) DBController.searchForWord("book").get(0), 2);
        // The favourites tab is page 3 of the main pager.
        click(main.findViewById(R.id.btn_open_favo));
        UiTab4 tab4 = tab(3);
        UiFavos lists = page(tab4, 0);
        assertEquals("[Default list (1), Animals (2)]", rows(lists.lv).toString());
        lists.lv.performItemClick(lists.lv.getChildAt(1), 1, 1);
        UiCatDetalis details = page(tab4, 1);
        assertEquals(1, tab4.mPager.getCurrentItem());
        // The details list opens with the list's name as its first row, followed by each word with
        // its meanings.
        assertEquals("[Animals, cat (noun) قطة, book (noun) كتاب (verb) يحجز]", rows(details.lv).toString());

        // A long press on cat removes it from the list, and the list refreshes at once.
        details.lv.getOnItemLongClickListener().onItemLongClick(details.lv, details.lv.getChildAt(1), 1, 1);
        assertEquals("[Animals, book (noun) كتاب (verb) يحجز]", rows(details.lv).toString());
        click(details, R.id.btn_back);
        // Going back shows the lists again with their updated counts.
        assertEquals("[Default list (1), Animals (1)]", rows(lists.lv).toString());
        ViewGroup meanings = details.lv.getChildAt(1).findViewById(R.id.rel_menings);
        click(meanings.getChildAt(0).findViewById(R.id.inner_tv_value));
        // More in the meaning dialog switches the main pager to the dictionary tab and searches
        // for the Arabic meaning there.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_more));
        UiDictionary dic = page(tab(0), 0);
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        waitFor(() -> rows(dic.lv).toString().equals("[كتاب (اسم) book]"));

        click(main.findViewById(R.id.btn_open_favo));
        // Removing the list's last word deletes the list, sends the tab back to its lists page and
        // leaves list 2 empty in the database.
        details.lv.getOnItemLongClickListener().onItemLongClick(details.lv, details.lv.getChildAt(1), 1, 1);
        assertEquals(0, tab4.mPager.getCurrentItem());
        assertEquals("[Default list (1)]", rows(lists.lv).toString());
        assertEquals(new ArrayList<WordModel>(), DBController.getFavosForCatID(2));
    }
}
