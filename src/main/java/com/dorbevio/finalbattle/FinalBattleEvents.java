/*
 * Handles Forge events for the Final Battle on the server. When a beacon is placed, it checks the
 * dimension, logs a block scan, requires a player placer and no running battle, and validates the
 * arena. It then either tells the player why the arena failed or calls FinalBattleManager.start.
 * Deaths are passed to the manager only while a battle is active, and the manager is ticked once
 * per server tick. The constructor loads FinalBattleConfig before any event reaches this handler.
 * All diagnostics go to standard output with a fixed prefix.
 */
package com.dorbevio.finalbattle;

import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * This handler owns Forge events for the Final Battle.
 */
public class FinalBattleEvents {

    /**
     * This constructor loads final battle configuration.
     */
    public FinalBattleEvents() {
        FinalBattleConfig.load();
    }

    /**
     * This method handles beacon placement events and starts the final battle
     * when a valid arena is completed.
     *
     * @param event entity place event
     */
    @SubscribeEvent
    public void onBeaconPlaced(
            final BlockEvent.EntityPlaceEvent event) {

        World world = event.getWorld();

        // Placements in the client-side world are ignored, so validation and the battle start run
        // only on the server.
        if (world == null || world.field_72995_K) {
            return;
        }

        Block placed = event.getPlacedBlock().func_177230_c();

        if (!isMinecraftBeacon(placed)) {
            return;
        }

        // The dimension is compared as a raw integer id with the effective id from
        // FinalBattleConfig.
        int dimension = world.field_73011_w.getDimension();
        int configuredDimension =
                FinalBattleConfig.getEffectiveFinalBattleDimension();
        boolean dimensionCheckPassed = dimension == configuredDimension;
        BlockPos origin = event.getPos();
        Entity entity = event.getEntity();

        // A mismatch logs only the three result lines and no placement details. For example, a
        // beacon placed in dimension -1 while the effective id is 0 logs reason
        // skipped_dimension_mismatch and skips the scan.
        if (!dimensionCheckPassed) {
            logStructureResult(null, "skipped_dimension_mismatch", false);
            return;
        }

        // The scan and placement log run before the player check, so placements by non-player
        // entities still show up in the diagnostics.
        FinalBattleDebugInfo debugInfo =
                FinalBattleDebugInfo.scan(world, origin);

        logBeaconPlacement(
                dimension,
                origin,
                entity,
                configuredDimension,
                dimensionCheckPassed,
                debugInfo
        );

        // A null entity also fails instanceof, so placements with no placer are skipped quietly,
        // with no one to message.
        if (!(entity instanceof EntityPlayer)) {
            logStructureResult(null, "skipped_non_player_entity", false);
            return;
        }

        EntityPlayer player = (EntityPlayer) entity;

        // Only one battle can run at a time, and a second beacon is refused with a chat message
        // before any validation is done.
        if (FinalBattleManager.isActive()) {
            send(player, FinalBattleMessages.component(
                    "already_active",
                    "message.finalBattle.prepare3"
            ));
            logStructureResult(null, "skipped_already_active", false);
            return;
        }

        FinalBattleStructureResult result =
                FinalBattleStructureValidator.validate(world, origin);
        logStructureResult(result, result.reason, false);

        // The reason string picks which chat message the player gets, as set out in
        // failureMessage.
        if (!result.valid) {
            send(player, failureMessage(result.reason));
            return;
        }

        FinalBattleManager.start(dimension, origin, result, player);

        // The prepare and start chat lines go out only when the diagnostics flag is on, after the
        // manager has already started the battle.
        if (FinalBattleConfig.getDebugFinalBattleDiagnostics()) {
            send(player, FinalBattleMessages.component(
                    "prepare",
                    "message.finalBattle.prepare0"
            ));
            send(player, FinalBattleMessages.component(
                    "start",
                    "message.finalBattle.start0"
            ));
        }

        logStartMessageSent(true);
    }

    /**
     * This method forwards entity deaths to the active final battle.
     *
     * @param event living death event
     */
    @SubscribeEvent
    public void onLivingDeath(final LivingDeathEvent event) {
        // The cheap active check comes first, so deaths outside a battle never reach the manager.
        if (!FinalBattleManager.isActive()) {
            return;
        }

        DamageSource source = event.getSource();
        Entity victim = event.getEntity();
        FinalBattleManager.onLivingDeath(victim, source);
    }

    /**
     * This method advances active final battle timers once per server tick.
     *
     * @param event server tick event
     */
    @SubscribeEvent
    public void onServerTick(final TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both the START and END phases, so filtering to END advances the
        // battle exactly once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        FinalBattleManager.tick();
    }

    /**
     * Each reason maps to a custom message key with a translation fallback. missing_specimen uses
     * prepare2, blocked_sky uses prepare1, and any other reason, invalid_structure included, uses
     * the invalid_structure key with prepare1. Blocked sky and invalid structure therefore share a
     * fallback but can be customised separately.
     */
    private static ITextComponent failureMessage(final String reason) {
        if (FinalBattleStructureResult.MISSING_SPECIMEN.equals(reason)) {
            return FinalBattleMessages.component(
                    "missing_specimen",
                    "message.finalBattle.prepare2"
            );
        }

        if (FinalBattleStructureResult.BLOCKED_SKY.equals(reason)) {
            return FinalBattleMessages.component(
                    "blocked_sky",
                    "message.finalBattle.prepare1"
            );
        }

        return FinalBattleMessages.component(
                "invalid_structure",
                "message.finalBattle.prepare1"
        );
    }

    private static void send(
            final EntityPlayer player,
            final ITextComponent message) {

        player.func_145747_a(message);
    }

    /**
     * The beacon is recognised by its registry name string, so only the vanilla beacon matches. A
     * null block or a block with no registry name returns false.
     */
    private static boolean isMinecraftBeacon(final Block block) {
        if (block == null) {
            return false;
        }

        ResourceLocation registryName = block.getRegistryName();

        return registryName != null
                && "minecraft:beacon".equals(registryName.toString());
    }

    private static void logBeaconPlacement(
            final int dimension,
            final BlockPos origin,
            final Entity entity,
            final int configuredDimension,
            final boolean dimensionCheckPassed,
            final FinalBattleDebugInfo diagnostics) {

        // Each value is written on its own key=value line so it can be searched for in the log.
        log("minecraft:beacon placed");
        log("dimension=" + dimension);
        log("beaconPos=" + position(origin));
        log("placingEntity=" + entityName(entity));
        log("effectiveFinalBattleDimensionID="
                + configuredDimension);
        log("dimensionCheckPassed="
                + dimensionCheckPassed);
        log("FinalSpecimen count="
                + diagnostics.finalSpecimenCount
                + " positions="
                + diagnostics.finalSpecimenPositions);
    }

    /**
     * The validation flag is logged as true only for a non-null valid result. Early skips pass
     * null and so always log false.
     */
    private static void logStructureResult(
            final FinalBattleStructureResult result,
            final String failureReason,
            final boolean startMessageSent) {

        log("structureValidationResult="
                + (result != null && result.valid));
        log("structureFailureReason="
                + failureReason);
        logStartMessageSent(startMessageSent);
    }

    private static void logStartMessageSent(
            final boolean startMessageSent) {

        log("startMessageSent=" + startMessageSent);
    }

    private static String entityName(
            final Entity entity) {

        // With no placer the log shows "none". Otherwise it shows the UUID, or "unknown" when none
        // is returned, plus the runtime class name.
        if (entity == null) {
            return "none";
        }

        UUID uuid = entity.func_110124_au();

        return "uuid="
                + (uuid == null ? "unknown" : uuid.toString())
                + " class=" + entity.getClass().getName();
    }

    private static String position(
            final BlockPos pos) {

        // A null position is printed as the text "null" and does not throw.
        if (pos == null) {
            return "null";
        }

        return "[" + pos.func_177958_n()
                + "," + pos.func_177956_o()
                + "," + pos.func_177952_p()
                + "]";
    }

    private static void log(
            final String message) {

        // Diagnostics go straight to standard output with a fixed prefix rather than through a
        // logging framework.
        System.out.println(
                "[OverLast FinalBattle Debug] " + message
        );
    }
}
