/*
 * Follows a consent from bookmark to saved record. After a patient is picked, a bookmark row asks
 * for the certificate password and opens the eform ViewerActivity. viewerButton presses its
 * labelled save buttons, and the server's consents table is read back for state, form code,
 * patient and image name. The history and centre lists are then checked on screen. Failure cases
 * stop HospitalServer partway and check the alerts, viewer messages, and that no activity starts.
 */
package com.lorsatix.mplus.fatima;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.ImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import standin.HospitalServer;

import kr.co.welnonor.eform.ViewerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 to 12: write a new consent, save it in the viewer, see it completed; go on with a saved one. */
public class WriteConsentTest extends AppTestBase {

    private List<Map<String, String>> consents() {
        // The server's stored consent rows. Tests take the last one as the newest save.
        return server.table("consents");
    }

    @Test
    public void savedConsentComesBackCertifiedWithItsImages() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        RecyclerView marker = main.findViewById(R.id.markerRecyclerView);
        rows(marker).get(0).performClick();                       // 입원 서약서
        certificatePassword("doctor1234");
        ViewerActivity viewer = viewer(main);
        viewerButton(viewer, "저장");
        waitFor("the viewer to close", viewer::isFinishing);
        // Also waits for the viewer's exit handler to log, so its work is done before the next
        // step.
        waitFor("the viewer's exit", () -> ShadowLog.getLogsForTag("EformExitEventHandler").size() > 0);

        Map<String, String> saved = consents().get(consents().size() - 1);
        assertEquals("CERTIFY_CMP", saved.get("ConsentState"));
        assertEquals("F101", saved.get("FormCd"));
        assertEquals("0012345", saved.get("pid"));
        String image = saved.get("images");
        assertTrue(image.endsWith(".jpg"));

        page(main, 0);
        main.findViewById(R.id.btnHistorySearch).performClick();
        RecyclerView history = main.findViewById(R.id.historyPatientRecyclerView);
        waitFor("the history", () -> history.getAdapter() != null);
        View row = null;
        // The row is found by consent name, not by position. If none matches, row stays null and
        // text fails.
        for (View r : rows(history)) if (text(r, R.id.tvConsentName).equals("입원 서약서")) row = r;
        assertEquals("인증완료", text(row, R.id.tvSubText));

        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent that the history row started is launched by hand, since Robolectric does not
        // start it.
        ImageActivity images = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        PhotoView page = (PhotoView) rows(images.findViewById(R.id.recyclerView)).get(0);
        waitFor("the page image", () -> page.getDrawable() != null);
        assertEquals(image, lastRequest("DataTempImage").get("name"));
        images.findViewById(R.id.btnClose).performClick();
        assertTrue(images.isFinishing());
    }

    @Test
    public void tempSavedConsentIsTakenUpAgain() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        rows(main.findViewById(R.id.markerRecyclerView)).get(1).performClick();   // CT 검사 동의서
        certificatePassword("doctor1234");
        ViewerActivity viewer = viewer(main);
        viewerButton(viewer, "임시저장");
        waitFor("the temp save", () -> viewer.isFinishing() && rows(main.tempRecyclerView).size() == 3);
        Map<String, String> saved = consents().get(consents().size() - 1);
        assertEquals("TEMP", saved.get("ConsentState"));
        // A first temp save sends consentMstRid "-1" to ask for a new record.
        assertEquals("-1", lastRequest("SaveTempData").get("consentMstRid"));
        waitFor("the viewer's exit", () -> ShadowLog.getLogsForTag("EformExitEventHandler").size() > 0);

        forgetLastViewerStart();
        View row = rows(main.tempRecyclerView).get(2);
        assertEquals("CT 검사 동의서", text(row, R.id.tvConsentName));
        assertEquals("임시저장", text(row, R.id.tvTemp));
        // Reopening a temp-saved consent checks its state with the saved record id and asks for no
        // password.
        row.performClick();                                       // no password asked again
        assertEquals(saved.get("ConsentMstRid"), lastRequest("CheckConsentState").get("consentmstrid"));
        ViewerActivity again = viewer(main);
        viewerButton(again, "저장");
        // saved is the server's own row map, so each poll sees its state change to CERTIFY_CMP.
        waitFor("the save", () -> again.isFinishing() && "CERTIFY_CMP".equals(saved.get("ConsentState")));
        assertEquals(saved.get("ConsentMstRid"), lastRequest("SaveCompleteAll").get("consentMstRid"));
        // Once completed, the consent leaves the centre temp list, which drops back from three
        // rows to two.
        waitFor("the centre list", () -> rows(main.tempRecyclerView).size() == 2);
    }

    @Test
    public void formsNeedAPatientFirst() throws Exception {
        ConsentActivity main = login("10001", "1234");
        RecyclerView marker = main.findViewById(R.id.markerRecyclerView);
        waitFor("the bookmarks", () -> marker.getAdapter() != null);
        rows(marker).get(0).performClick();
        // A bookmark clicked before any patient is picked only raises the emptyPatientInfo alert.
        assertEquals(main.getString(R.string.emptyPatientInfo), alert());
    }

    @Test
    public void printOnlyFormIsLeftOutWithItsAlert() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        List<View> marks = rows(main.findViewById(R.id.markerRecyclerView));
        marks.get(2).performClick();                              // 수혈 동의서, print only
        // The alert is the form name followed by printOnlyAlertMsg. Confirming it opens nothing.
        assertEquals("수혈 동의서" + main.getString(R.string.printOnlyAlertMsg), alert());
        clickAlert(R.id.btnConfirm);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wrongCertificatePasswordIsRefused() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        rows(main.findViewById(R.id.markerRecyclerView)).get(0).performClick();
        certificatePassword("wrong");
        assertEquals(main.getString(R.string.certAuthFail), alert());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedSavesKeepTheViewerOpenWithTheirMessage() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        rows(main.findViewById(R.id.markerRecyclerView)).get(1).performClick();   // CT 검사 동의서
        certificatePassword("doctor1234");
        ViewerActivity viewer = viewer(main);
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The message view is found by position, the fourth child from the end of the viewer's
        // root layout. A change to that layout would break this lookup.
        TextView message = (TextView) root.getChildAt(root.getChildCount() - 4);
        HospitalServer.stop();

        viewerButton(viewer, "임시저장");
        // A failed temp save puts the temp label into saveFailed, and the viewer stays open.
        waitFor("the temp save's failure", () -> message.getText().toString().equals(String.format(main.getString(R.string.saveFailed), main.getString(R.string.temp))));
        settle();
        assertFalse(viewer.isFinishing());

        viewerButton(viewer, "저장");                              // the page upload fails
        // A failed full save shows saveFailed with the cert label, and again the viewer does not
        // finish.
        waitFor("the save's failure", () -> message.getText().toString().equals(String.format(main.getString(R.string.saveFailed), main.getString(R.string.cert))));
        settle();
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void formOpensToItsCertificateStepWhileTheServerIsDown() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        HospitalServer.stop();
        rows(main.findViewById(R.id.markerRecyclerView)).get(0).performClick();   // 입원 서약서
        // Even with the server down, the bookmark click still leaves an alert dialog showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
