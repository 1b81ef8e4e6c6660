package kr.co.welnonor.eform.type.enumtype;

/**
 * 뷰어 화면 방향.
 */
public enum ScreenOrientation {
	Sensor
}
