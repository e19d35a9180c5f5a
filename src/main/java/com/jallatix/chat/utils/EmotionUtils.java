/*
 * Maps bracketed emoticon names to drawable resource ids for one emoticon set, the classic one. A
 * static block fills the lookup map once, when the class loads. Callers either resolve a single
 * name to its image or fetch the whole map for a given emoticon type.
 */
package com.jallatix.chat.utils;

import androidx.collection.ArrayMap;

import com.jallatix.shopapp.R;

public class EmotionUtils {
    public static final int EMOTION_CLASSIC_TYPE = 0x1;

    private static final int[] DEFAULT_SMILEY_RES_IDS = {R.drawable.f001, R.drawable.f002,
            R.drawable.f003, R.drawable.f004, R.drawable.f005, R.drawable
            .f006, R.drawable.f007, R.drawable.f008, R.drawable.f009
            , R.drawable.f010, R.drawable.f011, R.drawable.f012,
            R.drawable.f013, R.drawable.f014, R.drawable.f015, R.drawable
            .f016, R.drawable.f017, R.drawable.f018, R.drawable.f019
            , R.drawable.f020, R.drawable.f021, R.drawable.f022,
            R.drawable.f023, R.drawable.f024, R.drawable.f025, R.drawable
            .f026};

    /**
     * Names pair with DEFAULT_SMILEY_RES_IDS by position, so both arrays must keep the same length
     * and order.
     */
    private static final String[] CLASSIC_EMOTION_NAMES = {"[呲牙]", "[大笑]", "[哭]", "[大喊]",
            "[流汗]", "[睡着]", "[偷笑]", "[酷]", "[怒]", "[惊讶]",
            "[无聊]", "[鼓掌]", "[开心]", "[白眼]", "[鄙视]", "[闭嘴]",
            "[委屈]", "[疑问]", "[伤心]", "[再见]", "[强]", "[弱]",
            "[好的]", "[胜利]", "[拳头]", "[握手]"};

    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();
    public static ArrayMap<String, Integer> EMOTION_CLASSIC_MAP = new ArrayMap<>();

    static {
        // The loop runs over the id array's length and reads the names by the same index, so an
        // extra id without a matching name would throw on load.
        for (int i = 0; i < DEFAULT_SMILEY_RES_IDS.length; i++) {
            EMOTION_CLASSIC_MAP.put(CLASSIC_EMOTION_NAMES[i], DEFAULT_SMILEY_RES_IDS[i]);
        }
    }

    /**
     * Returns -1 when the name is not in the map, and also for any type other than
     * EMOTION_CLASSIC_TYPE, which additionally logs an error; for example, getImgByName(1, "[呲牙]")
     * yields R.drawable.f001.
     */
    public static int getImgByName(int emotionType, String imgName) {
        Integer integer = null;
        switch (emotionType) {
            case EMOTION_CLASSIC_TYPE:
                integer = EMOTION_CLASSIC_MAP.get(imgName);
                break;
            default:
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
                break;
        }
        if (integer == null) {
            return -1;
        } else {
            return integer;
        }
    }

    /**
     * Hands back the shared static map itself, so any change a caller makes to it affects every
     * later lookup; unknown types get EMPTY_MAP.
     */
    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        ArrayMap<String, Integer> emojiMap;
        switch (emotionType) {
            case EMOTION_CLASSIC_TYPE:
                emojiMap = EMOTION_CLASSIC_MAP;
                break;
            default:
                emojiMap = EMPTY_MAP;
                break;
        }
        return emojiMap;
    }

}
