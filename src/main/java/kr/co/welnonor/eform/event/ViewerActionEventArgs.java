/*
 * Carries the ViewerActionEventData given to the constructor and returns that same object to
 * handlers.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.ViewerActionEventData;

/**
 * 뷰어에서 발생한 동작 이벤트.
 */
public class ViewerActionEventArgs {
	private ViewerActionEventData _viewerActionEventData;

	public ViewerActionEventArgs(ViewerActionEventData viewerActionEventData) {
		_viewerActionEventData = viewerActionEventData;
	}

	public ViewerActionEventData getViewerActionEventData() {
		return _viewerActionEventData;
	}
}
