package kr.co.welnonor.eform.type.enumtype;

/**
 * 첨부 페이지 위치.
 */
public enum Position {
	Next
}
