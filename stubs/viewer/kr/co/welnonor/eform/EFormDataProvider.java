// Stand-in for the eForm viewer app's content provider (content://kr.co.welnonor.clipeform.data).
// The viewer is a separate renderer app that can't be had here; this plain stand-in answers each
// call EFormToolkit makes: sessions, the FOS arriving in pieces, the result and its data list, and
// SEND_EFORM (OK closes the viewer with an EXIT result, Cancel keeps it open with the message).
package kr.co.welnonor.eform;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

public class EFormDataProvider extends ContentProvider {
	public static final String AUTHORITY = "kr.co.welnonor.clipeform.data";

	static class Session {
		final StringBuilder fos = new StringBuilder();
		final ArrayList<String> dataList = new ArrayList<String>();
		ResultData result;
		ViewerActivity activity;
	}

	static final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		String key = extras.getString("sessionKey");
		Session session = sessions.get(key);
		Bundle answer = new Bundle();
		switch(ProviderAction.valueOf(arg)) {
		case CREATE_SESSION:
			sessions.put(key, new Session());
			break;
		case REMOVE_SESSION:
			sessions.remove(key);
			break;
		case FOS_UPLOAD_START:
			session.fos.setLength(0);
			break;
		case FOS_UPLOAD:
			session.fos.append(extras.getString("fos"));
			break;
		case GET_RESULT_DATA:
			if(session != null && session.result != null) answer.putSerializable("resultData", session.result);
			break;
		case GET_DATA_LIST_COUNT:
			answer.putInt("dataListCount", session.dataList.size());
			break;
		case GET_DATA_LIST_DATA:
			answer.putString("data", session.dataList.get(extras.getInt("dataListIndex")));
			break;
		case CLEAR_DATA_LIST:
			session.dataList.clear();
			break;
		case SEND_EFORM:
			final ViewerActivity activity = session.activity;
			final boolean ok = "OK".equals(extras.getString("processType"));
			final String message = extras.getString("message");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if(ok) activity.finishWith(ResultCode.EXIT);
					else activity.showMessage(message);
				}
			});
			break;
		default:
			// FOS_UPLOAD_END, VIEWER_ACTION_EVENT, GET_VIEWER_ACTION_EVENT_DATA: nothing to keep
			break;
		}
		return answer;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
