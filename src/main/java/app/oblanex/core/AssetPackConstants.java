/*
 * Declares an empty final class that defines no fields or methods.
 */
package app.oblanex.core;

public final class AssetPackConstants {
}
