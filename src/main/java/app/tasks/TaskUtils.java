package app.tasks;

/**
 * Has no members; its implicit public constructor allows instances.
 */
public final class TaskUtils {
}
