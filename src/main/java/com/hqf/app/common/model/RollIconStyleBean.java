/*
 * A bean for one paged reply. records stays null until set, and pageCount reads 0 when the payload
 * omits it.
 */
package com.hqf.app.common.model;

import java.util.List;

/**
 * One page of gravity icon styles and the number of pages.
 */
public class RollIconStyleBean {
    private List<RollStyleItem> records;
    private int pageCount;

    public List<RollStyleItem> getRecords() {
        return records;
    }

    public void setRecords(List<RollStyleItem> records) {
        this.records = records;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
