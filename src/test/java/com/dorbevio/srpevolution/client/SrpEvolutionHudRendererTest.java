/*
 * Sets an evolution phase on the server and checks that the client meter appears only after the
 * periodic sync has sent it. It then checks the text and bar positions, the maximum-points display
 * with right alignment, and that disabling the HUD draws nothing.
 */
package com.dorbevio.srpevolution.client;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems;
import com.dorbevio.Game;

import org.junit.ClassRule;
import org.junit.Test;

public class SrpEvolutionHudRendererTest {

	@ClassRule
	public static Game game = new Game();

	@Test
	public void serverSyncsThePhaseAndTheClientDrawsTheMeter() {
		SRPConfigSystems.evolutionDimStart = new String[] { "0;2;1000" };
		// split keeps the text after the first printed line. After 19 ticks, the HUD still draws
		// nothing.
		assertEquals("[HUD] frame done\n", Game.act("/srpevolution setphase 2", "tick 19", "hud").split("\n", 2)[1]);

		// One more tick brings the sync, and the meter appears.
		String hud = Game.act("tick 1", "hud");
		assertThat(hud, containsString("[HUD] text \"Phase 2\" at 315,94"));
		assertThat(hud, containsString("[HUD] rect 315,104 to 335,110 color ff8e3fc2"));
		assertThat(hud, containsString("[HUD] text \"1000\" at 283,107"));

		// Showing the maximum and right alignment change the point text to "1000 / 5000" at
		// 423,107.
		Game.act("set srp_evolution_hud.showMaximumPoints true", "set srp_evolution_hud.pointTextAlignment RIGHT");
		assertThat(Game.act("hud"), containsString("[HUD] text \"1000 / 5000\" at 423,107"));

		// With the HUD turned off, only the frame line remains.
		Game.act("set srp_evolution_hud.enableSrpEvolutionHud false");
		assertEquals("[HUD] frame done\n", Game.act("hud"));
	}
}
