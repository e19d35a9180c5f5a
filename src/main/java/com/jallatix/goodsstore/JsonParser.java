package com.jallatix.goodsstore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of one dictation result of the speech recognizer. A result is JSON whose
 * "ws" array holds the recognized words in order; each entry has a "cw" array of candidates, of
 * which the first ("w") is taken. The candidates' words are joined in order.
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (items.length() > 0) {
                    ret.append(items.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
