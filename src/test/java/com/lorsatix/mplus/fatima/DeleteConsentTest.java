/*
 * Drives deletion from the temp list of user 10001's first patient, through the confirm alert and
 * the reason dialog, and checks what reaches HospitalServer. One test shows that the free-text
 * reason is refused while its text is empty, with no SaveDelete sent. It then shows that the typed
 * text and the rid are sent and the row disappears. The other test shows that a failed delete
 * keeps its row, and that after a delete the remaining row still opens its own consent.
 */
package com.lorsatix.mplus.fatima;

import android.widget.EditText;
import android.widget.RadioButton;

import com.lorsatix.mplus.fatima.activity.ConsentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 13: delete a temp consent with a reason. */
public class DeleteConsentTest extends AppTestBase {

    @Test
    public void tempConsentIsDeletedWithAReason() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        rows(main.tempRecyclerView).get(1).findViewById(R.id.tvSubText).performClick();   // 1002, TEMP
        assertEquals(main.getString(R.string.deleteConsent), alert());
        clickAlert(R.id.btnConfirm);

        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.tempRadio4)).setChecked(true);
        reasons.findViewById(R.id.btnConfirm).performClick();
        settle();
        assertEquals(main.getString(R.string.deleteReasonStr), alert());
        assertNull(lastRequest("SaveDelete"));

        ((EditText) reasons.findViewById(R.id.tempEditText)).setText("환자 요청");
        reasons.findViewById(R.id.btnConfirm).performClick();
        waitFor("the deletion", () -> rows(main.tempRecyclerView).size() == 1);
        assertEquals("환자 요청", lastRequest("SaveDelete").get("reasonForUseN"));
        assertEquals("1002", lastRequest("SaveDelete").get("consentMstRidInt"));
        // The server must no longer hold rid 1002 in its consents table.
        assertNull(server.table("consents").stream().filter(c -> c.get("ConsentMstRid").equals("1002")).findAny().orElse(null));
    }

    /**
     * Runs the whole flow with reason 4 and a typed text but does not wait. Callers wait for the
     * outcome they expect.
     */
    private void delete(ConsentActivity main, int row) {
        rows(main.tempRecyclerView).get(row).findViewById(R.id.tvSubText).performClick();
        clickAlert(R.id.btnConfirm);
        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.tempRadio4)).setChecked(true);
        ((EditText) reasons.findViewById(R.id.tempEditText)).setText("환자 요청");
        reasons.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void failedDeleteKeepsTheRowAndCheckedRowsMoveUpWithTheirConsents() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        server.table("consents").removeIf(c -> c.get("ConsentMstRid").equals("1002"));   // deleted elsewhere
        delete(main, 1);
        // The failure message is formatted with the consent's name.
        String failed = String.format(main.getString(R.string.deleteConsentFailed), "개인정보 수집 이용 동의서");
        waitFor("the failure", () -> failed.equals(alert()));
        // Both rows remain after the failure.
        assertEquals(2, rows(main.tempRecyclerView).size());
        clickAlert(R.id.btnConfirm2);

        // Row 1 is checked before row 0 is deleted.
        rows(main.tempRecyclerView).get(1).findViewById(R.id.chkConsent).performClick();
        delete(main, 0);
        waitFor("the deletion", () -> rows(main.tempRecyclerView).size() == 1);
        rows(main.tempRecyclerView).get(0).findViewById(R.id.listLayer).performClick();
        // After the list shifts up, the only row opens rid 1002, so positions did not keep stale
        // consents.
        assertEquals("1002", lastRequest("CheckConsentState").get("consentmstrid"));
    }
}
