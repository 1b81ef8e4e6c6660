/*
 * Lists the twelve kinds of content provider call, from creating a session to fetching viewer
 * action event data.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * 뷰어 content provider 호출 종류.
 */
public enum ProviderAction {
	CREATE_SESSION,
	REMOVE_SESSION,
	FOS_UPLOAD_START,
	FOS_UPLOAD,
	FOS_UPLOAD_END,
	GET_RESULT_DATA,
	GET_DATA_LIST_COUNT,
	GET_DATA_LIST_DATA,
	CLEAR_DATA_LIST,
	SEND_EFORM,
	VIEWER_ACTION_EVENT,
	GET_VIEWER_ACTION_EVENT_DATA
}
