// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * A YAML config file (read and written with SnakeYAML). ItemStacks are kept as maps tagged
 * "==: org.bukkit.inventory.ItemStack". With options().copyDefaults(true) the default values
 * missing here are copied in, then and at every save.
 */
public class FileConfiguration extends ConfigurationSection {
    /** The options of a config. */
    public final class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            // In this stub, turning the option on merges the missing defaults in at once. In
            // Bukkit it only sets the flag, and the defaults are copied in when the config is
            // saved.
            if (value) {
                mergeDefaults();
            }
            return this;
        }

        public boolean copyDefaults() { return copyDefaults; }
    }

    private final Options options = new Options();
    private FileConfiguration defaults;

    public FileConfiguration() { super(null, ""); }
    public Options options() { return options; }
    public FileConfiguration getDefaults() { return defaults; }
    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    private void mergeDefaults() {
        synchronized (root) {
            if (defaults != null) {
                merge(defaults, this);
            }
        }
    }

    private static void merge(ConfigurationSection from, ConfigurationSection to) {
        for (String key : from.getKeys(false)) {
            Object theirs = from.get(key);
            if (!to.isSet(key)) {
                to.set(key, copy(theirs, to, key));
            } else if (theirs instanceof ConfigurationSection && to.getConfigurationSection(key) != null) {
                merge((ConfigurationSection) theirs, to.getConfigurationSection(key));
            }
        }
    }

    private static Object copy(Object v, ConfigurationSection parent, String key) {
        if (v instanceof ConfigurationSection) {
            ConfigurationSection from = (ConfigurationSection) v;
            ConfigurationSection s = parent.createSection(key);
            for (String k : from.getKeys(false)) {
                s.set(k, copy(from.get(k), s, k));
            }
            return s;
        }
        if (v instanceof ItemStack) {
            return ((ItemStack) v).clone();
        }
        if (v instanceof List) {
            return new ArrayList<Object>((List<?>) v);
        }
        return v;
    }

    public String saveToString() {
        synchronized (root) {
            if (options.copyDefaults) {
                mergeDefaults();
            }
            DumperOptions o = new DumperOptions();
            o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            o.setIndent(2);
            o.setWidth(4096);
            return new Yaml(o).dump(toPlain(this));
        }
    }

    public void loadFromString(String text) {
        Object doc = new Yaml(new SafeConstructor(new LoaderOptions())).load(text);
        synchronized (root) {
            map.clear();
            if (doc instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) doc).entrySet()) {
                    String key = String.valueOf(e.getKey());
                    Object v = fromPlain(e.getValue());
                    if (v instanceof Map) {
                        fill(createSection(key), (Map<?, ?>) v);
                    } else {
                        set(key, v);
                    }
                }
            }
        }
    }

    public void save(File file) throws IOException {
        String text = saveToString();
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads the file; a missing file gives an empty config. */
    public void load(File file) throws IOException {
        // In this stub a missing file leaves the config's current contents untouched. Bukkit's
        // load throws FileNotFoundException instead.
        if (file.exists()) {
            loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    private static void fill(ConfigurationSection s, Map<?, ?> m) {
        for (Map.Entry<?, ?> e : m.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object v = fromPlain(e.getValue());
            if (v instanceof Map) {
                fill(s.createSection(key), (Map<?, ?>) v);
            } else {
                s.set(key, v);
            }
        }
    }

    /** Tagged maps become ItemStacks (in lists too); other maps stay maps for fill(). */
    private static Object fromPlain(Object v) {
        if (v instanceof Map && ItemStack.SERIAL_TAG.equals(((Map<?, ?>) v).get("=="))) {
            return ItemStack.deserialize((Map<?, ?>) v);
        }
        if (v instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<?>) v) {
                list.add(fromPlain(o));
            }
            return list;
        }
        return v;
    }

    private static Object toPlain(Object v) {
        if (v instanceof ConfigurationSection) {
            ConfigurationSection s = (ConfigurationSection) v;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (String k : s.getKeys(false)) {
                m.put(k, toPlain(s.get(k)));
            }
            return m;
        }
        if (v instanceof ItemStack) {
            return ((ItemStack) v).serialize();
        }
        if (v instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<?>) v) {
                list.add(toPlain(o));
            }
            return list;
        }
        return v;
    }
}
