/*
 * Checks how kills change a running battle's score. Table entries and categories set the points,
 * and reaching the threshold starts the next wave. Kills far away or in another dimension are
 * ignored, and a player death costs points. Every test ends the battle afterwards because the game
 * is shared.
 */
package com.dorbevio.finalbattle;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import com.dorbevio.Game;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;

public class FinalBattleScoringTest {

    @ClassRule
    public static Game game = new Game();

    @After
    public void endBattle() {
        Game.act("/olfb end");
    }

    @Test
    public void killsScoreByCategoryOrScoreTableAndTheThresholdStartsTheNextWave() {
        Game.startBattle();
        Game.act("tick 199", "spawn srparasites:pri_reeker 30 64 0", "spawn srparasites:ada_reeker 0 64 30",
                "spawn srparasites:bogle -30 64 0");
        // The pri_reeker and bogle kills together bring the score to 3 of 10.
        assertThat(Game.act("kill srparasites:pri_reeker", "kill srparasites:bogle", "/olfb status"), containsString("score=3/10"));

        // The table entry takes effect immediately: the ada_reeker kill adds 6, giving 3 + 6 = 9.
        Game.act("set final_battle.scoreTable srparasites:ada_reeker|6", "kill srparasites:ada_reeker");
        // The status is taken before the last kill, so the printed text shows 9/10 and then the
        // wave change.
        String chat = Game.act("/olfb status", "kill srparasites:sim_human");

        assertThat(chat, containsString("score=9/10"));
        assertThat(chat, containsString("WAVE II\n\n Primitive Manducater\n Primitive Reeker\n"));
        // Wave II resets the score to 0 against a threshold of 25.
        assertThat(Game.act("/olfb status", "list"), containsString("waveIndex=1 | waveNumber=2 | score=0/25"));
        assertThat(Game.act("list"), not(containsString("OverLastFinalBattle=true")));
    }

    @Test
    public void killsOutsideTheScoringRadiusOrInAnotherDimensionAreIgnoredAndADeathCostsPoints() {
        Game.startBattle();
        // A bogle 200 blocks from the origin lies outside the scoring radius.
        assertThat(Game.act("spawn srparasites:bogle 200 64 0", "kill srparasites:bogle"),
                containsString("[OverLast] Kill ignored: outside scoring radius."));
        // A kill two blocks away, but in dimension -1, is reported with the same outside-radius
        // message. The player is moved back afterwards.
        assertThat(Game.act("move 0.5 64 0.5 -1", "spawn srparasites:bogle 2 64 0", "kill srparasites:bogle",
                "move 0.5 64 0.5 0"), containsString("[OverLast] Kill ignored: outside scoring radius."));

        // A death at 7 points costs 5, leaving 2.
        assertThat(Game.act("/olfb setscore 7", "kill self"),
                containsString("[OverLast] Player death penalty: -5 points | score=2/10"));
    }
}
