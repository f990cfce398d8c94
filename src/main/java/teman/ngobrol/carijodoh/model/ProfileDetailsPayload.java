package teman.ngobrol.carijodoh.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Document of users_online (email, last-seen stamp under "propic", gender, city) and of
 * filter_kota, where the city fills every field.
 */
public class ProfileDetailsPayload {
    private final String email;
    private final String propic;
    private final String gender;
    private final String kota;

    public ProfileDetailsPayload(String email, String propic, String gender, String kota) {
        this.email = email;
        this.propic = propic;
        this.gender = gender;
        this.kota = kota;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("propic", propic);
        map.put("gender", gender);
        map.put("kota", kota);
        return map;
    }
}
