package status;

/**
 * Stand-in for Play's in-app update status: getStatus() is 0 unknown, 1 no update, 2 an update
 * available, 3 an update in progress.
 */
public class StatusInfo {

    private final int status;

    public StatusInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
