/*
 * Wraps one private SharedPreferences file with typed getters and setters keyed by string. Getters
 * return fixed defaults for missing keys: false, an empty string, or -1 for int, float and long. A
 * stored -1 therefore cannot be told from a missing key without exist(). Every setter and remover
 * commits synchronously, so each call blocks until the file is written.
 */
package com.brilavik.ralnomex.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class MezzoPreference {

    /**
     * Set once in the constructor; the null checks below fall back to defaults or no-ops when it
     * is absent.
     */
    private SharedPreferences settingActivity = null;

    public MezzoPreference(Context context) {
        settingActivity = context.getSharedPreferences("Mezzo_cjPreference",
                Context.MODE_PRIVATE);
    }

    /**
     * True whenever the key was stored, whatever its type.
     */
    public boolean exist(String item) {
        return settingActivity != null ? settingActivity.contains(item)
                : false;
    }

    /**
     * Reading a key stored under another type throws ClassCastException from SharedPreferences.
     */
    public boolean getBoolean(String item) {
        return settingActivity != null ? settingActivity.getBoolean(item,
                false) : false;
    }

    public String getString(String item) {
        return settingActivity != null ? settingActivity.getString(item,
                "") : "";
    }

    public int getInt(String item) {
        return settingActivity != null ? settingActivity.getInt(item,
                -1) : -1;
    }

    public float getFloat(String item) {
        return settingActivity != null ? settingActivity.getFloat(item,
                -1) : -1;
    }

    public long getLong(String item) {
        return settingActivity != null ? settingActivity.getLong(item,
                -1) : -1;
    }

    /**
     * Clears every key in this file, not only those written through this class.
     */
    public void setRemoveAllPreference() {
        SharedPreferences.Editor prefEditor = null;
        if (settingActivity != null) {
            prefEditor = settingActivity.edit();

            if (prefEditor != null) {
                prefEditor.clear();
                prefEditor.commit();
            }
        }
    }

    /**
     * Removing an absent key changes nothing but still commits.
     */
    public void setRemoveItem(String item) {
        SharedPreferences.Editor prefEditor = null;
        if (settingActivity != null) {
            prefEditor = settingActivity.edit();

            if (prefEditor != null) {
                prefEditor.remove(item);
                prefEditor.commit();
            }
        }
    }

    /**
     * Each setter opens and commits its own editor, so N consecutive sets cause N disk writes.
     */
    public void setBoolean(String item, boolean value) {
        SharedPreferences.Editor prefEditor = null;
        if (settingActivity != null) {
            prefEditor = settingActivity.edit();

            if (prefEditor != null) {
                prefEditor.putBoolean(item, value);
                prefEditor.commit();
            }
        }
    }

    /**
     * A null value makes putString remove the key, so getString then returns the default.
     */
    public void setString(String item, String value) {
        SharedPreferences.Editor prefEditor = null;
        if (settingActivity != null) {
            prefEditor = settingActivity.edit();

            if (prefEditor != null) {
                prefEditor.putString(item, value);
                prefEditor.commit();
            }
        }
    }

    public void setInt(String item, int value) {
        SharedPreferences.Editor prefEditor = null;
        if (settingActivity != null) {
            prefEditor = settingActivity.edit();

            if (prefEditor != null) {
                prefEditor.putInt(item, value);
                prefEditor.commit();
            }
        }
    }

    public void setFloat(String item, float value) {
        SharedPreferences.Editor prefEditor = null;
        if (settingActivity != null) {
            prefEditor = settingActivity.edit();

            if (prefEditor != null) {
                prefEditor.putFloat(item, value);
                prefEditor.commit();
            }
        }
    }

    public void setLong(String item, long value) {
        SharedPreferences.Editor prefEditor = null;
        if (settingActivity != null) {
            prefEditor = settingActivity.edit();

            if (prefEditor != null) {
                prefEditor.putLong(item, value);
                prefEditor.commit();
            }
        }
    }
}
