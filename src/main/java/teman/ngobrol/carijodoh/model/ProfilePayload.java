/*
 * Holds one user's users_profile fields and turns them into the map written to Firestore. toMap
 * builds a new HashMap on each call, with keys spelled exactly as the document fields that readers
 * look up, such as "nama".
 */
package teman.ngobrol.carijodoh.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Document of users_profile: a user's name, phone, job and description.
 */
public class ProfilePayload {
    private final String email;
    private final String telp;
    private final String nama;
    private final String pekerjaan;
    private final String deskripsi;

    public ProfilePayload(String email, String telp, String nama, String pekerjaan, String deskripsi) {
        this.email = email;
        this.telp = telp;
        this.nama = nama;
        this.pekerjaan = pekerjaan;
        this.deskripsi = deskripsi;
    }

    /**
     * Every key is put even when its value is null, so a null field is stored as a null entry
     * rather than left out.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("telp", telp);
        map.put("nama", nama);
        map.put("pekerjaan", pekerjaan);
        map.put("deskripsi", deskripsi);
        return map;
    }
}
