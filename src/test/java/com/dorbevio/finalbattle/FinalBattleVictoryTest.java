/*
 * Sets up parasites in two dimensions and an evolution phase, then wins a one-wave battle with a
 * single kill. It checks the despawn counts per dimension, the evolution and player-phase resets,
 * and that a later phase change is undone by the stabilization pass.
 */
package com.dorbevio.finalbattle;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import com.dhanantry.scapeandrunparasites.world.SRPSaveData;
import com.dorbevio.Game;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.junit.ClassRule;
import org.junit.Test;

import srpmixins.config.SRPMixinsConfigHandler;
import srpmixins.util.customphasemechanics.SRPSaveDataInterface;

public class FinalBattleVictoryTest {

    @ClassRule
    public static Game game = new Game();

    @Test
    public void lastWaveDespawnsParasitesAndResetsSrpEvolutionEverywhere() {
        // Turning player phases on is what makes the player-phase reset line below appear.
        SRPMixinsConfigHandler.playerphases.enabled = true;
        // Diagnostics print the victory details. A single threshold of 1 means one kill ends the
        // last wave. The wraith lives in dimension -1, while the bogle at 90,64,90 and the
        // sim_human are in dimension 0.
        Game.act("set final_battle.debugFinalBattleDiagnostics true", "set final_battle.waveThresholds 1",
                "move 0 64 0 -1", "spawn srparasites:wraith 5 64 5", "move 0 64 0 0", "spawn srparasites:bogle 90 64 90",
                "spawn srparasites:sim_human 10 64 10", "/srpevolution setphase 4");
        Game.startBattle();

        String printed = Game.act("kill srparasites:sim_human");

        // Despawn counts are per dimension; the wraith is the one entity counted in dimension -1.
        assertThat(printed, containsString("Victory despawned 2 loaded SRParasites entities in dimension 0."));
        assertThat(printed, containsString("Victory despawned 1 loaded SRParasites entities in dimension -1."));
        // Dimensions 0, -1 and 1 each get the same reset, to phase -2 with -200 points.
        for (int dimension : new int[] {0, -1, 1}) {
            assertThat(printed, containsString("command reset dimension=" + dimension
                    + " resultCode=1 phase=-2 gain=false loss=true points=-200 verified=true."));
        }
        assertThat(printed, containsString("SRPMixins PlayerPhases reset playersReset=1."));
        assertThat(printed, containsString("[CHAT Player] [OverLast]\nThe Final Battle is over."));
        assertThat(Game.act("list"), not(containsString("srparasites:")));
        EntityPlayer player = FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v().get(0);
        World world = player.field_70170_p;
        // The per-player data shows the same reset: phase -2 in dimension -1 and -200 kills in
        // dimension 0.
        assertEquals(-2, SRPSaveDataInterface.get(world, player, null).getEvolutionPhase(-1));
        assertEquals(-200, SRPSaveDataInterface.get(world, player, null).getTotalKills(0));

        // A phase set 19 ticks after victory still stands.
        Game.act("/srpevolution setphase 5", "tick 19");
        assertEquals(5, SRPSaveData.get(world).getEvolutionPhase(0));
        // After 181 more ticks, the pass checks all three dimensions and puts phase 0 back to -2.
        printed = Game.act("tick 181");
        assertThat(printed, containsString("evolution stabilization pass attempted=3 verified=3 failed=0"));
        assertThat(printed, containsString("[OverLast FinalBattle] evolution stabilization complete."));
        assertEquals(-2, SRPSaveData.get(world).getEvolutionPhase(0));
    }
}
