package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's sharer: its Result is a completed share (the code reads nothing
 * from it).
 */
public interface Sharer {
    class Result {
    }
}
