package teman.ngobrol.carijodoh.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Like document of status_suka: the id (status id plus the liker's email), the liker's email and
 * the like under "nilaii" ("1" liked, "kosong" not).
 */
public class EmailValuePayload {
    private final String id;
    private final String email;
    private final String nilaii;

    public EmailValuePayload(String id, String email, String nilaii) {
        this.id = id;
        this.email = email;
        this.nilaii = nilaii;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("email", email);
        map.put("nilaii", nilaii);
        return map;
    }
}
