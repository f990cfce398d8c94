package teman.ngobrol.carijodoh.model;

/**
 * One bubble of the sample group conversation: its sender, text and time. fromMe is true for the
 * user's own bubble.
 */
public class ChatItem {
    private long itemId;
    private String date;
    private Option sender;
    private String body;
    private boolean fromMe;

    public ChatItem(long itemId, String date, Option sender, String body, boolean fromMe) {
        this.itemId = itemId;
        this.date = date;
        this.sender = sender;
        this.body = body;
        this.fromMe = fromMe;
    }

    public long getItemId() {
        return itemId;
    }

    // The time shown under the bubble.
    public String getDate() {
        return date;
    }

    // The sender.
    public Option getSender() {
        return sender;
    }

    public String getBody() {
        return body;
    }

    public boolean isFromMe() {
        return fromMe;
    }
}
