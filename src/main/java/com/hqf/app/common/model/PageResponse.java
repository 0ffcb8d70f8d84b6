/*
 * The elements stay untyped objects; DataVOUtils can turn them into beans by way of JSON.
 */
package com.hqf.app.common.model;

import java.util.List;

/**
 * One page of a loosely typed list.
 */
public class PageResponse {
    private List<Object> content;

    public List<Object> getContent() {
        return content;
    }

    public void setContent(List<Object> content) {
        this.content = content;
    }
}
