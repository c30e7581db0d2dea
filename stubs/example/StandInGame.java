// The example: a stand-in single-player game that does Forge's part and no more. It starts a server (dimensions 0, -1 and 1, flat
// grass at y=63), loads the @Mod classes it finds (the SRParasites stand-in, then OverLast) the way Forge does, logs in the operator
// "Player" at 0.5,64,0.5 and reads one action a line. It prints the chat the player receives, what the HUD draws and the mod log.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Bootstrap;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.translation.LanguageMap;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

public final class StandInGame {
    static final String HELP = "Actions, one a line:\n"
            + "  place <block> x y z      place a block as the player     fill <block> x1 y1 z1 x2 y2 z2\n"
            + "  look x y z               the block there                 use x y z   (right-click a block)\n"
            + "  hold <item>|empty        the main-hand item              move x y z [dimension]\n"
            + "  spawn <entity> x y z     list   (loaded entities)        kill <list number>|<entity>|self\n"
            + "  tick N                   /<command>                      tab /<partial command>\n"
            + "  hud   (draw the overlay) set <category>.<name> <value>   (as the config GUI; lists comma-separated)\n"
            + "  quit";
    private static final List<Object> MODS = new ArrayList<Object>();
    private static MinecraftServer server;
    private static EntityPlayerMP player;

    private StandInGame() {
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "run"));
        System.out.println(HELP);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && !"quit".equals(line.trim())) {
            try {
                act(line.trim());
            } catch (RuntimeException error) {
                error.printStackTrace(System.out);
            }
        }
    }

    /** Forge's part: load the mods, start the server, log the player in. */
    public static void start(File gameDir) throws Exception {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO");
        System.setProperty("org.apache.logging.log4j.simplelog.logFile", "system.out");
        Loader.instance().setMinecraftDir(gameDir);
        Bootstrap.func_151354_b();
        new Minecraft();
        List<Class<?>> classes = scanClasses();
        List<Class<?>> modClasses = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class))
                .sorted((a, b) -> Boolean.compare(dependsOn(a, b), dependsOn(b, a))).collect(Collectors.toList());
        for (Class<?> modClass : modClasses) {
            String modid = modClass.getAnnotation(Mod.class).modid();
            Loader.instance().setActiveMod(modid);
            MODS.add(modClass.getConstructor().newInstance());
            for (Class<?> type : classes) {
                if (type.isAnnotationPresent(Config.class) && type.getAnnotation(Config.class).modid().equals(modid)) {
                    ConfigManager.register(type);
                }
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)
                        && type.getAnnotation(Mod.EventBusSubscriber.class).modid().equals(modid)) {
                    MinecraftForge.EVENT_BUS.register(type);
                }
            }
            ConfigManager.load(modid, Config.Type.INSTANCE);
            InputStream lang = modClass.getClassLoader().getResourceAsStream("assets/" + modid + "/lang/en_us.lang");
            if (lang != null) {
                LanguageMap.inject(lang);
            }
        }
        Loader.instance().setActiveMod("minecraft");
        for (Object mod : MODS) {
            handle(mod, new FMLPreInitializationEvent(mod.getClass().getAnnotation(Mod.class).modid()));
        }
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Block>(Block.class, ForgeRegistries.BLOCKS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Item>(Item.class, ForgeRegistries.ITEMS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Potion>(Potion.class, ForgeRegistries.POTIONS));
        for (Object mod : MODS) {
            handle(mod, new FMLInitializationEvent(Side.CLIENT));
        }
        server = new MinecraftServer();
        IBlockState grass = block("minecraft:grass").func_176223_P();
        for (World world : server.field_71305_c) {
            fill(world, grass, -100, 63, -100, 100, 63, 100);
        }
        FMLCommonHandler.instance().handleServerAboutToStart(server);
        for (Object mod : MODS) {
            handle(mod, new FMLServerStartingEvent(server));
        }
        player = new EntityPlayerMP(server.func_71218_a(0), "Player", 4);
        player.func_70107_b(0.5D, 64.0D, 0.5D);
        server.func_184103_al().func_72377_c(player);
        System.out.println("Player joined dimension 0 at 0.5,64,0.5");
    }

    /** One action of the player, or of the game around it. */
    public static void act(String line) {
        String[] words = line.split(" +");
        World world = player.field_70170_p;
        switch (line.isEmpty() || line.startsWith("#") ? "" : line.startsWith("/") ? "/" : words[0]) {
        case "":
            break;
        case "place":
            BlockPos pos = pos(words, 2);
            IBlockState state = block(words[1]).func_176223_P();
            world.func_175656_a(pos, state);
            // The event is posted after the block is already set, and its result is ignored; in
            // Forge a canceled placement puts the old block back.
            MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(world, pos, state, player));
            break;
        case "fill":
            BlockPos to = pos(words, 5);
            BlockPos from = pos(words, 2);
            fill(world, block(words[1]).func_176223_P(), from.func_177958_n(), from.func_177956_o(), from.func_177952_p(),
                    to.func_177958_n(), to.func_177956_o(), to.func_177952_p());
            break;
        case "look":
            System.out.println(world.func_180495_p(pos(words, 1)));
            break;
        case "use":
            BlockPos used = pos(words, 1);
            IBlockState usedState = world.func_180495_p(used);
            // The block is activated directly, whereas Forge first posts
            // PlayerInteractEvent.RightClickBlock, which can cancel the click.
            usedState.func_177230_c().func_180639_a(world, used, usedState, player, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1.0F, 0.5F);
            break;
        case "hold":
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("empty".equals(words[1]) ? "minecraft:air" : words[1]));
            if (item == null) {
                throw new IllegalArgumentException("no item " + words[1]);
            }
            player.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(item));
            break;
        case "move":
            World target = words.length > 4 ? server.func_71218_a(Integer.parseInt(words[4])) : world;
            world.field_72996_f.remove(player);
            // Only the loaded-entity lists change here; for a real dimension change Forge posts
            // EntityTravelToDimensionEvent and PlayerChangedDimensionEvent.
            target.func_72838_d(player);
            player.func_70107_b(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            break;
        case "spawn":
            Entity entity = EntityList.func_188429_b(new ResourceLocation(words[1]), world);
            if (entity == null) {
                throw new IllegalArgumentException("no entity " + words[1]);
            }
            entity.func_70107_b(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            world.func_72838_d(entity);
            break;
        case "kill":
            EntityLivingBase victim = "self".equals(words[1]) ? player : (EntityLivingBase) find(world, words[1]);
            // Only the death event is posted, with no damage or health change. In Minecraft a
            // canceled death event keeps the entity alive, but here the victim is removed
            // regardless, and the player is neither marked dead nor respawned.
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim,
                    victim == player ? DamageSource.field_76377_j : DamageSource.func_76365_a(player)));
            if (victim != player) {
                victim.func_70106_y();
            }
            break;
        case "tick":
            for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                // Each tick here posts only the server tick events and runs each loaded entity's
                // update; Minecraft also posts world tick events and runs block and chunk updates.
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
                for (World loaded : server.field_71305_c) {
                    living(loaded).forEach(Entity::func_70071_h_);
                    loaded.field_72996_f.removeIf(e -> e.field_70128_L);
                }
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            }
            break;
        case "/":
            server.func_71187_D().func_71556_a(player, line);
            break;
        case "tab":
            System.out.println("completions: " + server.func_71187_D().func_180524_a(player, line.substring(4), null));
            break;
        case "hud":
            // Only the Post event for the whole overlay is posted; Forge's in-game GUI also posts
            // the Pre event and a Pre and Post pair for each overlay element every frame.
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
            System.out.println("[HUD] frame done");
            break;
        case "list":
            List<Entity> entities = living(world);
            for (int i = 0; i < entities.size(); i++) {
                Entity listed = entities.get(i);
                System.out.println(i + ": " + (listed == player ? "Player" : EntityList.func_191301_a(listed)) + " at "
                        + (int) Math.floor(listed.field_70165_t) + "," + (int) Math.floor(listed.field_70163_u) + "," + (int) Math.floor(listed.field_70161_v)
                        + " tags " + listed.getEntityData() + (listed.func_184202_aL() ? " glowing" : "")
                        + (listed instanceof EntityLivingBase ? " effects " + ((EntityLivingBase) listed).func_70651_bq() : ""));
            }
            break;
        case "set":
            String[] key = words[1].split("\\.");
            ConfigManager.set("overlast", key[0], key[1], Arrays.asList(words.length > 2 ? line.substring(line.indexOf(words[2])).split(",") : new String[0]));
            MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("overlast"));
            break;
        default:
            System.out.println(HELP);
        }
    }

    private static List<Class<?>> scanClasses() throws URISyntaxException, java.io.IOException {
        Path root = Paths.get(StandInGame.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<Class<?>>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, StandInGame.class.getClassLoader()));
                } catch (ClassNotFoundException error) {
                    throw new IllegalStateException(error);
                }
            }
        }
        return classes;
    }

    private static boolean dependsOn(Class<?> mod, Class<?> other) {
        return mod.getAnnotation(Mod.class).dependencies().contains(":" + other.getAnnotation(Mod.class).modid());
    }

    private static void handle(Object mod, Object event) throws Exception {
        Loader.instance().setActiveMod(mod.getClass().getAnnotation(Mod.class).modid());
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                method.invoke(mod, event);
            }
        }
        Loader.instance().setActiveMod("minecraft");
    }

    private static Block block(String id) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
        if (block == null) {
            throw new IllegalArgumentException("no block " + id);
        }
        return block;
    }

    private static BlockPos pos(String[] words, int first) {
        return new BlockPos(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private static void fill(World world, IBlockState state, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    world.func_175656_a(new BlockPos(x, y, z), state);
                }
            }
        }
    }

    private static List<Entity> living(World world) {
        return world.field_72996_f.stream().filter(e -> !e.field_70128_L).collect(Collectors.toList());
    }

    private static Entity find(World world, String which) {
        List<Entity> entities = living(world);
        if (which.matches("\\d+")) {
            return entities.get(Integer.parseInt(which));
        }
        for (Entity entity : entities) {
            if (new ResourceLocation(which).equals(EntityList.func_191301_a(entity))) {
                return entity;
            }
        }
        throw new IllegalArgumentException("no loaded " + which);
    }
}
