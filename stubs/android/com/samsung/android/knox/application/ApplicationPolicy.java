// Stands in for Samsung Knox's com.samsung.android.knox.application.ApplicationPolicy: keeps the packages blacklisted from starting.
package com.samsung.android.knox.application;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ApplicationPolicy {

    private final Set<String> preventStartBlackList = new LinkedHashSet<String>();

    public synchronized List<String> addPackagesToPreventStartBlackList(List<String> packageList) {
        List<String> added = new ArrayList<String>();
        for (String packageName : packageList) {
            if (preventStartBlackList.add(packageName)) {
                added.add(packageName);
            }
        }
        return added;
    }

    public synchronized boolean removePackagesFromPreventStartBlackList(List<String> packageList) {
        return preventStartBlackList.removeAll(packageList);
    }
}
