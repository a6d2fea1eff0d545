/*
 * Closes a Swing frame as if the user clicked its close button.
 */
package de.lantedex.utils.swing;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class FrameUtils {

    public static void closeWindow(JFrame frame) {
        // Triggers the window listeners and the frame's default close operation, unlike calling
        // dispose() directly.
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    }
}
