// Stand-in for Minecraft 1.12.2's net.minecraft.client.gui.Gui: a rectangle drawn on the screen is printed.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.GlStateManager;

public class Gui {
    /** drawRect */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        // Corners print as given and nothing is filled, unlike Minecraft's drawRect, which
        // reorders swapped corners.
        System.out.println("[HUD] rect " + GlStateManager.screenPoint(left, top) + " to "
                + GlStateManager.screenPoint(right, bottom) + " color " + Integer.toHexString(color));
    }
}
