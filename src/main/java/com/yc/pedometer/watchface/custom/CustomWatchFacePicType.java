/*
 * Pairs a component type with a whichPic value. The no-argument constructor leaves both at zero,
 * while the two-argument one sets them together.
 */
package com.yc.pedometer.watchface.custom;

public class CustomWatchFacePicType {
    private int type;//步数等组件的类型，每个type中可能有多个组件
    private int whichPic;

    public CustomWatchFacePicType(){
    }

    public CustomWatchFacePicType(int type, int whichPic){
        this.type = type;
        this.whichPic = whichPic;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWhichPic() {
        return whichPic;
    }

    public void setWhichPic(int whichPic) {
        this.whichPic = whichPic;
    }

}
