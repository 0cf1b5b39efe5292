/*
 * Holds a payment result: an int Result, a transaction number and a description, each with a
 * getter and setter. It also declares a field of type Data. Result reads 0 until it is set.
 */
package it.mahd.taxidriver.model;

public class ResultThanhToan {
    private int Result;
    private String TransactionNo;
    private String Description;
    private Data Data;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getTransactionNo() {
        return TransactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        TransactionNo = transactionNo;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
