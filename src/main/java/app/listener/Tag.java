package app.listener;

/**
 * Marker interface that declares no methods.
 */
public interface Tag {
}
