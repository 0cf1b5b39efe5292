package it.mahd.taxidriver.network;

import org.json.JSONObject;

/**
 * Outcome of a server call: errorCode 0 means success; -200, 900 and 901 are checked by the is...
 * methods below.
 */
public class ServerResult {
	public static final ServerResult OK = new ServerResult(0, null);
	public static final ServerResult ERROR = new ServerResult(-100, null);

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
		return errorCode == 0;
	}
	public boolean isError() {
		return errorCode != 0;
	}
	public boolean isNoConnection() {
		return errorCode == -200;
	}
	public boolean isAuthFails() {
		return errorCode == 900;
	}
	public boolean isLimitDevices() {
		return errorCode == 901;
	}
	
	public static ServerResult okWithContent(JSONObject content) {
		ServerResult result = new ServerResult(0);
		result.content = content;
		return result;
	}
	
    private String ObjectToString(Object content) {
    	return content != null ? content.toString() : "null";
    }

	@Override
	public String toString() {
		return "message = " + message + ", errorCode = " + errorCode + ", httpErrorCode = " + httpErrorCode 
    			+ ", content = " + ObjectToString(content) + ", contentString = " + contentString;
	}
}
