package kr.co.welnonor.eform;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.event.ViewerActionEventArgs;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.information.ViewerActionEventData;
import kr.co.welnonor.eform.observer.ResultContentObserver;
import kr.co.welnonor.eform.type.enumtype.ProcessType;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.util.FileDeleteUtility;

/**
 * CLIP e-Form Viewer 를 실행하기 위한 Toolkit 클래스 입니다.
 */
public class EFormToolkit {
	private static String TAG = EFormToolkit.class.getName();
	
	private Context _context;
	private FileDeleteUtility _fileDeleteUtility;
	
	private Event<ResultEventArgs> _resultEvent = new Event<ResultEventArgs>();
	private Event<ExitEventArgs> _exitEvent = new Event<ExitEventArgs>();
	private Event<ViewerActionEventArgs> _viewerActionEvent = new Event<ViewerActionEventArgs>();
	
	private Uri _contentEFormUri = Uri.parse("content://kr.co.welnonor.clipeform.data");
	private Uri _contentChangeListenerUri;
	private Uri _viewerEventListenerUri;
	
	private ContentResolver _contentResolver;
	private ResultContentObserver _resultObserver;
	private ResultContentObserver _viewerActionEventObserver;
	
	private String _sessionKey = "";
	private RunOption _runOption = null;
	private long _milisecondToPreventDuplicateCalls = 3000;
	private boolean _preventDuplicateCalls = true;
	
	private int _minViewerVersionCode = 428;
	
	private int _toolkitVersion = 428;
	
	/**
	 * EFormToolkit 생성자
	 * @param context activity context를 입력해주십시요.
	 */
	public EFormToolkit(Context context) {
		initializeFileDeleteUtility();
				
		_context = context;
		_contentResolver = context.getContentResolver();
	}
	
	private void initializeFileDeleteUtility() {
		_fileDeleteUtility = new FileDeleteUtility(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
	}
	
	private void setContentProviderKey() {
		initializeKey();
		Bundle bundle = new Bundle();
		bundle.putString("sessionKey", _sessionKey);
		_contentResolver.call(_contentEFormUri, "", ProviderAction.CREATE_SESSION.toString(), bundle);
		
		_contentChangeListenerUri = Uri.parse("content://kr.co.welnonor.clipeform.data/" + _sessionKey);
		registerDataContentObservers();
		
		_viewerEventListenerUri = Uri.parse("content://kr.co.welnonor.clipeform.data" 
				+ "/" + ProviderAction.VIEWER_ACTION_EVENT.toString() 
				+ "/" + _sessionKey);
		registerViewerActionEventObserver();
	}
	
	private void initializeKey() {
		_sessionKey = UUID.randomUUID().toString().replace("-", "");
	}
	
	private String getDataFromViewer() {
		Bundle data = new Bundle();
		data.putString("sessionKey", _sessionKey);
		
		Bundle result = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_DATA_LIST_COUNT.toString(), data);
		int dataListCount = result.getInt("dataListCount");
		
		StringBuffer stringBuffer = new StringBuffer();
		for(int i = 0; i < dataListCount; i++) {
			data.putInt("dataListIndex", i);
			
			result = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_DATA_LIST_DATA.toString(), data);
			stringBuffer.append(result.getString("data"));
		}
		
		// 데이터 전송이 완료되었으므로 가져온 데이터를 비워준다.
		_contentResolver.call(_contentEFormUri, "", ProviderAction.CLEAR_DATA_LIST.toString(), data);
		
		String dataXml = stringBuffer.toString();
		stringBuffer.setLength(0);
		
		Log.d(TAG + " provider", "getDataFromViewer data 사이즈." + dataXml.length());
		
		return dataXml;
	}
	
	private void registerDataContentObservers() {
		releaseDataObserver();
		
		_resultObserver = new ResultContentObserver(_resultHandler);
		_contentResolver.registerContentObserver(_contentChangeListenerUri, true, _resultObserver);
	}
	
	private void registerViewerActionEventObserver() {
		releaseViewerActionEventObserver();
		
		_viewerActionEventObserver = new ResultContentObserver(_viewerActionEventHandler);
		_contentResolver.registerContentObserver(_viewerEventListenerUri, true, _viewerActionEventObserver);
	}
	
	private void releaseViewerActionEventObserver() {
		if(_viewerActionEventObserver != null) {
			_contentResolver.unregisterContentObserver(_viewerActionEventObserver);
			_viewerActionEventObserver = null;
		}
	}
	
	private void releaseDataObserver() {
		if(_resultObserver != null) {
			_contentResolver.unregisterContentObserver(_resultObserver);
			_resultObserver = null;
		}	
	}
	
	private void releaseObserver() {
		releaseDataObserver();
		releaseViewerActionEventObserver();
	}
	
	private void removeData() {
		if(_sessionKey.isEmpty() == false) {
			Bundle bundle = new Bundle();
			bundle.putString("sessionKey", _sessionKey);
			
			_contentResolver.call(_contentEFormUri, "", ProviderAction.REMOVE_SESSION.toString(), bundle);
		}
	}
	
	/**
	 * CLIP e-Form Viewer 를 실행합니다.
	 * @param fos FOS XML (양식 정의 파일)을 입력하십시요.
	 * @return 
	 * <ul>
	 * <li>SUCCESS : 뷰어 실행 성공. 이 때 양식의 결과가 넘어옵니다. (ResultEvent, ExitEvent)</li>
	 * <li>ERROR_000 : 암호화, 양식 전달 또는 뷰어 호출에 실패했습니다.</li>
	 * <li>ERROR_001 : CLIP e-Form Viewer를 설치하세요.</li>
	 * <li>ERROR_002 : CLIP e-Form Viewer 버전이 Toolkit보다 낮습니다. 뷰어버전을 Toolkit 버전 이상으로 설치하세요.</li>
	 * <li>ERROR_003 : FOS 값이 비어있습니다. fos 파라미터를 확인해주세요.</li>
	 * <li>ERROR_004 : 지정된 시간 안에 다시 호출되었습니다.</li>
	 * <li>ERROR_005 : 현재 CLIP e-Form Viewer가 실행중입니다. 양식을 종료 후 다시 실행해주세요.</li>
	 * <li>ERROR_006 : GET_TASK 권한이 없습니다. get_task 권한을 부여 후 다시 실행해주세요.</li>
	 * </ul>
	 */
	public String startEFormViewer(String fos) {
		//이 메소드 실행하는데 걸린 시간을 체크
		Date createdDateEFormViewer = new Date();
		long startEFormViewerTime = createdDateEFormViewer.getTime();
		
		Log.d(TAG, "CLIP e-Form Viewer 호출 시작.");
		
		// 설치여부 확인
		if(isSetupEFormViewer() == false) {
			Log.e(TAG, "CLIP e-Form Viewer를 설치하세요.");
			return "ERROR_001";
		}
		// 버전확인.
		if(_minViewerVersionCode > getEFormViewerVersionCode()) {
			Log.e(TAG, "CLIP e-Form Viewer 버전이 Toolkit보다 낮습니다.");
			return "ERROR_002";
		}
		// fos확인.
		if(fos == null || fos.isEmpty()) {
			Log.e(TAG, "FOS 값이 비어있습니다.");
			return "ERROR_003";
		}
		// 중복실행여부 확인
		if(_preventDuplicateCalls) {
			DuplicateCallCheck check = DuplicateCallCheck.getInstance();
			if(check.isDuplicateCall(_milisecondToPreventDuplicateCalls)) {
				Log.e(TAG, "CLIP e-Form Viewer 지정된 시간 [" + _milisecondToPreventDuplicateCalls + "] milisecond 안에 다시 호출되었습니다.");
				return "ERROR_004";
			}
		}
		// get_task 권한 확인.
		if(checkHavePermission(_context, "android.permission.GET_TASKS") == false) {
			Log.e(TAG, "GET_TASKS 권한이 없습니다. 권한을 부여후 다시 실행해 주십시오.");
			return "ERROR_006";
		}
		// 실행중여부 확인
		if(isRunningActivity(_context)) {
			Log.e(TAG, "현재 CLIP e-Form Viewer가 실행중입니다. 뷰어를 종료 후 다시 실행해 주십시오.");
			return "ERROR_005";
		}
		
		releaseObserver();
		setContentProviderKey();
		
		if(_runOption == null) _runOption = new RunOption();
		
		try{
			Date runOptionDate;
			Log.d(TAG, "런옵션 암호화 시작.");
			runOptionDate = new Date();
			long runOptionEncodingStartTime = runOptionDate.getTime();
			
			final String encryptRunOption = encodeData(_sessionKey,_runOption.getJson());
			
			runOptionDate = new Date();
			long runOptionEncodingEndTime = runOptionDate.getTime();
			Log.d(TAG, "런옵션 암호화 끝. 암호화 시간 [" + (runOptionEncodingEndTime - runOptionEncodingStartTime) + "] ms");
			
			Log.d(TAG, "FOS 암호화 시작.");
			runOptionDate = new Date();
			long fosEncodingStartTime = runOptionDate.getTime();
			
			String encryptFos = encodeData(_sessionKey, fos);
			
			runOptionDate = new Date();
			long fosEncodingEndTime = runOptionDate.getTime();
			Log.d(TAG, "FOS 암호화 끝. 암호화 시간 [" + (fosEncodingEndTime - fosEncodingStartTime) + "] ms");
			
			sendFosToEFormViewer(encryptFos);
			
			Intent intent = new Intent("kr.co.welnonor.eform.ViewerActivity");
			intent.putExtra("eFormType", "fos");
			intent.putExtra("localOpen", false);
			intent.putExtra("RunOption", encryptRunOption);
			intent.putExtra("sessionKey", _sessionKey);
			intent.putExtra("toolkitVersion", _toolkitVersion);
			
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			_context.startActivity(intent);
		}
		catch(Exception e) {
			Log.e(TAG, "CLIP e-Form Viewer 호출 실패",e);
			return "ERROR_000";
		}
		finally {
			Date date = new Date();
			long endEFormViewerTime = date.getTime();
			Log.d(TAG, "CLIP e-Form Viewer 호출 끝. 뷰어 실행시까지 걸린 시간 [" + (endEFormViewerTime - startEFormViewerTime) + "] ms");
		}
		
		return "SUCCESS";
	}
	
	/**
	 * 뷰어 사용 환경설정 정보가 담긴 RunOption 을 세팅합니다.
	 * @param runOption
	 */
	public void setRunOption(RunOption runOption) {
		_runOption = runOption;
	}
	
	/**
	 * CLIP e-Form Viewer 가 종료될 때 호출되는 이벤트 처리함수를 세팅합니다.
	 * 
	 * @param eventHandler 종료 결과를 처리하는 이벤트 처리함수
	 */
	public void setExitEventHandler(IEventHandler<ExitEventArgs> eventHandler) {
		_exitEvent.removeAllEventHandler();
		_exitEvent.addEventHandler(eventHandler);
	}
	
	/**
	 * CLIP e-Form Viewer 실행 중에 양식 결과를 저장 또는 임시저장 할때 결과를 전달할때 호출되는 이벤트 처리함수를 세팅합니다.
	 * 
	 * @param eventHandler 양식 결과 데이터를 처리하는 이벤트 처리함수
	 */
	public void setResultEventHandler(IEventHandler<ResultEventArgs> eventHandler) {
		_resultEvent.removeAllEventHandler();
		_resultEvent.addEventHandler(eventHandler);
	}
	
	/**
	 * CLIP e-Form Viewer 에서 발생한 동작 이벤트를 전달할때 호출되는 이벤트 처리함수를 세팅합니다.
	 * @param eventHandler 동작 이벤트를 처리하는 이벤트 처리함수
	 */
	public void setViewerActionEventHandler(IEventHandler<ViewerActionEventArgs> eventHandler) {
		_viewerActionEvent.removeAllEventHandler();
		_viewerActionEvent.addEventHandler(eventHandler);
	}
	
	private void sendEFormViewerEvent(ProcessType processType, String message) {
		Bundle bundle = new Bundle();
		bundle.putString("sessionKey", _sessionKey);
		bundle.putString("processType", processType.toString());
		bundle.putString("message", message);
		_contentResolver.call(_contentEFormUri, "", ProviderAction.SEND_EFORM.toString(), bundle);
	}
	
	private void sendFosToEFormViewer(String fos) {
		Log.d(TAG,"FOS 전송 시작 데이터 총 길이 : 약 [" + fos.length() + "] byte");
		// 데이터 전송 시작 시간 체크
		long sendStartTime = new Date().getTime();
		
		// Binder 트랜잭션 버퍼 한도를 넘지 않도록 400,000자 단위로 나누어 전송
		int block = 400000;
		Bundle bundle = new Bundle();
		bundle.putString("sessionKey", _sessionKey);
		_contentResolver.call(_contentEFormUri, "", ProviderAction.FOS_UPLOAD_START.toString(), bundle);
		
		while(fos.length() > 0) {
			if(fos.length() < block) {
				block = fos.length();
			}
			
			bundle.putString("fos", fos.substring(0,block));
			_contentResolver.call(_contentEFormUri, "", ProviderAction.FOS_UPLOAD.toString(), bundle);
			fos = fos.substring(block);
		}
		_contentResolver.call(_contentEFormUri, "", ProviderAction.FOS_UPLOAD_END.toString(), bundle);
		
		// 데이터 전송 종료 시간 저장
		long endSendTime = new Date().getTime();
		Log.d(TAG, "FOS 전송 끝. 전송 시간 [" + (endSendTime - sendStartTime) + "] ms");
	}
	
	/**
	 * CLIP e-Form Viewer 에 OK 이벤트를 전송합니다.
	 */
	public void sendEFormViewerOkEvent() {
		sendEFormViewerEvent(ProcessType.OK, "");
	}

	/**
	 * CLIP e-Form Viewer 에 취소 이벤트를 전송합니다.
	 * 
	 * @param message 취소 이유를 입력하십시요.
	 */
	public void sendEFormViewerCancelEvent(String message) {
		sendEFormViewerEvent(ProcessType.Cancel, message);
	}
	
	private boolean isSetupEFormViewer() {
		String strAppPackage = "kr.co.welnonor.eform";

		try {
			_context.getPackageManager().getPackageInfo(strAppPackage, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		return true;
	}
	
	/**
	 * CLIP e-Form Viewer의 버전을 가져옵니다.
	 * 
	 * @return
	 */
	public String getEFormViewerVersion() {
		try {
		    PackageInfo pInfo = _context.getPackageManager().getPackageInfo("kr.co.welnonor.eform", 0);
		    return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();

		    return "버전 정보를 가져오지 못했습니다.";
		}
	}
	
	private int getEFormViewerVersionCode() {
		try {
			PackageInfo pInfo = _context.getPackageManager().getPackageInfo("kr.co.welnonor.eform",0);
			return pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
			return -1;
		}
	}
	
	/**
	 * 임시 파일 저장 폴더의 파일들을 지정한 일수만큼 삭제합니다.
	 * 
	 * @param days 파라미터로 지정한 일수이전 파일을 모두 삭제합니다.
	 * @return
	 */
	public int deleteTempFilesForDaysFromToday(int days) {
		return _fileDeleteUtility.deleteFilesForDaysFromToday(days);
	}
	
	class EFormViewerExitCheck extends AsyncTask<ResultData, Void, Void> {
		private ResultData _resultData;
		
		@Override
		protected Void doInBackground(ResultData... params) {
			_resultData = params[0];
			
			//최대 50회(50ms 간격) 확인.
			long checkLimitCount = 50;
			
			while(isRunningActivity(_context) && checkLimitCount > 0) {
				try {
					Thread.sleep(50);
				}
				catch(InterruptedException e) {
					e.printStackTrace();
				}
				
				checkLimitCount--;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Log.d(TAG, "CLIP e-Form Viewer 가 종료 되었습니다.");
			_exitEvent.raiseEvent(this, new ExitEventArgs(_resultData));
		}
	}
	
	private Handler _resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "resultHandler 이벤트 발생");
			
			Bundle param = new Bundle();
			param.putString("sessionKey", _sessionKey);
			
			Bundle result = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_RESULT_DATA.toString(), param);
			if(result == null || result.containsKey("resultData") == false) {
				return;
			}

			ResultData resultData =(ResultData)result.get("resultData");
			
			switch(resultData.getResultCode()) {
			case SAVE:
			case TEMP_SAVE:
			case TEMP_SAVE2 :
				// 저장 결과와 함께 뷰어의 데이터를 전달
				resultData.setDataXml(getDataFromViewer());
				_resultEvent.raiseEvent(this, new ResultEventArgs(resultData));
				break;
			case ERROR_EXIT:
			case EXIT:
				removeData();
				releaseObserver();
				new EFormViewerExitCheck().execute(resultData);
				break;
			}
		}
	};
	
	private Handler _viewerActionEventHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Log.d(TAG + " viewerActionEventHandler", "viewerEventHandler 이벤트 발생");
			
			Bundle param = new Bundle();
			param.putString("sessionKey", _sessionKey);
			Bundle result = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_VIEWER_ACTION_EVENT_DATA.toString(), param);
			if(result == null ||  result.containsKey("viewerActionEventData") == false) {
				return;
			}
			ViewerActionEventData viewerActionEventData =(ViewerActionEventData)result.get("viewerActionEventData");
			_viewerActionEvent.raiseEvent(this, new ViewerActionEventArgs(viewerActionEventData));
		}
	};
	
	private String encodeData(String key, String text) {
		String encryptedText = text;
		try {
			byte[] ivBytes = new byte[16];
			AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
			SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);

			encryptedText = "CPPUBLIC_" + Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.DEFAULT);
		} catch(Exception e) {
			Log.e(TAG, "encodeData Crypto Error", e);
		}

		return encryptedText;
	}
	
	/**
	 * 중복 호출을 방지하기 위한 시간 값을 밀리세컨드 단위로 설정할 수 있습니다. <br><br>
	 * 
	 * Default milisecond는 3000ms 입니다.
	 * @param milisecond
	 */
	public void setMilisecondToPreventDuplicateCalls(long milisecond) {
		_milisecondToPreventDuplicateCalls = milisecond;
	}
	
	/**
	 * 중복 호출 방지 여부를 설정합니다.<Br><br>
	 * 
	 * Default는 true 입니다.
	 * @param preventDuplicateCalls
	 */
	public void setPreventDuplicateCalls(boolean preventDuplicateCalls) {
		_preventDuplicateCalls = preventDuplicateCalls;
	}
	
	/**
	 * CLIP e-Form Viewer 가 실행중인지 확인합니다.<br>
	 * GET_TASK 권한이 필요합니다.
	 * 
	 * @param context EFormToolkit 을 생성할때 넘겨준 context 를 입력해주십시요.
	 * @return 결과값
	 */
	@SuppressWarnings("deprecation")
	private boolean isRunningActivity(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName componentName = activityManager.getRunningTasks(1).get(0).topActivity;
		
		if(componentName.getClassName().equals("kr.co.welnonor.eform.ViewerActivity")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * 권한을 체크합니다.
	 * 
	 * @param context EFormToolkit 을 생성할때 넘겨준 context 를 입력해주십시요.
	 * @param strPermission 확인할 권한
	 * @return 결과값
	 */
	private boolean checkHavePermission(Context context, String strPermission) {	    
	    int result = context.checkCallingOrSelfPermission(strPermission);
	    return result == PackageManager.PERMISSION_GRANTED;
	}
}
