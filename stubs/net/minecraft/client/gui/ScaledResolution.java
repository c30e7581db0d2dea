// Stand-in for Minecraft 1.12.2's net.minecraft.client.gui.ScaledResolution: the window size at the automatic GUI scale.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;

    public ScaledResolution(Minecraft minecraft) {
        int scaleFactor = 1;
        // Unlike Minecraft, the GUI scale setting is ignored; an 854x480 window gives factor 2, so
        // 427x240.
        while (minecraft.field_71443_c / (scaleFactor + 1) >= 320 && minecraft.field_71440_d / (scaleFactor + 1) >= 240) {
            scaleFactor++;
        }
        this.scaledWidth = minecraft.field_71443_c / scaleFactor;
        this.scaledHeight = minecraft.field_71440_d / scaleFactor;
    }

    /** getScaledWidth */
    public int func_78326_a() {
        return scaledWidth;
    }

    /** getScaledHeight */
    public int func_78328_b() {
        return scaledHeight;
    }
}
