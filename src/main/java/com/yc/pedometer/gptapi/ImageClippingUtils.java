/*
 * Chooses the pixel size for AI-generated pictures from the device screen resolution saved in
 * SPUtil. calculateAIPictureParam reads the stored width and height, sorts the aspect ratio into a
 * tall, wide or near-square band, and picks the smaller or larger size of that band. Until it has
 * run, getAIWidth and getAIHeight return 512 by 512. The singleton keeps the chosen values between
 * calls.
 */
package com.yc.pedometer.gptapi;

import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.utils.SPUtil;

public class ImageClippingUtils {

    public static final int WIDTH_360 = 360;
    public static final int HEIGHT_360 = 360;

    public static final int WIDTH_512 = 512;
    public static final int HEIGHT_512 = 512;

    public static final int WIDTH_640 = 640;
    public static final int HEIGHT_640 = 640;

    public static final int WIDTH_720 = 720;
    public static final int HEIGHT_720 = 720;

    public static final int WIDTH_1024 = 1024;
    public static final int HEIGHT_1024 = 1024;

    public static final int WIDTH_1280 = 1280;
    public static final int HEIGHT_1280 = 1280;

    private static volatile ImageClippingUtils instance;

    /**
     * Defaults only; calculateAIPictureParam replaces them with the stored resolution.
     */
    private int deviceWidth = 368;
    private int deviceHeight = 448;

    private double deviceScale = 1;

    private int AIWidth = 512;
    private int AIHeight = 512;

    public static ImageClippingUtils getInstance() {
        if (instance == null) {
            synchronized (ImageClippingUtils.class) {
                if (instance == null) {
                    instance = new ImageClippingUtils();
                }
            }
        }
        return instance;
    }

    public int getAIWidth() {
        return AIWidth;
    }

    public int getAIHeight() {
        return AIHeight;
    }

    public void calculateAIPictureParam() {
        deviceWidth = SPUtil.getInstance().getResolutionWidth();
        deviceHeight = SPUtil.getInstance().getResolutionHeight();
        // Writes the pair back as text, e.g. "368*448".
        SPUtil.getInstance().setResolutionWidthHeight(deviceWidth + "*" + deviceHeight);

        double deviceWH = (double)deviceWidth/deviceHeight;
        // Ratios below 0.75 count as tall: 320 by 640 gives 0.5 and fits within 360 by 640, so
        // that size is used; a larger tall screen gets 720 by 1280.
        if(deviceWH < 0.75){
            //屏幕宽度小于高度，非方形屏
            if(deviceWidth <= WIDTH_360 && deviceHeight <= HEIGHT_640){
                AIWidth = WIDTH_360;
                AIHeight = HEIGHT_640;
            }else{
                AIWidth = WIDTH_720;
                AIHeight = HEIGHT_1280;
            }
        }else if(deviceWH > 1.3){
            //屏幕宽度大于高度，非方形屏
            if(deviceWidth <= WIDTH_640 && deviceHeight <= HEIGHT_360){
                AIWidth = WIDTH_640;
                AIHeight = HEIGHT_360;
            }else{
                AIWidth = WIDTH_1280;
                AIHeight = HEIGHT_720;
            }
        }else {
            //屏幕接近方形屏,0.75~1.3
            if(deviceWidth <= WIDTH_512 && deviceHeight <= HEIGHT_512){
                // Ratios from 0.75 to 1.3 inclusive land here: 368 by 448 gives about 0.82 and
                // fits within 512, so 512 by 512 is used.
                AIWidth = WIDTH_512;
                AIHeight = HEIGHT_512;
            }else{
                AIWidth = WIDTH_1024;
                AIHeight = HEIGHT_1024;
            }
        }
        UteLog.i("AIWidth = " + AIWidth + ",AIHeight = " + AIHeight);
    }

}
