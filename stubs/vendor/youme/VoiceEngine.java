/*
 * Stand-in for the voice-chat service (can't be had here). It keeps what the calls give it (the
 * app key, the signed-in user, the joined rooms, microphone and speaker switches) and answers
 * from that state: 0 for success, else one of the error codes below. No sound is carried.
 */
package vendor.youme;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Each call depends on earlier ones: login needs a successful init, joinRoom needs a login, and
 * the microphone and speaker switches need at least one joined room; logout also empties the
 * rooms.
 */
public final class VoiceEngine {

    public static final int OK = 0;
    public static final int NOT_INIT = 1;
    public static final int NOT_LOGGED_IN = 2;
    public static final int BAD_ARGUMENT = 3;
    public static final int NOT_IN_ROOM = 4;

    private static volatile VoiceEngine instance;

    private String appKey;
    private String userId;
    private final Set<String> rooms = new LinkedHashSet<>();
    private boolean micOn;
    private boolean speakerOn = true;

    private VoiceEngine() {
    }

    public static VoiceEngine getInstance() {
        if (instance == null) {
            synchronized (VoiceEngine.class) {
                if (instance == null) {
                    instance = new VoiceEngine();
                }
            }
        }
        return instance;
    }

    public synchronized int init(String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            return BAD_ARGUMENT;
        }
        this.appKey = appKey;
        return OK;
    }

    public synchronized int login(String userId) {
        if (appKey == null) {
            return NOT_INIT;
        }
        if (userId == null || userId.isEmpty()) {
            return BAD_ARGUMENT;
        }
        this.userId = userId;
        return OK;
    }

    public synchronized int logout() {
        if (userId == null) {
            return NOT_LOGGED_IN;
        }
        rooms.clear();
        userId = null;
        return OK;
    }

    public synchronized int joinRoom(String roomId) {
        if (userId == null) {
            // Before any login, NOT_INIT only when init has never succeeded.
            return appKey == null ? NOT_INIT : NOT_LOGGED_IN;
        }
        if (roomId == null || roomId.isEmpty()) {
            return BAD_ARGUMENT;
        }
        rooms.add(roomId);
        return OK;
    }

    public synchronized int leaveRoom(String roomId) {
        // Only membership is checked, so a null or unknown room gives NOT_IN_ROOM.
        return rooms.remove(roomId) ? OK : NOT_IN_ROOM;
    }

    public synchronized int setMicrophoneOn(boolean on) {
        if (rooms.isEmpty()) {
            return NOT_IN_ROOM;
        }
        micOn = on;
        return OK;
    }

    public synchronized int setSpeakerOn(boolean on) {
        if (rooms.isEmpty()) {
            return NOT_IN_ROOM;
        }
        speakerOn = on;
        return OK;
    }

    public synchronized List<String> getRooms() {
        return new ArrayList<>(rooms);
    }
}
