/*
 * Contract for starting a search for a keyword string.
 */
package com.zenvavia.jmsmk.module.search.model;

public interface ISearchModel {
    void searchKeyword(String keyword);
}
