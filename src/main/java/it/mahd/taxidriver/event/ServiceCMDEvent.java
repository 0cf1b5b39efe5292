/*
 * Pairs an int command with an int status, for which the class defines OK as 2 and ERR as 1.
 */
package it.mahd.taxidriver.event;

public class ServiceCMDEvent {

    public static final int OK = 2;
    public static final int ERR = 1;

    private int Command;
    private int status;

    public int getCommand() {
        return Command;
    }

    public void setCommand(int command) {
        Command = command;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ServiceCMDEvent(int command, int status) {
        Command = command;
        this.status = status;
    }

    /**
     * Leaves both command and status at 0, which matches neither OK nor ERR.
     */
    public ServiceCMDEvent() {
    }
}
