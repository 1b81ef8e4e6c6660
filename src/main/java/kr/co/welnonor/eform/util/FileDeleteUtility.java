package kr.co.welnonor.eform.util;

import java.io.File;

/**
 * 작업 폴더의 오래된 임시 파일을 지웁니다.
 */
public class FileDeleteUtility {
	private String _directory;

	public FileDeleteUtility(String directory) {
		_directory = directory;
	}

	/**
	 * @param days 오늘로부터 이 일수보다 오래된 파일을 지웁니다.
	 * @return 지운 파일 수
	 */
	public int deleteFilesForDaysFromToday(int days) {
		File[] files = new File(_directory).listFiles();
		if(files == null) return 0;

		long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
		int count = 0;
		for(File file : files) {
			if(file.isFile() && file.lastModified() < limit && file.delete()) {
				count++;
			}
		}
		return count;
	}
}
