package com.belmeza.animation.player.touch;

import com.belmeza.animation.player.AnimationPlayer;
import com.belmeza.animation.player.EventBus;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The touch manager: where a touch screen drives the player, touches arrive as mouse clicks on
 * the sequence's sensors, and the pointer they move is hidden while a sequence plays. The pointer
 * is set on the view's container, so the sensors' hand pointer still shows over a sensor.
 */
public class TouchManager implements EventBus.Listener {

    /** Where the input devices of the system are listed (Linux). */
    private static final File DEVICES = new File("/proc/bus/input/devices");

    private final AnimationPlayer player;

    public TouchManager(AnimationPlayer player) {
        this.player = player;
    }

    /**
     * Whether touch works here: a touch screen is among the input devices.
     */
    public boolean isSupported() {
        // Where the list cannot be read, as on systems other than Linux, touch is not supported.
        if (!DEVICES.canRead()) {
            return false;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(DEVICES));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The name check ignores case, so "Touchscreen" matches too.
                    if (line.startsWith("N: Name=") && line.toLowerCase().contains("touchscreen")) {
                        return true;
                    }
                    // Input property INPUT_PROP_DIRECT (bit 1): a device on the screen itself
                    if (line.startsWith("B: PROP=")) {
                        String bits = line.substring("B: PROP=".length()).trim();
                        try {
                            // The mask is hex: "B: PROP=2" has bit 1 set and gives true; "B:
                            // PROP=0" does not.
                            if ((Long.parseLong(bits, 16) & 0x2L) != 0) {
                                return true;
                            }
                        } catch (NumberFormatException ex) {
                            // not a plain mask
                        }
                    }
                }
            } finally {
                // Closed on every path, including the early returns.
                reader.close();
            }
        } catch (IOException ex) {
            // A read error counts as no touch screen.
            return false;
        }
        return false;
    }

    public void onEvent(EventBus.Event event, Object param) {
        if (event == EventBus.Event.EXECUTION_STARTED) {
            setPointerHidden(true);
        } else if (event == EventBus.Event.EXECUTION_ENDED) {
            setPointerHidden(false);
        }
    }

    private void setPointerHidden(final boolean hidden) {
        // Bus events may come from any thread, so the pointer is changed on the event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                Component view = player.getViewer().getComponent();
                // A null cursor makes the component use its parent's pointer again.
                view.setCursor(hidden ? blank() : null);
            }
        });
    }

    private static Cursor blank() {
        // A new image is all zero, which is fully transparent, so this 1x1 cursor shows nothing. A
        // new one is made on each call.
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), "touch");
    }
}
