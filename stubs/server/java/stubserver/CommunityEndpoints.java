package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The community of the main version: its groups (/newapp/newtopic/Topicgrouplist, seed
 * communitygroups.json), all of them in one reply, image names as addresses.
 */
class CommunityEndpoints {
    static void register(StubServer s) {
        s.handle("/newapp/newtopic/Topicgrouplist", CommunityEndpoints::groups);
    }

    static Object groups(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : store.list("communitygroups")) {
            Map<String, Object> row = new LinkedHashMap<>(g);
            row.put("imgurl", StartEndpoints.image(p, g.get("imgurl")));
            out.add(row);
        }
        return out;
    }
}
