package androidx.room.migration;

/**
 * Room's auto-migration spec, a marker interface that declares no methods.
 */
public interface AutoMigrationSpec {
}
