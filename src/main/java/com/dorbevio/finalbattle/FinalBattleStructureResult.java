package com.dorbevio.finalbattle;

/**
 * This class stores a final beacon structure validation result.
 */
public final class FinalBattleStructureResult {

    /**
     * Reason strings double as log values and are compared by equals in FinalBattleEvents.
     */
    public static final String SUCCESS = "success";
    public static final String MISSING_SPECIMEN = "missing_specimen";
    public static final String INVALID_STRUCTURE = "invalid_structure";
    public static final String BLOCKED_SKY = "blocked_sky";

    public final boolean valid;
    public final String reason;

    /**
     * Private, so results come only from valid() or invalid(reason).
     */
    private FinalBattleStructureResult(
            final boolean isValid,
            final String resultReason) {
        this.valid = isValid;
        this.reason = resultReason;
    }

    /**
     * @return success result
     */
    public static FinalBattleStructureResult valid() {
        return new FinalBattleStructureResult(true, SUCCESS);
    }

    /**
     * @param resultReason invalid reason constant
     * @return invalid result
     */
    public static FinalBattleStructureResult invalid(
            final String resultReason) {
        return new FinalBattleStructureResult(false, resultReason);
    }
}
