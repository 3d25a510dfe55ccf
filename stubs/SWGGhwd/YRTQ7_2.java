package SWGGhwd;

/**
 * Stand-in for the Facebook SDK's game-request content: a message and a data tag, made by the
 * builder YRTQ7_3 (J7zl message, ljtN0D0 data, Ihz1 build).
 */
public class YRTQ7_2 {

    public final String message;
    public final String data;

    private YRTQ7_2(String message, String data) {
        this.message = message;
        this.data = data;
    }

    public static class YRTQ7_3 {
        private String message;
        private String data;

        public YRTQ7_3 J7zl(String message) {
            this.message = message;
            return this;
        }

        public YRTQ7_3 ljtN0D0(String data) {
            this.data = data;
            return this;
        }

        public YRTQ7_2 Ihz1() {
            return new YRTQ7_2(message, data);
        }
    }
}
