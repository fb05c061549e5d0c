/*
 * Adds a list of image watch face entries to the shared base result; the list stays null until
 * setList is called.
 */
package com.yc.pedometer.watchface.bean;

import com.yc.pedometer.onlinedial.acts.BaseResultBean;

import java.util.List;

public class ImageWatchFaceResult extends BaseResultBean {

  private List<ImageWatchFaceBean> list;

  public List<ImageWatchFaceBean> getList() {
    return list;
  }

  public void setList(List<ImageWatchFaceBean> list) {
    this.list = list;
  }
}
