// Stand-in for Minecraft 1.12.2's net.minecraft.client.gui.FontRenderer: a text drawn on the screen is printed; each character is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.GlStateManager;

public class FontRenderer {
    /** drawStringWithShadow */
    public int func_175063_a(String text, float x, float y, int color) {
        System.out.println("[HUD] text \"" + text + "\" at " + GlStateManager.screenPoint(x, y)
                + " color " + Integer.toHexString(color));
        return (int) x + func_78256_a(text);
    }

    /** getStringWidth */
    public int func_78256_a(String text) {
        return text == null ? 0 : text.length() * 6;
    }
}
