// Stand-in for Firebase installations' token result (com.google.firebase:firebase-installations):
// the auth token, the installation id and the token's lifetime, made through its builder. The
// library's result has no installation id; setFid is this stand-in's own.
package com.google.firebase.installations;

final class InstallationTokenResult {
  private final String token;
  private final String fid;
  private final long expiresInSecs;

  private InstallationTokenResult(String token, String fid, long expiresInSecs) {
    this.token = token;
    this.fid = fid;
    this.expiresInSecs = expiresInSecs;
  }

  static Builder builder() {
    return new Builder();
  }

  static final class Builder {
    private String token;
    private String fid;
    private long expiresInSecs;

    Builder setToken(String token) {
      this.token = token;
      return this;
    }

    Builder setFid(String fid) {
      this.fid = fid;
      return this;
    }

    Builder setTokenExpirationTimestamp(long expiresInSecs) {
      this.expiresInSecs = expiresInSecs;
      return this;
    }

    InstallationTokenResult build() {
      return new InstallationTokenResult(token, fid, expiresInSecs);
    }
  }
}
