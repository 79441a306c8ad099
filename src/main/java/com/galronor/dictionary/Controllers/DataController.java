/*
 * Extracts one translated string from two differently shaped JSON responses and returns an empty
 * string if parsing fails in any way.
 */
package com.galronor.dictionary.Controllers;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataController {
    public static String getData(String response) {
        String tran = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Reads sentences[0].trans; a missing key, an empty array or invalid JSON leaves the
            // result as "".
            JSONArray sentencesArr = jsonObject.getJSONArray("sentences");
            JSONObject sentence = sentencesArr.getJSONObject(0);
            tran = sentence.getString("trans");
        } catch (Exception ex) {

        }
        return tran;
    }

    public static String getPaiedData(String response) {
        String tran = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Reads data.translations[0].translatedText, with the same empty-string result on any
            // failure.
            JSONObject sentence = jsonObject.getJSONObject("data");
            JSONArray sentencesArr = sentence.getJSONArray("translations");
            JSONObject translation = sentencesArr.getJSONObject(0);
            tran = translation.getString("translatedText");
        } catch (Exception ex) {

        }
        return tran;
    }
}
