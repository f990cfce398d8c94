package teman.ngobrol.carijodoh.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Document of users, users_token and users_kota: the id, then the value under "content" (the
 * messaging token) and under "pekerjaan" (the city shown as a user's job).
 */
public class UserPayload {
    private final String title;
    private final String content;
    private final String pekerjaan;

    public UserPayload(String id, String content, String pekerjaan) {
        this.title = id;
        this.content = content;
        this.pekerjaan = pekerjaan;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("pekerjaan", pekerjaan);
        return map;
    }
}
