/*
 * Priority choices passed to ExecutorFactory when an executor is created.
 */
package app.executor;

public enum ExecutorPriority {
    LOW_POWER,
    HIGH_SPEED
}
