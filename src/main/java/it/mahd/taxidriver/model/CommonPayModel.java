/*
 * Tracks one payment as a channel code, an id and a progress status, with both kinds of code kept
 * as int constants.
 */
package it.mahd.taxidriver.model;

public class CommonPayModel {
    public static final int SCC_ONLINE = 0;
    public static final int VIETTEL_PAY_ONLINE = 1;
    public static final int SCC_CARD = 2;
    /**
     * The status codes reuse 0 to 2 like the channel codes, so an int alone does not show which
     * group it belongs to.
     */
    public static final int CHUA_THANH_TOAN = 0;
    public static final int DANG_THANH_TOAN = 1;
    public static final int DA_THANH_TOAN = 2;
    private int typePay;
    private int id;
    private int status;

    /**
     * The no-argument constructor leaves all three fields 0, which equals SCC_ONLINE and
     * CHUA_THANH_TOAN.
     */
    public CommonPayModel(int typePay, int id) {
        this.typePay = typePay;
        this.id = id;
        this.status = CommonPayModel.CHUA_THANH_TOAN;
    }public CommonPayModel() {

    }

    public int getTypePay() {
        return typePay;
    }

    public void setTypePay(int typePay) {
        this.typePay = typePay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
