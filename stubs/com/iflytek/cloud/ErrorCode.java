/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry here): result codes. No
 * speech engine is present, so recognition always ends with ERROR_ENGINE_NOT_PRESENT.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Stand-in's own code: no speech engine on this device. */
    public static final int ERROR_ENGINE_NOT_PRESENT = 21001;
}
