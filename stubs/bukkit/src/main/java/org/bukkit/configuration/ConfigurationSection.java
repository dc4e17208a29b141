// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * A map of keys to values in which dotted paths reach into nested sections. A value missing
 * here is looked up in the root's defaults (so contains() and the getters see default keys).
 * Every method locks the root, so other threads may use the same config.
 */
public class ConfigurationSection {
    protected final FileConfiguration root;
    protected final String path;
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

    protected ConfigurationSection(FileConfiguration root, String path) {
        this.root = root == null ? (FileConfiguration) this : root;
        this.path = path;
    }

    private String full(String p) { return path.isEmpty() ? p : path + "." + p; }

    /** The value at p in this section itself, without defaults. */
    protected Object raw(String p) {
        synchronized (root) {
            ConfigurationSection s = this;
            String[] keys = p.split("\\.", -1);
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = s.map.get(keys[i]);
                if (!(next instanceof ConfigurationSection)) {
                    return null;
                }
                s = (ConfigurationSection) next;
            }
            return s.map.get(keys[keys.length - 1]);
        }
    }

    private Object fallback(String p) {
        FileConfiguration d = root.getDefaults();
        return d == null ? null : d.raw(full(p));
    }

    public Object get(String p) {
        synchronized (root) {
            Object v = raw(p);
            return v != null ? v : fallback(p);
        }
    }

    /** True when p has a value here or in the defaults. */
    public boolean contains(String p) { return get(p) != null; }

    /** True when p has a value here, not counting the defaults. */
    public boolean isSet(String p) { return raw(p) != null; }

    /** The section holding the last key of p, made as needed; null when a plain value is in the way. */
    private ConfigurationSection parentOf(String[] keys) {
        ConfigurationSection s = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = s.map.get(keys[i]);
            if (!(next instanceof ConfigurationSection)) {
                next = new ConfigurationSection(root, s.full(keys[i]));
                s.map.put(keys[i], next);
            }
            s = (ConfigurationSection) next;
        }
        return s;
    }

    /** Sets the value at p, making the sections on the way; null removes it. */
    public void set(String p, Object value) {
        synchronized (root) {
            String[] keys = p.split("\\.", -1);
            String last = keys[keys.length - 1];
            if (value == null) {
                Object parent = keys.length == 1 ? this : raw(p.substring(0, p.length() - last.length() - 1));
                if (parent instanceof ConfigurationSection) {
                    ((ConfigurationSection) parent).map.remove(last);
                }
                return;
            }
            parentOf(keys).map.put(last, value);
        }
    }

    /** A new empty section at p, replacing what was there. */
    public ConfigurationSection createSection(String p) {
        synchronized (root) {
            String[] keys = p.split("\\.", -1);
            ConfigurationSection parent = parentOf(keys);
            ConfigurationSection s = new ConfigurationSection(root, parent.full(keys[keys.length - 1]));
            parent.map.put(keys[keys.length - 1], s);
            return s;
        }
    }

    /** The section at p; when only the defaults have one there, an empty one is made. Else null. */
    public ConfigurationSection getConfigurationSection(String p) {
        synchronized (root) {
            Object v = raw(p);
            if (v instanceof ConfigurationSection) {
                return (ConfigurationSection) v;
            }
            if (v == null && fallback(p) instanceof ConfigurationSection) {
                return createSection(p);
            }
            return null;
        }
    }

    /** The keys of this section, in the order they were set; deep gives dotted paths of all levels. */
    public Set<String> getKeys(boolean deep) {
        synchronized (root) {
            Set<String> keys = new LinkedHashSet<String>();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                keys.add(e.getKey());
                if (deep && e.getValue() instanceof ConfigurationSection) {
                    for (String k : ((ConfigurationSection) e.getValue()).getKeys(true)) {
                        keys.add(e.getKey() + "." + k);
                    }
                }
            }
            return keys;
        }
    }

    public int getInt(String p) {
        synchronized (root) {
            Object v = raw(p);
            if (!(v instanceof Number)) {
                v = fallback(p);
            }
            return v instanceof Number ? ((Number) v).intValue() : 0;
        }
    }

    public boolean getBoolean(String p) {
        synchronized (root) {
            Object v = raw(p);
            if (!(v instanceof Boolean)) {
                v = fallback(p);
            }
            return v instanceof Boolean && (Boolean) v;
        }
    }

    public String getString(String p) {
        Object v = get(p);
        return v == null ? null : v.toString();
    }

    /** A new list of the strings (and numbers, booleans) in the list at p; empty when there is none. */
    public List<String> getStringList(String p) {
        Object v = get(p);
        List<String> list = new ArrayList<String>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                    list.add(String.valueOf(o));
                }
            }
        }
        return list;
    }

    /** The stack stored at p (not a copy), or null. */
    public ItemStack getItemStack(String p) {
        Object v = get(p);
        return v instanceof ItemStack ? (ItemStack) v : null;
    }

    @Override
    public String toString() {
        return "ConfigurationSection{path='" + path + "'}";
    }
}
