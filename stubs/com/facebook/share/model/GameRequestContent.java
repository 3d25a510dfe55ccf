package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's game-request content: a message and a data tag, made by the
 * builder YRTQ7_3 (J7zl message, ljtN0D0 data, Ihz1 build).
 */
public class GameRequestContent {

    public final String message;
    public final String data;

    private GameRequestContent(String message, String data) {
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

        public GameRequestContent Ihz1() {
            return new GameRequestContent(message, data);
        }
    }
}
