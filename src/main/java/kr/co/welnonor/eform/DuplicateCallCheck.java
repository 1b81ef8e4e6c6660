package kr.co.welnonor.eform;

/**
 * 뷰어 중복 호출 확인. 매 호출이 마지막 호출로 기록됩니다.
 */
public class DuplicateCallCheck {
	private static DuplicateCallCheck _instance;
	private long _lastCallTime = 0;

	public static synchronized DuplicateCallCheck getInstance() {
		if(_instance == null) {
			_instance = new DuplicateCallCheck();
		}
		return _instance;
	}

	/**
	 * @param milisecond 이 시간 안에 다시 호출되면 중복으로 봅니다.
	 */
	public synchronized boolean isDuplicateCall(long milisecond) {
		long now = System.currentTimeMillis();
		boolean duplicate = now - _lastCallTime < milisecond;
		_lastCallTime = now;
		return duplicate;
	}
}
