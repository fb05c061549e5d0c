package com.yc.pedometer.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AIWatchHistoryDao {

    @Id(autoincrement = true)
    private Long autoincrementId;
    private String fileName;
    private String filePath;

    @Generated
    public AIWatchHistoryDao(Long autoincrementId, String fileName, String filePath) {
        this.autoincrementId = autoincrementId;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @Generated
    public AIWatchHistoryDao() {
    }

    public Long getAutoincrementId() {
        return this.autoincrementId;
    }

    public void setAutoincrementId(Long autoincrementId) {
        this.autoincrementId = autoincrementId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
