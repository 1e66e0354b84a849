// Stand-in for BlockUI's ButtonHandler: what a click on a button does.
package com.ldtteam.blockui.controls;

@FunctionalInterface
public interface ButtonHandler {
    void onButtonClicked(Button button);
}
