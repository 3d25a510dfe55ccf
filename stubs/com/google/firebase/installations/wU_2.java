// Stand-in for Firebase installations' state listener (com.google.firebase:firebase-installations).
package com.google.firebase.installations;

import local.PersistedInstallationEntry;

interface wU_2 {
  /** Told of a new state of the entry; true when this listener is done. */
  boolean hSsYqFu7(PersistedInstallationEntry entry);

  /** Told of a failure; true when this listener is done. */
  boolean Rxv0n(Exception exception);
}
