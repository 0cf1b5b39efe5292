/*
 * Carries a Bluetooth state notification as a BluetoothCommand paired with a free-text
 * description. The constructor sets both, the setters can replace them, and neither is checked, so
 * either may be null.
 */
package it.mahd.taxidriver.event;

public class BluetoothEvent {

    /**
     * The constants carry no data of their own; callers get only their identity and declaration
     * order.
     */
    public enum BluetoothCommand {
        DANG_TIM_KIEM,
        TIM_THAY_THIET_BI,
        KHONG_TIM_THAY,
        DANG_KET_NOI,
        QUA_THOI_GIAN,
        KET_NOI_THANH_CONG,
        QUA_THOI_GIAN_KETNOI,
        SHOW_CONSOLE_BLUETOOTH,
        MAT_KET_NOI, STATUS_CONNECT
    }
    private BluetoothCommand command;
    private String description;

    public BluetoothCommand getCommand() {
        return command;
    }

    public void setCommand(BluetoothCommand command) {
        this.command = command;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BluetoothEvent(BluetoothCommand command, String description) {
        this.command = command;
        this.description = description;
    }
}
