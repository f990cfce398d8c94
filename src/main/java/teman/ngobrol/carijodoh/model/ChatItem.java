package teman.ngobrol.carijodoh.model;

/**
 * One bubble of the sample group conversation: its sender, text and time. seen is true for the
 * user's own bubble.
 */
public class ChatItem {
    private long itemId;
    private String label;
    private Option option;
    private String body;
    private boolean seen;

    public ChatItem(long itemId, String date, Option sender, String body, boolean fromMe) {
        this.itemId = itemId;
        this.label = date;
        this.option = sender;
        this.body = body;
        this.seen = fromMe;
    }

    public long getItemId() {
        return itemId;
    }

    // The time shown under the bubble.
    public String getLabel() {
        return label;
    }

    // The sender.
    public Option getOption() {
        return option;
    }

    public String getBody() {
        return body;
    }

    public boolean isSeen() {
        return seen;
    }
}
