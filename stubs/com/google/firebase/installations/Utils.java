// Stand-in for Firebase installations' token checks (com.google.firebase:firebase-installations).
package com.google.firebase.installations;

import com.google.firebase.installations.local.PersistedInstallationEntry;

final class Utils {
  /** Whether the entry's auth token is missing or its lifetime has run out. */
  boolean isAuthTokenExpired(PersistedInstallationEntry entry) {
    if (entry.getAuthToken() == null || entry.getAuthToken().isEmpty()) {
      return true;
    }
    long nowSecs = System.currentTimeMillis() / 1000;
    // There is no early margin here: a token created at 1000 with a lifetime of 3600 counts as
    // live until 4600. Firebase treats tokens as expired an hour before their end, so it would
    // count this one as expired from just after 1000.
    return entry.getTokenCreationEpochInSecs() + entry.getExpiresInSecs() <= nowSecs;
  }
}
