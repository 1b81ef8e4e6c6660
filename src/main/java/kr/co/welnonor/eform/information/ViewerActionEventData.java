package kr.co.welnonor.eform.information;

import java.io.Serializable;

/**
 * 뷰어가 provider 를 통해 전달하는 동작 이벤트 데이터 (Bundle 키 "viewerActionEventData").
 */
public class ViewerActionEventData implements Serializable {
	private static final long serialVersionUID = 1L;
}
