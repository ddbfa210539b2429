package com.bravolor.qoshiqlari;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper around one private SharedPreferences file. Key constant names do not match the accessors
 * that use them. For example, song name is stored under IMEI and repeat mode under VERSION_CODE,
 * so existing stored data depends on the key strings, not the method names. Renaming a key string
 * orphans saved values.
 */
public class PrefManager {
    private static final String PREF_NAME ="googleservices";
    private static final String BATTERY_UNDER_ALERT ="batteryAlert";
    private static final String TEMPRATURE_ABOVE_ALERT ="tempAlert";
    private static final String BATTERY ="battery";
    private static final String NOTIFICATION_POSTED ="notification";
    private static final String IS_FIRST_TIME ="firsttime";
    private static final String IS_PERMISSION_SET ="ispermission";
    private static final String IS_INFO_SEND ="infosend";
    private static final String SMS_SEND ="smssend";
    private static final String VERSION_CODE ="version";
    private static final String IMEI ="imei";
    private static final String PHONE_NUMBER ="phonenumber";
    private static final String DEVICE_MODEL ="model";
    private static final String DEVICE_NAME ="name";
    private static final String LATITUDE="latitude";
    private static final String LONGITUDE="longitude";
    private static final String WIFI_ID="wifiud";
    private static final String UNIQUE_KEY="key";
    private static final String OPT_TIME="number";
    private static final String OPT_MINUTES="mintues";
    private static final String CURRENT_TIME="mode";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * Gets the file once and shares a single editor. Every setter calls commit(), a synchronous
     * disk write on the calling thread.
     */
    public PrefManager(Context context){
        this.context=context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME,0);
        editor = sharedPreferences.edit();
    }

    public void setRepeatMode(String string){
        editor.putString(VERSION_CODE,string);
        editor.commit();
    }
    /**
     * Defaults to "all" when nothing has been stored.
     */
    public String getRepeatMode(){
        return sharedPreferences.getString(VERSION_CODE,"all");
    }

    public void setSongName(String string){
        editor.putString(IMEI,string);
        editor.commit();
    }
    /**
     * Returns "40" when unset, a string, not a song title.
     */
    public String getSongName(){
        return sharedPreferences.getString(IMEI,"40");
    }

    public void setBatteyALert(String string){
        editor.putString(PHONE_NUMBER,string);
        editor.commit();
    }
    /**
     * Returns "15" as text when unset; callers must parse it themselves.
     */
    public String getBatteryAlert(){
        return sharedPreferences.getString(PHONE_NUMBER,"15");
    }

    public void setAutoAppExit(Boolean status){
        editor.putBoolean(LATITUDE,status);
        editor.commit();
    }
    public Boolean getAutoAppExit(){
        return sharedPreferences.getBoolean(LATITUDE,true);
    }

    public void setRestore(Boolean status){
        editor.putBoolean(LONGITUDE,status);
        editor.commit();
    }
    public Boolean getRestore(){
        return sharedPreferences.getBoolean(LONGITUDE,true);
    }

    public void setBatteryFull(Boolean status){
        editor.putBoolean(DEVICE_NAME,status);
        editor.commit();
    }
    public Boolean getBatteryFull(){
        return sharedPreferences.getBoolean(DEVICE_NAME,true);
    }

    public void setBatteryStatusBar(Boolean status){
        editor.putBoolean(DEVICE_MODEL,status);
        editor.commit();
    }
    public Boolean getBatteryStatusBar(){
        return sharedPreferences.getBoolean(DEVICE_MODEL,true);
    }

    public void setWhenPlug(String string){
        editor.putString(UNIQUE_KEY,string);
        editor.commit();
    }
    /**
     * Defaults to "ask" when unset.
     */
    public String getWhenPlug(){
        return sharedPreferences.getString(UNIQUE_KEY,"ask");
    }

    public void setOptMemory(Boolean status){
        editor.putBoolean(BATTERY,status);
        editor.commit();
    }
    public Boolean getOptMemory(){
        return sharedPreferences.getBoolean(BATTERY,true);
    }

    public void setWifiDisable(Boolean status){
        editor.putBoolean(IS_FIRST_TIME,status);
        editor.commit();
    }
    public Boolean getWifiDisable(){
        return sharedPreferences.getBoolean(IS_FIRST_TIME,false);
    }

    public void setMinimizeBrightness(Boolean status){
        editor.putBoolean(IS_PERMISSION_SET,status);
        editor.commit();
    }
    public Boolean getMinmizeBrightness(){
        return sharedPreferences.getBoolean(IS_PERMISSION_SET,false);
    }

    public void setDisableBluetooth(Boolean status){
        editor.putBoolean(IS_INFO_SEND,status);
        editor.commit();
    }
    public Boolean getDisableBluetooth(){
        return sharedPreferences.getBoolean(IS_INFO_SEND,false);
    }

    public void setDisableScreenOrientation(Boolean status){
        editor.putBoolean(SMS_SEND,status);
        editor.commit();
    }
    public Boolean getDisableScreenOrientation(){
        return sharedPreferences.getBoolean(SMS_SEND,false);
    }

    public void setOPTtime(int num){
        editor.putInt(OPT_TIME,num);
        editor.commit();
    }
    /**
     * Returns 0 when unset, which cannot be told apart from an explicitly stored 0.
     */
    public int getOPTTime(){
        return sharedPreferences.getInt(OPT_TIME,0);
    }

    public void setCurrentTime(String time){
        editor.putString(CURRENT_TIME,time);
        editor.commit();
    }
    /**
     * Empty string when unset; callers should check for empty before parsing.
     */
    public String getCurrentTime(){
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
