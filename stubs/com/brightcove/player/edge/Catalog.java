// Stand-in for the video player SDK's catalog (not served by any registry here). findVideoByID
// asks the playback API for the video's sources and hands a Video to the listener on the main
// thread, or calls onError. The system property "veterinary.server" (e.g. http://127.0.0.1:8089)
// points the request at a server on this machine; unset, it goes to the SDK's own host.
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Catalog {
    private static final String HOST = "https://edge.api.brightcove.com";

    private final String accountId;
    private final String policyKey;

    /**
     * The emitter argument is dropped in this stub, so nothing is ever emitted through it, unlike
     * the SDK's Catalog, which keeps the emitter it is given and sends its catalog events through
     * it.
     */
    public Catalog(EventEmitter emitter, String accountId, String policyKey) {
        this.accountId = accountId;
        this.policyKey = policyKey;
    }

    public void findVideoByID(final String videoId, final VideoListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Video video = parse(fetch(videoId));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideo(video);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.getMessage() + ", video_id=" + videoId);
                        }
                    });
                }
            }
        }).start();
    }

    private String fetch(String videoId) throws Exception {
        String host = System.getProperty("veterinary.server", HOST).replaceAll("/+$", "");
        URL url = new URL(host + "/playback/v1/accounts/" + accountId + "/videos/" + videoId);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("BCOV-Policy", policyKey);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new Exception(code == HttpURLConnection.HTTP_NOT_FOUND ? "missing" : "invalid (" + code + ")");
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static Video parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        Video video = new Video();
        if (json.has("poster")) {
            video.getProperties().put("stillImageUri", json.getString("poster"));
        }
        JSONArray sources = json.optJSONArray("sources");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject item = sources.getJSONObject(i);
            // Only an MP4 container is recognised here, so HLS and DASH sources end up under
            // UNKNOWN in this stub, whereas the SDK sorts such sources into their own delivery
            // types.
            DeliveryType type = "MP4".equalsIgnoreCase(item.optString("container")) ? DeliveryType.MP4 : DeliveryType.UNKNOWN;
            Map<String, Object> properties = new HashMap<>();
            if (item.has("size")) {
                properties.put("size", item.getInt("size"));
            }
            SourceCollection collection = video.getSourceCollections().get(type);
            if (collection == null) {
                collection = new SourceCollection();
                video.getSourceCollections().put(type, collection);
            }
            collection.getSources().add(new Source(item.optString("src"), properties));
        }
        return video;
    }
}
