/*
 * Checks DbHelper's topic search on a database filled through insertIntoTable. A term can match a
 * topic's title, its synonyms or its keywords. A filtered search also narrows the results by
 * content type.
 */
package com.mivonia.veterinary.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHelperSearchTest {

    private static List<String> names(List<DbData> rows) {
        List<String> names = new ArrayList<>();
        for (DbData row : rows) {
            names.add(row.getTopicName());
        }
        return names;
    }

    /**
     * Inserts one topic with a fixed section and chapter and a url built from its id, for example
     * "url/t1". The last seven columns are left null.
     */
    private static void row(DbHelper db, String name, String id, String type, String sort, String synonyms, String keywords) {
        db.insertIntoTable(name, id, type, sort, "Section", "s1", "Chapter", "c1", "url/" + id, synonyms, keywords,
                null, null, null, null, null, null, null);
    }

    @Test
    public void searchFindsTitleSynonymAndKeywordInRankOrder() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Each row meets "heartworm" in a different field: t1 in its title, t2 in its synonyms, t3
        // in its keywords, and t4 in none. All rows share SortIndex "3", so their order falls back
        // to the name.
        row(db, "Heartworm Disease", "t1", "Veterinary Content", "3", "dirofilariasis", "mosquito");
        row(db, "Canine Cough", "t2", "Veterinary Content", "3", "kennel heartworm cough", "");
        row(db, "Parasites Overview", "t3", "Veterinary Content", "3", "", "heartworm prevention");
        row(db, "Feline Asthma", "t4", "Veterinary Content", "3", "bronchitis", "wheeze");

        List<DbData> found = db.getSearchedData("heartworm");

        // Sorted by SortIndex, then by name; every matching branch is found, the rest are not.
        assertEquals(List.of("Canine Cough", "Heartworm Disease", "Parasites Overview"), names(found));
        // The two-word term matches only the topic whose title contains it.
        assertEquals(List.of("Heartworm Disease"), names(db.getSearchedData("heartworm disease")));
        // A term found only in t4's synonyms returns t4 alone.
        assertEquals(List.of("Feline Asthma"), names(db.getSearchedData("bronchitis")));
        // A filtered search runs its own query, not the one the last search left in tempTable2.
        assertEquals(List.of("Canine Cough"), names(db.getSearchedDataWithFilter("cough", "Veterinary Content")));
    }
}
