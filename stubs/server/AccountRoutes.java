/*
 * AccountRoutes: the account-page endpoint of the platform server stand-in (see GuardServer): the
 * latest app version published for a platform (the About page's update check). The user
 * endpoints (change password, unregister, ...) are in LoginRoutes.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountRoutes {
    /** The latest version published per platform, in AppVersionBean's shape. */
    private static final Map<String, Map<String, Object>> LATEST = new ConcurrentHashMap<>();
    private static int nextId = 1;

    private AccountRoutes() {
    }

    static void register(GuardServer s) {
        s.get("/api/appVersion/latest", req -> {
            String platform = req.q("platform");
            if (platform == null || platform.isEmpty()) return GuardServer.fail(-1, "platform required");
            Map<String, Object> latest = LATEST.get(platform);
            return latest == null ? GuardServer.fail(-1, "no version for " + platform) : GuardServer.ok(latest);
        });
    }

    /** Publishes version ("a.b.c") as the latest one of platform. */
    public static synchronized Map<String, Object> publish(String platform, String version, String desc, String size) {
        Map<String, Object> bean = GuardServer.obj("id", nextId++, "platform", platform, "version", version,
                "updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "size", size, "desc", desc, "mandate", "0");
        LATEST.put(platform, bean);
        return bean;
    }

    /** Demo data: the android app 1.0.8 is the latest. */
    static void demo() {
        publish("android", "1.0.8", "修复已知问题", "18.6M");
    }
}
