package com.dalrevo.jzvd.config;

public class ChaseStrategy {
    /**
     * RTSP looks only at the larger of the video and audio cache, while other protocols need both
     * values above a threshold. For example, 3000 and 800 ms give 1.3 for RTSP and 1.0 otherwise.
     */
    public static float calculationSpeed(boolean isLive, String protocol, long videoCacheMs, long audioCacheMs){
        long min = Math.min(videoCacheMs, audioCacheMs);
        long max = Math.max(videoCacheMs, audioCacheMs);

        float speed =1.0f;
        // Non-live input always returns 1.0.
        if (isLive) {
            if ("rtsp".equalsIgnoreCase(protocol)) {
                if (max <= 5 * 1000) {
                    if (max > (2.5 * 1000)) {
                        speed = 1.3f;
                    } else if (max > 1 * 1000) {
                        speed = 1.1f;
                    }
                } else {
                    speed = 2.0f;
                }
            } else {
                if (max <= 5f * 1000 || min <= 5f * 1000) {
                    if (max > 2 * 1000 && min > 2 * 1000) {
                        speed = 1.3f;
                    } else if (max > 1* 1000  && min > 1 * 1000) {
                        speed = 1.1f;
                    }
                } else {
                    speed = 2.0f;
                }
            }
        }else{
            if(min < 5*1000) {
                speed =  1.0f;
            }
        }
        return speed;
    }



}
