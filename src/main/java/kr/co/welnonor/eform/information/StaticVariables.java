package kr.co.welnonor.eform.information;

import android.os.Environment;

/**
 * Toolkit 공통 상수.
 */
public class StaticVariables {
	// 뷰어가 저장 결과(페이지 이미지, 임시 문서)를 쓰는 작업 폴더
	public static final String FORM_VIEW_WORK_TEMP_DIRECTORY =
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/ClipEForm/temp";
}
