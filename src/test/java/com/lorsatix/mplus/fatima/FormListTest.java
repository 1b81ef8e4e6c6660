/*
 * Covers the bookmark list of user 10001 and the form search of user 20001, checking both the
 * screen and HospitalServer's bookmarks table. Removal goes through the row's tvSubText and a
 * confirm alert, then waits for the list to shrink. Search picks a category and waits for its
 * sub-categories, types a keyword and searches, then bookmarks the first result.
 */
package com.lorsatix.mplus.fatima;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.model.CategoryVO;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: bookmarked forms; job 8: form search. */
public class FormListTest extends AppTestBase {

    /**
     * Reads the server's table directly, so the check does not depend on the app's lists.
     */
    private boolean bookmarked(String user, String form) {
        return server.table("bookmarks").stream().anyMatch(b -> b.get("userid").equals(user) && b.get("formcd").equals(form));
    }

    @Test
    public void bookmarksAreListedAndOneIsRemoved() throws Exception {
        ConsentActivity main = login("10001", "1234");
        RecyclerView marker = main.findViewById(R.id.markerRecyclerView);
        waitFor("the bookmarks", () -> marker.getAdapter() != null);
        List<View> rows = rows(marker);
        // User 10001 starts with three bookmarks, and on this list the row action reads 삭제.
        assertEquals(3, rows.size());
        assertEquals("CT 검사 동의서", text(rows.get(1), R.id.tvConsentName));
        assertEquals("삭제", text(rows.get(1), R.id.tvSubText));

        rows.get(1).findViewById(R.id.tvSubText).performClick();
        assertEquals(main.getString(R.string.deleteMaker), alert());
        clickAlert(R.id.btnConfirm);
        // After removal the list has 2 rows and the form below moves up into slot 1.
        waitFor("the removal", () -> rows(marker).size() == 2);
        assertEquals("수혈 동의서", text(rows(marker).get(1), R.id.tvConsentName));
        assertTrue(!bookmarked("10001", "F103"));
    }

    @Test
    public void searchByCategoryAndKeywordThenBookmark() throws Exception {
        ConsentActivity main = login("20001", "5678");
        page(main, 2);
        Spinner category = main.findViewById(R.id.searchMainSpinner);
        Spinner sub = main.findViewById(R.id.searchSubSpinner);
        // Waits until the category spinner holds exactly two items, so index 1 exists.
        waitFor("the categories", () -> category.getAdapter() != null && category.getAdapter().getCount() == 2);
        category.setSelection(1);                                  // 수술/시술 동의서
        // Waits until sub-categories were requested for category 20 and the sub spinner's first
        // item is 21, so the search that follows uses 21.
        waitFor("the sub-categories", () -> "20".equals(lastRequest("GetCategoryForDropdown").get("categoryId"))
                && sub.getAdapter() != null && ((CategoryVO) sub.getAdapter().getItem(0)).getCategoryId().equals("21"));
        // Extra settling lets the sub spinner's selection be applied before the search is started.
        settle();
        EditText keyword = findSearchKeyword(main);
        keyword.setText("동의서");
        main.findViewById(R.id.searchClickLayout).performClick();
        RecyclerView results = main.findViewById(R.id.searchRecyclerView);
        waitFor("the forms", () -> results.getAdapter() != null);
        List<View> rows = rows(results);
        assertEquals(2, rows.size());                              // 수술 동의서, 수혈 동의서
        // The search is sent with the selected sub-category, not the main one.
        assertEquals("21", lastRequest("GetConsentBySearch").get("categoryId"));
        // Forms that are not yet bookmarked show 추가 as their action.
        assertEquals("추가", text(rows.get(0), R.id.tvSubText));

        rows.get(0).findViewById(R.id.tvSubText).performClick();
        assertEquals(main.getString(R.string.addMaker), alert());
        clickAlert(R.id.btnConfirm);
        waitFor("the bookmark", () -> bookmarked("20001", "F105"));
    }

    /**
     * The keyword box has the id etPatientId, so it is searched under the search button's parent
     * instead of the whole screen.
     */
    private static EditText findSearchKeyword(ConsentActivity main) {
        View page = (View) main.findViewById(R.id.searchClickLayout).getParent();
        return page.findViewById(R.id.etPatientId);
    }
}
