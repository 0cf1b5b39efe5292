/*
 * Holds one customer trip record: contact details, a pickup Location, an optional end point, fare,
 * distance, discount fields and a route-price table. It is filled either field by field through
 * setters after the no-argument constructor, or in one step from a TaxiModel, which supplies
 * contact, description and discount data and the pickup coordinates. Fields the TaxiModel
 * constructor does not touch keep Java defaults, so type reads 0 and cachdieu reads 0 until they
 * are set. The only derived value is isTungDiem, which is computed from cachdieu.
 */
package it.mahd.taxidriver.model;

import it.mahd.taxidriver.network.ConditionModel;
import it.mahd.taxidriver.network.TaxiModel;

import java.util.ArrayList;

public class ThongTinKhachHang {
    /**
     * The three CUOC values match the codes listed on the type field's comment; setType stores any
     * int without checking it against them.
     */
    public static final int CUOC_APP = 0;
    public static final int CUOC_APP_CHIDINH = 1;
    public static final int CUOC_TONGDAI = 2;

    /**
     * Pricing-mode codes 0 to 2; nothing in this class reads them.
     */
    public static final int TINH_TIEN_DONG_HO = 0;
    public static final int TINH_TIEN_UOC_LUONG = 1;
    public static final int TINH_TIEN_UOC_LUONG_OTHER = 2;

    private int Id;
    private Location location;
    private String name;
    private String phone;
    private String note;
    private int cachdieu;//0 -dang tao, 1 - da tung diem
    private String time;
    private boolean isselloff;
    private String selloffcode;
    private int moneyselloff;
    private boolean ispercent;
    private ArrayList<ConditionModel> condition;
    private String description;
    private int money;
    private int distance;
    /**
     * Stays null unless setEnd is called, since neither constructor sets it.
     */
    private Location end;
    /**
     * type = 0 : cuoc app
     * type = 1 : cuoc app duoc chi dinh
     * type = 2 : cua tong dai
     */
    private int type;
    private boolean isTungDiem;
    private BangGiaTuyen bangGiaTuyen;
    /**
     * Stored apart from the bangGiaTuyen object; the setters do not keep the id and the object in
     * step.
     */
    private int IdBangGiaTuyen;
    private String createTime;


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsselloff() {
        return isselloff;
    }

    public void setIsselloff(boolean isselloff) {
        this.isselloff = isselloff;
    }

    public String getSelloffcode() {
        return selloffcode;
    }

    public void setSelloffcode(String selloffcode) {
        this.selloffcode = selloffcode;
    }

    public int getMoneyselloff() {
        return moneyselloff;
    }

    public void setMoneyselloff(int moneyselloff) {
        this.moneyselloff = moneyselloff;
    }

    public boolean getIspercent() {
        return ispercent;
    }

    public void setIspercent(boolean ispercent) {
        this.ispercent = ispercent;
    }

    public ArrayList<ConditionModel> getCondition() {
        return condition;
    }

    public void setCondition(ArrayList<ConditionModel> condition) {
        this.condition = condition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public Location getEnd() {
        return end;
    }

    public void setEnd(Location end) {
        this.end = end;
    }

    public int getCachdieu() {
        return cachdieu;
    }

    public void setCachdieu(int cachdieu) {
        this.cachdieu = cachdieu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public BangGiaTuyen getBangGiaTuyen() {
        return bangGiaTuyen;
    }

    public void setBangGiaTuyen(BangGiaTuyen bangGiaTuyen) {
        this.bangGiaTuyen = bangGiaTuyen;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Derived from cachdieu rather than from a stored flag: a value of 1 gives true, and any other
     * value, such as 0 or 2, gives false.
     */
    public boolean isTungDiem() {
        switch (cachdieu) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    public void setTungDiem(boolean tungDiem) {
        isTungDiem = tungDiem;
    }


    public int getIdBangGiaTuyen() {
        return IdBangGiaTuyen;
    }

    public void setIdBangGiaTuyen(int idBangGiaTuyen) {
        IdBangGiaTuyen = idBangGiaTuyen;
    }

    /**
     * Takes contact, description and discount values as the TaxiModel getters return them; money,
     * moneyselloff, distance, end, type, cachdieu, time, createTime and the route-price fields are
     * not taken from it.
     */
    public ThongTinKhachHang(TaxiModel taxiModel) {
        // Integer.valueOf converts the id to an int here; if getId returns a String that is not a
        // whole number, construction fails with NumberFormatException.
        this.Id = Integer.valueOf(taxiModel.getId());
        this.phone = taxiModel.getInfo_phone();
        this.note = taxiModel.getInfo_note();
        this.name = taxiModel.getInfo_name();
        this.description = taxiModel.getDescription();
        this.isselloff = taxiModel.isSellOff();
        this.selloffcode = taxiModel.getSellOffCode();
        this.ispercent = taxiModel.isPerCent();
        this.condition = taxiModel.getConditionSeal();
        // A new Location receives only lat and lng; no address is set on it.
        Location location = new Location();
        location.setLat(taxiModel.getLat());
        location.setLng(taxiModel.getLng());
        this.location = location;
    }

    /**
     * Leaves every field at its default, so references are null and numbers are 0 until setters
     * run.
     */
    public ThongTinKhachHang() {
    }
}
