/*
 * Holds one snapshot of trip and vehicle readings, such as position, speed, fee, distances, times
 * and counters, as a Serializable bean. The string constants give key names for these values.
 * clone builds a new instance through the setters.
 */
package it.mahd.taxidriver.network;

import java.io.Serializable;

public class TaxiModelBT implements Serializable {
	/**
	 * The key names are plain strings and are not used inside this class. Note that BREAING maps
	 * to "angel", which differs from the field name.
	 */
	public static final String STATE = "state";
	public static final String ID = "id";
	public static final String SN = "sn";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String BREAING = "angel";
	public static final String SPEED = "speed";
	public static final String SPEED_GPS = "speed_gps";
	public static final String TIME = "time";
	public static final String TOTAL_FEE = "total_fee";
	public static final String TOTAL_DISTANCE = "total_distance";
	public static final String TOTAL_TRIP = "total_trip";//quang duong hien thi tren xe

	private String sn; // sn cua bluetooth
	private int state; // trang thai
	private String id;
	/**
	 * Boxed fields start as null. A getter such as getLat returns null until it is set, so
	 * unboxing before that throws a NullPointerException.
	 */
	private Double lat;
	private Double lng;
	private float breaing; // goc nghieng

	/**
	 * isGPS and isStop are Boolean objects. Unlike the primitive flags below, they can be null as
	 * well as true or false.
	 */
	private Boolean isGPS;
	private String speed_gps; // toc do
	private int speed;

	private String time;
	/**
	 * Primitive fields default to 0, 0.0 or false on a new instance.
	 */
	private double fee;
	private String distance;
	private String total_trip;//quang duong hien thi tren man xe
	/**
	 * Most trip measures, such as distance, times and counts, are kept as strings; only fee,
	 * speed, state and breaing are numeric.
	 */
	private String timeStart, timeWait;
	private String currentTime;
	private String count;
	private String totalCount; //đếm các km không di chuyển
	private String totalDistance; //Quãng đường để tính totalcount
	private String zeroDistance; //Số km không đưa vào totalcount
	private String gplx; //Giấy phép

	private boolean isConnectBT;
	private String idCuoc;
	private Boolean isStop;
	private boolean isSongSong;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;

	}

	public Boolean getGPS() {
		return isGPS;
	}

	public void setGPS(Boolean isGPS) {
		this.isGPS = isGPS;

	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;

	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;

	}

	public void setBreaing(float breaing) {
		this.breaing = breaing;

	}

	public float getBreaing() {
		return breaing;
	}

	public String getSpeedGps() {
		return speed_gps;
	}

	public void setSpeedGps(String speed_gps) {
		this.speed_gps = speed_gps;

	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;

	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;

	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;

	}

	public String getTotalTrip() {
		return total_trip;
	}

	public void setTotalTrip(String total_trip) {
		this.total_trip = total_trip;

	}

	public String getTimeWait() {
		return timeWait;
	}

	public void setTimeWait(String timeWait) {
		this.timeWait = timeWait;

	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;

	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getZeroDistance() {
		return zeroDistance;
	}

	public void setZeroDistance(String zeroDistance) {
		this.zeroDistance = zeroDistance;
	}

	public boolean isConnectBT() {
		return isConnectBT;
	}

	public void setConnectBT(boolean connectBT) {
		isConnectBT = connectBT;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getIdCuoc() {
		return idCuoc;
	}

	public void setIdCuoc(String idCuoc) {
		this.idCuoc = idCuoc;
	}

	public Boolean getStop() {
		return isStop;
	}

	public void setStop(Boolean stop) {
		isStop = stop;
	}

	public boolean isSongSong() {
		return isSongSong;
	}

	public void setSongSong(boolean songSong) {
		isSongSong = songSong;
	}

	public String getGplx() {
		return gplx;
	}

	public void setGplx(String gplx) {
		this.gplx = gplx;
	}

	/**
	 * Copies field by field into a new object. Strings and boxed numbers are immutable, so sharing
	 * them is enough. A field this method does not set keeps the default of a fresh instance; for
	 * example, breaing is 0 and isGPS is null.
	 */
	public TaxiModelBT clone() {
		TaxiModelBT dataBT = new TaxiModelBT();
		dataBT.setSn(this.sn);
		dataBT.setState(this.state);
		dataBT.setId(this.id);
		dataBT.setLng(this.lng);
		dataBT.setLat(this.lat);
		dataBT.setSpeed(this.speed);
		dataBT.setSpeedGps(this.speed_gps);
		dataBT.setTime(this.time);
		dataBT.setFee(this.fee);
		dataBT.setDistance(this.distance);
		dataBT.setTimeWait(this.timeWait);
		dataBT.setTimeStart(this.timeStart);
		dataBT.setTotalCount(this.totalCount);
		dataBT.setTotalTrip(this.total_trip);
		dataBT.setCurrentTime(this.currentTime);
		dataBT.setCount(this.count);
		dataBT.setStop(this.isStop);
		dataBT.setTotalDistance(this.totalDistance);
		dataBT.setZeroDistance(this.zeroDistance);
		return dataBT;
	}
}
