// Stand-in for Firebase's user-agent publisher (com.google.firebase:firebase-common): the
// program that builds the components registers one.
package nvLJ;

public interface SouY_2 {
  /** The user-agent string that heartbeats are stored under. */
  String hSsYqFu7();
}
