// Stand-in for the SRParasites mod (modid srparasites): its network channel, the blocks the Block Purifier cleans, the parasites of
// OverLast's default config, the potions prey, rage and senses, and the commands srpevolution, srpnodes and srpcolonies.
package com.dhanantry.scapeandrunparasites;

import com.dhanantry.scapeandrunparasites.block.BlockInfestedBush;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedRemain;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedStain;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedTrunk;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteBush;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteCanister;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteMouth;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteRubble;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteRubbleDense;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteStain;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteThin;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteTrunk;
import com.dhanantry.scapeandrunparasites.block.BlockSlabDouble;
import com.dhanantry.scapeandrunparasites.block.BlockSlabHalf;
import com.dhanantry.scapeandrunparasites.block.BlockStairBase;
import com.dhanantry.scapeandrunparasites.command.CommandClearWorld;
import com.dhanantry.scapeandrunparasites.command.CommandEvolution;
import com.dhanantry.scapeandrunparasites.entity.adapted.EntityAdaManducater;
import com.dhanantry.scapeandrunparasites.entity.adapted.EntityAdaReeker;
import com.dhanantry.scapeandrunparasites.entity.assimilated.EntitySimHuman;
import com.dhanantry.scapeandrunparasites.entity.colony.EntityNode;
import com.dhanantry.scapeandrunparasites.entity.inborn.EntityBogle;
import com.dhanantry.scapeandrunparasites.entity.inborn.EntityBomberHeavy;
import com.dhanantry.scapeandrunparasites.entity.inborn.EntityHaunter;
import com.dhanantry.scapeandrunparasites.entity.inborn.EntitySuccor;
import com.dhanantry.scapeandrunparasites.entity.inborn.EntityWraith;
import com.dhanantry.scapeandrunparasites.entity.primitive.EntityPriManducater;
import com.dhanantry.scapeandrunparasites.entity.primitive.EntityPriReeker;
import com.dhanantry.scapeandrunparasites.network.SRPPacketParticle;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.potion.Potion;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

@Mod(modid = "srparasites", name = "Scape and Run: Parasites")
@Mod.EventBusSubscriber(modid = "srparasites")
public class SRPMain {
    public static SimpleNetworkWrapper network;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        network = NetworkRegistry.INSTANCE.newSimpleChannel("srparasites");
        network.registerMessage(SRPPacketParticle.Handler.class, SRPPacketParticle.class, 0, Side.CLIENT);
        entity("sim_human", EntitySimHuman.class);
        entity("pri_manducater", EntityPriManducater.class);
        entity("pri_reeker", EntityPriReeker.class);
        entity("ada_manducater", EntityAdaManducater.class);
        entity("ada_reeker", EntityAdaReeker.class);
        entity("bogle", EntityBogle.class);
        entity("wraith", EntityWraith.class);
        entity("haunter", EntityHaunter.class);
        entity("bomber_heavy", EntityBomberHeavy.class);
        entity("succor", EntitySuccor.class);
        entity("node", EntityNode.class);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandEvolution());
        event.registerServerCommand(new CommandClearWorld("srpnodes", "node"));
        event.registerServerCommand(new CommandClearWorld("srpcolonies", "colony"));
    }

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
        event.getRegistry().registerAll(new BlockInfestedBush().setRegistryName("infested_bush"),
                new BlockInfestedRemain().setRegistryName("infested_remain"),
                new BlockInfestedRubble().setRegistryName("infested_rubble"),
                new BlockInfestedStain().setRegistryName("infested_stain"),
                new BlockInfestedTrunk().setRegistryName("infested_trunk"),
                new BlockParasiteBush().setRegistryName("parasite_bush"),
                new BlockParasiteCanister().setRegistryName("parasite_canister"),
                new BlockParasiteMouth().setRegistryName("parasite_mouth"),
                new BlockParasiteRubble().setRegistryName("parasite_rubble"),
                new BlockParasiteRubbleDense().setRegistryName("parasite_rubble_dense"),
                new BlockParasiteStain().setRegistryName("parasite_stain"),
                new BlockParasiteThin().setRegistryName("parasite_thin"),
                new BlockParasiteTrunk().setRegistryName("parasite_trunk"),
                new BlockSlabDouble().setRegistryName("parasite_slab_double"),
                new BlockSlabHalf().setRegistryName("parasite_slab_half"),
                new BlockStairBase().setRegistryName("parasite_stairs"));
    }

    @SubscribeEvent
    public static void registerPotions(RegistryEvent.Register<Potion> event) {
        event.getRegistry().registerAll(new Potion().setRegistryName("prey"), new Potion().setRegistryName("rage"),
                new Potion().setRegistryName("senses"));
    }

    private static void entity(String name, Class<? extends Entity> type) {
        EntityList.field_191308_b.put(new ResourceLocation("srparasites", name), type);
    }
}
