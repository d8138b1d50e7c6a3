// Stand-in for the Paper server: a flat world, ground at y 64, one biome.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
    private static final int GROUND_Y = 64;
    private static final Block AIR = new Block(Material.AIR);

    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final Biome biome;
    private final Environment environment;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name, String biome) {
        this.biome = new Biome(biome);
        environment = name.endsWith("_nether") ? Environment.NETHER
                : name.endsWith("_the_end") ? Environment.THE_END : Environment.NORMAL;
    }

    public Environment getEnvironment() {
        return environment;
    }

    /**
     * One biome for every position, unlike a real world.
     */
    public Biome getBiome(int x, int y, int z) {
        return biome;
    }

    /**
     * The live list; Bukkit's getEntities returns a new list.
     */
    public List<Entity> getEntities() {
        return entities;
    }

    public Block getBlockAt(Location location) {
        int y = location.getBlockY();
        return blocks.computeIfAbsent(List.of(location.getBlockX(), y, location.getBlockZ()),
                position -> new Block(y <= GROUND_Y ? Material.GRASS_BLOCK : Material.AIR));
    }

    /**
     * Scans down from 320 and never answers below 64, the assumed ground.
     */
    public int getHighestBlockYAt(int x, int z) {
        int y = 320;
        while (y > GROUND_Y && blocks.getOrDefault(List.of(x, y, z), AIR).getType() == Material.AIR) {
            y--;
        }
        return y;
    }

    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> setup) {
        T entity;
        try {
            entity = type.getConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException(exception);
        }
        entity.teleport(location);
        setup.accept(entity);
        entities.add(entity);
        return entity;
    }

    public void spawnParticle(Particle particle, Location location, int count,
            double offsetX, double offsetY, double offsetZ, double extra) { }

    public void playSound(Location location, Sound sound, float volume, float pitch) { }
}
