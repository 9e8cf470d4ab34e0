/*
 * Extends the platform MediaController so an optional listener is told about each show and hide.
 * show(int) and hide() first run the base behaviour, then notify the listener; with none set they
 * act like the base class.
 */
package com.elnora.cnchess;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class MyMediaController extends MediaController {
    /**
     * May be null; set through setOnControllerToggleListener or by assigning the field directly.
     */
    public OnControllerToggleListenr controllerToggleListener;

    public interface OnControllerToggleListenr {
        public void show();

        public void hide();
    }

    public MyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public MyMediaController(Context context) {
        super(context);
    }

    public void setOnControllerToggleListener(OnControllerToggleListenr controllerToggleListener) {
        this.controllerToggleListener = controllerToggleListener;
    }

    /**
     * The platform's no-argument show() delegates to show(int), so both ways of showing reach the
     * listener.
     */
    public void show(int timeout) {
        super.show(timeout);
        if (controllerToggleListener != null) {
            controllerToggleListener.show();
        }
    }

    public void hide() {
        super.hide();
        if (controllerToggleListener != null) {
            controllerToggleListener.hide();
        }
    }
}
