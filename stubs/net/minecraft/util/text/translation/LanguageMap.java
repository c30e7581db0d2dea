// Stand-in for Minecraft 1.12.2's net.minecraft.util.text.translation.LanguageMap: the en_us "key=text" lines of the loaded mods.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LanguageMap {
    private static final LanguageMap INSTANCE = new LanguageMap();
    private final Map<String, String> languageList = new HashMap<String, String>();

    /** Forge's hook that adds a mod's lang file. */
    public static void inject(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            int equals = line.indexOf('=');
            if (!line.startsWith("#") && equals > 0) {
                INSTANCE.languageList.put(line.substring(0, equals), line.substring(equals + 1));
            }
        }
    }

    /** getInstance */
    public static LanguageMap func_74808_a() {
        return INSTANCE;
    }

    /** translateKey: the key itself when no lang line names it */
    public String func_74805_b(String key) {
        String text = languageList.get(key);
        return text == null ? key : text;
    }
}
