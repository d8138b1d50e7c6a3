// Stand-in for the Paper server; nothing saves chunks here.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.papermc.paper.entity.TeleportFlag;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity extends CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final List<Entity> passengers = new ArrayList<>();
    private Location location;

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location destination, TeleportFlag... flags) {
        // With riders and no RETAIN_PASSENGERS nothing moves, as in Paper, but no false is
        // returned.
        if (passengers.isEmpty() || List.of(flags).contains(TeleportFlag.EntityState.RETAIN_PASSENGERS)) {
            location = destination.clone();
            for (Entity passenger : passengers) {
                passenger.teleport(destination);
            }
        }
    }

    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    public void addPassenger(Entity passenger) {
        passengers.add(passenger);
        passenger.teleport(location);
    }

    public void remove() {
        getWorld().getEntities().remove(this);
    }

    public boolean isValid() {
        return getWorld().getEntities().contains(this);
    }

    public void setPersistent(boolean persistent) { }
}
