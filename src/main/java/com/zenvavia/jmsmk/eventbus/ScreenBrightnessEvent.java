/*
 * Holds one final flag: true asks for full screen brightness, and false restores the system
 * setting.
 */
package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求调高（true）或恢复（false）屏幕亮度
 */
public class ScreenBrightnessEvent {

    private final boolean high;

    public ScreenBrightnessEvent(boolean high) {
        this.high = high;
    }

    public boolean isHigh() {
        return high;
    }
}
