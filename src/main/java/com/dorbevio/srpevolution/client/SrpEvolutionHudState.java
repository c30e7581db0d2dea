/*
 * Keeps one static snapshot of the evolution HUD values. update overwrites every field at once,
 * and clear hides the HUD and zeroes the numbers. On each overlay event the renderer reads
 * visibility, phase, points and threshold through the getters.
 */
package com.dorbevio.srpevolution.client;

/**
 * The SRParasites evolution values the server last sent this client.
 */
public final class SrpEvolutionHudState {

	private static boolean visible;
	private static int dimension;
	private static int phase;
	private static int points;
	private static int nextThreshold;
	private static boolean canGain;
	private static boolean canLoss;

	private SrpEvolutionHudState() {
	}

	public static void update(boolean visible, int dimension, int phase, int points, int nextThreshold, boolean canGain,
		boolean canLoss) {
		SrpEvolutionHudState.visible = visible;
		SrpEvolutionHudState.dimension = dimension;
		SrpEvolutionHudState.phase = phase;
		SrpEvolutionHudState.points = points;
		SrpEvolutionHudState.nextThreshold = nextThreshold;
		SrpEvolutionHudState.canGain = canGain;
		SrpEvolutionHudState.canLoss = canLoss;
	}

	public static void clear() {
		// With visible false the renderer returns before drawing, and a zero threshold would give
		// an empty bar anyway.
		update(false, 0, 0, 0, 0, false, false);
	}

	public static boolean isVisible() {
		return visible;
	}

	public static int getPhase() {
		return phase;
	}

	public static int getPoints() {
		return points;
	}

	public static int getNextThreshold() {
		return nextThreshold;
	}
}
