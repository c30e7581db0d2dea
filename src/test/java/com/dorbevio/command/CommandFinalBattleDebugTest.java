/*
 * Starts a battle three times and drives it with debug words. It completes and advances waves,
 * sets and adds score, and ends the battle by admin command, by reaching the last threshold, and
 * by forced failure.
 */
package com.dorbevio.command;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import com.dorbevio.Game;

import org.junit.ClassRule;
import org.junit.Test;

public class CommandFinalBattleDebugTest {

    @ClassRule
    public static Game game = new Game();

    @Test
    public void debugWordsDriveARunningBattle() {
        Game.startBattle();
        assertThat(Game.act("/olfb completewave"), containsString("WAVE II"));
        // After completewave moved to wave II, nextwave moves on to index 2, the third wave, with
        // the score back at 0 against its 50.
        assertThat(Game.act("/olfb nextwave"), containsString("Advanced wave. Final Battle active=true | dimension=0 | "
                + "origin=[0,65,0] | waveIndex=2 | waveNumber=3 | score=0/50"));
        assertThat(Game.act("/olfb setscore 30"), containsString("score=30/50"));
        // Adding -40 to 30 gives 0, not -10, so the score does not go below zero.
        assertThat(Game.act("/olfb addscore -40"), containsString("score=0/50"));
        // Reaching 50 in the third wave finishes the battle.
        assertThat(Game.act("/olfb addscore 50"), containsString("The Final Battle is over."));

        Game.startBattle();
        // The 199 extra ticks let two battle-tagged mobs spawn first, so the end reports
        // despawning both.
        assertThat(Game.act("tick 199", "/olfb end", "list"), containsString("Final Battle admin-ended. "
                + "Despawned battle-tagged normal mobs=2."));
        assertThat(Game.act("/olfb"), containsString("Final Battle active=false"));

        Game.startBattle();
        assertThat(Game.act("/olfb fail"), containsString("The Final Battle has failed."));
    }
}
