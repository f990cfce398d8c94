package teman.ngobrol.carijodoh.model;

/**
 * One bubble of a one-to-one sample conversation. fromMe is true for the user's own bubble.
 */
public class ChatRoom {
    private long roomId;
    private String date;
    private Option friend;
    private String message;
    private boolean fromMe;

    public ChatRoom(long roomId, String date, Option friend, String message, boolean fromMe) {
        this.roomId = roomId;
        this.date = date;
        this.friend = friend;
        this.message = message;
        this.fromMe = fromMe;
    }

    public long getRoomId() {
        return roomId;
    }

    // The time shown under the bubble.
    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFromMe() {
        return fromMe;
    }
}
