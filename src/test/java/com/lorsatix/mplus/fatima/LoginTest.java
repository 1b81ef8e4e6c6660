package com.lorsatix.mplus.fatima;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.LoginActivity;
import com.lorsatix.mplus.fatima.util.Util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: log in. */
public class LoginTest extends AppTestBase {

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        LoginActivity login = launchLogin();
        assertTrue(login.findViewById(R.id.etId) instanceof EditText);
        assertTrue(login.findViewById(R.id.etPasswd) instanceof EditText);
        assertTrue(login.findViewById(R.id.btnLogin) instanceof Button);
    }

    @Test
    public void loginOpensMainScreenInUsersStartMode() throws Exception {
        ConsentActivity main = login("10001", "1234");
        assertEquals("I", main.mobile);
        assertEquals("0301", main.jobKindCd);
        assertEquals("김의사", ((TextView) main.findViewById(R.id.tvDoctor)).getText().toString());
        assertEquals("10001", Util.getStringPreference(app, "userInfo", "emplNo"));
        assertEquals(Util.md5("1234"), lastRequest("doLogin").get("pwd"));
    }
}
