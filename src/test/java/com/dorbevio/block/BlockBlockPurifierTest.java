/*
 * Places every listed parasite block at a spread of positions around a purifier, plus one just out
 * of range. It uses the purifier with an empty hand and checks that each block became its expected
 * replacement, that the far block and a held-item use are left alone, and what was printed.
 */
package com.dorbevio.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.hamcrest.CoreMatchers.containsString;

import com.dorbevio.Game;

import org.junit.ClassRule;
import org.junit.Test;

public class BlockBlockPurifierTest {

	@ClassRule
	public static Game game = new Game();

	/**
	 * Pairs of a block name under srparasites: and the block expected at its position after
	 * cleaning.
	 */
	private static final String[][] CLEANED = {
		{ "infested_stain", "minecraft:dirt" }, { "parasite_stain", "minecraft:dirt" },
		{ "infested_remain", "minecraft:air" },
		{ "infested_trunk", "minecraft:log" }, { "parasite_trunk", "minecraft:log" },
		{ "infested_rubble", "minecraft:stone" }, { "parasite_rubble", "minecraft:stone" },
		{ "parasite_rubble_dense", "minecraft:stone" },
		{ "infested_bush", "minecraft:air" }, { "parasite_bush", "minecraft:air" }, { "parasite_mouth", "minecraft:air" },
		{ "parasite_stairs", "minecraft:air" }, { "parasite_slab_half", "minecraft:air" },
		{ "parasite_slab_double", "minecraft:air" }, { "parasite_canister", "minecraft:air" },
		{ "parasite_thin", "minecraft:air" } };

	@Test
	public void emptyHandCleansInfestedBlocksWithin16AndRemovesThePurifier() {
		for (int i = 0; i < CLEANED.length; i++) {
			// Block i goes to x = 2i - 16, y = 64 + 12i, z = 16 - i. So i = 0 sits at -16,64,16
			// and i = 15 at 14,244,1: every x and z offset is at most 16, while heights climb far
			// above the purifier.
			Game.act("place srparasites:" + CLEANED[i][0] + " " + (i * 2 - 16) + " " + (64 + i * 12) + " " + (16 - i));
		}
		// Seventeen blocks out on x sits one past the cleaning range, so this stain must survive.
		Game.act("place srparasites:infested_stain 17 64 0", "place overlast:blockpurifier 0 64 0", "hold empty");

		String printed = Game.act("use 0 64 0");

		for (int i = 0; i < CLEANED.length; i++) {
			assertEquals(CLEANED[i][0], CLEANED[i][1] + "\n",
				Game.act("look " + (i * 2 - 16) + " " + (64 + i * 12) + " " + (16 - i)));
		}
		assertEquals("srparasites:infested_stain\n", Game.act("look 17 64 0"));
		assertEquals("minecraft:air\n", Game.act("look 0 64 0"));
		assertThat(printed, containsString("[SRParasites] killBiome dimension=0 at 0,64,0 radius=16"));
		// The split keeps trailing empty strings because of the -1 limit, so length minus one
		// counts occurrences. Exactly four particle lines are expected.
		assertEquals(4, printed.split("\\[SRParasites\\] particles type=2 at 0.0,65.0,0.0", -1).length - 1);
	}

	@Test
	public void itemInHandChangesNothing() {
		Game.act("place srparasites:parasite_stain 30 64 30", "place overlast:blockpurifier 30 64 32", "hold minecraft:stick");

		// An empty string proves that using the purifier with a stick printed nothing at all.
		assertEquals("", Game.act("use 30 64 32"));
		assertEquals("srparasites:parasite_stain\n", Game.act("look 30 64 30"));
		assertEquals("overlast:blockpurifier\n", Game.act("look 30 64 32"));
	}
}
