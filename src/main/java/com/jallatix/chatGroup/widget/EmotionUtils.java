/*
 * Holds the classic emoji table, mapping bracketed names to drawable ids, and answers lookups by
 * emotion type. A static block pairs names and drawables by index into EMOTION_CLASSIC_MAP when
 * the class loads. getImgByName and getEmojiMap read from that map, and type 1 is the only type
 * that has data.
 */
package com.jallatix.chatGroup.widget;

import androidx.collection.ArrayMap;

import com.jallatix.shopapp.R;

public class EmotionUtils {
    public static final int EMOTION_CLASSIC_TYPE = 1;

    private static final int[] DEFAULT_SMILEY_RES_IDS = {R.drawable.f001, R.drawable.f002,
            R.drawable.f003, R.drawable.f004, R.drawable.f005, R.drawable.f006,
            R.drawable.f007, R.drawable.f008, R.drawable.f009, R.drawable.f010,
            R.drawable.f011, R.drawable.f012, R.drawable.f013, R.drawable.f014,
            R.drawable.f015, R.drawable.f016, R.drawable.f017, R.drawable.f018,
            R.drawable.f019, R.drawable.f020, R.drawable.f021, R.drawable.f022,
            R.drawable.f023, R.drawable.f024, R.drawable.f025, R.drawable.f026
            };
    /**
     * Must have at least as many entries as DEFAULT_SMILEY_RES_IDS, since the loader indexes both
     * arrays with the same i; both hold 26 now.
     */
    private static final String[] EMOTION_NAMES = {
            "[呲牙]", "[大笑]", "[哭]", "[大喊]",
            "[流汗]", "[睡着]", "[偷笑]", "[酷]", "[怒]",
            "[惊讶]", "[无聊]", "[鼓掌]", "[开心]","[白眼]","[鄙视]",
            "[闭嘴]", "[委屈]", "[疑问]", "[伤心]",
            "[再见]", "[强]", "[弱]", "[好的]", "[胜利]",
        "[拳头]", "[握手]"
    };
    /**
     * Returned for any unknown type, so callers get an empty map instead of null.
     */
    public static  ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap();

    /**
     * classic emotion 经典表情
     */
    public static ArrayMap<String, Integer> EMOTION_CLASSIC_MAP = new ArrayMap();

    static {
        // classic emotion 经典表情
        for (int i = 0; i < DEFAULT_SMILEY_RES_IDS.length; i++) {
            // A repeated name would overwrite the earlier drawable, leaving fewer map entries than
            // array slots.
            EMOTION_CLASSIC_MAP.put(EMOTION_NAMES[i], DEFAULT_SMILEY_RES_IDS[i]);
        }
    }

    public static int getImgByName(int EmotionType,String imgName) {
        Integer integer = null;
        switch (EmotionType) {
            case EMOTION_CLASSIC_TYPE:
                integer = EMOTION_CLASSIC_MAP.get(imgName);
                break;
            default:
                break;
        }
        // -1 covers both an unknown type and an unknown name; for example, getImgByName(2,
        // anything) returns -1.
        return integer == null ? -1 : integer;
    }
    public static ArrayMap<String, Integer> getEmojiMap(int EmotionType) {
        ArrayMap<String, Integer> emojiMap = null;
        switch (EmotionType) {
            case EMOTION_CLASSIC_TYPE:
                // Returns the shared static instance, so a change made by one caller is seen by
                // every other user, ChatExtendEmjo included.
                emojiMap= EMOTION_CLASSIC_MAP;
                break;

            default:
                emojiMap= EMPTY_MAP;
                break;
        }
        return emojiMap;
    }


}
