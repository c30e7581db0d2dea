// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.Loader: the game folder and the mod whose code is running.
package net.minecraftforge.fml.common;

import java.io.File;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private File minecraftDir = new File(".");
    private String activeMod = "minecraft";

    public static Loader instance() {
        return INSTANCE;
    }

    public File getConfigDir() {
        return new File(minecraftDir, "config");
    }

    public void setMinecraftDir(File dir) {
        this.minecraftDir = dir;
    }

    public String activeMod() {
        return activeMod;
    }

    public void setActiveMod(String modid) {
        this.activeMod = modid;
    }
}
