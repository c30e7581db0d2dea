/*
 * Assigns config arrays directly on OverConfig.FINAL_BATTLE, calls reload, and checks what the
 * lookups return. Changed fields only show through the getters after reload. The config object is
 * shared and static, so values set in one test remain for the next.
 */
package com.dorbevio.finalbattle;

import static org.junit.Assert.assertEquals;

import com.dorbevio.config.FinalBattle;
import com.dorbevio.config.OverConfig;

import java.util.List;

import org.junit.Test;

public class FinalBattleConfigTest {

    @Test
    public void spawnEntriesReadPipeAndColonFormsAndSkipMalformedOnes() {
        // Valid entries use either the pipe or the colon form. The entries without a count, with a
        // non-numeric wave, or with a count of zero are the malformed ones.
        OverConfig.FINAL_BATTLE.waveSpawnEntries = new String[] {
                "0|srparasites:sim_human|2",
                "1:srparasites:pri_reeker:3",
                "0|srparasites:bogle",
                "x|srparasites:wraith|1",
                "0|srparasites:haunter|0"
        };
        FinalBattleConfig.reload();

        List<FinalBattleConfig.WaveSpawnEntry> first = FinalBattleConfig.getWaveSpawns(0);
        // Only sim_human survives for wave 0, so bogle, the "x" wave, and the zero-count haunter
        // were all dropped.
        assertEquals(1, first.size());
        assertEquals("srparasites:sim_human", first.get(0).entityId);
        assertEquals(2, first.get(0).count);
        assertEquals("srparasites:pri_reeker", FinalBattleConfig.getWaveSpawns(1).get(0).entityId);
        assertEquals(3, FinalBattleConfig.getWaveSpawns(1).get(0).count);
    }

    @Test
    public void scoreTableEntriesOverrideTheBuiltInCategories() {
        // "broken" has no separator. It is skipped while the other two entries still load.
        OverConfig.FINAL_BATTLE.scoreTable = new String[] {"adapted|6", "srparasites:ada_reeker|9", "broken"};
        FinalBattleConfig.reload();

        assertEquals(6, FinalBattleConfig.getScoreValue("adapted"));
        assertEquals(9, FinalBattleConfig.getScoreValue("srparasites:ada_reeker"));
        // The ancient category is not in the table, so its built-in value 10 still applies.
        assertEquals(10, FinalBattleConfig.getScoreValue("ancient"));
    }

    @Test
    public void perWaveValuesFallBackToTheLastOne() {
        FinalBattle config = OverConfig.FINAL_BATTLE;
        // Two thresholds set the wave count. The shorter arrays and the empty radius array
        // exercise the fallbacks.
        config.waveThresholds = new int[] {5, 9};
        config.waveDurations = new int[] {600};
        config.waveSpawnIntervals = new int[] {100, 5};
        config.waveSpawnRadii = new int[0];
        config.spawnRadius = 40;
        FinalBattleConfig.reload();

        assertEquals(2, FinalBattleConfig.getConfiguredWaveCount());
        // Index 4 is past the two thresholds, so the last one, 9, is used.
        assertEquals(9, FinalBattleConfig.getWaveThreshold(4));
        assertEquals(600, FinalBattleConfig.getWaveDuration(2));
        // Index 3 falls back to the last interval, 5, yet the expected value is 20.
        assertEquals(20, FinalBattleConfig.getWaveSpawnInterval(3));
        // With no per-wave radii, spawnRadius 40 is returned.
        assertEquals(40, FinalBattleConfig.getWaveSpawnRadius(1));
    }
}
