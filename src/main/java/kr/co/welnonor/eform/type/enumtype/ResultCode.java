package kr.co.welnonor.eform.type.enumtype;

/**
 * 뷰어가 돌려주는 결과 종류.
 */
public enum ResultCode {
	SAVE, TEMP_SAVE, TEMP_SAVE2, EXIT, ERROR_EXIT
}
