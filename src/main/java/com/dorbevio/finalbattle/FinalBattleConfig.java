/*
 * Loads the final battle settings from the OverConfig final battle category into static fields and
 * serves them through static getters. While loading, each value is forced into a floor, a range or
 * a fallback. load does its work only on its first call: it loads the battle messages (built-in
 * defaults, then an external JSON file) and then calls reload. reload can run again at any time to
 * re-read the config, rebuild the score table and both spawn lists, and log a summary. Per-wave
 * getters turn short or empty arrays into a value for any non-negative wave index, and a few
 * getters read the live OverConfig object instead of the copies made at reload.
 */
package com.dorbevio.finalbattle;

import com.dorbevio.config.FinalBattle;
import com.dorbevio.config.OverConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.common.Loader;

public final class FinalBattleConfig {
    /**
     * Entity id paired with how many of it to spawn; both readers only build entries with a
     * trimmed, non-empty id and a count above zero.
     */
    public static final class WaveSpawnEntry {
        public final String entityId;
        public final int count;

        public WaveSpawnEntry(String entityId, int count) {
            this.entityId = entityId;
            this.count = count;
        }
    }

    /**
     * Each cached value is overwritten by loadFromForgeConfig on every reload. The wave arrays
     * start null, so the wave getters need reload to have run at least once.
     */
    private static int scoringRadius;
    private static int spawnRadius;
    private static int minSpawnDistance;
    private static boolean debugSpawnMessages;
    private static boolean spawnedEntityGlowing;
    private static int spawnedEntityGlowingDurationTicks;
    private static boolean applyPlayerPreyEffect;
    private static int playerPreyEffectAmplifier;
    private static boolean applyParasiteRageEffect;
    private static int parasiteRageEffectAmplifier;
    private static boolean applyParasiteSensesEffect;
    private static int parasiteSensesEffectAmplifier;
    private static int battleEffectDurationTicks;
    private static int battleEffectRefreshIntervalTicks;
    private static boolean nearCompletionWarningsEnabled;
    private static int nearCompletionWarningPercent;
    private static int nearCompletionWarningRemainingPoints;
    private static boolean lowTimeWarningsEnabled;
    private static int lowTimeWarningSeconds;
    private static int warningRepeatCooldownTicks;
    private static boolean failurePunishmentEnabled;
    private static int failurePunishmentDurationTicks;
    private static int failurePunishmentEffectRefreshIntervalTicks;
    private static int failurePunishmentSpawnRadius;
    private static int failurePunishmentMinSpawnDistance;
    private static int failurePunishmentMaxAlive;
    private static boolean failurePunishmentGlowing;
    private static int failurePunishmentStrengthAmplifier;
    private static int failurePunishmentResistanceAmplifier;
    private static int failurePunishmentRageAmplifier;
    private static int failurePunishmentSensesAmplifier;
    private static int failurePunishmentInvisibilityAmplifier;
    private static int participantRadius;
    private static int deathPenaltyPoints;
    private static int absencePenaltyIntervalTicks;
    private static int absencePenaltyPoints;
    private static int absencePenaltyTimerTicks;
    private static boolean allowNegativeScore;
    private static boolean multiplayerScalingEnabled;
    private static double multiplayerScalePerExtraPlayer;
    private static double multiplayerMaxScale;
    private static int multiplayerMinActivePlayers;
    private static boolean victoryEnabled;
    private static boolean victoryEvolutionResetEnabled;
    private static int victoryEvolutionPhase;
    /**
     * The stored array is the config's own array when present, or the fixed four-entry default
     * when the config holds null; getters hand back that same array.
     */
    private static int[] victoryDimensions;
    private static int[] victoryEvolutionCommandDimensions;
    private static int victoryEvolutionStabilizationTicks;
    private static int victoryEvolutionStabilizationIntervalTicks;
    private static boolean victoryPatchSrpEvolutionDimStart;
    private static boolean victoryDespawnParasitesEnabled;
    private static boolean victoryCleanInfestedBlocksEnabled;
    private static int victoryCleanBlockScanRadius;
    private static int victoryCleanBlockScanHeight;
    private static String[] victoryCleanBlockIds;
    private static boolean clearBattleSpawnedMobsOnWaveAdvance;
    private static boolean clearItemDropsDuringBattle;
    private static int clearItemDropsIntervalTicks;
    private static int clearItemDropsRadius;
    private static boolean clearSrpColoniesDuringBattle;
    private static int clearSrpColoniesIntervalTicks;
    private static int clearSrpColoniesRadius;
    private static boolean clearSrpColoniesUsingCommandsDuringBattle;
    private static int clearSrpColoniesCommandIntervalTicks;
    private static int clearSrpColoniesCommandRadius;
    /**
     * Per-wave settings indexed from zero. An empty array from the config is kept as given, and
     * the getters then use their built-in fallbacks instead.
     */
    private static int[] waveThresholds;
    private static int[] waveDurations;
    private static int[] waveSpawnIntervals;
    private static int[] waveMaxAlive;
    private static int[] waveSpawnRadii;
    private static boolean announceWaveComposition;
    private static String waveAnnouncementFooter;
    private static boolean enableFinalBattleHud;
    private static String finalBattleHudPosition;
    private static int finalBattleHudOffsetX;
    private static int finalBattleHudOffsetY;
    private static int finalBattleHudBarWidth;
    private static double finalBattleHudScale;
    private static int finalBattleHudPanelWidth;
    private static int finalBattleHudPadding;
    private static boolean announceProgressMessages;
    private static boolean announceScoreGainMessages;
    private static boolean debugFinalBattleDiagnostics;
    /**
     * Lookup is by the exact, case-sensitive key string; rebuilt from the built-in defaults plus
     * config overrides on each reload.
     */
    private static final Map<String, Integer> SCORE_TABLE = new HashMap<String, Integer>();
    /**
     * Keyed by the wave number parsed from each entry, which matches the zero-based index passed
     * to getWaveSpawns; entries for one wave keep their config order.
     */
    private static final Map<Integer, List<WaveSpawnEntry>> WAVE_SPAWNS = new HashMap<Integer, List<WaveSpawnEntry>>();
    private static final List<WaveSpawnEntry> PUNISHMENT_SPAWNS = new ArrayList<WaveSpawnEntry>();

    /**
     * Guards load only; reload ignores it and always re-reads.
     */
    private static boolean loaded;

    private FinalBattleConfig() {
    }

    /**
     * Only the first call loads messages and config; later config changes need an explicit reload.
     */
    public static void load() {
        if (loaded) {
            return;
        }
        // Set before the steps below, so a call that throws part way still counts as done and
        // later load calls will not retry it.
        loaded = true;
        FinalBattleMessages.loadDefaults();
        FinalBattleMessages.load(externalMessagesFile());
        reload();
    }

    /**
     * Diagnostics are logged after loading so they report this reload's values; the final summary
     * reads wave 0's threshold, which needs the arrays set just above.
     */
    public static void reload() {
        loadFromForgeConfig(OverConfig.FINAL_BATTLE);
        logDiagnostics();
        log("Final battle config reload complete: dimension=" + getEffectiveFinalBattleDimension()
                + " waveCount=" + getConfiguredWaveCount()
                + " firstThreshold=" + getWaveThreshold(0));
    }

    public static int getScoringRadius() {
        return scoringRadius;
    }

    /**
     * Read live from OverConfig rather than cached, so it changes without a reload.
     */
    public static int getEffectiveFinalBattleDimension() {
        return OverConfig.FINAL_BATTLE.finalBattleDimensionID;
    }

    public static int getSpawnRadius() {
        return spawnRadius;
    }

    public static int getMinSpawnDistance() {
        return minSpawnDistance;
    }

    public static boolean getDebugSpawnMessages() {
        return debugSpawnMessages;
    }

    public static boolean getSpawnedEntityGlowing() {
        return spawnedEntityGlowing;
    }

    public static int getSpawnedEntityGlowingDurationTicks() {
        return spawnedEntityGlowingDurationTicks;
    }

    public static boolean getApplyPlayerPreyEffect() {
        return applyPlayerPreyEffect;
    }

    public static int getPlayerPreyEffectAmplifier() {
        return playerPreyEffectAmplifier;
    }

    public static boolean getApplyParasiteRageEffect() {
        return applyParasiteRageEffect;
    }

    public static int getParasiteRageEffectAmplifier() {
        return parasiteRageEffectAmplifier;
    }

    public static boolean getApplyParasiteSensesEffect() {
        return applyParasiteSensesEffect;
    }

    public static int getParasiteSensesEffectAmplifier() {
        return parasiteSensesEffectAmplifier;
    }

    public static int getBattleEffectDurationTicks() {
        return battleEffectDurationTicks;
    }

    public static int getBattleEffectRefreshIntervalTicks() {
        return battleEffectRefreshIntervalTicks;
    }

    public static boolean getNearCompletionWarningsEnabled() {
        return nearCompletionWarningsEnabled;
    }

    public static int getNearCompletionWarningPercent() {
        return nearCompletionWarningPercent;
    }

    public static int getNearCompletionWarningRemainingPoints() {
        return nearCompletionWarningRemainingPoints;
    }

    public static boolean getLowTimeWarningsEnabled() {
        return lowTimeWarningsEnabled;
    }

    public static int getLowTimeWarningSeconds() {
        return lowTimeWarningSeconds;
    }

    public static int getWarningRepeatCooldownTicks() {
        return warningRepeatCooldownTicks;
    }

    public static boolean getFailurePunishmentEnabled() {
        return failurePunishmentEnabled;
    }

    public static int getFailurePunishmentDurationTicks() {
        return failurePunishmentDurationTicks;
    }

    public static int getFailurePunishmentEffectRefreshIntervalTicks() {
        return failurePunishmentEffectRefreshIntervalTicks;
    }

    public static int getFailurePunishmentSpawnRadius() {
        return failurePunishmentSpawnRadius;
    }

    public static int getFailurePunishmentMinSpawnDistance() {
        return failurePunishmentMinSpawnDistance;
    }

    public static int getFailurePunishmentMaxAlive() {
        return failurePunishmentMaxAlive;
    }

    public static boolean getFailurePunishmentGlowing() {
        return failurePunishmentGlowing;
    }

    public static int getFailurePunishmentStrengthAmplifier() {
        return failurePunishmentStrengthAmplifier;
    }

    public static int getFailurePunishmentResistanceAmplifier() {
        return failurePunishmentResistanceAmplifier;
    }

    public static int getFailurePunishmentRageAmplifier() {
        return failurePunishmentRageAmplifier;
    }

    public static int getFailurePunishmentSensesAmplifier() {
        return failurePunishmentSensesAmplifier;
    }

    public static int getFailurePunishmentInvisibilityAmplifier() {
        return failurePunishmentInvisibilityAmplifier;
    }

    public static int getParticipantRadius() {
        return participantRadius;
    }

    public static int getDeathPenaltyPoints() {
        return deathPenaltyPoints;
    }

    public static int getAbsencePenaltyIntervalTicks() {
        return absencePenaltyIntervalTicks;
    }

    public static int getAbsencePenaltyPoints() {
        return absencePenaltyPoints;
    }

    public static int getAbsencePenaltyTimerTicks() {
        return absencePenaltyTimerTicks;
    }

    public static boolean getAllowNegativeScore() {
        return allowNegativeScore;
    }

    public static boolean getMultiplayerScalingEnabled() {
        return multiplayerScalingEnabled;
    }

    public static double getMultiplayerScalePerExtraPlayer() {
        return multiplayerScalePerExtraPlayer;
    }

    public static double getMultiplayerMaxScale() {
        return multiplayerMaxScale;
    }

    public static int getMultiplayerMinActivePlayers() {
        return multiplayerMinActivePlayers;
    }

    public static boolean getVictoryEnabled() {
        return victoryEnabled;
    }

    public static boolean getVictoryEvolutionResetEnabled() {
        return victoryEvolutionResetEnabled;
    }

    public static int getVictoryEvolutionPhase() {
        return victoryEvolutionPhase;
    }

    public static int[] getVictoryDimensions() {
        return victoryDimensions;
    }

    public static int[] getVictoryEvolutionCommandDimensions() {
        return victoryEvolutionCommandDimensions;
    }

    public static int getVictoryEvolutionStabilizationTicks() {
        return victoryEvolutionStabilizationTicks;
    }

    public static int getVictoryEvolutionStabilizationIntervalTicks() {
        return victoryEvolutionStabilizationIntervalTicks;
    }

    public static boolean getVictoryPatchSrpEvolutionDimStart() {
        return victoryPatchSrpEvolutionDimStart;
    }

    public static boolean getVictoryDespawnParasitesEnabled() {
        return victoryDespawnParasitesEnabled;
    }

    public static boolean getVictoryCleanInfestedBlocksEnabled() {
        return victoryCleanInfestedBlocksEnabled;
    }

    public static int getVictoryCleanBlockScanRadius() {
        return victoryCleanBlockScanRadius;
    }

    public static int getVictoryCleanBlockScanHeight() {
        return victoryCleanBlockScanHeight;
    }

    public static String[] getVictoryCleanBlockIds() {
        return victoryCleanBlockIds;
    }

    public static boolean getClearBattleSpawnedMobsOnWaveAdvance() {
        return clearBattleSpawnedMobsOnWaveAdvance;
    }

    public static boolean getClearItemDropsDuringBattle() {
        return clearItemDropsDuringBattle;
    }

    public static int getClearItemDropsIntervalTicks() {
        return clearItemDropsIntervalTicks;
    }

    public static int getClearItemDropsRadius() {
        return clearItemDropsRadius;
    }

    public static boolean getClearSrpColoniesDuringBattle() {
        return clearSrpColoniesDuringBattle;
    }

    public static int getClearSrpColoniesIntervalTicks() {
        return clearSrpColoniesIntervalTicks;
    }

    public static int getClearSrpColoniesRadius() {
        return clearSrpColoniesRadius;
    }

    public static boolean getClearSrpColoniesUsingCommandsDuringBattle() {
        return clearSrpColoniesUsingCommandsDuringBattle;
    }

    public static int getClearSrpColoniesCommandIntervalTicks() {
        return clearSrpColoniesCommandIntervalTicks;
    }

    public static int getClearSrpColoniesCommandRadius() {
        return clearSrpColoniesCommandRadius;
    }

    /**
     * An empty threshold array still counts as one wave, matching getWaveThreshold's fallback of
     * 10 points.
     */
    public static int getConfiguredWaveCount() {
        return waveThresholds.length == 0 ? 1 : waveThresholds.length;
    }

    /**
     * waveIndex must not be negative, since -1 passes the length test and indexes the array.
     * Indexes past the end reuse the last entry: with {10, 25, 50}, index 4 gives 50. Unlike
     * valueForWave, no floor is applied.
     */
    public static int getWaveThreshold(int waveIndex) {
        if (waveThresholds.length == 0) {
            return 10;
        }
        return waveIndex < waveThresholds.length ? waveThresholds[waveIndex] : waveThresholds[waveThresholds.length - 1];
    }

    /**
     * Same lookup as getWaveThreshold, with a fallback of 1200 ticks when the array is empty;
     * configured values are not floored, so zero or negative durations pass through.
     */
    public static int getWaveDuration(int waveIndex) {
        if (waveDurations.length == 0) {
            return 20 * 60;
        }
        return waveIndex < waveDurations.length ? waveDurations[waveIndex] : waveDurations[waveDurations.length - 1];
    }

    /**
     * Floored at 20 ticks, with 200 ticks when no intervals are configured.
     */
    public static int getWaveSpawnInterval(int waveIndex) {
        return valueForWave(waveSpawnIntervals, waveIndex, 200, 20);
    }

    /**
     * Floored at 0, with 12 when no limits are configured.
     */
    public static int getWaveMaxAlive(int waveIndex) {
        return valueForWave(waveMaxAlive, waveIndex, 12, 0);
    }

    /**
     * waveSpawnRadii defaults to empty, so unless it is configured every wave uses spawnRadius,
     * which loading has already raised to at least 1.
     */
    public static int getWaveSpawnRadius(int waveIndex) {
        return valueForWave(waveSpawnRadii, waveIndex, spawnRadius, 1);
    }

    public static boolean getAnnounceWaveComposition() {
        return announceWaveComposition;
    }

    /**
     * Loading already turns null into an empty string; this guard also covers calls made before
     * the first reload.
     */
    public static String getWaveAnnouncementFooter() {
        return waveAnnouncementFooter == null ? "" : waveAnnouncementFooter;
    }

    public static boolean getEnableFinalBattleHud() {
        return enableFinalBattleHud;
    }

    /**
     * Loading already sanitizes the position; this guard covers calls made before the first
     * reload.
     */
    public static String getFinalBattleHudPosition() {
        return finalBattleHudPosition == null ? "TOP_RIGHT" : finalBattleHudPosition;
    }

    public static int getFinalBattleHudOffsetX() {
        return finalBattleHudOffsetX;
    }

    public static int getFinalBattleHudOffsetY() {
        return finalBattleHudOffsetY;
    }

    public static int getFinalBattleHudBarWidth() {
        return finalBattleHudBarWidth;
    }

    public static double getFinalBattleHudScale() {
        return finalBattleHudScale;
    }

    public static int getFinalBattleHudPanelWidth() {
        return finalBattleHudPanelWidth;
    }

    public static int getFinalBattleHudPadding() {
        return finalBattleHudPadding;
    }

    /**
     * Both the copy cached at reload and the live OverConfig flag must be true. Turning the live
     * flag off takes effect at once, but turning it on only helps after a reload if the cached
     * copy was false.
     */
    public static boolean getAnnounceProgressMessages() {
        return announceProgressMessages && OverConfig.FINAL_BATTLE.announceProgressMessages;
    }

    /**
     * Same rule as getAnnounceProgressMessages: the cached and live flags must both be true.
     */
    public static boolean getAnnounceScoreGainMessages() {
        return announceScoreGainMessages && OverConfig.FINAL_BATTLE.announceScoreGainMessages;
    }

    /**
     * Either the cached or the live flag turns diagnostics on; this also decides whether
     * warnSpawnEntry logs anything.
     */
    public static boolean getDebugFinalBattleDiagnostics() {
        return debugFinalBattleDiagnostics || OverConfig.FINAL_BATTLE.debugFinalBattleDiagnostics;
    }

    /**
     * Returns the stored list itself when the wave has entries, and an immutable empty list
     * otherwise.
     */
    public static List<WaveSpawnEntry> getWaveSpawns(int waveIndex) {
        List<WaveSpawnEntry> entries = WAVE_SPAWNS.get(waveIndex);
        return entries == null ? Collections.<WaveSpawnEntry>emptyList() : entries;
    }

    /**
     * Returns the stored list while it has entries, otherwise an immutable empty list.
     */
    public static List<WaveSpawnEntry> getFailurePunishmentSpawns() {
        return PUNISHMENT_SPAWNS.isEmpty() ? Collections.<WaveSpawnEntry>emptyList() : PUNISHMENT_SPAWNS;
    }

    /**
     * Keys not in the table score 0.
     */
    public static int getScoreValue(String key) {
        Integer value = SCORE_TABLE.get(key);
        return value == null ? 0 : value.intValue();
    }

    private static void loadFromForgeConfig(FinalBattle config) {
        // A null source is replaced by a freshly built FinalBattle, so its field values act as the
        // defaults.
        if (config == null) {
            config = new FinalBattle();
        }
        // Radii and counts are raised to a floor with atLeast, and most tick intervals to 20: a
        // configured interval of 5 becomes 20.
        scoringRadius = atLeast(config.scoringRadius, 1);
        spawnRadius = atLeast(config.spawnRadius, 1);
        minSpawnDistance = atLeast(config.minSpawnDistance, 0);
        debugSpawnMessages = config.debugSpawnMessages;
        spawnedEntityGlowing = config.spawnedEntityGlowing;
        spawnedEntityGlowingDurationTicks = atLeast(config.spawnedEntityGlowingDurationTicks, 20);
        applyPlayerPreyEffect = config.applyPlayerPreyEffect;
        playerPreyEffectAmplifier = atLeast(config.playerPreyEffectAmplifier, 0);
        applyParasiteRageEffect = config.applyParasiteRageEffect;
        parasiteRageEffectAmplifier = atLeast(config.parasiteRageEffectAmplifier, 0);
        applyParasiteSensesEffect = config.applyParasiteSensesEffect;
        parasiteSensesEffectAmplifier = atLeast(config.parasiteSensesEffectAmplifier, 0);
        battleEffectDurationTicks = atLeast(config.battleEffectDurationTicks, 20);
        battleEffectRefreshIntervalTicks = atLeast(config.battleEffectRefreshIntervalTicks, 20);
        nearCompletionWarningsEnabled = config.nearCompletionWarningsEnabled;
        // Kept within 1..100: 0 becomes 1 and 150 becomes 100.
        nearCompletionWarningPercent = clamp(config.nearCompletionWarningPercent, 1, 100);
        nearCompletionWarningRemainingPoints = atLeast(config.nearCompletionWarningRemainingPoints, 0);
        lowTimeWarningsEnabled = config.lowTimeWarningsEnabled;
        lowTimeWarningSeconds = atLeast(config.lowTimeWarningSeconds, 1);
        warningRepeatCooldownTicks = atLeast(config.warningRepeatCooldownTicks, 20);
        failurePunishmentEnabled = config.failurePunishmentEnabled;
        failurePunishmentDurationTicks = atLeast(config.failurePunishmentDurationTicks, 20);
        failurePunishmentEffectRefreshIntervalTicks = atLeast(config.failurePunishmentEffectRefreshIntervalTicks, 20);
        failurePunishmentSpawnRadius = atLeast(config.failurePunishmentSpawnRadius, 1);
        failurePunishmentMinSpawnDistance = atLeast(config.failurePunishmentMinSpawnDistance, 0);
        failurePunishmentMaxAlive = atLeast(config.failurePunishmentMaxAlive, 0);
        failurePunishmentGlowing = false;
        failurePunishmentStrengthAmplifier = atLeast(config.failurePunishmentStrengthAmplifier, 0);
        failurePunishmentResistanceAmplifier = atLeast(config.failurePunishmentResistanceAmplifier, 0);
        failurePunishmentRageAmplifier = atLeast(config.failurePunishmentRageAmplifier, 0);
        failurePunishmentSensesAmplifier = atLeast(config.failurePunishmentSensesAmplifier, 0);
        failurePunishmentInvisibilityAmplifier = atLeast(config.failurePunishmentInvisibilityAmplifier, 0);
        participantRadius = atLeast(config.participantRadius, 1);
        deathPenaltyPoints = atLeast(config.deathPenaltyPoints, 0);
        absencePenaltyIntervalTicks = atLeast(config.absencePenaltyIntervalTicks, 20);
        absencePenaltyPoints = atLeast(config.absencePenaltyPoints, 0);
        absencePenaltyTimerTicks = atLeast(config.absencePenaltyTimerTicks, 0);
        allowNegativeScore = config.allowNegativeScore;
        multiplayerScalingEnabled = config.multiplayerScalingEnabled;
        // A negative per-player increment becomes 0.0, and a maximum below 1.0 is raised to 1.0,
        // so the scaling cap is never below unscaled.
        multiplayerScalePerExtraPlayer = config.multiplayerScalePerExtraPlayer < 0.0D ? 0.0D : config.multiplayerScalePerExtraPlayer;
        multiplayerMaxScale = config.multiplayerMaxScale < 1.0D ? 1.0D : config.multiplayerMaxScale;
        multiplayerMinActivePlayers = atLeast(config.multiplayerMinActivePlayers, 1);
        victoryEnabled = config.victoryEnabled;
        victoryEvolutionResetEnabled = config.victoryEvolutionResetEnabled;
        // Copied without any range check.
        victoryEvolutionPhase = config.victoryEvolutionPhase;
        // Only null is replaced by the default list; an empty array is kept and logs as "[]".
        victoryDimensions = safeIntArray(config.victoryDimensions, new int[]{0, -1, 1, 111});
        victoryEvolutionCommandDimensions = safeIntArray(config.victoryEvolutionCommandDimensions, new int[]{0, -1, 1, 111});
        victoryEvolutionStabilizationTicks = atLeast(config.victoryEvolutionStabilizationTicks, 0);
        victoryEvolutionStabilizationIntervalTicks = atLeast(config.victoryEvolutionStabilizationIntervalTicks, 1);
        victoryPatchSrpEvolutionDimStart = config.victoryPatchSrpEvolutionDimStart;
        victoryDespawnParasitesEnabled = config.victoryDespawnParasitesEnabled;
        victoryCleanInfestedBlocksEnabled = config.victoryCleanInfestedBlocksEnabled;
        victoryCleanBlockScanRadius = atLeast(config.victoryCleanBlockScanRadius, 1);
        victoryCleanBlockScanHeight = atLeast(config.victoryCleanBlockScanHeight, 1);
        // A null id list becomes an empty array.
        victoryCleanBlockIds = config.victoryCleanBlockIds == null ? new String[0] : config.victoryCleanBlockIds;
        clearBattleSpawnedMobsOnWaveAdvance = config.clearBattleSpawnedMobsOnWaveAdvance;
        clearItemDropsDuringBattle = config.clearItemDropsDuringBattle;
        clearItemDropsIntervalTicks = atLeast(config.clearItemDropsIntervalTicks, 20);
        clearItemDropsRadius = atLeast(config.clearItemDropsRadius, 1);
        clearSrpColoniesDuringBattle = config.clearSrpColoniesDuringBattle;
        clearSrpColoniesIntervalTicks = atLeast(config.clearSrpColoniesIntervalTicks, 20);
        clearSrpColoniesRadius = atLeast(config.clearSrpColoniesRadius, 1);
        clearSrpColoniesUsingCommandsDuringBattle = config.clearSrpColoniesUsingCommandsDuringBattle;
        clearSrpColoniesCommandIntervalTicks = atLeast(config.clearSrpColoniesCommandIntervalTicks, 20);
        clearSrpColoniesCommandRadius = atLeast(config.clearSrpColoniesCommandRadius, 1);
        // Defaults give three waves: 2400, 3600 and 6000 ticks long, with 10, 25 and 50 point
        // thresholds. Spawn radii default to empty, so every wave falls back to spawnRadius.
        waveDurations = safeIntArray(config.waveDurations, new int[]{20 * 60 * 2, 20 * 60 * 3, 20 * 60 * 5});
        waveThresholds = safeIntArray(config.waveThresholds, new int[]{10, 25, 50});
        waveSpawnIntervals = safeIntArray(config.waveSpawnIntervals, new int[]{200, 200, 200});
        waveMaxAlive = safeIntArray(config.waveMaxAlive, new int[]{12, 16, 20});
        waveSpawnRadii = safeIntArray(config.waveSpawnRadii, new int[0]);
        announceWaveComposition = config.announceWaveComposition;
        waveAnnouncementFooter = config.waveAnnouncementFooter == null ? "" : config.waveAnnouncementFooter;
        enableFinalBattleHud = config.enableFinalBattleHud;
        finalBattleHudPosition = sanitizeHudPosition(config.finalBattleHudPosition);
        finalBattleHudOffsetX = atLeast(config.finalBattleHudOffsetX, 0);
        finalBattleHudOffsetY = atLeast(config.finalBattleHudOffsetY, 0);
        finalBattleHudBarWidth = atLeast(config.finalBattleHudBarWidth, 40);
        // Zero or negative scales become 0.85; there is no upper bound.
        finalBattleHudScale = config.finalBattleHudScale <= 0.0D ? 0.85D : config.finalBattleHudScale;
        finalBattleHudPanelWidth = atLeast(config.finalBattleHudPanelWidth, 80);
        finalBattleHudPadding = atLeast(config.finalBattleHudPadding, 2);
        announceProgressMessages = config.announceProgressMessages;
        announceScoreGainMessages = config.announceScoreGainMessages;
        // Must be assigned before loadSpawnEntries below, because warnSpawnEntry reads
        // getDebugFinalBattleDiagnostics and so must see this reload's flag rather than the
        // previous one.
        debugFinalBattleDiagnostics = config.debugFinalBattleDiagnostics;
        // Each of these loaders clears its collection first, so entries from the previous reload
        // do not survive.
        loadScoreTable(config.scoreTable);
        loadSpawnEntries(config.waveSpawnEntries);
        loadPunishmentSpawnEntries(config.failurePunishmentSpawnEntries);
    }

    /**
     * Input is trimmed and upper-cased before matching: " bottom_left " becomes "BOTTOM_LEFT". Any
     * other text, null, and "top_right" itself all yield "TOP_RIGHT".
     */
    private static String sanitizeHudPosition(String value) {
        if (value == null) {
            return "TOP_RIGHT";
        }
        String normalized = value.trim().toUpperCase();
        return "TOP_LEFT".equals(normalized)
                || "BOTTOM_RIGHT".equals(normalized)
                || "BOTTOM_LEFT".equals(normalized) ? normalized : "TOP_RIGHT";
    }

    private static int atLeast(int value, int minimum) {
        return value < minimum ? minimum : value;
    }

    /**
     * Assumes minimum is not greater than maximum.
     */
    private static int clamp(int value, int minimum, int maximum) {
        return value < minimum ? minimum : (value > maximum ? maximum : value);
    }

    /**
     * Returns the given array itself, not a copy, and does not check its length.
     */
    private static int[] safeIntArray(int[] value, int[] fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Starts from the built-in scores, then applies "key|points" entries in order, so later
     * entries replace earlier ones: "nexus|8" replaces the default 5.
     */
    private static void loadScoreTable(String[] entries) {
        SCORE_TABLE.clear();
        putScore("inborn", 1);
        putScore("crude", 2);
        putScore("primitive", 2);
        putScore("assimilated", 1);
        putScore("hijacked", 3);
        putScore("feral", 3);
        putScore("nexus", 5);
        putScore("deterrent", 1);
        putScore("pure", 5);
        putScore("ancient", 10);
        putScore("preeminent", 10);
        putScore("adapted", 4);
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i];
            // Null and blank entries are skipped without a warning.
            if (entry == null || entry.trim().length() == 0) {
                continue;
            }
            // Splitting without a limit drops trailing empty fields, so "pure|" yields one part
            // and is reported as malformed. Extra fields are ignored: "pure|7|x" sets pure to 7.
            String[] parts = entry.split("\\|");
            if (parts.length < 2) {
                warn("Ignoring malformed final battle scoreTable value '" + entry + "'");
                continue;
            }
            try {
                // Key and points are trimmed. Non-numeric points throw NumberFormatException,
                // which the catch logs. An empty key, as in "|5", is dropped silently by putScore.
                putScore(parts[0].trim(), Integer.parseInt(parts[1].trim()));
            } catch (Exception error) {
                warn("Ignoring malformed final battle scoreTable value '" + entry + "': " + error.getClass().getName());
            }
        }
    }

    private static void putScore(String key, int value) {
        if (key != null && key.length() > 0) {
            SCORE_TABLE.put(key, value);
        }
    }

    /**
     * Bad entries are reported through warnSpawnEntry, so they are only logged while diagnostics
     * are on.
     */
    private static void loadSpawnEntries(String[] entries) {
        WAVE_SPAWNS.clear();
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.length; i++) {
            readSpawnEntry(entries[i]);
        }
    }

    /**
     * Unlike wave entries, bad punishment entries are always logged.
     */
    private static void loadPunishmentSpawnEntries(String[] entries) {
        PUNISHMENT_SPAWNS.clear();
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.length; i++) {
            readPunishmentSpawnEntry(entries[i]);
        }
    }

    /**
     * Takes "entity|count"; fields after the count are ignored. "ns:beast|4" gives id "ns:beast"
     * with count 4. "beast|0" is rejected as invalid, and "beast|x" fails parsing and is reported
     * as malformed.
     */
    private static void readPunishmentSpawnEntry(String entry) {
        if (entry == null || entry.trim().length() == 0) {
            return;
        }
        String[] parts = entry.split("\\|");
        if (parts.length < 2) {
            warn("Ignoring malformed final battle failurePunishmentSpawnEntries value '" + entry + "'");
            return;
        }
        try {
            String entityId = parts[0].trim();
            int count = Integer.parseInt(parts[1].trim());
            if (entityId.length() == 0 || count <= 0) {
                warn("Ignoring invalid final battle failurePunishmentSpawnEntries value '" + entry + "'");
                return;
            }
            PUNISHMENT_SPAWNS.add(new WaveSpawnEntry(entityId, count));
        } catch (Exception error) {
            warn("Ignoring malformed final battle failurePunishmentSpawnEntries value '" + entry + "': " + error.getClass().getName());
        }
    }

    /**
     * The entry is split into text fields first, then its numbers are parsed. Wave must be at
     * least 0 and count above 0: "1|ns:beast|3" adds (ns:beast, 3) to wave 1. The wave number is
     * not checked against the configured wave count.
     */
    private static void readSpawnEntry(String entry) {
        if (entry == null || entry.trim().length() == 0) {
            return;
        }
        ParsedWaveSpawnEntry parsed = parseWaveSpawnEntry(entry);
        if (parsed == null) {
            warnSpawnEntry("Ignoring malformed final battle waveSpawnEntries value '" + entry + "'");
            return;
        }
        try {
            int wave = Integer.parseInt(parsed.waveText.trim());
            String entityId = parsed.entityId.trim();
            int count = Integer.parseInt(parsed.countText.trim());
            if (wave < 0 || entityId.length() == 0 || count <= 0) {
                warnSpawnEntry("Ignoring invalid final battle waveSpawnEntries value '" + entry + "'");
                return;
            }
            // The list for a wave is created on its first valid entry.
            List<WaveSpawnEntry> waveEntries = WAVE_SPAWNS.get(wave);
            if (waveEntries == null) {
                waveEntries = new ArrayList<WaveSpawnEntry>();
                WAVE_SPAWNS.put(wave, waveEntries);
            }
            waveEntries.add(new WaveSpawnEntry(entityId, count));
        } catch (Exception error) {
            warnSpawnEntry("Ignoring malformed final battle waveSpawnEntries value '" + entry + "': " + error.getClass().getName());
        }
    }

    // Accepts "wave|entity|count" or "wave:namespace:entity:count" (entity ids may contain colons).
    private static ParsedWaveSpawnEntry parseWaveSpawnEntry(String entry) {
        String trimmed = entry.trim();
        // Any pipe selects the pipe form, even when colons are present. Splitting with -1 keeps
        // empty fields: "1|a|b|c" is rejected here, and "1|beast|" passes here but fails when its
        // count is parsed.
        if (trimmed.indexOf('|') >= 0) {
            String[] parts = trimmed.split("\\|", -1);
            if (parts.length != 3) {
                return null;
            }
            return new ParsedWaveSpawnEntry(parts[0], parts[1], parts[2]);
        }
        // First field is the wave, the last is the count, and the middle fields are rejoined with
        // colons: "2:ns:beast:5" gives "2", "ns:beast", "5". "2:beast:5" has only three parts and
        // returns null, so an id without a namespace needs the pipe form.
        String[] parts = trimmed.split(":", -1);
        if (parts.length < 4) {
            return null;
        }
        StringBuilder entityId = new StringBuilder();
        for (int i = 1; i < parts.length - 1; i++) {
            if (i > 1) {
                entityId.append(':');
            }
            entityId.append(parts[i]);
        }
        return new ParsedWaveSpawnEntry(parts[0], entityId.toString(), parts[parts.length - 1]);
    }

    /**
     * Holds the raw field text untrimmed; readSpawnEntry trims and parses it.
     */
    private static final class ParsedWaveSpawnEntry {
        final String waveText;
        final String entityId;
        final String countText;

        ParsedWaveSpawnEntry(String waveText, String entityId, String countText) {
            this.waveText = waveText;
            this.entityId = entityId;
            this.countText = countText;
        }
    }

    /**
     * Wave spawn warnings only appear while diagnostics are on.
     */
    private static void warnSpawnEntry(String message) {
        if (getDebugFinalBattleDiagnostics()) {
            warn(message);
        }
    }

    /**
     * An empty array returns the fallback without applying the minimum. Otherwise the indexed or
     * last entry is raised to the minimum: intervals {100, 5} at index 3 give 5, which becomes 20.
     */
    private static int valueForWave(int[] values, int waveIndex, int fallback, int minimum) {
        if (values.length == 0) {
            return fallback;
        }
        int value = waveIndex < values.length ? values[waveIndex] : values[values.length - 1];
        return value < minimum ? minimum : value;
    }

    /**
     * Resolves to an "OverLast" folder inside Forge's config directory, holding
     * final_battle_messages.json.
     */
    private static File externalMessagesFile() {
        File forgeConfigDir = Loader.instance().getConfigDir();
        return new File(new File(forgeConfigDir, "OverLast"), "final_battle_messages.json");
    }

    /**
     * Without diagnostics, only one summary line is logged; with them, each settings group gets
     * its own line.
     */
    private static void logDiagnostics() {
        if (!getDebugFinalBattleDiagnostics()) {
            log("Final battle config loaded: dimension=" + getEffectiveFinalBattleDimension() + " waves=" + getConfiguredWaveCount());
            return;
        }
        log("Final battle config source=OverLast.cfg category=final_battle");
        log("Final battle dimension=" + getEffectiveFinalBattleDimension());
        log("Final battle waves loaded=" + getConfiguredWaveCount());
        log("Final battle scoring_radius=" + scoringRadius + " participant_radius=" + participantRadius);
        log("Final battle spawn_radius=" + spawnRadius + " min_spawn_distance=" + minSpawnDistance
                + " spawn_entries=" + spawnEntryCount());
        log("Final battle cleanup clearPreviousWave=" + clearBattleSpawnedMobsOnWaveAdvance
                + " clearItems=" + clearItemDropsDuringBattle
                + " itemIntervalTicks=" + clearItemDropsIntervalTicks
                + " itemRadius=" + clearItemDropsRadius
                + " clearSrpColonies=" + clearSrpColoniesDuringBattle
                + " colonyIntervalTicks=" + clearSrpColoniesIntervalTicks
                + " colonyRadius=" + clearSrpColoniesRadius
                + " clearSrpColoniesCommands=" + clearSrpColoniesUsingCommandsDuringBattle
                + " commandIntervalTicks=" + clearSrpColoniesCommandIntervalTicks
                + " commandRadius=" + clearSrpColoniesCommandRadius);
        log("Final battle effects prey=" + applyPlayerPreyEffect
                + " rage=" + applyParasiteRageEffect
                + " senses=" + applyParasiteSensesEffect
                + " durationTicks=" + battleEffectDurationTicks
                + " refreshIntervalTicks=" + battleEffectRefreshIntervalTicks);
        log("Final battle warnings nearCompletion=" + nearCompletionWarningsEnabled
                + " percent=" + nearCompletionWarningPercent
                + " remainingPoints=" + nearCompletionWarningRemainingPoints
                + " lowTime=" + lowTimeWarningsEnabled
                + " lowTimeSeconds=" + lowTimeWarningSeconds
                + " cooldownTicks=" + warningRepeatCooldownTicks);
        log("Final battle failure punishment enabled=" + failurePunishmentEnabled
                + " durationTicks=" + failurePunishmentDurationTicks
                + " spawnEntries=" + PUNISHMENT_SPAWNS.size()
                + " maxAlive=" + failurePunishmentMaxAlive);
        log("Final battle victory enabled=" + victoryEnabled
                + " evolutionReset=" + victoryEvolutionResetEnabled
                + " phase=" + victoryEvolutionPhase
                + " dimensions=" + intArrayText(victoryDimensions)
                + " commandDimensions=" + intArrayText(victoryEvolutionCommandDimensions)
                + " stabilizationTicks=" + victoryEvolutionStabilizationTicks
                + " stabilizationIntervalTicks=" + victoryEvolutionStabilizationIntervalTicks
                + " patchSrpEvolutionDimStart=" + victoryPatchSrpEvolutionDimStart
                + " despawnParasites=" + victoryDespawnParasitesEnabled
                + " cleanBlocks=" + victoryCleanInfestedBlocksEnabled);
        log("Final battle multiplayer enabled=" + multiplayerScalingEnabled
                + " perExtra=" + multiplayerScalePerExtraPlayer
                + " maxScale=" + multiplayerMaxScale
                + " minActive=" + multiplayerMinActivePlayers);
    }

    /**
     * Renders {0, -1} as "[0,-1]"; null and empty arrays both give "[]".
     */
    private static String intArrayText(int[] values) {
        if (values == null || values.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(values[i]);
        }
        return builder.append("]").toString();
    }

    /**
     * Counts only waves 0 up to the configured wave count minus 1, so entries stored under higher
     * wave numbers are left out of the logged total.
     */
    private static int spawnEntryCount() {
        int count = 0;
        for (int wave = 0; wave < getConfiguredWaveCount(); wave++) {
            count += getWaveSpawns(wave).size();
        }
        return count;
    }

    /**
     * Warnings go through the same logger with a prefix added.
     */
    private static void warn(String message) {
        log("WARNING: " + message);
    }

    // Logs through the mod's logger when it is reachable, otherwise falls back to stdout.
    private static void log(String message) {
        String text = "[OverLast FinalBattle Config] " + message;
        try {
            // The logger is looked up by reflection on every call. Any exception, such as a
            // missing class or field, falls through to stdout, and so does a null logger.
            Object logger = Class.forName("com.dorbevio.OverLast").getField("logger").get(null);
            if (logger != null) {
                // Looks up info(String) on the logger's runtime class and calls it with the
                // prefixed text.
                Method method = logger.getClass().getMethod("info", String.class);
                method.invoke(logger, text);
                return;
            }
        } catch (Exception ignored) {
        }
        System.out.println(text);
    }
}
