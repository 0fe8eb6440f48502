// Stand-in for the platform wrapper of a task snapshot: the snapshot's pixel buffer and colour
// space.
package com.oplus.wrapper.window;

import android.graphics.ColorSpace;
import android.hardware.HardwareBuffer;

public class TaskSnapshot {
    private final HardwareBuffer hardwareBuffer;
    private final ColorSpace colorSpace;

    public TaskSnapshot(HardwareBuffer hardwareBuffer, ColorSpace colorSpace) {
        this.hardwareBuffer = hardwareBuffer;
        this.colorSpace = colorSpace;
    }

    public HardwareBuffer getHardwareBuffer() {
        return hardwareBuffer;
    }

    public ColorSpace getColorSpace() {
        return colorSpace;
    }
}
