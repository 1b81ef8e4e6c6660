/*
 * Collects viewer options in a JSONObject. Each setter stores one key, and calling the same setter
 * again overwrites the earlier value. getJson serializes only what was set, so options never set
 * are absent from the JSON.
 */
package kr.co.welnonor.eform.information;

import org.json.JSONException;
import org.json.JSONObject;

import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;

/**
 * 뷰어 실행 옵션. 설정한 값은 getJson() 으로 뷰어에 JSON 문자열로 전달됩니다.
 */
public class RunOption {
	private JSONObject _options = new JSONObject();

	/**
	 * Every setter writes through this method. JSONException is a checked exception, so it is
	 * rethrown unchecked with the key as its message.
	 */
	private void set(String key, Object value) {
		try {
			// With the Android org.json put, a null value removes the key, so passing null to a
			// String setter drops that option instead of storing it.
			_options.put(key, value);
		} catch(JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}

	/**
	 * Returns a compact JSON string of the options set so far, e.g. setFirstPageLoad(true)
	 * followed by setUiStyle("x") yields the keys firstPageLoad:true and uiStyle:"x".
	 */
	public String getJson() {
		return _options.toString();
	}

	/**
	 * Enum options are stored by their toString(), so a null enum throws NullPointerException
	 * before set is reached.
	 */
	public void setScreenOrientation(ScreenOrientation value) { set("screenOrientation", value.toString()); }
	public void setFirstPageLoad(boolean value) { set("firstPageLoad", value); }
	public void setUseCaching(boolean value) { set("useCaching", value); }
	public void setLogLevel(LogLevel value) { set("logLevel", value.toString()); }
	public void setFosLogging(boolean value) { set("fosLogging", value); }
	public void setUseCameraAttachPage(boolean value) { set("useCameraAttachPage", value); }
	public void setExternalControlDefinedPath(String value) { set("externalControlDefinedPath", value); }
	public void setParameterDefaultValueClear(boolean value) { set("parameterDefaultValueClear", value); }
	public void setUiStyle(String value) { set("uiStyle", value); }
	public void setInitializeScrollOnPageMove(boolean value) { set("initializeScrollOnPageMove", value); }
	public void setAttachPagePosition(Position value) { set("attachPagePosition", value.toString()); }
	public void setBottomToolbarButtonsVisibleOnPenDrawMode(boolean value) { set("bottomToolbarButtonsVisibleOnPenDrawMode", value); }
	public void setReturnDataXmlOnSave(boolean value) { set("returnDataXmlOnSave", value); }
	public void setDataXmlSaveAsFileOnSave(boolean value) { set("dataXmlSaveAsFileOnSave", value); }
	public void setReturnImageOnSave(boolean value) { set("returnImageOnSave", value); }
	public void setImageSaveOption(String value) { set("imageSaveOption", value); }
	public void setReturnTempDocumentOnSave(boolean value) { set("returnTempDocumentOnSave", value); }
	public void setIncludesDrawingOnDataXml(boolean value) { set("includesDrawingOnDataXml", value); }
	public void setReturnPdfOnSave(boolean value) { set("returnPdfOnSave", value); }
	public void setReturnDataXmlOnTempSave(boolean value) { set("returnDataXmlOnTempSave", value); }
	public void setDataXmlSaveAsFileOnTempSave(boolean value) { set("dataXmlSaveAsFileOnTempSave", value); }
	public void setIncludesDrawingOnTempDocument(boolean value) { set("includesDrawingOnTempDocument", value); }
	public void setUseNextDocumentOpenDialogAfterSave(boolean value) { set("useNextDocumentOpenDialogAfterSave", value); }
}
