/*
 * Holds the outcome of a server call: an error code compared with ErrorCode constants, an HTTP
 * status, a message, and JSON or string content. okWithContent builds a success carrying JSON, and
 * toString prints every field for logging.
 */
package it.mahd.taxidriver.network;

import it.mahd.taxidriver.util.ErrorCode;

import org.json.JSONObject;

public class ServerResult {
	/**
	 * OK and ERROR are shared instances with public mutable fields, so writing to them changes
	 * them for every user.
	 */
	public static final ServerResult OK = new ServerResult(ErrorCode.OK, null);
	public static final ServerResult ERROR = new ServerResult(ErrorCode.ERROR, null);

	public int errorCode;
	public int httpErrorCode;
	public String message;
	/** object return from server */
	public JSONObject content;
	public String contentString;
	
	public ServerResult() {
		
	}
	public ServerResult(int errorCode) {
		this.errorCode = errorCode;
	}
	public ServerResult(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}
	public boolean isOK() {
		return errorCode == ErrorCode.OK;
	}
	public boolean isError() {
		// isError is the exact opposite of isOK, so NO_CONNECTION, AUTH_FAILS and LIMIT_DEVICES
		// all count as errors.
		return errorCode != ErrorCode.OK;
	}
	public boolean isNoConnection() {
		return errorCode == ErrorCode.NO_CONNECTION;
	}
	public boolean isAuthFails() {
		return errorCode == ErrorCode.AUTH_FAILS;
	}
	public boolean isLimitDevices() {
		return errorCode == ErrorCode.LIMIT_DEVICES;
	}
	
	public static ServerResult okWithContent(JSONObject content) {
		ServerResult result = new ServerResult(ErrorCode.OK);
		result.content = content;
		return result;
	}
	
    /**
     * Null content is printed as the text "null".
     */
    private String ObjectToString(Object content) {
    	return content != null ? content.toString() : "null";
    }

	@Override
	public String toString() {
		return "message = " + message + ", errorCode = " + errorCode + ", httpErrorCode = " + httpErrorCode 
    			+ ", content = " + ObjectToString(content) + ", contentString = " + contentString;
	}
}
