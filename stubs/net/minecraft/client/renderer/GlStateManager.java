// Stand-in for Minecraft 1.12.2's net.minecraft.client.renderer.GlStateManager: the model-view matrix stack, translation and scale only.
package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.Deque;

public class GlStateManager {
    private static final Deque<float[]> STACK = new ArrayDeque<float[]>();
    private static float[] matrix = {0.0F, 0.0F, 1.0F, 1.0F}; // translate x, y, scale x, y

    /** pushMatrix */
    public static void func_179094_E() {
        STACK.push(matrix.clone());
    }

    /** popMatrix */
    public static void func_179121_F() {
        // Popping an empty stack throws here; OpenGL instead flags a stack-underflow error.
        matrix = STACK.pop();
    }

    /** translate */
    public static void func_179109_b(float x, float y, float z) {
        matrix[0] += x * matrix[2];
        matrix[1] += y * matrix[3];
    }

    /** scale */
    public static void func_179152_a(float x, float y, float z) {
        matrix[2] *= x;
        matrix[3] *= y;
    }

    /** where a drawn point lands on the screen */
    public static String screenPoint(float x, float y) {
        return Math.round(matrix[0] + x * matrix[2]) + "," + Math.round(matrix[1] + y * matrix[3]);
    }
}
