package it.mahd.taxidriver.history;

/**
 * One row of sample history (time, phone, distance, money), as built by the history screens'
 * createList.
 */
public class DayHistoryModel {
    private String time;
    private String phone;
    /**
     * Distance and money are whole numbers. This class fixes no unit for them.
     */
    private int distance;
    private int money;

    public void setTime(String time) {
        this.time = time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
