/*
 * Stub: replacement for the SecureKeys library, which no registry serves. It answers each key
 * from the plain settings file secure-keys.properties beside it (no encryption, no decoding);
 * those settings point the app at the data server of stubs/server on this machine.
 */
package com.u.securekeys;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class SecureEnvironment {

    private static Properties settings;

    private SecureEnvironment() {
    }

    /**
     * The value stored under key, or null when the settings file has no such key.
     */
    public static synchronized String getString(String key) {
        if (settings == null) {
            Properties loaded = new Properties();
            try (InputStream in = SecureEnvironment.class.getResourceAsStream("secure-keys.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read secure-keys.properties", e);
            }
            settings = loaded;
        }
        return settings.getProperty(key);
    }
}
