package kr.co.welnonor.eform.type.enumtype;

/**
 * 저장 결과 처리 후 뷰어에 보내는 응답.
 */
public enum ProcessType {
	OK, Cancel
}
