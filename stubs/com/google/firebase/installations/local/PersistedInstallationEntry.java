// Stand-in for Firebase installations' persisted entry (com.google.firebase:firebase-installations):
// the installation id, its registration and its auth token with the token's lifetime.
package com.google.firebase.installations.local;

/**
 * Keeps its five constructor values; unlike the library's entry, registration is one boolean, with
 * no refresh token.
 */
public final class PersistedInstallationEntry {
  private final String fid;
  private final boolean registered;
  private final String authToken;
  private final long expiresInSecs;
  private final long tokenCreationEpochInSecs;

  public PersistedInstallationEntry(String fid, boolean registered, String authToken,
      long expiresInSecs, long tokenCreationEpochInSecs) {
    this.fid = fid;
    this.registered = registered;
    this.authToken = authToken;
    this.expiresInSecs = expiresInSecs;
    this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
  }

  public boolean isRegistered() {
    return registered;
  }

  public String getFid() {
    return fid;
  }

  public String getAuthToken() {
    return authToken;
  }

  public long getExpiresInSecs() {
    return expiresInSecs;
  }

  public long getTokenCreationEpochInSecs() {
    return tokenCreationEpochInSecs;
  }
}
