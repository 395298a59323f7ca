package com.belmeza.collision;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.AWVolumetric;
import com.belmeza.collision.geometries.WGeometryIntersector;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the containment state of a collision structure against sensor volumes.
 */
public class WTargetBody
{
    private final WCollisionStructure structure;
    private final List<VolumeState> states = new ArrayList<VolumeState>();

    /**
     * Creates a new WTargetBody.
     *
     * @param structure The structure.
     */
    public WTargetBody(final WCollisionStructure structure) {
        this.structure = structure;
    }

    /**
     * Checks for collision or sensor interaction with this target body.
     *
     * @param sensors The sensors.
     * @param volume  The volume.
     */
    public void check(final WSensorGroup sensors, final AWVolumetric volume) {
        // A volume seen for the first time starts out as outside (1), so a first contact fires
        // "entered" events rather than nothing.
        final VolumeState volumeState = findState(volume);
        if (structure.hasMoved()) {
            // The move is kept on every tracked volume, so each one classifies it once.
            for (int i = 0; i < states.size(); i++) {
                states.get(i).moved = true;
            }
            // Clear the moved flag on the structure.
            structure.propagateMoved(false);
        }
        // Update state for this sensor/volume combination.
        if (volume.isMoved() || volumeState.moved) {
            // Classification runs only when the volume or the structure has moved, so a stale
            // state stays valid until one of them moves again.
            final int state = classify(volume, this.structure);

            // Emit interactions.
            final int oldState = volumeState.state;
            // Events fire only on a change of state; staying inside or intersecting emits nothing
            // further.
            if (oldState != state) {
                final AWGeometry geom = structure.getGeometry();
                if (oldState == WGeometryIntersector.NONE) {
                    if (state == WGeometryIntersector.INTERSECTS) {
                        sensors.fireCollisionEntered(geom);
                    }
                    else {
                        // A jump straight from outside to inside fires both events, collision
                        // first, so listeners see the same order as a two-step entry.
                        sensors.fireCollisionEntered(geom);
                        sensors.fireSensorEntered(geom);
                    }
                }
                else if (oldState == WGeometryIntersector.INTERSECTS) {
                    if (state == WGeometryIntersector.NONE) {
                        sensors.fireCollisionExited(geom);
                    }
                    else {
                        sensors.fireSensorEntered(geom);
                    }
                }
                else {
                    if (state == WGeometryIntersector.NONE) {
                        // A jump straight from inside to outside fires both exits, collision
                        // before sensor.
                        sensors.fireCollisionExited(geom);
                        sensors.fireSensorExited(geom);
                    }
                    else {
                        sensors.fireSensorExited(geom);
                    }
                }
            }

            // Update tracked state.
            volumeState.state = state;
            volumeState.moved = false;
        }
    }

    /**
     * Finds the VolumeState instance for the given volume. Will create a new VolumeState
     * if one was not found.
     *
     * @param volume The volume.
     * @return The state.
     */
    private VolumeState findState(final AWVolumetric volume) {
        // A linear scan by identity (==), not equals, so each volume instance gets its own state
        // and the list grows by one per distinct volume.
        final int c = this.states.size();
        for (int i = 0; i < c; i++) {
            final VolumeState volumeState = this.states.get(i);
            if (volumeState.volume == volume) {
                return volumeState;
            }
        }

        // Not found; add a state instance.
        final VolumeState volumeState = new VolumeState(volume);
        this.states.add(volumeState);
        return volumeState;
    }

    /**
     * Classifies a collision structure vs a volume. The return value may be:
     * <ul>
     * <li>-1 - The collision structure is fully inside the volume.</li>
     * <li>1 - The collision structure is outside the volume.</li>
     * <li>0 - The collision structure intersects the volume.</li>
     * </ul>
     *
     * @param volume The volume to classify against.
     * @param struct The collision structure.
     * @return The classification.
     */
    private static int classify(final AWVolumetric volume, final WCollisionStructure struct) {
        // An outside result for the parent geometry ends the test at once, without visiting any
        // children.
        final int own = volume.contains(struct.getGeometry());
        if (own == WGeometryIntersector.NONE) {
            return WGeometryIntersector.NONE;
        }

        // Check the children if any.
        final List<WCollisionStructure> children = struct.getChildren();
        // With a null child list the parent's own result stands; an empty list gives inside == c
        // == 0, so the result is CONTAINS.
        if (children != null) {
            int inside = 0;
            final int c = children.size();
            for (int i = 0; i < c; i++) {
                final int childState = classify(volume, children.get(i));

                // As soon as a single child intersects, we also report intersection.
                if (childState == WGeometryIntersector.INTERSECTS) {
                    return WGeometryIntersector.INTERSECTS;
                }

                if (childState == WGeometryIntersector.CONTAINS) {
                    inside++;
                }
            }

            // If all children are inside the volume, we're inside too; if none are, outside;
            // otherwise we straddle the volume and intersect it.
            return inside == c ? WGeometryIntersector.CONTAINS : (inside == 0 ? WGeometryIntersector.NONE : WGeometryIntersector.INTERSECTS);
        }
        return own;
    }

    /**
     * Private class that represents state.
     */
    private static class VolumeState
    {
        final AWVolumetric volume;
        /**
         * Starting at 1 (outside) means a new state never emits exit events on its first update.
         */
        int state = WGeometryIntersector.NONE;
        /**
         * True until this volume has classified the structure's last move; a new volume has not.
         */
        boolean moved = true;

        /**
         * Creates a new VolumeState.
         *
         * @param volume The tracked volume.
         */
        public VolumeState(final AWVolumetric volume) {
            this.volume = volume;
        }

    }
}
