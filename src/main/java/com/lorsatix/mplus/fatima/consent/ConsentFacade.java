/*
 * Opens the e-form viewer for one or more consent documents. startConsent builds an XML FOS start
 * script from the consentData map, registers the save and exit handlers, and applies the viewer
 * options from createRunOption. It then starts the viewer at once if SignWrapper reports a
 * certificate for the user, or first asks for the certificate password. The FOS script holds a
 * page-template request, the global parameters and one form entry per consent map, each pointing
 * at ConsentConfig.EFORM_URL. The context must be a ConsentActivity, because start errors are
 * shown through its csAlert.
 */
package com.lorsatix.mplus.fatima.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.co.welnonor.eform.EFormToolkit;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;

/**
 * 전자동의서 Facade 객체
 */
public class ConsentFacade {
	private static final String TAG = "ConsentFacade";

	private Context mContext;
	private EFormToolkit eFormToolkit;
	private ConsentActivity instance;

	public ConsentFacade(Context context) {
		// One toolkit per facade. Each startConsent call replaces its handlers and run option.
		eFormToolkit = new EFormToolkit(context);
		mContext	= context;
		// Throws ClassCastException unless the context is a ConsentActivity.
		instance	= (ConsentActivity)mContext;
	}

	/**
	 * A new option set is built for each start. It turns caching off, loads the first page first,
	 * follows the sensor for orientation, and uses EFORM_URL for external control.
	 */
	private RunOption createRunOption() {
		RunOption runOptionObj = new RunOption();

		runOptionObj.setScreenOrientation(ScreenOrientation.Sensor);
		runOptionObj.setFirstPageLoad(true);
		runOptionObj.setUseCaching(false);
		//로그 셋팅.
		runOptionObj.setLogLevel(LogLevel.INFO);
		runOptionObj.setFosLogging(true);

		runOptionObj.setUseCameraAttachPage(true);

		runOptionObj.setExternalControlDefinedPath(ConsentConfig.EFORM_URL);
		runOptionObj.setParameterDefaultValueClear(false);

		// The UI style is JSON with single quotes. It tints required inputs red with alpha 120,
		// sets the missing-signature toast text, hides the tempsave2 buttons, and labels the save,
		// temp save and exit toolbar buttons and the move-next choices.
		runOptionObj.setUiStyle(

				// 필수 입력 색 string
				"{'required-input':" +
				"{'border':{'visible':'false','color':{'b':0,'g':0,'r':225,'a':120},'width':2}," +
				"'background':{'visible':'true','color':{'b':0,'g':0,'r':225,'a':120}}" +
				"}," +

				// 메세지 문구
				"'toast-message':{'signature-missing-data':{'text':'서명이 누락되었습니다.'}}," +

				"'toolbar':{\t\t\t\t'buttons':{" +
				"\t\t\t\t\t\t\t'tempsave2':{'visible':'false','enabled':'true','text':''}" +
				"\t\t\t\t\t\t\t,'record':{'visible':'true'}" +
				"\t\t\t\t\t\t\t,'information':{'visible':'true'}" +
				"\t\t\t\t\t\t\t,'tempsave':{'visible':'true','enabled':'true','text':'임시저장'}" +
				"\t\t\t\t\t\t\t,'save':{'visible':'true','enabled':'true','text':'저장'}" +
				"\t\t\t\t\t\t\t,'exit':{'visible':'true','text':'종료'}" +
				"\t\t\t\t\t\t\t,'pageattach':{'visible':'true'}" +
				"\t\t\t\t\t\t\t,'page-number':{'current':{'text-color':{'b':116,'g':186,'r':14,'a':255}}" +
				"\t\t\t\t}}," +
				"'move-next':{     " +

				"'buttons':{   " +

				"\t\t'save-move':{'text':'저장 후 이동','visible':true,'enabled':true}    " +

				"\t\t,'tempsave-move':{'text':'임시저장 후 이동','visible':true,'enabled':true}" +
				"\t\t\t,'tempsave2-move':{ 'text':'임시저장2 후 이동','visible':false ,'enabled':true}    " +

				"\t\t,'move':{'text':'저장 없이 이동','visible':true ,'enabled':true} " +

				"\t}" +
				"}" +
				"}}"

		);
		runOptionObj.setInitializeScrollOnPageMove(true);
		runOptionObj.setAttachPagePosition(Position.Next);
		runOptionObj.setBottomToolbarButtonsVisibleOnPenDrawMode(true);

		// *****  저장 반환 값 설정 *****
		runOptionObj.setReturnDataXmlOnSave(true);
		runOptionObj.setDataXmlSaveAsFileOnSave(false);
		runOptionObj.setReturnImageOnSave(true);
		// Images are returned as full-quality JPG at 150 dpi in color, with numbering starting at
		// 0.
		runOptionObj.setImageSaveOption("{ 'dpi' \t\t\t: 150" +
				"  ,'gray' \t\t: false" +
				"  ,'encode' \t\t: 'jpg'" +
				"  ,'start-index' \t: 0" +
				"  ,'quality' \t\t: 100" +
				" }");
		runOptionObj.setReturnTempDocumentOnSave(true);
		runOptionObj.setIncludesDrawingOnDataXml(true);
		runOptionObj.setReturnPdfOnSave(false);

		// 임시 SAVE 반환설정
		runOptionObj.setReturnDataXmlOnTempSave(true);
		runOptionObj.setDataXmlSaveAsFileOnTempSave(false);
		runOptionObj.setIncludesDrawingOnTempDocument(true);

		// The viewer closes after saving instead of offering to open the next document.
		runOptionObj.setUseNextDocumentOpenDialogAfterSave(false);

		return runOptionObj;
	}

	/**
	 * consentData must hold consentParam as a list of maps, and may hold globalParam as a map.
	 * apiType is only passed on to the save handler. userId selects the certificate that
	 * SignWrapper checks.
	 */
	public void startConsent(HashMap<String, Object> consentData, String apiType, String userId) {

		String fos = createFOS(consentData);

		// Handlers and options are set before either start path runs, so the direct start and the
		// password start both use them.
		eFormToolkit.setResultEventHandler(new EFormSaveHandler(mContext, eFormToolkit, consentData, apiType));
		eFormToolkit.setExitEventHandler(new EformExitEventHandler());
		RunOption runOption = createRunOption();
		eFormToolkit.setRunOption(runOption);

		boolean isCertificate = SignWrapper.getInstance().isCertificate(userId);
		if(isCertificate) {
			// The script is trimmed here before starting, so leading or trailing whitespace is not
			// passed to the viewer.
			String startResult = eFormToolkit.startEFormViewer(fos.trim());
			// ERROR_004 는 알림 없이 종료
			if(startResult.equals("ERROR_004")){
				// Neither SUCCESS nor ERROR_004 shows an alert.
				return;
			}

			if(!startResult.equals("SUCCESS")) {
				String errorCode = startResult;
				String err_message = "";

				// Codes other than the four listed keep err_message empty, so the alert is shown
				// with no text.
				if		(errorCode.equals("ERROR_000")){err_message = mContext.getString(R.string.ERROR_000);
				} else if (errorCode.equals("ERROR_001")){err_message = mContext.getString(R.string.ERROR_001);
				} else if (errorCode.equals("ERROR_002")){err_message = mContext.getString(R.string.ERROR_002);
				} else if (errorCode.equals("ERROR_006")){err_message = String.format(mContext.getString(R.string.permissionDenied), mContext.getString(R.string.viewer));
				}

				instance.csAlert.show();
				instance.csAlert.setContent(err_message,"SINGLE");
				// The single confirm button only closes the alert; the viewer is not retried.
				instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						instance.csAlert.dismiss();
					}
				});
			}
		} else {
			startCertificate(mContext, eFormToolkit, fos, userId);
		}

	}

	/**
	 * 인증서 비밀번호 입력 후 인증되면 뷰어 실행
	 */
	private void startCertificate(final Context context, final EFormToolkit eFormToolkit, final String fos, final String userId) {
		final EditText passwordEdit = new EditText(context);

		// Masks the typed text both through the input type and through the password
		// transformation.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

		Util.setCursorColor(passwordEdit, R.color.black);

		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The prompt text names the user whose certificate is needed, and the same text titles the
		// failure dialog.
		String msg = String.format(context.getString(R.string.emptyCertPw), userId);
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				String password = passwordEdit.getText().toString();
				boolean flag = false;

				try {

					SignWrapper signWrapper = SignWrapper.getInstance();

					flag = signWrapper.certificate(context, userId, password);

					if (flag) {
						eFormToolkit.startEFormViewer(fos);
					} else {
						String errorMsg = context.getString(R.string.certAuthFail);
						Util.getOKDialog(context, msg, errorMsg, null).show();
					}

					// Hides the keyboard after both a successful and a failed check. An exception
					// thrown earlier in the try block skips this line.
					imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);

				} catch (Exception e) {

					e.printStackTrace();

					Util.getOKDialog(context, context.getString(R.string.inputCertPw), e.getMessage(), null).show();

				}
			}
		};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
			}
		};
		// The EditText is added after the dialog is built and before it is shown, so it appears
		// inside the password dialog.
		AlertDialog dialog = Util.getPasswordInputDialog(context, msg, context.getString(R.string.inputCertPw), okListener, cancelListener);
		dialog.setView(passwordEdit);

		dialog.show();

	}

	/**
	 * FOS 정보 생성
	 */
	public String createFOS(HashMap consentData) {
		String startScript	= "";

		startScript	+= "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		startScript	+= "<fos version='1.0'>";
		startScript	+= "  <global>";
			startScript += createFosPageTemplate();
			startScript +="    <parameters>";
			startScript +="            <param key='UrlParam'>" + ConsentConfig.SERVER_URL + "</param>";
			startScript += createParamString((HashMap)consentData.get("globalParam"));
			startScript +="    </parameters>";
		startScript	+= "   </global>";
		startScript	+= "  <form-list>";
			startScript += createFormString((List<Map<String, String>>)consentData.get("consentParam"));
		startScript	+= "  </form-list>";
		startScript	+= "</fos>";

		return startScript;
	}

	/**
	 * Asks EFORM_URL for the page template list (OP PAGE_TEMPLATE, action GET_LIST) through the
	 * default adapter, with UTF-8 for both the request and the response.
	 */
	private String createFosPageTemplate() {
		String pageTemplate = "";

		pageTemplate += "<page-template path='" + ConsentConfig.EFORM_URL + "' request-encode ='utf-8' response-encode ='utf-8'>";
		pageTemplate += "  <template-get-parameters>";
		pageTemplate += "    <post-param key='OP'>";
		pageTemplate += "      <![CDATA[PAGE_TEMPLATE]]>";
		pageTemplate += "    </post-param>";
		pageTemplate += "    <post-param key='PD'>";
		pageTemplate += "      <![CDATA[";
		pageTemplate += "        <data>";
		pageTemplate += "          <action>GET_LIST</action>";
		pageTemplate += "          <params>";
		pageTemplate += "            <param name='adaptername'>defaultadapter</param>";
		pageTemplate += "          </params>";
		pageTemplate += "        </data>";
		pageTemplate += "      ]]>";
		pageTemplate += "     </post-param>";
		pageTemplate += "  </template-get-parameters>";
		pageTemplate += "</page-template>";

		return pageTemplate;
	}


	/**
	 * FOS form 목록 생성
	 */
	private String createFormString(List<Map<String, String>> formMapList) {
		String fos ="";

		for(int i = 0; i < formMapList.size(); i++) {

			Map<String, String> formMap = formMapList.get(i);
			String rid = formMap.get("rid");
			String guid = formMap.get("guid");
			String newConsent = formMap.get("newConsent");
			boolean isNewConsent = false;
			// Only the exact lowercase string true marks a new consent; a missing value or any
			// other value means the form loads saved data by rid.
			if(newConsent != null && "true".equals(newConsent)) {
				isNewConsent = true;
			}

			fos +="    <form name='noname' open-sequence='"+(i+1)+"' path='" + ConsentConfig.EFORM_URL + "' request-encode='utf-8' response-encode='utf-8'>";
			fos +="      <parameters>";
			// Every key except rid also goes into the form's parameters block.
			fos += createParamString(formMap);
			fos +="      </parameters>";
			fos +="      <form-get-parameters>";
			fos +="        <post-param key='OP'><![CDATA["+((isNewConsent)?"VIEWER_FORM":"VIEWER_DATA")+"]]></post-param>";
			fos +="        <post-param key='PD'>";
			fos +="        <![CDATA[";
			fos +="          <data>";
			fos +="          <action>"+(isNewConsent?"GET":"GET_DATA")+"</action>";
			fos +="            <params>";
			fos +="              <param name='adaptername'>defaultadapter</param>";
			if(isNewConsent) {
				fos +="                <param name='type'>guid</param>";
				fos +="                <param name='guid'>"+guid+"</param>";
				fos +="                <param name='version'>-1</param>";
			} else {
				fos +="                <param name='rid'>"+rid+"</param>";
			}
			fos +="            </params>";
			fos +="          </data>";
			fos +="        ]]>";
			fos +="        </post-param>";
			fos +="      </form-get-parameters>";
			fos +="    </form>";
		}

		return fos;
	}

	/**
	 * Param 생성 (rid 제외)
	 */
	private String createParamString(Map<String, String> param) {
		StringBuffer paramStr = new StringBuffer();
		if(param != null && !param.isEmpty()){
			Set<String> keySet = param.keySet();
			// Parameters follow the map's own key order; for a HashMap that order is unspecified.
			for(String key : keySet){
				if(!key.equals("rid")) {
					paramStr.append("<param key='");
					paramStr.append(key);
					paramStr.append("'>");
					paramStr.append("<![CDATA[");
					paramStr.append(Util.getNull2EmptyString(param.get(key)));
					paramStr.append("]]>");
					paramStr.append("</param>");
				}
			}
		}

		return paramStr.toString();
	}
}
