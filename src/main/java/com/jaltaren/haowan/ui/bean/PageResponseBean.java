/*
 * Generic holder for one page of results; the setters store values as given, with no copying or
 * checks, so content stays null until set and the two counters are never compared.
 */
package com.jaltaren.haowan.ui.bean;

import java.util.List;

/**
 * One page of a list: content, the page number and the number of pages.
 */
public class PageResponseBean<T> {
    private List<T> content;
    private int pageNum;
    private int pageCount;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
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
