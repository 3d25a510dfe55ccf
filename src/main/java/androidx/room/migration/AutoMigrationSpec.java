package androidx.room.migration;

/**
 * Marker interface that declares no methods.
 */
public interface AutoMigrationSpec {
}
