/*
 * Sends a device payload as a JSON POST to a server and turns the JSON reply into a TaxiModelNew
 * for registered listeners. syncDocsByParam refuses to start while a TASK_SYNC_DATA task is
 * running; otherwise it notifies onSyncStart and posts the task. onDoInBackgroundTask then runs
 * getDataByParam, which does the HTTP call and parses the reply with parsetoObject.
 * onBackgroundTaskResult hands the outcome to onSyncedData. Failures reach listeners through
 * onSyncError and are also marked on the returned model. The callback list is the only state these
 * steps share.
 */
package it.mahd.taxidriver.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenritor.android.task.BaseAsyncTask;
import com.fenritor.ui.app.kbase.KBaseActivity;
import com.fenritor.ui.app.kbase.core_app.BaseAppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.mahd.taxidriver.app.DDAppManager;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.ConfigServer;
import it.mahd.taxidriver.model.RootLog;
import it.mahd.taxidriver.model.TaxiModelNew;
import it.mahd.taxidriver.model.ThongTinKhachHang2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncManager extends BaseAppManager implements ISyncManager {
	/**
	 * One id links the posted task, its background work and its result handling; all three compare
	 * against this value.
	 */
	private static final int TASK_SYNC_DATA = 1825;
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private DDApplication mDDApplication;

	/**
	 * Listeners for start, error and data events; duplicates are kept out by
	 * registerSyncDataCallback.
	 */
	private ArrayList<ISyncDataCallback> mSyncDataCallbacks = new ArrayList<ISyncDataCallback>();

	public SyncManager(Context context) {
		super(context);
	}

	public void onActivityStateChanged(KBaseActivity act, int onWhat) {
		super.onActivityStateChanged(act, onWhat);
	}

	@Override
	protected void onActivityResumed(Activity activity) {
		super.onActivityResumed(activity);
	}

	public void sync() {
	}

	/**
	 * The input must be a DeviceModel for TASK_SYNC_DATA. Any exception thrown here is returned as
	 * the result object rather than rethrown. Other task ids go to the base manager.
	 */
	@Override
	public Object onDoInBackgroundTask(BaseAsyncTask task, int taskId,
			Object inputParameter) {

		Object retValue = null;
		if (taskId == TASK_SYNC_DATA) {
			try {
				DeviceModel deviceParam = (DeviceModel) inputParameter;
				retValue = getDataByParam(deviceParam);
			} catch (Exception ex) {
				retValue = ex;
				Log.e("SyncManager", ex.toString());
			}
		} else {
			retValue = super.onDoInBackgroundTask(task, taskId, inputParameter);
		}
		return retValue;
	}

	/**
	 * Always returns a model, never null. A non-2xx reply sets state -1 and the HTTP code. An
	 * IOException sets state -1 and code 100. Any other failure sets state -1 and no code. Error
	 * listeners are called from here, inside the background task.
	 */
	private TaxiModel getDataByParam(DeviceModel docParam) {
		TaxiModelNew dataResult = new TaxiModelNew();
		RequestBody body;
		Request request;
		try {
			String url = Url.getDataUrl(mContext);
			// A new client is built on each call, with a 3 s connect timeout and a 2 s read
			// timeout, so a slow server ends in the IOException branch.
			OkHttpClient httpClient = new OkHttpClient.Builder()
					.connectTimeout(3, TimeUnit.SECONDS)
					.readTimeout(2, TimeUnit.SECONDS).build();

			// Build the request with okHttp
			body = RequestBody.create(JSON, docParam.toPostContent());
			request = new Request.Builder().url(url)
					.addHeader("Accept", "application/json")
					.addHeader("Connection", "close")
					.addHeader("token", docParam.getToken()).post(body).build();
			// execute the request synchronous; the response is closed when the block ends
			try (Response response = httpClient.newCall(request).execute()) {

				// Only a 2xx reply is parsed. Even then the error flag is never set here, so a
				// body that fails to parse still comes back as a non-error model.
				if (response.isSuccessful()) {
					// retrieve response in json format
					ResponseBody responseBodyCopy = response
							.peekBody(Long.MAX_VALUE);

					// parsing object from data streaming; the body can be read only once
					String content = responseBodyCopy.string();
					dataResult = parsetoObject(content);
					RootLog log = new Gson().fromJson(content, RootLog.class);
				} else {
					dataResult.setError(true);
					dataResult.setState(-1);
					dataResult
							.setHttpErrorCode(response.code());
					// Request was not successful
					for (ISyncDataCallback callback : mSyncDataCallbacks) {
						if (callback != null) {
							callback.onSyncError(response.message());
							Log.w(TAG, "Loi ket noi tu okHttp..."
									+ response.message());
						}
					}
				}

			} catch (IOException e) {
				dataResult.setError(true);
				dataResult.setState(-1);
				dataResult
						.setHttpErrorCode(100);
				// Request was not successful
				for (ISyncDataCallback callback : mSyncDataCallbacks) {
					if (callback != null) {
						callback.onSyncError(e.toString());
						Log.w(TAG, "Loi ket noi..." + e.toString());
					}
				}
				Log.e(TAG,
						"error in getting response for json post request okhttp");
			}
		} catch (Exception ex) {
			dataResult.setError(true);
			dataResult.setState(-1);
			ex.printStackTrace();
			for (ISyncDataCallback callback : mSyncDataCallbacks) {
				if (callback != null) {
					callback.onSyncError(ex.toString());
				}
			}
		}
		return dataResult;
	}

	/**
	 * Reads a server reply into a fresh model. A missing or mistyped required key throws, and the
	 * single catch at the end swallows it. The caller then gets the fields filled so far with no
	 * error flag set.
	 */
	public static TaxiModelNew parsetoObject(String data) {
		TaxiModelNew dataResult = new TaxiModelNew();
		try {
			JSONObject serverJsonObject = new JSONObject(data);
			// These twelve keys are read with getX, so each must be present and of the right type.
			// For example, a reply without "Rank" keeps only the State value.
			dataResult.setCommand(serverJsonObject.getInt("State"));
			dataResult.setRank(serverJsonObject.getInt("Rank"));
			dataResult.setMsg(serverJsonObject.getString("Message"));
			dataResult.setFee(serverJsonObject.getDouble("Fee"));
			dataResult.setDistance(serverJsonObject.getDouble("Distance"));
			dataResult.setGps(serverJsonObject.getInt("Gps"));
			dataResult.setGsm(serverJsonObject.getInt("Gsm"));
			dataResult.setZone(serverJsonObject.getInt("InArea"));
			dataResult.setDriverName(serverJsonObject.getString("DriverName"));
			dataResult.setDriverId(serverJsonObject.getString("DriverId"));
			dataResult.setManv(serverJsonObject.getString("Manv"));
			dataResult.setTimeUpdate(serverJsonObject.getString("TimeUpdate"));
			// isNull is true for an absent key as well as for a JSON null, so these optional
			// fields are skipped in both cases.
			if (!serverJsonObject.isNull("KhoaTai"))
				dataResult.setKhoaTai(serverJsonObject.getBoolean("KhoaTai"));
			if (!serverJsonObject.isNull("MatDongHo"))
				dataResult.setMatDongHo(serverJsonObject
						.getBoolean("MatDongHo"));
			if (!serverJsonObject.isNull("Point")) {
				JSONObject point = serverJsonObject.getJSONObject("Point");
				if (point != null) {
					// lat and lng are read as strings and converted with Double.valueOf. A
					// non-numeric value throws and stops parsing at that point.
					if (point.has("lat"))
						dataResult.setLat(Double
								.valueOf(point.getString("lat")));
					if (point.has("lng"))
						dataResult.setLng(Double
								.valueOf(point.getString("lng")));
					if (point.has("addr")) {
						dataResult.setAddressPassenger(point
								.getString("addr"));
					}
				}
			}
			if (!serverJsonObject.isNull("Angle"))
				dataResult.setAngle(serverJsonObject.getString("Angle"));
			if (!serverJsonObject.isNull("Version"))
				dataResult.setVersion(serverJsonObject.getString("Version"));

			if (!serverJsonObject.isNull("CatureImageConfig")) {
				JSONObject configImage = serverJsonObject
						.getJSONObject("CatureImageConfig");
				dataResult.setTimeStep(configImage.getInt("TimeStep"));
				dataResult.setCountImage(configImage.getInt("Count"));
				dataResult.setCameaLocation(configImage.getInt("CameraLocation"));
				dataResult.setImageHeight(configImage.getInt("ImageHeight"));
				dataResult.setImageWidth(configImage.getInt("ImageWidth"));
				dataResult.setDhId(configImage.getString("DhId"));
			}

			if (!serverJsonObject.isNull("ViTien"))
				dataResult.setViTien(serverJsonObject.getDouble("ViTien"));

			if (!serverJsonObject.isNull("ViTien2"))
				dataResult.setViTien2(serverJsonObject.getDouble("ViTien2"));

			if (!serverJsonObject.isNull("Vote"))
				dataResult.setVote(serverJsonObject.getDouble("Vote"));

			if (!serverJsonObject.isNull("SoCuocNhan"))
				dataResult.setSoCuocNhan(serverJsonObject.getInt("SoCuocNhan"));

			if (!serverJsonObject.isNull("SoCuocHuy"))
				dataResult.setSoCuocHuy(serverJsonObject.getInt("SoCuocHuy"));

			if (!serverJsonObject.isNull("SoCuocDuocDieu"))
				dataResult.setSoCuocDuocDieu(serverJsonObject
						.getInt("SoCuocDuocDieu"));
			// The detailed Info fields are read only for commands 24 and 15. Inside Info, name,
			// phone and note are required and abort parsing if missing.
			if (dataResult.getCommand() == 24
					|| dataResult.getCommand() == 15) {
				if (!serverJsonObject.isNull("Info")) {
					JSONObject infoUpdate = serverJsonObject
							.getJSONObject("Info");
					if (!infoUpdate.isNull("location")) {

						JSONObject infoUpdateLocation = infoUpdate
								.getJSONObject("location");
						dataResult.setInfo_lat(infoUpdateLocation
								.getDouble("lat"));
						dataResult.setInfo_long(infoUpdateLocation
								.getDouble("lng"));

						dataResult.setInfo_address(infoUpdateLocation
								.getString("addr"));
					}
					dataResult.setInfo_name(infoUpdate.getString("name"));
					dataResult.setInfo_phone(infoUpdate.getString("phone"));
					dataResult.setInfo_note(infoUpdate.getString("note"));
					if (!infoUpdate.isNull("isselloff"))
						dataResult
								.setSellOff(infoUpdate.getBoolean("isselloff"));
					if (!infoUpdate.isNull("selloffcode"))
						dataResult.setSellOffCode(infoUpdate.getString("selloffcode"));
					if (!infoUpdate.isNull("moneyselloff"))
						dataResult.setMoneySellOff(infoUpdate.getDouble("moneyselloff"));
					if (!infoUpdate.isNull("ispercent"))
						dataResult.setPerCent(infoUpdate.getBoolean("ispercent"));
					if (!infoUpdate.isNull("Id"))
						dataResult.setId(infoUpdate.getString("Id"));
					if(!infoUpdate.isNull("condition")){
						JSONArray conditions = infoUpdate.getJSONArray("condition");
						// A non-empty condition array is mapped to ConditionModel objects with
						// Gson and marks the seal as new. An empty array only clears that flag.
						if(conditions!= null && conditions.length() >0){
							ArrayList<ConditionModel> ConditionSeal = new Gson().fromJson(conditions.toString(), new TypeToken<ArrayList<ConditionModel>>(){}.getType());
							dataResult.setConditionSeal(ConditionSeal);
							dataResult.setSealNew(true);
						} else {
							dataResult.setSealNew(false);
						}
					}
					if (!infoUpdate.isNull("description"))
						dataResult.setDescription(infoUpdate.getString("description"));

				}
			}
			// For any command, Info is also mapped whole onto ThongTinKhachHang2. If
			// ThongTinKhachHang is present too, the next block runs later and its value replaces
			// this one.
			if (!serverJsonObject.isNull("Info")) {
				JSONObject thongtin = serverJsonObject.getJSONObject("Info");
				dataResult.setThongTinKhachHang(new Gson().fromJson(
						thongtin.toString(), ThongTinKhachHang2.class));
			}

			if (!serverJsonObject.isNull("ThongTinKhachHang")) {
				JSONObject thongtin = serverJsonObject
						.getJSONObject("ThongTinKhachHang");
				dataResult.setThongTinKhachHang(new Gson().fromJson(
						thongtin.toString(), ThongTinKhachHang2.class));
			}

			if (!serverJsonObject.isNull("Data"))
				dataResult.setData(serverJsonObject.getString("Data"));

			// The countdown, rotate, timesync and tungdiem_new values are taken from Config only
			// when the command is 25. All four are required there.
			if (dataResult.getCommand() == 25) {
				Log.d("TaxiModel", "config " + serverJsonObject.isNull("Config"));
				if (!serverJsonObject.isNull("Config")) {
					JSONObject config = serverJsonObject.getJSONObject("Config");

					dataResult.setCountDown(config.getString("countdown"));
					dataResult.setRotate(config.getString("rotate"));
					dataResult.setTimeSync(config.getString("timesync"));
					dataResult.setTungdiem(config.getBoolean("tungdiem_new"));
					Log.d("TaxiModel", "syncManager " + dataResult.getCountDown());
				}
			}
			if(dataResult.getCommand() == 26){//dau noi tu xa lay file log
				if(!serverJsonObject.isNull("GetLog")) {
					JSONObject logs = serverJsonObject.getJSONObject("GetLog");
					dataResult.setFileName(logs.getString("FileName"));
					dataResult.setTimeFileLog(logs.getString("Time"));
				}
			}

			// Config is mapped to ConfigServer with Gson for every command. For command 25 it is
			// therefore read twice.
			if (!serverJsonObject.isNull("Config")) {
				JSONObject config = serverJsonObject.getJSONObject("Config");
				dataResult.setConfigServer(new Gson().fromJson(config.toString(), ConfigServer.class));
			}

		} catch (Exception ex) {
			// Parsing errors are only printed, so the partly filled model is still returned.
			ex.printStackTrace();
		}

		return dataResult;
	}

	/**
	 * Runs after the background work. For sync tasks, the result is passed unchanged to every
	 * listener's onSyncedData.
	 */
	public void onBackgroundTaskResult(BaseAsyncTask task, int taskId,
			Object inputParameter, Object result) {

		super.onBackgroundTaskResult(task, taskId, inputParameter, result);

		if (taskId == TASK_SYNC_DATA) {
			reportSyncDataFinish((TaxiModel) result);
		}
	}

	/**
	 * True while a TASK_SYNC_DATA task posted by this manager is still running, according to the
	 * base manager.
	 */
	public boolean isSyncRunning() {
		return isRunningBackgroundTask(TASK_SYNC_DATA);
	}

	public void stopSync() {
	}

	@Override
	protected void onDestroy() {
	}

	/**
	 * Returns the instance held by DDAppManager rather than creating a new one.
	 */
	public static SyncManager get(Context context) {
		return DDAppManager.get(context).getSyncManager();
	}

	/**
	 * Only one sync runs at a time. A second call while one is running sends onSyncError to each
	 * listener and posts nothing.
	 */
	public void syncDocsByParam(Object inputParameter) {
		if (isSyncRunning()) {

			Log.w(TAG, "sync docs is running, cancel request...");
			Log.w("HttpUtils", "sync docs is running, cancel request...");
			for (ISyncDataCallback callback : mSyncDataCallbacks) {
				if (callback != null) {
					callback.onSyncError("sync docs is running, cancel request...");
				}
			}
		} else {
			// inputParameter is cast to DeviceModel here just for the log line, so it must already
			// be one.
			Log.w("HttpsUtil", "TaxiModel len server:" + ((DeviceModel) inputParameter).getCmd());
			// Listeners are told of the start before the task is posted, so onSyncStart always
			// comes before the data or error events of that run.
			reportSyncDataStart();
			postDoInBackgroundTask(TASK_SYNC_DATA, inputParameter);
		}
	}

	private void reportSyncDataStart() {
		for (ISyncDataCallback callback : mSyncDataCallbacks) {
			callback.onSyncStart();
		}
	}

	private void reportSyncDataFinish(TaxiModel resultTaxi) {
		for (ISyncDataCallback callback : mSyncDataCallbacks) {
			callback.onSyncedData(resultTaxi);
		}
	}

	/**
	 * contains relies on equals, so an equal listener registered twice is stored once.
	 */
	public void registerSyncDataCallback(ISyncDataCallback callback) {
		if (!mSyncDataCallbacks.contains(callback))
			mSyncDataCallbacks.add(callback);
	}

	/**
	 * Removes one matching entry. Unknown listeners are ignored.
	 */
	public void unRegisterSyncDataCallback(ISyncDataCallback callback) {
		mSyncDataCallbacks.remove(callback);
	}

}
