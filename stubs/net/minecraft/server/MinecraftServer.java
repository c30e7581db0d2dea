// Stand-in for Minecraft 1.12.2's net.minecraft.server.MinecraftServer: the worlds of dimensions 0, -1 and 1 with one shared map storage, the players, the commands.
package net.minecraft.server;

import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;

public class MinecraftServer {
    /** worlds */
    public World[] field_71305_c;
    private final PlayerList playerList = new PlayerList();
    private final ServerCommandManager commandManager = new ServerCommandManager(this);

    public MinecraftServer() {
        MapStorage storage = new MapStorage();
        field_71305_c = new World[] {new World(0, false, storage), new World(-1, false, storage), new World(1, false, storage)};
    }

    /** getWorld: null for a dimension the server does not hold */
    public World func_71218_a(int dimension) {
        for (World world : field_71305_c) {
            if (world.field_73011_w.getDimension() == dimension) {
                return world;
            }
        }
        return null;
    }

    /** getPlayerList */
    public PlayerList func_184103_al() {
        return playerList;
    }

    /** getCommandManager */
    public ServerCommandManager func_71187_D() {
        return commandManager;
    }
}
