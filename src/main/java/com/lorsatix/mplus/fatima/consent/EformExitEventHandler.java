/*
 * Logs which of the two exit result codes, EXIT or ERROR_EXIT, the eForm viewer reported, and
 * ignores any other code.
 */
package com.lorsatix.mplus.fatima.consent;

import android.util.Log;

import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.IEventHandler;

public class EformExitEventHandler implements IEventHandler<ExitEventArgs> {
    private static final String TAG = "EformExitEventHandler";

    public void eventReceived(Object obj, ExitEventArgs arg) {
        switch ( arg.getResultCode() ) {
            case EXIT:
                Log.e(TAG, "EXIT");
                break;
            case ERROR_EXIT:
                Log.e(TAG, "ERROR_EXIT");
                break;
        }
    } // end of eventReceived method
} // end of class
