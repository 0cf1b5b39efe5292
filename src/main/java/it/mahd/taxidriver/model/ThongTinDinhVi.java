/*
 * Groups one location report: coordinates, GPS and GSM flags, two speeds, an angle, a time string,
 * identifiers, a nested ThongTinDongHo and a TichLuyDongHo. The TaxiModel constructor copies
 * position and flags from the model and builds the nested ThongTinDongHo from the same model. The
 * no-arg constructor fills placeholder identifiers instead and leaves that nested object null.
 * Both start currentTime at DEFAULT_TIME_BLUETOOTH and lostConnectMeter at NONE.
 */
package it.mahd.taxidriver.model;

import it.mahd.taxidriver.network.TaxiModel;

public class ThongTinDinhVi {
    /**
     * Initial value of lostConnectMeter, so a new instance reports NONE rather than null.
     */
    public static final String NONE = "None";
    /**
     * Placeholder assigned to currentTime by both constructors until setCurrentTime replaces it.
     */
    public static final String DEFAULT_TIME_BLUETOOTH = "415714200115";
    public static final String MAT_DONG_HO = "MatDongHo";
    private double lat;
    private double lng;
    private boolean isGps;
    private boolean isGsm;
    private String currentTime;
    private String sn;
    private String id;
    private String gplx;
    private String lostConnectMeter = NONE;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }


    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }





    private int angle;

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public double getSpeed_gps() {
        return speed_gps;
    }

    public void setSpeed_gps(double speed_gps) {
        this.speed_gps = speed_gps;
    }

    /**
     * speed_gps and speed are separate values; neither constructor sets them, so both start at 0.
     */
    private double speed_gps;

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    private double speed;



    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }



    public boolean isGps() {
        return isGps;
    }

    public void setGps(boolean gps) {
        isGps = gps;
    }

    public boolean isGsm() {
        return isGsm;
    }

    public void setGsm(boolean gsm) {
        isGsm = gsm;
    }

    public ThongTinDongHo getThongTinDongHo() {
        return thongTinDongHo;
    }

    public void setThongTinDongHo(ThongTinDongHo thongTinDongHo) {
        this.thongTinDongHo = thongTinDongHo;
    }

    private ThongTinDongHo thongTinDongHo;

    /**
     * taxiModel must be non-null since it is read at once. sn and id are not assigned here and
     * stay null, unlike the no-arg constructor's "" and "0"; angle and both speeds stay 0.
     */
    public ThongTinDinhVi(TaxiModel taxiModel){
        this.thongTinDongHo = new ThongTinDongHo(taxiModel);
        this.lat = taxiModel.getLat();
        this.lng = taxiModel.getLng();
        this.isGps = taxiModel.isGps();
        this.isGsm = taxiModel.isGsm();
        this.currentTime = DEFAULT_TIME_BLUETOOTH;
        this.setGplx("");
    }
    /**
     * isGsm keeps false while isGps is set true; thongTinDongHo and tichLuyDongHo stay null.
     */
    public ThongTinDinhVi(){
       this.currentTime = DEFAULT_TIME_BLUETOOTH;
       this.sn = "";
       this.id = "0";
       this.gplx = "";
       this.lat = 0;
       this.lng = 0;
       this.isGps = true;

    }

    public String getGplx() {
        return gplx;
    }

    public void setGplx(String gplx) {
        this.gplx = gplx;
    }

    public Boolean getIR() {
        return isIR;
    }

    public void setIR(Boolean IR) {
        isIR = IR;
    }

    /**
     * A boxed Boolean with no initialiser, so getIR returns null until set, and unboxing that in a
     * condition throws NullPointerException.
     */
    private Boolean isIR;

    public String getLostConnectMeter() {
        return lostConnectMeter;
    }

    public void setLostConnectMeter(String lostConnectMeter) {
        this.lostConnectMeter = lostConnectMeter;
    }

    public TichLuyDongHo getTichLuyDongHo() {
        return tichLuyDongHo;
    }

    public void setTichLuyDongHo(TichLuyDongHo tichLuyDongHo) {
        this.tichLuyDongHo = tichLuyDongHo;
    }

    private TichLuyDongHo tichLuyDongHo;
}
