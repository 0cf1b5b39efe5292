/*
 * Holds one record's info_ fields (name, phone, note, address, coordinates), distance and money
 * estimates, sell-off fields, a ConditionModel list and several local flags. It is filled either
 * from a ThongTinKhachHang by the copying constructor or from a TaxiModel by addCuoc, which
 * returns a new instance instead of changing this one. Because it implements Serializable, every
 * non-transient field type it holds must also be serializable for an instance to be written.
 */
package it.mahd.taxidriver.network;

import com.fenritor.util.Log;

import it.mahd.taxidriver.model.Location;
import it.mahd.taxidriver.model.ThongTinKhachHang;

import java.io.Serializable;
import java.util.ArrayList;

public class DieuXeModel implements Serializable {
    /**
     * The ThongTinKhachHang constructor forces cuocTuTongDai to false, and addCuoc copies it from
     * its source. isRemove changes only through its setter.
     */
    private boolean cuocTuTongDai, isRemove;
    private String info_name, info_phone, info_note, info_address, id, description, sellOffCode;
    private double info_lat, info_long, estDistance, estMoney, moneySellOff;
    /**
     * These start as empty strings rather than null. The no-argument constructor then replaces
     * startAddress with a fixed placeholder, while the ThongTinKhachHang constructor keeps the
     * empty string.
     */
    private String  startAddress = "", startTime = "";
    private boolean isSellOff, isPerCent, isSealNew;
    private boolean isUpdateLocale = false;
    private int countROI;
    /**
     * The list is held by reference. Both the ThongTinKhachHang constructor and addCuoc store
     * whatever list their source's getter returns, so changes to it are shared with that source
     * unless the getter copies.
     */
    private ArrayList<ConditionModel> ConditionSeal;
    private Location endLocation;

    public boolean isCuocTuTongDai() {
        return cuocTuTongDai;
    }

    public void setCuocTuTongDai(boolean cuocTuTongDai) {
        this.cuocTuTongDai = cuocTuTongDai;
    }

    public boolean isUpdateLocale() {
        return isUpdateLocale;
    }

    public void setUpdateLocale(boolean updateLocale) {
        isUpdateLocale = updateLocale;
    }

    /**
     * Sets startAddress to a fixed placeholder text, so every instance built this way, including
     * each one addCuoc returns, starts with that text instead of an empty string.
     */
    public DieuXeModel() {
        this.setStartAddress("Không lấy được đia chi điểm đến...");
    }

    /**
     * Copies a ThongTinKhachHang field by field, turning the id into text with String.valueOf; for
     * example, an id of 1024 becomes "1024". A null argument throws NullPointerException at the
     * first getter call.
     */
    public DieuXeModel(ThongTinKhachHang thongTinKhachHang) {
        this.id = String.valueOf(thongTinKhachHang.getId());
        // Without a location, info_lat and info_long stay 0.0 and info_address stays null. The
        // numbers alone then cannot tell a missing location from one at 0,0.
        if (thongTinKhachHang.getLocation() != null) {
            this.info_lat = thongTinKhachHang.getLocation().getLat();
            this.info_long = thongTinKhachHang.getLocation().getLng();
            this.info_address = thongTinKhachHang.getLocation().getAddr();
        }
        this.info_phone = thongTinKhachHang.getPhone();
        this.info_note = thongTinKhachHang.getNote();
        this.info_name = thongTinKhachHang.getName();
        this.description = thongTinKhachHang.getDescription();
        this.cuocTuTongDai = false;
        // addCuoc does not copy endLocation, estDistance or estMoney, so its results hold null and
        // zeros there, unlike instances built here.
        this.endLocation = thongTinKhachHang.getEnd();
        this.estDistance = thongTinKhachHang.getDistance();
        this.estMoney = thongTinKhachHang.getMoney();
        this.isSellOff = thongTinKhachHang.getIsselloff();
        this.sellOffCode = thongTinKhachHang.getSelloffcode();
        this.moneySellOff = thongTinKhachHang.getMoneyselloff();
        this.isPerCent = thongTinKhachHang.getIspercent();
        // isSealNew, isRemove, countROI, isUpdateLocale and startTime are not set here and keep
        // their defaults.
        this.ConditionSeal = thongTinKhachHang.getCondition();


    }

    public int getCountROI() {
        return countROI;
    }

    public void setCountROI(int countROI) {
        this.countROI = countROI;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<ConditionModel> getConditionSeal() {
        return ConditionSeal;
    }

    public void setConditionSeal(ArrayList<ConditionModel> conditionSeal) {
        ConditionSeal = conditionSeal;
    }

    public double getInfo_lat() {
        return info_lat;
    }

    public void setInfo_lat(double info_lat) {
        this.info_lat = info_lat;
    }

    public double getInfo_long() {
        return info_long;
    }

    public void setInfo_long(double info_long) {
        this.info_long = info_long;
    }

    public String getInfo_address() {
        return info_address;
    }

    public void setInfo_address(String info_address) {
        this.info_address = info_address;
    }

    public String getInfo_name() {
        return info_name;
    }

    public void setInfo_name(String info_name) {
        this.info_name = info_name;
    }

    public String getInfo_phone() {
        return info_phone;
    }

    public void setInfo_phone(String info_phone) {
        this.info_phone = info_phone;
    }

    public String getInfo_note() {
        return info_note;
    }

    public void setInfo_note(String info_note) {
        this.info_note = info_note;
    }

    public boolean isSellOff() {
        return isSellOff;
    }

    public void setSellOff(boolean sellOff) {
        isSellOff = sellOff;
    }

    public boolean isPerCent() {
        return isPerCent;
    }

    public void setPerCent(boolean perCent) {
        isPerCent = perCent;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSellOffCode() {
        return sellOffCode;
    }

    public void setSellOffCode(String sellOffCode) {
        this.sellOffCode = sellOffCode;
    }

    public Location getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(Location endLocation) {
        this.endLocation = endLocation;
    }

    public double getEstDistance() {
        return estDistance;
    }

    public void setEstDistance(double estDistance) {
        this.estDistance = estDistance;
    }

    public double getEstMoney() {
        return estMoney;
    }

    public void setEstMoney(double estMoney) {
        this.estMoney = estMoney;
    }

    public double getMoneySellOff() {
        return moneySellOff;
    }

    public void setMoneySellOff(double moneySellOff) {
        this.moneySellOff = moneySellOff;
    }

    public boolean isSealNew() {
        return isSealNew;
    }

    public void setSealNew(boolean sealNew) {
        isSealNew = sealNew;
    }

    /**
     * Builds and returns a new instance from syncedDoc without reading or changing this one, so it
     * can be called on any instance. The result comes from the no-argument constructor, so it
     * carries that constructor's placeholder startAddress.
     */
    public DieuXeModel addCuoc(TaxiModel syncedDoc){
        DieuXeModel cuocNeo = new DieuXeModel();
        cuocNeo.setId(syncedDoc.getId());
        cuocNeo.setInfo_lat(syncedDoc.getInfo_lat());
        cuocNeo.setInfo_long(syncedDoc.getInfo_long());
        cuocNeo.setInfo_address(syncedDoc.getInfo_address());
        cuocNeo.setInfo_phone(syncedDoc.getInfo_phone());
        cuocNeo.setInfo_note(syncedDoc.getInfo_note());
        cuocNeo.setInfo_name(syncedDoc.getInfo_name());
        cuocNeo.setDescription(syncedDoc.getDescription());
        cuocNeo.setCuocTuTongDai(syncedDoc.isCuocTuTongDai());
        // Sell-off fields are copied only when the source has its sell-off flag set. Otherwise
        // they keep their defaults: false, a null code and 0.0 money.
        if(syncedDoc.isSellOff()){
            Log.d("taximodel","thong so " + syncedDoc.getSellOffCode());
            cuocNeo.setSellOff(syncedDoc.isSellOff());
            cuocNeo.setSellOffCode(syncedDoc.getSellOffCode());
            cuocNeo.setMoneySellOff(syncedDoc.getMoneySellOff());
            cuocNeo.setPerCent(syncedDoc.isPerCent());
            cuocNeo.setConditionSeal(syncedDoc.getConditionSeal());
        }
        else {
            Log.d("taximodel","thong so khong khuyen mai");
        }
        // The condition list is also copied when the source has isSealNew set, but the flag itself
        // is not copied. For example, sellOff false with sealNew true gives a result that has the
        // list but isSellOff false and a null sell-off code. When both flags are true, the same
        // list is assigned twice.
        if(syncedDoc.isSealNew()){
            cuocNeo.setConditionSeal(syncedDoc.getConditionSeal());
        }
        return cuocNeo;
    }
}
