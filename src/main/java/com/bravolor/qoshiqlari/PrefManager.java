/*
 * Persists a set of string, boolean and int settings under fixed keys, each through a matching
 * setter and getter pair. Every setter writes through the one editor created in the constructor
 * and saves with `commit()` before it returns. Every getter falls back to a fixed default when its
 * key has never been written.
 */
package com.bravolor.qoshiqlari;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper around one private SharedPreferences file. Each key constant is named after the accessors
 * that use it; stored data depends on the key strings, so renaming a key string orphans saved
 * values.
 */
public class PrefManager {
    /**
     * Names the preferences file itself. Changing it starts a new, empty file, and every getter
     * then returns its default.
     */
    private static final String PREF_NAME ="googleservices";
    /**
     * The key strings do not follow the constant names. Read the string, not the name, when
     * checking which stored entry a constant touches.
     */
    private static final String BATTERY_UNDER_ALERT ="batteryAlert";
    private static final String TEMPRATURE_ABOVE_ALERT ="tempAlert";
    private static final String OPT_MEMORY ="battery";
    private static final String NOTIFICATION_POSTED ="notification";
    private static final String WIFI_DISABLE ="firsttime";
    private static final String MINIMIZE_BRIGHTNESS ="ispermission";
    private static final String DISABLE_BLUETOOTH ="infosend";
    private static final String DISABLE_SCREEN_ORIENTATION ="smssend";
    private static final String REPEAT_MODE ="version";
    private static final String SONG_NAME ="imei";
    private static final String BATTERY_ALERT ="phonenumber";
    private static final String BATTERY_STATUS_BAR ="model";
    private static final String BATTERY_FULL ="name";
    private static final String AUTO_APP_EXIT="latitude";
    private static final String RESTORE="longitude";
    private static final String WIFI_ID="wifiud";
    private static final String WHEN_PLUG="key";
    private static final String OPT_TIME="number";
    private static final String OPT_MINUTES="mintues";
    private static final String CURRENT_TIME="mode";

    private SharedPreferences sharedPreferences;
    /**
     * One editor is shared by all setters. Because each setter commits right after its single put,
     * no change waits for a later call.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * Any `Context` works, but the object keeps a reference to it in `context`. A long-lived
     * instance given an activity keeps that activity from being freed.
     */
    public PrefManager(Context context){
        this.context=context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * `commit()` writes synchronously on the calling thread, so every setter here blocks until the
     * change is on disk.
     */
    public void setRepeatMode(String string){
        editor.putString(REPEAT_MODE,string);
        editor.commit();
    }
    public String getRepeatMode(){
        // Returns "all" when no repeat mode has been saved.
        return sharedPreferences.getString(REPEAT_MODE,"all");
    }

    public void setSongName(String string){
        editor.putString(SONG_NAME,string);
        editor.commit();
    }
    public String getSongName(){
        // Returns "40" when unset, so callers cannot tell a saved "40" from a missing value.
        return sharedPreferences.getString(SONG_NAME,"40");
    }

    public void setBatteyALert(String string){
        editor.putString(BATTERY_ALERT,string);
        editor.commit();
    }
    public String getBatteryAlert(){
        return sharedPreferences.getString(BATTERY_ALERT,"15");
    }

    /**
     * Takes a boxed `Boolean`; passing null fails on unboxing inside `putBoolean` with a
     * `NullPointerException`. The same holds for every `Boolean` setter here.
     */
    public void setAutoAppExit(Boolean status){
        editor.putBoolean(AUTO_APP_EXIT,status);
        editor.commit();
    }
    public Boolean getAutoAppExit(){
        // Defaults to true. The boolean getters default to true or false key by key, so check each
        // one before relying on an unset value.
        return sharedPreferences.getBoolean(AUTO_APP_EXIT,true);
    }

    public void setRestore(Boolean status){
        editor.putBoolean(RESTORE,status);
        editor.commit();
    }
    public Boolean getRestore(){
        return sharedPreferences.getBoolean(RESTORE,true);
    }

    public void setBatteryFull(Boolean status){
        editor.putBoolean(BATTERY_FULL,status);
        editor.commit();
    }
    public Boolean getBatteryFull(){
        return sharedPreferences.getBoolean(BATTERY_FULL,true);
    }

    public void setBatteryStatusBar(Boolean status){
        editor.putBoolean(BATTERY_STATUS_BAR,status);
        editor.commit();
    }
    public Boolean getBatteryStatusBar(){
        return sharedPreferences.getBoolean(BATTERY_STATUS_BAR,true);
    }

    public void setWhenPlug(String string){
        editor.putString(WHEN_PLUG,string);
        editor.commit();
    }
    public String getWhenPlug(){
        // Returns "ask" when unset.
        return sharedPreferences.getString(WHEN_PLUG,"ask");
    }

    public void setOptMemory(Boolean status){
        editor.putBoolean(OPT_MEMORY,status);
        editor.commit();
    }
    public Boolean getOptMemory(){
        return sharedPreferences.getBoolean(OPT_MEMORY,true);
    }

    public void setWifiDisable(Boolean status){
        editor.putBoolean(WIFI_DISABLE,status);
        editor.commit();
    }
    public Boolean getWifiDisable(){
        return sharedPreferences.getBoolean(WIFI_DISABLE,false);
    }

    public void setMinimizeBrightness(Boolean status){
        editor.putBoolean(MINIMIZE_BRIGHTNESS,status);
        editor.commit();
    }
    public Boolean getMinmizeBrightness(){
        return sharedPreferences.getBoolean(MINIMIZE_BRIGHTNESS,false);
    }

    public void setDisableBluetooth(Boolean status){
        editor.putBoolean(DISABLE_BLUETOOTH,status);
        editor.commit();
    }
    public Boolean getDisableBluetooth(){
        return sharedPreferences.getBoolean(DISABLE_BLUETOOTH,false);
    }

    public void setDisableScreenOrientation(Boolean status){
        editor.putBoolean(DISABLE_SCREEN_ORIENTATION,status);
        editor.commit();
    }
    public Boolean getDisableScreenOrientation(){
        return sharedPreferences.getBoolean(DISABLE_SCREEN_ORIENTATION,false);
    }

    /**
     * The only int entry; `getOPTTime` returns 0 when it has never been set.
     */
    public void setOPTtime(int num){
        editor.putInt(OPT_TIME,num);
        editor.commit();
    }
    public int getOPTTime(){
        // If another type was ever stored under this key, `SharedPreferences` throws
        // `ClassCastException` here instead of returning the default. Every getter behaves the
        // same way.
        return sharedPreferences.getInt(OPT_TIME,0);
    }

    public void setCurrentTime(String time){
        editor.putString(CURRENT_TIME,time);
        editor.commit();
    }
    public String getCurrentTime(){
        // Returns an empty string when no value has been saved.
        return sharedPreferences.getString(CURRENT_TIME,"");
    }

    public void setBatteryUnderAlert(Boolean status){
        editor.putBoolean(BATTERY_UNDER_ALERT,status);
        editor.commit();
    }
    public Boolean getBatterUnderAlert(){
        return sharedPreferences.getBoolean(BATTERY_UNDER_ALERT,true);
    }

    public void setTempratureAboveAlert(Boolean status){
        editor.putBoolean(TEMPRATURE_ABOVE_ALERT,status);
        editor.commit();
    }
    public Boolean getTempratureAlert(){
        return sharedPreferences.getBoolean(TEMPRATURE_ABOVE_ALERT,true);
    }
    public void setNotificationPosted(Boolean status){
        editor.putBoolean(NOTIFICATION_POSTED,status);
        editor.commit();
    }
    public Boolean getNotificationPosted(){
        return sharedPreferences.getBoolean(NOTIFICATION_POSTED,false);
    }

    public void setOptMinutes(String num){
        editor.putString(OPT_MINUTES,num);
        editor.commit();
    }

    public String getOptMinutes(){
        return sharedPreferences.getString(OPT_MINUTES,"");
    }
}
