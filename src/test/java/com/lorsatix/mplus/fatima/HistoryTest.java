/*
 * Covers the history tab. It lists by patient with each state's label, lists by writer in mode O,
 * rejects missing choices and bad dates, and keeps checks through rebinding. labels turns a
 * laid-out list into name to label pairs. The tests compare these pairs and the parameters
 * HospitalServer recorded.
 */
package com.lorsatix.mplus.fatima;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.activity.ConsentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the consent history, by patient or, in mode O, by writer. */
public class HistoryTest extends AppTestBase {

    /**
     * Rows with the same name collapse, keeping the last row's label.
     */
    private static Map<String, String> labels(RecyclerView list) {
        Map<String, String> labels = new HashMap<>();
        for (View row : rows(list)) labels.put(text(row, R.id.tvConsentName), text(row, R.id.tvSubText));
        return labels;
    }

    @Test
    public void patientHistoryShowsEachStateWithItsLabel() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        page(main, 0);
        // User 10001 is not in mode O, so the writer choice stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.typeWriter).getVisibility());
        main.findViewById(R.id.btnHistorySearch).performClick();
        RecyclerView list = main.findViewById(R.id.historyPatientRecyclerView);
        waitFor("the history", () -> list.getAdapter() != null);
        Map<String, String> labels = labels(list);
        assertEquals(4, labels.size());
        assertEquals("미작성", labels.get("입원 서약서"));
        assertEquals("임시저장", labels.get("개인정보 수집 이용 동의서"));
        assertEquals("인증완료", labels.get("CT 검사 동의서"));
        assertEquals("전자서명", labels.get("MRI 검사 동의서"));
        Map<String, String> request = lastRequest("GetConsentList");
        // The search starts at the admission date. With the default checks it sends all six
        // states, quoted and comma-joined as shown.
        assertEquals(main.centerMenu.patientInfoVO.getAdDate(), request.get("startDt"));
        assertEquals("'UNFINISHED', 'TEMP','VERBAL', 'ELECTR_CMP', 'CERTIFY_CMP', 'PAPER_OUT'", request.get("consetState"));
    }

    @Test
    public void writerHistoryListsTheUsersConsents() throws Exception {
        ConsentActivity main = login("20001", "5678");
        pickPatient(main, 0);
        page(main, 0);
        // Writer mode with signed consents unchecked, and unwritten and temp checked, sends
        // GetUnfinishedListPerDoctor for the user.
        main.findViewById(R.id.typeWriter).performClick();
        ((CheckBox) main.findViewById(R.id.checkPateintSign)).setChecked(false);
        ((CheckBox) main.findViewById(R.id.checkNowrite)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.checkTemp)).setChecked(true);
        main.findViewById(R.id.btnHistorySearch).performClick();
        RecyclerView list = main.findViewById(R.id.historyWriteRecyclerView);
        waitFor("the writer's list", () -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        Map<String, String> labels = labels(list);
        assertEquals("미작성", labels.get("개인정보 수집 이용 동의서"));
        assertEquals("임시저장", labels.get("MRI 검사 동의서"));
        // Each writer row also shows the patient's pid and name.
        assertEquals("0023456 이민수", text(rows(list).get(0), R.id.tvPatientName));
        assertEquals("20001", lastRequest("GetUnfinishedListPerDoctor").get("userid"));

        rows(list).get(1).performClick();                         // go on with the TEMP one
        // Continuing first checks the state of rid 1010, then loads its patient, 0023456.
        assertEquals("1010", lastRequest("CheckConsentState").get("consentmstrid"));
        assertEquals("0023456", lastRequest("GetPatientInfo").get("pid"));
        certificatePassword("doctor1234");                        // mode O: the patient's doctor signs
        assertEquals(AppHost.VIEWER_ACTION, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void mistakesGetTheirAlerts() throws Exception {
        ConsentActivity main = login("10001", "1234");
        page(main, 0);
        main.findViewById(R.id.btnHistorySearch).performClick();
        // With no patient picked, the search stops at the emptyPatientInfo alert.
        assertEquals(main.getString(R.string.emptyPatientInfo), alert());
        clickAlert(R.id.btnConfirm2);

        pickPatient(main, 0);
        ((CheckBox) main.findViewById(R.id.checkAll)).setChecked(false);
        main.findViewById(R.id.btnHistorySearch).performClick();
        assertEquals(main.getString(R.string.emptyCheckConsentState), alert());
        clickAlert(R.id.btnConfirm2);
        assertNull(lastRequest("GetUnfinishedListPerDoctor"));

        // An early date picked behind rightDateLayout draws the quoted alert.
        main.findViewById(R.id.rightDateLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2020, 0, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("조회 마지막일 보다 지난 날짜로 지정될 수 없습니다.", alert());
    }

    @Test
    public void checkedConsentsStayCheckedAndEachLeftOutOneIsNamed() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 1);                                     // 김영희
        page(main, 0);
        main.findViewById(R.id.btnHistorySearch).performClick();
        RecyclerView list = main.findViewById(R.id.historyPatientRecyclerView);
        waitFor("the history", () -> list.getAdapter() != null);
        // Checks two consents by name, wherever they sit in the list.
        for (View row : rows(list)) {
            String name = text(row, R.id.tvConsentName);
            if (name.equals("수혈 동의서") || name.equals("개인정보 수집 이용 동의서")) row.findViewById(R.id.chkConsent).performClick();
        }
        list.getAdapter().notifyDataSetChanged();                 // the rows are bound again, as when scrolled
        // Lays the list out again so the rebound rows exist before the next step.
        rows(list);
        for (Map<String, String> c : server.table("consents")) {
            if (c.get("ConsentMstRid").equals("1007")) c.put("ConsentState", "CERTIFY_CMP");   // written meanwhile
        }
        // Opening 입원 서약서 names the checked consents in the alert. 개인정보 수집 이용 동의서 carries the
        // writeConsent suffix, while 수혈 동의서 is named alone. assertTrue gets the alert text as its
        // message, so a failure shows it.
        for (View row : rows(list)) if (text(row, R.id.tvConsentName).equals("입원 서약서")) row.performClick();
        assertTrue(alert(), alert().contains("[수혈 동의서]"));
        assertTrue(alert(), alert().contains("[개인정보 수집 이용 동의서] - " + main.getString(R.string.writeConsent)));
    }
}
