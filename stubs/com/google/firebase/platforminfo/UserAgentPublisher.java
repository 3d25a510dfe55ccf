// Stand-in for Firebase's user-agent publisher (com.google.firebase:firebase-common): the
// program that builds the components registers one.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
  /** The user-agent string that heartbeats are stored under. */
  String getUserAgent();
}
