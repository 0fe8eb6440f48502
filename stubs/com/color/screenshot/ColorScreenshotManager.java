// Stand-in for the platform's screenshot manager: keeps each screenshot request it is given.
package com.color.screenshot;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ColorScreenshotManager {
    private final List<Bundle> requests = new CopyOnWriteArrayList<>();

    public void takeScreenshot(Bundle extras) {
        requests.add(extras == null ? new Bundle() : new Bundle(extras));
    }

    public List<Bundle> getRequests() {
        return requests;
    }
}
