package it.mahd.taxidriver.event;

/**
 * Tells the login screens what the background service found; the commands mirror LoginEvent's
 * codes.
 */
public class ServiceToLoginEvent {
    public enum ServiceToLoginCommand {
        DISCONNECT,
        START_CONNECT,
        CONNECTED,
        DEVICE_NOT_FOUND,
        DISCONNECT_OVER_TIME,
        IGNORE_SCAN_BT,
        LOGIN_AVAILIBLE
    }

    private ServiceToLoginCommand command;

    /**
     * The command is fixed at construction. Null is accepted and returned as is by getCommand.
     */
    public ServiceToLoginEvent(ServiceToLoginCommand command) {
        this.command = command;
    }

    public ServiceToLoginCommand getCommand() {
        return command;
    }
}
