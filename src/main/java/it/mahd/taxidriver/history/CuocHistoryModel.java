/*
 * Carries one history record as DayHistory receives it: Gson fills an ArrayList of these from the
 * JSON reply, and the screen groups, sorts, sums and lists them. Gson matches JSON keys to field
 * names exactly, capital letters included, and writes the fields directly rather than through the
 * setters, so a field's name is the key it reads. Keys absent from the reply leave Java defaults:
 * null for strings and Location, false for booleans, zero for numbers.
 */
package it.mahd.taxidriver.history;

import it.mahd.taxidriver.model.Location;

public class CuocHistoryModel {
    private String Account;
    private String BookId;
    private String CompanyId;
    private String Distacne;
    private String DriverName;
    private String DriverPhone;
    private String EventSellOffName;
    private Location From;
    private String Id;
    private boolean IsComplete;
    private String SessionId;
    private String TaxiId;
    private String TaxiSerial;
    private String TicketSellOffId;
    private String TiketCode;
    /**
     * DayHistory parses TimeBegin twice: UtilView.StringToDate gives the key that groups records
     * into day sections, and UtilView.StringToDate4 orders records within a section, so its format
     * has to suit both parsers.
     */
    private String TimeBegin;
    private String TimeEnd;
    private Location To;
    /**
     * Money is what DayHistory adds up for the total shown above the list; as a double it accepts
     * fractional amounts from the JSON.
     */
    private double Money;

    /**
     * MoneySellOff is an int, so a fractional JSON value here makes Gson throw, and DayHistory
     * then catches the error and shows the reply as if it held no records.
     */
    private int MoneySellOff;

    private boolean IsSubPercent;
    /**
     * CUOC_APP and CUOC_VANG_LAI are static, and Gson skips static fields by default, so they are
     * never read from or affected by a reply.
     */
    public static final int CUOC_APP = 0;
    public static final int CUOC_VANG_LAI = 1;

    public int getPhuPhi() {
        return PhuPhi;
    }

    public void setPhuPhi(int phuPhi) {
        PhuPhi = phuPhi;
    }

    /**
     * PhuPhi, HinhThucThanhToan, ThanhToanOnlineThanhCong and LoaiCuoc are declared among the
     * accessors; field order does not matter to Gson, which matches by name.
     */
    private int PhuPhi;

    public int getHinhThucThanhToan() {
        return HinhThucThanhToan;
    }

    public void setHinhThucThanhToan(int hinhThucThanhToan) {
        HinhThucThanhToan = hinhThucThanhToan;
    }

    private int HinhThucThanhToan;

    public boolean isThanhToanOnlineThanhCong() {
        return ThanhToanOnlineThanhCong;
    }

    public void setThanhToanOnlineThanhCong(boolean thanhToanOnlineThanhCong) {
        ThanhToanOnlineThanhCong = thanhToanOnlineThanhCong;
    }

    private boolean ThanhToanOnlineThanhCong;
    private int LoaiCuoc;

    public int getLoaiCuoc() {
        return LoaiCuoc;
    }

    public void setLoaiCuoc(int loaiCuoc) {
        LoaiCuoc = loaiCuoc;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    /**
     * Distacne is a String, and Gson also accepts a JSON number for it, storing the number's text
     * form; the key read is spelled exactly as the field.
     */
    public String getDistacne() {
        return Distacne;
    }

    public void setDistacne(String distacne) {
        Distacne = distacne;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getDriverPhone() {
        return DriverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        DriverPhone = driverPhone;
    }

    public String getEventSellOffName() {
        return EventSellOffName;
    }

    public void setEventSellOffName(String eventSellOffName) {
        EventSellOffName = eventSellOffName;
    }

    public Location getFrom() {
        return From;
    }

    public void setFrom(Location from) {
        From = from;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * The boolean accessors drop the Is prefix of their fields, but Gson reads the fields
     * themselves, so the JSON keys stay IsComplete and IsSubPercent.
     */
    public boolean isComplete() {
        return IsComplete;
    }

    public void setComplete(boolean complete) {
        IsComplete = complete;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getTaxiId() {
        return TaxiId;
    }

    public void setTaxiId(String taxiId) {
        TaxiId = taxiId;
    }

    public String getTaxiSerial() {
        return TaxiSerial;
    }

    public void setTaxiSerial(String taxiSerial) {
        TaxiSerial = taxiSerial;
    }

    public String getTicketSellOffId() {
        return TicketSellOffId;
    }

    public void setTicketSellOffId(String ticketSellOffId) {
        TicketSellOffId = ticketSellOffId;
    }

    public String getTiketCode() {
        return TiketCode;
    }

    public void setTiketCode(String tiketCode) {
        TiketCode = tiketCode;
    }

    public String getTimeBegin() {
        return TimeBegin;
    }

    public void setTimeBegin(String timeBegin) {
        TimeBegin = timeBegin;
    }

    public String getTimeEnd() {
        return TimeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        TimeEnd = timeEnd;
    }

    public Location getTo() {
        return To;
    }

    public void setTo(Location to) {
        To = to;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public int getMoneySellOff() {
        return MoneySellOff;
    }

    public void setMoneySellOff(int moneySellOff) {
        MoneySellOff = moneySellOff;
    }


    public boolean isSubPercent() {
        return IsSubPercent;
    }


    public void setSubPercent(boolean subPercent) {
        IsSubPercent = subPercent;
    }


}
