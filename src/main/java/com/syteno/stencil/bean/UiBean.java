/*
 * Parsed answer of GwUpdateBussiness.updateGWUI, whose asyncRequest names this class as the result
 * type.
 */
package com.syteno.stencil.bean;

/**
 * A panel bundle the cloud offers: its address, size and MD5 (Base64).
 */
public class UiBean {
    private String content;
    /**
     * The size arrives as a String and must be parsed before use as a number, for example as
     * Downloader.download's long fileSize.
     */
    private String fileSize;
    private String fileMd5;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
