/*
 * LiveRoutes: the camera-screen endpoints of the platform server stand-in (see GuardServer): the
 * live stream addresses of a channel, PTZ commands, the two-way voice (broadcast) session and the
 * alarm pages.
 * - /api/play/start answers the channel's stream addresses (VideoLiveBean shape) while its device
 *   is online.
 * - /api/ptz/control records each command (left/right/up/down/... or stop) per channel in PTZ.
 * - /api/play/broadcast opens a UDP port on 127.0.0.1 that receives the phone's G.711 audio and
 *   answers {ip, port, zlmData (SDP, PCMA 8000)}; broadcastStop closes it. Bytes received are
 *   counted in VOICE_BYTES by device.
 * - /api/alarm/all pages the stored alarms (AlarmBean maps) filtered by device, channel and time,
 *   newest first when desc is true, in PageResult's shape (not wrapped).
 */
package server;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class LiveRoutes {
    /** PTZ commands received, by "deviceId/channelId", oldest first. */
    public static final Map<String, List<String>> PTZ = new ConcurrentHashMap<>();
    /** Talkback bytes received, by deviceId. */
    public static final Map<String, AtomicLong> VOICE_BYTES = new ConcurrentHashMap<>();
    private static final Map<String, DatagramSocket> VOICE = new ConcurrentHashMap<>();
    private static final Set<String> PTZ_COMMANDS = Set.of("left", "right", "up", "down", "upleft", "upright",
            "downleft", "downright", "zoomin", "zoomout", "stop");

    private LiveRoutes() {
    }

    static void register(GuardServer s) {
        s.get("/api/play/start/{deviceId}/{channelId}", req -> {
            req.requireUser();
            Map<String, Object> d = onlineDevice(s, req.p("deviceId"));
            if (d == null) return GuardServer.fail(-1, "设备已离线");
            if (channel(s, req.p("deviceId"), req.p("channelId")) == null) return GuardServer.fail(-1, "通道不存在");
            String stream = req.p("deviceId") + "_" + req.p("channelId");
            String host = s.getHost();
            String ws = host.replaceFirst("^http", "ws");
            String hostName = host.replaceFirst("^https?://", "");
            return GuardServer.ok(GuardServer.obj("app", "rtp", "stream", stream, "deviceID", req.p("deviceId"),
                    "channelId", req.p("channelId"), "mediaServerId", "media_" + d.get("deviceId"),
                    "flv", host + "/rtp/" + stream + ".live.flv", "ws_flv", ws + "/rtp/" + stream + ".live.flv",
                    "fmp4", host + "/rtp/" + stream + ".live.mp4", "hls", host + "/rtp/" + stream + "/hls.m3u8",
                    "rtsp", "rtsp://" + hostName + "/rtp/" + stream, "rtmp", "rtmp://" + hostName + "/rtp/" + stream,
                    "tracks", List.of()));
        });
        s.post("/api/ptz/control/{deviceId}/{channelId}", req -> {
            req.requireUser();
            if (onlineDevice(s, req.p("deviceId")) == null) return GuardServer.fail(-1, "设备已离线");
            Map<String, Object> c = channel(s, req.p("deviceId"), req.p("channelId"));
            if (c == null || !Boolean.TRUE.equals(c.get("ptz"))) return GuardServer.fail(-1, "不支持云台");
            String command = req.q("command");
            if (command == null || !PTZ_COMMANDS.contains(command)) return GuardServer.fail(-1, "未知指令");
            PTZ.computeIfAbsent(req.p("deviceId") + "/" + req.p("channelId"), k -> new CopyOnWriteArrayList<>()).add(command);
            return GuardServer.ok("success");
        });
        s.get("/api/play/broadcast/{deviceId}", req -> {
            req.requireUser();
            String deviceId = req.p("deviceId");
            if (onlineDevice(s, deviceId) == null) return GuardServer.fail(-1, "设备已离线");
            DatagramSocket old = VOICE.remove(deviceId);
            if (old != null) old.close();
            DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
            VOICE.put(deviceId, socket);
            AtomicLong count = VOICE_BYTES.computeIfAbsent(deviceId, k -> new AtomicLong());
            Thread receiver = new Thread(() -> {
                byte[] buf = new byte[4096];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        count.addAndGet(p.getLength());
                    } catch (Exception e) {
                        return;
                    }
                }
            }, "voice-" + deviceId);
            receiver.setDaemon(true);
            receiver.start();
            int port = socket.getLocalPort();
            String sdp = "v=0\r\no=" + deviceId + " 0 0 IN IP4 127.0.0.1\r\ns=Play\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
                    + "m=audio " + port + " RTP/AVP 8\r\na=rtpmap:8 PCMA/8000\r\na=sendonly\r\n";
            return GuardServer.ok(GuardServer.obj("ip", "127.0.0.1", "port", port, "zlmData", sdp));
        });
        s.get("/api/play/broadcastStop/{deviceId}", req -> {
            req.requireUser();
            DatagramSocket socket = VOICE.remove(req.p("deviceId"));
            if (socket != null) socket.close();
            return GuardServer.ok(null);
        });
        s.get("/api/alarm/all", req -> {
            req.requireUser();
            String deviceId = req.q("deviceId");
            String channelId = req.q("channelId");
            String start = req.q("startTime");
            String end = req.q("endTime");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : s.alarms) {
                String time = String.valueOf(a.get("alarmTime"));
                if (deviceId != null && !deviceId.isEmpty() && !deviceId.equals(a.get("deviceId"))) continue;
                if (channelId != null && !channelId.isEmpty() && !channelId.equals(a.get("channelId"))) continue;
                if (start != null && !start.isEmpty() && time.compareTo(start) < 0) continue;
                if (end != null && !end.isEmpty() && time.compareTo(end) > 0) continue;
                list.add(a);
            }
            Comparator<Map<String, Object>> byTime = Comparator.comparing(a -> String.valueOf(a.get("alarmTime")));
            list.sort("true".equals(req.q("desc")) ? byTime.reversed() : byTime);
            return GuardServer.page(list, req.qInt("page", 1), req.qInt("count", 20));
        });
    }

    /** Adds an alarm of a channel at time ("yyyy-MM-dd HH:mm:ss"), method "5" type "2" (motion). */
    public static Map<String, Object> addAlarm(GuardServer s, String deviceId, String channelId, String time) {
        String id = String.valueOf(s.alarms.size() + 1);
        Map<String, Object> a = GuardServer.obj("id", id, "deviceId", deviceId, "channelId", channelId,
                "alarmPriority", "1", "alarmMethod", "5", "alarmType", "2", "alarmTime", time, "createTime", time,
                "alarmDescription", "移动侦测", "snapUrl", s.getHost() + "/static/alarm/" + id + ".jpg");
        s.alarms.add(a);
        return a;
    }

    private static Map<String, Object> onlineDevice(GuardServer s, String deviceId) {
        Map<String, Object> d = DeviceRoutes.findDevice(s, deviceId);
        return d != null && Objects.equals(d.get("online"), 1) ? d : null;
    }

    private static Map<String, Object> channel(GuardServer s, String deviceId, String channelId) {
        for (Map<String, Object> c : DeviceRoutes.channelsOf(s, deviceId)) {
            if (Objects.equals(c.get("channelId"), channelId)) return c;
        }
        return null;
    }
}
