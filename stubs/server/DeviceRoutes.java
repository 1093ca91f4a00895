/*
 * DeviceRoutes: the device endpoints of the platform server stand-in (see GuardServer): the device
 * list (admin paging and per group), channels with their addon (nickname), renaming a channel,
 * pending devices, binding by the scanned code, reboot and unbind.
 * A device is a map {deviceId, name, sequence (the code on its QR label), online 0/1, owner,
 * groupId, functionSwitches, reboots}; a channel a map {id, deviceId, channelId, name, nickname, ptz,
 * manufacture, model}. An administrator (authority 0) sees every bound device, a group user the
 * devices of his groups.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceRoutes {
    /** Devices a user tried to bind while they were offline, by username. */
    static final Map<String, Set<String>> PENDING = new ConcurrentHashMap<>();

    private DeviceRoutes() {
    }

    static void register(GuardServer s) {
        s.get("/api/device/query/devices", req -> {
            GuardServer.User u = req.requireUser();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> d : s.devices) {
                if (u.authority == 0 ? d.get("owner") != null : u.devices.contains(d.get("deviceId"))) {
                    mine.add(GuardServer.obj("deviceId", d.get("deviceId"), "name", d.get("name"), "online", d.get("online")));
                }
            }
            Map<String, Object> page = GuardServer.page(mine, req.qInt("page", 1), req.qInt("count", 20));
            return GuardServer.obj("total", page.get("total"), "pages", page.get("pages"), "list", page.get("list"));
        });
        s.get("/api/device/query/devices/{deviceId}/channelsWithAddon", req -> {
            Map<String, Object> d = visibleDevice(s, req.requireUser(), req.p("deviceId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : channelsOf(s, req.p("deviceId"))) {
                Object nickname = c.get("nickname") != null ? c.get("nickname") : c.get("name");
                list.add(GuardServer.obj(
                        "channel", GuardServer.obj("id", c.get("id"), "channelId", c.get("channelId"), "deviceId", c.get("deviceId"),
                                "name", c.get("name"), "manufacture", c.get("manufacture"), "model", c.get("model")),
                        "addon", GuardServer.obj("id", c.get("id"), "channelId", c.get("channelId"), "deviceId", c.get("deviceId"),
                                "nickname", nickname),
                        "ptz", c.get("ptz"),
                        "functionSwitches", "true".equals(req.q("getFuncList")) ? d.get("functionSwitches") : null,
                        "snapUrl", snapUrl(c)));
            }
            Map<String, Object> page = GuardServer.page(list, req.qInt("page", 1), req.qInt("count", 1000));
            return GuardServer.obj("total", page.get("total"), "list", page.get("list"));
        });
        s.get("/api/group/channels", req -> {
            GuardServer.User u = req.requireUser();
            int groupId = req.qInt("groupId", -1);
            boolean member = u.authority == 0;
            for (Map<String, Object> g : u.deviceGroups) member |= Objects.equals(String.valueOf(g.get("id")), String.valueOf(groupId));
            if (!member) return GuardServer.fail(-1, "not a group of this user");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : s.devices) {
                if (!Objects.equals(String.valueOf(d.get("groupId")), String.valueOf(groupId))) continue;
                List<Map<String, Object>> channels = new ArrayList<>();
                for (Map<String, Object> c : channelsOf(s, (String) d.get("deviceId"))) {
                    channels.add(GuardServer.obj("channelId", c.get("channelId"), "name", c.get("name"),
                            "nickname", c.get("nickname"), "snapUrl", snapUrl(c), "deviceId", c.get("deviceId"),
                            "ptz", c.get("ptz")));
                }
                list.add(GuardServer.obj("deviceId", d.get("deviceId"), "name", d.get("name"), "online", d.get("online"),
                        "channelList", channels,
                        "functionSwitches", "true".equals(req.q("getFuncList")) ? d.get("functionSwitches") : null));
            }
            return GuardServer.ok(list);
        });
        s.post("/api/device/query/channel/addon/update/{deviceId}", req -> {
            GuardServer.User u = req.requireUser();
            if (findDevice(s, req.p("deviceId")) == null || !visible(u, findDevice(s, req.p("deviceId")))) {
                return GuardServer.fail(-1, "device not found");
            }
            String nickname = req.q("nickname");
            if (nickname == null || nickname.isEmpty()) return GuardServer.fail(-2, "nickname is empty");
            for (Map<String, Object> c : channelsOf(s, req.p("deviceId"))) {
                if (Objects.equals(c.get("channelId"), req.q("channelId"))) {
                    c.put("nickname", nickname);
                    return GuardServer.ok("success");
                }
            }
            return GuardServer.fail(-1, "channel not found");
        });
        s.post("/api/user/getPendingDeviceList", req -> {
            GuardServer.User u = req.requireUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : PENDING.getOrDefault(u.username, Set.of())) {
                Map<String, Object> d = findDevice(s, id);
                if (d != null && Objects.equals(d.get("online"), 0)) {
                    list.add(GuardServer.obj("deviceId", id, "name", d.get("name")));
                }
            }
            return GuardServer.ok(list);
        });
        // The app sends the scanned codes in sequenceList (comma separated); 1 = the device is not
        // online yet (try again), 2 = bound to another account, 3 = no such device.
        s.get("/api/user/bind", req -> {
            GuardServer.User u = s.users.get(String.valueOf(req.q("username")));
            if (u == null) u = req.requireUser();
            String codes = req.q("sequenceList") != null ? req.q("sequenceList") : req.q("deviceIdList");
            if (codes == null || codes.isEmpty()) return GuardServer.fail(3, "device not found");
            for (String code : codes.split(",")) {
                Map<String, Object> d = null;
                for (Map<String, Object> x : s.devices) {
                    if (code.equals(x.get("sequence")) || code.equals(x.get("deviceId"))) d = x;
                }
                if (d == null) return GuardServer.fail(3, "device not found");
                Object owner = d.get("owner");
                if (owner != null && !owner.equals(u.username)) return GuardServer.fail(2, "device bound by another account");
                String id = (String) d.get("deviceId");
                if (Objects.equals(d.get("online"), 0)) {
                    PENDING.computeIfAbsent(u.username, k -> ConcurrentHashMap.newKeySet()).add(id);
                    return GuardServer.fail(1, "waiting for the device to come online");
                }
                d.put("owner", u.username);
                if (!u.deviceGroups.isEmpty()) d.put("groupId", u.deviceGroups.get(0).get("id"));
                if (!u.devices.contains(id)) u.devices.add(id);
                PENDING.getOrDefault(u.username, ConcurrentHashMap.newKeySet()).remove(id);
            }
            return GuardServer.ok(null);
        });
        // A channel's snapshot: a small image in a colour of its own (no login, like the platform's
        // static files).
        s.get("/static/snap/{name}", req -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (req.p("name").hashCode() & 0x7F7F7F);
            for (int y = 0; y < 90; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, rgb);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            return png.toByteArray();
        });
        s.get("/api/device/control/teleboot/{deviceId}", req -> {
            Map<String, Object> d = visibleDevice(s, req.requireUser(), req.p("deviceId"));
            d.merge("reboots", 1, (a, b) -> (Integer) a + (Integer) b);
            GuardServer.log("reboot " + req.p("deviceId"));
            return GuardServer.ok(null);
        });
        s.post("/api/user/unbind", req -> {
            GuardServer.User u = req.requireUser();
            Map<String, Object> d = findDevice(s, req.q("deviceId"));
            if (d == null || !(u.authority == 0 || u.username.equals(d.get("owner")))) {
                return GuardServer.fail(-1, "device not bound to this account");
            }
            d.remove("owner");
            d.remove("groupId");
            for (GuardServer.User any : s.users.values()) any.devices.remove(req.q("deviceId"));
            return GuardServer.ok("success");
        });
    }

    /** Adds a device with its channels (named "<name> CH<n>", channel ids deviceId + "_" + n). */
    public static Map<String, Object> addDevice(GuardServer s, String deviceId, String name, String sequence,
                                                int online, int channelCount, String owner, Integer groupId) {
        Map<String, Object> d = GuardServer.obj("deviceId", deviceId, "name", name, "sequence", sequence,
                "online", online, "functionSwitches", List.of(
                        GuardServer.obj("id", 1, "functionName", "Audio", "deviceModel", "IPC", "onOff", 1),
                        GuardServer.obj("id", 2, "functionName", "Alarm", "deviceModel", "IPC", "onOff", 0)));
        if (owner != null) d.put("owner", owner);
        if (groupId != null) d.put("groupId", groupId);
        s.devices.add(d);
        if (owner != null && s.users.get(owner) != null) s.users.get(owner).devices.add(deviceId);
        for (int n = 1; n <= channelCount; n++) {
            s.channels.add(GuardServer.obj("id", s.channels.size() + 1, "deviceId", deviceId, "channelId", deviceId + "_" + n,
                    "name", name + " CH" + n, "ptz", n == 1, "manufacture", "Guard", "model", "IPC"));
        }
        return d;
    }

    static Map<String, Object> findDevice(GuardServer s, String deviceId) {
        for (Map<String, Object> d : s.devices) if (Objects.equals(d.get("deviceId"), deviceId)) return d;
        return null;
    }

    static List<Map<String, Object>> channelsOf(GuardServer s, String deviceId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : s.channels) if (Objects.equals(c.get("deviceId"), deviceId)) list.add(c);
        return list;
    }

    private static boolean visible(GuardServer.User u, Map<String, Object> d) {
        if (u.authority == 0 || u.username.equals(d.get("owner"))) return true;
        for (Map<String, Object> g : u.deviceGroups) {
            if (Objects.equals(String.valueOf(g.get("id")), String.valueOf(d.get("groupId")))) return true;
        }
        return false;
    }

    private static Map<String, Object> visibleDevice(GuardServer s, GuardServer.User u, String deviceId) {
        Map<String, Object> d = findDevice(s, deviceId);
        if (d == null || !visible(u, d)) throw new GuardServer.HttpError(404, "device not found");
        return d;
    }

    /** Demo data for the start command: three cameras of owner (the last one offline), one unbound. */
    public static void demo(GuardServer s, String owner) {
        addDevice(s, "34020000001320000001", "Gate", "GD0001", 1, 2, owner, null);
        addDevice(s, "34020000001320000002", "Yard", "GD0002", 1, 1, owner, null);
        addDevice(s, "34020000001320000003", "Garage", "GD0003", 0, 1, owner, null);
        addDevice(s, "34020000001320000004", "Shop", "GD0004", 1, 1, null, null);
    }

    /** Where the platform keeps a channel's last snapshot (relative to the server's address). */
    private static String snapUrl(Map<String, Object> c) {
        return "/static/snap/" + c.get("deviceId") + "_" + c.get("channelId") + ".jpg";
    }
}
