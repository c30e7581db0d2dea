package com.dorbevio.finalbattle;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

/**
 * This class stores the current Final Battle state.
 */
public final class FinalBattleState {

    public final String battleId;
    public final int dimension;
    public final BlockPos origin;
    public final AxisAlignedBB arenaBounds;

    public int currentWaveIndex;
    public int waveDurationTicks;
    public int waveElapsedTicks;
    public int currentScore;
    public int threshold;

    public int elapsedTicks;
    public boolean structureValid;
    public int structureWarningTicks;
    public int absencePenaltyTicks;
    public int nearCompletionWarningTicks;
    public int lowTimeWarningTicks;
    public int itemDropCleanupTicks;
    public int srpColonyCleanupTicks;
    public int srpColonyCommandCleanupTicks;
    public final Set<String> participants;
    public final Set<String> activeParticipants;

    /**
     * This constructor creates a fresh final battle state.
     *
     * @param battleDimension dimension id
     * @param beaconPos beacon position
     * @param initialWaveDurationTicks first wave duration in ticks
     * @param initialThreshold first wave score threshold
     */
    public FinalBattleState(
            final int battleDimension,
            final BlockPos beaconPos,
            final int initialWaveDurationTicks,
            final int initialThreshold) {

        // A fresh random id is drawn for each battle, so every start gets a distinct id.
        this.battleId = UUID.randomUUID().toString();
        this.dimension = battleDimension;
        this.origin = beaconPos;
        // The box max is exclusive, so it covers blocks -5..5 on x and z and -1..6 on y, the same
        // area the validator checks. Beacon at (100,64,200) gives x 95..106, y 63..71, z 195..206.
        this.arenaBounds = new AxisAlignedBB(
                beaconPos.func_177958_n() - 5,
                beaconPos.func_177956_o() - 1,
                beaconPos.func_177952_p() - 5,
                beaconPos.func_177958_n() + 6,
                beaconPos.func_177956_o() + 7,
                beaconPos.func_177952_p() + 6
        );
        this.currentWaveIndex = 0;
        this.waveDurationTicks = initialWaveDurationTicks;
        this.waveElapsedTicks = 0;
        this.currentScore = 0;
        this.threshold = initialThreshold;
        this.elapsedTicks = 0;
        this.structureValid = true;
        this.structureWarningTicks = 0;
        this.absencePenaltyTicks = 0;
        this.nearCompletionWarningTicks = 0;
        this.lowTimeWarningTicks = 0;
        this.itemDropCleanupTicks = 0;
        this.srpColonyCleanupTicks = 0;
        this.srpColonyCommandCleanupTicks = 0;
        this.participants = new HashSet<String>();
        this.activeParticipants = new HashSet<String>();
    }

    /**
     * @return remaining ticks in the active wave
     */
    public int remainingWaveTicks() {
        // Clamped at zero, so an overrun wave reports 0 instead of a negative count.
        int remaining = waveDurationTicks - waveElapsedTicks;
        return remaining < 0 ? 0 : remaining;
    }

    /**
     * This method checks whether a position lies inside the horizontal
     * scoring radius around the battle origin.
     *
     * @param x entity x position
     * @param z entity z position
     * @param radius horizontal radius in blocks
     * @return true when inside the horizontal radius
     */
    public boolean isInsideScoringRadius(
            final double x,
            final double z,
            final int radius) {

        // Measured from the origin block's corner, not its center, using squared distances. With
        // radius 5, an offset of (3,4) gives 25 <= 25 and is inside.
        double dx = x - origin.func_177958_n();
        double dz = z - origin.func_177952_p();
        return dx * dx + dz * dz <= radius * radius;
    }
}
