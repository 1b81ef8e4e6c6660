/*
 * Covers the login screen and leaving with Back. Each test goes through submitLogin or login from
 * AppTestBase. tryLogin only settles, for cases where no new screen should open. Checks read
 * alerts, toasts, stored preferences and the doLogin request HospitalServer recorded, and one test
 * stops the server to make the request fail.
 */
package com.lorsatix.mplus.fatima;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.LoginActivity;
import com.lorsatix.mplus.fatima.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.HospitalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: log in; job 2: leave with two presses of Back. */
public class LoginTest extends AppTestBase {

    private LoginActivity tryLogin(String id, String password) throws Exception {
        LoginActivity login = submitLogin(id, password);
        settle();
        return login;
    }

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        LoginActivity login = launchLogin();
        assertTrue(login.findViewById(R.id.etId) instanceof EditText);
        assertTrue(login.findViewById(R.id.etPasswd) instanceof EditText);
        assertTrue(login.findViewById(R.id.btnLogin) instanceof Button);
    }

    @Test
    public void loginOpensMainScreenInUsersStartMode() throws Exception {
        ConsentActivity main = login("20001", "5678");
        // User 20001 opens the main screen in mode O with job kind 1140, as the server returns for
        // that user.
        assertEquals("O", main.mobile);
        assertEquals("1140", main.jobKindCd);
        assertEquals("이간호", ((TextView) main.findViewById(R.id.tvDoctor)).getText().toString());
        // Login stores the employee number and a 12-character session time in preferences, and
        // sends the password as Util.md5 of it.
        assertEquals("20001", Util.getStringPreference(app, "userInfo", "emplNo"));
        assertEquals(12, Util.getStringPreference(app, "sessionTime", "sessionTime").length());
        assertEquals(Util.md5("5678"), lastRequest("doLogin").get("pwd"));
    }

    @Test
    public void mistakesGetTheirAlerts() throws Exception {
        // An empty id or password is caught on the device, so no doLogin is sent.
        tryLogin("", "1234");
        assertEquals(app.getString(R.string.emptyId), alert());
        tryLogin("10001", "");
        assertEquals(app.getString(R.string.emptyPw), alert());
        assertNull(lastRequest("doLogin"));
        // A wrong password gets loginFailed and starts no activity.
        LoginActivity refused = tryLogin("10001", "9999");
        waitFor("the refusal", () -> app.getString(R.string.loginFailed).equals(alert()));
        assertNull(shadowOf(refused).getNextStartedActivity());
        clickAlert(R.id.btnConfirm2);

        // With the server stopped, the same valid login also ends in loginFailed.
        HospitalServer.stop();
        tryLogin("10001", "1234");
        waitFor("the failure", () -> app.getString(R.string.loginFailed).equals(alert()));
    }

    @Test
    public void noNetworkGetsItsAlert() throws Exception {
        // With no active network the app shows networkError and sends nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tryLogin("10001", "1234");
        assertEquals(app.getString(R.string.networkError), alert());
        assertNull(lastRequest("doLogin"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        LoginActivity login = launchLogin();
        // The first Back only shows the doublePressed toast. The second, right after, finishes the
        // activity.
        login.onBackPressed();
        assertEquals(app.getString(R.string.doublePressed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());

        ConsentActivity main = login("10001", "1234");
        // The main screen needs the same two presses to finish.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
