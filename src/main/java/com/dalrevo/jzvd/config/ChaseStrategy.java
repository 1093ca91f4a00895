package com.dalrevo.jzvd.config;

public class ChaseStrategy {
    /**
     * RTSP looks only at the larger of v and a, while other protocols need both values above a
     * threshold. For example, v=3000 and a=800 gives 1.3 for RTSP and 1.0 otherwise.
     */
    public static float calculationSpeed(boolean isLive, String protocol, long v , long a){
        long min = Math.min(v, a);
        long max = Math.max(v, a);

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
