/*
 * LoginRoutes: the account endpoints of the platform server stand-in (see GuardServer): login,
 * verification codes, register, password reset and change, unregister.
 * Passwords are kept as the MD5 that login sends; register, reset and unregister send the plain
 * password and changePassword the MD5 of the old one with the new one plain.
 */
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LoginRoutes {
    /** When the last code for "api:username" was issued (a new one only after 60 s). */
    private static final Map<String, Long> SENT = new ConcurrentHashMap<>();

    private LoginRoutes() {
    }

    static void register(GuardServer s) {
        s.get("/api/user/login", req -> {
            GuardServer.User u = s.users.get(String.valueOf(req.q("username")));
            if (u == null || !u.password.equalsIgnoreCase(String.valueOf(req.q("password")))) {
                throw new GuardServer.HttpError(401, "username or password not correct");
            }
            return new GuardServer.Session(s.newToken(u), GuardServer.ok(loginToken(u)));
        });
        s.get("/api/user/sendValidCode", req -> {
            String api = String.valueOf(req.q("api"));
            String phone = req.q("username");
            if (phone == null || !phone.matches("1\\d{10}")) return GuardServer.fail(-3, "phone format not correct");
            boolean known = s.users.containsKey(phone);
            if ("register".equals(api) && known) return GuardServer.fail(-1, "phone already registered");
            if (!"register".equals(api) && !known) return GuardServer.fail(-4, "phone not registered");
            Long last = SENT.get(api + ":" + phone);
            if (last != null && System.currentTimeMillis() - last < 60_000 && s.codes.containsKey(api + ":" + phone)) {
                return GuardServer.fail(1, "code already sent");
            }
            s.issueCode(api, phone);
            SENT.put(api + ":" + phone, System.currentTimeMillis());
            return GuardServer.ok(null);
        });
        s.get("/api/user/register", req -> {
            String phone = req.q("username");
            if (phone == null || s.users.containsKey(phone)) return GuardServer.fail(-1, "phone already registered");
            if (!s.checkCode("register", phone, req.q("validCode"))) return GuardServer.fail(-2, "valid code not correct");
            s.addUser(phone, GuardServer.md5(String.valueOf(req.q("password"))));
            return GuardServer.ok(null);
        });
        s.get("/api/user/resetPassword", req -> {
            GuardServer.User u = s.users.get(String.valueOf(req.q("username")));
            if (u == null) return GuardServer.fail(-4, "phone not registered");
            if (!s.checkCode("reset", u.username, req.q("validCode"))) return GuardServer.fail(-2, "valid code not correct");
            u.password = GuardServer.md5(String.valueOf(req.q("password")));
            return GuardServer.ok(null);
        });
        s.get("/api/user/unregister", req -> {
            GuardServer.User u = s.users.get(String.valueOf(req.q("username")));
            if (u == null) return GuardServer.fail(-4, "phone not registered");
            if (!s.checkCode("unregister", u.username, req.q("validCode"))) return GuardServer.fail(-2, "valid code not correct");
            if (!u.password.equals(GuardServer.md5(String.valueOf(req.q("password"))))) {
                return GuardServer.fail(-3, "password not correct");
            }
            s.users.remove(u.username);
            s.tokens.values().removeIf(u.username::equals);
            return GuardServer.ok(null);
        });
        s.post("/api/user/changePassword", req -> {
            GuardServer.User u = s.users.get(String.valueOf(req.q("username")));
            if (u == null) return GuardServer.fail(-4, "user not registered");
            if (!u.password.equalsIgnoreCase(String.valueOf(req.q("oldPassword")))) {
                return GuardServer.fail(-3, "password not correct");
            }
            u.password = GuardServer.md5(String.valueOf(req.q("password")));
            return GuardServer.ok("success");
        });
    }

    /** The LoginToken shape: id, username, deviceGroups, role {authority, shopSwitch, ...}. */
    static Map<String, Object> loginToken(GuardServer.User u) {
        return GuardServer.obj("id", u.id, "username", u.username, "deviceGroups", u.deviceGroups,
                "role", GuardServer.obj("id", u.authority == 0 ? 1 : 2, "name", u.authority == 0 ? "admin" : "user",
                        "authority", u.authority, "pageList", 0, "shopSwitch", u.shopSwitch));
    }
}
