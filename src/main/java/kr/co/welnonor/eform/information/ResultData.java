/*
 * Serializable result passed between the viewer and the app. The result code is fixed at
 * construction, and the XML data, open sequence and temp path have setters. Image paths are added
 * through the list that getImagePath returns.
 */
package kr.co.welnonor.eform.information;

import java.io.Serializable;
import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * 뷰어가 provider 를 통해 돌려주는 결과 (Bundle 키 "resultData").
 */
public class ResultData implements Serializable {
	private static final long serialVersionUID = 1L;

	private ResultCode _resultCode;
	private String _dataXml = "";
	private int _formOpenSequence = 0;
	private String _tempFilePath = "";
	/**
	 * This list is never replaced, so callers fill it through getImagePath().add. It starts empty.
	 */
	private ArrayList<String> _imagePath = new ArrayList<String>();

	public ResultData(ResultCode resultCode) {
		_resultCode = resultCode;
	}

	public ResultCode getResultCode() {
		return _resultCode;
	}

	public String getDataXml() {
		return _dataXml;
	}

	public void setDataXml(String dataXml) {
		_dataXml = dataXml;
	}

	public int getFormOpenSequence() {
		return _formOpenSequence;
	}

	public void setFormOpenSequence(int formOpenSequence) {
		_formOpenSequence = formOpenSequence;
	}

	public String getTempFilePath() {
		return _tempFilePath;
	}

	public void setTempFilePath(String tempFilePath) {
		_tempFilePath = tempFilePath;
	}

	public ArrayList<String> getImagePath() {
		return _imagePath;
	}
}
