package app.installation;

/**
 * Immutable value type built only through Builder. Equality is by value against any
 * AbstractInstallationResponse, not only this class.
 */
final class InstallationResponse extends AbstractInstallationResponse {
  private final String uri;
  private final String fid;
  private final String refreshToken;
  private final AuthToken authToken;
  private final ResponseCode responseCode;

  @Override
  public boolean equals(Object object) {
    boolean result = true;
    if (object == this) {
        return true;
    }
    // Compares through the getters of the other object, so another subclass holding the same five
    // values counts as equal.
    if (object instanceof AbstractInstallationResponse) {
        AbstractInstallationResponse that = (AbstractInstallationResponse) object;
        String str = this.uri;
        // Each field is compared null-safely: two nulls match, but a null never matches a
        // non-null.
        if (str == null ? that.getUri() != null : !str.equals(that.getUri())) {
            return false;
        }
        String str2 = this.fid;
        if (str2 == null ? that.getFid() != null : !str2.equals(that.getFid())) {
            return false;
        }
        String str3 = this.refreshToken;
        if (str3 == null ? that.getRefreshToken() != null : !str3.equals(that.getRefreshToken())) {
            return false;
        }
        AuthToken authToken2 = this.authToken;
        if (authToken2 == null ? that.getAuthToken() != null : !authToken2.equals(that.getAuthToken())) {
            return false;
        }
        ResponseCode responseCode2 = this.responseCode;
        if (responseCode2 == null ? that.getResponseCode() != null : !responseCode2.equals(that.getResponseCode())) {
            // responseCode is checked last. The result stays true only if all five fields matched.
            result = false;
        }
        return result;
    }
    return false;
}

@Override
public int hashCode() {
    String str = this.uri;
    int i = 0;
    // Hashes the same five fields as equals, in the same order, so equal objects hash equally.
    // Each step XORs in the field's hash (0 for null) and multiplies by 1000003. Int overflow just
    // wraps.
    int hashCode = ((str == null ? 0 : str.hashCode()) ^ 1000003) * 1000003;
    String str2 = this.fid;
    int hashCode2 = (hashCode ^ (str2 == null ? 0 : str2.hashCode())) * 1000003;
    String str3 = this.refreshToken;
    int hashCode3 = (hashCode2 ^ (str3 == null ? 0 : str3.hashCode())) * 1000003;
    AuthToken authToken2 = this.authToken;
    int hashCode4 = (hashCode3 ^ (authToken2 == null ? 0 : authToken2.hashCode())) * 1000003;
    ResponseCode responseCode2 = this.responseCode;
    if (responseCode2 != null) {
        i = responseCode2.hashCode();
    }
    return hashCode4 ^ i;
}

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
    return "InstallationResponse{uri=" + uri + ", fid=" + fid + ", refreshToken=" + refreshToken + ", authToken="
        + authToken + ", responseCode=" + responseCode + "}";
  }

  /**
   * Unset fields stay null, and build does no validation.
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
      // Each call creates a new instance from the current values, so the builder can be reused.
      return new InstallationResponse(this.uri, this.fid, this.refreshToken, this.authToken, this.responseCode);
    }
  }
}
