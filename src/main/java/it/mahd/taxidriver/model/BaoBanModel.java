/*
 * Pairs a type code with a creation-time string. The code is meant to be NONE (0) or one of the
 * two constants 1 and 2, but the setter does not check it. An unset type reads as 0, which equals
 * NONE.
 */
package it.mahd.taxidriver.model;

public class BaoBanModel {
    public static final int NONE = 0;
    public static final int BAO_BAN_KHOANG_CACH = 1;
    public static final int BAO_BAN_NHẬN_CUOC = 2;
    private int typeBaoban;
    private String createTime;


    public int getTypeBaoban() {
        return typeBaoban;
    }

    public void setTypeBaoban(int typeBaoban) {
        this.typeBaoban = typeBaoban;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
