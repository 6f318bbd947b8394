/*
 * Holds a single public String pickid with a getter and setter; it is null until set.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.examgood;

public class WaveExamEntity {
public String pickid;

    public String getPickid() {
        return pickid;
    }

    public void setPickid(String pickid) {
        this.pickid = pickid;
    }
}
