/*
 * Stores string lists in the default SharedPreferences as one joined string, with the same fixed
 * separator used for join and split.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferenceStore {
    public SharedPreferences prefs;

    public PreferenceStore(Context context){
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String>getList(String key){

        // A missing key reads as "", which TextUtils.split turns into an empty list; an entry that
        // contains the separator would read back as several entries.
        return new ArrayList<String>(Arrays.asList(TextUtils.split(this.prefs.getString(key, ""), "‚‗‚")));
    }

    public void putList(String key, ArrayList<String> array){
        String[] myStringArray = array.toArray(new String[array.size()]);
        // apply writes to disk asynchronously, but later reads through prefs see the new value at
        // once.
        this.prefs.edit().putString(key, (TextUtils.join("‚‗‚", myStringArray))).apply();
    }
}
