/*
 * Single shared entry point for tracking calls; each method hands its arguments unchanged to the
 * ClickEvent built in the private constructor.
 */
package com.zenvavia.jmsmk.eventtracking;

public class EventReporter{
    /**
     * Created when the class loads; getInstance returns this field.
     */
    public static EventReporter instance = new EventReporter();
    private IClickEvent iClickEvent;
    private EventReporter() {
        iClickEvent= new ClickEvent();
    }
    public static EventReporter getInstance(){
        return instance;
    }


    public void reportSvcItemClickEvent(int id) {
        iClickEvent.uploadSvcItemClickEvent(id);
    }
    public void reportTimes(String areaType, String area, String type) {
        iClickEvent.uploadTimes(areaType, area, type);
    }
    public void addShareNum(long id, int shareType) {
        iClickEvent.addShareNum(id, shareType);
    }
}
