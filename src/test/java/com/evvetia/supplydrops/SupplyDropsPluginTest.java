/*
 * Drives the SupplyDrops plug-in end to end on a stub server. Each test can write a Config.yml
 * into a temporary plugins folder, loads the plug-in named by plugin.yml on the test class path,
 * then joins players, dispatches commands and advances the scheduler one tick at a time. A carrier
 * is recognised as an entity with exactly 15 passengers. A landing is checked through the barrel
 * at the top of the drop's column and the loot table it holds. Standard output is captured so
 * messages can be matched as text, and start must run before anything reads output or uses plugin.
 */
package com.evvetia.supplydrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.loot.Lootable;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SupplyDropsPluginTest {
    /**
     * A fresh folder for each test, so a saved Config.yml never carries over into another test.
     */
    @TempDir
    private File pluginsFolder;
    /**
     * Collects everything printed once start redirects System.out; in the stub, console messages,
     * player messages and broadcasts all print there.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Constructing the server also sets Bukkit's static server, so static Bukkit calls resolve to
     * this instance.
     */
    private final Server server = new Server();
    /**
     * A flat plains world whose ground is at y 64, which the height checks below rely on.
     */
    private final World world = server.createWorld("world", "plains");
    private JavaPlugin plugin;

    /**
     * An empty string writes no file, so the plug-in starts from its defaults; otherwise the text
     * goes to SupplyDrops/Config.yml, the data folder these tests expect loadPlugin to hand the
     * plug-in.
     */
    private void start(String config) throws Exception {
        System.setOut(new PrintStream(output, true));
        if (!config.isEmpty()) {
            new File(pluginsFolder, "SupplyDrops").mkdirs();
            Files.writeString(new File(pluginsFolder, "SupplyDrops/Config.yml").toPath(), config);
        }
        plugin = server.loadPlugin(getClass().getClassLoader(), pluginsFolder);
    }

    /**
     * Steve joins at 0, 65, 0 and the console orders one drop at him; get(0) throws if the command
     * spawned no carrier.
     */
    private Entity dropNearSteve(String config) throws Exception {
        start(config);
        server.join("Steve", world);
        run("supplydrop Steve");
        return carriers(world).get(0);
    }

    private String savedConfig() throws Exception {
        return Files.readString(new File(pluginsFolder, "SupplyDrops/Config.yml").toPath());
    }

    private void run(String commandLine) {
        server.dispatchCommand(server.getConsoleSender(), commandLine);
    }

    /**
     * One scheduler tick per loop, at 20 ticks to the second, so 10 seconds is 200 ticks.
     */
    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.getScheduler().tick();
        }
    }

    /**
     * Pins the first drop to exactly the given tick: none after ticks - 1, one after one more; for
     * 200 that means nothing at 199 and one carrier at 200.
     */
    private void assertFirstDropAfter(int ticks) {
        tick(ticks - 1);
        assertTrue(carriers(world).isEmpty());
        tick(1);
        assertEquals(1, carriers(world).size());
    }

    /**
     * Players and loose display parts are filtered out because only a carrier has exactly 15
     * passengers.
     */
    private List<Entity> carriers(World in) {
        return in.getEntities().stream().filter(entity -> entity.getPassengers().size() == 15).toList();
    }

    /**
     * Counts the carrier's parts made of the given wool; every passenger is cast to BlockDisplay.
     */
    private long accentParts(Material accent) {
        return carriers(world).get(0).getPassengers().stream()
                .filter(part -> ((BlockDisplay) part).getBlock().getMaterial() == accent).count();
    }

    /**
     * A landed crate is expected on top of the drop's column, so the block at the highest y must
     * be a barrel before its state is cast to Lootable.
     */
    private Lootable barrelAt(Location drop) {
        World in = drop.getWorld();
        int y = in.getHighestBlockYAt(drop.getBlockX(), drop.getBlockZ());
        Block block = in.getBlockAt(new Location(in, drop.getBlockX(), y, drop.getBlockZ()));
        assertEquals(Material.BARREL, block.getType());
        return (Lootable) block.getState();
    }

    @Test
    void startAddsMissingDefaultsAndKeepsUserValues() throws Exception {
        // Only the cooldown is given: the saved file must keep 60 and gain the missing default
        // loot list for end.
        start("automatic-drop-seconds: 60\n");
        assertTrue(savedConfig().contains("automatic-drop-seconds: 60"));
        assertTrue(savedConfig().contains("end:\n  - chests/end_city_treasure"));
        assertTrue(output.toString().contains("SupplyDrops 1.0.0 has been enabled."));
    }

    @Test
    void dropsNearANamedPlayerInBothFormsInAConfiguredColour() throws Exception {
        dropNearSteve("colors: [light blue]\n");
        // Steve is named in lower case here, and the name still matches him, so there are two
        // carriers.
        run("supplydrop player steve");
        // Two carriers of 1 + 15 entities each make 32; a joined player is not added to the
        // world's entity list.
        assertEquals(32, world.getEntities().size());
        for (Entity carrier : carriers(world)) {
            Location at = carrier.getLocation();
            // The carrier starts 38 blocks above Steve's y of 65, at 103.
            assertEquals(65 + 38, at.getBlockY());
            assertTrue(Math.abs(at.getBlockX()) <= 100 && Math.abs(at.getBlockZ()) <= 100);
            assertTrue(output.toString().contains("landing nearby at " + at.getBlockX() + ", " + at.getBlockZ()));
        }
        assertEquals(6, accentParts(Material.LIGHT_BLUE_WOOL));
    }

    @Test
    void dropsNearARandomOnlinePlayerInRedWithoutAValidColour() throws Exception {
        // Neither entry is accepted as a colour, so the accent parts fall back to red wool.
        start("colors: [stone, not a colour]\n");
        server.join("Alex", world);
        // With no name the drop goes to an online player, and Alex is the only one.
        run("supplydrop");
        assertEquals(6, accentParts(Material.RED_WOOL));
    }

    @Test
    void cooldownIsSavedAndReschedulesTheTimer() throws Exception {
        start("");
        server.join("Steve", world);
        run("supplydrop cooldown 10");
        assertTrue(savedConfig().contains("automatic-drop-seconds: 10"));
        // 10 seconds at 20 ticks each puts the first automatic drop on tick 200.
        assertFirstDropAfter(200);
    }

    @Test
    void automaticDropsNeedAPlayerAndComeAtLeastFiveSecondsApart() throws Exception {
        // A 1-second setting must act as 5 seconds (100 ticks): the run at tick 100 finds nobody
        // online and drops nothing, so the first drop comes 100 ticks after Steve joins.
        start("automatic-drop-seconds: 1\n");
        tick(100);
        server.join("Steve", world);
        assertFirstDropAfter(100);
    }

    @Test
    void carrierDescendsAndLandsAsABarrelWithLoot() throws Exception {
        Entity carrier = dropNearSteve("");
        tick(1);
        // One tick moves the carrier from y 103 down to 102.
        assertEquals(102, carrier.getLocation().getBlockY());
        // 480 more ticks are enough to land. No entity may remain, and the barrel's loot table
        // name must appear in the saved config.
        tick(480);
        assertTrue(world.getEntities().isEmpty());
        assertTrue(savedConfig().contains(barrelAt(carrier.getLocation()).getLootTable().getKey().getKey()));
    }

    @Test
    void shootingTheCarrierLandsItAtOnceAboveTheHighestBlock() throws Exception {
        Entity carrier = dropNearSteve("");
        Location at = carrier.getLocation();
        // Grass at 103 - 33 = 70 raises the column's top above the ground at 64, so the barrel
        // must sit at 71.
        world.getBlockAt(at.clone().subtract(0, 33, 0)).setType(Material.GRASS_BLOCK);
        EntityDamageEvent hit = new EntityDamageEvent(carrier);
        server.getPluginManager().callEvent(hit);
        // The hit must be cancelled and the carrier gone at once, with no ticks run.
        assertTrue(hit.isCancelled() && world.getEntities().isEmpty());
        assertEquals(71, world.getHighestBlockYAt(at.getBlockX(), at.getBlockZ()));
        barrelAt(at);
    }

    @Test
    void stopRemovesCratesInTheAirAndTheTimer() throws Exception {
        Location at = dropNearSteve("").getLocation();
        // 6000 ticks cover the default 300-second timer, so a timer still running would have
        // dropped again.
        plugin.onDisable();
        tick(6000);
        assertTrue(world.getEntities().isEmpty());
        // The column top stays at the ground's 64, so the crate in the air left no barrel.
        assertEquals(64, world.getHighestBlockYAt(at.getBlockX(), at.getBlockZ()));
        assertTrue(output.toString().contains("SupplyDrops has been disabled."));
    }

    @Test
    void lootFollowsTheEnvironmentThenTheBiomeAndUnknownOrMissingTables() throws Exception {
        // These drop settings make each crate land after one tick, which the loop below relies on;
        // default is given an empty list.
        Location at = dropNearSteve("drop: {height: 8, descent-per-tick: 100}\nloot-tables: {desert: [desert], "
                + "jungle: [jungle], ocean: [ocean], snowy: [snowy], taiga: [taiga], savanna: [savanna], "
                + "badlands: [badlands], nether: [nether], end: [end], default: []}\n").getLocation();
        tick(1);
        // Plains matches no listed category, and the empty default list is reported while the
        // barrel still gets chests/simple_dungeon.
        assertTrue(output.toString().contains("No loot tables are configured for 'default'"));
        assertEquals("chests/simple_dungeon", barrelAt(at).getLootTable().getKey().getKey());
        // Each case is world:expected category. The world name also serves as its biome, and the
        // _nether and _the_end suffixes set the environment, which must win over the desert and
        // ocean biomes.
        for (String lootCase : ("desert_nether:nether ocean_the_end:end desert:desert jungle:jungle "
                + "frozen_ocean:ocean beach:ocean river:ocean snowy_taiga:snowy ice_spikes:snowy grove:snowy "
                + "taiga:taiga savanna:savanna badlands:badlands").split(" ")) {
            String[] worldAndCategory = lootCase.split(":");
            World in = server.createWorld(worldAndCategory[0], worldAndCategory[0]);
            server.join(worldAndCategory[0], in);
            run("supplydrop " + worldAndCategory[0]);
            at = carriers(in).get(0).getLocation();
            tick(1);
            // The category is read from the end of the output, so frozen_ocean must end with the
            // ocean table.
            assertTrue(output.toString().trim().endsWith("loot table: " + worldAndCategory[1]), lootCase);
        }
        // The last case, badlands, names a table the stub server cannot resolve, so its barrel
        // ends with no loot table.
        assertNull(barrelAt(at).getLootTable());
    }

    @Test
    void refusalsChangeNothing() throws Exception {
        start("");
        // An operator who holds no permission, so the refusal has to come from the permission
        // check and not from the op flag.
        Player operatorWithoutAdmin = new Player("Op") {
            @Override
            public boolean hasPermission(String permission) {
                return false;
            }
        };
        operatorWithoutAdmin.setOp(true);
        server.dispatchCommand(operatorWithoutAdmin, "supplydrop cooldown 10");
        run("supplydrop");
        // Steve is no operator, so his own command is refused with a message printed under his
        // name.
        server.dispatchCommand(server.join("Steve", world), "supplydrop Steve");
        // An offline name and a missing, non-numeric or below-five cooldown must each be refused.
        for (String arguments : "Alex|cooldown|cooldown ten|cooldown 4".split("\\|")) {
            run("supplydrop " + arguments);
        }
        // Three pieces mean "not online" appears exactly twice.
        assertEquals(3, output.toString().split("not online").length);
        assertTrue(output.toString().contains("[Steve] \u00A7cOnly server operators can use /supplydrop."));
        assertTrue(world.getEntities().isEmpty());
        // The default of 300 seconds must survive every refused cooldown change.
        assertTrue(savedConfig().contains("automatic-drop-seconds: 300"));
    }
}
