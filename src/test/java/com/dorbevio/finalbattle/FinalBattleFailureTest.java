/*
 * Shortens the wave timer to 300 ticks and the punishment to 200 ticks, then lets a battle run out
 * of time. It checks the failure messages, the tagged punishment spawns and their effects, and
 * what remains once the punishment ends.
 */
package com.dorbevio.finalbattle;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import com.dorbevio.Game;

import org.junit.ClassRule;
import org.junit.Test;

public class FinalBattleFailureTest {

    @ClassRule
    public static Game game = new Game();

    @Test
    public void waveTimerRunningOutFailsTheBattleAndStartsThePunishment() {
        Game.act("set final_battle.waveDurations 300", "set final_battle.failurePunishmentDurationTicks 200");
        Game.startBattle();
        // startBattle already ran one tick; 199 more gives 200 ticks, by which point two
        // battle-tagged mobs are alive.
        assertEquals(2, Game.lines(Game.act("tick 199", "list"), "OverLastFinalBattle=true"));

        // The 1 + 199 + 100 ticks add up to the 300-tick wave duration, so this tick fails the
        // battle.
        String chat = Game.act("tick 100");
        assertThat(chat, containsString("[OverLast] Final battle failed. Punishment has begun. | score=0/10 | wave=0"));
        assertThat(chat, containsString("[OverLast] Failure punishment spawned 32 parasites."));
        assertThat(chat, containsString("[CHAT Player] [OverLast]\nThe Final Battle has failed."));

        // 150 ticks into the punishment, the battle mobs are gone. Each of the 32 punishment mobs
        // shows effects with 200 - 150 = 50 ticks left.
        String list = Game.act("tick 150", "list");
        assertThat(list, not(containsString("OverLastFinalBattle=true")));
        // Eight of the 32 punishment spawns are wraiths.
        assertEquals(8, Game.lines(list, "srparasites:wraith"));
        assertEquals(32, Game.lines(list, "OverLastFinalBattlePunishment=true, OverLastFinalBattleId="));
        assertEquals(32, Game.lines(list, "effects [minecraft:strength x 10, Duration: 50"));
        assertThat(list, containsString("srparasites:rage x 10, Duration: 50"));
        assertThat(list, containsString("srparasites:senses x 4, Duration: 50"));
        assertThat(list, containsString("minecraft:invisibility x 1, Duration: 50"));

        // 150 + 50 reaches the 200-tick punishment, which ends while its mobs stay in the world.
        assertThat(Game.act("tick 50"), containsString("[OverLast] Final battle punishment has ended. Spawned parasites remain."));
        // Eighty ticks later, no mob in the list shows any effect duration.
        assertEquals(0, Game.lines(Game.act("tick 80", "list"), "Duration"));
    }
}
