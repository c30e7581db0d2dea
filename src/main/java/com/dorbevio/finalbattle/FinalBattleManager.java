/*
 * Runs a server-side wave battle around one origin in one dimension. tick() drives it once per
 * server tick, and onLivingDeath() feeds it kills and player deaths. All progress lives in static
 * fields, so at most one battle, one punishment and one stabilization run exist at a time. start()
 * creates the FinalBattleState; each tick then checks the structure, tracks nearby participants,
 * applies penalties, warnings, cleanups and periodic spawns, and fails the battle when the wave
 * timer runs out. Meeting the scaled score threshold advances the wave, and after the last
 * configured wave the victory sequence runs before endBattle clears the state. Victory resets the
 * SRParasites evolution data through reflection and a restricted command sender, then schedules
 * stabilization passes that repeat the reset; failure instead starts a timed punishment that
 * spawns tagged, buffed enemies.
 */
package com.dorbevio.finalbattle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * Static-only holder: the private constructor blocks instances, and nothing below is synchronized.
 * Every entry point reads and writes the same static fields, which tick(), onLivingDeath() and the
 * debug commands mutate directly.
 */
public final class FinalBattleManager {
    /**
     * Status broadcasts happen when elapsedTicks is a multiple of this value. The code divides
     * ticks by 20 to get seconds, so 200 ticks is shown as 10 seconds.
     */
    private static final int PROGRESS_INTERVAL_TICKS = 200;
    /**
     * Structure revalidation runs every 100 battle ticks; the first check happens at elapsedTicks
     * 100 because the counter is incremented before the modulo test.
     */
    private static final int STRUCTURE_CHECK_INTERVAL_TICKS = 100;
    /**
     * While the structure stays damaged, each check adds 100 to structureWarningTicks, so the
     * warning repeats on every second check (200 ticks).
     */
    private static final int STRUCTURE_WARNING_INTERVAL_TICKS = 200;
    /**
     * Boolean key written into an entity's data compound to mark a normal wave spawn; hasBattleTag
     * also requires BATTLE_ID_TAG to match the current battleId.
     */
    private static final String BATTLE_TAG = "OverLastFinalBattle";
    /**
     * Boolean key that marks punishment spawns. Punishment entities get this key and BATTLE_ID_TAG
     * but never BATTLE_TAG, which keeps them out of wave counts and wave cleanup.
     */
    private static final String PUNISHMENT_TAG = "OverLastFinalBattlePunishment";
    /**
     * String key holding the battleId. It lets the code ignore tagged entities left over from an
     * earlier battle, because every tag check compares this value with the current or punished
     * battle's id.
     */
    private static final String BATTLE_ID_TAG = "OverLastFinalBattleId";
    /**
     * Potion ids resolved through the Forge POTIONS registry at use time. The three vanilla ids
     * share one warned-set, while the three srparasites ids each have their own warned flag.
     */
    private static final String STRENGTH_POTION_ID = "minecraft:strength";
    private static final String RESISTANCE_POTION_ID = "minecraft:resistance";
    private static final String INVISIBILITY_POTION_ID = "minecraft:invisibility";
    private static final String PREY_POTION_ID = "srparasites:prey";
    private static final String RAGE_POTION_ID = "srparasites:rage";
    private static final String SENSES_POTION_ID = "srparasites:senses";
    /**
     * Class names resolved with Class.forName on first use; when they are missing, the matching
     * integration path is disabled and logged instead of throwing out of the tick.
     */
    private static final String SRP_SAVE_DATA_CLASS = "com.dhanantry.scapeandrunparasites.world.SRPSaveData";
    private static final String SRPMIXINS_CONFIG_HANDLER_CLASS = "srpmixins.config.SRPMixinsConfigHandler";
    private static final String SRPMIXINS_CONFIG_PROVIDER_CLASS = "srpmixins.config.SRPConfigProvider";
    private static final String SRPMIXINS_SAVE_DATA_INTERFACE_CLASS = "srpmixins.util.customphasemechanics.SRPSaveDataInterface";
    /**
     * One shared generator for spawn angles and distances in findSpawnPosition; it is not seeded,
     * so spawn layouts differ between runs.
     */
    private static final Random RANDOM = new Random();

    /**
     * Vanilla potion ids already reported as missing; Set.add returning false is what suppresses
     * repeat warnings.
     */
    private static final Set<String> WARNED_MISSING_POTIONS = new HashSet<String>();

    /**
     * Non-null exactly while a battle runs; nearly every method returns early on null. It is
     * cleared by endBattle and debugEndBattle and replaced by start.
     */
    private static FinalBattleState activeState;
    /**
     * Outlives the battle: it is created just before endBattle clears activeState, is ticked only
     * while no battle is active, and is cleared by runVictory or when its duration expires.
     */
    private static PunishmentState punishmentState;
    /**
     * Victory follow-up state. tickEvolutionStabilization ignores it while any battle is active
     * and drops it once remainingTicks reaches zero.
     */
    private static EvolutionStabilizationState evolutionStabilizationState;
    /**
     * First non-empty participant id seen in the current battle. start resets it but endBattle
     * does not, so victory diagnostics and later stabilization passes can still match that player.
     */
    private static String primaryParticipantId;
    /**
     * Copy of the participant set taken at victory. It stays until the next victory and is
     * consulted by isVictoryParticipant as a second source of ids.
     */
    private static Set<String> lastVictoryParticipantIds = new HashSet<String>();
    /**
     * Lets executeSrpEvolutionCommandAndEnforce run while activeState is still set. It is only
     * raised inside try/finally blocks, so an exception cannot leave it stuck true.
     */
    private static boolean victoryCommandResetInProgress;
    /**
     * Defers the "started" message and the first wave announcement from start() to the next
     * tick().
     */
    private static boolean pendingStartupWaveAnnouncement;
    /**
     * One-shot guards so each missing srparasites potion and each failing cleanup command is
     * logged once per server run rather than every refresh interval.
     */
    private static boolean warnedMissingPreyPotion;
    private static boolean warnedMissingRagePotion;
    private static boolean warnedMissingSensesPotion;
    private static boolean warnedSrpNodeCleanupCommandFailed;
    private static boolean warnedSrpColonyCleanupCommandFailed;
    /**
     * Reflection caches follow one pattern: a null cache plus a false "unavailable" flag means not
     * tried yet, a filled cache is reused, and a true flag disables that path for the rest of the
     * run.
     */
    private static SrpSaveDataAccess srpSaveDataAccess;
    private static boolean srpSaveDataUnavailable;
    private static boolean srpSaveDataUnavailableLogged;
    /**
     * Boxed so that null can mean "config not read yet"; any read failure stores FALSE
     * permanently.
     */
    private static Boolean srpMixinsPlayerPhasesEnabled;
    private static boolean srpMixinsPlayerPhasesUnavailableLogged;
    private static Method srpMixinsSaveDataGet;
    private static boolean srpMixinsSaveDataUnavailable;
    private static boolean srpMixinsSaveDataUnavailableLogged;
    private static Field srpMixinsEvolutionStartPerDimensionField;
    private static boolean srpMixinsDefaultsUnavailable;
    private static boolean srpMixinsDefaultsUnavailableLogged;

    private static final String NBT_TAG_COMPOUND_CLASS = "net.minecraft.nbt.NBTTagCompound";
    private static final String ENTITY_LIST_CLASS = "net.minecraft.entity.EntityList";
    /**
     * Method cache keyed by a caller-chosen label such as "Entity.setDead"; distinct overloads
     * must use distinct labels because the key, not the signature, is what is looked up.
     */
    private static final Map<String, Method> ENTITY_METHOD_CACHE = new HashMap<String, Method>();
    /**
     * Labels whose lookup failed once; resolveMethod returns null for them without retrying.
     */
    private static final Set<String> ENTITY_METHOD_UNAVAILABLE = new HashSet<String>();
    /**
     * Class cache and failure set, used by resolveClass in the same way as the method cache.
     */
    private static final Map<String, Class> CLASS_CACHE = new HashMap<String, Class>();
    private static final Set<String> CLASS_UNAVAILABLE = new HashSet<String>();

    private FinalBattleManager() {
    }

    /**
     * Carries battleId, dimension and origin from the failed battle so punishment spawns and tag
     * checks keep working after activeState is cleared.
     */
    private static final class PunishmentState {
        final String battleId;
        final int dimension;
        final BlockPos origin;
        /**
         * Counted up by tickPunishment; the punishment ends once this reaches the configured
         * duration.
         */
        int elapsedTicks;
        /**
         * Becomes true after one spawn batch has been attempted, or when no spawns are configured.
         * Until then tickPunishment retries every tick, for example while the world is
         * unavailable.
         */
        boolean spawned;

        PunishmentState(String battleId, int dimension, BlockPos origin) {
            this.battleId = battleId;
            this.dimension = dimension;
            this.origin = origin;
        }
    }

    /**
     * Snapshot of what the stabilization passes need once activeState is gone: target dimensions,
     * participant ids and the countdown.
     */
    private static final class EvolutionStabilizationState {
        final int battleDimensionId;
        final String participantId;
        final Set participantIds;
        final int[] targetDimensions;
        /**
         * Counts down by one each tick; the state is removed on the tick it reaches zero.
         */
        int remainingTicks;
        /**
         * Passes run when elapsedTicks is a multiple of this value; startEvolutionStabilization
         * guarantees it is at least 1, so the modulo never divides by zero.
         */
        int intervalTicks;
        int elapsedTicks;

        EvolutionStabilizationState(int battleDimensionId, String participantId, Set participantIds,
                                    int[] targetDimensions, int remainingTicks, int intervalTicks) {
            this.battleDimensionId = battleDimensionId;
            this.participantId = participantId;
            this.participantIds = participantIds;
            this.targetDimensions = targetDimensions;
            this.remainingTicks = remainingTicks;
            this.intervalTicks = intervalTicks;
        }
    }

    /**
     * Outcome of one evolution reset or readback. The boxed fields stay null when a value was
     * never read and then print as "null" in the log text.
     */
    private static final class SrpEvolutionResetResult {
        final String rootName;
        /**
         * True only when the readback matched the configured phase, points of -200, gain false and
         * loss true.
         */
        boolean verified;
        Integer phase;
        Boolean gain;
        Boolean loss;
        Integer points;
        Integer commandResultCode;
        Integer dataIdentity;
        Integer worldIdentity;
        Integer mapStorageIdentity;
        String storageName;
        String error;

        SrpEvolutionResetResult(String rootName) {
            this.rootName = rootName;
        }

        /**
         * Log text in which an error, when present, replaces the state values entirely.
         */
        String stateText() {
            if (error != null) {
                return "error=" + error;
            }
            return "phase=" + phase
                    + " gain=" + gain
                    + " loss=" + loss
                    + " points=" + points
                    + " verified=" + verified;
        }

        String identityText() {
            return "worldId=" + worldIdentity
                    + " dataId=" + dataIdentity
                    + " mapStorageId=" + mapStorageIdentity
                    + " storageName=" + storageName;
        }
    }

    /**
     * Reflected SRPSaveData handles. srpSaveDataAccess() builds it only when every method
     * resolves, so holders may call any field without null checks.
     */
    private static final class SrpSaveDataAccess {
        final Class saveDataClass;
        final Method get;
        final Method setTotalKills;
        final Method setEvolutionPhase;
        final Method setGaining;
        final Method setLoss;
        final Method getEvolutionPhase;
        final Method getTotalKills;
        final Method getCanGain;
        final Method getCanLoss;

        SrpSaveDataAccess(Class saveDataClass, Method get, Method setTotalKills, Method setEvolutionPhase,
                          Method setGaining, Method setLoss, Method getEvolutionPhase, Method getTotalKills,
                          Method getCanGain, Method getCanLoss) {
            this.saveDataClass = saveDataClass;
            this.get = get;
            this.setTotalKills = setTotalKills;
            this.setEvolutionPhase = setEvolutionPhase;
            this.setGaining = setGaining;
            this.setLoss = setLoss;
            this.getEvolutionPhase = getEvolutionPhase;
            this.getTotalKills = getTotalKills;
            this.getCanGain = getCanGain;
            this.getCanLoss = getCanLoss;
        }
    }

    /**
     * Same test as hasActiveBattle.
     */
    public static boolean isActive() {
        return activeState != null;
    }

    /**
     * Replaces any current state outright, without ending it or starting punishment.
     * primaryParticipantId is cleared first so the starter becomes primary, and wave 0's duration
     * and threshold seed the new state. punishmentState and evolutionStabilizationState are left
     * in place; while this battle runs, tickEvolutionStabilization does nothing and tick() does
     * not advance the punishment.
     */
    public static void start(int dimension, BlockPos origin, FinalBattleStructureResult structure,
                             EntityPlayer starter) {
        primaryParticipantId = null;
        activeState = new FinalBattleState(dimension, origin,
                FinalBattleConfig.getWaveDuration(0),
                FinalBattleConfig.getWaveThreshold(0));
        addParticipant(starter);
        // The opening messages are sent from tick() rather than here.
        pendingStartupWaveAnnouncement = true;
    }

    /**
     * Returns 0 with no battle, which is also a real dimension id, so callers should check
     * isActive first.
     */
    public static int getActiveDimension() {
        return activeState == null ? 0 : activeState.dimension;
    }

    public static BlockPos getActiveOrigin() {
        return activeState == null ? null : activeState.origin;
    }

    public static FinalBattleState getActiveState() {
        return activeState;
    }

    public static boolean hasActiveBattle() {
        return activeState != null;
    }

    /**
     * Wave number is the zero-based index plus one, and the remaining time is whole seconds from
     * integer division by 20.
     */
    public static String debugStatusString() {
        if (activeState == null) {
            return "Final Battle active=false";
        }
        return "Final Battle active=true"
                + " | dimension=" + activeState.dimension
                + " | origin=" + position(activeState.origin)
                + " | waveIndex=" + activeState.currentWaveIndex
                + " | waveNumber=" + (activeState.currentWaveIndex + 1)
                + " | score=" + activeState.currentScore + "/" + scaledThreshold()
                + " | waveRemaining=" + (activeState.remainingWaveTicks() / 20) + "s"
                + " | structure=" + (activeState.structureValid ? "valid" : "invalid")
                + " | registered=" + activeState.participants.size()
                + " | active=" + activeState.activeParticipants.size();
    }

    /**
     * Forcing the score to the scaled threshold and advancing means that, on the final configured
     * wave, this triggers the full victory sequence.
     */
    public static String debugCompleteWave() {
        if (activeState == null) {
            return "No active Final Battle.";
        }
        activeState.currentScore = scaledThreshold();
        advanceWave();
        return "Completed current wave. " + debugStatusString();
    }

    /**
     * Punishment must start before endBattle, because startFailurePunishment reads activeState and
     * endBattle sets it to null.
     */
    public static String debugFailBattle() {
        if (activeState == null) {
            return "No active Final Battle.";
        }
        startFailurePunishment("admin command");
        endBattle("explicit_failure", "admin command");
        return "Final Battle failure triggered.";
    }

    /**
     * The score is clamped first, then at most one wave advances, whatever the excess. For
     * example, setting 500 against a threshold of 100 advances once and resets the score to 0.
     */
    public static String debugSetScore(int points) {
        if (activeState == null) {
            return "No active Final Battle.";
        }
        activeState.currentScore = normalizedDebugScore(points);
        if (activeState.currentScore >= scaledThreshold()) {
            advanceWave();
        }
        return "Final Battle score set. " + debugStatusString();
    }

    public static String debugAddScore(int points) {
        if (activeState == null) {
            return "No active Final Battle.";
        }
        // Adding in long avoids int overflow before clamping; for example MAX_VALUE - 5 plus 10
        // becomes MAX_VALUE instead of wrapping negative.
        long nextScore = (long) activeState.currentScore + points;
        if (nextScore > Integer.MAX_VALUE) {
            nextScore = Integer.MAX_VALUE;
        } else if (nextScore < Integer.MIN_VALUE) {
            nextScore = Integer.MIN_VALUE;
        }
        activeState.currentScore = normalizedDebugScore((int) nextScore);
        if (activeState.currentScore >= scaledThreshold()) {
            advanceWave();
        }
        return "Final Battle score changed. " + debugStatusString();
    }

    public static String debugNextWave() {
        if (activeState == null) {
            return "No active Final Battle.";
        }
        advanceWave();
        return "Advanced wave. " + debugStatusString();
    }

    /**
     * Bypasses endBattle, so no end broadcast, no victory and no punishment happen. Only entities
     * carrying this battle's tag without the punishment tag are despawned.
     */
    public static String debugEndBattle() {
        if (activeState == null) {
            return "No active Final Battle.";
        }
        int despawned = despawnNormalBattleSpawnedEntities();
        logFinalBattleSummary("[OverLast FinalBattle] admin-ended battleId=" + activeState.battleId
                + " despawnedBattleSpawns=" + despawned + ".");
        // Cleared after the despawn because despawnNormalBattleSpawnedEntities needs the active
        // dimension and battleId.
        activeState = null;
        return "Final Battle admin-ended. Despawned battle-tagged normal mobs=" + despawned + ".";
    }

    /**
     * Negative input becomes 0 unless negative scores are allowed; non-negative values pass
     * through unchanged.
     */
    private static int normalizedDebugScore(int points) {
        return FinalBattleConfig.getAllowNegativeScore() || points >= 0 ? points : 0;
    }

    /**
     * Returns 0 with no battle; otherwise the multiplayer-scaled threshold.
     */
    public static int getCurrentScaledThreshold() {
        return activeState == null ? 0 : scaledThreshold();
    }

    /**
     * Order matters. Counters advance before the interval checks, participants are refreshed
     * before the penalty and threshold use them, and the timeout test follows the absence penalty
     * so a timer penalty can end the battle on the same tick.
     */
    public static void tick() {
        // Runs every tick but acts only when no battle is active and a stabilization is scheduled.
        tickEvolutionStabilization();
        // Punishment advances only between battles; a new battle pauses an existing punishment.
        if (activeState == null) {
            tickPunishment();
            return;
        }
        if (pendingStartupWaveAnnouncement) {
            pendingStartupWaveAnnouncement = false;
            sendProgress("started");
            announceWave(activeState.currentWaveIndex);
        }
        activeState.elapsedTicks++;
        activeState.waveElapsedTicks++;
        // With elapsedTicks already incremented, checks fall on ticks 100, 200 and so on, never on
        // tick 0.
        if (activeState.elapsedTicks % STRUCTURE_CHECK_INTERVAL_TICKS == 0) {
            revalidateStructure();
        }
        updateActiveParticipants();
        applyAbsencePenalty();
        if (activeState.elapsedTicks % PROGRESS_INTERVAL_TICKS == 0) {
            sendProgress("progress");
        }
        refreshBattleEffects();
        sendWaveWarnings();
        tickEventCleanup();
        // waveElapsedTicks may reach the duration through normal ticking or through the clamped
        // absence timer penalty; both fail the battle here.
        if (activeState.waveElapsedTicks >= activeState.waveDurationTicks) {
            // Punishment first, then endBattle, since both need the state that endBattle clears.
            startFailurePunishment("score=" + activeState.currentScore + "/" + scaledThreshold()
                    + " | wave=" + activeState.currentWaveIndex);
            endBattle("wave_timeout", "score=" + activeState.currentScore + "/" + scaledThreshold()
                    + " | wave=" + activeState.currentWaveIndex);
            return;
        }
        // Glowing refresh and spawning are skipped on the tick the battle ends because of the
        // return above.
        refreshBattleEntityGlowing();
        tickSpawning();
    }

    /**
     * Client-side deaths (field_72995_K set) and deaths with no active battle are ignored. A dying
     * player loses points, and a non-player victim scores only when a player is the source entity,
     * the structure is intact, and the victim is in the battle dimension inside the scoring
     * radius.
     */
    public static void onLivingDeath(Entity victim, DamageSource source) {
        if (activeState == null || victim == null || source == null || victim.field_70170_p == null
                || victim.field_70170_p.field_72995_K) {
            return;
        }
        if (victim instanceof EntityPlayer) {
            applyPlayerDeathPenalty((EntityPlayer) victim);
            return;
        }
        Entity sourceEntity = source.func_76346_g();
        if (!(sourceEntity instanceof EntityPlayer)) {
            return;
        }
        EntityPlayer player = (EntityPlayer) sourceEntity;
        // While the structure is damaged, every qualifying kill is rejected with a broadcast, not
        // silently.
        if (!activeState.structureValid) {
            sendMessage("[OverLast] Kill ignored: structure damaged, point gain halted.");
            return;
        }
        // The dimension check comes first, so kills in other dimensions are rejected even if their
        // x/z falls inside the radius.
        if (worldDimension(victim.field_70170_p) != activeState.dimension
                || !activeState.isInsideScoringRadius(
                victim.field_70165_t,
                victim.field_70161_v,
                FinalBattleConfig.getScoringRadius())) {
            sendMessage("[OverLast] Kill ignored: outside scoring radius.");
            return;
        }
        // Zero or negative values mean the entity is not worth points; no message is sent for
        // them.
        int value = scoreValue(victim);
        if (value <= 0) {
            return;
        }
        // The killer is registered as a participant even if they stand outside the participant
        // radius.
        addParticipant(player);
        activeState.currentScore += value;
        broadcastScoreGainMessage("[OverLast] Score gained +" + value + " from " + entityKey(victim));
        sendScore();
        // A single kill can complete at most one wave, since advanceWave resets the score to 0 and
        // the excess is discarded.
        if (activeState.currentScore >= scaledThreshold()) {
            broadcastProgressMessage("[OverLast] Threshold reached: " + activeState.currentScore + "/"
                    + scaledThreshold());
            advanceWave();
        }
    }

    /**
     * Moves to the next wave or, after the last one, finishes the battle. For example, with 3
     * configured waves, completing index 2 gives nextWave 3 >= 3, so victory runs. runVictory must
     * precede endBattle because it reads activeState, which endBattle clears.
     */
    private static void advanceWave() {
        if (activeState == null) {
            return;
        }
        int nextWave = activeState.currentWaveIndex + 1;
        if (nextWave >= FinalBattleConfig.getConfiguredWaveCount()) {
            runVictory();
            endBattle("all_waves_complete", "completedWave=" + activeState.currentWaveIndex
                    + " | score=" + activeState.currentScore + "/" + scaledThreshold());
            return;
        }
        // All per-wave counters and warning cooldowns reset together; leaving one behind would
        // carry old timers or cooldowns into the new wave.
        activeState.currentWaveIndex = nextWave;
        activeState.currentScore = 0;
        activeState.threshold = FinalBattleConfig.getWaveThreshold(activeState.currentWaveIndex);
        activeState.waveDurationTicks = FinalBattleConfig.getWaveDuration(activeState.currentWaveIndex);
        activeState.waveElapsedTicks = 0;
        activeState.absencePenaltyTicks = 0;
        activeState.nearCompletionWarningTicks = 0;
        activeState.lowTimeWarningTicks = 0;
        // Old wave mobs are removed before the new wave is announced; punishment-tagged entities
        // are kept.
        clearPriorWaveBattleSpawnedEntities();
        announceWave(activeState.currentWaveIndex);
        broadcastProgressDiagnosticMessage("[OverLast] Wave advanced to " + activeState.currentWaveIndex
                + "; timer reset | next threshold=" + scaledThreshold()
                + " | duration=" + (activeState.waveDurationTicks / 20) + "s");
    }

    /**
     * With composition announcements off, only the short title is sent. Otherwise the banner lists
     * each distinct, non-blank entity id with a positive count, in configured order, keeping the
     * first occurrence of duplicates.
     */
    private static void announceWave(int waveIndex) {
        String title = "Wave " + (waveIndex + 1) + " Begins";
        if (!FinalBattleConfig.getAnnounceWaveComposition()) {
            sendMessage(title);
            return;
        }
        List entries = FinalBattleConfig.getWaveSpawns(waveIndex);
        List entityIds = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            Object object = entries.get(i);
            if (object instanceof FinalBattleConfig.WaveSpawnEntry) {
                FinalBattleConfig.WaveSpawnEntry entry = (FinalBattleConfig.WaveSpawnEntry) object;
                if (entry.count > 0 && entry.entityId != null && entry.entityId.trim().length() != 0
                        && !entityIds.contains(entry.entityId)) {
                    entityIds.add(entry.entityId);
                }
            }
        }
        // An empty footer after trimming adds no footer section.
        String footer = FinalBattleConfig.getWaveAnnouncementFooter().trim();
        StringBuilder message = new StringBuilder();
        message.append(waveBannerBorder()).append("\n");
        message.append(centerWaveTitle("WAVE " + romanNumeral(waveIndex + 1))).append("\n\n");
        for (int i = 0; i < entityIds.size(); i++) {
            message.append(" ").append(displayEntityName(String.valueOf(entityIds.get(i)))).append("\n");
        }
        if (footer.length() > 0) {
            message.append("\n ").append(footer).append("\n");
        }
        message.append(waveBannerBorder());
        sendMessage(message.toString());
    }

    /**
     * Thirty '═' characters, matching the width used to center the title.
     */
    private static String waveBannerBorder() {
        return repeat('\u2550', 30);
    }

    /**
     * Left-pads only. For example "WAVE IV" has length 7, so (30 - 7) / 2 = 11 spaces. A title of
     * 30 or more characters gets no padding.
     */
    private static String centerWaveTitle(String title) {
        int width = 30;
        int padding = Math.max(0, (width - title.length()) / 2);
        return repeat(' ', padding) + title;
    }

    private static String repeat(char value, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * Zero and negative numbers come back as plain digits; larger numbers use the greedy
     * subtractive table.
     */
    private static String romanNumeral(int number) {
        if (number <= 0) {
            return String.valueOf(number);
        }
        int[] values = new int[]{1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = new String[]{"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX",
                "V", "IV", "I"};
        StringBuilder builder = new StringBuilder();
        int remaining = number;
        for (int i = 0; i < values.length; i++) {
            // Greedy subtraction; for example 14 takes X (remaining 4), then IV, giving "XIV".
            while (remaining >= values[i]) {
                builder.append(numerals[i]);
                remaining -= values[i];
            }
        }
        return builder.toString();
    }

    /**
     * Falls back to a readable form of the id when no translation is found.
     */
    private static String displayEntityName(String entityId) {
        String localized = localizedEntityName(entityId);
        return localized == null || localized.length() == 0 ? readableEntityName(entityId) : localized;
    }

    /**
     * Looks up the entity's translation key through EntityList, trying one method name and then
     * the other, and translates it. Returns null when the key is empty, when the translation
     * merely echoes the key, or when any reflection step throws.
     */
    private static String localizedEntityName(String entityId) {
        try {
            ResourceLocation key = new ResourceLocation(entityId);
            Class entityListClass = Class.forName(ENTITY_LIST_CLASS);
            Method method;
            try {
                method = entityListClass.getMethod("func_191301_a", ResourceLocation.class);
            } catch (NoSuchMethodException missingSrgName) {
                method = entityListClass.getMethod("getTranslationName", ResourceLocation.class);
            }
            Object translationKey = method.invoke(null, key);
            if (!(translationKey instanceof String) || ((String) translationKey).length() == 0) {
                return null;
            }
            String translated = translateEntityName((String) translationKey);
            // A result equal to the key means no translation exists, so it is treated as missing.
            if (translated != null && translated.length() > 0 && !translated.equals(translationKey)) {
                return translated;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Translates through the I18n class by reflection; returns null on any failure or non-String
     * result.
     */
    private static String translateEntityName(String translationKey) {
        try {
            Class i18nClass = Class.forName("net.minecraft.util.text.translation.I18n");
            Method method;
            try {
                method = i18nClass.getMethod("func_74838_a", String.class);
            } catch (NoSuchMethodException missingSrgName) {
                method = i18nClass.getMethod("translateToLocal", String.class);
            }
            Object result = method.invoke(null, translationKey);
            return result instanceof String ? (String) result : null;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Drops the namespace, splits on underscores and capitalizes each part with short codes
     * expanded. For example "example:ada_long_arm" becomes "Adapted Long Arm".
     */
    private static String readableEntityName(String entityId) {
        String value = entityId == null ? "" : entityId;
        int colon = value.indexOf(':');
        // The prefix is stripped only when something follows the colon; "mod:" keeps its colon.
        if (colon >= 0 && colon + 1 < value.length()) {
            value = value.substring(colon + 1);
        }
        String[] parts = value.split("_");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String part = readableEntityPart(parts[i]);
            if (part.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        // If every part was empty, as with "___", the raw id is returned.
        return builder.length() == 0 ? entityId : builder.toString();
    }

    /**
     * Known abbreviations map to full words; any other part just has its first character
     * uppercased.
     */
    private static String readableEntityPart(String part) {
        if (part == null || part.length() == 0) {
            return "";
        }
        if ("ada".equals(part)) {
            return "Adapted";
        }
        if ("pri".equals(part)) {
            return "Primitive";
        }
        if ("sim".equals(part)) {
            return "Assimilated";
        }
        if ("fer".equals(part)) {
            return "Feral";
        }
        if ("anc".equals(part)) {
            return "Ancient";
        }
        return Character.toUpperCase(part.charAt(0)) + part.substring(1);
    }

    /**
     * Ends the battle as a failure without starting punishment, unlike debugFailBattle; a null
     * detail becomes empty.
     */
    public static void failExplicit(String detail) {
        if (activeState != null) {
            endBattle("explicit_failure", detail == null ? "" : detail);
        }
    }

    /**
     * Broadcasts the outcome, logs a summary and clears activeState. Only the reason
     * "all_waves_complete" counts as victory; every other reason is reported as failure.
     */
    private static void endBattle(String reason, String detail) {
        if (activeState == null) {
            return;
        }
        // Detail is appended as " | detail" only when non-empty.
        String suffix = detail == null || detail.length() == 0 ? "" : " | " + detail;
        String summary = "[OverLast] Battle ended: reason=" + reason + suffix;
        broadcastDetailedBattleMessage(summary);
        if ("all_waves_complete".equals(reason)) {
            logFinalBattleSummary("[OverLast FinalBattle] victory complete.");
            sendMessage("[OverLast]\nThe Final Battle is over.");
        } else {
            logFinalBattleSummary("[OverLast FinalBattle] failure reason=" + reason + suffix + ".");
            sendMessage("[OverLast]\nThe Final Battle has failed.");
        }
        activeState = null;
    }

    /**
     * Runs while activeState is still set. It clears any punishment, snapshots participants, and,
     * if enabled and the server is reachable, despawns parasites, cleans blocks, patches and
     * resets evolution data, resets player phases and schedules stabilization. Disabled victory or
     * a missing server returns early, but the caller still ends the battle.
     */
    private static void runVictory() {
        if (activeState == null) {
            return;
        }
        punishmentState = null;
        // The copy must be taken here because endBattle clears the live participant set right
        // after this method returns.
        lastVictoryParticipantIds = new HashSet<String>(activeState.participants);
        if (!FinalBattleConfig.getVictoryEnabled()) {
            sendMessage("[OverLast] Final battle victory reached, but victory behavior is disabled.");
            return;
        }
        logFinalBattleSummary("[OverLast FinalBattle] victory sequence started.");
        MinecraftServer server = server();
        if (server == null) {
            sendMessage("[OverLast] Victory complete, but server access was unavailable.");
            return;
        }
        int totalDespawned = despawnVictoryParasites(server);
        broadcastDiagnosticBattleMessage("[OverLast] Victory parasite despawn count: " + totalDespawned + ".");
        int cleanedBlocks = cleanVictoryBlocks(server);
        // A result of -1 means block cleanup is disabled, so no count is reported.
        if (cleanedBlocks >= 0) {
            broadcastDiagnosticBattleMessage("[OverLast] Victory infested block cleanup count: "
                    + cleanedBlocks + ".");
        }
        // The config patch runs before the command reset so the reset and later passes see the
        // patched start values.
        patchSrpEvolutionDimStartForVictory();
        int evolutionReset = resetVictoryEvolution(server);
        logFinalBattleSummary("[OverLast FinalBattle] evolution reset dimensionsUpdated=" + evolutionReset + ".");
        broadcastDiagnosticBattleMessage("[OverLast] Victory evolution reset result: dimensionsUpdated=" + evolutionReset + ".");
        int playerPhaseReset = resetSrpMixinsPlayerPhases(server, lastVictoryParticipantIds,
                FinalBattleConfig.getDebugFinalBattleDiagnostics());
        logFinalBattleSummary("[OverLast FinalBattle] SRPMixins PlayerPhases reset playersReset="
                + playerPhaseReset + ".");
        logActualPlayerStatusEquivalent(server, "final-victory");
        // Uses the battle dimension while activeState still exists; the passes only begin ticking
        // after endBattle clears it.
        startEvolutionStabilization(activeState.dimension);
    }

    /**
     * Rewrites SRParasites' live evolutionDimStart config so every victory
     * reset dimension gets a "dimension;-2;-200" entry.
     */
    private static void patchSrpEvolutionDimStartForVictory() {
        // When disabled, the config is left untouched and only a diagnostic is logged.
        if (!FinalBattleConfig.getVictoryPatchSrpEvolutionDimStart()) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRP evolutionDimStart runtime patch disabled.");
            return;
        }
        try {
            Class configClass = Class.forName("com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems");
            // getField finds only public fields; setAccessible is called before reading and
            // writing.
            Field field = configClass.getField("evolutionDimStart");
            field.setAccessible(true);
            Object value = field.get(null);
            int[] dimensions = FinalBattleConfig.getVictoryEvolutionCommandDimensions();
            // Handles two field shapes: an array, which may be replaced by a longer one, and a
            // List, which is changed in place. Any other type is logged and skipped.
            if (value instanceof String[]) {
                String[] original = (String[]) value;
                String[] patched = patchEvolutionDimStartArray(original, dimensions);
                // The field is reassigned because adding an entry produces a new array object.
                field.set(null, patched);
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRP evolutionDimStart original="
                        + stringArrayText(original));
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRP evolutionDimStart patched="
                        + stringArrayText(patched));
            } else if (value instanceof List) {
                List list = (List) value;
                String original = listText(list);
                // The original text is captured before this call because the list is modified in
                // place.
                boolean patchedInPlace = patchEvolutionDimStartList(list, dimensions);
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRP evolutionDimStart original="
                        + original);
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRP evolutionDimStart patched="
                        + listText(list)
                        + " mutable=" + patchedInPlace);
            } else {
                logFinalBattleSummary("[OverLast FinalBattle] SRP evolutionDimStart patch skipped: unsupported field type="
                        + (value == null ? "null" : value.getClass().getName()) + ".");
            }
        } catch (Exception error) {
            logFinalBattleSummary("[OverLast FinalBattle] SRP evolutionDimStart patch failed: "
                    + error.getClass().getName() + ".");
        }
    }

    /**
     * Applies one entry per dimension in order; a null array starts out empty.
     */
    private static String[] patchEvolutionDimStartArray(String[] original, int[] dimensions) {
        String[] current = original == null ? new String[0] : original;
        for (int i = 0; i < dimensions.length; i++) {
            current = patchEvolutionDimStartArrayEntry(current, dimensions[i]);
        }
        return current;
    }

    /**
     * Replaces the first entry whose trimmed text starts with "dimension;" and appends one
     * otherwise. For dimension 0, ["0;5;10", "1;2;3"] becomes ["0;-2;-200", "1;2;3"]. The trailing
     * semicolon in the prefix keeps "1;" from matching "11;...".
     */
    private static String[] patchEvolutionDimStartArrayEntry(String[] entries, int dimension) {
        String prefix = dimension + ";";
        String replacement = dimension + ";-2;-200";
        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i];
            if (entry != null && entry.trim().startsWith(prefix)) {
                // Replacement writes into the passed array, so the caller's array object is
                // changed.
                entries[i] = replacement;
                return entries;
            }
        }
        String[] expanded = new String[entries.length + 1];
        for (int i = 0; i < entries.length; i++) {
            expanded[i] = entries[i];
        }
        expanded[entries.length] = replacement;
        return expanded;
    }

    /**
     * Returns false if any dimension could not be written, for example with an unmodifiable list,
     * but still tries every dimension.
     */
    private static boolean patchEvolutionDimStartList(List list, int[] dimensions) {
        boolean mutable = true;
        for (int i = 0; i < dimensions.length; i++) {
            if (!patchEvolutionDimStartListEntry(list, dimensions[i])) {
                mutable = false;
            }
        }
        return mutable;
    }

    /**
     * Replaces the first matching entry or appends one, mirroring the array version. A set or add
     * that throws is logged and reported as false instead of escaping.
     */
    private static boolean patchEvolutionDimStartListEntry(List list, int dimension) {
        String prefix = dimension + ";";
        String replacement = dimension + ";-2;-200";
        for (int i = 0; i < list.size(); i++) {
            Object value = list.get(i);
            if (value != null && String.valueOf(value).trim().startsWith(prefix)) {
                try {
                    list.set(i, replacement);
                    return true;
                } catch (Exception error) {
                    logFinalBattleSummary("[OverLast FinalBattle] SRP evolutionDimStart list replace failed dimension="
                            + dimension + " error=" + error.getClass().getName() + ".");
                    return false;
                }
            }
        }
        try {
            list.add(replacement);
            return true;
        } catch (Exception error) {
            logFinalBattleSummary("[OverLast FinalBattle] SRP evolutionDimStart list append failed dimension="
                    + dimension + " error=" + error.getClass().getName() + ".");
            return false;
        }
    }

    /**
     * Bracketed, comma-separated text for log lines; null prints as "null".
     */
    private static String stringArrayText(String[] values) {
        if (values == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(values[i]);
        }
        return builder.append("]").toString();
    }

    /**
     * List counterpart of stringArrayText, with the same null handling.
     */
    private static String listText(List values) {
        if (values == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(values.get(i));
        }
        return builder.append("]").toString();
    }

    /**
     * Runs the restricted phase command once per configured dimension and counts dimensions whose
     * readback verified. Dimensions with no world are skipped, and unverified ones are only
     * logged.
     */
    private static int resetVictoryEvolution(MinecraftServer server) {
        if (!FinalBattleConfig.getVictoryEvolutionResetEnabled()) {
            logFinalBattleSummary("[OverLast FinalBattle] evolution reset disabled.");
            return 0;
        }
        int updated = 0;
        int[] dimensions = FinalBattleConfig.getVictoryEvolutionCommandDimensions();
        // The flag lets the command run although activeState is still set during victory; finally
        // resets it even if a dimension throws.
        victoryCommandResetInProgress = true;
        try {
            for (int i = 0; i < dimensions.length; i++) {
                int dimension = dimensions[i];
                World world = server.func_71218_a(dimension);
                if (world == null) {
                    logFinalBattleSummary("[OverLast FinalBattle] command reset skipped dimension="
                            + dimension + " world unavailable.");
                    continue;
                }
                // detailedLogs is forced true here, so the first reset always logs both readbacks.
                SrpEvolutionResetResult result = executeSrpEvolutionCommandAndEnforce(server, world, true);
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory] command reset dimension="
                        + worldDimension(world)
                        + " resultCode=" + result.commandResultCode
                        + " " + result.stateText() + ".");
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory Diagnostics] command reset dimension="
                        + worldDimension(world)
                        + " " + result.identityText() + ".");
                if (result.verified) {
                    updated++;
                } else {
                    logFinalBattleSummary("[OverLast FinalBattle] command reset failed dimension="
                            + worldDimension(world)
                            + "; no direct phase fallback was applied.");
                }
            }
        } finally {
            victoryCommandResetInProgress = false;
        }
        return updated;
    }

    /**
     * Resets participant-specific SRPMixins PlayerPhases records on the server.
     */
    private static int resetSrpMixinsPlayerPhases(MinecraftServer server, Set participantIds,
                                                  boolean detailedLogs) {
        // Returns 0 as soon as any prerequisite is missing: the server, the enabled PlayerPhases
        // config, or the save-data getter.
        if (server == null) {
            return 0;
        }
        if (!isSrpMixinsPlayerPhasesEnabled()) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRPMixins PlayerPhases disabled or unavailable.");
            return 0;
        }
        logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRPMixins PlayerPhases enabled.");
        if (srpMixinsSaveDataGetMethod() == null) {
            return 0;
        }
        // Defaults are patched before per-player resets so any record created during the reset
        // starts from the patched values.
        patchSrpMixinsPlayerPhaseDefaults();
        List playerList = players(server);
        if (playerList == null) {
            logFinalBattleSummary("[OverLast FinalBattle] SRPMixins PlayerPhases reset skipped: player list unavailable.");
            return 0;
        }
        int playersReset = 0;
        int[] dimensions = FinalBattleConfig.getVictoryEvolutionCommandDimensions();
        // Only online players are reset, and only those matching isVictoryParticipant; offline
        // participants are not touched.
        for (int i = 0; i < playerList.size(); i++) {
            Object object = playerList.get(i);
            if (!(object instanceof EntityPlayer)) {
                continue;
            }
            EntityPlayer player = (EntityPlayer) object;
            String id = participantId(player);
            if (!isVictoryParticipant(id, participantIds)) {
                continue;
            }
            int verifiedDimensions = resetSrpMixinsPlayerPhaseForPlayer(player, dimensions, detailedLogs);
            // A player counts as reset when at least one dimension verified, so partial success
            // still counts.
            if (verifiedDimensions > 0) {
                playersReset++;
            }
            logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRPMixins PlayerPhases player="
                    + id + " verifiedDimensions=" + verifiedDimensions + "/" + dimensions.length + ".");
        }
        logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRPMixins PlayerPhases total players reset="
                + playersReset + ".");
        return playersReset;
    }

    /**
     * Accepts an id present in the passed set, in lastVictoryParticipantIds, or equal to
     * primaryParticipantId. Null or empty ids never match.
     */
    private static boolean isVictoryParticipant(String id, Set participantIds) {
        if (id == null || id.length() == 0) {
            return false;
        }
        if (participantIds != null && participantIds.contains(id)) {
            return true;
        }
        if (lastVictoryParticipantIds != null && lastVictoryParticipantIds.contains(id)) {
            return true;
        }
        return primaryParticipantId != null && primaryParticipantId.equals(id);
    }

    /**
     * Reads the playerphases.enabled flag once and caches it. A null config object or any failure
     * caches FALSE for the rest of the run.
     */
    private static boolean isSrpMixinsPlayerPhasesEnabled() {
        if (srpMixinsPlayerPhasesEnabled != null) {
            return srpMixinsPlayerPhasesEnabled.booleanValue();
        }
        try {
            Class handlerClass = Class.forName(SRPMIXINS_CONFIG_HANDLER_CLASS);
            Field playerPhasesField = handlerClass.getField("playerphases");
            Object playerPhases = playerPhasesField.get(null);
            if (playerPhases == null) {
                srpMixinsPlayerPhasesEnabled = Boolean.FALSE;
                return false;
            }
            Field enabledField = playerPhases.getClass().getField("enabled");
            srpMixinsPlayerPhasesEnabled = enabledField.getBoolean(playerPhases);
            return srpMixinsPlayerPhasesEnabled.booleanValue();
        } catch (Throwable error) {
            srpMixinsPlayerPhasesEnabled = Boolean.FALSE;
            logDisabledIntegrationOnce("SRPMixins PlayerPhases config", error);
            return false;
        }
    }

    /**
     * Resolves the static get(World, EntityPlayer, BlockPos) on the SRPMixins save-data interface
     * once; a failure disables the path permanently.
     */
    private static Method srpMixinsSaveDataGetMethod() {
        if (srpMixinsSaveDataUnavailable) {
            return null;
        }
        if (srpMixinsSaveDataGet != null) {
            return srpMixinsSaveDataGet;
        }
        try {
            Class interfaceClass = Class.forName(SRPMIXINS_SAVE_DATA_INTERFACE_CLASS);
            srpMixinsSaveDataGet = interfaceClass.getMethod("get", World.class, EntityPlayer.class, BlockPos.class);
            return srpMixinsSaveDataGet;
        } catch (Throwable error) {
            srpMixinsSaveDataUnavailable = true;
            logDisabledIntegrationOnce("SRPMixins PlayerPhases data", error);
            return null;
        }
    }

    /**
     * Resolves the public evolutionStartPerDimension field once, with the same one-time disable on
     * failure.
     */
    private static Field srpMixinsEvolutionStartPerDimensionField() {
        if (srpMixinsDefaultsUnavailable) {
            return null;
        }
        if (srpMixinsEvolutionStartPerDimensionField != null) {
            return srpMixinsEvolutionStartPerDimensionField;
        }
        try {
            Class providerClass = Class.forName(SRPMIXINS_CONFIG_PROVIDER_CLASS);
            srpMixinsEvolutionStartPerDimensionField = providerClass.getField("evolutionStartPerDimension");
            return srpMixinsEvolutionStartPerDimensionField;
        } catch (Throwable error) {
            srpMixinsDefaultsUnavailable = true;
            logDisabledIntegrationOnce("SRPMixins PlayerPhases defaults", error);
            return null;
        }
    }

    /**
     * Resolves every SRPSaveData method as one unit: if any signature is missing, the whole
     * save-data path is disabled and null is returned from then on.
     */
    private static SrpSaveDataAccess srpSaveDataAccess() {
        if (srpSaveDataUnavailable) {
            return null;
        }
        if (srpSaveDataAccess != null) {
            return srpSaveDataAccess;
        }
        try {
            Class saveDataClass = Class.forName(SRP_SAVE_DATA_CLASS);
            Method get = saveDataClass.getMethod("get", World.class);
            Method setTotalKills = saveDataClass.getMethod("setTotalKills",
                    Integer.TYPE, Integer.TYPE, Boolean.TYPE, World.class, Boolean.TYPE);
            Method setEvolutionPhase = saveDataClass.getMethod("setEvolutionPhase",
                    Integer.TYPE, Byte.TYPE, Boolean.TYPE, World.class, Boolean.TYPE);
            Method setGaining = saveDataClass.getMethod("setGaining", Boolean.TYPE, Integer.TYPE);
            Method setLoss = saveDataClass.getMethod("setLoss", Boolean.TYPE, Integer.TYPE);
            Method getEvolutionPhase = saveDataClass.getMethod("getEvolutionPhase", Integer.TYPE);
            Method getTotalKills = saveDataClass.getMethod("getTotalKills", Integer.TYPE);
            Method getCanGain = saveDataClass.getMethod("getCanGain", Integer.TYPE);
            Method getCanLoss = saveDataClass.getMethod("getCanLoss", Integer.TYPE);
            srpSaveDataAccess = new SrpSaveDataAccess(saveDataClass, get, setTotalKills, setEvolutionPhase,
                    setGaining, setLoss, getEvolutionPhase, getTotalKills, getCanGain, getCanLoss);
            return srpSaveDataAccess;
        } catch (Throwable error) {
            srpSaveDataUnavailable = true;
            logDisabledIntegrationOnce("SRParasites save data", error);
            return null;
        }
    }

    /**
     * Writes [-2, -200] into evolutionStartPerDimension for each victory dimension. A non-Map
     * field disables the defaults path for good, while a single failed put is logged and the loop
     * continues.
     */
    private static void patchSrpMixinsPlayerPhaseDefaults() {
        Field field = srpMixinsEvolutionStartPerDimensionField();
        if (field == null) {
            return;
        }
        try {
            Object value = field.get(null);
            if (!(value instanceof Map)) {
                srpMixinsDefaultsUnavailable = true;
                logFinalBattleSummary("[OverLast FinalBattle] SRPMixins PlayerPhases default patch skipped: evolutionStartPerDimension unsupported type="
                        + (value == null ? "null" : value.getClass().getName()) + ".");
                return;
            }
            Map map = (Map) value;
            int[] dimensions = FinalBattleConfig.getVictoryEvolutionCommandDimensions();
            for (int i = 0; i < dimensions.length; i++) {
                Integer key = Integer.valueOf(dimensions[i]);
                Object oldValue = map.get(key);
                // A new list is built for each dimension so no two map entries share one list
                // object.
                List replacement = Arrays.asList(-2, -200);
                try {
                    map.put(key, replacement);
                    logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRPMixins PlayerPhases default dimension="
                            + dimensions[i] + " original=" + oldValue
                            + " patched=" + replacement + ".");
                } catch (Exception error) {
                    logFinalBattleSummary("[OverLast FinalBattle] SRPMixins PlayerPhases default patch failed dimension="
                            + dimensions[i] + " error=" + error.getClass().getName() + ".");
                }
            }
        } catch (Throwable error) {
            // Reflection-type failures disable the path; anything else is logged and retried on
            // the next call.
            if (isPermanentReflectionFailure(error)) {
                srpMixinsDefaultsUnavailable = true;
                logDisabledIntegrationOnce("SRPMixins PlayerPhases defaults", error);
            } else {
                logFinalBattleSummary("[OverLast FinalBattle] SRPMixins PlayerPhases default patch failed: "
                        + error.getClass().getName() + ".");
            }
        }
    }

    /**
     * Writes kills, phase, gain and loss for each dimension on the player's data, then reads all
     * four back. Returns how many dimensions matched: phase equal to config, points -200, gain
     * false and loss true.
     */
    private static int resetSrpMixinsPlayerPhaseForPlayer(EntityPlayer player, int[] dimensions,
                                                          boolean detailedLogs) {
        if (player == null || player.field_70170_p == null) {
            return 0;
        }
        Method get = srpMixinsSaveDataGetMethod();
        SrpSaveDataAccess access = srpSaveDataAccess();
        if (get == null || access == null) {
            return 0;
        }
        Object data;
        try {
            // The BlockPos argument is passed as null.
            data = get.invoke(null, player.field_70170_p, player, null);
        } catch (Throwable error) {
            if (isPermanentReflectionFailure(error)) {
                logDisabledIntegrationOnce("SRPMixins PlayerPhases data", error);
            } else {
                logFinalBattleSummary("[OverLast FinalBattle] SRPMixins PlayerPhases reset failed player="
                        + participantId(player) + " error=" + error.getClass().getName() + ".");
            }
            return 0;
        }
        if (data == null) {
            logFinalBattleSummary("[OverLast FinalBattle] SRPMixins PlayerPhases reset skipped player="
                    + participantId(player) + " data unavailable.");
            return 0;
        }
        int verified = 0;
        try {
            for (int i = 0; i < dimensions.length; i++) {
                int dimension = dimensions[i];
                access.setTotalKills.invoke(data, Integer.valueOf(dimension), Integer.valueOf(-200),
                        Boolean.FALSE, player.field_70170_p, Boolean.TRUE);
                access.setEvolutionPhase.invoke(data, Integer.valueOf(dimension),
                        Byte.valueOf((byte) FinalBattleConfig.getVictoryEvolutionPhase()),
                        Boolean.TRUE, player.field_70170_p, Boolean.TRUE);
                access.setGaining.invoke(data, Boolean.FALSE, Integer.valueOf(dimension));
                access.setLoss.invoke(data, Boolean.TRUE, Integer.valueOf(dimension));
                Object phaseValue = access.getEvolutionPhase.invoke(data, Integer.valueOf(dimension));
                Object pointsValue = access.getTotalKills.invoke(data, Integer.valueOf(dimension));
                Object gainValue = access.getCanGain.invoke(data, Integer.valueOf(dimension));
                Object lossValue = access.getCanLoss.invoke(data, Integer.valueOf(dimension));
                // Unexpected readback types fall back to 999 for phase and 0 for points.
                int phase = phaseValue instanceof Byte ? ((Byte) phaseValue).intValue() : 999;
                int points = pointsValue instanceof Integer ? ((Integer) pointsValue).intValue() : 0;
                boolean gain = Boolean.TRUE.equals(gainValue);
                boolean loss = Boolean.TRUE.equals(lossValue);
                boolean ok = phase == FinalBattleConfig.getVictoryEvolutionPhase()
                        && points == -200 && !gain && loss;
                if (ok) {
                    verified++;
                }
                // Failures are always logged; successes are logged only when detailed logging was
                // asked for.
                if (detailedLogs || !ok) {
                    logFinalBattleDiagnostic("[OverLast FinalBattle Victory] SRPMixins PlayerPhases reset player="
                            + participantId(player) + " dimension=" + dimension
                            + " phase=" + phase + " points=" + points
                            + " gain=" + gain + " loss=" + loss
                            + " verified=" + ok + ".");
                }
            }
        } catch (Throwable error) {
            if (isPermanentReflectionFailure(error)) {
                logDisabledIntegrationOnce("SRParasites save data", error);
            } else {
                logFinalBattleSummary("[OverLast FinalBattle] SRPMixins PlayerPhases reset failed player="
                        + participantId(player) + " error=" + error.getClass().getName() + ".");
            }
        }
        return verified;
    }

    /**
     * Only schedules when the evolution reset is enabled and the configured duration is positive.
     * The passes themselves wait until no battle is active.
     */
    private static void startEvolutionStabilization(int battleDimensionId) {
        if (!FinalBattleConfig.getVictoryEvolutionResetEnabled()) {
            return;
        }
        int stabilizationTicks = FinalBattleConfig.getVictoryEvolutionStabilizationTicks();
        if (stabilizationTicks <= 0) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Victory] evolution stabilization disabled by config.");
            return;
        }
        // Clamped to at least 1 so the modulo in tickEvolutionStabilization never divides by zero.
        int intervalTicks = Math.max(1, FinalBattleConfig.getVictoryEvolutionStabilizationIntervalTicks());
        // Copies the participant set so later changes to lastVictoryParticipantIds do not alter
        // this run.
        evolutionStabilizationState = new EvolutionStabilizationState(battleDimensionId, primaryParticipantId,
                new HashSet(lastVictoryParticipantIds), FinalBattleConfig.getVictoryEvolutionCommandDimensions(),
                stabilizationTicks, intervalTicks);
        logFinalBattleSummary("[OverLast FinalBattle] evolution stabilization scheduled ticks="
                + stabilizationTicks + " intervalTicks=" + intervalTicks + ".");
    }

    /**
     * Example: 100 ticks with interval 20 run passes at elapsed 20, 40, 60, 80 and 100, five in
     * total, and the state is dropped on that last tick. The early check handles a state created
     * with no remaining ticks.
     */
    private static void tickEvolutionStabilization() {
        if (evolutionStabilizationState == null) {
            return;
        }
        // A new battle pauses the countdown instead of cancelling it.
        if (activeState != null) {
            return;
        }
        EvolutionStabilizationState state = evolutionStabilizationState;
        if (state.remainingTicks <= 0) {
            logFinalBattleSummary("[OverLast FinalBattle] evolution stabilization complete.");
            evolutionStabilizationState = null;
            return;
        }
        state.elapsedTicks++;
        state.remainingTicks--;
        if (state.elapsedTicks % state.intervalTicks == 0) {
            runEvolutionStabilizationPass(state);
        }
        if (state.remainingTicks <= 0) {
            logFinalBattleSummary("[OverLast FinalBattle] evolution stabilization complete.");
            evolutionStabilizationState = null;
        }
    }

    /**
     * Repeats the command reset for each target dimension that is already loaded, counting
     * attempted, verified, failed and unavailable worlds, then repeats the player-phase reset for
     * the stored participants.
     */
    private static void runEvolutionStabilizationPass(EvolutionStabilizationState state) {
        MinecraftServer server = server();
        if (server == null) {
            logFinalBattleSummary("[OverLast FinalBattle] evolution stabilization skipped: server unavailable.");
            return;
        }
        int[] dimensions = state.targetDimensions == null ? new int[0] : state.targetDimensions;
        int attempted = 0;
        int verified = 0;
        int unavailable = 0;
        int failed = 0;
        boolean detailed = FinalBattleConfig.getDebugFinalBattleDiagnostics();
        victoryCommandResetInProgress = true;
        try {
            for (int i = 0; i < dimensions.length; i++) {
                // Looks only in the server's existing worlds array rather than calling
                // func_71218_a, so absent dimensions count as unavailable.
                World world = loadedWorld(server, dimensions[i]);
                if (world == null) {
                    unavailable++;
                    if (detailed) {
                        logFinalBattleDiagnostic("[OverLast FinalBattle Victory] evolution stabilization dimension="
                                + dimensions[i] + " skipped: world unavailable.");
                    }
                    continue;
                }
                attempted++;
                SrpEvolutionResetResult result = executeSrpEvolutionCommandAndEnforce(server, world, detailed);
                if (result.verified) {
                    verified++;
                } else {
                    failed++;
                }
                if (detailed) {
                    logFinalBattleDiagnostic("[OverLast FinalBattle Victory] evolution stabilization dimension="
                            + worldDimension(world) + " resultCode=" + result.commandResultCode
                            + " " + result.stateText() + ".");
                }
            }
        } finally {
            victoryCommandResetInProgress = false;
        }
        logFinalBattleDiagnostic("[OverLast FinalBattle Victory] evolution stabilization pass attempted="
                + attempted + " verified=" + verified + " failed=" + failed
                + " unavailable=" + unavailable
                + " remainingTicks=" + state.remainingTicks + ".");
        int playerPhaseReset = resetSrpMixinsPlayerPhases(server, state.participantIds, detailed);
        logFinalBattleDiagnostic("[OverLast FinalBattle Victory] PlayerPhases stabilization pass playersReset="
                + playerPhaseReset + " remainingTicks=" + state.remainingTicks + ".");
    }

    /**
     * Runs "srpevolution setphase <phase>" through a proxy sender, forces gain off and loss on
     * directly, then reads the data back. The result reflects the state after the flags were
     * forced, plus the command's return code.
     */
    private static SrpEvolutionResetResult executeSrpEvolutionCommandAndEnforce(MinecraftServer server, World world,
                                                                                boolean detailedLogs) {
        SrpEvolutionResetResult result = new SrpEvolutionResetResult("command-dimension");
        if (server == null || world == null) {
            result.error = "server/world unavailable";
            return result;
        }
        // Refuses to run while a battle is active unless a victory reset raised the flag.
        if (activeState != null && !victoryCommandResetInProgress) {
            result.error = "blocked while battle is active";
            logFinalBattleSummary("[OverLast FinalBattle] command reset blocked because active battle is still running outside victory flow.");
            return result;
        }
        int dimension = worldDimension(world);
        try {
            // The sender has no player and may only run the srpevolution command.
            Object sender = commandSenderProxy(server, null, world);
            Object manager = commandManager(server);
            if (sender == null || manager == null) {
                result.error = "command manager or sender unavailable";
                return result;
            }
            Method execute = commandExecuteMethod(manager, sender);
            if (execute == null) {
                result.error = "executeCommand method unavailable";
                return result;
            }
            // A non-Integer return leaves commandResultCode null.
            Object commandResult = execute.invoke(manager, sender,
                    "srpevolution setphase " + FinalBattleConfig.getVictoryEvolutionPhase());
            result.commandResultCode = commandResult instanceof Integer
                    ? (Integer) commandResult
                    : null;
            SrpEvolutionResetResult afterCommand = readSrpEvolutionPhase(world, dimension,
                    FinalBattleConfig.getVictoryEvolutionPhase(), "command-dimension-readback");
            if (detailedLogs) {
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory] command readback after command dimension="
                        + dimension + " resultCode=" + result.commandResultCode
                        + " " + afterCommand.stateText() + ".");
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory Diagnostics] command readback after command dimension="
                        + dimension + " " + afterCommand.identityText() + ".");
            }
            // The flags are written after the command, so the final readback, not the command
            // result, decides verification.
            enforceSrpGainLoss(world, dimension);
            SrpEvolutionResetResult afterFlags = readSrpEvolutionPhase(world, dimension,
                    FinalBattleConfig.getVictoryEvolutionPhase(), "command-dimension-after-flags");
            result.phase = afterFlags.phase;
            result.gain = afterFlags.gain;
            result.loss = afterFlags.loss;
            result.points = afterFlags.points;
            result.dataIdentity = afterFlags.dataIdentity;
            result.worldIdentity = afterFlags.worldIdentity;
            result.mapStorageIdentity = afterFlags.mapStorageIdentity;
            result.storageName = afterFlags.storageName;
            result.verified = afterFlags.verified;
            result.error = afterFlags.error;
            if (detailedLogs) {
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory] command readback after gain/loss dimension="
                        + dimension + " resultCode=" + result.commandResultCode
                        + " " + afterFlags.stateText() + ".");
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory Diagnostics] command readback after gain/loss dimension="
                        + dimension + " " + afterFlags.identityText() + ".");
            }
        } catch (Exception error) {
            result.error = error.getClass().getName();
        }
        return result;
    }

    /**
     * Gets the server's command manager by trying one method name and then the other; returns null
     * on failure.
     */
    private static Object commandManager(MinecraftServer server) {
        try {
            Method method;
            try {
                method = server.getClass().getMethod("func_71187_D");
            } catch (NoSuchMethodException missingSrgName) {
                method = server.getClass().getMethod("getCommandManager");
            }
            return method.invoke(server);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Picks the first public method with either accepted name that takes two parameters, a String
     * second and a first type the sender satisfies. Returns null if none matches.
     */
    private static Method commandExecuteMethod(Object manager, Object sender) {
        Method[] methods = manager.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            String name = method.getName();
            if (!"func_71556_a".equals(name) && !"executeCommand".equals(name)) {
                continue;
            }
            Class[] parameters = method.getParameterTypes();
            if (parameters.length == 2
                    && parameters[1] == String.class
                    && parameters[0].isInstance(sender)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Builds a command sender that only permits the allowed command at
     * permission level 2 or below and discards any messages sent to it.
     */
    private static Object commandSenderProxy(MinecraftServer server, EntityPlayer player, World world)
            throws Exception {
        return commandSenderProxy(server, player, world, "srpevolution", null);
    }

    /**
     * Builds a dynamic ICommandSender. Permission checks pass only for the exact allowed command
     * name at level 2 or below, messages are dropped, and the position comes from commandPos, then
     * the player, then (0, 0, 0).
     */
    private static Object commandSenderProxy(MinecraftServer server, EntityPlayer player, World world,
                                             final String allowedCommand, final BlockPos commandPos)
            throws Exception {
        Class senderClass = Class.forName("net.minecraft.command.ICommandSender");
        final EntityPlayer capturedPlayer = player;
        final World capturedWorld = world;
        final MinecraftServer capturedServer = server;
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                // Each sender method is matched by either of its two possible names, since the
                // handler sees whichever name the caller uses.
                if ("func_130014_f_".equals(name) || "getEntityWorld".equals(name)) {
                    return capturedWorld;
                }
                if ("func_145747_a".equals(name) || "sendMessage".equals(name)) {
                    return null;
                }
                // Both arguments are read defensively; a missing level counts as 0 and a missing
                // command name as empty, which never equals the allowed command.
                if ("func_70003_b".equals(name) || "canUseCommand".equals(name)) {
                    int level = args != null && args.length > 0 && args[0] instanceof Integer
                            ? ((Integer) args[0]).intValue() : 0;
                    String command = args != null && args.length > 1 && args[1] != null
                            ? String.valueOf(args[1]) : "";
                    return Boolean.valueOf(level <= 2
                            && allowedCommand != null
                            && allowedCommand.equals(command));
                }
                if ("func_70005_c_".equals(name) || "getName".equals(name)) {
                    return "OverLastFinalBattle";
                }
                if ("func_174793_f".equals(name) || "getCommandSenderEntity".equals(name)) {
                    return capturedPlayer;
                }
                if ("func_184102_h".equals(name) || "getServer".equals(name)) {
                    return capturedServer;
                }
                if ("func_180425_c".equals(name) || "getPosition".equals(name)) {
                    if (commandPos != null) {
                        return commandPos;
                    }
                    // A player-based position uses the player's x and z with y fixed at 0.
                    return capturedPlayer == null
                            ? new BlockPos(0, 0, 0)
                            : new BlockPos((int) capturedPlayer.field_70165_t, 0, (int) capturedPlayer.field_70161_v);
                }
                if ("func_174791_d".equals(name) || "getPositionVector".equals(name)) {
                    return null;
                }
                if ("func_174794_a".equals(name) || "getDisplayName".equals(name)) {
                    return new TextComponentString("OverLastFinalBattle");
                }
                if ("func_174792_t".equals(name) || "sendCommandFeedback".equals(name)) {
                    return Boolean.FALSE;
                }
                // Identity-based hashCode and equals keep the proxy usable in hash-based
                // collections.
                if ("hashCode".equals(name)) {
                    return Integer.valueOf(System.identityHashCode(proxy));
                }
                if ("equals".equals(name)) {
                    return Boolean.valueOf(proxy == args[0]);
                }
                if ("toString".equals(name)) {
                    return "OverLastFinalBattleCommandSender";
                }
                // Any method not handled above returns false, 0 or null according to its return
                // type, so unexpected calls do not throw from the proxy.
                Class returnType = method.getReturnType();
                if (returnType == Boolean.TYPE) {
                    return Boolean.FALSE;
                }
                if (returnType == Integer.TYPE) {
                    return Integer.valueOf(0);
                }
                return null;
            }
        };
        return Proxy.newProxyInstance(senderClass.getClassLoader(), new Class[]{senderClass}, handler);
    }

    /**
     * Writes gain false and loss true for the dimension on the world's save data. Reflection-type
     * failures disable the save-data path, and other failures are only logged.
     */
    private static void enforceSrpGainLoss(World world, int dimension) {
        try {
            SrpSaveDataAccess access = srpSaveDataAccess();
            if (access == null) {
                return;
            }
            Object data = access.get.invoke(null, world);
            if (data == null) {
                return;
            }
            access.setGaining.invoke(data, Boolean.FALSE, Integer.valueOf(dimension));
            access.setLoss.invoke(data, Boolean.TRUE, Integer.valueOf(dimension));
        } catch (Throwable error) {
            if (isPermanentReflectionFailure(error)) {
                logDisabledIntegrationOnce("SRParasites save data", error);
            } else {
                logFinalBattleSummary("[OverLast FinalBattle] gain/loss enforcement failed dimension="
                        + dimension + " error=" + error.getClass().getName() + ".");
            }
        }
    }

    /**
     * Reads phase, gain, loss and points for a dimension and records identity hashes so logs can
     * show whether different calls saw the same world and data objects. verified needs all four
     * values to match the expected reset.
     */
    private static SrpEvolutionResetResult readSrpEvolutionPhase(World world, int dimension, int phase,
                                                                 String rootName) {
        SrpEvolutionResetResult result = new SrpEvolutionResetResult(rootName);
        if (world == null) {
            result.error = "world unavailable";
            return result;
        }
        try {
            result.worldIdentity = Integer.valueOf(System.identityHashCode(world));
            result.mapStorageIdentity = identityOfMapStorage(world);
            // Fixed label for the logs, not read from the world.
            result.storageName = "srparasites_global_data";
            SrpSaveDataAccess access = srpSaveDataAccess();
            if (access == null) {
                result.error = "SRPSaveData unavailable";
                return result;
            }
            Object data = access.get.invoke(null, world);
            if (data == null) {
                result.error = "SRPSaveData.get returned null";
                return result;
            }
            result.dataIdentity = Integer.valueOf(System.identityHashCode(data));
            Object phaseValue = access.getEvolutionPhase.invoke(data, Integer.valueOf(dimension));
            Object gainValue = access.getCanGain.invoke(data, Integer.valueOf(dimension));
            Object lossValue = access.getCanLoss.invoke(data, Integer.valueOf(dimension));
            Object pointsValue = access.getTotalKills.invoke(data, Integer.valueOf(dimension));
            // Unchecked casts: a wrong type throws ClassCastException, which the catch treats as a
            // permanent failure and records as the error.
            result.phase = Integer.valueOf(((Byte) phaseValue).intValue());
            result.gain = (Boolean) gainValue;
            result.loss = (Boolean) lossValue;
            result.points = (Integer) pointsValue;
            result.verified = result.phase.intValue() == phase
                    && result.points.intValue() == -200
                    && !result.gain.booleanValue()
                    && result.loss.booleanValue();
            return result;
        } catch (Throwable error) {
            if (isPermanentReflectionFailure(error)) {
                logDisabledIntegrationOnce("SRParasites save data", error);
            }
            result.error = error.getClass().getName();
            return result;
        }
    }

    /**
     * Identity hash of the world's map storage, or null when the storage or its getter is
     * unavailable.
     */
    private static Integer identityOfMapStorage(World world) {
        try {
            Method method;
            try {
                method = world.getClass().getMethod("func_175693_T");
            } catch (NoSuchMethodException missingSrgName) {
                method = world.getClass().getMethod("getMapStorage");
            }
            Object storage = method.invoke(world);
            return storage == null ? null : Integer.valueOf(System.identityHashCode(storage));
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Diagnostics only. Reads the evolution state in whatever dimension the primary participant,
     * or another known participant, is currently in.
     */
    private static void logActualPlayerStatusEquivalent(MinecraftServer server, String label) {
        if (!FinalBattleConfig.getDebugFinalBattleDiagnostics()) {
            return;
        }
        if (server == null) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Victory Diagnostics] actual-player status-equivalent skipped label="
                    + label + " server unavailable.");
            return;
        }
        EntityPlayer player = resolveParticipantPlayer(server, primaryParticipantId,
                activeState == null ? 0 : activeState.dimension, false);
        if (player == null || player.field_70170_p == null) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Victory Diagnostics] actual-player status-equivalent skipped label="
                    + label + " player/world unavailable.");
            return;
        }
        World world = player.field_70170_p;
        int dimension = worldDimension(world);
        SrpEvolutionResetResult result = readSrpEvolutionPhase(world, dimension,
                FinalBattleConfig.getVictoryEvolutionPhase(), "actual-player-status-equivalent");
        logFinalBattleDiagnostic("[OverLast FinalBattle Victory Diagnostics] actual-player status-equivalent label="
                + label
                + " playerId=" + participantId(player)
                + " dimension=" + dimension
                + " " + result.stateText() + " " + result.identityText() + ".");
    }

    /**
     * Despawns loaded parasite entities in each configured victory dimension and returns the
     * total; dimensions whose world is null are skipped.
     */
    private static int despawnVictoryParasites(MinecraftServer server) {
        if (!FinalBattleConfig.getVictoryDespawnParasitesEnabled()) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Victory] parasite despawn disabled.");
            return 0;
        }
        int total = 0;
        int[] dimensions = FinalBattleConfig.getVictoryDimensions();
        for (int i = 0; i < dimensions.length; i++) {
            int dimension = dimensions[i];
            World world = server.func_71218_a(dimension);
            if (world == null) {
                logFinalBattleDiagnostic("[OverLast FinalBattle Victory] parasite despawn skipped unloaded dimension="
                        + dimension + ".");
                continue;
            }
            int despawned = despawnSrparasitesInWorld(world);
            total += despawned;
            broadcastDiagnosticBattleMessage("[OverLast] Victory despawned " + despawned
                    + " loaded SRParasites entities in dimension " + dimension + ".");
        }
        return total;
    }

    /**
     * Only removes currently loaded SRParasites-owned non-player entities.
     */
    private static int despawnSrparasitesInWorld(World world) {
        int despawned = 0;
        try {
            List entities = loadedEntities(world);
            if (entities == null) {
                return 0;
            }
            for (int i = 0; i < entities.size(); i++) {
                Object object = entities.get(i);
                if (!(object instanceof Entity)) {
                    continue;
                }
                Entity entity = (Entity) object;
                // Players and entities already flagged by field_70128_L are skipped before the
                // parasite check.
                if (entity.field_70128_L || entity instanceof EntityPlayer) {
                    continue;
                }
                if (isSrParasitesEntity(entity) && setEntityDead(entity)) {
                    despawned++;
                }
            }
        } catch (Exception ignored) {
            return 0;
        }
        return despawned;
    }

    /**
     * Removes only configured block IDs within the scan box around the battle
     * origin; it does not scan whole worlds.
     */
    private static int cleanVictoryBlocks(MinecraftServer server) {
        // Returns -1 when disabled, 0 when the id list is empty after trimming, and otherwise the
        // number of blocks set to air across all victory dimensions.
        if (!FinalBattleConfig.getVictoryCleanInfestedBlocksEnabled()) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Victory] infested block cleanup disabled.");
            return -1;
        }
        String[] blockIds = FinalBattleConfig.getVictoryCleanBlockIds();
        Set<String> cleanIds = new HashSet<String>();
        for (int i = 0; i < blockIds.length; i++) {
            if (blockIds[i] != null && blockIds[i].trim().length() > 0) {
                cleanIds.add(blockIds[i].trim());
            }
        }
        if (cleanIds.isEmpty()) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Victory] infested block cleanup enabled but victoryCleanBlockIds is empty.");
            return 0;
        }
        int cleaned = 0;
        int[] dimensions = FinalBattleConfig.getVictoryDimensions();
        for (int i = 0; i < dimensions.length; i++) {
            World world = server.func_71218_a(dimensions[i]);
            if (world == null) {
                continue;
            }
            cleaned += cleanVictoryBlocksInWorld(world, cleanIds);
        }
        return cleaned;
    }

    /**
     * Scans a box around the battle origin using the same coordinates in every dimension, so it
     * needs activeState and must run before endBattle. Example: radius 16 and height 8 give 33 ×
     * 33 × 17 = 18,513 positions per world.
     */
    private static int cleanVictoryBlocksInWorld(World world, Set<String> cleanIds) {
        if (activeState == null || activeState.origin == null) {
            return 0;
        }
        int cleaned = 0;
        int radius = FinalBattleConfig.getVictoryCleanBlockScanRadius();
        int height = FinalBattleConfig.getVictoryCleanBlockScanHeight();
        BlockPos origin = activeState.origin;
        // Vertical range is clamped to 0..255 even if the origin is near the bottom or top.
        int minY = Math.max(0, origin.func_177956_o() - height);
        int maxY = Math.min(255, origin.func_177956_o() + height);
        for (int x = origin.func_177958_n() - radius; x <= origin.func_177958_n() + radius; x++) {
            for (int z = origin.func_177952_p() - radius; z <= origin.func_177952_p() + radius; z++) {
                for (int y = minY; y <= maxY; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // The loaded check comes first, so block state is only read at loaded
                    // positions.
                    if (!isBlockLoaded(world, pos) || !cleanIds.contains(blockKey(world, pos))) {
                        continue;
                    }
                    if (setBlockToAir(world, pos)) {
                        cleaned++;
                    }
                }
            }
        }
        return cleaned;
    }

    /**
     * False on any failure, so uncertain positions are skipped by the cleanup.
     */
    private static boolean isBlockLoaded(World world, BlockPos pos) {
        try {
            Method method;
            try {
                method = world.getClass().getMethod("func_175667_e", BlockPos.class);
            } catch (NoSuchMethodException missingSrgName) {
                method = world.getClass().getMethod("isBlockLoaded", BlockPos.class);
            }
            Object result = method.invoke(world, pos);
            return Boolean.TRUE.equals(result);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Registry name of the block at pos, or an empty string when it cannot be read, which never
     * matches a trimmed non-empty clean id.
     */
    private static String blockKey(World world, BlockPos pos) {
        try {
            Method method;
            try {
                method = world.getClass().getMethod("func_180495_p", BlockPos.class);
            } catch (NoSuchMethodException missingSrgName) {
                method = world.getClass().getMethod("getBlockState", BlockPos.class);
            }
            Object state = method.invoke(world, pos);
            if (!(state instanceof IBlockState)) {
                return "";
            }
            Block block = ((IBlockState) state).func_177230_c();
            ResourceLocation key = block == null ? null : block.getRegistryName();
            return key == null ? "" : key.toString();
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * A non-Boolean result counts as success; any exception counts as failure.
     */
    private static boolean setBlockToAir(World world, BlockPos pos) {
        try {
            Method method;
            try {
                method = world.getClass().getMethod("func_175698_g", BlockPos.class);
            } catch (NoSuchMethodException missingSrgName) {
                method = world.getClass().getMethod("setBlockToAir", BlockPos.class);
            }
            Object result = method.invoke(world, pos);
            return !(result instanceof Boolean) || ((Boolean) result).booleanValue();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Does nothing when no battle is active or punishment is disabled. Otherwise it despawns the
     * normal wave mobs, replaces any previous punishment with one for this battle, and tries the
     * first spawn batch at once.
     */
    private static void startFailurePunishment(String detail) {
        if (activeState == null || !FinalBattleConfig.getFailurePunishmentEnabled()) {
            return;
        }
        int despawned = despawnNormalBattleSpawnedEntities();
        punishmentState = new PunishmentState(activeState.battleId, activeState.dimension, activeState.origin);
        String suffix = detail == null || detail.length() == 0 ? "" : " | " + detail;
        sendMessage("[OverLast] Final battle failed. Punishment has begun." + suffix);
        logFinalBattleDiagnostic("[OverLast FinalBattle Punishment] normal battle-spawned entities despawned="
                + despawned + ".");
        logFinalBattleSummary("[OverLast FinalBattle] punishment started battleId="
                + punishmentState.battleId + " dim=" + punishmentState.dimension + ".");
        spawnPunishmentEntities();
    }

    /**
     * Separates battle enemies from punishment spawns. Only entities tagged for
     * the active battle without the punishment tag are despawned; punishment
     * enemies and non-battle mobs are left alone.
     */
    private static int despawnNormalBattleSpawnedEntities() {
        if (activeState == null) {
            return 0;
        }
        MinecraftServer server = server();
        if (server == null) {
            return 0;
        }
        // Only the battle dimension is searched.
        World world = server.func_71218_a(activeState.dimension);
        if (world == null) {
            return 0;
        }
        int despawned = 0;
        try {
            List entities = loadedEntities(world);
            if (entities == null) {
                return 0;
            }
            String battleId = activeState.battleId;
            for (int i = 0; i < entities.size(); i++) {
                Object object = entities.get(i);
                if (!(object instanceof Entity)) {
                    continue;
                }
                Entity entity = (Entity) object;
                if (entity.field_70128_L) {
                    continue;
                }
                // Needs this battle's tag and id and no punishment tag.
                if (!hasBattleTag(entity, battleId) || hasBooleanTag(entity, PUNISHMENT_TAG)) {
                    continue;
                }
                if (setEntityDead(entity)) {
                    despawned++;
                }
            }
        } catch (Exception ignored) {
        }
        return despawned;
    }

    /**
     * Retries spawning each tick until a batch has been attempted, refreshes effects every
     * interval (0 disables refreshes), and ends after the configured duration. Spawned entities
     * stay in the world when it ends.
     */
    private static void tickPunishment() {
        if (punishmentState == null) {
            return;
        }
        punishmentState.elapsedTicks++;
        if (!punishmentState.spawned) {
            spawnPunishmentEntities();
        }
        int interval = FinalBattleConfig.getFailurePunishmentEffectRefreshIntervalTicks();
        if (interval > 0 && punishmentState.elapsedTicks % interval == 0) {
            refreshPunishmentEffects();
        }
        if (punishmentState.elapsedTicks >= FinalBattleConfig.getFailurePunishmentDurationTicks()) {
            sendMessage("[OverLast] Final battle punishment has ended. Spawned parasites remain.");
            logFinalBattleSummary("[OverLast FinalBattle] punishment ended battleId="
                    + punishmentState.battleId + " elapsedTicks=" + punishmentState.elapsedTicks);
            punishmentState = null;
        }
    }

    /**
     * Compares the validator result with the stored flag. A transition broadcasts damaged or
     * repaired and resets the warning counter, while continued damage re-broadcasts every 200
     * ticks.
     */
    private static void revalidateStructure() {
        if (activeState == null) {
            return;
        }
        MinecraftServer server = server();
        if (server == null) {
            return;
        }
        World world = server.func_71218_a(activeState.dimension);
        if (world == null) {
            return;
        }
        boolean valid = FinalBattleStructureValidator.validate(world, activeState.origin).valid;
        if (activeState.structureValid && !valid) {
            activeState.structureValid = false;
            activeState.structureWarningTicks = 0;
            sendMessage("[OverLast] Structure damaged; point gain halted.");
        } else if (!activeState.structureValid && valid) {
            activeState.structureValid = true;
            activeState.structureWarningTicks = 0;
            sendMessage("[OverLast] Structure repaired; point gain resumed.");
        } else if (!activeState.structureValid) {
            activeState.structureWarningTicks += STRUCTURE_CHECK_INTERVAL_TICKS;
            if (activeState.structureWarningTicks >= STRUCTURE_WARNING_INTERVAL_TICKS) {
                activeState.structureWarningTicks = 0;
                sendMessage("[OverLast] Structure damaged; point gain halted.");
            }
        }
    }

    /**
     * activeParticipants is rebuilt from scratch every tick, while participants only grows, so
     * leaving the radius drops a player from the active set but not from the registered set.
     */
    private static void updateActiveParticipants() {
        if (activeState == null) {
            return;
        }
        // Cleared before the early returns, so a missing server or world leaves zero active
        // participants for this tick.
        activeState.activeParticipants.clear();
        MinecraftServer server = server();
        if (server == null) {
            return;
        }
        World world = server.func_71218_a(activeState.dimension);
        if (world == null) {
            return;
        }
        List players = players(server);
        if (players == null) {
            return;
        }
        int radius = FinalBattleConfig.getParticipantRadius();
        for (int i = 0; i < players.size(); i++) {
            Object object = players.get(i);
            if (!(object instanceof EntityPlayer)) {
                continue;
            }
            EntityPlayer player = (EntityPlayer) object;
            // Compares world objects by identity, so players in other dimensions are excluded.
            if (player.field_70170_p != world) {
                continue;
            }
            if (activeState.isInsideScoringRadius(player.field_70165_t, player.field_70161_v, radius)) {
                String id = participantId(player);
                activeState.participants.add(id);
                activeState.activeParticipants.add(id);
            }
        }
    }

    /**
     * Counts consecutive ticks with nobody in range and fires once per full interval. For example,
     * with interval 200, a penalty fires at tick 200 of absence and the count restarts; any
     * present player resets it. The penalty subtracts points and adds wave time, capped at the
     * wave duration.
     */
    private static void applyAbsencePenalty() {
        if (activeState == null) {
            return;
        }
        if (!activeState.activeParticipants.isEmpty()) {
            activeState.absencePenaltyTicks = 0;
            return;
        }
        activeState.absencePenaltyTicks++;
        int interval = FinalBattleConfig.getAbsencePenaltyIntervalTicks();
        if (activeState.absencePenaltyTicks < interval) {
            return;
        }
        activeState.absencePenaltyTicks = 0;
        int scorePenalty = FinalBattleConfig.getAbsencePenaltyPoints();
        int timerPenalty = FinalBattleConfig.getAbsencePenaltyTimerTicks();
        // With both penalties disabled, the counter still resets but no message is sent.
        if (scorePenalty <= 0 && timerPenalty <= 0) {
            return;
        }
        if (scorePenalty > 0) {
            activeState.currentScore = penalizedScore(scorePenalty);
        }
        if (timerPenalty > 0) {
            // The added time is capped at the wave duration, so remaining time never goes
            // negative, and tick() then fails the battle on this tick.
            activeState.waveElapsedTicks += timerPenalty;
            if (activeState.waveElapsedTicks > activeState.waveDurationTicks) {
                activeState.waveElapsedTicks = activeState.waveDurationTicks;
            }
        }
        sendMessage("[OverLast] Arena absence penalty: no active participants within "
                + FinalBattleConfig.getParticipantRadius()
                + " blocks | scorePenalty=" + scorePenalty
                + " | timerPenalty=" + (timerPenalty / 20) + "s"
                + " | score=" + activeState.currentScore + "/" + scaledThreshold()
                + " | waveRemaining=" + (activeState.remainingWaveTicks() / 20) + "s");
    }

    /**
     * Runs the three optional cleanups in a fixed order: item drops, cleanup commands, then colony
     * entities.
     */
    private static void tickEventCleanup() {
        if (activeState == null) {
            return;
        }
        tickItemDropCleanup();
        tickSrpColonyCommandCleanup();
        tickSrpColonyCleanup();
    }

    /**
     * Each cleanup keeps its own counter in activeState and fires once per configured interval; an
     * interval of 0 or less disables it.
     */
    private static void tickItemDropCleanup() {
        if (activeState == null || !FinalBattleConfig.getClearItemDropsDuringBattle()) {
            return;
        }
        int interval = FinalBattleConfig.getClearItemDropsIntervalTicks();
        if (interval <= 0) {
            return;
        }
        activeState.itemDropCleanupTicks++;
        if (activeState.itemDropCleanupTicks < interval) {
            return;
        }
        activeState.itemDropCleanupTicks = 0;
        World world = activeWorld();
        if (world == null) {
            return;
        }
        // The radius comes from config; an item-drop radius of 0 or less removes items across the
        // whole loaded battle world.
        int removed = clearMatchingEntities(world,
                FinalBattleConfig.getClearItemDropsRadius(),
                new EntityMatcher() {
                    public boolean matches(Entity entity) {
                        return isItemEntity(entity);
                    }
                });
        if (removed > 0) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Cleanup] item drops removed="
                    + removed + " radius=" + FinalBattleConfig.getClearItemDropsRadius() + ".");
        }
    }

    private static void tickSrpColonyCleanup() {
        if (activeState == null || !FinalBattleConfig.getClearSrpColoniesDuringBattle()) {
            return;
        }
        int interval = FinalBattleConfig.getClearSrpColoniesIntervalTicks();
        if (interval <= 0) {
            return;
        }
        activeState.srpColonyCleanupTicks++;
        if (activeState.srpColonyCleanupTicks < interval) {
            return;
        }
        activeState.srpColonyCleanupTicks = 0;
        World world = activeWorld();
        if (world == null) {
            return;
        }
        int removed = clearMatchingEntities(world,
                FinalBattleConfig.getClearSrpColoniesRadius(),
                new EntityMatcher() {
                    public boolean matches(Entity entity) {
                        return isSrpColonyInfrastructureEntity(entity);
                    }
                });
        // Logged on every run, even when nothing was removed.
        logFinalBattleDiagnostic("[OverLast FinalBattle Cleanup] SRP colony/node entity cleanup removed="
                + removed + " radius=" + FinalBattleConfig.getClearSrpColoniesRadius()
                + " blockCleanup=no-op.");
    }

    private static void tickSrpColonyCommandCleanup() {
        if (activeState == null || !FinalBattleConfig.getClearSrpColoniesUsingCommandsDuringBattle()) {
            return;
        }
        int interval = FinalBattleConfig.getClearSrpColoniesCommandIntervalTicks();
        if (interval <= 0) {
            return;
        }
        activeState.srpColonyCommandCleanupTicks++;
        if (activeState.srpColonyCommandCleanupTicks < interval) {
            return;
        }
        activeState.srpColonyCommandCleanupTicks = 0;
        MinecraftServer server = server();
        World world = activeWorld();
        if (server == null || world == null) {
            return;
        }
        // Both commands run each interval through senders limited to their own command names,
        // positioned at the battle origin.
        int nodeResult = executeSrpCleanupCommand(server, world, "srpnodes", "srpnodes clearworld");
        int colonyResult = executeSrpCleanupCommand(server, world, "srpcolonies", "srpcolonies clearworld");
        logFinalBattleDiagnostic("[OverLast FinalBattle Cleanup] SRP command cleanup dimension="
                + activeState.dimension
                + " origin=" + position(activeState.origin)
                + " radiusConfig=" + FinalBattleConfig.getClearSrpColoniesCommandRadius()
                + " commands=srpnodes clearworld,srpcolonies clearworld"
                + " results=" + nodeResult + "," + colonyResult + ".");
    }

    /**
     * Returns the command's integer result, 0 for a non-Integer result, or -1 when the sender,
     * manager or method is missing or an exception occurs. A result of 0 or below is reported
     * through the one-time warning.
     */
    private static int executeSrpCleanupCommand(MinecraftServer server, World world, String commandName,
                                                String command) {
        try {
            Object sender = commandSenderProxy(server, null, world, commandName,
                    activeState == null ? null : activeState.origin);
            Object manager = commandManager(server);
            if (sender == null || manager == null) {
                warnSrpCleanupCommandOnce(commandName, "command manager or sender unavailable");
                return -1;
            }
            Method execute = commandExecuteMethod(manager, sender);
            if (execute == null) {
                warnSrpCleanupCommandOnce(commandName, "executeCommand method unavailable");
                return -1;
            }
            Object result = execute.invoke(manager, sender, command);
            int code = result instanceof Integer ? ((Integer) result).intValue() : 0;
            if (code <= 0) {
                warnSrpCleanupCommandOnce(commandName, "command returned " + code + " for '" + command + "'");
            }
            return code;
        } catch (Exception error) {
            warnSrpCleanupCommandOnce(commandName, error.getClass().getName());
            return -1;
        }
    }

    /**
     * Each known command warns only once; any other command name is logged every time.
     */
    private static void warnSrpCleanupCommandOnce(String commandName, String reason) {
        if ("srpnodes".equals(commandName)) {
            if (warnedSrpNodeCleanupCommandFailed) {
                return;
            }
            warnedSrpNodeCleanupCommandFailed = true;
        } else if ("srpcolonies".equals(commandName)) {
            if (warnedSrpColonyCleanupCommandFailed) {
                return;
            }
            warnedSrpColonyCleanupCommandFailed = true;
        }
        logFinalBattleDiagnostic("[OverLast FinalBattle Cleanup] SRP cleanup command failed command="
                + commandName + " reason=" + reason + ".");
    }

    /**
     * Removes entities tagged for this battle but not for punishment, with radius 0 so the whole
     * loaded battle world is searched.
     */
    private static void clearPriorWaveBattleSpawnedEntities() {
        if (activeState == null || !FinalBattleConfig.getClearBattleSpawnedMobsOnWaveAdvance()) {
            return;
        }
        World world = activeWorld();
        if (world == null) {
            return;
        }
        final String battleId = activeState.battleId;
        int removed = clearMatchingEntities(world, 0, new EntityMatcher() {
            public boolean matches(Entity entity) {
                return hasBattleTag(entity, battleId)
                        && !hasBooleanTag(entity, PUNISHMENT_TAG);
            }
        });
        if (removed > 0) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Cleanup] prior-wave battle-spawned entities removed="
                    + removed + ".");
        }
    }

    /**
     * Shared removal loop over the world's loaded entities. Dead entities and players are always
     * skipped, a positive radius limits the search to that x/z circle around the origin, and
     * exceptions end the loop while keeping the count so far.
     */
    private static int clearMatchingEntities(World world, int radius, EntityMatcher matcher) {
        if (activeState == null || world == null || matcher == null) {
            return 0;
        }
        int removed = 0;
        try {
            List entities = loadedEntities(world);
            if (entities == null) {
                return 0;
            }
            for (int i = 0; i < entities.size(); i++) {
                Object object = entities.get(i);
                if (!(object instanceof Entity)) {
                    continue;
                }
                Entity entity = (Entity) object;
                if (entity.field_70128_L || entity instanceof EntityPlayer) {
                    continue;
                }
                if (radius > 0 && !activeState.isInsideScoringRadius(entity.field_70165_t,
                        entity.field_70161_v, radius)) {
                    continue;
                }
                if (!matcher.matches(entity)) {
                    continue;
                }
                if (setEntityDead(entity)) {
                    removed++;
                }
            }
        } catch (Exception ignored) {
        }
        return removed;
    }

    /**
     * Exact class-name match, so subclasses of the item entity are not treated as items.
     */
    private static boolean isItemEntity(Entity entity) {
        if (entity == null) {
            return false;
        }
        String className = entity.getClass().getName();
        return "net.minecraft.entity.item.EntityItem".equals(className);
    }

    /**
     * Matches parasite entities whose registry key or class name contains one of the listed words,
     * case-insensitively.
     */
    private static boolean isSrpColonyInfrastructureEntity(Entity entity) {
        if (entity == null || !isSrParasitesEntity(entity)) {
            return false;
        }
        String key = registryKey(entity);
        String className = entity.getClass().getName();
        String text = ((key == null ? "" : key) + " " + (className == null ? "" : className)).toLowerCase();
        return text.indexOf("colony") >= 0
                || text.indexOf("node") >= 0
                || text.indexOf("nexus") >= 0
                || text.indexOf("dispatcher") >= 0
                || text.indexOf("beckon") >= 0;
    }

    /**
     * World for the active dimension, or null without a battle or server.
     */
    private static World activeWorld() {
        if (activeState == null) {
            return null;
        }
        MinecraftServer server = server();
        return server == null ? null : server.func_71218_a(activeState.dimension);
    }

    /**
     * Applies only to registered participants or players inside the participant radius in the
     * battle dimension, and the dying player is registered as well.
     */
    private static void applyPlayerDeathPenalty(EntityPlayer player) {
        if (activeState == null || player == null || !isRelevantParticipant(player)) {
            return;
        }
        int penalty = FinalBattleConfig.getDeathPenaltyPoints();
        if (penalty <= 0) {
            return;
        }
        addParticipant(player);
        activeState.currentScore = penalizedScore(penalty);
        sendMessage("[OverLast] Player death penalty: -" + penalty + " points"
                + " | score=" + activeState.currentScore + "/" + scaledThreshold());
    }

    /**
     * Caller must have checked activeState. Example: score 3 minus penalty 5 gives -2, which
     * becomes 0 unless negative scores are allowed.
     */
    private static int penalizedScore(int penalty) {
        int score = activeState.currentScore - penalty;
        return FinalBattleConfig.getAllowNegativeScore() || score >= 0 ? score : 0;
    }

    /**
     * Active player count is raised to the configured minimum, scaled per extra player, capped at
     * the max scale, then rounded up. For example, threshold 100, three active players, 0.25 per
     * extra player and max 2.0 give 1.5, so 150.
     */
    private static int scaledThreshold() {
        if (activeState == null) {
            return 0;
        }
        if (!FinalBattleConfig.getMultiplayerScalingEnabled()) {
            return activeState.threshold;
        }
        int active = Math.max(FinalBattleConfig.getMultiplayerMinActivePlayers(),
                activeState.activeParticipants.size());
        double scale = 1.0D + ((active - 1)
                * FinalBattleConfig.getMultiplayerScalePerExtraPlayer());
        scale = Math.min(FinalBattleConfig.getMultiplayerMaxScale(), scale);
        return (int) Math.ceil(activeState.threshold * scale);
    }

    /**
     * Cooldown counters tick down every call. Each warning fires when its condition holds and its
     * counter is at zero, then waits out the cooldown before it can repeat.
     */
    private static void sendWaveWarnings() {
        if (activeState == null) {
            return;
        }
        if (activeState.nearCompletionWarningTicks > 0) {
            activeState.nearCompletionWarningTicks--;
        }
        if (activeState.lowTimeWarningTicks > 0) {
            activeState.lowTimeWarningTicks--;
        }
        int threshold = scaledThreshold();
        int remainingPoints = threshold - activeState.currentScore;
        if (remainingPoints < 0) {
            remainingPoints = 0;
        }
        int secondsRemaining = activeState.remainingWaveTicks() / 20;
        int cooldown = FinalBattleConfig.getWarningRepeatCooldownTicks();
        if (FinalBattleConfig.getNearCompletionWarningsEnabled()
                && activeState.nearCompletionWarningTicks <= 0
                && threshold > 0) {
            // Integer math; for example 45 of 60 gives 75 percent. Near-completion also fires when
            // the remaining points fall to the configured amount, whichever comes first.
            int percent = activeState.currentScore * 100 / threshold;
            if (percent >= FinalBattleConfig.getNearCompletionWarningPercent()
                    || remainingPoints <= FinalBattleConfig.getNearCompletionWarningRemainingPoints()) {
                activeState.nearCompletionWarningTicks = cooldown;
                broadcastProgressMessage(warningMessage("Near completion", threshold,
                        remainingPoints, secondsRemaining));
            }
        }
        if (FinalBattleConfig.getLowTimeWarningsEnabled()
                && activeState.lowTimeWarningTicks <= 0
                && secondsRemaining <= FinalBattleConfig.getLowTimeWarningSeconds()) {
            activeState.lowTimeWarningTicks = cooldown;
            broadcastProgressMessage(warningMessage("Low time", threshold, remainingPoints,
                    secondsRemaining));
        }
    }

    /**
     * Uses the zero-based wave index, unlike the announcements, which show index plus one.
     */
    private static String warningMessage(String label, int threshold, int remainingPoints,
                                         int secondsRemaining) {
        return "[OverLast] " + label + " warning"
                + " | wave=" + activeState.currentWaveIndex
                + " | score=" + activeState.currentScore + "/" + threshold
                + " | pointsRemaining=" + remainingPoints
                + " | secondsRemaining=" + secondsRemaining;
    }

    /**
     * Registered participants count wherever they are; others must be in the battle dimension
     * inside the participant radius.
     */
    private static boolean isRelevantParticipant(EntityPlayer player) {
        if (activeState == null || player == null) {
            return false;
        }
        if (activeState.participants.contains(participantId(player))) {
            return true;
        }
        return worldDimension(player.field_70170_p) == activeState.dimension
                && activeState.isInsideScoringRadius(player.field_70165_t,
                player.field_70161_v,
                FinalBattleConfig.getParticipantRadius());
    }

    /**
     * Runs when the wave's elapsed ticks hit a multiple of the wave spawn interval; 0 or less
     * disables spawning. Each entry spawns count entities unless the alive cap is reached, which
     * stops the whole batch. For example, cap 10 with 7 alive allows 3 spawns.
     */
    private static void tickSpawning() {
        if (activeState == null) {
            return;
        }
        int interval = FinalBattleConfig.getWaveSpawnInterval(activeState.currentWaveIndex);
        if (interval <= 0 || activeState.waveElapsedTicks % interval != 0) {
            return;
        }
        List<FinalBattleConfig.WaveSpawnEntry> entries = FinalBattleConfig.getWaveSpawns(
                activeState.currentWaveIndex);
        if (entries.isEmpty()) {
            return;
        }
        MinecraftServer server = server();
        if (server == null) {
            return;
        }
        World world = server.func_71218_a(activeState.dimension);
        if (world == null) {
            return;
        }
        int maxAlive = FinalBattleConfig.getWaveMaxAlive(activeState.currentWaveIndex);
        int alive = countBattleSpawnedAlive(world);
        // A cap of 0 or less means unlimited.
        if (maxAlive > 0 && alive >= maxAlive) {
            sendSpawnDebug("[OverLast] Wave spawn skipped: max alive reached "
                    + alive + "/" + maxAlive + ".");
            return;
        }
        int spawned = 0;
        int radius = FinalBattleConfig.getWaveSpawnRadius(activeState.currentWaveIndex);
        int minDistance = FinalBattleConfig.getMinSpawnDistance();
        for (int i = 0; i < entries.size(); i++) {
            FinalBattleConfig.WaveSpawnEntry entry = entries.get(i);
            for (int j = 0; j < entry.count; j++) {
                // Only successful spawns count toward the cap, so failed creations and missing
                // positions do not use up slots.
                if (maxAlive > 0 && alive + spawned >= maxAlive) {
                    sendSpawnDebug("[OverLast] Wave spawn skipped: max alive reached "
                            + (alive + spawned) + "/" + maxAlive + ".");
                    sendSpawnBatch(spawned, alive, maxAlive);
                    return;
                }
                Entity entity = createEntity(entry.entityId, world);
                if (entity == null) {
                    sendSpawnDebug("[OverLast] Wave spawn skipped: missing entity ID " + entry.entityId + ".");
                    continue;
                }
                // Each entity gets its own random position; a failure skips that one entity only.
                BlockPos pos = findSpawnPosition(world, activeState.origin, radius, minDistance);
                if (pos == null) {
                    sendSpawnDebug("[OverLast] Wave spawn skipped: no safe position for " + entry.entityId + ".");
                    continue;
                }
                setEntityPosition(entity, pos.func_177958_n() + 0.5D, pos.func_177956_o(),
                        pos.func_177952_p() + 0.5D);
                // The tag must be written before applyBattleEntityGlowing, which only acts on
                // tagged entities.
                tagBattleEntity(entity);
                applyBattleEntityGlowing(entity, "applied");
                if (spawnEntity(world, entity)) {
                    spawned++;
                }
            }
        }
        sendSpawnBatch(spawned, alive, maxAlive);
    }

    /**
     * Spawns one batch around the punished origin. A missing server or world leaves spawned false
     * so the next tick retries. When the tagged count is already at the cap, every configured
     * spawn is counted as skipped and the batch is marked done.
     */
    private static void spawnPunishmentEntities() {
        if (punishmentState == null) {
            return;
        }
        MinecraftServer server = server();
        if (server == null) {
            return;
        }
        World world = server.func_71218_a(punishmentState.dimension);
        if (world == null) {
            return;
        }
        List<FinalBattleConfig.WaveSpawnEntry> entries = FinalBattleConfig.getFailurePunishmentSpawns();
        if (entries.isEmpty()) {
            punishmentState.spawned = true;
            logFinalBattleSummary("[OverLast FinalBattle] no configured punishment spawns.");
            return;
        }
        int maxAlive = FinalBattleConfig.getFailurePunishmentMaxAlive();
        int alive = countPunishmentAlive(world);
        int attempted = 0;
        int spawned = 0;
        int skippedMaxAlive = 0;
        int skippedMissingEntity = 0;
        int skippedNoSafePosition = 0;
        if (maxAlive > 0 && alive >= maxAlive) {
            for (int i = 0; i < entries.size(); i++) {
                attempted += entries.get(i).count;
            }
            skippedMaxAlive = attempted;
            punishmentState.spawned = true;
            sendPunishmentSpawned(attempted, spawned, alive, maxAlive, skippedMaxAlive,
                    skippedMissingEntity, skippedNoSafePosition);
            return;
        }
        int radius = FinalBattleConfig.getFailurePunishmentSpawnRadius();
        int minDistance = FinalBattleConfig.getFailurePunishmentMinSpawnDistance();
        for (int i = 0; i < entries.size(); i++) {
            FinalBattleConfig.WaveSpawnEntry entry = entries.get(i);
            for (int j = 0; j < entry.count; j++) {
                attempted++;
                // Unlike wave spawning, hitting the cap keeps looping so each remaining slot is
                // counted in skippedMaxAlive.
                if (maxAlive > 0 && alive + spawned >= maxAlive) {
                    skippedMaxAlive++;
                    continue;
                }
                Entity entity = createEntity(entry.entityId, world);
                if (entity == null) {
                    skippedMissingEntity++;
                    continue;
                }
                BlockPos pos = findSpawnPosition(world, punishmentState.origin, radius, minDistance);
                if (pos == null) {
                    skippedNoSafePosition++;
                    continue;
                }
                setEntityPosition(entity, pos.func_177958_n() + 0.5D, pos.func_177956_o(),
                        pos.func_177952_p() + 0.5D);
                // Tagged before spawning; effects and glowing are applied only after the world
                // accepted the entity.
                tagPunishmentEntity(entity);
                if (spawnEntity(world, entity)) {
                    applyPunishmentEffects(entity);
                    applyPunishmentGlowing(entity);
                    spawned++;
                }
            }
        }
        sendPunishmentSpawned(attempted, spawned, alive, maxAlive, skippedMaxAlive,
                skippedMissingEntity, skippedNoSafePosition);
        // Set after the batch even if nothing spawned, so punishment never spawns a second batch.
        punishmentState.spawned = true;
    }

    /**
     * Players see a message only when something spawned; the full breakdown goes to the diagnostic
     * log.
     */
    private static void sendPunishmentSpawned(int attempted, int spawned, int aliveBefore,
                                              int maxAlive, int skippedMaxAlive,
                                              int skippedMissingEntity,
                                              int skippedNoSafePosition) {
        if (spawned > 0) {
            sendMessage("[OverLast] Failure punishment spawned " + spawned + " parasites.");
        }
        logFinalBattleDiagnostic("[OverLast FinalBattle Punishment] spawn batch attempted=" + attempted
                + " spawned=" + spawned
                + " taggedAliveBefore=" + aliveBefore
                + " maxAlive=" + maxAlive
                + " skippedMaxAlive=" + skippedMaxAlive
                + " skippedMissingEntity=" + skippedMissingEntity
                + " skippedNoSafePosition=" + skippedNoSafePosition + ".");
    }

    private static void sendSpawnBatch(int spawned, int aliveBefore, int maxAlive) {
        if (spawned > 0) {
            sendSpawnDebug("[OverLast] Wave spawn batch: spawned=" + spawned
                    + " | taggedAliveBefore=" + aliveBefore
                    + " | maxAlive=" + maxAlive + ".");
        }
    }

    /**
     * Tries the readable method name first, then the other; returns null for an unknown id, a
     * non-Entity result or any exception.
     */
    private static Entity createEntity(String entityId, World world) {
        try {
            Class entityList = Class.forName(ENTITY_LIST_CLASS);
            Method method;
            try {
                method = entityList.getMethod("createEntityByIDFromName", ResourceLocation.class, World.class);
            } catch (NoSuchMethodException missingMcpName) {
                method = entityList.getMethod("func_188429_b", ResourceLocation.class, World.class);
            }
            Object result = method.invoke(null, new ResourceLocation(entityId), world);
            return result instanceof Entity ? (Entity) result : null;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * A non-Boolean return counts as success; exceptions count as failure.
     */
    private static boolean spawnEntity(World world, Entity entity) {
        try {
            Method method;
            try {
                method = world.getClass().getMethod("func_72838_d", Entity.class);
            } catch (NoSuchMethodException missingSrgName) {
                method = world.getClass().getMethod("spawnEntity", Entity.class);
            }
            Object result = method.invoke(world, entity);
            return !(result instanceof Boolean) || ((Boolean) result).booleanValue();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Refresh interval is half the glow duration but at least 20 ticks. For example, duration 200
     * refreshes every 100 ticks, and duration 30 every 20.
     */
    private static void refreshBattleEntityGlowing() {
        if (activeState == null || !FinalBattleConfig.getSpawnedEntityGlowing()) {
            return;
        }
        int duration = FinalBattleConfig.getSpawnedEntityGlowingDurationTicks();
        int refreshInterval = Math.max(20, duration / 2);
        if (activeState.elapsedTicks % refreshInterval != 0) {
            return;
        }
        MinecraftServer server = server();
        if (server == null) {
            return;
        }
        World world = server.func_71218_a(activeState.dimension);
        if (world == null) {
            return;
        }
        try {
            List entities = loadedEntities(world);
            if (entities == null) {
                return;
            }
            int refreshed = 0;
            for (int i = 0; i < entities.size(); i++) {
                Object object = entities.get(i);
                if (!(object instanceof Entity)) {
                    continue;
                }
                Entity entity = (Entity) object;
                if (entity.field_70128_L || !hasBattleTag(entity)) {
                    continue;
                }
                if (applyBattleEntityGlowing(entity, "refreshed")) {
                    refreshed++;
                }
            }
            if (refreshed > 0) {
                logSpawnDebugIfEnabled("[OverLast] Battle spawned entity glowing refreshed: count="
                        + refreshed + " | durationTicks=" + duration + ".");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks up the three potions each interval and applies prey to players in range and rage or
     * senses to loaded parasites in the battle world; an interval of 0 or less disables this.
     */
    private static void refreshBattleEffects() {
        if (activeState == null) {
            return;
        }
        int interval = FinalBattleConfig.getBattleEffectRefreshIntervalTicks();
        if (interval <= 0 || activeState.elapsedTicks % interval != 0) {
            return;
        }
        MinecraftServer server = server();
        if (server == null) {
            return;
        }
        World world = server.func_71218_a(activeState.dimension);
        if (world == null) {
            return;
        }
        Object prey = potion(PREY_POTION_ID);
        Object rage = potion(RAGE_POTION_ID);
        Object senses = potion(SENSES_POTION_ID);
        int playersAffected = applyPlayerPreyEffect(server, world, prey);
        int parasitesAffected = applyParasiteEffects(world, rage, senses);
        if (playersAffected > 0 || parasitesAffected > 0) {
            logFinalBattleDiagnostic("[OverLast FinalBattle Effects] refreshed players="
                    + playersAffected + " parasites=" + parasitesAffected);
        }
    }

    /**
     * Players must be in the battle world and inside the participant radius.
     */
    private static int applyPlayerPreyEffect(MinecraftServer server, World world, Object prey) {
        if (!FinalBattleConfig.getApplyPlayerPreyEffect() || prey == null) {
            return 0;
        }
        List players = players(server);
        if (players == null) {
            return 0;
        }
        int affected = 0;
        int radius = FinalBattleConfig.getParticipantRadius();
        for (int i = 0; i < players.size(); i++) {
            Object object = players.get(i);
            if (!(object instanceof EntityPlayer)) {
                continue;
            }
            EntityPlayer player = (EntityPlayer) object;
            if (player.field_70170_p != world) {
                continue;
            }
            if (!activeState.isInsideScoringRadius(player.field_70165_t, player.field_70161_v, radius)) {
                continue;
            }
            if (applyPotionEffect(player, prey, FinalBattleConfig.getPlayerPreyEffectAmplifier())) {
                affected++;
            }
        }
        return affected;
    }

    /**
     * Returns 0 at once when neither effect is both enabled and resolvable. An entity counts once
     * even if it received both effects.
     */
    private static int applyParasiteEffects(World world, Object rage, Object senses) {
        if ((!FinalBattleConfig.getApplyParasiteRageEffect() || rage == null)
                && (!FinalBattleConfig.getApplyParasiteSensesEffect() || senses == null)) {
            return 0;
        }
        try {
            List entities = loadedEntities(world);
            if (entities == null) {
                return 0;
            }
            Class livingBase = livingBaseClass();
            int affected = 0;
            for (int i = 0; i < entities.size(); i++) {
                Object object = entities.get(i);
                if (!(object instanceof Entity)) {
                    continue;
                }
                Entity entity = (Entity) object;
                // && binds tighter than ||: skip dead entities, non-living ones when the living
                // class is known, and any non-parasite.
                if (entity.field_70128_L || livingBase != null && !livingBase.isInstance(entity)
                        || !isSrParasitesEntity(entity)) {
                    continue;
                }
                boolean applied = false;
                if (FinalBattleConfig.getApplyParasiteRageEffect() && rage != null) {
                    applied |= applyPotionEffect(entity, rage, FinalBattleConfig.getParasiteRageEffectAmplifier());
                }
                if (FinalBattleConfig.getApplyParasiteSensesEffect() && senses != null) {
                    applied |= applyPotionEffect(entity, senses, FinalBattleConfig.getParasiteSensesEffectAmplifier());
                }
                if (applied) {
                    affected++;
                }
            }
            return affected;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Matches either an srparasites registry namespace or a class in the parasite package.
     */
    private static boolean isSrParasitesEntity(Entity entity) {
        String key = registryKey(entity);
        if (key != null && key.startsWith("srparasites:")) {
            return true;
        }
        return entity.getClass().getName().startsWith("com.dhanantry.scapeandrunparasites.");
    }

    /**
     * Refreshes effects on loaded, living entities tagged for the current punishment.
     */
    private static void refreshPunishmentEffects() {
        if (punishmentState == null) {
            return;
        }
        MinecraftServer server = server();
        if (server == null) {
            return;
        }
        World world = server.func_71218_a(punishmentState.dimension);
        if (world == null) {
            return;
        }
        try {
            List entities = loadedEntities(world);
            if (entities == null) {
                return;
            }
            Class livingBase = livingBaseClass();
            int refreshed = 0;
            for (int i = 0; i < entities.size(); i++) {
                Object object = entities.get(i);
                if (!(object instanceof Entity)) {
                    continue;
                }
                Entity entity = (Entity) object;
                if (entity.field_70128_L || !hasPunishmentTag(entity)) {
                    continue;
                }
                if (livingBase != null && !livingBase.isInstance(entity)) {
                    continue;
                }
                if (applyPunishmentEffects(entity)) {
                    refreshed++;
                }
            }
            if (refreshed > 0) {
                logFinalBattleDiagnostic("[OverLast FinalBattle Punishment] effects refreshed count="
                        + refreshed + ".");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every effect lasts 40 ticks longer than the refresh interval, with a floor of 60, so it does
     * not lapse between refreshes. For example, interval 100 gives 140 ticks, and interval 0 gives
     * 60. Returns true if any effect applied.
     */
    private static boolean applyPunishmentEffects(Entity entity) {
        boolean applied = false;
        Object strength = potion(STRENGTH_POTION_ID);
        Object resistance = potion(RESISTANCE_POTION_ID);
        Object rage = potion(RAGE_POTION_ID);
        Object senses = potion(SENSES_POTION_ID);
        Object invisibility = potion(INVISIBILITY_POTION_ID);
        int duration = Math.max(60, FinalBattleConfig.getFailurePunishmentEffectRefreshIntervalTicks() + 40);
        applied |= applyPotionEffect(entity, strength,
                FinalBattleConfig.getFailurePunishmentStrengthAmplifier(), duration);
        applied |= applyPotionEffect(entity, resistance,
                FinalBattleConfig.getFailurePunishmentResistanceAmplifier(), duration);
        applied |= applyPotionEffect(entity, rage,
                FinalBattleConfig.getFailurePunishmentRageAmplifier(), duration);
        applied |= applyPotionEffect(entity, senses,
                FinalBattleConfig.getFailurePunishmentSensesAmplifier(), duration);
        applied |= applyPotionEffect(entity, invisibility,
                FinalBattleConfig.getFailurePunishmentInvisibilityAmplifier(), duration);
        return applied;
    }

    /**
     * A missing potion returns null, which applyPotionEffect treats as "apply nothing".
     */
    private static Object potion(String id) {
        Object potion = potionFromRegistry(id);
        if (potion == null) {
            warnMissingPotionOnce(id);
        }
        return potion;
    }

    /**
     * Reads the Forge POTIONS registry by reflection; any failure yields null.
     */
    private static Object potionFromRegistry(String id) {
        try {
            Class forgeRegistries = Class.forName("net.minecraftforge.fml.common.registry.ForgeRegistries");
            Object registry = forgeRegistries.getField("POTIONS").get(null);
            Method method = registry.getClass().getMethod("getValue", ResourceLocation.class);
            return method.invoke(registry, new ResourceLocation(id));
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Uses the general battle effect duration from config.
     */
    private static boolean applyPotionEffect(Object living, Object potion, int amplifier) {
        return applyPotionEffect(living, potion, amplifier,
                FinalBattleConfig.getBattleEffectDurationTicks());
    }

    /**
     * Builds PotionEffect(potion, duration, amplifier, ambient true, particles false) and adds it
     * by either method name. Returns false for null inputs or any reflection failure.
     */
    private static boolean applyPotionEffect(Object living, Object potion, int amplifier,
                                             int durationTicks) {
        if (living == null || potion == null) {
            return false;
        }
        try {
            Class potionClass = Class.forName("net.minecraft.potion.Potion");
            Class potionEffectClass = Class.forName("net.minecraft.potion.PotionEffect");
            Object effect = potionEffectClass.getConstructor(potionClass, Integer.TYPE, Integer.TYPE,
                            Boolean.TYPE, Boolean.TYPE)
                    .newInstance(potion, Integer.valueOf(durationTicks), Integer.valueOf(amplifier),
                            Boolean.TRUE, Boolean.FALSE);
            Method method;
            try {
                method = living.getClass().getMethod("func_70690_d", potionEffectClass);
            } catch (NoSuchMethodException missingSrgName) {
                method = living.getClass().getMethod("addPotionEffect", potionEffectClass);
            }
            method.invoke(living, effect);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Unknown ids skip every guard and are logged on each call.
     */
    private static void warnMissingPotionOnce(String id) {
        if (STRENGTH_POTION_ID.equals(id) || RESISTANCE_POTION_ID.equals(id)
                || INVISIBILITY_POTION_ID.equals(id)) {
            if (!WARNED_MISSING_POTIONS.add(id)) {
                return;
            }
        } else if (PREY_POTION_ID.equals(id)) {
            if (warnedMissingPreyPotion) {
                return;
            }
            warnedMissingPreyPotion = true;
        } else if (RAGE_POTION_ID.equals(id)) {
            if (warnedMissingRagePotion) {
                return;
            }
            warnedMissingRagePotion = true;
        } else if (SENSES_POTION_ID.equals(id)) {
            if (warnedMissingSensesPotion) {
                return;
            }
            warnedMissingSensesPotion = true;
        }
        logFinalBattleDiagnostic("[OverLast FinalBattle Effects] Missing potion " + id
                + "; skipping effect application.");
    }

    /**
     * Requires an active battle, glowing enabled and this battle's tag. Only the first application
     * is logged per entity; refreshes are counted by the caller.
     */
    private static boolean applyBattleEntityGlowing(Entity entity, String action) {
        if (activeState == null || entity == null || !FinalBattleConfig.getSpawnedEntityGlowing()
                || !hasBattleTag(entity)) {
            return false;
        }
        if (!setEntityGlowing(entity)) {
            return false;
        }
        if ("applied".equals(action)) {
            logSpawnDebugIfEnabled("[OverLast] Battle spawned entity glowing applied: "
                    + entityKey(entity)
                    + " | durationTicks="
                    + FinalBattleConfig.getSpawnedEntityGlowingDurationTicks() + ".");
        }
        return true;
    }

    private static boolean applyPunishmentGlowing(Entity entity) {
        if (!FinalBattleConfig.getFailurePunishmentGlowing() || entity == null) {
            return false;
        }
        return setEntityGlowing(entity);
    }

    /**
     * Uses the cached method lookup; returns false when the method cannot be found or the call
     * throws.
     */
    private static boolean setEntityGlowing(Entity entity) {
        try {
            Method method = resolveMethod("Entity.setGlowing", Entity.class,
                    "func_184195_f", "setGlowing", Boolean.TYPE);
            if (method == null) {
                return false;
            }
            method.invoke(entity, Boolean.TRUE);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Marks the entity through the cached method; the boolean says only whether the call
     * succeeded.
     */
    private static boolean setEntityDead(Entity entity) {
        try {
            Method method = resolveMethod("Entity.setDead", Entity.class,
                    "func_70106_y", "setDead");
            if (method == null) {
                return false;
            }
            method.invoke(entity);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Failures are ignored, leaving the entity at its created position.
     */
    private static void setEntityPosition(Entity entity, double x, double y, double z) {
        try {
            Method method = resolveMethod("Entity.setPosition", Entity.class,
                    "func_70107_b", "setPosition", Double.TYPE, Double.TYPE, Double.TYPE);
            if (method == null) {
                return;
            }
            method.invoke(entity, x, y, z);
        } catch (Exception ignored) {
        }
    }

    /**
     * Tries the first name and then the second with the same parameters, caching success or
     * failure under cacheKey. A failure is never retried in this run.
     */
    private static Method resolveMethod(String cacheKey, Class owner, String srgName,
                                        String mcpName, Class... parameterTypes) {
        if (ENTITY_METHOD_UNAVAILABLE.contains(cacheKey)) {
            return null;
        }
        Method cached = ENTITY_METHOD_CACHE.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        try {
            Method method;
            try {
                method = owner.getMethod(srgName, parameterTypes);
            } catch (NoSuchMethodException missingSrgName) {
                method = owner.getMethod(mcpName, parameterTypes);
            }
            ENTITY_METHOD_CACHE.put(cacheKey, method);
            return method;
        } catch (Exception error) {
            ENTITY_METHOD_UNAVAILABLE.add(cacheKey);
            return null;
        }
    }

    /**
     * Caches a class by key; a failed load is remembered and not retried.
     */
    private static Class resolveClass(String cacheKey, String className) {
        if (CLASS_UNAVAILABLE.contains(cacheKey)) {
            return null;
        }
        Class cached = CLASS_CACHE.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        try {
            Class resolved = Class.forName(className);
            CLASS_CACHE.put(cacheKey, resolved);
            return resolved;
        } catch (Exception error) {
            CLASS_UNAVAILABLE.add(cacheKey);
            return null;
        }
    }

    /**
     * Up to 24 random tries within the ring from minDistance to max(radius, minDistance). For
     * example, radius 20 and minDistance 10 give distances 10 to 20. A candidate sits one block
     * above the top surface and needs two air blocks and enough distance from the origin; after 24
     * misses it returns null.
     */
    private static BlockPos findSpawnPosition(World world, BlockPos origin, int radius, int minDistance) {
        int effectiveRadius = Math.max(radius, minDistance);
        for (int i = 0; i < 24; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
            int distance = minDistance + RANDOM.nextInt(Math.max(1, effectiveRadius - minDistance + 1));
            int x = origin.func_177958_n() + (int) Math.round(Math.cos(angle) * distance);
            int z = origin.func_177952_p() + (int) Math.round(Math.sin(angle) * distance);
            BlockPos top = topPosition(world, origin, new BlockPos(x, origin.func_177956_o(), z));
            BlockPos pos = new BlockPos(top.func_177958_n(), top.func_177956_o() + 1,
                    top.func_177952_p());
            BlockPos above = new BlockPos(pos.func_177958_n(), pos.func_177956_o() + 1,
                    pos.func_177952_p());
            if (isOutsideRitualArea(pos, origin, minDistance) && isAir(world, pos) && isAir(world, above)) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Horizontal distance only, with a floor of 8 blocks; for example minDistance 5 still requires
     * dx² + dz² >= 64.
     */
    private static boolean isOutsideRitualArea(BlockPos pos, BlockPos origin, int minDistance) {
        double dx = pos.func_177958_n() - origin.func_177958_n();
        double dz = pos.func_177952_p() - origin.func_177952_p();
        int minimum = Math.max(8, minDistance);
        return dx * dx + dz * dz >= minimum * minimum;
    }

    /**
     * When the top-surface lookup fails, it falls back to the column at origin height plus one.
     */
    private static BlockPos topPosition(World world, BlockPos origin, BlockPos pos) {
        try {
            Method method;
            try {
                method = world.getClass().getMethod("func_175672_r", BlockPos.class);
            } catch (NoSuchMethodException missingSrgName) {
                method = world.getClass().getMethod("getTopSolidOrLiquidBlock", BlockPos.class);
            }
            Object result = method.invoke(world, pos);
            if (result instanceof BlockPos) {
                return (BlockPos) result;
            }
        } catch (Exception ignored) {
        }
        return new BlockPos(pos.func_177958_n(), origin.func_177956_o() + 1, pos.func_177952_p());
    }

    private static boolean isAir(World world, BlockPos pos) {
        try {
            Method method;
            try {
                method = world.getClass().getMethod("func_175623_d", BlockPos.class);
            } catch (NoSuchMethodException missingSrgName) {
                method = world.getClass().getMethod("isAirBlock", BlockPos.class);
            }
            Object result = method.invoke(world, pos);
            return !(result instanceof Boolean) || ((Boolean) result).booleanValue();
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Counts loaded, living entities tagged for the current battle; with no battle, hasBattleTag
     * fails and the count is 0.
     */
    private static int countBattleSpawnedAlive(World world) {
        int count = 0;
        try {
            List entities = loadedEntities(world);
            if (entities == null) {
                return 0;
            }
            Class livingBase = livingBaseClass();
            for (int i = 0; i < entities.size(); i++) {
                Object object = entities.get(i);
                if (!(object instanceof Entity)) {
                    continue;
                }
                Entity entity = (Entity) object;
                if (entity.field_70128_L || !hasBattleTag(entity)) {
                    continue;
                }
                if (livingBase != null && !livingBase.isInstance(entity)) {
                    continue;
                }
                count++;
            }
            return count;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Same as the battle count but for the current punishment's tag and id; returns 0 when no
     * punishment exists.
     */
    private static int countPunishmentAlive(World world) {
        int count = 0;
        try {
            List entities = loadedEntities(world);
            if (entities == null) {
                return 0;
            }
            Class livingBase = livingBaseClass();
            for (int i = 0; i < entities.size(); i++) {
                Object object = entities.get(i);
                if (!(object instanceof Entity)) {
                    continue;
                }
                Entity entity = (Entity) object;
                if (entity.field_70128_L || !hasPunishmentTag(entity)) {
                    continue;
                }
                if (livingBase == null || livingBase.isInstance(entity)) {
                    count++;
                }
            }
            return count;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Cached through resolveClass; null means the living-entity filter is skipped by callers.
     */
    private static Class livingBaseClass() {
        try {
            return resolveClass("EntityLivingBase", "net.minecraft.entity.EntityLivingBase");
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns the world's live loaded-entity list, not a copy. A missing field throws, so callers
     * wrap this in try blocks.
     */
    private static List loadedEntities(World world) throws Exception {
        Field field;
        try {
            field = World.class.getField("field_72996_f");
        } catch (NoSuchFieldException missingSrgName) {
            field = World.class.getField("loadedEntityList");
        }
        Object value = field.get(world);
        return value instanceof List ? (List) value : null;
    }

    /**
     * Writes the battle flag and id into the entity's data; does nothing without entity data or an
     * active battle.
     */
    private static void tagBattleEntity(Entity entity) {
        Object data = entityData(entity);
        if (data == null || activeState == null) {
            return;
        }
        invokeNbt(data, "func_74757_a", "setBoolean",
                new Class[]{String.class, Boolean.TYPE},
                new Object[]{BATTLE_TAG, Boolean.TRUE});
        invokeNbt(data, "func_74778_a", "setString",
                new Class[]{String.class, String.class},
                new Object[]{BATTLE_ID_TAG, activeState.battleId});
    }

    /**
     * Writes the punishment flag and the punished battle's id; does nothing without a punishment
     * state.
     */
    private static void tagPunishmentEntity(Entity entity) {
        Object data = entityData(entity);
        if (data == null || punishmentState == null) {
            return;
        }
        invokeNbt(data, "func_74757_a", "setBoolean",
                new Class[]{String.class, Boolean.TYPE},
                new Object[]{PUNISHMENT_TAG, Boolean.TRUE});
        invokeNbt(data, "func_74778_a", "setString",
                new Class[]{String.class, String.class},
                new Object[]{BATTLE_ID_TAG, punishmentState.battleId});
    }

    /**
     * Tag check against the active battle; always false when no battle is running.
     */
    private static boolean hasBattleTag(Entity entity) {
        return activeState != null && hasBattleTag(entity, activeState.battleId);
    }

    private static boolean hasBattleTag(Entity entity, String battleId) {
        Object data = entityData(entity);
        if (data == null || battleId == null) {
            return false;
        }
        Object tagged = invokeNbt(data, "func_74767_n", "getBoolean",
                new Class[]{String.class}, new Object[]{BATTLE_TAG});
        Object id = invokeNbt(data, "func_74779_i", "getString",
                new Class[]{String.class}, new Object[]{BATTLE_ID_TAG});
        // Both the flag and the id must match, so entities from a different battle are not
        // matched.
        return Boolean.TRUE.equals(tagged) && battleId.equals(id);
    }

    private static boolean hasBooleanTag(Entity entity, String tag) {
        Object data = entityData(entity);
        if (data == null || tag == null) {
            return false;
        }
        Object tagged = invokeNbt(data, "func_74767_n", "getBoolean",
                new Class[]{String.class}, new Object[]{tag});
        return Boolean.TRUE.equals(tagged);
    }

    private static boolean hasPunishmentTag(Entity entity) {
        Object data = entityData(entity);
        if (data == null || punishmentState == null) {
            return false;
        }
        Object tagged = invokeNbt(data, "func_74767_n", "getBoolean",
                new Class[]{String.class}, new Object[]{PUNISHMENT_TAG});
        Object id = invokeNbt(data, "func_74779_i", "getString",
                new Class[]{String.class}, new Object[]{BATTLE_ID_TAG});
        // Matches only the current punishment's battleId.
        return Boolean.TRUE.equals(tagged) && punishmentState.battleId.equals(id);
    }

    /**
     * Entity data compound by reflection, or null on failure.
     */
    private static Object entityData(Entity entity) {
        try {
            Method method = resolveMethod("Entity.getEntityData", Entity.class,
                    "func_189511_e", "getEntityData");
            return method == null ? null : method.invoke(entity);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Calls an NBTTagCompound method by either name. The cache key includes the first name so
     * getters and setters stay separate, and any failure returns null.
     */
    private static Object invokeNbt(Object data, String srgName, String mcpName, Class[] parameters,
                                    Object[] arguments) {
        try {
            Class owner = resolveClass("NBTTagCompound", NBT_TAG_COMPOUND_CLASS);
            if (owner == null) {
                return null;
            }
            Method method = resolveMethod("NBTTagCompound." + srgName, owner, srgName, mcpName,
                    parameters);
            return method == null ? null : method.invoke(data, arguments);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Status line for detailed broadcasting; the "started" phase also sends two fixed start
     * messages to everyone.
     */
    private static void sendProgress(String phase) {
        if (activeState == null) {
            return;
        }
        String detail = "[OverLast] Final battle status " + phase
                + " | dim=" + activeState.dimension
                + " | origin=" + position(activeState.origin)
                + " | wave=" + activeState.currentWaveIndex
                + " | score=" + activeState.currentScore + "/" + scaledThreshold()
                + " | registered=" + activeState.participants.size()
                + " | active=" + activeState.activeParticipants.size()
                + " | waveRemaining=" + (activeState.remainingWaveTicks() / 20) + "s"
                + " | structure=" + (activeState.structureValid ? "valid" : "damaged");
        broadcastDetailedBattleMessage(detail);
        if ("started".equals(phase)) {
            sendMessage("[OverLast]\nThe ritual is complete.");
            sendMessage("[OverLast]\nThe Final Battle has begun.");
        }
    }

    private static void sendScore() {
        if (activeState == null) {
            return;
        }
        broadcastProgressMessage("[OverLast] Current score: "
                + activeState.currentScore + "/" + scaledThreshold()
                + " | wave=" + activeState.currentWaveIndex);
    }

    /**
     * Message routing differs: progress needs announceProgressMessages, the diagnostic variant
     * also sends when diagnostics are on, and score gains have their own switch.
     */
    private static void broadcastProgressMessage(String message) {
        if (FinalBattleConfig.getAnnounceProgressMessages()) {
            sendMessage(message);
        }
    }

    private static void broadcastProgressDiagnosticMessage(String message) {
        if (FinalBattleConfig.getAnnounceProgressMessages() || FinalBattleConfig.getDebugFinalBattleDiagnostics()) {
            sendMessage(message);
        }
    }

    private static void broadcastScoreGainMessage(String message) {
        if (FinalBattleConfig.getAnnounceScoreGainMessages()) {
            sendMessage(message);
        }
    }

    /**
     * Always written to the diagnostic log when enabled; players see it when progress, spawn-debug
     * or diagnostic messages are on.
     */
    private static void broadcastDetailedBattleMessage(String message) {
        logFinalBattleDiagnostic(message);
        if (FinalBattleConfig.getAnnounceProgressMessages() || FinalBattleConfig.getDebugSpawnMessages()
                || FinalBattleConfig.getDebugFinalBattleDiagnostics()) {
            sendMessage(message);
        }
    }

    /**
     * Players see it only when diagnostics are enabled.
     */
    private static void broadcastDiagnosticBattleMessage(String message) {
        logFinalBattleDiagnostic(message);
        if (FinalBattleConfig.getDebugFinalBattleDiagnostics()) {
            sendMessage(message);
        }
    }

    private static void logFinalBattleSummary(String message) {
        // Operational lifecycle/failure summaries always go to the mod log.
        // `debugFinalBattleDiagnostics` is reserved for verbose internals.
        debugLog(message);
    }

    /**
     * Verbose internals go to the log only when diagnostics are enabled, unlike summaries.
     */
    private static void logFinalBattleDiagnostic(String message) {
        if (FinalBattleConfig.getDebugFinalBattleDiagnostics()) {
            debugLog(message);
        }
    }

    /**
     * Error types treated as permanent. InvocationTargetException is not in the list, so
     * exceptions thrown inside reflected methods are treated as retryable.
     */
    private static boolean isPermanentReflectionFailure(Throwable error) {
        return error instanceof ClassNotFoundException
                || error instanceof NoSuchMethodException
                || error instanceof NoSuchFieldException
                || error instanceof LinkageError
                || error instanceof IllegalAccessException
                || error instanceof IllegalArgumentException
                || error instanceof ClassCastException
                || error instanceof IllegalStateException;
    }

    /**
     * Marks the named path unavailable (the config path was already cached FALSE by its caller)
     * and logs it once. An unknown name disables nothing and is logged every time.
     */
    private static void logDisabledIntegrationOnce(String pathName, Throwable error) {
        if ("SRParasites save data".equals(pathName)) {
            srpSaveDataUnavailable = true;
            if (srpSaveDataUnavailableLogged) {
                return;
            }
            srpSaveDataUnavailableLogged = true;
        } else if ("SRPMixins PlayerPhases config".equals(pathName)) {
            if (srpMixinsPlayerPhasesUnavailableLogged) {
                return;
            }
            srpMixinsPlayerPhasesUnavailableLogged = true;
        } else if ("SRPMixins PlayerPhases defaults".equals(pathName)) {
            srpMixinsDefaultsUnavailable = true;
            if (srpMixinsDefaultsUnavailableLogged) {
                return;
            }
            srpMixinsDefaultsUnavailableLogged = true;
        } else if ("SRPMixins PlayerPhases data".equals(pathName)) {
            srpMixinsSaveDataUnavailable = true;
            if (srpMixinsSaveDataUnavailableLogged) {
                return;
            }
            srpMixinsSaveDataUnavailableLogged = true;
        } else {
            logFinalBattleSummary("[OverLast FinalBattle] internal error: unmapped integration path name '"
                    + pathName
                    + "' in logDisabledIntegrationOnce; no integration path was disabled: "
                    + errorClassName(error) + ".");
            return;
        }
        logFinalBattleSummary("[OverLast FinalBattle] disabled " + pathName
                + " integration path: " + errorClassName(error) + ".");
    }

    private static String errorClassName(Throwable error) {
        return error == null ? "unknown" : error.getClass().getName();
    }

    /**
     * Broadcasts to every online player through the player list; a missing server or player list
     * sends nothing.
     */
    private static void sendMessage(String message) {
        MinecraftServer server = server();
        if (server == null) {
            return;
        }
        PlayerList players = server.func_184103_al();
        if (players != null) {
            players.func_148539_a(new TextComponentString(message));
        }
    }

    /**
     * Always logged; players see it only when spawn debug messages are on.
     */
    private static void sendSpawnDebug(String message) {
        debugLog(message);
        if (FinalBattleConfig.getDebugSpawnMessages()) {
            sendMessage(message);
        }
    }

    private static void logSpawnDebugIfEnabled(String message) {
        if (FinalBattleConfig.getDebugSpawnMessages()) {
            debugLog(message);
        }
    }

    /**
     * Logs through the main mod class's public static logger by reflection, falling back to
     * standard output when that fails.
     */
    private static void debugLog(String message) {
        try {
            Object logger = Class.forName("com.dorbevio.OverLast").getField("logger").get(null);
            if (logger != null) {
                Method method = logger.getClass().getMethod("info", String.class);
                method.invoke(logger, message);
                return;
            }
        } catch (Exception ignored) {
        }
        System.out.println(message);
    }

    /**
     * Null when the FML handler or the server instance is unavailable.
     */
    private static MinecraftServer server() {
        FMLCommonHandler handler = FMLCommonHandler.instance();
        return handler == null ? null : handler.getMinecraftServerInstance();
    }

    /**
     * Online players list by reflection, or null on failure.
     */
    private static List players(MinecraftServer server) {
        try {
            PlayerList playerList = server.func_184103_al();
            if (playerList == null) {
                return null;
            }
            Method method;
            try {
                method = playerList.getClass().getMethod("func_181057_v");
            } catch (NoSuchMethodException missingSrgName) {
                method = playerList.getClass().getMethod("getPlayers");
            }
            Object result = method.invoke(playerList);
            return result instanceof List ? (List) result : null;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Adds the player's id and makes it primary if no primary is set yet.
     */
    private static void addParticipant(EntityPlayer player) {
        if (activeState == null || player == null) {
            return;
        }
        String id = participantId(player);
        activeState.participants.add(id);
        if (primaryParticipantId == null && id != null && id.length() > 0) {
            primaryParticipantId = id;
        }
    }

    /**
     * UUID text, or the player class name when the UUID is null.
     */
    private static String participantId(EntityPlayer player) {
        UUID uuid = player.func_110124_au();
        return uuid == null ? player.getClass().getName() : uuid.toString();
    }

    /**
     * Returns the online player whose id matches preferredId. Otherwise it returns the first
     * registered or active participant found, optionally limited to the battle dimension, or null.
     */
    private static EntityPlayer resolveParticipantPlayer(MinecraftServer server, String preferredId,
                                                         int battleDimensionId,
                                                         boolean requireBattleDimension) {
        List playerList = players(server);
        if (playerList == null) {
            return null;
        }
        EntityPlayer fallback = null;
        for (int i = 0; i < playerList.size(); i++) {
            Object object = playerList.get(i);
            if (!(object instanceof EntityPlayer)) {
                continue;
            }
            EntityPlayer player = (EntityPlayer) object;
            if (requireBattleDimension && (player.field_70170_p == null
                    || worldDimension(player.field_70170_p) != battleDimensionId)) {
                continue;
            }
            String id = participantId(player);
            boolean knownParticipant = preferredId != null && preferredId.equals(id);
            if (!knownParticipant && activeState != null) {
                knownParticipant = activeState.participants.contains(id)
                        || activeState.activeParticipants.contains(id);
            }
            if (knownParticipant) {
                if (preferredId != null && preferredId.equals(id)) {
                    return player;
                }
                if (fallback == null) {
                    fallback = player;
                }
            }
        }
        return fallback;
    }

    /**
     * Scans the server's worlds array for a matching dimension; null when absent or when
     * reflection fails.
     */
    private static World loadedWorld(MinecraftServer server, int dimension) {
        if (server == null) {
            return null;
        }
        try {
            Field field;
            try {
                field = server.getClass().getField("field_71305_c");
            } catch (NoSuchFieldException missingSrgName) {
                field = server.getClass().getField("worlds");
            }
            Object worlds = field.get(server);
            if (!(worlds instanceof Object[])) {
                return null;
            }
            Object[] array = (Object[]) worlds;
            for (int i = 0; i < array.length; i++) {
                if (!(array[i] instanceof World)) {
                    continue;
                }
                World world = (World) array[i];
                if (worldDimension(world) == dimension) {
                    return world;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Dimension from the world's provider. Any failure or null world yields 0, which cannot be
     * told apart from dimension 0.
     */
    private static int worldDimension(World world) {
        if (world == null) {
            return 0;
        }
        try {
            Field field;
            try {
                field = World.class.getField("field_73011_w");
            } catch (NoSuchFieldException missingSrgName) {
                field = World.class.getField("provider");
            }
            Object provider = field.get(world);
            if (provider == null) {
                return 0;
            }
            Method method = provider.getClass().getMethod("getDimension");
            Object result = method.invoke(provider);
            return result instanceof Integer ? ((Integer) result).intValue() : 0;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Tries the registry key, then the class name, and for parasite-package classes falls back to
     * a category derived from the class name. The first positive value wins; otherwise 0.
     */
    private static int scoreValue(Entity entity) {
        String registryKey = registryKey(entity);
        int value = registryKey == null ? 0 : FinalBattleConfig.getScoreValue(registryKey);
        if (value > 0) {
            return value;
        }
        String className = entity.getClass().getName();
        value = FinalBattleConfig.getScoreValue(className);
        if (value > 0) {
            return value;
        }
        if (!className.startsWith("com.dhanantry.scapeandrunparasites.")) {
            return 0;
        }
        return FinalBattleConfig.getScoreValue(categoryFromClass(className));
    }

    /**
     * Registry key when known, otherwise the class name; used in messages.
     */
    private static String entityKey(Entity entity) {
        String registryKey = registryKey(entity);
        return registryKey == null ? entity.getClass().getName() : registryKey;
    }

    /**
     * EntityList key for the entity by reflection; null when unavailable or not a
     * ResourceLocation.
     */
    private static String registryKey(Entity entity) {
        try {
            Class entityList = resolveClass("EntityList", ENTITY_LIST_CLASS);
            if (entityList == null) {
                return null;
            }
            Method method = resolveMethod("EntityList.getKey", entityList, "getKey",
                    "func_191301_a", Entity.class);
            if (method == null) {
                return null;
            }
            Object result = method.invoke(null, entity);
            return result instanceof ResourceLocation ? result.toString() : null;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * First match wins in this order. For example, a class name containing both "ancient" and
     * "adapted" maps to "ancient", and a name matching nothing maps to "inborn".
     */
    private static String categoryFromClass(String className) {
        String lower = className.toLowerCase();
        if (lower.indexOf("preeminent") >= 0) {
            return "preeminent";
        }
        if (lower.indexOf("ancient") >= 0) {
            return "ancient";
        }
        if (lower.indexOf("adapted") >= 0) {
            return "adapted";
        }
        if (lower.indexOf("nexus") >= 0) {
            return "nexus";
        }
        if (lower.indexOf("deterrent") >= 0) {
            return "deterrent";
        }
        if (lower.indexOf("pure") >= 0) {
            return "pure";
        }
        if (lower.indexOf("primitive") >= 0) {
            return "primitive";
        }
        if (lower.indexOf("crude") >= 0) {
            return "crude";
        }
        if (lower.indexOf("assimilated") >= 0 || lower.indexOf("incomplete") >= 0) {
            return "assimilated";
        }
        if (lower.indexOf("hijacked") >= 0) {
            return "hijacked";
        }
        if (lower.indexOf("feral") >= 0) {
            return "feral";
        }
        return "inborn";
    }

    /**
     * Bracketed x, y, z for log text; null prints as "null".
     */
    private static String position(BlockPos pos) {
        if (pos == null) {
            return "null";
        }
        return "[" + pos.func_177958_n() + "," + pos.func_177956_o()
                + "," + pos.func_177952_p() + "]";
    }

    /**
     * Predicate used by the entity cleanup helpers.
     */
    private interface EntityMatcher {
        boolean matches(Entity entity);
    }
}
