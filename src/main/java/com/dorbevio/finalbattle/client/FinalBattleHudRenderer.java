/*
 * Draws the final battle panel over the in-game HUD each frame while a battle state is active and
 * the HUD is enabled in config. onRenderOverlay filters the event and fetches the state. render
 * lays out a fixed-height panel from config values and the manager's current threshold. The static
 * helpers pick the screen corner and format the wave and timer text.
 */
package com.dorbevio.finalbattle.client;

import com.dorbevio.finalbattle.FinalBattleConfig;
import com.dorbevio.finalbattle.FinalBattleManager;
import com.dorbevio.finalbattle.FinalBattleState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public final class FinalBattleHudRenderer extends Gui {

	/**
	 * Colours are ARGB ints with alpha in the top byte, so BACKGROUND is translucent black and the
	 * FF-prefixed colours are opaque.
	 */
	private static final int BACKGROUND = 0x99000000;
	private static final int BORDER = 0xAA777777;
	private static final int BAR_BACKGROUND = 0xAA222222;
	private static final int BAR_FILL = 0xFFB83232;
	private static final int TEXT = 0xFFECECEC;
	private static final int HEADER = 0xFFFF5555;

	@SubscribeEvent
	public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
		// The Post event fires once per overlay element; drawing only on ALL keeps the panel to
		// one draw per frame.
		if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
			return;
		}
		if (!FinalBattleConfig.getEnableFinalBattleHud()) {
			return;
		}

		FinalBattleState state = FinalBattleManager.getActiveState();
		if (state == null) {
			return;
		}

		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft == null || minecraft.field_71466_p == null) {
			return;
		}

		render(minecraft, state);
	}

	private void render(Minecraft minecraft, FinalBattleState state) {
		FontRenderer font = minecraft.field_71466_p;
		ScaledResolution resolution = new ScaledResolution(minecraft);
		float scale = (float) FinalBattleConfig.getFinalBattleHudScale();
		int padding = FinalBattleConfig.getFinalBattleHudPadding();
		// The panel is at least 80 wide and always 58 tall, and the bar is capped at width minus
		// twice the padding, a cap that never drops below 1.
		int width = Math.max(FinalBattleConfig.getFinalBattleHudPanelWidth(), 80);
		int height = 58;
		int maxBarWidth = Math.max(1, width - padding * 2);
		int barWidth = Math.min(FinalBattleConfig.getFinalBattleHudBarWidth(), maxBarWidth);
		// Anchoring uses the scaled size because the panel is drawn after scaling, so width 160 at
		// scale 1.5 takes 240 screen pixels.
		int scaledWidth = Math.max(1, Math.round(width * scale));
		int scaledHeight = Math.max(1, Math.round(height * scale));
		int x = anchorX(FinalBattleConfig.getFinalBattleHudPosition(), resolution.func_78326_a(), scaledWidth,
			FinalBattleConfig.getFinalBattleHudOffsetX());
		int y = anchorY(FinalBattleConfig.getFinalBattleHudPosition(), resolution.func_78328_b(), scaledHeight,
			FinalBattleConfig.getFinalBattleHudOffsetY());
		int threshold = Math.max(0, FinalBattleManager.getCurrentScaledThreshold());
		int score = Math.max(0, state.currentScore);
		// The long product avoids int overflow, and a zero threshold leaves the bar empty instead
		// of dividing by zero; bar 100, score 30 and threshold 120 give 25, and a score past the
		// threshold fills the whole bar.
		int fill = threshold <= 0 ? 0 : Math.min(barWidth, (int) ((long) barWidth * score / threshold));
		// The wave index counts from 0, so index 0 shows as Wave I.
		String wave = "Wave " + romanNumeral(state.currentWaveIndex + 1);
		String scoreText = score + " / " + threshold;
		String timer = formatTime(state.remainingWaveTicks());

		// Everything up to the matching pop at the end is drawn in panel coordinates, moved to the
		// anchor and multiplied by scale.
		GlStateManager.func_179094_E();
		GlStateManager.func_179109_b(x, y, 0.0F);
		GlStateManager.func_179152_a(scale, scale, 1.0F);

		Gui.func_73734_a(0, 0, width, height, BACKGROUND);
		Gui.func_73734_a(0, 0, width, 1, BORDER);
		Gui.func_73734_a(0, height - 1, width, height, BORDER);
		Gui.func_73734_a(0, 0, 1, height, BORDER);
		Gui.func_73734_a(width - 1, 0, width, height, BORDER);

		font.func_175063_a("FINAL BATTLE", padding, padding, HEADER);
		font.func_175063_a(wave, padding, padding + 13, TEXT);
		// Right-aligns the text by subtracting its measured width from the panel's inner right
		// edge.
		font.func_175063_a(scoreText, width - padding - font.func_78256_a(scoreText), padding + 13, TEXT);

		int barX = padding;
		int barY = padding + 30;
		Gui.func_73734_a(barX, barY, barX + barWidth, barY + 8, BAR_BACKGROUND);
		if (fill > 0) {
			Gui.func_73734_a(barX, barY, barX + fill, barY + 8, BAR_FILL);
		}
		Gui.func_73734_a(barX, barY, barX + barWidth, barY + 1, BORDER);
		Gui.func_73734_a(barX, barY + 7, barX + barWidth, barY + 8, BORDER);
		Gui.func_73734_a(barX, barY, barX + 1, barY + 8, BORDER);
		Gui.func_73734_a(barX + barWidth - 1, barY, barX + barWidth, barY + 8, BORDER);

		font.func_175063_a(timer, width - padding - font.func_78256_a(timer), padding + 43, TEXT);

		GlStateManager.func_179121_F();
	}

	/**
	 * Only the two LEFT positions anchor to the left edge, and any other string, null included,
	 * anchors right; screen width 480, panel 150 and offset 4 give x 326.
	 */
	public static int anchorX(String position, int screenWidth, int width, int offset) {
		if ("TOP_LEFT".equals(position) || "BOTTOM_LEFT".equals(position)) {
			return offset;
		}
		return screenWidth - width - offset;
	}

	/**
	 * Only the two BOTTOM positions measure from the bottom edge; anything else uses offset as the
	 * distance from the top.
	 */
	public static int anchorY(String position, int screenHeight, int height, int offset) {
		if ("BOTTOM_RIGHT".equals(position) || "BOTTOM_LEFT".equals(position)) {
			return screenHeight - height - offset;
		}
		return offset;
	}

	/**
	 * Counts 20 ticks per second and pads the seconds to two digits: 1250 ticks is 62 seconds,
	 * shown as 1:02, and negative input shows 0:00.
	 */
	private static String formatTime(int ticks) {
		int seconds = Math.max(0, ticks / 20);
		int minutes = seconds / 60;
		int remaining = seconds % 60;
		return minutes + ":" + (remaining < 10 ? "0" : "") + remaining;
	}

	/**
	 * Greedy conversion that repeatedly takes the largest value that still fits, so 14 becomes X
	 * then IV; zero and negatives come back as plain digits.
	 */
	private static String romanNumeral(int number) {
		if (number <= 0) {
			return String.valueOf(number);
		}
		int[] values = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
		String[] numerals = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };
		StringBuilder builder = new StringBuilder();
		int remaining = number;
		for (int i = 0; i < values.length; i++) {
			while (remaining >= values[i]) {
				builder.append(numerals[i]);
				remaining -= values[i];
			}
		}
		return builder.toString();
	}
}
