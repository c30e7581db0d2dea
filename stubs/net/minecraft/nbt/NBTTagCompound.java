// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagCompound: named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound {
    private final Map<String, Object> tagMap = new LinkedHashMap<String, Object>();

    /** setBoolean */
    public void func_74757_a(String key, boolean value) {
        tagMap.put(key, Boolean.valueOf(value));
    }

    /** setString */
    public void func_74778_a(String key, String value) {
        tagMap.put(key, value);
    }

    /** getBoolean: false when absent */
    public boolean func_74767_n(String key) {
        return Boolean.TRUE.equals(tagMap.get(key));
    }

    /** getString: empty when absent */
    public String func_74779_i(String key) {
        Object value = tagMap.get(key);
        return value instanceof String ? (String) value : "";
    }

    @Override
    public String toString() {
        // Prints Java map form such as {key=true}, not Minecraft's NBT text form such as {key:1b}.
        return tagMap.toString();
    }
}
