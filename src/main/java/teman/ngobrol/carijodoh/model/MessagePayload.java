package teman.ngobrol.carijodoh.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Document of users_chat and users_chat_depan (a message and a conversation row), also used for
 * kebijakan_privasi and tandai_status, which are looked up by "dari".
 */
public class MessagePayload {
    private final String id;
    private final String pesan;
    private final String dari;
    private final String kepada;
    private final String tanggaljam;
    private final String dibaca;
    private final String gambar;

    public MessagePayload(String id, String pesan, String dari, String kepada, String tanggaljam, String dibaca, String gambar) {
        this.id = id;
        this.pesan = pesan;
        this.dari = dari;
        this.kepada = kepada;
        this.tanggaljam = tanggaljam;
        this.dibaca = dibaca;
        this.gambar = gambar;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("pesan", pesan);
        map.put("dari", dari);
        map.put("kepada", kepada);
        map.put("tanggaljam", tanggaljam);
        map.put("dibaca", dibaca);
        map.put("gambar", gambar);
        return map;
    }
}
