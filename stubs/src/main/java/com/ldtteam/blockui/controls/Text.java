// Stand-in for BlockUI's Text: a pane showing a text.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

import net.minecraft.network.chat.Component;

public class Text extends Pane {
    private Component text = Component.empty();

    public Component getText() {
        return text;
    }

    public void setText(Component text) {
        this.text = text;
    }
}
