/*
 * Keeps a list of package names seen in the foreground, one map row per package in processList,
 * plus a parallel packages list in the same order. monitorProcess adds a row for an unseen name,
 * sorts the rows case-insensitively by package, then rebuilds packages from the sorted rows. That
 * way packages.indexOf gives the matching row index in processList. Both getters return the live
 * lists, so holders see every later change.
 */
package com.dm.hz.offer;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MonitorProcessUtils {

    public final static String COLUMN_PROCESS_APP_NAME = "property";
    public final static String COLUMN_PROCESS_PACKAGE_NAME = "process";
    public final static String COLUMN_PROCESS_COUNT = "count";
    public final static String COLUMN_PROCESS_TIME = "time";

    /**
     * Each row holds the package under "process" and an empty string under "property"; callers add
     * the "time" column.
     */
    private final ArrayList<HashMap<String, Object>> processList = new ArrayList<>();
    private ArrayList<String> packages = new ArrayList<>();

    public ArrayList<HashMap<String, Object>> getProcessList() {
        return processList;
    }

    public ArrayList<String> getPackages() {
        return packages;
    }

    public void monitorProcess(String curPackageName) {
        if (!TextUtils.isEmpty(curPackageName)) {
            // A name already present adds no row, so each package has exactly one row.
            if (!packages.contains(curPackageName)) {
                packages.add(curPackageName);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(COLUMN_PROCESS_PACKAGE_NAME, curPackageName);
                map.put(COLUMN_PROCESS_APP_NAME, "");
                processList.add(map);

            }
            Collections.sort(processList, new Comparator<HashMap<String, Object>>() {
                @Override
                public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {

                    return ((String) o1.get(COLUMN_PROCESS_PACKAGE_NAME)).compareToIgnoreCase((String) o2
                            .get(COLUMN_PROCESS_PACKAGE_NAME));
                }
            });

            // keep the package index list aligned with the sorted process list
            packages.clear();
            // Refilling the same list object rather than making a new one keeps references
            // returned by getPackages current.
            for (HashMap<String, Object> map : processList) {
                packages.add((String) map.get(COLUMN_PROCESS_PACKAGE_NAME));
            }
        }
    }

}
