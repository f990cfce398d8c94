package teman.ngobrol.carijodoh.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Document of komen_status: the comment's id, the status it belongs to, the text, the
 * commenter's email, the time (yyyyMMddHHmmss as a number) and the uploaded image's file name or
 * "kosong".
 */
public class KomenStatusData {
    private final String id;
    private final String idstatus;
    private final String status;
    private final String email;
    private final long tanggaljam;
    private final String gambar;

    public KomenStatusData(String id, String idstatus, String status, String email, long tanggaljam, String gambar) {
        this.id = id;
        this.idstatus = idstatus;
        this.status = status;
        this.email = email;
        this.tanggaljam = tanggaljam;
        this.gambar = gambar;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("idstatus", idstatus);
        map.put("status", status);
        map.put("email", email);
        map.put("tanggaljam", tanggaljam);
        map.put("gambar", gambar);
        return map;
    }
}
