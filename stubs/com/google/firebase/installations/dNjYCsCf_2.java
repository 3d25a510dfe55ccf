// Stand-in for Firebase installations' token result (com.google.firebase:firebase-installations):
// the auth token, the installation id and the token's lifetime, made through its builder.
package com.google.firebase.installations;

final class dNjYCsCf_2 {
  private final String token;
  private final String fid;
  private final long expiresInSecs;

  private dNjYCsCf_2(String token, String fid, long expiresInSecs) {
    this.token = token;
    this.fid = fid;
    this.expiresInSecs = expiresInSecs;
  }

  static Builder hSsYqFu7() {
    return new Builder();
  }

  static final class Builder {
    private String token;
    private String fid;
    private long expiresInSecs;

    Builder Rxv0n(String token) {
      this.token = token;
      return this;
    }

    Builder Pj4lwn(String fid) {
      this.fid = fid;
      return this;
    }

    Builder YRTQ7(long expiresInSecs) {
      this.expiresInSecs = expiresInSecs;
      return this;
    }

    dNjYCsCf_2 hSsYqFu7() {
      return new dNjYCsCf_2(token, fid, expiresInSecs);
    }
  }
}
