// Stand-in for the SMSSDK (not served): a listener registered with SMSSDK.registerEventHandler.
// afterEvent(event, result, data) is called on a background thread: event is
// SMSSDK.EVENT_GET_VERIFICATION_CODE or EVENT_SUBMIT_VERIFICATION_CODE, result RESULT_COMPLETE or
// RESULT_ERROR (then data is a Throwable).
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
