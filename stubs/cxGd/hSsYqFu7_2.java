package cxGd;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's access token. Pj4lwn() is the signed-in user's token, null while
 * nobody is signed in; the login stand-in (tBrh1.Jv_2) sets it on a successful login and clears it
 * on logout.
 */
public class hSsYqFu7_2 {

    private static volatile hSsYqFu7_2 current;

    private final String token;
    private final Date expires;
    private final String userId;

    public hSsYqFu7_2(String token, Date expires, String userId) {
        this.token = token;
        this.expires = expires;
        this.userId = userId;
    }

    public static hSsYqFu7_2 Pj4lwn() {
        return current;
    }

    public static void setCurrent(hSsYqFu7_2 token) {
        current = token;
    }

    public String AFm5I() {
        return token;
    }

    public Date LB() {
        return expires;
    }

    public String FKq() {
        return userId;
    }
}
