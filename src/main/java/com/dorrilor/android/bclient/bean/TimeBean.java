/*
 * Holds a delivery time slot as two mutable strings. Nothing here parses them, checks the HH:mm
 * form, or checks that start comes before end.
 */
package com.dorrilor.android.bclient.bean;

/**
 * 送货时间段，start~end，例如 09:00~12:00
 */
public class TimeBean {

    private String start;//开始时间 HH:mm

    private String end;//结束时间 HH:mm

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return "TimeBean{" +
                "start='" + start + '\'' +
                ", end='" + end + '\'' +
                '}';
    }
}
