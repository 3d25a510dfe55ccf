package app.listener;

import sqlite.Event;

/**
 * Subclasses implement handleEvent. The index and count fields are public and unchecked.
 */
public abstract class BaseListener {

    /**
     * 处理事件
     */
    public abstract void handleEvent(Event event);

    public int index;

    public int count;
}
