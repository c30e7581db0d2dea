/*
 * Draws the client's SRParasites evolution HUD from SrpEvolutionHudState: a "Phase N" line, a
 * 100-unit bar filled by points over the next threshold, and the point count. It draws only when
 * OverConfig.SRP_EVOLUTION_HUD enables it and the state is visible. Position, scale and text
 * placement come from that config, and anchoring goes through FinalBattleHudRenderer's helpers.
 */
package com.dorbevio.srpevolution.client;

import com.dorbevio.config.OverConfig;
import com.dorbevio.config.SrpEvolutionHud;
import com.dorbevio.finalbattle.client.FinalBattleHudRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public final class SrpEvolutionHudRenderer extends Gui {

	private static final int BAR_WIDTH = 100;
	private static final int BAR_HEIGHT = 6;
	private static final int BAR_Y = 10;
	private static final int HEIGHT = BAR_Y + BAR_HEIGHT;
	private static final int BORDER = 0xAA777777;
	private static final int BAR_BACKGROUND = 0xAA222222;
	private static final int BAR_FILL = 0xFF8E3FC2;
	private static final int TEXT = 0xFFECECEC;

	@SubscribeEvent
	public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
		if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
			return;
		}
		if (!OverConfig.SRP_EVOLUTION_HUD.enableSrpEvolutionHud || !SrpEvolutionHudState.isVisible()) {
			return;
		}

		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft == null || minecraft.field_71466_p == null) {
			return;
		}

		render(minecraft, OverConfig.SRP_EVOLUTION_HUD);
	}

	private void render(Minecraft minecraft, SrpEvolutionHud config) {
		FontRenderer font = minecraft.field_71466_p;
		ScaledResolution resolution = new ScaledResolution(minecraft);
		float scale = (float) config.srpEvolutionHudScale;
		// The scaled size is passed, so at scale 1.5 the helpers place a 150 by 24 box; HEIGHT
		// covers the phase line and the bar, not the point text.
		int x = FinalBattleHudRenderer.anchorX(config.srpEvolutionHudPosition, resolution.func_78326_a(),
			Math.round(BAR_WIDTH * scale), config.srpEvolutionHudOffsetX);
		int y = FinalBattleHudRenderer.anchorY(config.srpEvolutionHudPosition, resolution.func_78328_b(),
			Math.round(HEIGHT * scale), config.srpEvolutionHudOffsetY);
		int points = SrpEvolutionHudState.getPoints();
		int next = SrpEvolutionHudState.getNextThreshold();
		// A threshold of zero or less gives an empty bar. Otherwise the width is floored and
		// capped at 100, negative points count as zero, and the long product avoids int overflow:
		// 30 of 120 gives 25.
		int fill = next <= 0 ? 0 : Math.min(BAR_WIDTH, (int) ((long) BAR_WIDTH * Math.max(0, points) / next));
		String pointText = config.showMaximumPoints ? points + " / " + next : String.valueOf(points);
		// The text ends pointTextOffsetX left of the bar unless the alignment is RIGHT (it starts
		// that far past the bar's end) or BELOW (it sits under the bar). Any other value, null
		// included, keeps the left placement.
		int textX = -font.func_78256_a(pointText) - config.pointTextOffsetX;
		int textY = BAR_Y + config.pointTextOffsetY;
		if ("RIGHT".equals(config.pointTextAlignment)) {
			textX = BAR_WIDTH + config.pointTextOffsetX;
		} else if ("BELOW".equals(config.pointTextAlignment)) {
			textX = config.pointTextOffsetX;
			textY += BAR_HEIGHT;
		}

		// Drawing below is relative to the anchor, in unscaled units, until the closing call at
		// the end.
		GlStateManager.func_179094_E();
		GlStateManager.func_179109_b(x, y, 0.0F);
		GlStateManager.func_179152_a(scale, scale, 1.0F);

		font.func_175063_a("Phase " + SrpEvolutionHudState.getPhase(), 0, 0, TEXT);
		Gui.func_73734_a(0, BAR_Y, BAR_WIDTH, BAR_Y + BAR_HEIGHT, BAR_BACKGROUND);
		if (fill > 0) {
			Gui.func_73734_a(0, BAR_Y, fill, BAR_Y + BAR_HEIGHT, BAR_FILL);
		}
		Gui.func_73734_a(0, BAR_Y, BAR_WIDTH, BAR_Y + 1, BORDER);
		Gui.func_73734_a(0, BAR_Y + BAR_HEIGHT - 1, BAR_WIDTH, BAR_Y + BAR_HEIGHT, BORDER);
		font.func_175063_a(pointText, textX, textY, TEXT);

		GlStateManager.func_179121_F();
	}
}
