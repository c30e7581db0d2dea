/*
 * Draws the HUD before and during a battle and checks the panel's text, bar and timer positions.
 * It also checks that moving the panel to another corner moves the text, and that disabling the
 * HUD leaves only the frame line.
 */
package com.dorbevio.finalbattle.client;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import com.dorbevio.Game;

import org.junit.ClassRule;
import org.junit.Test;

public class FinalBattleHudRendererTest {

	@ClassRule
	public static Game game = new Game();

	@Test
	public void panelShowsWaveScoreBarAndTimerAtTheConfiguredCorner() {
		// With no battle running, only the frame line is printed.
		assertEquals("[HUD] frame done\n", Game.act("hud"));
		Game.startBattle();

		String hud = Game.act("/olfb setscore 5", "hud");
		assertThat(hud, containsString("[HUD] text \"FINAL BATTLE\" at 258,17 color ffff5555"));
		assertThat(hud, containsString("[HUD] text \"Wave I\" at 258,28"));
		assertThat(hud, containsString("[HUD] text \"5 / 10\" at 379,28"));
		// The bar reflects the score of 5 out of 10 set just before.
		assertThat(hud, containsString("[HUD] rect 258,43 to 326,49 color ffb83232"));
		assertThat(hud, containsString("[HUD] text \"1:59\" at 389,54"));

		// The bottom_left setting moves the title to 17,184.
		assertThat(Game.act("set final_battle.finalBattleHudPosition bottom_left", "hud"),
			containsString("[HUD] text \"FINAL BATTLE\" at 17,184"));
		// Even with the battle still active, disabling the HUD draws nothing but the frame line.
		Game.act("set final_battle.enableFinalBattleHud false");
		assertEquals("[HUD] frame done\n", Game.act("hud"));
	}
}
