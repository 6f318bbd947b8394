/*
 * Describes one print task: a task ID, the target printer name, preview and notification settings
 * kept as strings, and an ordered list of documents, each with its own content list. Every field
 * is public and also has a plain accessor, so callers may use either. Nothing here validates or
 * defaults a value.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.printer;

import java.util.List;

public class CaiNiaoTaskEntity
{
    public String taskID;
    public String preview;
    public String printer;
    public String notifyMode;
    public String previewType;
    /**
     * Starts as null; assign a list before anything iterates over the documents.
     */
    public List<CaiNiaoDocEntity> documents;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getPrinter() {
        return printer;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public String getNotifyMode() {
        return notifyMode;
    }

    public void setNotifyMode(String notifyMode) {
        this.notifyMode = notifyMode;
    }

    public String getPreviewType() {
        return previewType;
    }

    public void setPreviewType(String previewType) {
        this.previewType = previewType;
    }

    public List<CaiNiaoDocEntity> getDocuments() {
        return documents;
    }

    public void setDocuments(List<CaiNiaoDocEntity> documents) {
        this.documents = documents;
    }



}
