/*
 * Holds one print document: an identifier plus a list of content items, and sits inside the
 * documents list of CaiNiaoTaskEntity.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.printer;

import java.util.ArrayList;

public class CaiNiaoDocEntity
{
    public String documentID;

    public String getDocumentID() {
        return documentID;
    }

    public void setDocumentID(String documentID) {
        this.documentID = documentID;
    }

    /**
     * Untyped list, so any element type goes in and readers must cast each item themselves.
     */
    public ArrayList contents;

    public ArrayList getContents() {
        return contents;
    }

    public void setContents(ArrayList contents) {
        this.contents = contents;
    }


}
