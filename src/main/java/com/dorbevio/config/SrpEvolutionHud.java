/*
 * Holds the settings for the SRParasites evolution HUD as public mutable fields, each described by
 * a Forge config comment. It has no methods. OverConfig keeps one static instance under the
 * srp_evolution_hud name, and Forge's ConfigManager fills these fields from the config file and
 * writes them again when the mod's config changes.
 */
package com.dorbevio.config;

import net.minecraftforge.common.config.Config;

public class SrpEvolutionHud {

    @Config.Comment("If true, render the separate SRParasites evolution point meter HUD. This is not the Final Battle HUD.")
    public boolean enableSrpEvolutionHud = true;

    /**
     * The anchor is stored as free text, so a value outside the listed options is kept exactly as
     * written.
     */
    @Config.Comment("SRParasites evolution HUD anchor. Options: TOP_RIGHT, TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT.")
    public String srpEvolutionHudPosition = "BOTTOM_RIGHT";

    @Config.Comment("Horizontal evolution HUD offset in pixels from the selected anchor.")
    public int srpEvolutionHudOffsetX = 12;

    @Config.Comment("Vertical evolution HUD offset in pixels from the selected anchor.")
    public int srpEvolutionHudOffsetY = 130;

    @Config.Comment("Scale applied to the whole SRParasites evolution HUD. Unit is a ratio; 1.0 = original texture size.")
    public double srpEvolutionHudScale = 1.0d;

    @Config.Comment("Server sync interval for the SRParasites evolution HUD, in ticks. 20 ticks = 1 second.")
    public int srpEvolutionHudUpdateIntervalTicks = 20;

    @Config.Comment("Horizontal offset in pixels applied only to the evolution point text.")
    public int pointTextOffsetX = 8;

    @Config.Comment("Vertical offset in pixels applied only to the evolution point text.")
    public int pointTextOffsetY = 3;

    /**
     * Like the anchor, the alignment is a plain string and is stored as given.
     */
    @Config.Comment("Evolution point text placement relative to the bar. Options: LEFT, RIGHT, BELOW.")
    public String pointTextAlignment = "LEFT";

    @Config.Comment("If true, point text shows current / next threshold. If false, it shows only current points.")
    public boolean showMaximumPoints = false;
}
