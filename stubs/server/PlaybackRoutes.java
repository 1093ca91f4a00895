/*
 * PlaybackRoutes: the recording endpoints of the platform server stand-in (see GuardServer) that
 * the playback tab asks: a day's record files of a channel and the days that have recordings.
 * A record is a map {deviceId, channelId, start, end} ("yyyy-MM-dd HH:mm:ss"; a record that runs
 * past midnight ends on the next day). Recordings sit on the device's media server, whose id
 * /api/play/start answers (LiveRoutes: "media_" + deviceId); a request naming another media
 * server is refused.
 * - /api/proxyRecord/list pages the file addresses of a stream (deviceId_channelId) whose start
 *   lies in [startTime, endTime]: <host>/record/rtp/<stream>/<date>/<HH:mm:ss>-<HH:mm:ss>-<n>.mp4
 * - /record_proxy/{keyid}/api/record/date/list answers the days ("yyyy-MM-dd") with records.
 * The alarms of a day come from LiveRoutes' /api/alarm/all.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

public final class PlaybackRoutes {

    private PlaybackRoutes() {
    }

    static void register(GuardServer s) {
        s.get("/api/proxyRecord/list", req -> {
            req.requireUser();
            String stream = req.q("streamId");
            if (!onMediaServer(req.q("mediaId"), stream)) return GuardServer.fail(-1, "media server not found");
            String from = req.q("startTime") == null ? "" : req.q("startTime");
            String to = req.q("endTime") == null ? "~" : req.q("endTime");
            List<String> files = new ArrayList<>();
            for (Map<String, Object> r : recordsOf(s, stream)) {
                String start = (String) r.get("start");
                if (start.compareTo(from) < 0 || start.compareTo(to) > 0) continue;
                files.add(s.getHost() + "/record/rtp/" + stream + "/" + start.substring(0, 10) + "/"
                        + start.substring(11) + "-" + ((String) r.get("end")).substring(11) + "-" + files.size() + ".mp4");
            }
            return GuardServer.ok(GuardServer.page(files, req.qInt("page", 1), req.qInt("count", 20)));
        });
        s.get("/record_proxy/{keyid}/api/record/date/list", req -> {
            req.requireUser();
            String stream = req.q("stream");
            if (!onMediaServer(req.p("keyid"), stream)) return GuardServer.fail(-1, "media server not found");
            TreeSet<String> days = new TreeSet<>();
            for (Map<String, Object> r : recordsOf(s, stream)) days.add(((String) r.get("start")).substring(0, 10));
            return GuardServer.ok(new ArrayList<>(days));
        });
    }

    /** Adds a record of a channel from start to end ("yyyy-MM-dd HH:mm:ss"). */
    public static Map<String, Object> addRecord(GuardServer s, String deviceId, String channelId, String start, String end) {
        Map<String, Object> r = GuardServer.obj("deviceId", deviceId, "channelId", channelId, "start", start, "end", end);
        s.records.add(r);
        return r;
    }

    /** Demo recordings for the start command: the first camera's channels, today and the three days before. */
    public static void demo(GuardServer s) {
        String deviceId = "34020000001320000001";
        LocalDate today = LocalDate.now();
        for (Map<String, Object> c : DeviceRoutes.channelsOf(s, deviceId)) {
            String channelId = (String) c.get("channelId");
            for (int back = 3; back >= 0; back--) {
                String day = today.minusDays(back).toString();
                for (int hour = 8; hour < 12; hour++) {
                    addRecord(s, deviceId, channelId, String.format("%s %02d:00:00", day, hour), String.format("%s %02d:30:00", day, hour));
                }
                if (back > 0) {
                    addRecord(s, deviceId, channelId, day + " 23:50:00", today.minusDays(back - 1) + " 00:10:00");
                }
            }
            LiveRoutes.addAlarm(s, deviceId, channelId, today + " 08:12:30");
            LiveRoutes.addAlarm(s, deviceId, channelId, today + " 10:40:05");
        }
    }

    /** The records of a stream (deviceId_channelId), oldest first. */
    private static List<Map<String, Object>> recordsOf(GuardServer s, String stream) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : s.records) {
            if (Objects.equals(r.get("channelId") == null ? null : r.get("deviceId") + "_" + r.get("channelId"), stream)) list.add(r);
        }
        list.sort((a, b) -> ((String) a.get("start")).compareTo((String) b.get("start")));
        return list;
    }

    /** True when mediaId is the media server of the stream's device. */
    private static boolean onMediaServer(String mediaId, String stream) {
        if (mediaId == null || stream == null || !stream.contains("_")) return false;
        return mediaId.equals("media_" + stream.substring(0, stream.indexOf('_')));
    }
}
