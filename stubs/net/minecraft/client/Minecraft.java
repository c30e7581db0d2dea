// Stand-in for Minecraft 1.12.2's net.minecraft.client.Minecraft: the client of the example's single-player game, an 854x480 window.
package net.minecraft.client;

import net.minecraft.client.gui.FontRenderer;

public class Minecraft {
    private static Minecraft instance;
    public final FontRenderer field_71466_p = new FontRenderer();
    public int field_71443_c = 854;
    public int field_71440_d = 480;

    public Minecraft() {
        instance = this;
    }

    /** getMinecraft: null until the client starts */
    public static Minecraft func_71410_x() {
        return instance;
    }

    /** addScheduledTask: the example's client runs on the calling thread */
    public void func_152344_a(Runnable task) {
        task.run();
    }
}
