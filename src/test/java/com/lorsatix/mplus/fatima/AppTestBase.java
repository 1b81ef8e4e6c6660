/*
 * Gives each app test a fresh HospitalServer, the content providers and a viewer installed at
 * version 428 before it runs, and stops the server afterwards. The helpers drive the real screens
 * as a user would: they launch LoginActivity, type and click, then pump the Robolectric main
 * looper with waitFor or settle until background results have been posted. login chains
 * submitLogin, waitFor and open to reach ConsentActivity. pickPatient and page then work on that
 * screen, and viewer and viewerButton follow the started intent into the viewer. lastRequest reads
 * what the server recorded, so tests can check the parameters each operation was sent.
 */
package com.lorsatix.mplus.fatima;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.LoginActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kr.co.welnonor.eform.DuplicateCallCheck;
import kr.co.welnonor.eform.ViewerActivity;
import standin.AppHost;
import standin.HospitalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in and the viewer stand-in around each test, and walks the app as a user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected Application app;
    /**
     * Reassigned in every startHost; lastRequest reads its requests list while holding that list's
     * lock.
     */
    protected HospitalServer server;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HospitalServer.start();
        AppHost.createProviders(app);
        AppHost.installViewer(app, 428);
        // Empties the SignWrapper singleton so state left by an earlier test in the same process
        // does not carry over.
        SignWrapper.getInstance().deleteAll();
        // Without this, the first viewer start of a test could be refused as a repeat of the
        // previous test's start.
        forgetLastViewerStart();
    }

    /** The toolkit refuses a second viewer start within 3 s; a user is slower than a test. */
    protected static void forgetLastViewerStart() throws Exception {
        // The field is static, so set(null, null) needs no owner object. If the field is renamed,
        // this throws NoSuchFieldException and every test fails in setup.
        Field last = DuplicateCallCheck.class.getDeclaredField("_instance");
        last.setAccessible(true);
        last.set(null, null);
    }

    @After
    public void stopHost() {
        // Called statically, so it stops the running server even when a test has already stopped
        // it through HospitalServer.stop.
        HospitalServer.stop();
    }

    /** Runs the main looper until the condition holds (background calls post their results to it). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Uses a real-time deadline of 15000 ms. Each pass advances the looper clock 50 ms and
        // runs what is due. The 20 ms real sleep gives background threads time to post their
        // results.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked only after an idle, so a condition that is already true
            // still costs one 50 ms pass.
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so callers and their lambdas need no throws
                // clause.
                throw new RuntimeException(e);
            }
        }
        // The message names the awaited step, so a stalled test says where it stalled.
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Runs a fixed ten rounds, about 500 ms of looper time and 300 ms of sleep. It is used after
     * clicks that have no single condition to wait for. Work slower than this is not awaited.
     */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected LoginActivity launchLogin() throws Exception {
        // The cast fails the test if the launcher does not open LoginActivity.
        return (LoginActivity) AppHost.launch(app);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the id and password into a new login screen and taps 로그인. */
    protected LoginActivity submitLogin(String id, String password) throws Exception {
        LoginActivity login = launchLogin();
        type(login, R.id.etId, id);
        type(login, R.id.etPasswd, password);
        // Only submits the form. Callers decide how to wait, since the outcome may be an alert, a
        // refusal or a started activity.
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in through the login screen and returns the main screen that it opens. */
    protected ConsentActivity login(String id, String password) throws Exception {
        LoginActivity login = submitLogin(id, password);
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent from Robolectric's queue, so a second call would not return it again.
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return open(next[0]);
    }

    protected ConsentActivity open(Intent intent) {
        // Robolectric only records a started intent. open checks that the intent targets
        // ConsentActivity, then builds that activity itself.
        assertTrue(intent.getComponent().getClassName().endsWith("ConsentActivity"));
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The message of the custom alert (or an AlertDialog) showing on top, or null. */
    protected static String alert() {
        // Only the latest dialog is inspected, and a dismissed one gives null. The custom alert's
        // tvAlertMsg is tried first, then the framework message view that AlertDialog uses.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(R.id.tvAlertMsg);
        if (message == null) message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    protected static void clickAlert(int buttonId) {
        // Fails with NullPointerException if no dialog exists or the button is absent from it.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        settle();
    }

    /** The views of a RecyclerView's rows, laid out. */
    protected static List<View> rows(RecyclerView list) {
        // The list has no window to lay it out, so it is measured and laid out at exactly 1000 by
        // 4000 px. Only rows that fit in that height become children, so a long list returns just
        // its first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks a patient in the left list and waits for the centre panel. */
    protected static void pickPatient(ConsentActivity main, int index) {
        waitFor("the patient list", () -> main.patientRecyclerView.getAdapter() != null);
        // index counts the laid-out rows from the top.
        rows(main.patientRecyclerView).get(index).performClick();
        // Both the selected patient and the temp list adapter must exist before later steps can
        // use them.
        waitFor("the patient's details", () -> main.centerMenu.patientInfoVO != null && main.tempRecyclerView.getAdapter() != null);
        settle();
    }

    /** Opens a tab of the right pane (0 history, 1 bookmarks, 2 search). */
    protected static void page(ConsentActivity main, int index) {
        // The index picks from a fixed three-element array, so any value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        main.findViewById(new int[]{R.id.historyLayout, R.id.markerLayout, R.id.searchLayout}[index]).performClick();
        settle();
    }

    /** Answers the certificate password dialog. */
    protected static void certificatePassword(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the viewer that the app asked for, as the system would. */
    protected static ViewerActivity viewer(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Confirms that the app used the viewer action before AppHost opens the viewer from the
        // intent.
        assertEquals(AppHost.VIEWER_ACTION, intent.getAction());
        return AppHost.openViewer(intent);
    }

    protected static void viewerButton(ViewerActivity viewer, String label) {
        // Searches only the direct children of the content view's first child, and matches the
        // exact label text.
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(label)) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no viewer button " + label);
    }

    /** The last request the server received for an operation. */
    protected Map<String, String> lastRequest(String op) {
        Map<String, String> found = null;
        // Keeps the last match, so the result is the most recent request for op. null means the
        // operation was never called.
        synchronized (server.requests) {
            for (Map<String, String> r : server.requests) if (op.equals(r.get("op"))) found = r;
        }
        return found;
    }
}
