/*
 * Wraps a ResultData and exposes only its result code. A null ResultData makes getResultCode
 * throw.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * 뷰어 종료 결과.
 */
public class ExitEventArgs {
	private ResultData _resultData;

	public ExitEventArgs(ResultData resultData) {
		_resultData = resultData;
	}

	public ResultCode getResultCode() {
		return _resultData.getResultCode();
	}
}
