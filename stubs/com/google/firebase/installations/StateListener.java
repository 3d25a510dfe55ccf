// Stand-in for Firebase installations' state listener (com.google.firebase:firebase-installations).
package com.google.firebase.installations;

import com.google.firebase.installations.local.PersistedInstallationEntry;

interface StateListener {
  /** Told of a new state of the entry; true when this listener is done. */
  boolean onStateReached(PersistedInstallationEntry entry);

  /** Told of a failure; true when this listener is done. */
  boolean onException(Exception exception);
}
