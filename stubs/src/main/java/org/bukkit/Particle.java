// Stand-in for the Paper server; nothing renders particles here.
package org.bukkit;

public enum Particle {
    CLOUD, FIREWORK
}
