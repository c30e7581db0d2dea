/*
 * Runs battles to check wave spawning limits and placement, the effects given to mobs and the
 * player, scoring halted by a damaged base, the absence penalty, and cleanup of items and colony
 * nodes near the arena. Each test ends any battle and moves the player back to the origin.
 */
package com.dorbevio.finalbattle;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.dorbevio.Game;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;

public class FinalBattleWavesTest {

    @ClassRule
    public static Game game = new Game();

    @After
    public void endBattle() {
        Game.act("/olfb end", "move 0 64 0");
    }

    @Test
    public void ticksSpawnTaggedGlowingEnemiesAroundTheArenaUpToTheMaxAlive() {
        // Caps live wave enemies at 3. The untagged bogle placed beforehand shows how mobs not
        // spawned by the battle are treated.
        Game.act("set final_battle.waveMaxAlive 3", "spawn srparasites:bogle 10 64 10");
        Game.startBattle();
        // 600 ticks in all would allow more spawns, so the count below shows the cap holding at 3.
        String list = Game.act("tick 599", "list");

        assertEquals(3, Game.lines(list, "OverLastFinalBattle=true"));
        // Each match is a tagged sim_human with a 36-character id, glowing, and rage and senses
        // effects. The two groups capture its x and z.
        Matcher spawned = Pattern.compile("sim_human at (-?\\d+),\\d+,(-?\\d+) tags \\{OverLastFinalBattle=true, "
                + "OverLastFinalBattleId=[-0-9a-f]{36}\\} glowing effects \\[srparasites:rage x 2, Duration: \\d+, "
                + "srparasites:senses x 4").matcher(list);
        for (int i = 0; i < 3; i++) {
            assertTrue(list, spawned.find());
            double distance = Math.hypot(Integer.parseInt(spawned.group(1)), Integer.parseInt(spawned.group(2)));
            // Horizontal distance from the origin column must fall between 23 and 66. For example,
            // x = 30, z = 40 gives 50.
            assertTrue("distance " + distance, distance >= 23 && distance <= 66);
        }
        // The pre-existing bogle gains no tag or glow but does get rage, and the player gets prey.
        assertThat(list, containsString("srparasites:bogle at 10,64,10 tags {} effects [srparasites:rage x 2"));
        assertThat(list, containsString("Player at 0,64,0 tags {} effects [srparasites:prey x 1"));
        // The config is shared across this class, so the three-wave limits are restored for the
        // next test.
        Game.act("set final_battle.waveMaxAlive 12,16,20");
    }

    @Test
    public void damagedBaseHaltsScoringUntilItIsRepaired() {
        Game.startBattle();
        // Removing one base block is noticed by the check within the next 99 ticks, and point gain
        // stops.
        assertThat(Game.act("fill minecraft:air 1 64 1 1 64 1", "tick 99"),
                containsString("[OverLast] Structure damaged; point gain halted."));
        // A kill made while the base is damaged adds nothing.
        assertThat(Game.act("spawn srparasites:pri_reeker 5 64 5", "kill srparasites:pri_reeker"),
                containsString("Kill ignored: structure damaged, point gain halted."));

        // Refilling the gap with gold, a different base material, repairs the arena.
        assertThat(Game.act("fill minecraft:gold_block 1 64 1 1 64 1", "tick 100"),
                containsString("[OverLast] Structure repaired; point gain resumed."));
        // With scoring resumed, one pri_reeker kill brings the score to 2 of 10.
        assertThat(Game.act("spawn srparasites:pri_reeker 5 64 5", "kill srparasites:pri_reeker", "/olfb status"),
                containsString("score=2/10"));
    }

    @Test
    public void noParticipantInRangeBringsTheAbsencePenalty() {
        Game.startBattle();
        // Moving 300 blocks away for 200 ticks takes 2 points, from 5 down to 3.
        String chat = Game.act("/olfb setscore 5", "move 300 64 300", "tick 200", "/olfb status");

        assertThat(chat, containsString("[OverLast] Arena absence penalty: no active participants within 96 blocks"));
        assertThat(chat, containsString("score=3/10"));
    }

    @Test
    public void cleanupRemovesItemDropsAndColonyNodesAndEffectsWearOff() {
        // With colony clearing on, the item and node near the arena should go, while the item 150
        // blocks away must stay.
        Game.act("set final_battle.clearSrpColoniesDuringBattle true", "spawn minecraft:item 4 64 4",
                "spawn srparasites:node -6 64 6", "spawn minecraft:item 150 64 0");
        Game.startBattle();
        String list = Game.act("tick 199", "list");

        assertThat(list, not(containsString("minecraft:item at 4,")));
        assertThat(list, not(containsString("srparasites:node")));
        assertThat(list, containsString("minecraft:item at 150,64,0"));
        // 120 ticks after the battle ends, the player at the origin has no effects left.
        assertThat(Game.act("/olfb end", "tick 120", "list"), containsString("Player at 0,64,0 tags {} effects []"));
    }
}
