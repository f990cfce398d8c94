package teman.ngobrol.carijodoh.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Counter document of status_lihat, hitung_suka and hitung_komen: the status id, then the count
 * under "lihat".
 */
public class ViewPayload {
    private final String id;
    private final String lihat;

    public ViewPayload(String id, String lihat) {
        this.id = id;
        this.lihat = lihat;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("lihat", lihat);
        return map;
    }
}
