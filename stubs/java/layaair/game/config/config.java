// Stand-in for the LayaAir engine's config reader: parses config.ini ("key=value" lines, ';' or '#' comments) for real.
package layaair.game.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * One shared settings table: init() empties it and sets m_bCheckNetwork false only for
 * CheckNetwork "0"; a null stream returns before that, keeping the flag.
 */
public class config {
    private static final config instance = new config();

    public boolean m_bCheckNetwork = true;
    private final Properties properties = new Properties();

    public static config GetInstance() {
        return instance;
    }

    public void init(InputStream in) {
        properties.clear();
        if (in == null) return;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (eq < 0 || line.startsWith(";") || line.startsWith("#")) continue;
                properties.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "1"));
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
