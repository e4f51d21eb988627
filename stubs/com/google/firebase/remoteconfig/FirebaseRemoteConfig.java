// Stand-in for Firebase Remote Config, whose SDK only talks to Google's servers: fetchAndActivate reads
// the remote values (a JSON object of key to string) from the URL in the system property
// remoteconfig.url (file: or http://127.0.0.1...); with no setting or an unreadable URL it fails.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private Map<String, Object> defaults = new HashMap<>();
    private JSONObject active = new JSONObject();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Ignores the settings, which the real SDK applies.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults = new HashMap<>(defaultsMap);
        return Tasks.forResult(null);
    }

    /**
     * Gives an already finished task and always true on success. The real call runs in the
     * background and gives false when nothing new was activated.
     */
    public Task<Boolean> fetchAndActivate() {
        String url = System.getProperty("remoteconfig.url");
        if (url == null) {
            return Tasks.forException(new IllegalStateException("remoteconfig.url is not set"));
        }
        try (InputStream in = new URL(url).openStream()) {
            active = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        if (active.has(key)) {
            return active.optString(key);
        }
        return defaults.containsKey(key) ? String.valueOf(defaults.get(key)) : "";
    }
}
