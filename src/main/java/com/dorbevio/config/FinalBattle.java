/*
 * Holds the tunable settings for the beacon-ritual Final Battle as plain fields with Forge config
 * annotations: a user-facing comment, a translation key under config.overlast:final_battle, and,
 * for numbers, an allowed range. The field initializers are the defaults. Bracketed tags in the
 * comments group the settings: core, scoring, wave spawning, visuals and effects, warnings,
 * punishment, participants and penalties, multiplayer scaling, waves, announcements, HUD, debug,
 * victory and cleanup. Several int arrays share one zero-based wave index, and each repeats its
 * last element for waves beyond its length.
 */
package com.dorbevio.config;

import net.minecraftforge.common.config.Config;

/**
 * Every field is public, non-static and mutable, and the class has no methods or validation of its
 * own. Only the range annotations bound the values, and those bounds are per field, so related
 * settings are never checked against each other.
 */
public class FinalBattle {
    /**
     * The range admits negative IDs, so dimensions other than the overworld can be chosen. Victory
     * cleanup uses its own dimension lists further down, not this value.
     */
    @Config.Comment("[Core battle settings] Dimension ID where the vanilla beacon ritual can start and where the active Final Battle runs. Default 0 is the overworld.")
    @Config.LangKey("config.overlast:final_battle.finalBattleDimensionID")
    @Config.RangeInt(min = -100000, max = 100000)
    public int finalBattleDimensionID = 0;

    /**
     * With the defaults, the spawn radius of 64 and the participant radius of 96 both lie inside
     * this 127, so the whole normal spawn ring and the whole participant area fall within scoring
     * range horizontally.
     */
    @Config.Comment("[Scoring settings] Horizontal radius in blocks around the beacon where parasite kills can award Final Battle points. Y distance is intentionally permissive.")
    @Config.LangKey("config.overlast:final_battle.scoringRadius")
    @Config.RangeInt(min = 0, max = 1024)
    public int scoringRadius = 127;

    /**
     * With minSpawnDistance, the defaults describe a ring from 24 to 64 blocks out from the
     * beacon. Each field has its own 0–1024 range, so nothing here keeps the minimum below this
     * radius.
     */
    @Config.Comment("[Wave spawn settings] Default horizontal spawn radius in blocks around the beacon for normal wave spawns. Per-wave values in waveSpawnRadii override this when present.")
    @Config.LangKey("config.overlast:final_battle.spawnRadius")
    @Config.RangeInt(min = 0, max = 1024)
    public int spawnRadius = 64;

    @Config.Comment("Minimum horizontal spawn distance in blocks from the beacon for normal wave spawns. Helps keep spawns outside the ritual structure.")
    @Config.LangKey("config.overlast:final_battle.minSpawnDistance")
    @Config.RangeInt(min = 0, max = 1024)
    public int minSpawnDistance = 24;

    @Config.Comment("[Debug/diagnostic settings] Advanced/debug. If true, normal wave spawn diagnostics may be sent to player chat; otherwise spawn diagnostics are log-only or suppressed.")
    @Config.LangKey("config.overlast:final_battle.debugSpawnMessages")
    public boolean debugSpawnMessages = false;

    @Config.Comment("[Visual/effect settings] If true, entities spawned by normal Final Battle waves receive vanilla glowing so players can identify battle-spawned enemies.")
    @Config.LangKey("config.overlast:final_battle.spawnedEntityGlowing")
    public boolean spawnedEntityGlowing = true;

    /**
     * With the stated rate of 20 ticks per second, the default 12000 ticks is 600 seconds, or ten
     * minutes. The range ceiling of 72000 ticks is one hour.
     */
    @Config.Comment("Duration in ticks used when refreshing glowing on normal battle-spawned entities. 20 ticks = 1 second.")
    @Config.LangKey("config.overlast:final_battle.spawnedEntityGlowingDurationTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int spawnedEntityGlowingDurationTicks = 12000;

    @Config.Comment("If true, active participants inside participantRadius receive srparasites:prey during an active Final Battle.")
    @Config.LangKey("config.overlast:final_battle.applyPlayerPreyEffect")
    public boolean applyPlayerPreyEffect = true;

    /**
     * Potion amplifiers are zero-based as in vanilla, so the level shown in game is the amplifier
     * plus one. The same rule applies to every amplifier field below.
     */
    @Config.Comment("Potion amplifier for srparasites:prey applied to active participants. 0 = level I.")
    @Config.LangKey("config.overlast:final_battle.playerPreyEffectAmplifier")
    @Config.RangeInt(min = 0, max = 255)
    public int playerPreyEffectAmplifier = 0;

    @Config.Comment("If true, loaded SRParasites entities in the active battle dimension receive srparasites:rage during the Final Battle.")
    @Config.LangKey("config.overlast:final_battle.applyParasiteRageEffect")
    public boolean applyParasiteRageEffect = true;

    @Config.Comment("Potion amplifier for srparasites:rage applied to parasites. 1 = level II.")
    @Config.LangKey("config.overlast:final_battle.parasiteRageEffectAmplifier")
    @Config.RangeInt(min = 0, max = 255)
    public int parasiteRageEffectAmplifier = 1;

    @Config.Comment("If true, loaded SRParasites entities in the active battle dimension receive srparasites:senses during the Final Battle.")
    @Config.LangKey("config.overlast:final_battle.applyParasiteSensesEffect")
    public boolean applyParasiteSensesEffect = true;

    @Config.Comment("Potion amplifier for srparasites:senses applied to parasites. 3 = level IV.")
    @Config.LangKey("config.overlast:final_battle.parasiteSensesEffectAmplifier")
    @Config.RangeInt(min = 0, max = 255)
    public int parasiteSensesEffectAmplifier = 3;

    /**
     * The default 120 ticks covers three 40-tick refresh intervals, so an effect lasts well past
     * the next scheduled refresh. A duration at or below the refresh interval would leave no such
     * overlap.
     */
    @Config.Comment("Duration in ticks for refreshed Final Battle potion effects. 20 ticks = 1 second.")
    @Config.LangKey("config.overlast:final_battle.battleEffectDurationTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int battleEffectDurationTicks = 120;

    /**
     * At 40 ticks, refreshes come every 2 seconds.
     */
    @Config.Comment("How often, in ticks, Final Battle potion effects are refreshed. 20 ticks = 1 second.")
    @Config.LangKey("config.overlast:final_battle.battleEffectRefreshIntervalTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int battleEffectRefreshIntervalTicks = 40;

    @Config.Comment("[Warning settings] If true, verbose progress chat may warn players when a wave is close to reaching its score threshold. Requires announceProgressMessages to be visible in chat.")
    @Config.LangKey("config.overlast:final_battle.nearCompletionWarningsEnabled")
    public boolean nearCompletionWarningsEnabled = true;

    /**
     * For a scaled threshold of 10, 90 percent is a score of 9. For a scaled threshold of 50, it
     * is 45.
     */
    @Config.Comment("Percent of the current scaled threshold that triggers a near-completion warning. Unit is percent, 0-100.")
    @Config.LangKey("config.overlast:final_battle.nearCompletionWarningPercent")
    @Config.RangeInt(min = 0, max = 100)
    public int nearCompletionWarningPercent = 90;

    /**
     * This works alongside the percent rule, and either one is enough. For a threshold of 10, 5
     * remaining points is reached at a score of 5, well before the 90 percent mark at 9. For a
     * threshold of 50, the percent rule fires first, at 45 with 5 points left.
     */
    @Config.Comment("Remaining points at or below this value also trigger a near-completion warning.")
    @Config.LangKey("config.overlast:final_battle.nearCompletionWarningRemainingPoints")
    @Config.RangeInt(min = 0, max = 1000000000)
    public int nearCompletionWarningRemainingPoints = 5;

    @Config.Comment("If true, verbose progress chat may warn players when a wave is close to timing out. Requires announceProgressMessages to be visible in chat.")
    @Config.LangKey("config.overlast:final_battle.lowTimeWarningsEnabled")
    public boolean lowTimeWarningsEnabled = true;

    /**
     * 15 seconds is 300 ticks. In wave 0's default 2400-tick (120-second) wave, that window opens
     * once 105 seconds have passed.
     */
    @Config.Comment("Seconds remaining in the current wave at or below this value trigger a low-time warning. Unit is seconds.")
    @Config.LangKey("config.overlast:final_battle.lowTimeWarningSeconds")
    @Config.RangeInt(min = 0, max = 3600)
    public int lowTimeWarningSeconds = 15;

    /**
     * The default 100 ticks means at most one warning of each type every 5 seconds.
     */
    @Config.Comment("Minimum delay in ticks between repeated warning messages of the same type. 20 ticks = 1 second.")
    @Config.LangKey("config.overlast:final_battle.warningRepeatCooldownTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int warningRepeatCooldownTicks = 100;

    @Config.Comment("[Punishment settings] If true, a failed wave starts the configured failure punishment event.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentEnabled")
    public boolean failurePunishmentEnabled = true;

    /**
     * 6000 ticks is 300 seconds, or five minutes. Over that time, refreshes at the default 40-tick
     * interval come every 2 seconds, which is 150 passes.
     */
    @Config.Comment("How long, in ticks, punishment effect refreshing remains active after failure. 20 ticks = 1 second. Punishment-spawned entities remain alive afterward.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentDurationTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int failurePunishmentDurationTicks = 6000;

    @Config.Comment("How often, in ticks, punishment effects are refreshed on punishment-tagged entities. 20 ticks = 1 second.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentEffectRefreshIntervalTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int failurePunishmentEffectRefreshIntervalTicks = 40;

    @Config.Comment("Horizontal spawn radius in blocks around the beacon for failure punishment entities.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentSpawnRadius")
    @Config.RangeInt(min = 0, max = 1024)
    public int failurePunishmentSpawnRadius = 64;

    @Config.Comment("Minimum horizontal spawn distance in blocks from the beacon for failure punishment entities.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentMinSpawnDistance")
    @Config.RangeInt(min = 0, max = 1024)
    public int failurePunishmentMinSpawnDistance = 24;

    /**
     * The default punishment entries add up to 8 + 8 + 8 + 4 + 4 = 32, exactly this default cap.
     */
    @Config.Comment("Maximum loaded punishment-tagged entities allowed alive at once in the failed battle dimension.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentMaxAlive")
    @Config.RangeInt(min = 0, max = 1024)
    public int failurePunishmentMaxAlive = 32;

    @Config.Comment("Legacy/test-only compatibility field. Kept so old configs still load. Runtime currently forces punishment glowing disabled and ignores this value.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentGlowing")
    public boolean failurePunishmentGlowing = false;

    @Config.Comment("Potion amplifier for minecraft:strength applied to punishment entities. 9 = level X.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentStrengthAmplifier")
    @Config.RangeInt(min = 0, max = 255)
    public int failurePunishmentStrengthAmplifier = 9;

    @Config.Comment("Potion amplifier for minecraft:resistance applied to punishment entities. 9 = level X.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentResistanceAmplifier")
    @Config.RangeInt(min = 0, max = 255)
    public int failurePunishmentResistanceAmplifier = 9;

    /**
     * The default 9 gives level X, the same as the strength and resistance amplifiers above.
     */
    @Config.Comment("Potion amplifier for srparasites:rage applied to punishment entities.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentRageAmplifier")
    @Config.RangeInt(min = 0, max = 255)
    public int failurePunishmentRageAmplifier = 9;

    /**
     * The default 3 gives level IV, matching the normal battle senses amplifier.
     */
    @Config.Comment("Potion amplifier for srparasites:senses applied to punishment entities.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentSensesAmplifier")
    @Config.RangeInt(min = 0, max = 255)
    public int failurePunishmentSensesAmplifier = 3;

    @Config.Comment("Potion amplifier for minecraft:invisibility applied to punishment entities. 0 = level I.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentInvisibilityAmplifier")
    @Config.RangeInt(min = 0, max = 255)
    public int failurePunishmentInvisibilityAmplifier = 0;

    /**
     * Each string holds an entity registry ID and a count separated by '|'. The ID keeps its
     * namespace colon, so '|' is what sets the count apart, e.g. "srparasites:bomber_heavy|4"
     * splits into the ID and 4.
     */
    @Config.Comment("Failure punishment spawns. Format: \"entity_id|count\". Example: \"srparasites:bogle|8\". Missing entity IDs are skipped with a warning instead of crashing.")
    @Config.LangKey("config.overlast:final_battle.failurePunishmentSpawnEntries")
    public String[] failurePunishmentSpawnEntries = {
            "srparasites:bogle|8",
            "srparasites:wraith|8",
            "srparasites:haunter|8",
            "srparasites:bomber_heavy|4",
            "srparasites:succor|4"
    };

    /**
     * The prey effect, absence penalties and multiplayer scaling all take their active-player
     * count from this one radius, so changing it affects all three at once.
     */
    @Config.Comment("[Participant and penalty settings] Horizontal radius in blocks around the beacon used to count active participants.")
    @Config.LangKey("config.overlast:final_battle.participantRadius")
    @Config.RangeInt(min = 0, max = 1024)
    public int participantRadius = 96;

    /**
     * With allowNegativeScore false, a death at score 3 takes the 5-point penalty down to 0 rather
     * than -2. With it true, the score would read -2.
     */
    @Config.Comment("Shared score points subtracted when a registered participant dies during the battle. Unit is Final Battle points.")
    @Config.LangKey("config.overlast:final_battle.deathPenaltyPoints")
    @Config.RangeInt(min = 0, max = 1000000000)
    public int deathPenaltyPoints = 5;

    /**
     * 200 ticks is 10 seconds. With the default 2 points per penalty, a battle with nobody in
     * range loses 6 × 2 = 12 points per minute.
     */
    @Config.Comment("How often, in ticks, absence penalties are applied when no registered participants are active inside participantRadius. 20 ticks = 1 second.")
    @Config.LangKey("config.overlast:final_battle.absencePenaltyIntervalTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int absencePenaltyIntervalTicks = 200;

    @Config.Comment("Shared score points subtracted by each absence penalty. Unit is Final Battle points.")
    @Config.LangKey("config.overlast:final_battle.absencePenaltyPoints")
    @Config.RangeInt(min = 0, max = 1000000000)
    public int absencePenaltyPoints = 2;

    /**
     * When this is non-zero, each penalty also shortens the wave. For example, 100 would cut 5
     * seconds from the timer every 10 seconds that nobody is present.
     */
    @Config.Comment("Wave timer ticks subtracted by each absence penalty. 20 ticks = 1 second. Use 0 to disable timer penalty.")
    @Config.LangKey("config.overlast:final_battle.absencePenaltyTimerTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int absencePenaltyTimerTicks = 0;

    /**
     * This covers only death and absence penalties. For example, an absence penalty of 2 at a
     * score of 1 leaves 0 when false and -1 when true.
     */
    @Config.Comment("If true, death and absence score penalties can reduce the current wave score below zero.")
    @Config.LangKey("config.overlast:final_battle.allowNegativeScore")
    public boolean allowNegativeScore = false;

    @Config.Comment("[Multiplayer scaling settings] If true, wave score thresholds scale with the number of active participants inside participantRadius.")
    @Config.LangKey("config.overlast:final_battle.multiplayerScalingEnabled")
    public boolean multiplayerScalingEnabled = true;

    /**
     * Following the described rule with the defaults, 3 active players give 1 + 2 × 0.5 = 2.0, so
     * wave 0's base threshold of 10 becomes 20.
     */
    @Config.Comment("Extra threshold multiplier added per active participant after the first. Example: 0.5 means each extra active player adds +50% threshold.")
    @Config.LangKey("config.overlast:final_battle.multiplayerScalePerExtraPlayer")
    @Config.RangeDouble(min = 0.0D, max = 10.0D)
    public double multiplayerScalePerExtraPlayer = 0.50D;

    /**
     * With 0.5 per extra player, the 4.0 cap is reached at 7 players (1 + 6 × 0.5). More players
     * than that add nothing. The range admits values below 1.0 as well.
     */
    @Config.Comment("Maximum threshold multiplier allowed by multiplayer scaling. Unit is a ratio, where 4.0 = 400%.")
    @Config.LangKey("config.overlast:final_battle.multiplayerMaxScale")
    @Config.RangeDouble(min = 0.0D, max = 10.0D)
    public double multiplayerMaxScale = 4.00D;

    /**
     * Counts below this are raised to it before scaling. For example, setting it to 2 makes a solo
     * player face the two-player multiplier of 1.5.
     */
    @Config.Comment("Minimum active participant count used by multiplayer scaling. Keeps thresholds from scaling below a solo-player baseline.")
    @Config.LangKey("config.overlast:final_battle.multiplayerMinActivePlayers")
    @Config.RangeInt(min = 1, max = 128)
    public int multiplayerMinActivePlayers = 1;

    /**
     * The defaults are 120, 180 and 300 seconds, or 10 minutes for all three waves. A fourth wave
     * would reuse 6000 ticks under the repeat-last rule.
     */
    @Config.Comment("[Wave settings] Wave durations in ticks by zero-based wave index. 20 ticks = 1 second. If shorter than the active wave count, later waves use the last value.")
    @Config.LangKey("config.overlast:final_battle.waveDurations")
    @Config.RangeInt(min = 0, max = 72000)
    public int[] waveDurations = {2400, 3600, 6000};

    /**
     * Solo, the waves need 10, 25 and 50 points. With 3 active players at the default 2.0 scale,
     * they need 20, 50 and 100. The range annotation applies to each array element.
     */
    @Config.Comment("Base score thresholds by zero-based wave index before multiplayer scaling. Unit is Final Battle points. If shorter than the active wave count, later waves use the last value.")
    @Config.LangKey("config.overlast:final_battle.waveThresholds")
    @Config.RangeInt(min = 0, max = 1000000000)
    public int[] waveThresholds = {10, 25, 50};

    /**
     * 200 ticks is one spawn pass every 10 seconds in each wave.
     */
    @Config.Comment("Normal wave spawn interval in ticks by zero-based wave index. 20 ticks = 1 second. If shorter than the active wave count, later waves use the last value.")
    @Config.LangKey("config.overlast:final_battle.waveSpawnIntervals")
    @Config.RangeInt(min = 0, max = 72000)
    public int[] waveSpawnIntervals = {200, 200, 200};

    /**
     * Only battle-tagged entities count toward this cap, so punishment spawns and natural mobs do
     * not use up these slots.
     */
    @Config.Comment("Maximum battle-tagged spawned entities alive at once by zero-based wave index. If shorter than the active wave count, later waves use the last value.")
    @Config.LangKey("config.overlast:final_battle.waveMaxAlive")
    @Config.RangeInt(min = 0, max = 1024)
    public int[] waveMaxAlive = {12, 16, 20};

    /**
     * For example, {48, 80} would give wave 0 a radius of 48 and waves 1 and 2 a radius of 80,
     * while the empty default leaves every wave on spawnRadius.
     */
    @Config.Comment("Optional normal spawn radius in blocks by zero-based wave index. Empty uses spawnRadius for all waves. If shorter than the active wave count, later waves use the last value.")
    @Config.LangKey("config.overlast:final_battle.waveSpawnRadii")
    @Config.RangeInt(min = 0, max = 1024)
    public int[] waveSpawnRadii = new int[0];

    /**
     * "Unique" means repeated IDs within one wave are listed once. With the defaults, wave 1 lists
     * srparasites:pri_manducater and srparasites:pri_reeker.
     */
    @Config.Comment("[Wave announcement settings] If true, wave start messages list unique configured enemies from waveSpawnEntries for that wave.")
    @Config.LangKey("config.overlast:final_battle.announceWaveComposition")
    public boolean announceWaveComposition = true;

    @Config.Comment("Optional footer shown under the wave enemy list. Leave blank to omit the footer.")
    @Config.LangKey("config.overlast:final_battle.waveAnnouncementFooter")
    public String waveAnnouncementFooter = "Enemies Approaching!";

    @Config.Comment("[HUD settings] If true, render the lightweight client-side Final Battle HUD while a battle state is active.")
    @Config.LangKey("config.overlast:final_battle.enableFinalBattleHud")
    public boolean enableFinalBattleHud = true;

    /**
     * The value is a plain string, not an enum, so it must match one of the four listed names
     * exactly.
     */
    @Config.Comment("Final Battle HUD anchor. Options: TOP_RIGHT, TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT.")
    @Config.LangKey("config.overlast:final_battle.finalBattleHudPosition")
    public String finalBattleHudPosition = "TOP_RIGHT";

    @Config.Comment("Horizontal HUD offset in pixels from the selected HUD anchor.")
    @Config.LangKey("config.overlast:final_battle.finalBattleHudOffsetX")
    @Config.RangeInt(min = 0, max = 4096)
    public int finalBattleHudOffsetX = 12;

    @Config.Comment("Vertical HUD offset in pixels from the selected HUD anchor.")
    @Config.LangKey("config.overlast:final_battle.finalBattleHudOffsetY")
    @Config.RangeInt(min = 0, max = 4096)
    public int finalBattleHudOffsetY = 12;

    /**
     * If the padding applies on both sides, the default panel has 190 − 2 × 6 = 178 pixels inside,
     * so the default bar of 160 fits without clamping.
     */
    @Config.Comment("Width in pixels for the Final Battle HUD score progress bar. Clamped internally so it fits inside the panel.")
    @Config.LangKey("config.overlast:final_battle.finalBattleHudBarWidth")
    @Config.RangeInt(min = 1, max = 2048)
    public int finalBattleHudBarWidth = 160;

    /**
     * At the default 0.85, the 190-pixel panel draws about 161.5 pixels wide on screen. The range
     * admits 0.0.
     */
    @Config.Comment("Scale applied to the whole Final Battle HUD. Unit is a ratio; 1.0 = full size.")
    @Config.LangKey("config.overlast:final_battle.finalBattleHudScale")
    @Config.RangeDouble(min = 0.0D, max = 10.0D)
    public double finalBattleHudScale = 0.85D;

    @Config.Comment("Unscaled panel width in pixels for the Final Battle HUD.")
    @Config.LangKey("config.overlast:final_battle.finalBattleHudPanelWidth")
    @Config.RangeInt(min = 1, max = 2048)
    public int finalBattleHudPanelWidth = 190;

    @Config.Comment("Unscaled inner padding in pixels for the Final Battle HUD.")
    @Config.LangKey("config.overlast:final_battle.finalBattleHudPadding")
    @Config.RangeInt(min = 0, max = 256)
    public int finalBattleHudPadding = 6;

    /**
     * The near-completion and low-time warnings above only reach chat when this is true, as their
     * own comments require.
     */
    @Config.Comment("[Debug/diagnostic settings] Advanced/debug. If true, send verbose live progress chat in addition to the Final Battle HUD, including score totals, threshold reached, wave-advance telemetry, and warning messages.")
    @Config.LangKey("config.overlast:final_battle.announceProgressMessages")
    public boolean announceProgressMessages = false;

    /**
     * Each scoring kill sends its own message, so heavy waves produce one line per kill.
     */
    @Config.Comment("Advanced/debug. If true, send verbose kill scoring feedback for each scoring parasite kill, such as \"Score gained +X\".")
    @Config.LangKey("config.overlast:final_battle.announceScoreGainMessages")
    public boolean announceScoreGainMessages = false;

    @Config.Comment("Advanced/debug. If true, write verbose Final Battle diagnostics such as SRP command readbacks, per-dimension resets, SRPMixins checks, and stabilization passes.")
    @Config.LangKey("config.overlast:final_battle.debugFinalBattleDiagnostics")
    public boolean debugFinalBattleDiagnostics = false;

    /**
     * When this is false, the evolution, despawn and block cleanup settings below are not meant to
     * apply, since they describe what victory does.
     */
    @Config.Comment("[Victory/SRParasites settings] If true, run victory behavior when all configured waves are completed.")
    @Config.LangKey("config.overlast:final_battle.victoryEnabled")
    public boolean victoryEnabled = true;

    @Config.Comment("External mod integration. If true, victory attempts to mutate SRParasites runtime evolution state using SRP commands and save-data methods.")
    @Config.LangKey("config.overlast:final_battle.victoryEvolutionResetEnabled")
    public boolean victoryEvolutionResetEnabled = true;

    /**
     * The range −128 to 127 is exactly the range of a signed byte.
     */
    @Config.Comment("External mod integration. SRParasites evolution phase applied on victory. -2 is the intended SRParasites loss/disabled phase; changing this affects SRP progression state.")
    @Config.LangKey("config.overlast:final_battle.victoryEvolutionPhase")
    @Config.RangeInt(min = -128, max = 127)
    public int victoryEvolutionPhase = -2;

    /**
     * This list and victoryEvolutionCommandDimensions are separate, so cleanup and evolution reset
     * can target different dimensions even though both default to {0, -1, 1}.
     */
    @Config.Comment("Dimensions affected by victory parasite despawn and optional block cleanup. These are cleanup dimensions, not necessarily ritual dimensions. Example: 0, -1, 1.")
    @Config.LangKey("config.overlast:final_battle.victoryDimensions")
    @Config.RangeInt(min = -100000, max = 100000)
    public int[] victoryDimensions = {0, -1, 1};

    @Config.Comment("External mod integration. Dimensions whose SRParasites evolution phase is reset on victory by executing SRP evolution commands rooted in each dimension. Example: 0, -1, 1.")
    @Config.LangKey("config.overlast:final_battle.victoryEvolutionCommandDimensions")
    @Config.RangeInt(min = -100000, max = 100000)
    public int[] victoryEvolutionCommandDimensions = {0, -1, 1};

    /**
     * With the defaults, 200 ticks at a 20-tick interval gives 10 reset passes over 10 seconds.
     * Halving the interval doubles the passes.
     */
    @Config.Comment("Advanced/external mod integration. Ticks to keep reapplying the victory SRP/SRPMixins evolution reset after victory. 20 ticks = 1 second. Stabilization only uses already-loaded worlds.")
    @Config.LangKey("config.overlast:final_battle.victoryEvolutionStabilizationTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int victoryEvolutionStabilizationTicks = 200;

    @Config.Comment("Advanced/external mod integration. Interval in ticks between victory evolution stabilization reset passes. 20 ticks = 1 second. Lower values increase SRP/SRPMixins reset work.")
    @Config.LangKey("config.overlast:final_battle.victoryEvolutionStabilizationIntervalTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int victoryEvolutionStabilizationIntervalTicks = 20;

    /**
     * This changes in-memory values of the other mod's settings, so the effect lasts only while
     * the game is running.
     */
    @Config.Comment("Advanced/external mod integration. If true, patch SRParasites runtime evolutionDimStart defaults so recreated SRP data stays in the victory phase. Mutates SRP runtime config, not the SRP config file.")
    @Config.LangKey("config.overlast:final_battle.victoryPatchSrpEvolutionDimStart")
    public boolean victoryPatchSrpEvolutionDimStart = true;

    @Config.Comment("If true, despawn loaded SRParasites entities in victoryDimensions on victory. Only loaded entities are affected.")
    @Config.LangKey("config.overlast:final_battle.victoryDespawnParasitesEnabled")
    public boolean victoryDespawnParasitesEnabled = true;

    @Config.Comment("Advanced cleanup. If true, optionally remove configured SRP infestation blocks near the battle origin on victory. Disabled by default because block scans can be expensive.")
    @Config.LangKey("config.overlast:final_battle.victoryCleanInfestedBlocksEnabled")
    public boolean victoryCleanInfestedBlocksEnabled = false;

    /**
     * If scanned as a full box, the defaults cover 257 × 257 columns by 129 layers (64 above and
     * below plus the beacon's own), about 8.5 million block positions in one pass.
     */
    @Config.Comment("Advanced cleanup. Horizontal block scan radius in blocks for optional victory block cleanup around the battle origin.")
    @Config.LangKey("config.overlast:final_battle.victoryCleanBlockScanRadius")
    @Config.RangeInt(min = 0, max = 1024)
    public int victoryCleanBlockScanRadius = 128;

    @Config.Comment("Advanced cleanup. Vertical block scan distance in blocks above and below the beacon for optional victory block cleanup.")
    @Config.LangKey("config.overlast:final_battle.victoryCleanBlockScanHeight")
    @Config.RangeInt(min = 0, max = 1024)
    public int victoryCleanBlockScanHeight = 64;

    /**
     * Entries are full registry IDs with namespace. Since the default array is empty, enabling
     * cleanup alone removes nothing.
     */
    @Config.Comment("Advanced cleanup. Explicit block registry IDs eligible for optional victory cleanup. Example: \"srparasites:infested_stain\". Empty disables block removal even if cleanup is enabled.")
    @Config.LangKey("config.overlast:final_battle.victoryCleanBlockIds")
    public String[] victoryCleanBlockIds = new String[0];

    /**
     * Matching is by this battle's ID tag, so mobs from another battle, punishment spawns and
     * natural spawns stay even when they are in range.
     */
    @Config.Comment("[Event cleanup settings] If true, normal Final Battle spawned mobs from the previous wave are despawned when the next wave begins. Only entities tagged with this battle ID are affected; punishment and natural mobs are ignored.")
    @Config.LangKey("config.overlast:final_battle.clearBattleSpawnedMobsOnWaveAdvance")
    public boolean clearBattleSpawnedMobsOnWaveAdvance = true;

    @Config.Comment("If true, dropped item entities inside clearItemDropsRadius are periodically removed while a Final Battle is active. Loaded entities only; no chunks are loaded.")
    @Config.LangKey("config.overlast:final_battle.clearItemDropsDuringBattle")
    public boolean clearItemDropsDuringBattle = true;

    /**
     * 200 ticks is one pass every 10 seconds, so a dropped item can stay on the ground for up to
     * about 10 seconds.
     */
    @Config.Comment("Interval in ticks between Final Battle item-drop cleanup passes. 20 ticks = 1 second.")
    @Config.LangKey("config.overlast:final_battle.clearItemDropsIntervalTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int clearItemDropsIntervalTicks = 200;

    /**
     * With the defaults, this matches participantRadius at 96 blocks.
     */
    @Config.Comment("Horizontal radius in blocks around the beacon where dropped items are removed during a Final Battle.")
    @Config.LangKey("config.overlast:final_battle.clearItemDropsRadius")
    @Config.RangeInt(min = 0, max = 1024)
    public int clearItemDropsRadius = 96;

    @Config.Comment("Advanced cleanup. If true, periodically removes clearly identified loaded SRParasites colony/node infrastructure entities near the battle origin. Defaults false. Block/tile cleanup is intentionally not performed here.")
    @Config.LangKey("config.overlast:final_battle.clearSrpColoniesDuringBattle")
    public boolean clearSrpColoniesDuringBattle = false;

    /**
     * 100 ticks is one pass every 5 seconds.
     */
    @Config.Comment("Interval in ticks between optional SRParasites colony/node cleanup passes during a Final Battle. 20 ticks = 1 second.")
    @Config.LangKey("config.overlast:final_battle.clearSrpColoniesIntervalTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int clearSrpColoniesIntervalTicks = 100;

    @Config.Comment("Horizontal radius in blocks around the beacon where optional SRParasites colony/node cleanup can remove loaded infrastructure entities.")
    @Config.LangKey("config.overlast:final_battle.clearSrpColoniesRadius")
    @Config.RangeInt(min = 0, max = 1024)
    public int clearSrpColoniesRadius = 128;

    /**
     * Unlike the entity cleanup above, this setting has no radius of its own that limits what the
     * commands reach.
     */
    @Config.Comment("Advanced cleanup. If true, periodically executes SRParasites built-in node/colony cleanup commands while a Final Battle is active. Commands run silently in the active battle dimension only. Defaults false until pack testing confirms behavior.")
    @Config.LangKey("config.overlast:final_battle.clearSrpColoniesUsingCommandsDuringBattle")
    public boolean clearSrpColoniesUsingCommandsDuringBattle = false;

    /**
     * 200 ticks is one command pass every 10 seconds.
     */
    @Config.Comment("Interval in ticks between SRParasites command-based node/colony cleanup passes during a Final Battle. 20 ticks = 1 second.")
    @Config.LangKey("config.overlast:final_battle.clearSrpColoniesCommandIntervalTicks")
    @Config.RangeInt(min = 0, max = 72000)
    public int clearSrpColoniesCommandIntervalTicks = 200;

    @Config.Comment("Configured radius in blocks for command-based SRParasites cleanup. SRParasites 1.9.21 clearworld commands are dimension-wide and do not accept radius; this value is retained for compatibility/future radius-capable cleanup.")
    @Config.LangKey("config.overlast:final_battle.clearSrpColoniesCommandRadius")
    @Config.RangeInt(min = 0, max = 1024)
    public int clearSrpColoniesCommandRadius = 128;

    /**
     * A pipe entry splits into three parts: wave, entity ID and count. A colon entry such as
     * "0:srparasites:sim_human:4" splits into four parts: wave 0, namespace srparasites, path
     * sim_human and count 4. The namespace and path rejoin as the entity ID. With the defaults,
     * wave 0 lists 2 entities per entry set and waves 1 and 2 list 3 each.
     */
    @Config.Comment("[Wave spawn table] Wave spawn entries. Preferred format: \"wave|entity_id|count\" using zero-based wave index. Example: \"0|srparasites:sim_human|4\". Legacy colon format is also accepted as \"wave:namespace:path:count\", for example \"0:srparasites:sim_human:4\". Because entity IDs contain ':', pipe format is recommended. Missing entity IDs are skipped with a warning instead of crashing.")
    @Config.LangKey("config.overlast:final_battle.waveSpawnEntries")
    public String[] waveSpawnEntries = {
            "0|srparasites:sim_human|2",
            "1|srparasites:pri_manducater|2",
            "1|srparasites:pri_reeker|1",
            "2|srparasites:ada_manducater|2",
            "2|srparasites:ada_reeker|1"
    };

    /**
     * Solo at the defaults, wave 0's threshold of 10 takes ten kills worth 1 point, such as
     * inborn, or five worth 2, such as crude. Adding "srparasites:ada_reeker|6" would score that
     * one entity at 6, while others in its category keep the category value.
     */
    @Config.Comment("[Scoring table] Kill score values. Format: \"entity_id_or_category|points\". Examples: \"srparasites:ada_reeker|4\" or \"preeminent|10\". Exact entity IDs override category fallback values.")
    @Config.LangKey("config.overlast:final_battle.scoreTable")
    public String[] scoreTable = {
            "inborn|1",
            "crude|2",
            "primitive|2",
            "assimilated|1",
            "hijacked|3",
            "feral|3",
            "nexus|5",
            "deterrent|1",
            "pure|5",
            "ancient|10",
            "preeminent|10",
            "adapted|4"
    };
}
