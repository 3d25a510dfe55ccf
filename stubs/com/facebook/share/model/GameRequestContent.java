package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's game-request content: a message and a data tag, made by the
 * Builder (setMessage, setData, build).
 */
public class GameRequestContent {

    public final String message;
    public final String data;

    private GameRequestContent(String message, String data) {
        this.message = message;
        this.data = data;
    }

    public static class Builder {
        private String message;
        private String data;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message, data);
        }
    }
}
