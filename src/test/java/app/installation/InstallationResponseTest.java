/*
 * Checks that installation responses built with the same uri, fid, refresh token, auth token and
 * response code compare equal and hash alike, while changing only the response code, or replacing
 * the token with null, makes them unequal.
 */
package app.installation;

import static org.junit.Assert.*;

import org.junit.Test;

public class InstallationResponseTest {
  private static AbstractInstallationResponse build(AuthToken token, ResponseCode code) {
    return AbstractInstallationResponse.builder().setUri("uri").setFid("fid")
        .setRefreshToken("refresh").setAuthToken(token).setResponseCode(code).build();
  }

  @Test
  public void responsesWithTheSameFieldsAreEqual() {
    AuthToken token = new AuthToken();
    AbstractInstallationResponse response = build(token, ResponseCode.OK);
    assertEquals(response, build(token, ResponseCode.OK));
    assertEquals(response.hashCode(), build(token, ResponseCode.OK).hashCode());
    assertNotEquals(response, build(token, ResponseCode.BAD_CONFIG));
    assertNotEquals(response, build(null, ResponseCode.OK));
  }
}
