/*
 * Reads a player's SRParasites evolution values by reflection, looking classes up by name at run
 * time. read resolves the save-data class and its getters once. It takes SRPMixins per-player save
 * data when that mod's playerphases setting is on, else the world save data. It then turns the
 * dimension's phase, total kills, gain and loss flags plus the next phase threshold into a
 * Snapshot. Each reflective lookup is cached in static fields, a permanent failure shuts that path
 * for the rest of the run and logs once, and any failure makes read return a hidden snapshot
 * instead of throwing.
 */
package com.dorbevio.srpevolution;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class SrpEvolutionDataReader {

	private static final String SRP_SAVE_DATA_CLASS = "com.dhanantry.scapeandrunparasites.world.SRPSaveData";
	private static final String SRPMIXINS_CONFIG_HANDLER_CLASS = "srpmixins.config.SRPMixinsConfigHandler";
	private static final String SRPMIXINS_SAVE_DATA_INTERFACE_CLASS = "srpmixins.util.customphasemechanics.SRPSaveDataInterface";
	private static final String SRP_CONFIG_SYSTEMS_CLASS = "com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems";

	private static SrpSaveDataAccess srpSaveDataAccess;
	private static boolean srpSaveDataUnavailable;
	private static boolean srpSaveDataUnavailableLogged;
	/**
	 * Null means the SRPMixins setting has not been checked yet; once set it is never rechecked.
	 */
	private static Boolean srpMixinsPlayerPhasesEnabled;
	private static boolean srpMixinsPlayerPhasesLogged;
	private static Method srpMixinsSaveDataGet;
	private static boolean srpMixinsSaveDataUnavailable;
	private static boolean srpMixinsSaveDataUnavailableLogged;
	private static Class<?> srpConfigSystemsClass;
	private static boolean srpConfigSystemsUnavailable;
	private static boolean srpConfigSystemsUnavailableLogged;
	/**
	 * One cached field per threshold slot, 0 to 9; phases 9 and 10 share slot 9.
	 */
	private static final Field[] THRESHOLD_FIELDS = new Field[10];

	private SrpEvolutionDataReader() {
	}

	/**
	 * Returns visible data only when every step succeeds; a null player, world or provider, an
	 * unavailable path or any exception gives a hidden snapshot.
	 */
	public static Snapshot read(EntityPlayer player) {
		if (player == null) {
			return Snapshot.hidden();
		}

		try {
			World world = player.func_130014_f_();
			if (world == null || world.field_73011_w == null) {
				return Snapshot.hidden();
			}

			int dimension = world.field_73011_w.getDimension();
			SrpSaveDataAccess access = getSrpSaveDataAccess();
			if (access == null) {
				return Snapshot.hidden();
			}
			Object data = getSaveData(world, player);
			if (data == null) {
				return Snapshot.hidden();
			}
			// Needed for the world save-data result, which getSaveData returns unchecked; a wrong
			// type shuts the save-data path for good.
			if (!access.dataClass.isInstance(data)) {
				disableSrpSaveDataPath("SRParasites HUD data", new ClassCastException(data.getClass().getName()));
				return Snapshot.hidden();
			}

			// Each getter gets the dimension id, and a result of the wrong type throws
			// IllegalStateException, which counts as permanent in the catch below.
			int phase = numberValue(access.getEvolutionPhase.invoke(data, dimension), "getEvolutionPhase");
			int points = numberValue(access.getTotalKills.invoke(data, dimension), "getTotalKills");
			boolean canGain = booleanValue(access.getCanGain.invoke(data, dimension), "getCanGain");
			boolean canLoss = booleanValue(access.getCanLoss.invoke(data, dimension), "getCanLoss");
			return new Snapshot(true, dimension, phase, points, nextThreshold(phase), canGain, canLoss);
		} catch (Throwable error) {
			// Only failures listed in isPermanentReflectionFailure shut the path; others, such as
			// an exception thrown inside a getter, hide just this call and the next call tries
			// again.
			if (isPermanentReflectionFailure(error)) {
				disableSrpSaveDataPath("SRParasites HUD data", error);
			}
			return Snapshot.hidden();
		}
	}

	private static Object getSaveData(World world, EntityPlayer player) throws Exception {
		SrpSaveDataAccess access = getSrpSaveDataAccess();
		if (access == null) {
			return null;
		}

		// Tries the SRPMixins per-player data first; a null result, wrong type or error falls
		// through to the world data, and a wrong type or permanent error also stops later
		// attempts.
		if (isSrpMixinsPlayerPhasesEnabled()) {
			Method get = getSrpMixinsSaveDataGetMethod();
			if (get != null) {
				try {
					// Static method called with a null BlockPos.
					Object data = get.invoke(null, world, player, null);
					if (data != null) {
						if (access.dataClass.isInstance(data)) {
							return data;
						}
						disableSrpMixinsSaveDataPath(new ClassCastException(data.getClass().getName()));
					}
				} catch (Throwable error) {
					if (isPermanentReflectionFailure(error)) {
						disableSrpMixinsSaveDataPath(error);
					}
				}
			}
		}
		return access.get.invoke(null, world);
	}

	/**
	 * The first call decides for the whole run: a missing class or field, a null playerphases
	 * value or any error caches false.
	 */
	private static boolean isSrpMixinsPlayerPhasesEnabled() {
		if (srpMixinsPlayerPhasesEnabled != null) {
			return srpMixinsPlayerPhasesEnabled.booleanValue();
		}

		try {
			Class<?> handlerClass = Class.forName(SRPMIXINS_CONFIG_HANDLER_CLASS);
			Field playerPhasesField = findField(handlerClass, "playerphases");
			Object playerPhases = playerPhasesField.get(null);
			if (playerPhases != null) {
				Field enabledField = findField(playerPhases.getClass(), "enabled");
				srpMixinsPlayerPhasesEnabled = Boolean.valueOf(enabledField.getBoolean(playerPhases));
				return srpMixinsPlayerPhasesEnabled.booleanValue();
			}
		} catch (Throwable error) {
			logDisabledPathOnce("SRPMixins PlayerPhases config", error, true);
		}

		srpMixinsPlayerPhasesEnabled = Boolean.FALSE;
		return false;
	}

	/**
	 * Resolves all five methods together, so one missing method shuts the whole save-data path;
	 * getMethod finds only public methods.
	 */
	private static SrpSaveDataAccess getSrpSaveDataAccess() {
		if (srpSaveDataUnavailable) {
			return null;
		}
		if (srpSaveDataAccess != null) {
			return srpSaveDataAccess;
		}

		try {
			Class<?> saveDataClass = Class.forName(SRP_SAVE_DATA_CLASS);
			Method get = saveDataClass.getMethod("get", World.class);
			Method getEvolutionPhase = saveDataClass.getMethod("getEvolutionPhase", int.class);
			Method getTotalKills = saveDataClass.getMethod("getTotalKills", int.class);
			Method getCanGain = saveDataClass.getMethod("getCanGain", int.class);
			Method getCanLoss = saveDataClass.getMethod("getCanLoss", int.class);
			srpSaveDataAccess = new SrpSaveDataAccess(saveDataClass, get, getEvolutionPhase, getTotalKills, getCanGain,
				getCanLoss);
			return srpSaveDataAccess;
		} catch (Throwable error) {
			disableSrpSaveDataPath("SRParasites HUD data", error);
			return null;
		}
	}

	private static Method getSrpMixinsSaveDataGetMethod() {
		if (srpMixinsSaveDataUnavailable) {
			return null;
		}
		if (srpMixinsSaveDataGet != null) {
			return srpMixinsSaveDataGet;
		}

		try {
			Class<?> interfaceClass = Class.forName(SRPMIXINS_SAVE_DATA_INTERFACE_CLASS);
			srpMixinsSaveDataGet = interfaceClass.getMethod("get", World.class, EntityPlayer.class, BlockPos.class);
			return srpMixinsSaveDataGet;
		} catch (Throwable error) {
			disableSrpMixinsSaveDataPath(error);
			return null;
		}
	}

	private static void disableSrpSaveDataPath(String pathName, Throwable error) {
		srpSaveDataUnavailable = true;
		logDisabledPathOnce(pathName, error, false);
	}

	private static void disableSrpMixinsSaveDataPath(Throwable error) {
		srpMixinsSaveDataUnavailable = true;
		logDisabledPathOnce("SRPMixins PlayerPhases HUD data", error, false);
	}

	/**
	 * Tries a public field, inherited ones included, then one declared on the class itself with
	 * access forced; a non-public field declared on a superclass is not found.
	 */
	private static Field findField(Class<?> owner, String name) throws NoSuchFieldException {
		try {
			return owner.getField(name);
		} catch (NoSuchFieldException ignored) {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		}
	}

	/**
	 * Phase 0 reads phaseKillsOne, phase 3 reads phaseKillsFour and so on up to phase 8; phases 9
	 * and 10 both read phaseKillsTen, and negative or larger phases give 0.
	 */
	private static int nextThreshold(int phase) {
		if (phase < 0) {
			return 0;
		}

		String fieldName;
		switch (phase) {
		case 0:
			fieldName = "phaseKillsOne";
			break;
		case 1:
			fieldName = "phaseKillsTwo";
			break;
		case 2:
			fieldName = "phaseKillsThree";
			break;
		case 3:
			fieldName = "phaseKillsFour";
			break;
		case 4:
			fieldName = "phaseKillsFive";
			break;
		case 5:
			fieldName = "phaseKillsSix";
			break;
		case 6:
			fieldName = "phaseKillsSeven";
			break;
		case 7:
			fieldName = "phaseKillsEight";
			break;
		case 8:
			fieldName = "phaseKillsNine";
			break;
		case 9:
		case 10:
			fieldName = "phaseKillsTen";
			break;
		default:
			return 0;
		}

		try {
			Field field = thresholdField(phase, fieldName);
			// Reads a static int and clamps negatives to 0; a field that can't be read as int
			// throws IllegalArgumentException, which shuts every threshold lookup.
			return field == null ? 0 : Math.max(0, field.getInt(null));
		} catch (Throwable error) {
			if (isPermanentReflectionFailure(error)) {
				srpConfigSystemsUnavailable = true;
				logDisabledPathOnce("SRParasites threshold config", error, false);
			}
			return 0;
		}
	}

	private static Field thresholdField(int phase, String fieldName) {
		if (srpConfigSystemsUnavailable) {
			return null;
		}
		// Folds phase 10 onto slot 9 to match its shared field name.
		int index = phase >= 9 ? 9 : phase;
		if (THRESHOLD_FIELDS[index] != null) {
			return THRESHOLD_FIELDS[index];
		}

		try {
			// The class is loaded once and reused as later phases resolve their own fields.
			if (srpConfigSystemsClass == null) {
				srpConfigSystemsClass = Class.forName(SRP_CONFIG_SYSTEMS_CLASS);
			}
			THRESHOLD_FIELDS[index] = srpConfigSystemsClass.getField(fieldName);
			return THRESHOLD_FIELDS[index];
		} catch (Throwable error) {
			// A non-permanent failure caches nothing, so the lookup is retried on the next call.
			if (isPermanentReflectionFailure(error)) {
				srpConfigSystemsUnavailable = true;
				logDisabledPathOnce("SRParasites threshold config", error, false);
			}
			return null;
		}
	}

	/**
	 * Accepts any Number and truncates it with intValue, so a Long or Double also works.
	 */
	private static int numberValue(Object value, String methodName) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		throw new IllegalStateException(methodName + " returned " + valueClassName(value));
	}

	private static boolean booleanValue(Object value, String methodName) {
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		throw new IllegalStateException(methodName + " returned " + valueClassName(value));
	}

	private static String valueClassName(Object value) {
		return value == null ? "null" : value.getClass().getName();
	}

	/**
	 * Errors outside this list, such as NullPointerException or InvocationTargetException from a
	 * called method, count as temporary and only fail the current call.
	 */
	private static boolean isPermanentReflectionFailure(Throwable error) {
		return error instanceof ClassNotFoundException || error instanceof NoSuchMethodException
			|| error instanceof NoSuchFieldException || error instanceof LinkageError
			|| error instanceof IllegalAccessException || error instanceof IllegalArgumentException
			|| error instanceof ClassCastException || error instanceof IllegalStateException;
	}

	/**
	 * Each path logs at most once, keyed first by the boolean and then by pathName, so names must
	 * match these literals exactly; any other name shares the save-data flag.
	 */
	private static void logDisabledPathOnce(String pathName, Throwable error, boolean srpMixinsConfigPath) {
		if (srpMixinsConfigPath) {
			if (srpMixinsPlayerPhasesLogged) {
				return;
			}
			srpMixinsPlayerPhasesLogged = true;
		} else if ("SRPMixins PlayerPhases HUD data".equals(pathName)) {
			if (srpMixinsSaveDataUnavailableLogged) {
				return;
			}
			srpMixinsSaveDataUnavailableLogged = true;
		} else if ("SRParasites threshold config".equals(pathName)) {
			if (srpConfigSystemsUnavailableLogged) {
				return;
			}
			srpConfigSystemsUnavailableLogged = true;
		} else {
			if (srpSaveDataUnavailableLogged) {
				return;
			}
			srpSaveDataUnavailableLogged = true;
		}
		log("[OverLast SRP Evolution HUD] disabled " + pathName + " path: " + errorClassName(error) + ".");
	}

	private static String errorClassName(Throwable error) {
		return error == null ? "unknown" : error.getClass().getName();
	}

	/**
	 * Fetches the mod's static logger field and calls its info(String) by reflection; if that
	 * throws an exception or the logger is null, prints to standard output.
	 */
	private static void log(String message) {
		try {
			Object logger = Class.forName("com.dorbevio.OverLast").getField("logger").get(null);
			if (logger != null) {
				Method method = logger.getClass().getMethod("info", String.class);
				method.invoke(logger, message);
				return;
			}
		} catch (Exception ignored) {
			// Mod logger not reachable; fall back to stdout below.
		}
		System.out.println(message);
	}

	/**
	 * Keeps the class and its five methods together once resolved, cached in srpSaveDataAccess.
	 */
	private static final class SrpSaveDataAccess {
		final Class<?> dataClass;
		final Method get;
		final Method getEvolutionPhase;
		final Method getTotalKills;
		final Method getCanGain;
		final Method getCanLoss;

		SrpSaveDataAccess(Class<?> dataClass, Method get, Method getEvolutionPhase, Method getTotalKills,
			Method getCanGain, Method getCanLoss) {
			this.dataClass = dataClass;
			this.get = get;
			this.getEvolutionPhase = getEvolutionPhase;
			this.getTotalKills = getTotalKills;
			this.getCanGain = getCanGain;
			this.getCanLoss = getCanLoss;
		}
	}

	/**
	 * Immutable values for one read; visible is true only after a fully successful read.
	 */
	public static final class Snapshot {
		public final boolean visible;
		public final int dimension;
		public final int phase;
		public final int points;
		public final int nextThreshold;
		public final boolean canGain;
		public final boolean canLoss;

		private Snapshot(boolean visible, int dimension, int phase, int points, int nextThreshold, boolean canGain,
			boolean canLoss) {
			this.visible = visible;
			this.dimension = dimension;
			this.phase = phase;
			this.points = points;
			this.nextThreshold = nextThreshold;
			this.canGain = canGain;
			this.canLoss = canLoss;
		}

		/**
		 * Every number is 0 and every flag, visible included, is false.
		 */
		public static Snapshot hidden() {
			return new Snapshot(false, 0, 0, 0, 0, false, false);
		}
	}
}
