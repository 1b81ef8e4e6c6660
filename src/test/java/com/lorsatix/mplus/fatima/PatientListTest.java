/*
 * Drives ConsentActivity under Robolectric against HospitalServer. Each test logs in through
 * AppTestBase, clicks views, waits with settle or waitFor for the background requests, then checks
 * the rendered rows and the parameters the server last received. A mode tab finishes the current
 * activity and starts a new one, so tab returns the new instance and the old reference is stale
 * afterwards. Covers the date picker, the ward, department and doctor spinners, the state radio
 * buttons, the centre patient panel, progress dialogs after failed requests, and rebuilding after
 * recreation.
 */
package com.lorsatix.mplus.fatima;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.model.DoctorListVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import standin.HospitalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the patient list and its filters; job 4: mode tabs; job 5: pick a patient. */
public class PatientListTest extends AppTestBase {

    private static void search(ConsentActivity main) {
        // The search layout re-runs the list query with the current filters. settle lets the
        // request and the list update finish before the asserts.
        main.findViewById(R.id.patientSearchLayout).performClick();
        settle();
    }

    private ConsentActivity tab(ConsentActivity main, int tab) {
        // The tab has to start a new activity and finish this one. A tab that refreshed in place
        // would fail the isFinishing check.
        main.findViewById(tab).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(main.isFinishing());
        return open(next);
    }

    @Test
    public void startListShowsTheUsersPatients() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 1);
        List<View> rows = rows(main.patientRecyclerView);
        assertEquals(2, rows.size());
        assertEquals("0012345", text(rows.get(0), R.id.tvPid));
        assertEquals("홍길동", text(rows.get(0), R.id.tvPatient));
        assertEquals("6101", text(rows.get(0), R.id.tvWard));
        assertEquals("김영희", text(rows.get(1), R.id.tvPatient));
        // The start list is the inpatient query, sent with the user's department IM and an empty
        // state.
        Map<String, String> request = lastRequest("GetInPatList");
        assertEquals("IM", request.get("orddeptcd"));
        assertEquals("", request.get("patstat"));
        assertEquals(View.GONE, main.patientEmpty.getVisibility());
    }

    @Test
    public void filtersByDateWardDepartmentDoctorAndPatientId() throws Exception {
        ConsentActivity main = login("10001", "1234");
        main.findViewById(R.id.dateLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2026/01/05", main.tvMainDate.getText().toString());

        main.wardSpinner.setSelection(1);
        main.deptSpinner.setSelection(2);                         // 외과
        // Choosing a department reloads the doctor spinner through GetDoctorList. Polling until
        // the GS doctors are shown keeps setSelection(2) below from picking from the old list.
        waitFor("the surgeons", () -> main.doctorSpinner.getAdapter() != null
                && "최외과".equals(((DoctorListVO) main.doctorSpinner.getAdapter().getItem(1)).getDoctorNm()));
        settle();
        assertEquals("GS", lastRequest("GetDoctorList").get("orddeptcd"));
        main.doctorSpinner.setSelection(2);
        settle();
        search(main);
        waitFor("the search", () -> lastRequest("GetInPatList").containsKey("wardcd"));
        Map<String, String> request = lastRequest("GetInPatList");
        assertEquals("20260105", request.get("srchdd"));
        assertEquals("W51", request.get("wardcd"));
        assertEquals("GS", request.get("orddeptcd"));
        assertEquals("10004", request.get("doctorid"));
        // A search with no matches shows the empty view.
        waitFor("the empty list", () -> main.patientEmpty.getVisibility() == View.VISIBLE);

        main.etPatientId.setText("12346");
        // The IME done action on the patient id field starts a search with that pid.
        main.etPatientId.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("12346", lastRequest("GetInPatList").get("pid"));
    }

    @Test
    public void emergencyStateButtonsFilterTheList() throws Exception {
        ConsentActivity main = tab(login("10001", "1234"), R.id.tabEmergency);
        assertEquals("E", main.mobile);
        waitFor("the emergency list", () -> main.patientRecyclerView.getAdapter() != null);
        assertEquals(2, rows(main.patientRecyclerView).size());

        // The state buttons act as one group, so checking radioButton3 unchecks radioButton1. The
        // search then sends patstat "2".
        main.radioButton3.performClick();                          // 퇴실
        assertTrue(main.radioButton3.isChecked());
        assertFalse(main.radioButton1.isChecked());
        search(main);
        waitFor("the filtered list", () -> rows(main.patientRecyclerView).size() == 1);
        assertEquals("2", lastRequest("GetErPatList").get("patstat"));
        assertEquals("조응급", text(rows(main.patientRecyclerView).get(0), R.id.tvPatient));
        assertEquals("E-05", text(rows(main.patientRecyclerView).get(0), R.id.tvWard));
    }

    @Test
    public void tabsRestartTheScreenInTheirModeForTheSameUser() throws Exception {
        ConsentActivity outpatient = tab(login("10001", "1234"), R.id.tabOutPatient);
        assertEquals("O", outpatient.mobile);
        assertEquals("10001", outpatient.emplNo);
        waitFor("the outpatient list", () -> lastRequest("GetOutPatList") != null);
        assertTrue(outpatient.tabSearch.isEnabled());
        assertFalse(outpatient.tabOutPatient.isEnabled());

        ConsentActivity surgery = tab(outpatient, R.id.tabSurgery);
        waitFor("the empty surgery list", () -> surgery.patientEmpty.getVisibility() == View.VISIBLE);
        // In surgery mode column6 is relabelled with the opRoom string.
        assertEquals(surgery.getString(R.string.opRoom), surgery.column6.getText().toString());

        ConsentActivity search = tab(surgery, R.id.tabSearch);
        settle();
        assertEquals("SR", search.mobile);
        // The search tab sends no query on opening. It only queries after the search click.
        assertNull(lastRequest("GetSrPatList"));
        search.radioButton2.performClick();                        // 외래
        search(search);
        waitFor("the outpatients", () -> search.patientRecyclerView.getAdapter() != null);
        // In search mode radioButton2 is sent as patstat "O".
        assertEquals("O", lastRequest("GetSrPatList").get("patstat"));
        assertEquals(2, rows(search.patientRecyclerView).size());
    }

    @Test
    public void pickingAPatientFillsTheCentrePanel() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        assertEquals("0012345 홍길동 M/45/800101", main.tvPatientInfo.getText().toString());
        assertEquals("김의사", main.tvChargeDoctor.getText().toString());
        assertEquals("폐렴", main.tvDiagnosisName.getText().toString());
        assertEquals(View.VISIBLE, main.llPateintInfo.getVisibility());
        List<View> temp = rows(main.tempRecyclerView);
        assertEquals(2, temp.size());
        assertEquals("입원 서약서", text(temp.get(0), R.id.tvConsentName));
        assertEquals("미작성", text(temp.get(0), R.id.tvTemp));
        assertEquals("임시저장", text(temp.get(1), R.id.tvTemp));
        // The centre list asks for unfinished and temp-saved consents in one quoted list, under
        // the key consetState as it is spelled.
        assertEquals("'UNFINISHED', 'TEMP'", lastRequest("GetConsentList").get("consetState"));
        // No log message may carry the patient id or the birth date.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("0012345") || item.msg.contains("800101"));
        }
    }

    @Test
    public void surgeryPageStartsOnAllForEveryJob() throws Exception {
        ConsentActivity surgery = tab(login("20001", "5678"), R.id.tabSurgery);
        waitFor("the surgery list", () -> lastRequest("GetOpPatList") != null);
        // A second user also opens surgery on patstat "A" with the first button checked.
        assertEquals("A", lastRequest("GetOpPatList").get("patstat"));
        assertTrue(surgery.radioButton1.isChecked());
    }

    @Test
    public void failedRequestsLetTheProgressGo() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        // The server stops after a patient is loaded. Each request below must end by dismissing
        // its progress dialog, or waitFor times out.
        HospitalServer.stop();
        search(main);
        waitFor("the patient search to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        page(main, 0);
        main.findViewById(R.id.btnHistorySearch).performClick();
        waitFor("the history search to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        main.centerMenu.getConsentList("0012345", "20260101");
        waitFor("the consent list to end", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void screenIsBuiltAgainWhenTheSystemRecreatesIt() throws Exception {
        ConsentActivity main = login("10001", "1234");
        // A second controller is built from the same intent. recreate destroys and rebuilds the
        // activity, and the checks then confirm that history and centerMenu are bound to the new
        // instance.
        ActivityController<ConsentActivity> controller = Robolectric.buildActivity(ConsentActivity.class, main.getIntent()).setup();
        controller.recreate();
        ConsentActivity again = controller.get();
        pickPatient(again, 0);
        assertEquals(again, again.history.getActivity());
        assertEquals("0012345", again.centerMenu.patientInfoVO.getPid());
    }
}
