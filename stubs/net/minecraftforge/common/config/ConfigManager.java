// Stand-in for Forge 1.12.2's net.minecraftforge.common.config.ConfigManager: each static object field of a @Config class is a category
// of the file config/<name>.cfg, written in Forge's format ("I:name=1", "S:list <" ... ">") and read back from it.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.common.Loader;

/**
 * Handles only int, boolean, double and String fields and String and int arrays inside category
 * objects. Forge also takes enums and maps, and it puts the config class's own static values in a
 * general category, which this stub skips.
 */
public class ConfigManager {
    private static final Map<String, List<Class<?>>> MOD_CONFIG_CLASSES = new LinkedHashMap<String, List<Class<?>>>();

    /** Forge collects the classes annotated with @Config while it scans the mods. */
    public static void register(Class<?> configClass) {
        String modid = configClass.getAnnotation(Config.class).modid();
        if (!MOD_CONFIG_CLASSES.containsKey(modid)) {
            MOD_CONFIG_CLASSES.put(modid, new ArrayList<Class<?>>());
        }
        MOD_CONFIG_CLASSES.get(modid).add(configClass);
    }

    /** Reads the mod's config files into its @Config fields, then writes the files out whole. */
    public static void load(String modid, Config.Type type) {
        for (Class<?> configClass : classes(modid)) {
            File file = file(configClass);
            try {
                if (file.isFile()) {
                    read(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8), categories(configClass));
                }
            } catch (IOException error) {
                throw new IllegalStateException("cannot read " + file, error);
            }
        }
        sync(modid, type);
    }

    /** Writes the mod's @Config fields to its config files. */
    public static void sync(String modid, Config.Type type) {
        for (Class<?> configClass : classes(modid)) {
            File file = file(configClass);
            StringBuilder out = new StringBuilder("# Configuration file\n");
            for (Map.Entry<String, Object> category : categories(configClass).entrySet()) {
                out.append('\n').append(category.getKey()).append(" {\n");
                for (Field field : category.getValue().getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        write(out, field, category.getValue());
                    }
                }
                out.append("}\n");
            }
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException error) {
                throw new IllegalStateException("cannot write " + file, error);
            }
        }
    }

    private static List<Class<?>> classes(String modid) {
        List<Class<?>> classes = MOD_CONFIG_CLASSES.get(modid);
        return classes == null ? Collections.<Class<?>>emptyList() : classes;
    }

    private static File file(Class<?> configClass) {
        String name = configClass.getAnnotation(Config.class).name();
        return new File(Loader.instance().getConfigDir(), (name.isEmpty() ? configClass.getAnnotation(Config.class).modid() : name) + ".cfg");
    }

    private static Map<String, Object> categories(Class<?> configClass) {
        Map<String, Object> categories = new LinkedHashMap<String, Object>();
        for (Field field : configClass.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive() && !field.getType().isArray()
                    && field.getType() != String.class) {
                try {
                    categories.put(name(field), field.get(null));
                } catch (IllegalAccessException error) {
                    throw new IllegalStateException(error);
                }
            }
        }
        return categories;
    }

    private static String name(Field field) {
        Config.Name name = field.getAnnotation(Config.Name.class);
        return name == null ? field.getName() : name.value();
    }

    private static void write(StringBuilder out, Field field, Object category) {
        Config.Comment comment = field.getAnnotation(Config.Comment.class);
        for (String line : comment == null ? new String[0] : comment.value()) {
            out.append("    # ").append(line).append('\n');
        }
        Class<?> type = field.getType().isArray() ? field.getType().getComponentType() : field.getType();
        String key = (type == int.class ? "I" : type == boolean.class ? "B" : type == double.class ? "D" : "S") + ":" + name(field);
        try {
            Object value = field.get(category);
            if (field.getType().isArray()) {
                out.append("    ").append(key).append(" <\n");
                for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                    out.append("        ").append(java.lang.reflect.Array.get(value, i)).append('\n');
                }
                out.append("     >\n\n");
            } else {
                out.append("    ").append(key).append('=').append(value).append("\n\n");
            }
        } catch (IllegalAccessException error) {
            throw new IllegalStateException(error);
        }
    }

    private static void read(List<String> lines, Map<String, Object> categories) {
        Object category = null;
        String listKey = null;
        List<String> list = new ArrayList<String>();
        for (String raw : lines) {
            String line = raw.trim();
            if (listKey != null) {
                if (">".equals(line)) {
                    set(category, listKey, list);
                    listKey = null;
                } else {
                    list.add(line);
                }
            } else if (line.endsWith("{")) {
                category = categories.get(line.substring(0, line.length() - 1).trim());
            } else if ("}".equals(line)) {
                category = null;
            } else if (line.endsWith("<") && line.indexOf(':') > 0) {
                listKey = line.substring(line.indexOf(':') + 1, line.length() - 1).trim();
                list = new ArrayList<String>();
            } else if (!line.startsWith("#") && line.indexOf(':') > 0 && line.indexOf('=') > line.indexOf(':')) {
                set(category, line.substring(line.indexOf(':') + 1, line.indexOf('=')), Collections.singletonList(line.substring(line.indexOf('=') + 1)));
            }
        }
    }

    /** What Forge's config GUI does to one value of a mod's config; the mod's files are written on sync. */
    public static void set(String modid, String category, String name, List<String> values) {
        for (Class<?> configClass : classes(modid)) {
            set(categories(configClass).get(category), name, values);
        }
    }

    /** A value that does not parse leaves the field as it was. */
    private static void set(Object category, String name, List<String> values) {
        if (category == null) {
            return;
        }
        for (Field field : category.getClass().getFields()) {
            if (!name(field).equals(name) || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                // Range annotations are ignored here, so any parsed number is stored, while Forge
                // limits int and double values to their declared range.
                if (type == int.class) {
                    field.setInt(category, Integer.parseInt(values.get(0).trim()));
                } else if (type == boolean.class) {
                    field.setBoolean(category, Boolean.parseBoolean(values.get(0).trim()));
                } else if (type == double.class) {
                    field.setDouble(category, Double.parseDouble(values.get(0).trim()));
                } else if (type == String.class) {
                    field.set(category, values.get(0));
                } else if (type == String[].class) {
                    field.set(category, values.toArray(new String[0]));
                } else if (type == int[].class) {
                    int[] numbers = new int[values.size()];
                    for (int i = 0; i < numbers.length; i++) {
                        numbers[i] = Integer.parseInt(values.get(i).trim());
                    }
                    field.set(category, numbers);
                }
            } catch (NumberFormatException ignored) {
            } catch (IllegalAccessException error) {
                throw new IllegalStateException(error);
            }
        }
    }
}
