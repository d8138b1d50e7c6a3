// Stand-in for the Paper server; there is no renderer here to use it.
package org.bukkit.util;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Transformation {
    /**
     * Arguments are dropped; Bukkit's Transformation keeps them.
     */
    public Transformation(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) { }
}
