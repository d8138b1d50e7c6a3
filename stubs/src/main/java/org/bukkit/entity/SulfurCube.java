// Stand-in for the Paper server; with no AI, physics or renderer here these setters do nothing.
package org.bukkit.entity;

public class SulfurCube extends Entity {
    public void setAI(boolean ai) { }

    public void setGravity(boolean gravity) { }

    public void setCollidable(boolean collidable) { }

    public void setSilent(boolean silent) { }

    public void setInvisible(boolean invisible) { }

    public void setRemoveWhenFarAway(boolean remove) { }

    public void setSize(int size) { }
}
