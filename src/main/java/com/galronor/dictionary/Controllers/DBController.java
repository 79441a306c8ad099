/*
 * Wraps a single static DBAdapter for the dictionary and favourites database; initDb must run
 * first, because every other method uses the static dba and ac set there. Searches choose a table
 * from the first letter of the query and map each row to a WordModel with up to ten key/value
 * definitions. Favourites are stored in a favos table grouped by cat_id, and category rows live in
 * a categories table. Most methods reopen the connection if needed; the add and category methods
 * close it afterwards, so later calls depend on that reopen check.
 */
package com.galronor.dictionary.Controllers;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.galronor.dictionary.DataModel.CatModel;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.DataModel.WordDefinationModel;
import com.galronor.dictionary.DataModel.WordModel;
import com.galronor.dictionary.R;
import com.cyreto.libs.db.DBAdapter;

import java.util.ArrayList;

public class DBController {
    /**
     * Shared by all methods; null until initDb runs.
     */
    static DBAdapter dba;
    /**
     * Activity used to build the database path and to read the default list name string.
     */
    static Activity ac;
    public static String emptyString = "";

    public static void initDb(Activity _ac) {
        ac = _ac;
        // The database sits under /data/data/<package name>/databases/ for the running app.
        dba = new DBAdapter(ac.getApplicationContext(), Consts.DATABASE_NAME, Consts.DATABASE_FILE_NAME, Consts.DATABASE_VERSION, getDBPath(ac));
        dba.open();
    }

    public static String getDBPath(Activity ac) {
        return "/data/data/" + ac.getApplicationInfo().packageName + "/databases/";
    }

    public static ArrayList<Object> searchForWord(String str) {
        // Every run of non-letter characters is removed, so "don't 2" searches for "dont"; if
        // nothing is left, an empty list is returned without touching the database.
        String withoutSpecialChars = str.replaceAll("[^\\p{L}]+", "");
        ArrayList<Object> names = new ArrayList<>();
        if (withoutSpecialChars.length() > 0) {
            if (!dba.isOpened()) {
                dba.open();
            }
            Cursor c = getSql(withoutSpecialChars);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    WordModel name = new WordModel();
                    ArrayList<WordDefinationModel> defs = new ArrayList<>();
                    // Dictionary rows hold the word in column 0 and then ten key/value pairs in
                    // columns 1 to 20; a pair is kept only when its key is non-empty.
                    if (c.getString(1).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(1), c.getString(2)));
                    if (c.getString(3).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(3), c.getString(4)));
                    if (c.getString(5).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(5), c.getString(6)));
                    if (c.getString(7).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(7), c.getString(8)));
                    if (c.getString(9).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(9), c.getString(10)));
                    if (c.getString(11).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(11), c.getString(12)));
                    if (c.getString(13).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(13), c.getString(14)));
                    if (c.getString(15).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(15), c.getString(16)));
                    if (c.getString(17).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(17), c.getString(18)));
                    if (c.getString(19).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(19), c.getString(20)));
                    name.setName(c.getString(0));
                    name.setDefinitions(defs);
                    names.add(name);
                }
            }
            c.close();
        }

        return names;
    }

    public static ArrayList<Object> getFavos() {
        ArrayList<Object> names = new ArrayList<>();
        if (!dba.isOpened()) {
            dba.open();
        }
        // Favourite rows use the same layout that getFavosForCatID parses: id, cat_id and word in
        // columns 0 to 2, then pairs from column 3.
        Cursor c = dba.selectAll("favos");
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                WordModel name = new WordModel();
                ArrayList<WordDefinationModel> defs = new ArrayList<>();
                // An exception stops pair parsing, but the pairs already read are kept and the row
                // is still added.
                try {
                    if (c.getString(3).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(3), c.getString(4)));
                    if (c.getString(5).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(5), c.getString(6)));
                    if (c.getString(7).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(7), c.getString(8)));
                    if (c.getString(9).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(9), c.getString(10)));
                    if (c.getString(11).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(11), c.getString(12)));
                    if (c.getString(13).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(13), c.getString(14)));
                    if (c.getString(15).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(15), c.getString(16)));
                    if (c.getString(17).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(17), c.getString(18)));
                    if (c.getString(19).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(19), c.getString(20)));
                    if (c.getString(21).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(21), c.getString(22)));
                } catch (Exception ex) {

                }
                name.setId(c.getInt(0));
                name.setCat_id(c.getInt(1));
                name.setName(c.getString(2));
                name.setDefinitions(defs);
                names.add(name);
            }
        }
        c.close();
        return names;
    }

    /**
     * Assumes input is non-empty; searchForWord ensures this by returning early on an empty
     * string.
     */
    public static Cursor getSql(String input) {
        char firstChar = input.charAt(0);
        String tableName = "";
        // Characters with codes 1570 to 1610 map to per-letter arabic_ tables; codes in that range
        // with no branch below leave the table name empty.
        if (firstChar >= 1570 && firstChar <= 1610) {
            if (firstChar == 1575) {
                tableName = "arabic_alif_reg";
            } else if (firstChar == 1571) {
                tableName = "arabic_alif_h_top";
            } else if (firstChar == 1573) {
                tableName = "arabic_alif_h_bot";
            } else if (firstChar == 1570) {
                tableName = "arabic_alif_maddeh";
            } else if (firstChar == 1576) {
                tableName = "arabic_ba";
            } else if (firstChar == 1578) {
                tableName = "arabic_ta";
            } else if (firstChar == 1579) {
                tableName = "arabic_tha";
            } else if (firstChar == 1580) {
                tableName = "arabic_gim";
            } else if (firstChar == 1581) {
                tableName = "arabic_7a";
            } else if (firstChar == 1582) {
                tableName = "arabic_kha";
            } else if (firstChar == 1583) {
                tableName = "arabic_dal";
            } else if (firstChar == 1584) {
                tableName = "arabic_thal";
            } else if (firstChar == 1585) {
                tableName = "arabic_ra";
            } else if (firstChar == 1586) {
                tableName = "arabic_zin";
            } else if (firstChar == 1587) {
                tableName = "arabic_sien";
            } else if (firstChar == 1588) {
                tableName = "arabic_shien";
            } else if (firstChar == 1589) {
                tableName = "arabic_sad";
            } else if (firstChar == 1590) {
                tableName = "arabic_dad";
            } else if (firstChar == 1591) {
                tableName = "arabic_6a";
            } else if (firstChar == 1592) {
                tableName = "arabic_za";
            } else if (firstChar == 1593) {
                tableName = "arabic_aien";
            } else if (firstChar == 1594) {
                tableName = "arabic_ghien";
            } else if (firstChar == 1601) {
                tableName = "arabic_fa";
            } else if (firstChar == 1602) {
                tableName = "arabic_qaf";
            } else if (firstChar == 1603) {
                tableName = "arabic_kaf";
            } else if (firstChar == 1604) {
                tableName = "arabic_lam";
            } else if (firstChar == 1605) {
                tableName = "arabic_miem";
            } else if (firstChar == 1606) {
                tableName = "arabic_noon";
            } else if (firstChar == 1607) {
                tableName = "arabic_ha2";
            } else if (firstChar == 1608) {
                tableName = "arabic_waw";
            } else if (firstChar == 1610) {
                tableName = "arabic_yaa";
            }
        } else if (firstChar >= 48 && firstChar <= 57) {
            tableName = "english_numbers";
        } else {
            // Any other first character is appended directly, so "cat" queries english_c; the case
            // of the character is kept, so "Cat" queries english_C.
            tableName = "english_" + firstChar;
        }
        String sql = "SELECT * FROM " + tableName + " WHERE col_1 LIKE ? ORDER BY col_1";
        // A prefix match: the input followed by % returns every word in that table starting with
        // the input, sorted by col_1.
        String[] args = new String[]{input + "%"};
        return dba.execRawQuery(sql, args);
    }

    public static Boolean addToFavosWithList(WordModel word, int cat_id) {
        if (!dba.isOpened()) {
            dba.open();
        }
        // A word already stored in the same category is not inserted again, and the method returns
        // false.
        if (!checkFavo(word, cat_id)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("cat_id", cat_id);
            contentValues.put("col_1", word.getName());
            for (int x = 0; x < word.getDefinitions().size(); x++) {
                WordDefinationModel def = word.getDefinitions().get(x);
                // Definition x goes to col_(2x+2) for the key and col_(2x+3) for the value; for
                // example, x = 0 uses col_2 and col_3, and x = 9 uses col_20 and col_21.
                contentValues.put("col_" + ((x + 1) * 2), def.getKey());
                contentValues.put("col_" + (((x * 2) + 3)), def.getValue());
            }
            dba.insertValuesIntoTable("favos", contentValues);
            // The connection is closed on both branches, so later callers rely on their own
            // isOpened check to reopen it.
            if (dba.isOpened()) {
                dba.close();
            }
            return true;
        } else {
            if (dba.isOpened()) {
                dba.close();
            }
            return false;
        }
    }

    public static Boolean checkFavo(WordModel word, int cat_id) {
        // Does not open the database itself; it runs inside addToFavosWithList after that method
        // has opened it.
        final String SELECT_QUERY = "SELECT * FROM favos where   col_1 = ? AND cat_id = " + cat_id + " limit 1";
        Cursor c = dba.execRawQuery(SELECT_QUERY, new String[]{String.valueOf(word.getName())});
        if (c.getCount() == 1) {
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }

    public static ArrayList<CatModel> getCats() {
        ArrayList<CatModel> cats = new ArrayList<>();
        if (!dba.isOpened()) {
            dba.open();
        }
        Cursor c = dba.selectAll("categories");
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                CatModel cat = new CatModel();
                cat.setCat_id(c.getInt(0));
                cat.setCat_name(c.getString(1));
                // Each category's count is fetched with a separate query while the cursor is still
                // open.
                cat.setCat_count(getCatsCount(cat.getCat_id()));
                cats.add(cat);
            }
        }
        // The first category row read is renamed to the localized default list name; removing it
        // and adding it back at index 0 leaves it in the same place.
        CatModel cat = cats.get(0);
        cat.setCat_name(ac.getString(R.string.defult_list));
        cats.remove(0);
        cats.add(0, cat);
        c.close();
        if (dba.isOpened()) {
            dba.close();
        }
        return cats;
    }

    /**
     * Counts rows by iterating a full select.
     */
    public static int getCatsCount(int cat_id) {
        String sql = "Select * from favos where cat_id = " + cat_id;
        Cursor c = dba.execRawQuery(sql, new String[]{});
        // The count comes from the cursor's row count for the full select, so it equals the number
        // of favourites in that category.
        int count = c.getCount();
        c.close();
        return count;
    }

    public static Boolean createNreListWithName(String newCatStr) {
        if (!dba.isOpened()) {
            dba.open();
        }
        // Names must be unique; the method returns true only when a new category row was inserted,
        // and the connection is closed either way.
        if (!checkCats(newCatStr)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", newCatStr);
            dba.insertValuesIntoTable("categories", contentValues);
            if (dba.isOpened()) {
                dba.close();
            }
            return true;
        } else {
            if (dba.isOpened()) {
                dba.close();
            }
            return false;
        }
    }

    private static boolean checkCats(String newCatStr) {
        // Matches on the exact name column value through the adapter's selectAllWhere.
        Cursor c = dba.selectAllWhere("categories", "name", newCatStr);
        if (c.getCount() > 0) {
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }

    public static ArrayList<WordModel> getFavosForCatID(int cat_id) {
        ArrayList<WordModel> names = new ArrayList<>();
        if (!dba.isOpened()) {
            dba.open();
        }
        Cursor c = execute("select * from favos where cat_id = " + cat_id);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                WordModel name = new WordModel();
                ArrayList<WordDefinationModel> defs = new ArrayList<>();
                try {
                    // Favourite rows hold id, cat_id and the word, then ten key/value pairs in
                    // columns 3..22; a pair is kept only when its key is non-empty, and a missing
                    // column ends parsing through the swallowed exception.
                    if (c.getString(3).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(3), c.getString(4)));
                    if (c.getString(5).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(5), c.getString(6)));
                    if (c.getString(7).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(7), c.getString(8)));
                    if (c.getString(9).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(9), c.getString(10)));
                    if (c.getString(11).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(11), c.getString(12)));
                    if (c.getString(13).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(13), c.getString(14)));
                    if (c.getString(15).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(15), c.getString(16)));
                    if (c.getString(17).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(17), c.getString(18)));
                    if (c.getString(19).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(19), c.getString(20)));
                    if (c.getString(21).length() > 0)
                        defs.add(new WordDefinationModel(c.getString(21), c.getString(22)));
                } catch (Exception ex) {

                }
                name.setId(c.getInt(0));
                name.setCat_id(c.getInt(1));
                name.setName(c.getString(2));
                name.setDefinitions(defs);
                names.add(name);
            }
        }
        c.close();
        return names;
    }

    public static void removeFromFavos(WordModel word) {
        if (!dba.isOpened()) {
            dba.open();
        }
        // Both id and cat_id must match, so the word is removed only from the list it was loaded
        // from.
        String sql = "delete from favos where id = " + word.getId() + " AND cat_id = " + word.getCat_id() + " ;";
        dba.execSQL(sql);
    }

    public static void removeCategory(int cat_id) {
        if (!dba.isOpened()) {
            dba.open();
        }
        // Only the category row is deleted; favourites with that cat_id stay in favos unless
        // removeWordsWithCatId is also called.
        String sql = "delete from categories where id = " + cat_id + " ;";
        dba.execSQL(sql);
    }

    public static void deleteCatIfHaseNoWords(int cat_id) {
        // The category is removed only when a fresh query finds no favourites with its id.
        ArrayList<WordModel> words = getFavosForCatID(cat_id);
        if (words.size() == 0) {
            removeCategory(cat_id);
        }
    }

    public static void removeWordsWithCatId(int cat_id) {
        if (!dba.isOpened()) {
            dba.open();
        }
        String sql = "delete from favos where  cat_id = " + cat_id + " ;";
        dba.execSQL(sql);
    }

    public static Cursor execute(String str) {
        if (!dba.isOpened()) {
            dba.open();
        }
        // The query runs with no bound arguments, so the string must be complete SQL.
        return dba.execRawQuery(str, null);
    }

    public static String getTableToSearch(String lang) {
        String tableToSearch = "";
        String sqlForTableToSeach = "";
        if (lang.equals(Consts.LANG_EN)) {
            // English tables are chosen at random, and english_nu% leaves out english_numbers; any
            // language other than LANG_EN picks from the arabic_ tables.
            sqlForTableToSeach = "select name from sqlite_master where name LIKE 'english_%' AND name NOT LIKE 'english_nu%' order by random() limit 1";

        } else {
            sqlForTableToSeach = "select name from sqlite_master where name LIKE 'arabic_%' order by random() limit 1";

        }
        Cursor c = execute(sqlForTableToSeach);
        // The query is limited to one row, so this keeps that name, or an empty string when no
        // table matches.
        while (c.moveToNext()) {
            tableToSearch = c.getString(0);
        }
        c.close();
        return tableToSearch;
    }

    public static ArrayList<String> getRandomAnswers(String tableToGetQuestionFrom) {
        ArrayList<String> names = new ArrayList<>();
        if (!dba.isOpened()) {
            dba.open();
        }

        // Returns at most two random col_3 values, fewer if the table has fewer rows.
        String sql = "select col_3 from " + tableToGetQuestionFrom + " order by random() limit 2";
        Cursor c = dba.execRawQuery(sql, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        c.close();
        return names;
    }

    public static WordModel getQuestion(String str) {
        WordModel name = new WordModel();
        if (!dba.isOpened()) {
            dba.open();
        }
        // Runs caller-supplied SQL as-is; each row overwrites the name and definitions, so the
        // result reflects the last row, and with no rows an empty WordModel is returned.
        Cursor c = dba.execRawQuery(str, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                ArrayList<WordDefinationModel> defs = new ArrayList<>();
                // Same column layout as searchForWord: word in column 0, then pairs in columns 1
                // to 20.
                if (c.getString(1).length() > 0)
                    defs.add(new WordDefinationModel(c.getString(1), c.getString(2)));
                if (c.getString(3).length() > 0)
                    defs.add(new WordDefinationModel(c.getString(3), c.getString(4)));
                if (c.getString(5).length() > 0)
                    defs.add(new WordDefinationModel(c.getString(5), c.getString(6)));
                if (c.getString(7).length() > 0)
                    defs.add(new WordDefinationModel(c.getString(7), c.getString(8)));
                if (c.getString(9).length() > 0)
                    defs.add(new WordDefinationModel(c.getString(9), c.getString(10)));
                if (c.getString(11).length() > 0)
                    defs.add(new WordDefinationModel(c.getString(11), c.getString(12)));
                if (c.getString(13).length() > 0)
                    defs.add(new WordDefinationModel(c.getString(13), c.getString(14)));
                if (c.getString(15).length() > 0)
                    defs.add(new WordDefinationModel(c.getString(15), c.getString(16)));
                if (c.getString(17).length() > 0)
                    defs.add(new WordDefinationModel(c.getString(17), c.getString(18)));
                if (c.getString(19).length() > 0)
                    defs.add(new WordDefinationModel(c.getString(19), c.getString(20)));
                name.setName(c.getString(0));
                name.setDefinitions(defs);
            }
        }
        c.close();
        return name;
    }
}
