/*
 * Stand-in for the customer-service (help desk) service (can't be had here). It keeps each user's
 * messages from the service desk; opening the conversation reads them all. agentReplies is a
 * test-only call: the desk writes to a user.
 */
package vendor.feedback;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class HelpDesk {

    private static final Map<String, Integer> unread = new HashMap<>();
    private static String openUserId;

    private HelpDesk() {
    }

    /** Test-only: the desk sends the user a message. */
    public static synchronized void agentReplies(String userId) {
        Integer count = unread.get(userId);
        unread.put(userId, count == null ? 1 : count + 1);
    }

    /** Test-only: whose conversation is open, or null. */
    public static synchronized String openConversation() {
        return openUserId;
    }

    /** Opens the user's conversation, unless there is no activity to show it on or no user. */
    public static synchronized void open(Activity activity, String userId, String userName) {
        if (activity == null || userId == null || userId.isEmpty()) {
            return;
        }
        openUserId = userId;
        unread.remove(userId);
    }

    public static synchronized int unreadCount(String userId) {
        Integer count = unread.get(userId);
        return count == null ? 0 : count;
    }
}
