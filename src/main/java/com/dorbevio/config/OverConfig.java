package com.dorbevio.config;

import com.dorbevio.finalbattle.FinalBattleConfig;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * This class contains all config values of the mod.
 */
@Config(modid = "overlast", name = "OverLast/OverLast", category = "")
public class OverConfig {

    /**
     * Config.Name sets the key written to the config file, so renaming the Java field keeps values
     * already saved under this key.
     */
    @Config.Name("final_battle")
    public static final FinalBattle FINAL_BATTLE = new FinalBattle();

    @Config.Name("srp_evolution_hud")
    public static final SrpEvolutionHud SRP_EVOLUTION_HUD =
            new SrpEvolutionHud();

    /**
     * This event handler subscribes to events on the Forge event bus and helps
     * to add/modify the config according to changes after they were written to
     * disk.
     */
    @Mod.EventBusSubscriber(modid = "overlast")
    public static class ConfigEvents {

        @SubscribeEvent
        public static void onConfigChanged(
                final ConfigChangedEvent.OnConfigChangedEvent event) {

            // Other mods fire the same event, so only edits to this mod's config are handled.
            if ("overlast".equals(event.getModID())) {
                // Sync runs first so the annotated static fields hold the edited values before
                // FinalBattleConfig reloads.
                ConfigManager.sync("overlast", Config.Type.INSTANCE);
                FinalBattleConfig.reload();
            }
        }
    }
}
