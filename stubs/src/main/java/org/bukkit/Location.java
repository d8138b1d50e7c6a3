// Stand-in for the Paper server.
package org.bukkit;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Location add(double addedX, double addedY, double addedZ) {
        x += addedX;
        y += addedY;
        z += addedZ;
        return this;
    }

    public Location subtract(double subtractedX, double subtractedY, double subtractedZ) {
        return add(-subtractedX, -subtractedY, -subtractedZ);
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }
}
