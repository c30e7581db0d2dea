// Stand-in for Minecraft 1.12.2's net.minecraft.world.storage.MapStorage: the saved data shared by a server's worlds, by name.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;

public class MapStorage {
    private final Map<String, Object> loadedDataMap = new HashMap<String, Object>();

    /** getOrLoadData: the data saved under that name, or null */
    public Object func_75742_a(Class<?> clazz, String dataIdentifier) {
        Object data = loadedDataMap.get(dataIdentifier);
        return clazz.isInstance(data) ? data : null;
    }

    /** setData */
    public void func_75745_a(String dataIdentifier, Object data) {
        loadedDataMap.put(dataIdentifier, data);
    }
}
