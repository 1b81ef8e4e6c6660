/*
 * Keeps handlers in the order they were added and allows duplicates. raiseEvent calls each handler
 * with the same sender and args.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

/**
 * 이벤트 처리함수 목록. raiseEvent 는 등록된 처리함수를 모두 호출합니다.
 */
public class Event<T> {
	private ArrayList<IEventHandler<T>> _handlers = new ArrayList<IEventHandler<T>>();

	public void addEventHandler(IEventHandler<T> eventHandler) {
		_handlers.add(eventHandler);
	}

	public void removeAllEventHandler() {
		_handlers.clear();
	}

	public void raiseEvent(Object sender, T args) {
		// Iterates over a copy, so a handler may add or clear handlers during the call without a
		// ConcurrentModificationException. Such changes take effect from the next raise.
		for(IEventHandler<T> handler : new ArrayList<IEventHandler<T>>(_handlers)) {
			handler.eventReceived(sender, args);
		}
	}
}
