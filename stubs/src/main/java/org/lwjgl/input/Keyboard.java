// Stand-in for LWJGL 2's Keyboard: the key event the host is dispatching.
package org.lwjgl.input;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_O = 24;
    public static final int KEY_P = 25;
    public static final int KEY_RETURN = 28;
    public static final int KEY_NUMPADENTER = 156;

    private static int eventKey;
    private static char eventCharacter;
    private static boolean eventKeyState;
    private static boolean repeatEvents;

    public static void setEvent(int key, char character, boolean down) {
        eventKey = key;
        eventCharacter = character;
        eventKeyState = down;
    }

    public static boolean getEventKeyState() {
        return eventKeyState;
    }

    public static int getEventKey() {
        return eventKey;
    }

    public static char getEventCharacter() {
        return eventCharacter;
    }

    /**
     * Only stores the flag; unlike LWJGL, no repeated key events come from it.
     */
    public static void enableRepeatEvents(boolean enable) {
        repeatEvents = enable;
    }
}
