/*
 * Turns every change notification into an empty message with what set to 0 on the given handler,
 * and ignores selfChange. The same handler also decides which thread onChange runs on.
 */
package kr.co.welnonor.eform.observer;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 뷰어가 결과를 알리면(notifyChange) handler 에 메시지를 보냅니다.
 */
public class ResultContentObserver extends ContentObserver {
	private Handler _handler;

	public ResultContentObserver(Handler handler) {
		super(handler);
		_handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		_handler.sendEmptyMessage(0);
	}
}
