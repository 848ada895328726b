// Stand-in for the notification hub client (not served by any registry here; the hub itself is an
// outside push service). register() records the device handle and its tags on this device and
// returns a registration whose id is derived from the hub and the handle.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class NotificationHub {
    private final String hubPath;
    private final Context context;

    public NotificationHub(String hubPath, String connectionString, Context context) {
        this.hubPath = hubPath;
        this.context = context;
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        String id = UUID.nameUUIDFromBytes((hubPath + "/" + pnsHandle).getBytes(StandardCharsets.UTF_8)).toString();
        context.getSharedPreferences("push.hub", Context.MODE_PRIVATE).edit()
                .putString("handle", pnsHandle).putString("tags", String.join(",", tags)).putString("id", id).apply();
        return new Registration(id);
    }
}
