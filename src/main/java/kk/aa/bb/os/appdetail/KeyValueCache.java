/*
 * Process-wide in-memory store of strings and integers in several separate tables, each keyed by
 * the hashCode of a text key. The int-keyed getters and putters first turn the int into its
 * decimal string, so putIntValue(7, v) and putIntValueByKey("7", v) address the same slot. Missing
 * keys read as 0 in the integer tables and null in the string table, and two names with equal hash
 * codes share a slot. The open-task, completed-task, isr and er tables are keyed directly by ad id
 * and have only setters here.
 */
package kk.aa.bb.os.appdetail;

import android.util.SparseArray;
import android.util.SparseIntArray;

class KeyValueCache {

    /**
     * Created lazily on the first getInstance call.
     */
    private static KeyValueCache self;
    /**
     * Only putStringValue writes this table, always with a String, which getStringValue casts
     * back.
     */
    private SparseArray stringValues;
    private SparseIntArray intValues;
    private SparseIntArray secondIntValues;
    private SparseIntArray thirdIntValues;
    private SparseIntArray fourthIntValues;
    /**
     * Keyed by the raw ad id rather than by the hash of a text key, unlike the tables above.
     */
    private final SparseIntArray openTaskFlags = new SparseIntArray();
    private final SparseIntArray completedTaskFlags = new SparseIntArray();
    private final SparseIntArray isrValues = new SparseIntArray();
    private final SparseIntArray erValues = new SparseIntArray();

    static KeyValueCache getInstance() {
        if (self == null) {
            self = new KeyValueCache();
        }
        return self;
    }

    private KeyValueCache() {
        stringValues = new SparseArray();
        intValues = new SparseIntArray();
        secondIntValues = new SparseIntArray();
        thirdIntValues = new SparseIntArray();
        fourthIntValues = new SparseIntArray();
    }

    public int getIntValue(int key) {
        // Converts the int to its decimal text and hashes that; for example, key 12 is stored
        // under "12".hashCode(), which is 1569.
        return getIntValueByKey(String.valueOf(key));
    }

    public int getSecondIntValue(int key) {
        return getSecondIntValueByKey(String.valueOf(key));
    }

    public int getThirdIntValue(int key) {
        return getThirdIntValueByKey(String.valueOf(key));
    }

    public int getFourthIntValue(int key) {
        return getFourthIntValueByKey(String.valueOf(key));
    }

    public void putIntValue(int key, int value) {
        putIntValueByKey(String.valueOf(key), value);
    }

    public void putSecondIntValue(int key, int value) {
        putSecondIntValueByKey(String.valueOf(key), value);
    }

    public void putThirdIntValue(int key, int value) {
        putThirdIntValueByKey(String.valueOf(key), value);
    }

    public void putFourthIntValue(int key, int value) {
        putFourthIntValueByKey(String.valueOf(key), value);
    }

    public String getStringValue(String keyName) {
        // keyName must not be null; a missing entry returns null.
        return (String) stringValues.get(keyName.hashCode());
    }

    public int getIntValueByKey(String keyName) {
        // A key that was never stored reads as 0, the SparseIntArray default, so a stored 0 and a
        // missing key look the same.
        return intValues.get(keyName.hashCode());
    }

    public int getSecondIntValueByKey(String keyName) {
        return secondIntValues.get(keyName.hashCode());
    }

    public int getThirdIntValueByKey(String keyName) {
        return thirdIntValues.get(keyName.hashCode());
    }

    public int getFourthIntValueByKey(String keyName) {
        return this.fourthIntValues.get(keyName.hashCode());
    }

    public void putStringValue(String keyName, String value) {
        stringValues.put(keyName.hashCode(), value);
    }

    public void putStringIntValue(String keyName, int value) {
        // Stores the int as decimal text in the string table; for example, 42 becomes "42".
        putStringValue(keyName, String.valueOf(value));
    }

    public void putIntValueByKey(String keyName, int value) {
        intValues.put(keyName.hashCode(), value);
    }

    public void putSecondIntValueByKey(String keyName, int value) {
        secondIntValues.put(keyName.hashCode(), value);
    }

    public void putThirdIntValueByKey(String keyName, int value) {
        thirdIntValues.put(keyName.hashCode(), value);
    }

    public void putFourthIntValueByKey(String keyName, int value) {
        fourthIntValues.put(keyName.hashCode(), value);
    }

    /** Stores the ad id under its package name, where onTaskEvent looks it up. */
    public void putAdId(String packageName, int adId) {
        // The id goes into the string table as decimal text under the hash of the package name,
        // not into any int table.
        putStringIntValue(packageName, adId);
    }

    public void setHasOpenTask(int adId, int value) {
        // A second call with the same ad id overwrites the earlier value.
        openTaskFlags.put(adId, value);
    }

    public void setHasCompletedTask(int adId, int value) {
        completedTaskFlags.put(adId, value);
    }

    public void setIsr(int adId, int value) {
        isrValues.put(adId, value);
    }

    public void setEr(int adId, int value) {
        erValues.put(adId, value);
    }

}
