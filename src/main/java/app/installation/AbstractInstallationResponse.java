/*
 * Read-only accessors for one installation response, plus a fluent Builder whose setters each
 * return the builder so they can be chained before build.
 */
package app.installation;

/**
 * The answer to an installation request: its resource uri, the installation id (fid), the refresh
 * token, the auth token and the response code. Built through builder().
 */
public abstract class AbstractInstallationResponse {

  public abstract String getUri();

  public abstract String getFid();

  public abstract String getRefreshToken();

  public abstract AuthToken getAuthToken();

  public abstract ResponseCode getResponseCode();

  /**
   * Callers get the concrete InstallationResponse.Builder without naming that type.
   */
  public static Builder builder() {
    return new InstallationResponse.Builder();
  }

  public abstract static class Builder {
    public abstract Builder setUri(String uri);

    public abstract Builder setFid(String fid);

    public abstract Builder setRefreshToken(String refreshToken);

    public abstract Builder setAuthToken(AuthToken authToken);

    public abstract Builder setResponseCode(ResponseCode responseCode);

    public abstract AbstractInstallationResponse build();
  }
}
