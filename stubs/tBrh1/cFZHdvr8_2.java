package tBrh1;

/**
 * Stand-in for the Facebook SDK's login result: hSsYqFu7() is the signed-in user's access token.
 */
public class cFZHdvr8_2 {

    private final cxGd.hSsYqFu7_2 token;

    public cFZHdvr8_2(cxGd.hSsYqFu7_2 token) {
        this.token = token;
    }

    public cxGd.hSsYqFu7_2 hSsYqFu7() {
        return token;
    }
}
