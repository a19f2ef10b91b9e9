package stubserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the FM SDK stand-in asks for (/fm/<method>): an announcer's albums (seed fmalbums.json
 * {id, announcer_id, nickname, album_title, cover, play_count}) and an album's tracks (seed
 * fmtracks.json {id, album_id, track_title, play_count}), count a page (page from 1), under
 * "albums" / "tracks" beside the envelope; play records go to the collection "fmrecords". A track
 * plays /fm/audio/<id>.wav, a minute of silence made here. Unknown albums and tracks fail.
 */
class FmEndpoints {
    private static byte[] wav;

    static void register(StubServer s) {
        s.handle("/fm/getAlbumsByAnnouncer", FmEndpoints::albums);
        s.handle("/fm/getTracks", FmEndpoints::tracks);
        s.handle("/fm/postTrackSingleRecord", FmEndpoints::record);
        s.handle("/fm/audio", (p, store) -> Reply.raw(wav(), "audio/wav"));
    }

    /** aid (the announcer), page, count. */
    static Object albums(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : page(store.findAll("fmalbums", "announcer_id", p.get("aid")), p)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.get("id"));
            m.put("album_title", a.get("album_title"));
            m.put("cover_url_middle", StartEndpoints.image(p, a.get("cover")));
            m.put("play_count", a.get("play_count"));
            out.add(m);
        }
        return new Reply(null).top("albums", out);
    }

    /** album_id, sort (asc or desc by id), page, count. */
    static Object tracks(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> album = store.find("fmalbums", "id", p.get("album_id"));
        if (album == null) {
            throw new Fail(604, "专辑不存在");
        }
        List<Map<String, Object>> rows = store.findAll("fmtracks", "album_id", album.get("id"));
        Comparator<Map<String, Object>> byId = Comparator.comparingLong(t -> ((Number) t.get("id")).longValue());
        rows.sort("desc".equals(p.get("sort")) ? byId.reversed() : byId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : page(rows, p)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.get("id"));
            m.put("track_title", t.get("track_title"));
            m.put("play_url_32", "http://" + p.get("$host") + "/fm/audio/" + t.get("id") + ".wav");
            m.put("cover_url_small", StartEndpoints.image(p, album.get("cover")));
            m.put("cover_url_large", StartEndpoints.image(p, album.get("cover")));
            m.put("play_count", t.get("play_count"));
            m.put("announcer", Map.of("nickname", album.get("nickname")));
            out.add(m);
        }
        return new Reply(null).top("tracks", out);
    }

    /** track_id, duration, played_secs, started_at, play_type. */
    static Object record(Map<String, String> p, Store store) throws Fail {
        if (store.find("fmtracks", "id", p.get("track_id")) == null) {
            throw new Fail(604, "声音不存在");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[]{"track_id", "duration", "played_secs", "started_at", "play_type"}) {
            row.put(k, p.get(k));
        }
        store.insert("fmrecords", row);
        return new Reply(null).top("message", "ok");
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
        int count;
        try {
            count = Math.max(1, Integer.parseInt(p.get("count")));
        } catch (NumberFormatException e) {
            count = 20;
        }
        return ReadingEndpoints.page(rows, p.get("page"), count);
    }

    /** A minute of silence: 8 kHz, 8-bit, mono WAV. */
    private static synchronized byte[] wav() {
        if (wav == null) {
            int n = 8000 * 60;
            ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                    .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
            while (b.hasRemaining()) {
                b.put((byte) 128);
            }
            wav = b.array();
        }
        return wav;
    }
}
