/*
 * Callback that Event.raiseEvent invokes with the sender and the event arguments.
 */
package kr.co.welnonor.eform.event;

/**
 * 이벤트 처리함수.
 */
public interface IEventHandler<T> {
	void eventReceived(Object sender, T args);
}
