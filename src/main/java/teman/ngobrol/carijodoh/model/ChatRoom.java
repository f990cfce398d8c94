package teman.ngobrol.carijodoh.model;

/**
 * One bubble of a one-to-one sample conversation. unread is true for the user's own bubble.
 */
public class ChatRoom {
    private long roomId;
    private String title;
    private Option friend;
    private String message;
    private boolean unread;

    public ChatRoom(long roomId, String date, Option friend, String message, boolean fromMe) {
        this.roomId = roomId;
        this.title = date;
        this.friend = friend;
        this.message = message;
        this.unread = fromMe;
    }

    public long getRoomId() {
        return roomId;
    }

    // The time shown under the bubble.
    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isUnread() {
        return unread;
    }
}
