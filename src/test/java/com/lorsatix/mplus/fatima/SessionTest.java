/*
 * Covers settings, logout, session expiry and a lost network on ConsentActivity. Session age is
 * faked by writing a login time into the sessionTime preference in yyyyMMddHHmm form, so no real
 * waiting is needed. searchPatients clears the server's request log first, so later lastRequest or
 * isEmpty checks see only what that search sent.
 */
package com.lorsatix.mplus.fatima;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.RadioButton;

import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import standin.HospitalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: settings; 15: log out; 16: session time-out; 17: no network. */
public class SessionTest extends AppTestBase {

    private void loggedInMinutesAgo(int minutes) {
        // minutes * 60000L is computed as a long. For 31 this stores the time 31 minutes before
        // now, to the minute.
        Util.setStringPreference(app, "sessionTime", "sessionTime",
                Util.convertDateString(new Date(System.currentTimeMillis() - minutes * 60000L), "yyyyMMddHHmm"));
    }

    private void searchPatients(ConsentActivity main) {
        server.requests.clear();
        main.findViewById(R.id.patientSearchLayout).performClick();
        settle();
    }

    @Test
    public void settingsChangeTheStartModeOfTheNextLogin() throws Exception {
        ConsentActivity main = login("10001", "1234");
        main.findViewById(R.id.settingLayout).performClick();
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        // Before any change, the dialog shows the inpatient start mode as chosen.
        assertTrue(((RadioButton) settings.findViewById(R.id.inPatientRid)).isChecked());
        ((RadioButton) settings.findViewById(R.id.erPatientRid)).setChecked(true);
        settings.findViewById(R.id.btnConfirm).performClick();
        // The confirm alert puts the chosen mode's name into settingAlertMsg. The mode is stored
        // and sent as status "E" only after that alert is confirmed.
        assertEquals(String.format(main.getString(R.string.settingAlertMsg), "응급"), alert());
        clickAlert(R.id.btnConfirm);
        waitFor("the setting", () -> "E".equals(Util.getStringPreference(app, "userInfo", "mobile")));
        assertEquals("E", lastRequest("UpdateUserSetup").get("status"));

        ConsentActivity next = login("10001", "1234");
        assertEquals("E", next.mobile);

        // Saving settings with the server stopped must end on the settingError alert.
        HospitalServer.stop();
        next.findViewById(R.id.settingLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        clickAlert(R.id.btnConfirm);
        waitFor("the failure", () -> main.getString(R.string.settingError).equals(alert()));
    }

    @Test
    public void logoutDropsSignaturesAndUserData() throws Exception {
        ConsentActivity main = login("10001", "1234");
        // A certificate is loaded before logging out so the test can check that logout removes it.
        assertTrue(SignWrapper.getInstance().certificate(main, "10001", "doctor1234"));
        main.findViewById(R.id.logoutLayout).performClick();
        assertEquals(main.getString(R.string.logoutMsg), alert());
        clickAlert(R.id.btnConfirm);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(main.isFinishing());
        assertFalse(SignWrapper.getInstance().isCertificate("10001"));
        assertEquals("", Util.getStringPreference(app, "userInfo", "emplNo"));
        assertEquals("", Util.getStringPreference(app, "sessionTime", "sessionTime"));
    }

    @Test
    public void sessionPastItsMinutesLeadsBackToLogin() throws Exception {
        ConsentActivity main = login("10001", "1234");
        // A 10-minute-old session still searches, while a 31-minute one is refused before any
        // request is sent. The limit lies between the two.
        loggedInMinutesAgo(10);
        searchPatients(main);
        waitFor("the search", () -> lastRequest("GetInPatList") != null);

        loggedInMinutesAgo(31);
        searchPatients(main);
        assertEquals(main.getString(R.string.sessionTimeOut), alert());
        assertNull(lastRequest("GetInPatList"));
        // The time-out alert is confirmed with btnConfirm2, not btnConfirm.
        clickAlert(R.id.btnConfirm2);
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(main.isFinishing());
        assertEquals("", Util.getStringPreference(app, "userInfo", "emplNo"));
    }

    @Test
    public void noNetworkGetsTheNetworkAlert() throws Exception {
        ConsentActivity main = login("10001", "1234");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        searchPatients(main);
        assertEquals(main.getString(R.string.networkError), alert());
        assertTrue(server.requests.isEmpty());
    }
}
