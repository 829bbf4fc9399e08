package stylist;

import android.os.Environment;

import app.prefs.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A settings file of "name=value" lines in the SDK's folder on the external storage (rootPath plus
 * the subclass's file name), read once on first use. A key's value is read under the name that
 * getKeyName gives it; a file or a value that isn't there gives the caller's fallback.
 */
public abstract class IniConfig<K extends Enum<K>> {
    public static final String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mcsdk";
    public static final String rootPath = baseFolder + "/";

    private volatile Properties values;

    abstract Class<K> getKeyClass();

    abstract String getKeyName(K key);

    abstract String getFileName();

    protected boolean getBoolean(K key, boolean fallback) {
        String value = load().getProperty(getKeyName(key));
        return value == null ? fallback : Boolean.parseBoolean(value.trim());
    }

    private Properties load() {
        Properties loaded = values;
        if (loaded == null) {
            loaded = new Properties();
            File file = new File(rootPath + getFileName());
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    loaded.load(in);
                } catch (IOException e) {
                    Logger.warn("IniConfig", "Couldn't read " + file, e);
                }
            }
            values = loaded;
        }
        return loaded;
    }
}
