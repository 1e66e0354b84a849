// Stand-in for BlockUI's Button: a text pane that runs its handler when clicked.
package com.ldtteam.blockui.controls;

import org.jetbrains.annotations.Nullable;

public class Button extends Text {
    @Nullable
    private ButtonHandler handler;

    public void setHandler(ButtonHandler handler) {
        this.handler = handler;
    }

    /** A click on the button. */
    public void onClick() {
        if (handler != null) {
            handler.onButtonClicked(this);
        }
    }
}
