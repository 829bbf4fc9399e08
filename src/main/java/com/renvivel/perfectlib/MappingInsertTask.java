package com.renvivel.perfectlib;

import java.util.Collection;

/**
 * Replaces the product mapping table with the captured records through
 * ProductMappingUtility.replaceAllRecords when run.
 */
final class MappingInsertTask implements Runnable {
    private final Collection records;

    private MappingInsertTask(Collection records) {
        this.records = records;
    }

    public static Runnable create(Collection records) {
        return new MappingInsertTask(records);
    }

    @Override
    public void run() {
        ProductMappingUtility.replaceAllRecords(records);
    }
}
