package teman.ngobrol.carijodoh.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Document of users_status: the id, the text, the poster's email, the time (yyyyMMddHHmmss), the
 * uploaded image's file name or "kosong", the poster's gender and city, and "iya"/"tidak" for
 * whether the status carries a photo.
 */
public class StatusData {
    private final String id;
    private final String status;
    private final String email;
    private final String tanggaljam;
    private final String gambar;
    private final String gender;
    private final String kota;
    private final String statusgambar;

    public StatusData(String id, String status, String email, String tanggaljam, String gambar,
                      String gender, String kota, String statusgambar) {
        this.id = id;
        this.status = status;
        this.email = email;
        this.tanggaljam = tanggaljam;
        this.gambar = gambar;
        this.gender = gender;
        this.kota = kota;
        this.statusgambar = statusgambar;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("status", status);
        map.put("email", email);
        map.put("tanggaljam", tanggaljam);
        map.put("gambar", gambar);
        map.put("gender", gender);
        map.put("kota", kota);
        map.put("statusgambar", statusgambar);
        return map;
    }
}
