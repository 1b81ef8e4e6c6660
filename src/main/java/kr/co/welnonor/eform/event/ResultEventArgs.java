/*
 * Read-only view over a ResultData for save results. Every getter delegates to it, so values
 * reflect the ResultData at call time, and getImagePath returns that object's own list.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * 양식 저장/임시저장 결과.
 */
public class ResultEventArgs {
	private ResultData _resultData;

	public ResultEventArgs(ResultData resultData) {
		_resultData = resultData;
	}

	public ResultCode getResultCode() {
		return _resultData.getResultCode();
	}

	public int getFormOpenSequence() {
		return _resultData.getFormOpenSequence();
	}

	public String getDataXml() {
		return _resultData.getDataXml();
	}

	public String getTempFilePath() {
		return _resultData.getTempFilePath();
	}

	public ArrayList<String> getImagePath() {
		return _resultData.getImagePath();
	}
}
