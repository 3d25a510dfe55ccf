package app.installation;

/**
 * The auth token that an installation response carries.
 */
public class AuthToken {
}
