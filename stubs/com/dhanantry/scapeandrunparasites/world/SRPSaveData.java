// Stand-in for SRParasites' SRPSaveData: each dimension's evolution phase, points, gain and loss, kept once in the server's map storage.
// A dimension starts where its evolutionDimStart entry says, else at phase 0 with 0 points, gaining and not losing.
package com.dhanantry.scapeandrunparasites.world;

import java.util.HashMap;
import java.util.Map;

import com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems;

import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;

public class SRPSaveData {
    private static final String DATA_NAME = "srparasites_global_data";
    private final Map<Integer, Evolution> dimensions = new HashMap<Integer, Evolution>();

    public static SRPSaveData get(World world) {
        MapStorage storage = world.func_175693_T();
        SRPSaveData data = (SRPSaveData) storage.func_75742_a(SRPSaveData.class, DATA_NAME);
        if (data == null) {
            data = new SRPSaveData();
            storage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    public void setTotalKills(int dimension, int points, boolean notify, World world, boolean save) {
        evolution(dimension).points = points;
    }

    public void setEvolutionPhase(int dimension, byte phase, boolean notify, World world, boolean save) {
        evolution(dimension).phase = phase;
    }

    public void setGaining(boolean gain, int dimension) {
        evolution(dimension).gain = gain;
    }

    public void setLoss(boolean loss, int dimension) {
        evolution(dimension).loss = loss;
    }

    public byte getEvolutionPhase(int dimension) {
        return evolution(dimension).phase;
    }

    public int getTotalKills(int dimension) {
        return evolution(dimension).points;
    }

    public boolean getCanGain(int dimension) {
        return evolution(dimension).gain;
    }

    public boolean getCanLoss(int dimension) {
        return evolution(dimension).loss;
    }

    private Evolution evolution(int dimension) {
        Evolution evolution = dimensions.get(dimension);
        if (evolution == null) {
            evolution = new Evolution();
            int[] start = SRPConfigSystems.dimensionStart(dimension);
            if (start != null) {
                evolution.phase = (byte) start[0];
                evolution.points = start[1];
            }
            dimensions.put(dimension, evolution);
        }
        return evolution;
    }

    private static final class Evolution {
        byte phase;
        int points;
        boolean gain = true;
        boolean loss;
    }
}
