package com.belmeza.ge.ui.commands;

import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraManager;
import com.belmeza.viewer.camera.WCameraPosition;

/**
 * Moves the camera to look at the whole model from one side. There is one shared command per
 * camera position, in the order up, down, right, left, front, back.
 */
public class CameraFitCommand extends AbstractCommand
{
    /**
     * Duration handed to fit for the camera move.
     */
    private static final long DURATION = 500;

    public static final CameraFitCommand[] commands;

    /**
     * One command per camera position, built once when the class loads, in the enum's order.
     */
    static
    {
        WCameraPosition[] positions = WCameraPosition.values();
        commands = new CameraFitCommand[positions.length];
        for (int i = 0; i < positions.length; i++)
        {
            commands[i] = new CameraFitCommand(positions[i]);
        }
    }

    private final WCameraPosition position;

    private CameraFitCommand(WCameraPosition position)
    {
        super("cameraFit" + position + "Command");
        this.position = position;
    }

    @Override
    public void doExecuteCommand()
    {
        WViewer viewer = context.environmentManager.getViewer();
        WCameraManager cameraManager = viewer.getCameraManager();
        // fit works out the move for this side and animate plays it.
        cameraManager.animate(cameraManager.fit(position, DURATION), null);
    }

    @Override
    public void onStatusChanged(boolean status)
    {
        // Enabled only while a model is loaded, since without a root element there is nothing to
        // fit.
        setEnabled(status && context.environmentManager.getRootElement() != null);
    }
}
