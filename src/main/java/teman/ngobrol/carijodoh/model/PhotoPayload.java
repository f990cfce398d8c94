package teman.ngobrol.carijodoh.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Document of users_propic (the uploaded photo's file name) and of users_gender (the gender): the
 * user's email and one value, which every reader reads back as "propic".
 */
public class PhotoPayload {
    private final String email;
    private final String propic;

    public PhotoPayload(String email, String propic) {
        this.email = email;
        this.propic = propic;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("propic", propic);
        return map;
    }
}
