/*
 * Immutable value holding the outcome of an installation request: URI, fid, refresh token, auth
 * token and response code, any of which may be null. Instances are made only through the nested
 * Builder, which collects fields by chained setters and copies them into a new object on build.
 * Equality and hashing cover all five fields.
 */
package app.installation;

final class InstallationResponse extends AbstractInstallationResponse {
  private final String uri;
  private final String fid;
  private final String refreshToken;
  private final AuthToken authToken;
  private final ResponseCode responseCode;

  @Override
  public boolean equals(Object object) {
    if (object == this) {
        return true;
    }
    // Compares through the abstract type's getters, so an instance can equal another
    // AbstractInstallationResponse subclass reporting the same five values; each field pair
    // matches when both are null or equals() holds.
    if (object instanceof AbstractInstallationResponse) {
        AbstractInstallationResponse that = (AbstractInstallationResponse) object;
        if (uri == null ? that.getUri() != null : !uri.equals(that.getUri())) {
            return false;
        }
        if (fid == null ? that.getFid() != null : !fid.equals(that.getFid())) {
            return false;
        }
        if (refreshToken == null ? that.getRefreshToken() != null : !refreshToken.equals(that.getRefreshToken())) {
            return false;
        }
        if (authToken == null ? that.getAuthToken() != null : !authToken.equals(that.getAuthToken())) {
            return false;
        }
        if (responseCode == null ? that.getResponseCode() != null : !responseCode.equals(that.getResponseCode())) {
            return false;
        }
        return true;
    }
    return false;
}

@Override
public int hashCode() {
    // Folds the five fields in the same order as equals, XORing each hash in and multiplying by
    // 1000003; null fields contribute 0, so two instances equal under equals() get the same hash.
    int h = ((uri == null ? 0 : uri.hashCode()) ^ 1000003) * 1000003;
    h = (h ^ (fid == null ? 0 : fid.hashCode())) * 1000003;
    h = (h ^ (refreshToken == null ? 0 : refreshToken.hashCode())) * 1000003;
    h = (h ^ (authToken == null ? 0 : authToken.hashCode())) * 1000003;
    return h ^ (responseCode == null ? 0 : responseCode.hashCode());
}

  /**
   * Private so the Builder is the only way to create an instance.
   */
  private InstallationResponse(
      String uri, String fid,
      String refreshToken, AuthToken authToken,
      ResponseCode responseCode) {
    this.uri = uri;
    this.fid = fid;
    this.refreshToken = refreshToken;
    this.authToken = authToken;
    this.responseCode = responseCode;
  }

  @Override
  public ResponseCode getResponseCode() {
    return responseCode;
  }

  @Override
  public String getRefreshToken() {
    return refreshToken;
  }

  @Override
  public AuthToken getAuthToken() {
    return authToken;
  }

  @Override
  public String getFid() {
    return fid;
  }

  @Override
  public String getUri() {
    return uri;
  }

  @Override
  public String toString() {
    // Prints all five fields verbatim, both tokens included.
    return "InstallationResponse{uri=" + uri + ", fid=" + fid + ", refreshToken=" + refreshToken + ", authToken="
        + authToken + ", responseCode=" + responseCode + "}";
  }

  /**
   * Fields start null and stay so unless set; each setter returns the builder for chaining, and
   * build() can be called repeatedly, each time making a new instance from the current values.
   */
  static final class Builder extends AbstractInstallationResponse.Builder {
    private String uri;
    private String fid;
    private String refreshToken;
    private AuthToken authToken;
    private ResponseCode responseCode;

    @Override
    public AbstractInstallationResponse.Builder setResponseCode(ResponseCode responseCode) {
      this.responseCode = responseCode;
      return this;
    }

    @Override
    public AbstractInstallationResponse.Builder setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
      return this;
    }

    @Override
    public AbstractInstallationResponse.Builder setAuthToken(AuthToken authToken) {
      this.authToken = authToken;
      return this;
    }

    @Override
    public AbstractInstallationResponse.Builder setFid(String fid) {
      this.fid = fid;
      return this;
    }

    @Override
    public AbstractInstallationResponse.Builder setUri(String uri) {
      this.uri = uri;
      return this;
    }

    @Override
    public AbstractInstallationResponse build() {
      return new InstallationResponse(this.uri, this.fid, this.refreshToken, this.authToken, this.responseCode);
    }
  }
}
