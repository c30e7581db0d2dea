/*
 * Writes a messages file that overrides one ritual text, then boots the game once in a temporary
 * folder. It checks the registered blocks and items, the generated config sections, the startup
 * log, the debug command replies, a live config change, and the message override. All tests share
 * that one game and folder, so config changes made here stay in place for later tests in the
 * class.
 */
package com.dorbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThat;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;

import com.dorbevio.finalbattle.FinalBattleConfig;
import com.dorbevio.lib.ModBlocks;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OverLastTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Everything printed while the game started, kept for the log check in the first test.
     */
    private static String boot;

    /**
     * The override file is written before the game starts, so it is already on disk whenever the
     * game reads it.
     */
    @BeforeClass
    public static void start() throws Exception {
        File messages = new File(folder.getRoot(), "config/OverLast/final_battle_messages.json");
        // Creates config/OverLast first, because Files.write does not create missing parent
        // folders.
        messages.getParentFile().mkdirs();
        Files.write(messages.toPath(), Arrays.asList("{", "  \"missing_specimen\": \"Bring the specimen!\"", "}"));
        boot = Game.start(folder.getRoot());
    }

    @Test
    public void modLoadsItsBlocksItemsConfigAndLog() throws Exception {
        // assertSame demands the exact instance held in ModBlocks, not just a block with an equal
        // name.
        assertSame(ModBlocks.BlockPurifier, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("overlast:blockpurifier")));
        assertSame(ModBlocks.FinalSpecimen, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("overlast:finalspecimen")));
        // Each block name must also resolve to an item whose registry name matches it.
        for (String name : new String[] {"overlast:blockpurifier", "overlast:finalspecimen"}) {
            assertEquals(new ResourceLocation(name), ForgeRegistries.ITEMS.getValue(new ResourceLocation(name)).getRegistryName());
        }
        // The config file is produced by the boot itself; nothing in the test writes it.
        String cfg = new String(Files.readAllBytes(new File(folder.getRoot(), "config/OverLast/OverLast.cfg").toPath()),
                StandardCharsets.UTF_8);
        assertThat(cfg, containsString("final_battle {"));
        assertThat(cfg, containsString("srp_evolution_hud {"));
        assertThat(boot, containsString("INFO overlast OverLast registered /overlastfinalbattle (/olfb)"));
    }

    @Test
    public void debugCommandAnswersEachWord() {
        // The short alias and the full command name reach the same handler, and a bare alias
        // prints the status.
        assertThat(Game.act("/olfb"), containsString("[OverLast] Final Battle active=false"));
        assertThat(Game.act("/overlastfinalbattle setscore many"), containsString("Invalid point value: many"));
        assertThat(Game.act("/olfb fly"), containsString("Unknown Final Battle debug command. /olfb <status|"));
        assertThat(Game.act("/olfb nextwave"), containsString("No active Final Battle."));
        // Tab completion for the prefix "s" offers exactly status and setscore.
        assertThat(Game.act("tab /olfb s"), containsString("completions: [status, setscore]"));
    }

    @Test
    public void configChangedInTheGuiReloadsTheFinalBattleConfig() throws Exception {
        // The set action changes the value as the config screen would. The getters then show it
        // took effect: threshold 3 for wave 0 and two waves in all.
        String log = Game.act("set final_battle.waveThresholds 3,4");
        assertEquals(3, FinalBattleConfig.getWaveThreshold(0));
        assertEquals(2, FinalBattleConfig.getConfiguredWaveCount());
        assertThat(log, containsString("firstThreshold=3"));
        String cfg = new String(Files.readAllBytes(new File(folder.getRoot(), "config/OverLast/OverLast.cfg").toPath()),
                StandardCharsets.UTF_8);
        // The new list is also saved to the config file, one value per line inside the angle
        // brackets.
        assertThat(cfg, containsString("I:waveThresholds <\n        3\n        4\n     >"));
    }

    @Test
    public void messagesFileInTheConfigFolderOverridesARitualMessage() {
        // A gold base and a beacon without a specimen should print the custom missing_specimen
        // text. The absence of "The ritual is complete." shows no battle started.
        String chat = Game.act("fill minecraft:gold_block -1 64 -1 1 64 1", "place minecraft:beacon 0 65 0");
        assertThat(chat, containsString("[CHAT Player] Bring the specimen!"));
        assertThat(chat, not(containsString("The ritual is complete.")));
    }
}
