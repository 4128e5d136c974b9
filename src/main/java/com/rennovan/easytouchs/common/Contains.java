/*
 * Holds the app's shared string constants. It sets a preferences file name, the asset URI prefixes
 * used by the adapters, and action strings. It also sets a preference key for each of 27 slots
 * (top, centre and bottom rows with three positions each on three screens) and the keys and values
 * for the floating button's settings. Stored preferences depend on these exact values, so changing
 * one makes data saved under the old string unreadable.
 */
package com.rennovan.easytouchs.common;

public class Contains {

    public static final String KEY_SHARE_PREFERENCESS_NAME = "key_share_preferencess_name";
    public static final String FILEIMAGEACTION = "file:///android_asset/action/";
    public static final String FILEIMAGEICON = "file:///android_asset/icon/";

    /**
     * Identifiers for the different kinds of update or request, kept as strings so other code can
     * compare and route them.
     */
    public static final String ACTION_ICON = "actionicon";
    public static final String ACTION_DELETE = "actiondelete";
    public static final String ACTION_APP = "actionapp";
    public static final String ACTION_UPDATESETING = "actionsetting";
    public static final String ACTION_UPDATEICON = "actionupdateicon";


    public static final String KEY_VIEW = "keyview";
    /**
     * Slot keys are named as row, position, then screen. TOP2_SCREEN3 is the second top slot on
     * the third screen.
     */
    public static final String TOP1_SCREEN1 = "top1sreen1";
    public static final String TOP2_SCREEN1 = "top2sreen1";
    public static final String TOP3_SCREEN1 = "top3sreen1";
    public static final String TOP1_SCREEN2 = "top1sreen2";
    public static final String TOP2_SCREEN2 = "top2sreen2";
    public static final String TOP3_SCREEN2 = "top3sreen2";
    public static final String TOP1_SCREEN3 = "top1sreen3";
    public static final String TOP2_SCREEN3 = "top2sreen3";
    public static final String TOP3_SCREEN3 = "top3sreen3";

    public static final String CENTER1_SCREEN1 = "center1sreen1";
    public static final String CENTER2_SCREEN1 = "center2sreen1";
    public static final String CENTER3_SCREEN1 = "center3sreen1";
    public static final String CENTER1_SCREEN2 = "center1sreen2";
    public static final String CENTER2_SCREEN2 = "center2sreen2";
    public static final String CENTER3_SCREEN2 = "center3sreen2";
    public static final String CENTER1_SCREEN3 = "center1sreen3";
    public static final String CENTER2_SCREEN3 = "center2sreen3";
    public static final String CENTER3_SCREEN3 = "center3sreen3";

    public static final String BOT1_SCREEN1 = "bot1sreen1";
    public static final String BOT2_SCREEN1 = "bot2sreen1";
    public static final String BOT3_SCREEN1 = "bot3sreen1";
    public static final String BOT1_SCREEN2 = "bot1sreen2";
    public static final String BOT2_SCREEN2 = "bot2sreen2";
    public static final String BOT3_SCREEN2 = "bot3sreen2";
    public static final String BOT1_SCREEN3 = "bot1sreen3";
    public static final String BOT2_SCREEN3 = "bot2sreen3";
    public static final String BOT3_SCREEN3 = "bot3sreen3";

    //setting
    public static final String ENABLE = "enable";
    /**
     * Also used by AppUtils.getListIcon as the asset folder name to list.
     */
    public static final String ICON = "icon";
    public static final String COLOR = "color";
    public static final String SPEED = "speed";
    /**
     * The three speed values that scaleViewSmall and scaleViewBig map to 350, 500 and 200 ms.
     */
    public static final String SPEED_NORMAL = "speed_normal";
    public static final String SPEED_SLOW = "speed_slow";
    public static final String SPEED_FAST = "speed_fast";
    public static final String OPACITY = "opacity";
    /**
     * Keys for the actions tied to the single-tap, double-tap and long-press gestures.
     */
    public static final String ONCLICK = "onclick";
    public static final String DOUBLECLICK = "doubleclick";
    public static final String LONGCLICK = "longclick";
    public static final String DATA = "data";

}
