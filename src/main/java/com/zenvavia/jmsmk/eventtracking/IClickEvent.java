/*
 * Contract for sending click, times and share-count tracking events.
 */
package com.zenvavia.jmsmk.eventtracking;

public interface IClickEvent {
    void uploadSvcItemClickEvent(int id);
    void uploadTimes(String areaType, String area, String type);
    void addShareNum(long id, int shareType);
}
