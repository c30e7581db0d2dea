// Stand-in for Minecraft 1.12.2's net.minecraft.server.management.PlayerList: the online players.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;

public class PlayerList {
    private final List<EntityPlayerMP> playerEntityList = new ArrayList<EntityPlayerMP>();

    /** playerLoggedIn */
    public void func_72377_c(EntityPlayerMP player) {
        // Only lists and spawns the player; Minecraft's also sends player-list packets.
        playerEntityList.add(player);
        player.field_70170_p.func_72838_d(player);
    }

    /** sendMessage: to every player */
    public void func_148539_a(ITextComponent component) {
        for (EntityPlayerMP player : playerEntityList) {
            player.func_145747_a(component);
        }
    }

    /** getPlayers */
    public List<EntityPlayerMP> func_181057_v() {
        return playerEntityList;
    }
}
