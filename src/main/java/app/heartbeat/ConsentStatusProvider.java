package app.heartbeat;

/**
 * Provides the current consent status for sending heartbeat data.
 */
public interface ConsentStatusProvider {

  /**
   * Used to determine whether heartbeat data can be collected and sent to "agent".
   *
   * @param agent The "agent" the data is destined for.
   * @return A ConsentStatus indicating the consent the client currently has.
   */
  ConsentStatus getConsentStatus(String agent);

  /**
   * The codes are bit flags. COMBINED (0x3) equals SDK (0x1) | GLOBAL (0x2), and NONE sets no
   * bits.
   */
  enum ConsentStatus {

    NONE(0x0),
    SDK(0x1),
    GLOBAL(0x2),
    COMBINED(0x3);

    private final int code;

    ConsentStatus(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }
}
