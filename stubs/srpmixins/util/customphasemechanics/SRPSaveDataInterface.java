// Stand-in for SRPMixins' SRPSaveDataInterface: a player's own SRParasites evolution data, kept in the server's map storage.
package srpmixins.util.customphasemechanics;

import com.dhanantry.scapeandrunparasites.world.SRPSaveData;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;

public class SRPSaveDataInterface {
    public static SRPSaveData get(World world, EntityPlayer player, BlockPos pos) {
        MapStorage storage = world.func_175693_T();
        String name = "srpmixins_player_" + player.func_110124_au();
        SRPSaveData data = (SRPSaveData) storage.func_75742_a(SRPSaveData.class, name);
        if (data == null) {
            data = new SRPSaveData();
            storage.func_75745_a(name, data);
        }
        return data;
    }
}
