package preconditions;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Every check throws an unchecked exception with no message, so callers see only the exception
 * type.
 */
public final class Preconditions {

  /**
   * Ensures that an object reference passed as a parameter to the calling
   * method is not null.
   * 
   * @param reference an object reference
   * @return the non-null reference that was validated
   * @throws NullPointerException if {@code reference} is null
   */
  public static <T> T checkNotNull(@Nullable T reference) {
    // Returning the argument lets callers check and assign in one expression.
    Objects.requireNonNull(reference);
    return reference;
  }

  /**
   * Throws {@link IllegalStateException} if {@code expression} is false.
   */
  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }

  /**
   * Throws {@link IllegalArgumentException} if {@code expression} is false.
   */
  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }
}
