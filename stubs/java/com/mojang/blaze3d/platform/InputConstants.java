// Stand-in for Minecraft's InputConstants: the kinds of input a key binding listens to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM
    }
}
