/*
 * Tracks which target geometries meet a box-shaped sensor built around a host's bounds. The
 * constructor fixes the sensor box from the host. addObject or addObjectTree register targets as
 * boxes in the sensor group. check runs the group test, and the four listener callbacks keep the
 * sensed list up to date, but only after activate has registered this object. The onlyContained
 * flag picks whether the collision callbacks or only the sensor callbacks change that list, and
 * deactivate empties the list and unregisters.
 */
package com.belmeza.des3d.sensors;

import com.belmeza.collision.IWSensorListener;
import com.belmeza.collision.WCollisionStructure;
import com.belmeza.collision.WSensorGroup;
import com.belmeza.collision.WTargetBody;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.AWVolumetric;
import com.belmeza.collision.geometries.WBox;
import com.belmeza.collision.utils.WRSListenerAdapter;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.WHMatrix;

import java.util.ArrayList;
import java.util.List;

public class BoxSensor implements IWSensorListener {

    private WSensorGroup sensorGroup;
    /**
     * False by default, so collision callbacks add and remove targets; when true, only
     * sensorEntered adds and only sensorExited removes.
     */
    private boolean onlyContained = false;
    /**
     * Geometries currently sensed, never duplicated; getSensed hands out this live list rather
     * than a copy.
     */
    private List<AWGeometry> sensed = new ArrayList<AWGeometry>(5);
    
    public BoxSensor(AWRS host) {
        WGeometricalBody body = host.getGeometricalBody();
        if (body == null) {
            throw new IllegalArgumentException("Invalid sensor body - no geomtery found.");
        }
        // The sensor box is the axis-aligned box of the host body's bounds, then moved by the
        // host's absolute transform into the host's placement.
        WOBB obb = WOBB.createAxisAligned(body.getBounds());
        final WBox box = new WBox(obb.center, obb.x, obb.y, obb.z);
        box.setId("CS_SENSBOX_" + host.getId());
        box.setUserData(host);
        WHMatrix hm = new WHMatrix();
        host.getAbsoluteTransform(hm);
        box.transform(hm);
        box.setMoved(true);
        sensorGroup = new WSensorGroup(box);
    }

    public List<AWGeometry> getSensed() {
        return sensed;
    }

    public boolean isOnlyContained() {
        return onlyContained;
    }

    public void setOnlyContained(boolean onlyContained) {
        this.onlyContained = onlyContained;
    }

    public void activate() {
        sensorGroup.addCollisionListener(this);
    }
    
    public void deactivate() {
        // Clearing before unregistering means a reactivated sensor starts empty instead of
        // reporting targets from its earlier activation.
        sensed.clear();
        sensorGroup.removeCollisionListener(this);
    }
    
    public boolean isRevealing() {
        return sensed.size() > 0;
    }
    
    public void addObject(final AWRS obj) {
        // Merges the bounds of every body in obj's tree into one box that stands for the whole
        // tree, skipping elements that have no body or no bounds.
        WBounds bounds = new WBounds();
        for (AWRS o: obj.getTree()) {
            WGeometricalBody body = o.getGeometricalBody();
            if (body != null) {
                WBounds bnd = body.getBounds();
                if (bnd != null)
                    bounds.update(bnd);
            }
        }
        
        WOBB obb = WOBB.createAxisAligned(bounds);
        WBox box = new WBox(obb.center, obb.x, obb.y, obb.z);
        box.setUserData(obj);
        box.setId("CS_SENSBOX_" + obj.getId());
        
        WCollisionStructure cs = new WCollisionStructure(box);
        WTargetBody targetBody = new WTargetBody(cs);
        // Storing the target body on obj is what lets removeObject find it and drop it from the
        // target list later.
        obj.setUserData(targetBody);
        sensorGroup.getTargetList().add(targetBody);
        // The adapter is built with obj and its box, and no reference to it is kept here.
        new WRSListenerAdapter(obj, box);
    } 

    public void addObjectTree(final AWRS obj) {
        // Unlike addObject, each element with bounds gets its own box and target body, and that
        // element is the box's user data.
        for (AWRS o: obj.getTree()) {
            WGeometricalBody body = o.getGeometricalBody();
            if (body != null) {
                WBounds bnd = body.getBounds();
                if (bnd != null) {
                    WOBB obb = WOBB.createAxisAligned(bnd);
                    WBox box = new WBox(obb.center, obb.x, obb.y, obb.z);
                    box.setUserData(o);
                    box.setId("CS_SENSBOX_" + o.getId());

                    WCollisionStructure cs = new WCollisionStructure(box);
                    WTargetBody targetBody = new WTargetBody(cs);
                    obj.setUserData(targetBody);
                    sensorGroup.getTargetList().add(targetBody);
                    new WRSListenerAdapter(o, box);
                }
            }
        }
        
    }
    
    public void removeObject(final AWRS obj) {
        // Only a WTargetBody found in obj's user data is removed; any other user data leaves the
        // target list unchanged.
        Object u = obj.getUserData();
        if (u instanceof WTargetBody) {
            WTargetBody targetBody = (WTargetBody) u;
            sensorGroup.getTargetList().remove(targetBody);
        }
    }
    
    public void check() {
        sensorGroup.check();        
    }

    @Override
    public void sensorEntered(AWVolumetric sensor, AWGeometry target) {
        addSensed(target);
    }

    @Override
    public void sensorExited(AWVolumetric sensor, AWGeometry target) {
        if (onlyContained) {
            removeSensed(target);
        }
    }

    @Override
    public void collisionEntered(AWGeometry sensor, AWGeometry target) {
        if (!onlyContained) {
            addSensed(target);
        }
    }

    @Override
    public void collisionExited(AWGeometry sensor, AWGeometry target) {
        if (!onlyContained) {
            removeSensed(target);
        }
    }
    
    /**
     * Example: collisionEntered and then sensorEntered for the same target leave one entry, so a
     * single exit callback empties it.
     */
    private void addSensed(AWGeometry target) {
        if (sensed.contains(target))
            return;        
        
        sensed.add(target);
    }
    
    private void removeSensed(AWGeometry target) {
        sensed.remove(target);
    }
 
}
