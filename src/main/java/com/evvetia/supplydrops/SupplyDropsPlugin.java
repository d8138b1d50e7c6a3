/*
 * Runs timed and command-triggered balloon supply drops: a random online player is picked, a point
 * up to 100 blocks away on each axis is chosen, and an invisible carrier with block displays
 * riding it is spawned above the ground there. Each drop is an ActiveDrop task registered in
 * activeDrops under the carrier's UUID; the task lowers the carrier every tick until it reaches
 * the ground, where landSupplyDrop places a barrel filled from a vanilla loot table chosen by
 * dimension and biome. Damaging a carrier makes it land at once. Settings live in Config.yml and
 * must be loaded before any drop or timer runs.
 */
package com.evvetia.supplydrops;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import io.papermc.paper.entity.TeleportFlag;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.SulfurCube;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.loot.LootTable;
import org.bukkit.loot.Lootable;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Creates self-landing supply crates near online players on a repeating timer.
 *
 * <p>The carrier is an invisible sulfur cube; damaging it makes the crate
 * land immediately. Block displays riding the carrier form a hot-air
 * balloon.</p>
 */
public final class SupplyDropsPlugin extends JavaPlugin implements Listener {
    /**
     * Fallbacks used when Config.yml lacks the drop keys; startSupplyDrop also clamps the
     * configured values to at least 8 blocks and 0.01 blocks per tick.
     */
    private static final double DEFAULT_DROP_HEIGHT = 38.0;
    private static final double DEFAULT_DESCENT_PER_TICK = 0.08;
    /**
     * Lower bound on the automatic timer, enforced both when the command sets it and when the
     * config value is read.
     */
    private static final long MIN_AUTOMATIC_DROP_SECONDS = 5L;
    private static final List<String> DEFAULT_COLORS = List.of(
            "red", "yellow", "orange", "green", "lime",
            "blue", "light blue", "black", "purple");

    /**
     * Each part is drawn relative to the carrier's position, with its scale given before its
     * translation offset. The first entry is the barrel crate itself; every RED_WOOL entry is
     * swapped for the drop's randomly chosen accent colour in startSupplyDrop.
     */
    private static final DisplayPart[] BALLOON_PARTS = {
            new DisplayPart(Material.BARREL, 1.0F, 1.0F, 1.0F, -0.5F, 0.0F, -0.5F),
            new DisplayPart(Material.RED_WOOL, 1.2F, 0.4F, 1.2F, -0.5625F, 3.5625F, -0.5625F),
            new DisplayPart(Material.WHITE_WOOL, 2.2F, 0.7F, 2.2F, -1.0625F, 3.9625F, -1.0625F),
            new DisplayPart(Material.WHITE_WOOL, 3.0F, 1.05F, 3.0F, -1.4625F, 4.6625F, -1.4625F),
            new DisplayPart(Material.WHITE_WOOL, 2.5F, 0.8F, 2.5F, -1.2125F, 5.7125F, -1.2125F),
            new DisplayPart(Material.RED_WOOL, 1.5F, 0.4F, 1.5F, -0.7125F, 6.5125F, -0.7125F),
            new DisplayPart(Material.RED_WOOL, 0.3F, 1.75F, 2.75F, -1.4725F, 4.6125F, -1.3375F),
            new DisplayPart(Material.RED_WOOL, 0.3F, 1.75F, 2.75F, 1.2475F, 4.6125F, -1.3375F),
            new DisplayPart(Material.RED_WOOL, 2.4F, 1.75F, 0.3F, -1.1625F, 4.6125F, -1.4725F),
            new DisplayPart(Material.RED_WOOL, 2.4F, 1.75F, 0.3F, -1.1625F, 4.6125F, 1.2475F),
            new DisplayPart(Material.CUT_COPPER, 0.55F, 0.25F, 0.55F, -0.2375F, 3.3125F, -0.2375F),
            new DisplayPart(Material.IRON_CHAIN, 0.1F, 3.25F, 0.1F, -0.275F, 0.0625F, -0.275F),
            new DisplayPart(Material.IRON_CHAIN, 0.1F, 3.25F, 0.1F, 0.225F, 0.0625F, -0.275F),
            new DisplayPart(Material.IRON_CHAIN, 0.1F, 3.25F, 0.1F, -0.275F, 0.0625F, 0.2525F),
            new DisplayPart(Material.IRON_CHAIN, 0.1F, 3.25F, 0.1F, 0.225F, 0.0625F, 0.225F)
    };

    /**
     * Keyed by carrier UUID so the damage listener can find a drop from the damaged entity;
     * entries are removed when a drop lands, is removed on disable, or its carrier stops being
     * valid.
     */
    private final Map<UUID, ActiveDrop> activeDrops = new HashMap<>();
    private FileConfiguration settings;
    private BukkitTask automaticDropTask;

    @Override
    public void onEnable() {
        // Settings must be loaded before scheduleAutomaticDrops, which reads the timer length from
        // them.
        loadSettings();
        getServer().getPluginManager().registerEvents(this, this);

        if (getCommand("supplydrop") != null) {
            getCommand("supplydrop").setExecutor(this);
        }

        scheduleAutomaticDrops();
        getLogger().info("SupplyDrops 1.0.0 has been enabled.");
    }

    @Override
    public void onDisable() {
        // Null when the plugin failed before scheduling anything.
        if (automaticDropTask != null) {
            automaticDropTask.cancel();
        }

        // Iterates over a copy because removeWithoutLanding removes each drop from activeDrops
        // during the loop.
        for (ActiveDrop drop : new ArrayList<>(activeDrops.values())) {
            drop.removeWithoutLanding();
        }
        getLogger().info("SupplyDrops has been disabled.");
    }

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args) {
        if (!command.getName().equalsIgnoreCase("supplydrop")) {
            return false;
        }

        if (!sender.isOp()) {
            sender.sendMessage(ChatColor.RED + "Only server operators can use /supplydrop.");
            return true;
        }

        // "cooldown" is checked first, so it is never treated as a player name.
        if (args.length >= 1 && args[0].equalsIgnoreCase("cooldown")) {
            return handleCooldownCommand(sender, args);
        }

        Player target;
        // Accepted forms: no arguments picks a random online player; "player <name>" or "players
        // <name>" names one; any other first argument is taken as the name. A lone "player"
        // argument is therefore looked up as a player with that name.
        if (args.length == 0) {
            target = chooseOnlinePlayer();
        } else if ((args[0].equalsIgnoreCase("player") || args[0].equalsIgnoreCase("players"))
                && args.length >= 2) {
            target = Bukkit.getPlayer(args[1]);
        } else {
            target = Bukkit.getPlayer(args[0]);
        }

        if (target == null) {
            sender.sendMessage(ChatColor.RED
                    + "That player is not online. Use /supplydrop [player] or "
                    + "/supplydrop cooldown <seconds>.");
            return true;
        }

        triggerDropNear(target);
        return true;
    }

    /**
     * ignoreCancelled means damage already cancelled by another listener does not trigger a
     * landing.
     */
    @EventHandler(ignoreCancelled = true)
    public void onCarrierDamaged(EntityDamageEvent event) {
        ActiveDrop drop = activeDrops.get(event.getEntity().getUniqueId());
        if (drop == null) {
            return;
        }

        // Cancelling keeps the carrier alive so forceLand can still read its position and remove
        // its passengers itself.
        event.setCancelled(true);
        drop.forceLand();
    }

    private boolean handleCooldownCommand(CommandSender sender, String[] args) {
        // Operator status was already checked by onCommand; this adds the permission check on top
        // of it.
        if (!sender.hasPermission("supplydrops.admin")) {
            sender.sendMessage(ChatColor.RED
                    + "You do not have permission to change the automatic drop timer.");
            return true;
        }
        if (args.length != 2) {
            sender.sendMessage(ChatColor.YELLOW
                    + "Usage: /supplydrop cooldown <seconds>");
            return true;
        }

        long seconds;
        try {
            seconds = Long.parseLong(args[1]);
        } catch (NumberFormatException exception) {
            sender.sendMessage(ChatColor.RED
                    + "The cooldown must be a whole number of seconds.");
            return true;
        }
        if (seconds < MIN_AUTOMATIC_DROP_SECONDS) {
            sender.sendMessage(ChatColor.RED
                    + "The automatic drop timer must be at least "
                    + MIN_AUTOMATIC_DROP_SECONDS + " seconds.");
            return true;
        }

        // The new value is saved to disk and the timer is rebuilt immediately, so the next
        // automatic drop comes a full interval after this command.
        settings.set("automatic-drop-seconds", seconds);
        saveSettings();
        scheduleAutomaticDrops();
        sender.sendMessage(ChatColor.GREEN
                + "Automatic supply-drop attempts are now every " + seconds + " seconds.");
        return true;
    }

    private void scheduleAutomaticDrops() {
        // Cancelling the previous timer first keeps exactly one automatic-drop task running after
        // a reschedule.
        if (automaticDropTask != null) {
            automaticDropTask.cancel();
        }

        // Ticks are seconds times 20, so the default 300 seconds gives both a first delay and a
        // period of 6000 ticks; a configured 2 is raised to 5, which is 100 ticks.
        long seconds = Math.max(
                MIN_AUTOMATIC_DROP_SECONDS,
                settings.getLong("automatic-drop-seconds", 300L));
        automaticDropTask = Bukkit.getScheduler().runTaskTimer(this, () -> {
            Player target = chooseOnlinePlayer();
            if (target != null) {
                triggerDropNear(target);
            }
        }, seconds * 20L, seconds * 20L);
    }

    /**
     * Returns null when nobody is online; both callers check for that.
     */
    private Player chooseOnlinePlayer() {
        List<Player> onlinePlayers = new ArrayList<>(getServer().getOnlinePlayers());
        if (onlinePlayers.isEmpty()) {
            return null;
        }
        return onlinePlayers.get(
                ThreadLocalRandom.current().nextInt(onlinePlayers.size()));
    }

    private void triggerDropNear(Player target) {
        // nextInt(-100, 101) yields -100 to 100 inclusive, so a player at block X 40 can get a
        // drop anywhere from X -60 to 140.
        int dropX = target.getLocation().getBlockX() + ThreadLocalRandom.current().nextInt(-100, 101);
        int dropZ = target.getLocation().getBlockZ() + ThreadLocalRandom.current().nextInt(-100, 101);
        startSupplyDrop(target.getWorld(), dropX, dropZ);
        getServer().broadcastMessage(ChatColor.GOLD
                + "A balloon supply crate is landing nearby at " + dropX
                + ", " + dropZ + "!");
    }

    private void startSupplyDrop(World world, int dropX, int dropZ) {
        // The landing spot is the block above the highest block in that column, centred on it with
        // the 0.5 offsets.
        int groundY = world.getHighestBlockYAt(dropX, dropZ);
        Location landingLocation = new Location(world, dropX + 0.5, groundY + 1.0, dropZ + 0.5);
        double dropHeight = Math.max(8.0, settings.getDouble("drop.height", DEFAULT_DROP_HEIGHT));
        double descentPerTick = Math.max(
                0.01,
                settings.getDouble("drop.descent-per-tick", DEFAULT_DESCENT_PER_TICK));
        Location spawnLocation = landingLocation.clone().add(0.0, dropHeight, 0.0);

        // With AI and gravity off the carrier moves only when ActiveDrop teleports it; being
        // non-persistent it is not saved with its chunk, while setRemoveWhenFarAway(false) keeps
        // it from despawning while players are away.
        SulfurCube carrier = world.spawn(spawnLocation, SulfurCube.class, cube -> {
            cube.setAI(false);
            cube.setGravity(false);
            cube.setCollidable(false);
            cube.setSilent(true);
            cube.setInvisible(true);
            cube.setPersistent(false);
            cube.setRemoveWhenFarAway(false);
            cube.setSize(4);
        });

        Material accentColor = chooseBalloonColor();
        for (DisplayPart part : BALLOON_PARTS) {
            // When the chosen accent is RED_WOOL itself the balloon keeps its red parts unchanged.
            Material displayMaterial = part.material() == Material.RED_WOOL
                    ? accentColor
                    : part.material();
            BlockDisplay display = world.spawn(spawnLocation, BlockDisplay.class, entity -> {
                entity.setBlock(displayMaterial.createBlockData());
                entity.setTransformation(new Transformation(
                        new Vector3f(part.x(), part.y(), part.z()),
                        new Quaternionf(),
                        new Vector3f(part.scaleX(), part.scaleY(), part.scaleZ()),
                        new Quaternionf()));
                // A one-tick interpolation and teleport duration lets the client smooth the
                // per-tick descent instead of jumping between positions.
                entity.setInterpolationDelay(0);
                entity.setInterpolationDuration(1);
                entity.setTeleportDuration(1);
                entity.setPersistent(false);
            });
            // Riding the carrier is what carries the displays down, since ActiveDrop teleports
            // only the carrier.
            carrier.addPassenger(display);
        }

        world.spawnParticle(Particle.CLOUD, spawnLocation, 20, 0.35, 0.15, 0.35, 0.02);
        world.playSound(spawnLocation, Sound.ENTITY_FIREWORK_ROCKET_LAUNCH, 0.75F, 1.35F);
        world.playSound(spawnLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 0.8F, 1.55F);

        ActiveDrop drop = new ActiveDrop(carrier, landingLocation, dropHeight, descentPerTick);
        // The drop is registered before its task starts, so a hit during the first tick already
        // finds it.
        activeDrops.put(carrier.getUniqueId(), drop);
        drop.runTaskTimer(this, 1L, 1L);
    }

    private void landSupplyDrop(SulfurCube carrier, Location landingLocation) {
        World world = landingLocation.getWorld();
        // Passengers are removed through a copy of the list because removing one changes the
        // carrier's passenger list.
        for (Entity passenger : new ArrayList<>(carrier.getPassengers())) {
            passenger.remove();
        }
        carrier.remove();

        // Whatever block occupies the landing spot is replaced by the barrel.
        Block barrelBlock = world.getBlockAt(landingLocation);
        barrelBlock.setType(Material.BARREL);
        assignVanillaLoot(barrelBlock, world, landingLocation);

        world.spawnParticle(Particle.CLOUD, landingLocation, 35, 0.45, 0.2, 0.45, 0.035);
        world.spawnParticle(Particle.FIREWORK, landingLocation.clone().add(0.0, 0.4, 0.0),
                16, 0.35, 0.3, 0.35, 0.02);
        world.playSound(landingLocation, Sound.ENTITY_FIREWORK_ROCKET_BLAST, 0.85F, 1.2F);
        world.playSound(landingLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, 1.35F);
        world.playSound(landingLocation, Sound.BLOCK_BARREL_OPEN, 0.9F, 0.9F);
    }

    private void loadSettings() {
        File configFile = new File(getDataFolder(), "Config.yml");
        if (!configFile.exists()) {
            saveResource("Config.yml", false);
        }

        // Existing keys are kept as they are; only missing ones are filled in, and the file is
        // rewritten only if something was added.
        settings = YamlConfiguration.loadConfiguration(configFile);
        boolean changed = false;
        // The non-short-circuit |= runs every addConfigDefault call even after one returns true,
        // so all missing defaults are added in one pass.
        changed |= addConfigDefault("drop.height", DEFAULT_DROP_HEIGHT);
        changed |= addConfigDefault("drop.descent-per-tick", DEFAULT_DESCENT_PER_TICK);
        changed |= addConfigDefault("automatic-drop-seconds", 5L * 60L);
        changed |= addConfigDefault("colors", DEFAULT_COLORS);

        changed |= addConfigDefault("loot-tables.default", List.of(
                "chests/simple_dungeon",
                "chests/village/village_plains_house",
                "chests/village/village_armorer",
                "chests/village/village_toolsmith",
                "chests/village/village_weaponsmith"));
        changed |= addConfigDefault("loot-tables.desert", List.of(
                "chests/desert_pyramid",
                "chests/village/village_desert_house"));
        changed |= addConfigDefault("loot-tables.jungle", List.of(
                "chests/jungle_temple"));
        changed |= addConfigDefault("loot-tables.ocean", List.of(
                "chests/buried_treasure",
                "chests/shipwreck_map",
                "chests/shipwreck_supply",
                "chests/shipwreck_treasure",
                "chests/underwater_ruin_big",
                "chests/underwater_ruin_small"));
        changed |= addConfigDefault("loot-tables.snowy", List.of(
                "chests/igloo_chest",
                "chests/village/village_snowy_house"));
        changed |= addConfigDefault("loot-tables.taiga", List.of(
                "chests/village/village_taiga_house"));
        changed |= addConfigDefault("loot-tables.savanna", List.of(
                "chests/village/village_savanna_house",
                "chests/pillager_outpost"));
        changed |= addConfigDefault("loot-tables.badlands", List.of(
                "chests/abandoned_mineshaft",
                "chests/buried_treasure"));
        changed |= addConfigDefault("loot-tables.nether", List.of(
                "chests/nether_bridge"));
        changed |= addConfigDefault("loot-tables.end", List.of(
                "chests/end_city_treasure"));

        if (changed) {
            saveSettings();
        }
    }

    private boolean addConfigDefault(String path, Object value) {
        // Any existing value at the path wins, whatever its type.
        if (settings.contains(path)) {
            return false;
        }
        settings.set(path, value);
        return true;
    }

    private void saveSettings() {
        try {
            // Write failures are only logged; the in-memory settings keep the new values.
            settings.save(new File(getDataFolder(), "Config.yml"));
        } catch (IOException exception) {
            getLogger().severe("Could not save Config.yml: " + exception.getMessage());
        }
    }

    private void assignVanillaLoot(Block barrelBlock, World world, Location landingLocation) {
        // The state is a snapshot, so the loot table and seed set below reach the world only
        // through the update call at the end.
        BlockState blockState = barrelBlock.getState();
        if (!(blockState instanceof Lootable lootable)) {
            return;
        }

        String lootTablePath = selectLootTable(world, landingLocation);
        LootTable lootTable =
                Bukkit.getLootTable(NamespacedKey.minecraft(lootTablePath));
        if (lootTable == null) {
            // With no table found the barrel stays empty rather than the landing failing.
            getLogger().warning("Could not find vanilla loot table: " + lootTablePath);
            return;
        }

        lootable.setLootTable(lootTable);
        // A random seed makes each barrel roll different contents from the same table.
        lootable.setSeed(ThreadLocalRandom.current().nextLong());
        blockState.update();
    }

    private String selectLootTable(World world, Location location) {
        // Nether and End drops use their own category whatever the biome.
        if (world.getEnvironment() == World.Environment.NETHER) {
            return chooseConfiguredLootTable("nether");
        }
        if (world.getEnvironment() == World.Environment.THE_END) {
            return chooseConfiguredLootTable("end");
        }

        // Only the key's path part is matched, so the checks below see names like snowy_taiga or
        // deep_frozen_ocean.
        String biome = world.getBiome(
                        location.getBlockX(),
                        location.getBlockY(),
                        location.getBlockZ())
                .getKey()
                .getKey();

        // Order decides overlapping names: deep_frozen_ocean and snowy_beach match the ocean check
        // before the snowy one, and snowy_taiga matches snowy before taiga.
        if (biome.contains("desert")) {
            return chooseConfiguredLootTable("desert");
        }
        if (biome.contains("jungle")) {
            return chooseConfiguredLootTable("jungle");
        }
        if (biome.contains("ocean") || biome.contains("beach")
                || biome.contains("river")) {
            return chooseConfiguredLootTable("ocean");
        }
        if (biome.contains("snow") || biome.contains("frozen")
                || biome.contains("ice") || biome.equals("grove")) {
            return chooseConfiguredLootTable("snowy");
        }
        if (biome.contains("taiga")) {
            return chooseConfiguredLootTable("taiga");
        }
        if (biome.contains("savanna")) {
            return chooseConfiguredLootTable("savanna");
        }
        if (biome.contains("badlands")) {
            return chooseConfiguredLootTable("badlands");
        }
        return chooseConfiguredLootTable("default");
    }

    private String chooseConfiguredLootTable(String category) {
        // A missing category yields an empty list, which takes the same fallback as an empty one.
        List<String> lootTables = settings.getStringList("loot-tables." + category);
        if (lootTables.isEmpty()) {
            getLogger().warning("No loot tables are configured for '" + category
                    + "'; using simple dungeon loot.");
            return "chests/simple_dungeon";
        }
        return lootTables.get(ThreadLocalRandom.current().nextInt(lootTables.size()));
    }

    private Material chooseBalloonColor() {
        List<Material> woolColors = new ArrayList<>();
        for (String color : settings.getStringList("colors")) {
            // A config colour "light blue" becomes LIGHT_BLUE_WOOL; names that match no material
            // are skipped.
            String materialName = color.toUpperCase(Locale.ROOT).replace(' ', '_') + "_WOOL";
            Material wool = Material.matchMaterial(materialName);
            if (wool != null && wool.name().endsWith("_WOOL")) {
                woolColors.add(wool);
            }
        }

        // With no usable colour configured the balloon stays red.
        return woolColors.isEmpty()
                ? Material.RED_WOOL
                : woolColors.get(
                        ThreadLocalRandom.current().nextInt(woolColors.size()));
    }

    /**
     * Scale and offset are in blocks relative to the carrier, and are applied as the display's
     * scale and translation.
     */
    private record DisplayPart(
            Material material,
            float scaleX,
            float scaleY,
            float scaleZ,
            float x,
            float y,
            float z) { }

    /**
     * Runs once per tick from startSupplyDrop until the carrier reaches the ground, is hit, or is
     * cleared on disable; the finished flag makes landing and removal happen at most once between
     * the tick, the damage listener and onDisable.
     */
    private final class ActiveDrop extends BukkitRunnable {
        private final SulfurCube carrier;
        private final Location landingLocation;
        private final double descentPerTick;
        /**
         * Starts at the drop height and shrinks by descentPerTick on each move; the carrier's real
         * height is never read.
         */
        private double remainingDistance;
        /**
         * Counts completed moves and sets the cadence of the descent effects.
         */
        private int ticks;
        private boolean finished;

        private ActiveDrop(
                SulfurCube carrier,
                Location landingLocation,
                double height,
                double descentPerTick) {
            this.carrier = carrier;
            this.landingLocation = landingLocation;
            this.remainingDistance = height;
            this.descentPerTick = descentPerTick;
        }

        @Override
        public void run() {
            // A carrier that vanished without landing, for example one killed some other way, is
            // unregistered and its task stops.
            if (finished || !carrier.isValid()) {
                activeDrops.remove(carrier.getUniqueId());
                cancel();
                return;
            }

            // With the defaults, 38 blocks at 0.08 per tick, this branch is reached after about
            // 475 ticks, roughly 24 seconds, and the barrel goes to the originally computed spot
            // regardless of any leftover fraction.
            if (remainingDistance <= descentPerTick) {
                land(landingLocation);
                return;
            }

            // RETAIN_PASSENGERS keeps the block displays mounted through the teleport; without it
            // they would be left behind.
            carrier.teleport(carrier.getLocation().subtract(0.0, descentPerTick, 0.0),
                    TeleportFlag.EntityState.RETAIN_PASSENGERS);
            remainingDistance -= descentPerTick;
            ticks++;

            World world = carrier.getWorld();
            // A cloud puff every 4 moves and a soft hat sound every 20, about once per second.
            if (ticks % 4 == 0) {
                world.spawnParticle(Particle.CLOUD, carrier.getLocation(),
                        1, 0.35, 0.1, 0.35, 0.005);
            }
            if (ticks % 20 == 0) {
                world.playSound(carrier.getLocation(), Sound.BLOCK_NOTE_BLOCK_HAT,
                        0.22F, 1.7F);
            }
        }

        private void forceLand() {
            if (finished || !carrier.isValid()) {
                return;
            }

            Location current = carrier.getLocation();
            World world = current.getWorld();
            world.playSound(current, Sound.ENTITY_ARROW_HIT, 0.9F, 1.25F);
            world.playSound(current, Sound.ENTITY_FIREWORK_ROCKET_BLAST_FAR,
                    0.65F, 1.6F);

            // An emergency landing uses the column under the carrier's current position, not the
            // spot first chosen, so the barrel appears where the balloon was hit.
            int groundY = world.getHighestBlockYAt(
                    current.getBlockX(), current.getBlockZ());
            Location emergencyLanding = new Location(
                    world,
                    current.getBlockX() + 0.5,
                    groundY + 1.0,
                    current.getBlockZ() + 0.5);
            land(emergencyLanding);
        }

        private void land(Location location) {
            if (finished) {
                return;
            }
            finished = true;
            // Unregistering before landSupplyDrop removes the carrier means later damage events no
            // longer find this drop.
            activeDrops.remove(carrier.getUniqueId());
            landSupplyDrop(carrier, location);
            cancel();
        }

        /**
         * Used on disable: removes the carrier and displays without placing a barrel or loot.
         */
        private void removeWithoutLanding() {
            if (finished) {
                return;
            }
            finished = true;
            activeDrops.remove(carrier.getUniqueId());

            for (Entity passenger : new ArrayList<>(carrier.getPassengers())) {
                passenger.remove();
            }
            carrier.remove();
            cancel();
        }
    }
}
