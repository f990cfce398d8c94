package teman.ngobrol.carijodoh.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Document of users_block and users_favorit: who blocked or favoured ("emaill"), when
 * ("nilaii", yyyyMMddHHmmss) and whom ("kepadaa").
 */
public class EmailPayload {
    private final String id;
    private final String emaill;
    private final String nilaii;
    private final String kepadaa;

    public EmailPayload(String id, String emaill, String nilaii, String kepadaa) {
        this.id = id;
        this.emaill = emaill;
        this.nilaii = nilaii;
        this.kepadaa = kepadaa;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("emaill", emaill);
        map.put("nilaii", nilaii);
        map.put("kepadaa", kepadaa);
        return map;
    }
}
