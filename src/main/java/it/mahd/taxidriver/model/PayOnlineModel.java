/*
 * Holds the state of a pay-online dialog: whether to show it, an amount, a discount, an id, a
 * creation time and an int type. All six values come through one constructor, and each can be
 * changed later through its setter.
 */
package it.mahd.taxidriver.model;

public class PayOnlineModel {
    /**
     * The false initialiser never shows through, because the only constructor overwrites it.
     */
    private boolean isShowDialogPayOnline = false;
    private double moneyDialogPayOnline;
    private double discountDialogPayOnline;
    private int idCuocDialogPayOnline;
    private String timeCreate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared after its accessors but set in the constructor like the rest; this class gives its
     * values no meaning.
     */
    private int type;
    /**
     * Arguments follow the field order above, with type last.
     */
    public PayOnlineModel(boolean isShowDialogPayOnline, double moneyDialogPayOnline, double discountDialogPayOnline, int idCuocDialogPayOnline, String timeCreate, int type){
        this.isShowDialogPayOnline = isShowDialogPayOnline;
        this.moneyDialogPayOnline = moneyDialogPayOnline;
        this.discountDialogPayOnline = discountDialogPayOnline;
        this.idCuocDialogPayOnline = idCuocDialogPayOnline;
        this.timeCreate = timeCreate;
        this.type = type;
    }

    public boolean isShowDialogPayOnline() {
        return isShowDialogPayOnline;
    }

    public void setShowDialogPayOnline(boolean showDialogPayOnline) {
        isShowDialogPayOnline = showDialogPayOnline;
    }

    public double getMoneyDialogPayOnline() {
        return moneyDialogPayOnline;
    }

    public void setMoneyDialogPayOnline(double moneyDialogPayOnline) {
        this.moneyDialogPayOnline = moneyDialogPayOnline;
    }

    public double getDiscountDialogPayOnline() {
        return discountDialogPayOnline;
    }

    public void setDiscountDialogPayOnline(double discountDialogPayOnline) {
        this.discountDialogPayOnline = discountDialogPayOnline;
    }

    public int getIdCuocDialogPayOnline() {
        return idCuocDialogPayOnline;
    }

    public void setIdCuocDialogPayOnline(int idCuocDialogPayOnline) {
        this.idCuocDialogPayOnline = idCuocDialogPayOnline;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }
}
