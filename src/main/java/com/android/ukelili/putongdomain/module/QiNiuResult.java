/*
 * Wraps the upload response in two levels, so the address is read as getFile().getUrl(), and
 * getFile() returns null until set.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 图片上传的结果，file.url是上传后的地址。
 */
public class QiNiuResult {
    private FileEntity file;

    public FileEntity getFile() {
        return file;
    }

    public void setFile(FileEntity file) {
        this.file = file;
    }

    /**
     * 上传后的文件。
     */
    public static class FileEntity {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
