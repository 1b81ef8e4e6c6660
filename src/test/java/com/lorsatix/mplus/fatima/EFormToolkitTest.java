/*
 * Exercises EFormToolkit against the viewer that AppHost installs. It covers the start return
 * codes for an empty FOS, a repeat start, an older viewer and a missing viewer. It also checks the
 * result a temp save sends back, and the removal of old temp files. FOS is a one-form document
 * whose IO_formname lets the returned data be recognised.
 */
package com.lorsatix.mplus.fatima;

import com.lorsatix.mplus.fatima.activity.LoginActivity;

import org.junit.Test;

import java.io.File;

import kr.co.welnonor.eform.EFormToolkit;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The eForm toolkit: start checks, results, temp file clean-up, viewer version. */
public class EFormToolkitTest extends AppTestBase {
    private static final String FOS = "<fos><form-list><form name='noname' open-sequence='1'><parameters>"
            + "<param key='IO_formname'><![CDATA[입원 서약서]]></param></parameters></form></form-list></fos>";

    @Test
    public void startReturnCodes() throws Exception {
        EFormToolkit toolkit = new EFormToolkit(launchLogin());
        // An empty FOS gives ERROR_003.
        assertEquals("ERROR_003", toolkit.startEFormViewer(""));
        assertEquals("SUCCESS", toolkit.startEFormViewer(FOS));
        // A second start right after a success gives ERROR_004, because the duplicate check was
        // cleared only in setup.
        assertEquals("ERROR_004", toolkit.startEFormViewer(FOS));
        assertEquals("428", toolkit.getEFormViewerVersion());

        // Version 427, one below the 428 installed in setup, gives ERROR_002. Once the package is
        // removed, the start gives ERROR_001.
        AppHost.installViewer(app, 427);
        assertEquals("ERROR_002", toolkit.startEFormViewer(FOS));
        shadowOf(app.getPackageManager()).deletePackage(AppHost.VIEWER_PACKAGE);
        assertEquals("ERROR_001", toolkit.startEFormViewer(FOS));
    }

    @Test
    public void savedResultReachesTheResultHandler() throws Exception {
        LoginActivity activity = launchLogin();
        EFormToolkit toolkit = new EFormToolkit(activity);
        ResultEventArgs[] received = new ResultEventArgs[1];
        toolkit.setResultEventHandler((sender, args) -> received[0] = args);
        assertEquals("SUCCESS", toolkit.startEFormViewer(FOS));
        // Pressing 임시저장 in the viewer makes it report TEMP_SAVE.
        viewerButton(viewer(activity), "임시저장");
        waitFor("the result", () -> received[0] != null);
        assertEquals(ResultCode.TEMP_SAVE, received[0].getResultCode());
        // Sequence 1 matches open-sequence='1' in FOS.
        assertEquals(1, received[0].getFormOpenSequence());
        assertTrue(received[0].getDataXml().contains("입원 서약서"));
        assertTrue(new File(received[0].getImagePath().get(0)).isFile());
        assertTrue(new File(received[0].getTempFilePath()).isFile());
    }

    @Test
    public void deletesTempFilesOlderThanTheGivenDays() throws Exception {
        // The folder may not exist in a fresh run, so mkdirs comes first.
        File dir = new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
        dir.mkdirs();
        File old = new File(dir, "old.jpg");
        File recent = new File(dir, "recent.jpg");
        old.createNewFile();
        recent.createNewFile();
        // 86400000 ms is one day, so old is 864000000 ms, or 10 days, back. That is past the 7-day
        // limit, while recent keeps the current time, so exactly one file goes.
        old.setLastModified(System.currentTimeMillis() - 10 * 86400000L);
        assertEquals(1, new EFormToolkit(app).deleteTempFilesForDaysFromToday(7));
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
