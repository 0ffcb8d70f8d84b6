/*
 * Holds one page of results with its paging numbers. data is typed as Object, so readers must cast
 * each entry.
 */
package com.jaltaren.haowan.ui.bean;

import java.util.List;

/**
 * One page of a column's models: data holds the models, pageCount the number of pages.
 */
public class ClassRightBean {
    private List<Object> data;
    /**
     * Both ints default to 0 when never set.
     */
    private int pageNum;
    private int pageCount;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
